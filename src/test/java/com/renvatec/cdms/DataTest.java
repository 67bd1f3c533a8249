/*
 * Exercises the three DAOs directly against the app's SQLite store, and checks the stored schema
 * upgrade. Cases are saved, then filtered by status and by draft flag, under the rule that a row
 * changed on the device outlives a later server save. Documents are filtered by type and by the
 * "all" or "local" filter. A survey form save replaces the whole stored row. The last test writes
 * a version-1 file at the database path before any DAO opens it in that test, so the first DAO
 * access runs the upgrade to version 2.
 */
package com.renvatec.cdms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renvatec.cdms.data.CaseDao;
import com.renvatec.cdms.data.DatabaseHelper;
import com.renvatec.cdms.data.DocumentDao;
import com.renvatec.cdms.data.SurveyFormDao;
import com.renvatec.cdms.models.Cases;
import com.renvatec.cdms.models.Documents;
import com.renvatec.cdms.models.SurveyForm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataTest extends AppTestSupport {

    /**
     * Builds a case with only its id, reference number and status set; every other field keeps the
     * model's defaults.
     */
    private static Cases newCase(String id, String refNo, String statusId) {
        Cases c = new Cases();
        c.setId(id);
        c.setRefNo(refNo);
        c.setStatusId(statusId);
        return c;
    }

    /**
     * Reduces cases to their ids in list order, so the assertions also check the order the DAO
     * returns.
     */
    private static List<String> ids(List<Cases> cases) {
        List<String> out = new ArrayList<>();
        for (Cases c : cases) {
            out.add(c.getId());
        }
        return out;
    }

    @Test
    public void caseFlagsDecideTheListsAndLocalEditsSurviveASave() {
        // Two cases are saved with status "1" and one with "12"; each status query returns only
        // its own ids, in save order.
        CaseDao dao = new CaseDao(app);
        dao.saveCase(newCase("101", "CDMS/2019/101", "1"));
        dao.saveCase(newCase("102", "CDMS/2019/102", "1"));
        dao.saveCase(newCase("201", "CDMS/2019/201", "12"));
        assertEquals(List.of("101", "102"), ids(dao.getCasesByStatus("1")));
        assertEquals(List.of("201"), ids(dao.getCasesByStatus("12")));

        // Drafting 102 moves it out of the status-1 list and into the drafted list, so status
        // alone does not decide which list a case is in.
        dao.markDrafted("102");
        assertEquals(List.of("101"), ids(dao.getCasesByStatus("1")));
        assertEquals(List.of("102"), ids(dao.getDraftedCases()));

        // A server copy replaces an untouched row but not one changed on the device.
        dao.saveCase(newCase("201", "CDMS/2019/201-B", "12"));
        assertEquals("CDMS/2019/201-B", dao.getCase("201").getRefNo());
        // The location call takes longitude before latitude, as "18.52" reads back as the
        // latitude. This call and the survey flag both make the row count as changed on the
        // device.
        dao.updateLocation("101", "73.85", "18.52");
        dao.markSurveyFormFilled("101");
        // This save carries a new reference number, yet the row keeps the old one together with
        // the device edits, and isUpdatedOnLocal reports true.
        dao.saveCase(newCase("101", "CDMS/2019/101-B", "1"));
        Cases kept = dao.getCase("101");
        assertEquals("CDMS/2019/101", kept.getRefNo());
        assertEquals("18.52", kept.getLatitude());
        // The survey flag is stored and read back as the string "true", not as a boolean.
        assertEquals("true", kept.getIsSurveyFormFilled());
        assertTrue(kept.isUpdatedOnLocal());

        // Each upload or submit flag and the syncing flag are set by separate calls, and all four
        // read back true together.
        dao.markImagesUploaded("101");
        dao.markDocumentsUploaded("101");
        dao.markSurveyFormSubmitted("101");
        dao.updateSyncing("101", true);
        kept = dao.getCase("101");
        assertTrue(kept.isImagesUploadStatus() && kept.isDocumentUploadStatus() && kept.isSurveyFormSubmittedStatus() && kept.isSyncing());
        // deleteCase reports success, after which getCase returns null rather than an empty case.
        assertTrue(dao.deleteCase("101"));
        assertNull(dao.getCase("101"));
    }

    @Test
    public void documentFilterAllListsEveryDocumentOtherwiseOnlyLocalOnes() {
        // Images and documents of one case are told apart only by the type argument; the report is
        // the only "DOCUMENTS" row.
        DocumentDao dao = new DocumentDao(app);
        Documents remote = new Documents();
        remote.setId("1");
        remote.setTitle("Site entrance");
        Documents local = new Documents();
        local.setId("local-1");
        local.setTitle("Gate photo");
        local.setOnLocal(true);
        dao.saveDocument("101", remote, "IMAGES");
        dao.saveDocument("101", local, "IMAGES");
        Documents report = new Documents();
        report.setId("2");
        dao.saveDocument("101", report, "DOCUMENTS");

        // "all" returns both images whatever their origin. "local" returns only the one saved with
        // onLocal set, and it comes back flagged to show its delete button.
        assertEquals(2, dao.getDocuments("101", "IMAGES", "all").size());
        List<Documents> onDevice = dao.getDocuments("101", "IMAGES", "local");
        assertEquals(1, onDevice.size());
        assertEquals("Gate photo", onDevice.get(0).getTitle());
        assertTrue(onDevice.get(0).isShowDeleteButton());

        // Deleting by case and id removes the local image, and a query with no matches yields an
        // empty list, not null. deleteDocumentsByCase then clears the remaining rows of every type
        // for the case.
        assertTrue(dao.deleteDocument("101", "local-1"));
        assertEquals(List.of(), dao.getDocuments("101", "IMAGES", "local"));
        assertTrue(dao.deleteDocumentsByCase("101"));
        assertEquals(List.of(), dao.getDocuments("101", "DOCUMENTS", "all"));
    }

    @Test
    public void savingASurveyFormReplacesTheStoredOneWithItsInvoiceDate() {
        SurveyFormDao dao = new SurveyFormDao(app);
        SurveyForm first = new SurveyForm();
        first.setConsigner("Saint Glass Works");
        first.setTruckNo("MH12AB1201");
        // The first form sets a consigner and a truck number; the second sets only a consigner and
        // an invoice date.
        dao.saveSurveyForm("201", first);
        SurveyForm second = new SurveyForm();
        second.setConsigner("Medisure Pharma");
        second.setInvoiceDate("01-Mar-2019");
        dao.saveSurveyForm("201", second);

        SurveyForm stored = dao.getSurveyForm("201");
        assertEquals("Medisure Pharma", stored.getConsigner());
        // The truck number reads null afterwards, so a save replaces the whole stored form instead
        // of merging fields into it.
        assertNull(stored.getTruckNo());
        assertEquals("01-Mar-2019", stored.getInvoiceDate());
        // Counting raw rows confirms that the second save did not add a row beside the first.
        Cursor rows = DatabaseHelper.getInstance(app).getReadableDatabase().rawQuery("SELECT * FROM survey_form", null);
        assertEquals(1, rows.getCount());
        rows.close();
    }

    @Test
    public void openingAVersion1DatabaseAddsTheVersion2Columns() {
        // The file is created at the path the helper uses, with the version-1 tables: survey_form
        // has no accident date column and case_document has no file size column.
        File file = app.getDatabasePath("cdms_offline_database");
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("CREATE TABLE cases(caseId TEXT NOT NULL UNIQUE, refNo TEXT, address_line1 TEXT, address_line2 TEXT, city TEXT, pincode TEXT, state TEXT, country TEXT, phone TEXT, statusId TEXT, statusName TEXT, dateAssigned TEXT, dateVisited TEXT, dateCompleted TEXT, description TEXT, isSurveyFormFilled TEXT, uploadedImagesCount TEXT, uploadedDocumentsCount TEXT, longitude TEXT, latitude TEXT, isUpdatedOnLocal TEXT, surveyFormSubmittedStatus TEXT, imagesUploadStatus TEXT, documentUploadStatus TEXT, isDrafted TEXT, isSyncing TEXT)");
        old.execSQL("CREATE TABLE case_document(_id INTEGER NOT NULL UNIQUE PRIMARY KEY AUTOINCREMENT, id TEXT NOT NULL UNIQUE, caseId TEXT, title TEXT, imgSrc TEXT, downloadUrl TEXT, documentType TEXT, isOnLocal TEXT)");
        old.execSQL("CREATE TABLE survey_form(caseId TEXT NOT NULL UNIQUE, dateInstruction TEXT, dateVisit TEXT, surveyLocation TEXT, consigner TEXT, consignee TEXT, buyer TEXT, totalPackages TEXT, contactPerson TEXT, mobile TEXT, carrier TEXT, invoiceNo TEXT, invoiceDate TEXT, grNo TEXT, grDate TEXT, from_ TEXT, to_ TEXT, truckNo TEXT, vehicleStatus TEXT, dateDelivery TEXT, openDelivery TEXT)");
        // One row is stored before the upgrade so the test can check that it survives.
        old.execSQL("INSERT INTO survey_form(caseId, consigner) VALUES ('201', 'Saint Glass Works')");
        // Setting user version 1 makes the next open through DatabaseHelper run its upgrade. The
        // file is closed so that the helper opens it afresh.
        old.setVersion(1);
        old.close();

        // The first DAO call opens the file, so the old row must still be readable after the
        // upgrade.
        SurveyForm form = new SurveyFormDao(app).getSurveyForm("201");
        assertEquals("Saint Glass Works", form.getConsigner());
        // Writing and reading back the accident date, and later the file size, only succeeds if
        // the upgrade added those columns.
        form.setDateAccident("12-Mar-2019");
        new SurveyFormDao(app).saveSurveyForm("201", form);
        assertEquals("12-Mar-2019", new SurveyFormDao(app).getSurveyForm("201").getDateAccident());
        Documents image = new Documents();
        image.setId("1");
        image.setFileSize("2.00 KB");
        new DocumentDao(app).saveDocument("201", image, "IMAGES");
        assertEquals("2.00 KB", new DocumentDao(app).getDocuments("201", "IMAGES", "all").get(0).getFileSize());
        // The helper's open database reports version 2 once the upgrade has run.
        assertEquals(2, DatabaseHelper.getInstance(app).getReadableDatabase().getVersion());
    }
}
