/*
 * Exercises the case detail screen under Robolectric against the test server: showing a stored or
 * server-fetched case, its toolbar menu and call button, starting a survey with online, offline
 * and refused location updates, and saving a draft. Most tests log in, copy a server case into the
 * local store with storeCase, then launch the screen through open with the case id and status
 * extras. Assertions read text views, tick drawables, dialogs and the next started activity
 * through Robolectric shadows. Tests that depend on background work wait on a visible result with
 * waitFor. Where only the absence of a request can be checked, they use settle instead.
 */
package com.renvatec.cdms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.renvatec.cdms.activities.CaseDetailActivity;
import com.renvatec.cdms.activities.CaseHistoryActivity;
import com.renvatec.cdms.activities.HomeActivity;
import com.renvatec.cdms.activities.NotificationActivity;
import com.renvatec.cdms.activities.SurveyFormActivity;
import com.renvatec.cdms.data.CaseDao;
import com.renvatec.cdms.data.DocumentDao;
import com.renvatec.cdms.models.Cases;
import com.renvatec.cdms.models.Documents;
import com.renvatec.cdms.utils.FileType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class CaseDetailTest extends AppTestSupport {

    /** Stores the server's case in the local store, as the pending/reopened sync does (CaseDao.saveCase). */
    static void storeCase(AppTestSupport test, String caseId) throws Exception {
        // setDoOutput(true) followed by getOutputStream makes HttpURLConnection send a POST, with
        // the form-encoded case and user ids as its body.
        HttpURLConnection c = (HttpURLConnection) new URL(test.server.baseUrl() + "cases/getCaseAPI").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("caseId=" + caseId + "&userId=ravi.kumar").getBytes(StandardCharsets.UTF_8));
        }
        // Opening the input stream completes the request and reads the server's reply as UTF-8
        // text.
        try (InputStream in = c.getInputStream()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // The reply wraps the case in a "response" member. Only that member is serialized back
            // to JSON and mapped onto Cases by Gson before it is saved.
            String json = new JsonParser().parse(body).getAsJsonObject().get("response").toString();
            new CaseDao(test.app).saveCase(new Gson().fromJson(json, Cases.class));
        }
    }

    /**
     * The caseID and caseStatus extras pick the case. In these tests status "1" goes with pending
     * cases, "13" with submitted ones and "3" with completed ones, as the asserted status texts
     * show.
     */
    private CaseDetailActivity open(String caseId, String status) {
        Intent intent = new Intent(app, CaseDetailActivity.class).putExtra("caseID", caseId).putExtra("caseStatus", status);
        return launch(intent);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Returns the resource id the ImageView's drawable was created from, so that assertions can
     * tell R.drawable.tick (nothing yet) from R.drawable.tick_fill (something present).
     */
    private static int tick(Activity a, int id) {
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void localCaseShowsTheStoredCaseWithLocalCountsTicksAndPendingStyle() throws Exception {
        logIn("ravi.kumar");
        storeCase(this, "101");
        Documents doc = new Documents();
        doc.setId("local-1");
        doc.setTitle("Front");
        doc.setImgSrc("file:///sdcard/front.jpg");
        doc.setOnLocal(true);
        new DocumentDao(app).saveDocument("101", doc, FileType.IMAGES.name());
        // The same Documents object is saved again under a new id, which stores a second image row
        // for case 101. The expected local count is therefore 2.
        doc.setId("local-2");
        new DocumentDao(app).saveDocument("101", doc, FileType.IMAGES.name());

        // No waitFor follows the launch, so every value below must already be on screen from the
        // stored case.
        CaseDetailActivity a = open("101", "1");
        assertEquals("CDMS/2019/101", text(a, R.id.textViewCaseName));
        assertEquals("Plot 14, MIDC Industrial Area", text(a, R.id.textViewAddressLine1));
        assertEquals("9822011101, 2027120101", text(a, R.id.textViewPhone));
        TextView status = a.findViewById(R.id.textViewStatus);
        assertEquals("Pending", status.getText().toString());
        assertEquals(a.getColor(R.color.colorPending), status.getCurrentTextColor());
        // counts come from the local store (the server holds one image for 101, none are local documents)
        assertEquals("2 Images ", text(a, R.id.textViewImagesCount));
        assertEquals(R.drawable.tick_fill, tick(a, R.id.imageViewTickImages));
        assertEquals("No Documents ", text(a, R.id.textViewDocumentCount));
        // With no local documents the count reads "No Documents " and the tick stays unfilled.
        assertEquals(R.drawable.tick, tick(a, R.id.imageViewTickDocuments));
        assertEquals("Details Not Filled", text(a, R.id.textViewObservationDetails));
        // The form has not been filled yet, so Start is shown and the submit row is hidden. The
        // save-draft test shows the submit row once markSurveyFormFilled has run.
        assertEquals(View.VISIBLE, a.findViewById(R.id.buttonStart).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.linearLayoutButtonSubmit).getVisibility());
    }

    @Test
    public void serverCasesAreFetchedAndStyledByStatus() {
        logIn("ravi.kumar");
        // Case 301 is never stored locally, so its fields arrive from the server. The wait on the
        // reference number marks the point where the reply has been applied.
        CaseDetailActivity submitted = open("301", "13");
        waitFor(() -> text(submitted, R.id.textViewCaseName).equals("CDMS/2019/301"));
        TextView status = submitted.findViewById(R.id.textViewStatus);
        assertEquals("Submitted", status.getText().toString());
        assertEquals(submitted.getColor(R.color.colorAccent), status.getCurrentTextColor());
        assertEquals("1 Images ", text(submitted, R.id.textViewImagesCount));
        assertEquals("1 Documents ", text(submitted, R.id.textViewDocumentCount));
        assertEquals(R.drawable.tick_fill, tick(submitted, R.id.imageViewTickImages));
        assertEquals("Details Filled", text(submitted, R.id.textViewObservationDetails));
        assertEquals(R.drawable.tick_fill, tick(submitted, R.id.imageViewTick));
        // A submitted case offers neither the start row nor the submit row.
        assertEquals(View.GONE, submitted.findViewById(R.id.linearLayoutButton).getVisibility());
        assertEquals(View.GONE, submitted.findViewById(R.id.linearLayoutButtonSubmit).getVisibility());

        CaseDetailActivity completed = open("402", "3");
        waitFor(() -> text(completed, R.id.textViewCaseName).equals("CDMS/2019/402"));
        status = completed.findViewById(R.id.textViewStatus);
        assertEquals("Completed", status.getText().toString());
        assertEquals(completed.getColor(R.color.colorShinyGreen), status.getCurrentTextColor());
        assertEquals("No Images ", text(completed, R.id.textViewImagesCount));
        // A case with no images gets "No Images " and the unfilled tick, the same rule as for
        // documents.
        assertEquals(R.drawable.tick, tick(completed, R.id.imageViewTickImages));
    }

    @Test
    public void menuOpensHistoryAndNotificationsAndTheCallButtonCallsTheChosenNumber() throws Exception {
        logIn("ravi.kumar");
        storeCase(this, "101");
        CaseDetailActivity a = open("101", "1");

        // Runs the tasks posted to the main looper before the toolbar's menu is read.
        shadowOf(Looper.getMainLooper()).idle();
        Menu menu = ((Toolbar) a.findViewById(R.id.toolbar)).getMenu();
        menu.performIdentifierAction(R.id.action_case_history, 0);
        Intent history = shadowOf(a).getNextStartedActivity();
        assertEquals(CaseHistoryActivity.class.getName(), history.getComponent().getClassName());
        assertEquals("101", history.getStringExtra("caseID"));
        assertEquals("CDMS/2019/101", history.getStringExtra("caseName"));
        menu.performIdentifierAction(R.id.action_notification, 0);
        assertEquals(NotificationActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // No call permission yet: choosing a number asks for it, and the grant places the call.
        a.findViewById(R.id.fabCall).performClick();
        // The phone dialog has one row per number. The two rows match the two comma-separated
        // numbers shown in textViewPhone, and row 1 is the second of them.
        ViewGroup numbers = ShadowDialog.getLatestDialog().findViewById(R.id.linearLayoutTextView);
        assertEquals(2, numbers.getChildCount());
        assertEquals("2027120101", ((TextView) numbers.getChildAt(1)).getText().toString());
        numbers.getChildAt(1).performClick();
        // Robolectric records the permission prompt as a started activity. That intent has to be
        // consumed here before the later call intent can be read.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(a).getNextStartedActivity().getAction());
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        // The result is delivered by hand with the recorded request code. The activity then places
        // the call to the number chosen before the prompt.
        a.onRequestPermissionsResult(shadowOf(a).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:2027120101", call.getData().toString());
    }

    /**
     * Location permission is granted up front, so no permission prompt is expected. Start and Yes
     * on the confirmation dialog begin the survey, and a fixed position is then delivered through
     * onLocationChanged.
     */
    private CaseDetailActivity startSurvey(String caseId) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        CaseDetailActivity a = open(caseId, "1");
        a.findViewById(R.id.buttonStart).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonYes).performClick();
        Location location = new Location("fused");
        location.setLatitude(18.6298);
        location.setLongitude(73.7997);
        a.onLocationChanged(location);
        return a;
    }

    private static void assertSurveyFormOpened(CaseDetailActivity a) {
        // Each call takes the next started activity, so this check must come before any other
        // activity is read off the queue.
        Intent form = shadowOf(a).getNextStartedActivity();
        assertEquals(SurveyFormActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("101", form.getStringExtra("caseID"));
        assertEquals("1", form.getStringExtra("caseStatus"));
        assertEquals("CDMS/2019/101", form.getStringExtra("referenceNo"));
    }

    /** Lets half a second pass with the main looper running, so a stray request would land. */
    private static void settle() throws InterruptedException {
        // 25 rounds of idling the main looper with a 20 ms sleep each give about 500 ms.
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void startSurveyOnlineStoresAndSendsTheLocationThenOpensTheForm() throws Exception {
        logIn("ravi.kumar");
        storeCase(this, "101");
        CaseDetailActivity a = startSurvey("101");
        // Online, the activity finishes only after the location round trip. Once it is finishing,
        // both the server copy and the local copy must hold the coordinates as strings.
        waitFor(a::isFinishing);
        assertSurveyFormOpened(a);
        assertEquals("18.6298", serverCase("101").get("latitude").getAsString());
        assertEquals("73.7997", serverCase("101").get("longitude").getAsString());
        Cases stored = new CaseDao(app).getCase("101");
        assertEquals("18.6298", stored.getLatitude());
        assertEquals("73.7997", stored.getLongitude());
    }

    @Test
    public void startSurveyOfflineStoresTheLocationWithoutSendingAndOpensTheForm() throws Exception {
        logIn("ravi.kumar");
        storeCase(this, "101");
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A disconnected Wi-Fi network as the active network makes the app see no connection.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        CaseDetailActivity a = startSurvey("101");
        // Offline, the activity finishes at once. settle then gives any stray upload time to
        // arrive, and the server case must still lack latitude afterwards.
        assertTrue(a.isFinishing());
        settle();
        assertSurveyFormOpened(a);
        assertEquals("18.6298", new CaseDao(app).getCase("101").getLatitude());
        assertFalse(serverCase("101").has("latitude"));
    }

    @Test
    public void locationRefusedByTheServerShowsItsMessageAndKeepsTheDetailOpen() throws Exception {
        logIn("ravi.kumar");
        storeCase(this, "101");
        // The server case is set to status "13" before the location is sent, so the server refuses
        // the update and its message is shown as a toast.
        serverCase("101").addProperty("statusId", "13");
        CaseDetailActivity a = startSurvey("101");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("can't be changed"));
        assertEquals("Case CDMS/2019/101 is Submitted and can't be changed", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());
        // The refused location is still kept in the local store.
        assertEquals("18.6298", new CaseDao(app).getCase("101").getLatitude());

        // Starting again asks for a new location rather than using the client closed by the first.
        a.findViewById(R.id.buttonStart).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonYes).performClick();
        // No new location has been delivered after the second Yes, so the activity must not
        // finish.
        assertFalse(a.isFinishing());
    }

    @Test
    public void saveDraftMovesTheCaseToDraftsAndOpensHome() throws Exception {
        logIn("ravi.kumar");
        storeCase(this, "101");
        // A filled form is what makes the submit row, with its Save Draft button, visible.
        new CaseDao(app).markSurveyFormFilled("101");
        CaseDetailActivity a = open("101", "1");
        assertEquals(View.VISIBLE, a.findViewById(R.id.linearLayoutButtonSubmit).getVisibility());
        a.findViewById(R.id.buttonSaveDraft).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // After saving, no status "1" case is left in the store, and case 101 heads the drafted
        // list.
        assertTrue(new CaseDao(app).getCasesByStatus("1").isEmpty());
        assertEquals("101", new CaseDao(app).getDraftedCases().get(0).getId());
        // A fresh detail screen for the drafted case hides Save Draft.
        assertEquals(View.GONE, open("101", "1").findViewById(R.id.buttonSaveDraft).getVisibility());
    }
}
