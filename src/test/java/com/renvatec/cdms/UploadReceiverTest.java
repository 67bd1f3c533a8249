/*
 * Calls UploadBroadCastReceiver's callbacks directly with hand-built UploadInfo and ServerResponse
 * objects. It checks toasts, the case's syncing and upload flags in CaseDao, and the count of
 * uploadSuccess broadcasts. Upload IDs have the form TYPE_caseId, such as IMAGES_101. The first
 * test runs six failing outcomes in turn and re-arms syncing after each. The second completes both
 * upload types, then checks the submit that follows, once refused for a completed case and once
 * answered not ok.
 */
package com.renvatec.cdms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.renvatec.cdms.data.CaseDao;
import com.renvatec.cdms.services.UploadBroadCastReceiver;

import fi.iki.elonen.NanoHTTPD;

import net.gotev.uploadservice.ServerResponse;
import net.gotev.uploadservice.UploadInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.LinkedHashMap;

@RunWith(RobolectricTestRunner.class)
public class UploadReceiverTest extends AppTestSupport {

    /**
     * One receiver instance serves every call in a test, and its callbacks are invoked directly
     * rather than through a broadcast.
     */
    private final UploadBroadCastReceiver receiver = new UploadBroadCastReceiver();

    private static UploadInfo upload(String uploadId) {
        // An empty anonymous subclass builds an UploadInfo from the upload ID alone.
        return new UploadInfo(uploadId) {
        };
    }

    private static ServerResponse reply(String body) {
        // Every reply carries HTTP 200, so each failure comes only from the body or from the
        // callback chosen.
        return new ServerResponse(200, body.getBytes(), new LinkedHashMap<>());
    }

    private static String uploaded(String type, String caseId) {
        // Builds a success body with config apiStatus true whose response names the upload type
        // and case ID, such as type image for case 101.
        return "{\"config\": {\"apiStatus\": \"true\", \"minSupportVersion\": \"1\"}, \"response\": {\"type\": \"" + type
                + "\", \"caseId\": \"" + caseId + "\", \"message\": \"1 file(s) uploaded\"}, \"error\": {}}";
    }

    private long uploadSuccessBroadcasts() {
        // Counts every uploadSuccess broadcast since the test began, so the expected totals grow
        // 1, 2, 3 and so on.
        return shadowOf(app).getBroadcastIntents().stream().filter(i -> "com.renvatec.cdms.uploadSuccess".equals(i.getAction())).count();
    }

    /** Each failed upload ends the case's syncing and tells the drafted list to reload. */
    private void assertSyncingEnded(long broadcasts) {
        assertFalse(new CaseDao(app).getCase("101").isSyncing());
        assertEquals(broadcasts, uploadSuccessBroadcasts());
        // Sets syncing back to true, so each next outcome starts from the same state.
        new CaseDao(app).updateSyncing("101", true);
    }

    @Test
    public void failedCancelledAndRefusedUploadsEndSyncingAndBroadcast() {
        ImagesDocumentsTest.storeLocalCase(server, app, "101");
        new CaseDao(app).updateSyncing("101", true);

        // With a response body, onError shows that body as the toast. With a null response on the
        // next call, it still ends syncing.
        receiver.onError(app, upload("IMAGES_101"), reply("Bad gateway"), new IOException("reset"));
        assertEquals("Bad gateway", ShadowToast.getTextOfLatestToast());
        assertSyncingEnded(1);
        receiver.onError(app, upload("IMAGES_101"), null, new IOException("no route"));
        assertSyncingEnded(2);
        receiver.onCancelled(app, upload("DOCUMENTS_101"));
        assertEquals("Upload cancelled", ShadowToast.getTextOfLatestToast());
        assertSyncingEnded(3);
        // A completed reply with an ok config but a message under error counts as a failure and
        // toasts that message.
        receiver.onCompleted(app, upload("DOCUMENTS_101"),
                reply("{\"config\": {\"apiStatus\": \"true\"}, \"response\": {}, \"error\": {\"message\": \"No files received\"}}"));
        assertEquals("No files received", ShadowToast.getTextOfLatestToast());
        assertSyncingEnded(4);
        // A non-JSON body and a NOT_OK body also count as failures, and the documents flag stays
        // false throughout.
        receiver.onCompleted(app, upload("DOCUMENTS_101"), reply("<html>502</html>"));
        assertSyncingEnded(5);
        receiver.onCompleted(app, upload("IMAGES_101"), reply(NOT_OK));
        assertSyncingEnded(6);
        assertFalse(new CaseDao(app).getCase("101").isDocumentUploadStatus());
    }

    @Test
    public void completedUploadsMarkTheirTypeAndARefusedSubmitKeepsTheLocalCase() throws IOException {
        logIn("ravi.kumar");
        ImagesDocumentsTest.storeLocalCase(server, app, "101");
        new CaseDao(app).markSurveyFormSubmitted("101");
        new CaseDao(app).updateSyncing("101", true);
        // Setting the server case's statusId to 3 makes the later submit refused with the
        // Completed message, while the local case remains.
        server.data().getAsJsonArray("cases").get(0).getAsJsonObject().addProperty("statusId", "3");

        // Completing the images upload sets only the images flag and toasts the server message.
        // The documents completion then finishes the set, hence the wait for the broadcast.
        receiver.onCompleted(app, upload("IMAGES_101"), reply(uploaded("image", "101")));
        assertTrue(new CaseDao(app).getCase("101").isImagesUploadStatus());
        assertFalse(new CaseDao(app).getCase("101").isDocumentUploadStatus());
        assertEquals("1 file(s) uploaded", ShadowToast.getTextOfLatestToast());

        receiver.onCompleted(app, upload("DOCUMENTS_101"), reply(uploaded("documents", "101")));
        assertTrue(new CaseDao(app).getCase("101").isDocumentUploadStatus());
        waitFor(() -> uploadSuccessBroadcasts() == 1);
        assertFalse(new CaseDao(app).getCase("101").isSyncing());
        assertEquals("Case CDMS/2019/101 is Completed and can't be changed", ShadowToast.getTextOfLatestToast());

        // A submit answered with a config status that is not ok ends the syncing too.
        NanoHTTPD notOk = answerEveryCallNotOk();
        // With every call now answered not ok, another completion again ends syncing and adds a
        // second broadcast.
        new CaseDao(app).updateSyncing("101", true);
        receiver.onCompleted(app, upload("IMAGES_101"), reply(uploaded("image", "101")));
        waitFor(() -> uploadSuccessBroadcasts() == 2);
        assertFalse(new CaseDao(app).getCase("101").isSyncing());
        notOk.stop();
    }
}
