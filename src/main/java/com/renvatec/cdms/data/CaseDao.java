/*
 * Stores and reads cases in the local SQLite table "cases", fetching the database from the shared
 * DatabaseHelper instance on every call. Each reader builds Cases objects column by column, and
 * every flag is kept as the text "true" or "false" and turned back into a boolean with
 * Boolean.valueOf. saveCase writes a row with empty coordinates and all status flags false, while
 * each update or mark method changes its own columns and also sets isUpdatedOnLocal to "true".
 * saveCase checks that flag: a stored row that carries it is not deleted before the new insert, so
 * the locally changed row stays in the table.
 */
package com.renvatec.cdms.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.renvatec.cdms.models.Cases;

import java.util.ArrayList;

/**
 * Holds only a Context; each method gets the database from DatabaseHelper.getInstance, and every
 * reader closes its cursor before returning, so no connection or cursor is kept between calls.
 */
public class CaseDao {

    /**
     * Passed to DatabaseHelper.getInstance on each call; it is set in the constructor and nothing
     * in this class reassigns it.
     */
    private Context context;

    public CaseDao(Context context) {
        this.context = context;
    }

    // MARK:- Get Drafted Cases
    public ArrayList<Cases> getDraftedCases() {

        // Returned as it is when no row matches, so callers get an empty list rather than null.
        ArrayList<Cases> cases = new ArrayList<>();

        // Open database
        SQLiteDatabase sqLiteDatabase = DatabaseHelper.getInstance(context).getReadableDatabase();

        // Build query
        String sql = "SELECT * FROM cases WHERE isDrafted = 'true'";

        // The match is on the exact SQL text 'true', which markDrafted writes through
        // String.valueOf(true); a flag spelled any other way, such as "TRUE", is not returned even
        // though Boolean.valueOf would read it as true.
        Cursor cursor = sqLiteDatabase.rawQuery(sql, null);

        try {
            if (cursor != null) {
                // The count check only skips the loop for an empty result; moveToNext would
                // already return false on its first call.
                if (cursor.getCount() != 0) {
                    while (cursor.moveToNext()) {
                        // A fresh object per row keeps the list entries from sharing state.
                        Cases aCase = new Cases();
                        // getColumnIndex returns -1 for a name the table lacks, and getString(-1)
                        // then throws, so these names must match the columns of the cases table
                        // exactly.
                        aCase.setId(cursor.getString(cursor.getColumnIndex("caseId")));
                        aCase.setRefNo(cursor.getString(cursor.getColumnIndex("refNo")));
                        aCase.setAddressLine1(cursor.getString(cursor.getColumnIndex("address_line1")));
                        aCase.setAddressLine2(cursor.getString(cursor.getColumnIndex("address_line2")));
                        aCase.setCity(cursor.getString(cursor.getColumnIndex("city")));
                        aCase.setPincode(cursor.getString(cursor.getColumnIndex("pincode")));
                        aCase.setState(cursor.getString(cursor.getColumnIndex("state")));
                        aCase.setCountry(cursor.getString(cursor.getColumnIndex("country")));
                        aCase.setPhone(cursor.getString(cursor.getColumnIndex("phone")));
                        aCase.setStatusId(cursor.getString(cursor.getColumnIndex("statusId")));
                        aCase.setStatusName(cursor.getString(cursor.getColumnIndex("statusName")));
                        aCase.setDateAssigned(cursor.getString(cursor.getColumnIndex("dateAssigned")));
                        aCase.setDateVisited(cursor.getString(cursor.getColumnIndex("dateVisited")));
                        aCase.setDateCompleted(cursor.getString(cursor.getColumnIndex("dateCompleted")));
                        aCase.setDescription(cursor.getString(cursor.getColumnIndex("description")));
                        aCase.setIsSurveyFormFilled(cursor.getString(cursor.getColumnIndex("isSurveyFormFilled")));
                        aCase.setUploadedImagesCount(cursor.getString(cursor.getColumnIndex("uploadedImagesCount")));
                        aCase.setUploadedDocumentsCount(cursor.getString(cursor.getColumnIndex("uploadedDocumentsCount")));
                        aCase.setLongitude(cursor.getString(cursor.getColumnIndex("longitude")));
                        aCase.setLatitude(cursor.getString(cursor.getColumnIndex("latitude")));
                        // Boolean.valueOf yields true only for "true" in any letter case; "false",
                        // null or any other text becomes false, so a NULL column reads as false.
                        aCase.setSurveyFormSubmittedStatus(Boolean.valueOf(cursor.getString(cursor.getColumnIndex("surveyFormSubmittedStatus"))));
                        aCase.setImagesUploadStatus(Boolean.valueOf(cursor.getString(cursor.getColumnIndex("imagesUploadStatus"))));
                        aCase.setDocumentUploadStatus(Boolean.valueOf(cursor.getString(cursor.getColumnIndex("documentUploadStatus"))));
                        aCase.setUpdatedOnLocal(Boolean.valueOf(cursor.getString(cursor.getColumnIndex("isUpdatedOnLocal"))));
                        aCase.setDrafted(Boolean.valueOf(cursor.getString(cursor.getColumnIndex("isDrafted"))));
                        aCase.setSyncing(Boolean.valueOf(cursor.getString(cursor.getColumnIndex("isSyncing"))));

                        cases.add(aCase);
                    }
                }
            }
        } finally {
            // Closing in finally releases the cursor even when reading a column throws; the
            // exception still reaches the caller.
            cursor.close();
        }

        return cases;
    }

    // MARK:- Get Cases by status
    public ArrayList<Cases> getCasesByStatus(String statusId) {

        ArrayList<Cases> cases = new ArrayList<>();

        // Open database
        SQLiteDatabase sqLiteDatabase = DatabaseHelper.getInstance(context).getReadableDatabase();

        // Build query
        String sql = "SELECT * FROM cases WHERE statusId = ? AND isDrafted = 'false'";

        // Drafted cases are left out, so as long as isDrafted holds "true" or "false" a case shows
        // up either here or in getDraftedCases, never in both. A null statusId is bound by
        // String.valueOf as the text "null".
        Cursor cursor = sqLiteDatabase.rawQuery(sql, new String[]{String.valueOf(statusId)});

        try {
            if (cursor != null) {
                if (cursor.getCount() != 0) {
                    while (cursor.moveToNext()) {
                        Cases aCase = new Cases();
                        // Same column-to-field mapping as getDraftedCases and getCase; a schema
                        // change has to be made in all three readers and in saveCase.
                        aCase.setId(cursor.getString(cursor.getColumnIndex("caseId")));
                        aCase.setRefNo(cursor.getString(cursor.getColumnIndex("refNo")));
                        aCase.setAddressLine1(cursor.getString(cursor.getColumnIndex("address_line1")));
                        aCase.setAddressLine2(cursor.getString(cursor.getColumnIndex("address_line2")));
                        aCase.setCity(cursor.getString(cursor.getColumnIndex("city")));
                        aCase.setPincode(cursor.getString(cursor.getColumnIndex("pincode")));
                        aCase.setState(cursor.getString(cursor.getColumnIndex("state")));
                        aCase.setCountry(cursor.getString(cursor.getColumnIndex("country")));
                        aCase.setPhone(cursor.getString(cursor.getColumnIndex("phone")));
                        aCase.setStatusId(cursor.getString(cursor.getColumnIndex("statusId")));
                        aCase.setStatusName(cursor.getString(cursor.getColumnIndex("statusName")));
                        aCase.setDateAssigned(cursor.getString(cursor.getColumnIndex("dateAssigned")));
                        aCase.setDateVisited(cursor.getString(cursor.getColumnIndex("dateVisited")));
                        aCase.setDateCompleted(cursor.getString(cursor.getColumnIndex("dateCompleted")));
                        aCase.setDescription(cursor.getString(cursor.getColumnIndex("description")));
                        aCase.setIsSurveyFormFilled(cursor.getString(cursor.getColumnIndex("isSurveyFormFilled")));
                        aCase.setUploadedImagesCount(cursor.getString(cursor.getColumnIndex("uploadedImagesCount")));
                        aCase.setUploadedDocumentsCount(cursor.getString(cursor.getColumnIndex("uploadedDocumentsCount")));
                        aCase.setLongitude(cursor.getString(cursor.getColumnIndex("longitude")));
                        aCase.setLatitude(cursor.getString(cursor.getColumnIndex("latitude")));
                        aCase.setSurveyFormSubmittedStatus(Boolean.valueOf(cursor.getString(cursor.getColumnIndex("surveyFormSubmittedStatus"))));
                        aCase.setImagesUploadStatus(Boolean.valueOf(cursor.getString(cursor.getColumnIndex("imagesUploadStatus"))));
                        aCase.setDocumentUploadStatus(Boolean.valueOf(cursor.getString(cursor.getColumnIndex("documentUploadStatus"))));
                        aCase.setUpdatedOnLocal(Boolean.valueOf(cursor.getString(cursor.getColumnIndex("isUpdatedOnLocal"))));
                        aCase.setDrafted(Boolean.valueOf(cursor.getString(cursor.getColumnIndex("isDrafted"))));
                        aCase.setSyncing(Boolean.valueOf(cursor.getString(cursor.getColumnIndex("isSyncing"))));

                        cases.add(aCase);
                    }
                }
            }
        } finally {
            cursor.close();
        }

        return cases;
    }

    // MARK:- Save Case
    public void saveCase(Cases cases) {

        // Open database
        SQLiteDatabase sqLiteDatabase = DatabaseHelper.getInstance(context).getReadableDatabase();

        // Check if case is already present in local
        Cases currentCase = getCase(cases.getId());
        // getCase returns null when no row has this caseId, so a new case counts as not updated.
        // Example: case "7" arrives again after markSurveyFormFilled stored isUpdatedOnLocal as
        // "true"; isNotUpdatedCase is false and the stored row is not deleted.
        boolean isNotUpdatedCase = currentCase == null || !currentCase.isUpdatedOnLocal();

        // Delete case if it is not updated on local
        if (isNotUpdatedCase) {
            // Deleting first lets the insert below take the place of the stored row for this
            // caseId.
            deleteCase(cases.getId());
        }

        // Create case values
        ContentValues contentValues = new ContentValues();
        // Only these descriptive fields come from the passed case; the coordinate and flag columns
        // further down are reset whatever the passed object holds.
        contentValues.put("caseId", cases.getId());
        contentValues.put("refNo", cases.getRefNo());
        contentValues.put("address_line1", cases.getAddressLine1());
        contentValues.put("address_line2", cases.getAddressLine2());
        contentValues.put("city", cases.getCity());
        contentValues.put("pincode", cases.getPincode());
        contentValues.put("state", cases.getState());
        contentValues.put("country", cases.getCountry());
        contentValues.put("phone", cases.getPhone());

        contentValues.put("statusId", cases.getStatusId());
        contentValues.put("statusName", cases.getStatusName());

        contentValues.put("dateAssigned", cases.getDateAssigned());
        contentValues.put("dateVisited", cases.getDateVisited());
        contentValues.put("dateCompleted", cases.getDateCompleted());
        contentValues.put("description", cases.getDescription());

        contentValues.put("isSurveyFormFilled", cases.getIsSurveyFormFilled());
        contentValues.put("uploadedImagesCount", cases.getUploadedImagesCount());
        contentValues.put("uploadedDocumentsCount", cases.getUploadedDocumentsCount());
        // Coordinates start empty and are filled in by updateLocation.
        contentValues.put("longitude", "");
        contentValues.put("latitude", "");

        // Every flag starts as "false", isUpdatedOnLocal included, so the next saveCase can delete
        // and rewrite this row until one of the update or mark methods sets that flag.
        contentValues.put("surveyFormSubmittedStatus", String.valueOf(false));
        contentValues.put("imagesUploadStatus", String.valueOf(false));
        contentValues.put("documentUploadStatus", String.valueOf(false));
        contentValues.put("isUpdatedOnLocal", String.valueOf(false));
        contentValues.put("isDrafted", String.valueOf(false));
        contentValues.put("isSyncing", String.valueOf(false));


        try {
            // insertOrThrow raises SQLException where plain insert would return -1; here it is
            // caught and printed, so the caller gets no signal that the row was not written.
            sqLiteDatabase.insertOrThrow("cases", null, contentValues);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    // MARK:- Update Location
    public void updateLocation(String caseId, String longitude, String latitude) {

        // Open database
        SQLiteDatabase sqLiteDatabase = DatabaseHelper.getInstance(context).getReadableDatabase();

        // Create values
        ContentValues contentValues = new ContentValues();
        // Values are stored as given, with no parsing or range check. An unknown caseId matches no
        // row, so the update changes nothing and raises no error.
        contentValues.put("longitude", longitude);
        contentValues.put("latitude", latitude);
        // With this flag set, a later saveCase for the same caseId does not delete the row, so the
        // recorded position stays in the table.
        contentValues.put("isUpdatedOnLocal", String.valueOf(true));

        // Update
        sqLiteDatabase.update("cases", contentValues, "caseId = ?", new String[]{String.valueOf(caseId)});
    }

    // MARK:- Update Syncing
    public void updateSyncing(String caseId, boolean isSyncing) {

        // Open database
        SQLiteDatabase sqLiteDatabase = DatabaseHelper.getInstance(context).getReadableDatabase();

        // Create values
        ContentValues contentValues = new ContentValues();
        // Written from the boolean argument, so this can clear isSyncing as well as set it, unlike
        // the mark methods below, which only write "true".
        contentValues.put("isSyncing", String.valueOf(isSyncing));
        // Clearing the syncing flag still sets isUpdatedOnLocal to "true".
        contentValues.put("isUpdatedOnLocal", String.valueOf(true));

        // Update
        sqLiteDatabase.update("cases", contentValues, "caseId = ?", new String[]{String.valueOf(caseId)});
    }

    // MARK:- Get Case
    public Cases getCase(String caseId) {

        // Filled in by the loop and replaced with null when the query finds no row, so callers
        // such as saveCase can detect a missing case with a null check.
        Cases aCase = new Cases();

        // Open database
        SQLiteDatabase sqLiteDatabase = DatabaseHelper.getInstance(context).getReadableDatabase();

        // Build query
        String sql = "SELECT * FROM cases WHERE caseId = ?";

        Cursor cursor = sqLiteDatabase.rawQuery(sql, new String[]{String.valueOf(caseId)});

        try {
            if (cursor != null) {
                if (cursor.getCount() != 0) {
                    // If several rows share the caseId, each pass overwrites the same object, so
                    // the last row returned wins.
                    while (cursor.moveToNext()) {
                        aCase.setId(cursor.getString(cursor.getColumnIndex("caseId")));
                        aCase.setRefNo(cursor.getString(cursor.getColumnIndex("refNo")));
                        aCase.setAddressLine1(cursor.getString(cursor.getColumnIndex("address_line1")));
                        aCase.setAddressLine2(cursor.getString(cursor.getColumnIndex("address_line2")));
                        aCase.setCity(cursor.getString(cursor.getColumnIndex("city")));
                        aCase.setPincode(cursor.getString(cursor.getColumnIndex("pincode")));
                        aCase.setState(cursor.getString(cursor.getColumnIndex("state")));
                        aCase.setCountry(cursor.getString(cursor.getColumnIndex("country")));
                        aCase.setPhone(cursor.getString(cursor.getColumnIndex("phone")));
                        aCase.setStatusId(cursor.getString(cursor.getColumnIndex("statusId")));
                        aCase.setStatusName(cursor.getString(cursor.getColumnIndex("statusName")));
                        aCase.setDateAssigned(cursor.getString(cursor.getColumnIndex("dateAssigned")));
                        aCase.setDateVisited(cursor.getString(cursor.getColumnIndex("dateVisited")));
                        aCase.setDateCompleted(cursor.getString(cursor.getColumnIndex("dateCompleted")));
                        aCase.setDescription(cursor.getString(cursor.getColumnIndex("description")));
                        aCase.setIsSurveyFormFilled(cursor.getString(cursor.getColumnIndex("isSurveyFormFilled")));
                        aCase.setUploadedImagesCount(cursor.getString(cursor.getColumnIndex("uploadedImagesCount")));
                        aCase.setUploadedDocumentsCount(cursor.getString(cursor.getColumnIndex("uploadedDocumentsCount")));
                        aCase.setLongitude(cursor.getString(cursor.getColumnIndex("longitude")));
                        aCase.setLatitude(cursor.getString(cursor.getColumnIndex("latitude")));
                        aCase.setSurveyFormSubmittedStatus(Boolean.valueOf(cursor.getString(cursor.getColumnIndex("surveyFormSubmittedStatus"))));
                        aCase.setImagesUploadStatus(Boolean.valueOf(cursor.getString(cursor.getColumnIndex("imagesUploadStatus"))));
                        aCase.setDocumentUploadStatus(Boolean.valueOf(cursor.getString(cursor.getColumnIndex("documentUploadStatus"))));
                        aCase.setUpdatedOnLocal(Boolean.valueOf(cursor.getString(cursor.getColumnIndex("isUpdatedOnLocal"))));
                        aCase.setDrafted(Boolean.valueOf(cursor.getString(cursor.getColumnIndex("isDrafted"))));
                        aCase.setSyncing(Boolean.valueOf(cursor.getString(cursor.getColumnIndex("isSyncing"))));
                    }
                } else {
                    // An empty result turns the prepared object into null; saveCase relies on this
                    // to treat the case as new.
                    aCase = null;
                }
            } else {
                aCase = null;
            }
        } finally {
            cursor.close();
        }

        return aCase;
    }

    // MARK:- Delete Case
    public boolean deleteCase(String caseId) {
        SQLiteDatabase db = DatabaseHelper.getInstance(context).getReadableDatabase();
        // delete returns the number of rows removed; every row with this caseId goes, and true
        // means at least one did. Only the cases table is touched.
        return db.delete("cases", "caseId = ?", new String[]{String.valueOf(caseId)}) > 0;
    }


    // MARK:- Mark Case: Survey Form Filled
    public void markSurveyFormFilled(String caseId) {

        // Open database
        SQLiteDatabase sqLiteDatabase = DatabaseHelper.getInstance(context).getReadableDatabase();

        // Create values
        ContentValues contentValues = new ContentValues();
        // isSurveyFormFilled is a plain text column that saveCase copies from the Cases object;
        // this writes the text "true" into it directly.
        contentValues.put("isSurveyFormFilled", String.valueOf(true));
        contentValues.put("isUpdatedOnLocal", String.valueOf(true));

        // Update
        sqLiteDatabase.update("cases", contentValues, "caseId = ?", new String[]{String.valueOf(caseId)});
    }

    // MARK:- Mark Updated On Local
    public void markUpdatedOnLocal(String caseId) {

        // Open database
        SQLiteDatabase sqLiteDatabase = DatabaseHelper.getInstance(context).getReadableDatabase();

        // Create values
        ContentValues contentValues = new ContentValues();
        // Changes only isUpdatedOnLocal and leaves every other column as it is; after this,
        // saveCase no longer deletes the row for this caseId.
        contentValues.put("isUpdatedOnLocal", String.valueOf(true));

        // Update
        sqLiteDatabase.update("cases", contentValues, "caseId = ?", new String[]{String.valueOf(caseId)});
    }

    // MARK:- Mark Case: Survey Form Submitted
    public void markSurveyFormSubmitted(String caseId) {

        // Open database
        SQLiteDatabase sqLiteDatabase = DatabaseHelper.getInstance(context).getReadableDatabase();

        // Create values
        ContentValues contentValues = new ContentValues();
        // Apart from the fresh insert in saveCase, nothing in this class writes "false" back to
        // surveyFormSubmittedStatus.
        contentValues.put("surveyFormSubmittedStatus", String.valueOf(true));
        contentValues.put("isUpdatedOnLocal", String.valueOf(true));

        // Update
        sqLiteDatabase.update("cases", contentValues, "caseId = ?", new String[]{String.valueOf(caseId)});
    }

    // MARK:- Mark Case: Images Uploaded
    public void markImagesUploaded(String caseId) {

        // Open database
        SQLiteDatabase sqLiteDatabase = DatabaseHelper.getInstance(context).getReadableDatabase();

        // Create values
        ContentValues contentValues = new ContentValues();
        // Once this runs, imagesUploadStatus reads back through Boolean.valueOf as true.
        contentValues.put("imagesUploadStatus", String.valueOf(true));
        contentValues.put("isUpdatedOnLocal", String.valueOf(true));

        // Update
        sqLiteDatabase.update("cases", contentValues, "caseId = ?", new String[]{String.valueOf(caseId)});
    }

    // MARK:- Mark Case: Documents Uploaded
    public void markDocumentsUploaded(String caseId) {

        // Open database
        SQLiteDatabase sqLiteDatabase = DatabaseHelper.getInstance(context).getReadableDatabase();

        // Create values
        ContentValues contentValues = new ContentValues();
        // The value written is String.valueOf(true), the same text every other flag column uses.
        contentValues.put("documentUploadStatus", String.valueOf(true));
        contentValues.put("isUpdatedOnLocal", String.valueOf(true));

        // Update
        sqLiteDatabase.update("cases", contentValues, "caseId = ?", new String[]{String.valueOf(caseId)});
    }

    // MARK:- Mark Drafted
    public void markDrafted(String caseId) {

        // Open database
        SQLiteDatabase sqLiteDatabase = DatabaseHelper.getInstance(context).getReadableDatabase();

        // Create values
        ContentValues contentValues = new ContentValues();
        // After this the case matches getDraftedCases and drops out of getCasesByStatus, whatever
        // its statusId.
        contentValues.put("isDrafted", String.valueOf(true));
        contentValues.put("isUpdatedOnLocal", String.valueOf(true));

        // Update
        sqLiteDatabase.update("cases", contentValues, "caseId = ?", new String[]{String.valueOf(caseId)});
    }
}
