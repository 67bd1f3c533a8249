/*
 * Exercises the submit flow from CaseDetailActivity. A case prepared in the local store is
 * submitted, its location and survey form reach the server, and two upload intents are started.
 * The test then plays the system's part by running UploadService with those captured intents, and
 * checks the server status, documents and history and the cleared local data. The second test
 * answers every call with a not-ok status and checks that the case stops syncing and can be
 * submitted again.
 */
package com.renvatec.cdms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.renvatec.cdms.activities.CaseDetailActivity;
import com.renvatec.cdms.data.CaseDao;
import com.renvatec.cdms.data.DocumentDao;
import com.renvatec.cdms.data.SurveyFormDao;
import com.renvatec.cdms.models.SurveyForm;

import fi.iki.elonen.NanoHTTPD;

import net.gotev.uploadservice.UploadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class SubmitTest extends AppTestSupport {

    /**
     * Builds type:title:fileName keys for one case's server documents, so an unordered set
     * comparison can check which files arrived.
     */
    private List<String> serverDocumentTitles(String caseId) {
        List<String> titles = new ArrayList<>();
        for (JsonElement d : server.data().getAsJsonArray("documents")) {
            if (d.getAsJsonObject().get("caseId").getAsString().equals(caseId)) {
                titles.add(d.getAsJsonObject().get("type").getAsString() + ":" + d.getAsJsonObject().get("title").getAsString()
                        + ":" + d.getAsJsonObject().get("fileName").getAsString());
            }
        }
        return titles;
    }

    @Test
    public void filledCaseIsSubmittedWithItsLocationFormAndUploadsThenClearedLocally() throws Exception {
        logIn("ravi.kumar");
        // storeLocalCase receives the server as well as the app. The 'Site entrance' image
        // expected at the end is not among the files stored in this test.
        ImagesDocumentsTest.storeLocalCase(server, app, "101");
        new SurveyFormDao(app).saveSurveyForm("101", new Gson().fromJson(
                "{\"surveyLocation\": \"MIDC Bhosari\", \"consigner\": \"Kajaria\", \"totalPackages\": \"40\", \"invoiceDate\": \"10-Mar-2019\"}", SurveyForm.class));
        new CaseDao(app).markSurveyFormFilled("101");
        // Longitude is passed before latitude, which is why the server's longitude is later
        // checked as 73.8478.
        new CaseDao(app).updateLocation("101", "73.8478", "18.6298");
        ImagesDocumentsTest.storeLocalFile(app, "101", "IMAGES", "Front gate", "gate.png");
        ImagesDocumentsTest.storeLocalFile(app, "101", "DOCUMENTS", "Survey report", "report.pdf");

        CaseDetailActivity detail = launch(new Intent(app, CaseDetailActivity.class).putExtra("caseID", "101").putExtra("caseStatus", "1"));
        detail.findViewById(R.id.buttonSubmit).performClick();
        // Submit first shows a confirmation dialog, and its Yes button carries the submit on.
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonYes).performClick();

        List<Intent> uploads = new ArrayList<>();
        // Started services are taken one at a time until two upload intents have been collected,
        // matching the two stored files.
        waitFor(() -> {
            Intent started = shadowOf(app).getNextStartedService();
            if (started != null) {
                uploads.add(started);
            }
            return uploads.size() == 2;
        });
        // Once both uploads have started, the location and survey form are already on the server;
        // the last surveyForms entry is the one just sent.
        assertEquals("73.8478", serverCase("101").get("longitude").getAsString());
        JsonObject form = server.data().getAsJsonArray("surveyForms").get(server.data().getAsJsonArray("surveyForms").size() - 1).getAsJsonObject();
        assertEquals("MIDC Bhosari", form.get("surveyLocation").getAsString());
        assertEquals("10-Mar-2019", form.get("invoiceDate").getAsString());
        assertTrue(new CaseDao(app).getCase("101").isSurveyFormSubmittedStatus());

        // The host's part: the system runs UploadService with the intents the app started it with.
        ServiceController<UploadService> service = Robolectric.buildService(UploadService.class, uploads.get(0)).create();
        // withIntent swaps in the second captured intent, so one service instance handles both
        // uploads with start IDs 1 and 2.
        service.startCommand(0, 1);
        service.withIntent(uploads.get(1)).startCommand(0, 2);

        // Completion is asynchronous. The wait ends only when the server case reports status 13
        // and the local case row is gone.
        waitFor(() -> "13".equals(serverCase("101").get("statusId").getAsString()) && new CaseDao(app).getCase("101") == null);
        // Three documents are expected: the two uploaded files plus the 'Site entrance' image.
        // IMAGES files arrive as type image and DOCUMENTS files as type documents.
        assertEquals(Set.of("image:Site entrance:site-entrance.png", "image:Front gate:gate.png", "documents:Survey report:report.pdf"),
                new HashSet<>(serverDocumentTitles("101")));
        assertEquals("101", server.data().getAsJsonArray("history").get(0).getAsJsonObject().get("caseId").getAsString());
        // After clearing, getSurveyForm still returns an object with empty fields, hence the check
        // for a null location rather than a null form.
        assertNull(new SurveyFormDao(app).getSurveyForm("101").getSurveyLocation());
        assertTrue(new DocumentDao(app).getDocuments("101", "IMAGES", "all").isEmpty());
        // The uploadSuccess broadcast is sent on this successful path as well as on failures.
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "com.renvatec.cdms.uploadSuccess".equals(i.getAction())));
    }

    @Test
    public void submitAnsweredWithAFailedApiStatusLeavesTheCaseReadyToSubmitAgain() throws Exception {
        logIn("ravi.kumar");
        ImagesDocumentsTest.storeLocalCase(server, app, "101");
        new CaseDao(app).markSurveyFormFilled("101");
        new CaseDao(app).updateLocation("101", "73.8478", "18.6298");
        // Every call made while this server runs gets a not-ok answer. Stopping it in finally ends
        // it even if an assertion fails.
        NanoHTTPD failing = answerEveryCallNotOk();
        try {
            CaseDetailActivity detail = launch(new Intent(app, CaseDetailActivity.class).putExtra("caseID", "101").putExtra("caseStatus", "1"));
            detail.findViewById(R.id.buttonSubmit).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.buttonYes).performClick();
            // Syncing is set as soon as Yes is clicked, before any answer arrives; the wait then
            // ends once the failed answer clears it.
            assertTrue(new CaseDao(app).getCase("101").isSyncing());
            waitFor(() -> !new CaseDao(app).getCase("101").isSyncing());
        } finally {
            failing.stop();
        }
        // A freshly opened detail screen shows the submit button again, so the case can be
        // resubmitted.
        assertEquals(View.VISIBLE, launch(new Intent(app, CaseDetailActivity.class).putExtra("caseID", "101").putExtra("caseStatus", "1"))
                .findViewById(R.id.buttonSubmit).getVisibility());
    }
}
