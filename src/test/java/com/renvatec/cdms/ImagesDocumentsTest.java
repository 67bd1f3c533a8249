/*
 * Covers the images and documents screens of a case and the file picker that adds to them. Cases
 * stored on the device use the device store, and server cases use the test server. Static helpers
 * put a server case and picked files into the DAOs, and they write real files under the app's
 * files directory so that the URIs resolve. Tests go from case detail to the list, then through
 * the picker's add button, the pick result, the naming dialog and the upload button, and end at
 * the stored rows and the case detail count. pickFile answers the picker's last for-result start.
 */
package com.renvatec.cdms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.Request;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.renvatec.cdms.activities.CaseDetailActivity;
import com.renvatec.cdms.activities.FilePickerActivity;
import com.renvatec.cdms.activities.ImagesDocumentsActivity;
import com.renvatec.cdms.data.CaseDao;
import com.renvatec.cdms.data.DocumentDao;
import com.renvatec.cdms.models.Cases;
import com.renvatec.cdms.models.Documents;
import com.renvatec.cdms.server.StandInServer;
import com.renvatec.cdms.utils.ImageRequestManager;
import com.renvatec.cdms.utils.TypedRequestBuilder;
import com.theartofdev.edmodo.cropper.CropImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Base64;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImagesDocumentsTest extends AppTestSupport {

    /** Stores a server case on the device as the pending sync does (CaseDao.saveCase). */
    static void storeLocalCase(StandInServer server, Application app, String caseId) {
        // Each matching server case is deep-copied so the server's data stays unchanged. The copy
        // gets a status name, a survey flag and upload counts as strings, is converted to Cases
        // with Gson and is saved; an unknown id stores nothing.
        for (int i = 0; i < server.data().getAsJsonArray("cases").size(); i++) {
            JsonObject c = server.data().getAsJsonArray("cases").get(i).getAsJsonObject().deepCopy();
            if (c.get("id").getAsString().equals(caseId)) {
                c.addProperty("statusName", "Pending");
                c.addProperty("isSurveyFormFilled", "false");
                c.addProperty("uploadedImagesCount", "0");
                c.addProperty("uploadedDocumentsCount", "0");
                new CaseDao(app).saveCase(new Gson().fromJson(c, Cases.class));
            }
        }
    }

    /** Writes a file as a picker would find it on the device: a 1x1 PNG for images, some text otherwise. */
    static File writeFile(Application app, String name) throws Exception {
        File file = new File(app.getFilesDir(), name);
        // The file name decides the content: names ending ".png" get the decoded image bytes, and
        // all others get the text "content of " followed by the name.
        Files.write(file.toPath(), name.endsWith(".png") ? Base64.getDecoder().decode(PNG) : ("content of " + name).getBytes());
        return file;
    }

    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==";

    /** Writes a small file and stores it as a picked, not yet uploaded document of the case. */
    static void storeLocalFile(Application app, String caseId, String type, String title, String name) throws Exception {
        // The file name doubles as the document id. imgSrc holds the file's URI and downloadUrl
        // its path, while onLocal and removable mark the document as picked on the device and
        // deletable.
        File file = writeFile(app, name);
        Documents document = new Documents();
        document.setId(name);
        document.setTitle(title);
        document.setImgSrc(Uri.fromFile(file).toString());
        document.setDownloadUrl(file.getPath());
        document.setOnLocal(true);
        document.setRemovable(true);
        new DocumentDao(app).saveDocument(caseId, document, type);
    }

    /**
     * Opens the list screen directly with the extras it reads; the reference number is built from
     * the case id.
     */
    private Intent screen(String caseId, String status, String type) {
        return new Intent(app, ImagesDocumentsActivity.class).putExtra("caseID", caseId)
                .putExtra("caseStatus", status).putExtra("documentType", type).putExtra("referenceNo", "CDMS/2019/" + caseId);
    }

    private static View row(RecyclerView list, int position) {
        // A holder exists only once its row is laid out, so the test waits for it. Positions off
        // screen need a scroll first.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.textViewImageName)).getText().toString();
    }

    @Test
    public void localCaseListsItsImagesFromTheStoreAddsThroughThePickerAndDeletes() throws Exception {
        logIn("ravi.kumar");
        storeLocalCase(server, app, "101");
        storeLocalFile(app, "101", "IMAGES", "Front gate", "gate.png");
        // Status "1", with the case stored on the device, is used for the detail screen. Clicking
        // the images tile starts the list screen, which is then launched from the recorded intent.
        CaseDetailActivity detail = launch(new Intent(app, CaseDetailActivity.class).putExtra("caseID", "101").putExtra("caseStatus", "1"));
        detail.findViewById(R.id.relativeLayoutImages).performClick();
        ImagesDocumentsActivity activity = launch(shadowOf(detail).getNextStartedActivity());
        RecyclerView list = activity.findViewById(R.id.recyclerViewImages);
        // Row 0 is the image stored before launch, and the empty message stays hidden while rows
        // exist.
        View row = row(list, 0);
        assertEquals("Front gate", title(row));
        assertEquals(View.GONE, activity.findViewById(R.id.textViewMessage).getVisibility());

        // The add button passes the case id, status and type on to the picker unchanged.
        activity.findViewById(R.id.fabAdd).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(FilePickerActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals("101", picker.getStringExtra("caseID"));
        assertEquals("1", picker.getStringExtra("caseStatus"));
        assertEquals("IMAGES", picker.getStringExtra("documentType"));

        // The delete icon also removes the row from the store, and the empty message returns once
        // the list is empty.
        row.findViewById(R.id.imageViewDelete).performClick();
        assertTrue(new DocumentDao(app).getDocuments("101", "IMAGES", "all").isEmpty());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.textViewMessage).getVisibility());
    }

    @Test
    public void serverCaseListsDocumentsTenAPageLoadsMoreAndOpensOne() throws Exception {
        logIn("ravi.kumar");
        JsonObject seeded = server.data().getAsJsonArray("documents").get(0).getAsJsonObject();
        // Eleven copies of the first seeded document are added for case 301, with ids "901" to
        // "9011" and titles "Survey sheet 1" to "Survey sheet 11", which is more than one page.
        for (int i = 1; i <= 11; i++) {
            JsonObject d = seeded.deepCopy();
            d.addProperty("id", "90" + i);
            d.addProperty("caseId", "301");
            d.addProperty("type", "documents");
            d.addProperty("title", "Survey sheet " + i);
            server.data().getAsJsonArray("documents").add(d);
        }
        // With status "13" the screen shows the first ten rows from the server and hides the add
        // button.
        ImagesDocumentsActivity activity = launch(screen("301", "13", "DOCUMENTS"));
        RecyclerView list = activity.findViewById(R.id.recyclerViewImages);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertEquals(View.GONE, activity.findViewById(R.id.fabAdd).getVisibility());

        // After the second page arrives, index 11 must be scrolled into view before its holder
        // exists.
        loadMoreAfterAFailedTry(list);
        list.scrollToPosition(11);
        assertEquals("Survey sheet 11", title(row(list, 11)));

        // Both the download icon and the row itself start an ACTION_VIEW intent for the file URL
        // built from the base URL and the id, here "9011".
        row(list, 11).findViewById(R.id.imageViewDownload).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(server.baseUrl() + "files/9011", open.getDataString());
        row(list, 11).performClick();
        assertEquals(server.baseUrl() + "files/9011", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void documentThumbnailLoadsThroughTheAppsImageRequestManager() throws Exception {
        // Glide.with is expected to return the app's own request manager and builder types, so the
        // screen's loads go through them.
        assertTrue(Glide.with(app) instanceof ImageRequestManager);
        assertTrue(Glide.with(app).load("x") instanceof TypedRequestBuilder);
        storeLocalFile(app, "101", "IMAGES", "Front gate", "gate.png");
        ImagesDocumentsActivity activity = launch(screen("101", "1", "IMAGES"));
        View thumbnail = row(activity.findViewById(R.id.recyclerViewImages), 0).findViewById(R.id.imageViewSrc);
        // Glide keeps a started request as its target view's tag, so a Request tag shows the
        // thumbnail load went through Glide.
        assertTrue(thumbnail.getTag() instanceof Request);
    }

    private FilePickerActivity picker(String type) {
        return launch(new Intent(app, FilePickerActivity.class).putExtra("caseID", "101").putExtra("caseStatus", "1").putExtra("documentType", type));
    }

    /** The host's part: the system picker hands back a file. */
    private ShadowActivity.IntentForResult pickFile(FilePickerActivity picker, Uri uri) {
        // Takes the start the picker just made and answers it with RESULT_OK and the given URI
        // under the same intent. The main looper is then idled so the result handling has run
        // before the caller checks the dialog.
        ShadowActivity.IntentForResult pick = shadowOf(picker).getNextStartedActivityForResult();
        shadowOf(picker).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        shadowOf(Looper.getMainLooper()).idle();
        return pick;
    }

    @Test
    public void pickedImageNeedsANameAndIsSavedToTheCase() throws Exception {
        logIn("ravi.kumar");
        storeLocalCase(server, app, "101");
        // Read access is granted first, so the add button goes straight to picking without a
        // permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        FilePickerActivity picker = picker("IMAGES");
        picker.findViewById(R.id.fabAdd).performClick();
        File png = writeFile(app, "dock.png");
        Uri gallery = Uri.parse("content://com.example.gallery/images/7");
        // The content URI has no provider, so the resolver is given a stream over the written PNG
        // to return when the app opens that URI.
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(gallery, () -> {
            try {
                return new FileInputStream(png);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
        ShadowActivity.IntentForResult pick = pickFile(picker, gallery);
        // Images are picked with ACTION_GET_CONTENT under the image cropper's request code.
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals(CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, pick.requestCode);

        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.editTextImageName);
        // A name made only of spaces is refused with the empty-name error and the dialog stays
        // open. A real name closes the dialog and adds a row with its delete icon shown.
        name.setText("  ");
        dialog.findViewById(R.id.buttonYes).performClick();
        assertEquals(app.getString(R.string.msg_name_cant_empty), name.getError().toString());
        assertTrue(dialog.isShowing());
        name.setText("Loading dock");
        dialog.findViewById(R.id.buttonYes).performClick();
        assertFalse(dialog.isShowing());
        View picked = row(picker.findViewById(R.id.recyclerViewImages), 0);
        assertEquals("Loading dock", title(picked));
        assertEquals(View.VISIBLE, picked.findViewById(R.id.imageViewDelete).getVisibility());

        // Upload stores the row as a local image that keeps the picked content URI as imgSrc,
        // marks the case as changed on the device, finishes the picker and starts case detail.
        picker.findViewById(R.id.buttonUploadImages).performClick();
        Documents saved = new DocumentDao(app).getDocuments("101", "IMAGES", "local").get(0);
        assertEquals("Loading dock", saved.getTitle());
        assertEquals(gallery.toString(), saved.getImgSrc());
        assertTrue(new CaseDao(app).getCase("101").isUpdatedOnLocal());
        assertTrue(picker.isFinishing());
        CaseDetailActivity detail = launch(shadowOf(picker).getNextStartedActivity());
        // The count text reads "1 Images ", including its trailing space.
        assertEquals("1 Images ", ((TextView) detail.findViewById(R.id.textViewImagesCount)).getText().toString());
    }

    @Test
    public void documentPickAsksForStorageRefusesDocFilesAndSavesOnlyTheRowsLeft() throws Exception {
        FilePickerActivity picker = picker("DOCUMENTS");
        // Write access has not been granted, so the add button first requests
        // WRITE_EXTERNAL_STORAGE.
        picker.findViewById(R.id.fabAdd).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(picker).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        // Discards the next queued for-result start so that pickFile below takes the one made
        // after the grant.
        shadowOf(picker).getNextStartedActivityForResult();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The grant is reported by calling the callback with the request's own code and
        // permissions.
        picker.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult pick = pickFile(picker, Uri.fromFile(writeFile(app, "report.doc")));
        // Documents are picked with ACTION_OPEN_DOCUMENT. A ".doc" file is refused with a toast,
        // and no naming dialog opens.
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.intent.getAction());
        assertEquals(".doc file type not allowed", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        // Each entry holds a file name and the title typed into the dialog; both the pdf and the
        // txt are accepted.
        String[][] picks = {{"report.pdf", "Survey report"}, {"notes.txt", "Site notes"}};
        for (String[] file : picks) {
            picker.findViewById(R.id.fabAdd).performClick();
            pickFile(picker, Uri.fromFile(writeFile(app, file[0])));
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.editTextImageName)).setText(file[1]);
            dialog.findViewById(R.id.buttonYes).performClick();
        }
        RecyclerView list = picker.findViewById(R.id.recyclerViewImages);
        // Row 0 is the first pick, the report. Deleting it leaves one row, and upload then stores
        // only that remaining row.
        View delete = row(list, 0).findViewById(R.id.imageViewDelete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        assertEquals(1, list.getAdapter().getItemCount());
        picker.findViewById(R.id.buttonUploadImages).performClick();
        List<Documents> saved = new DocumentDao(app).getDocuments("101", "DOCUMENTS", "local");
        assertEquals(1, saved.size());
        assertEquals("Site notes", saved.get(0).getTitle());
    }
}
