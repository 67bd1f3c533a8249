/*
 * Covers CommonUtils and app-wide request handling through the login screen and a local test
 * server. The areas are logging to cdms_log.txt, the five-megabyte log reset, headers sent with
 * each call, the no-internet dialog and the options dialog. It also covers phone number checks,
 * date formatting, download path lookup and the add button's scroll behaviour in
 * FilePickerActivity. Logging follows the isLogEnabled preference, which tests set before the
 * calls they expect to be logged. Tests that replace the server or BASE_URL do so before the login
 * they drive.
 */
package com.renvatec.cdms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.provider.DocumentsContract;
import android.provider.Settings;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvatec.cdms.activities.FilePickerActivity;
import com.renvatec.cdms.activities.LoginActivity;
import com.renvatec.cdms.server.StandInServer;
import com.renvatec.cdms.utils.AppConstants;
import com.renvatec.cdms.utils.CommonUtils;
import com.renvatec.cdms.utils.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest extends AppTestSupport {

    private File logFile() {
        // The log file is in the app's external files directory, the same file the tests read and
        // pre-size.
        return new File(app.getExternalFilesDir(null), "cdms_log.txt");
    }

    private String log() throws Exception {
        return new String(Files.readAllBytes(logFile().toPath()), "UTF-8");
    }

    @Test
    public void requestsAndResponsesAreLoggedOnlyWhileLoggingIsOn() throws Exception {
        // With logging off, a wrong-password login runs; after its toast appears, no log file may
        // exist.
        LoginActivity activity = logInWith("ravi.kumar", "Wrong@2019");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(logFile().exists());

        PreferenceHelper.getInstance(app).putBoolean("isLogEnabled", true);
        // With logging on, each logged line is tab-separated: endpoint, further fields, REQUEST
        // PARAM or RESPONSE PARAM, then the data the regexes look for.
        activity = logInWith("ravi.kumar", "Field@2019");
        waitFor(activity::isFinishing);
        String log = log();
        assertTrue(log, log.matches("(?s).*users/validateLoginAPI\t[^\n]*\tREQUEST PARAM\t[^\n]*userId=ravi\\.kumar.*"));
        assertTrue(log, log.matches("(?s).*users/validateLoginAPI\t[^\n]*\tRESPONSE PARAM\t[^\n]*\"firstName\":\"Ravi\".*"));
    }

    @Test
    public void logPastFiveMegabytesIsClearedBeforeTheNextLine() throws Exception {
        PreferenceHelper.getInstance(app).putBoolean("isLogEnabled", true);
        logFile().getParentFile().mkdirs();
        try (RandomAccessFile file = new RandomAccessFile(logFile(), "rw")) {
            // 5 * 1024 * 1024 + 1 gives 5,242,881 bytes, one byte past five megabytes.
            file.setLength(5 * 1024 * 1024 + 1);
        }
        // One more line replaces the whole file with a deletion notice followed by that line. Each
        // entry starts with CRLF and a timestamp and ends with LF.
        CommonUtils.getInstance(app).logMessage("next line", app);
        String log = log();
        assertTrue(log, log.length() < 200);
        assertTrue(log, log.matches("(?s)\r\n[-0-9 :]+\tMessage:\tPrevious Log Deleted!\n\r\n[-0-9 :]+\tnext line\n"));
    }

    @Test
    public void everyRequestCarriesTheApiHeaders() throws Exception {
        Map<String, String> headers = new HashMap<>();
        // The shared server is replaced by one that copies the login request's headers before
        // serving it normally, and BASE_URL is pointed at it.
        server.stop();
        server = new StandInServer(0) {
            @Override
            public Response serve(IHTTPSession session) {
                if (session.getUri().endsWith("validateLoginAPI")) {
                    // Headers are written on the server's thread and read on the test thread, so
                    // both sides lock the map.
                    synchronized (headers) {
                        headers.putAll(session.getHeaders());
                    }
                }
                return super.serve(session);
            }
        };
        server.start();
        AppConstants.BASE_URL = server.baseUrl();
        // A fixed ANDROID_ID lets the device_id header and the log line be matched exactly.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-7");
        PreferenceHelper.getInstance(app).putBoolean("isLogEnabled", true);

        // api_token decodes from URL-safe Base64 to a seconds timestamp. It must fall between the
        // second before login and the moment after the response.
        long before = System.currentTimeMillis() / 1000;
        LoginActivity activity = logInWith("ravi.kumar", "Field@2019");
        waitFor(activity::isFinishing);
        synchronized (headers) {
            long sent = Long.parseLong(new String(Base64.getUrlDecoder().decode(headers.get("api_token"))));
            assertTrue(sent >= before && sent <= System.currentTimeMillis() / 1000);
            assertEquals("1", headers.get("api_version"));
            assertEquals("1.0", headers.get("app_version"));
            assertEquals("1", headers.get("app_version_code"));
            assertEquals("device-7", headers.get("device_id"));
            // correlation_id is ten letters or digits. It appears in the log next to the device
            // ID, tying the header to the logged request.
            assertTrue(headers.get("correlation_id").matches("[A-Za-z0-9]{10}"));
            assertTrue(log().contains("\tdevice-7\t" + headers.get("correlation_id") + "\tREQUEST PARAM\t"));
        }
    }

    @Test
    public void noInternetDialogClosesOrRetriesByRecreatingTheScreen() {
        // BASE_URL points at a port the test never opens, so the login call fails and the dialog
        // with a close button appears.
        AppConstants.BASE_URL = "http://127.0.0.1:1/";
        LoginActivity activity = logInWith("ravi.kumar", "Field@2019");
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.buttonClose) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Close dismisses the dialog and leaves the activity alive.
        dialog.findViewById(R.id.buttonClose).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isDestroyed());

        // A second submit opens a new dialog. Its Retry button dismisses it and recreates the
        // screen, seen as the old activity being destroyed.
        activity.findViewById(R.id.buttonSubmit).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().findViewById(R.id.buttonRetry) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonRetry).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        waitFor(activity::isDestroyed);
    }

    @Test
    public void optionsDialogListsEachOptionAndReturnsTheTappedOneTrimmed() {
        Activity activity = Robolectric.setupActivity(LoginActivity.class);
        List<String> picked = new ArrayList<>();
        // The options string is split at commas and each item is trimmed, so ' 2027120101' is
        // shown and returned without its leading space.
        CommonUtils.getInstance(app).showOptionsDialog(activity, "9822011101, 2027120101", picked::add);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup rows = dialog.findViewById(R.id.linearLayoutTextView);
        assertEquals(2, rows.getChildCount());
        assertEquals("9822011101", ((TextView) rows.getChildAt(0)).getText().toString());
        rows.getChildAt(1).performClick();
        assertEquals(List.of("2027120101"), picked);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void phoneNumbersMatchTheMobileAndLandlinePatterns() {
        CommonUtils utils = CommonUtils.getInstance(app);
        // Valid forms include a +91 or 91 prefix, a leading 0 with a hyphen, and a hyphenated
        // landline. Invalid ones are nine digits, a letter O in place of a zero, two numbers in
        // one string, and empty.
        for (String valid : new String[]{"9822011101", "+91 9822011101", "0-9822011101", "02027-120101", "919822011101"}) {
            assertTrue(valid, utils.isValidPhoneNumber(valid));
        }
        for (String invalid : new String[]{"982201110", "98220111O1", "9822011101, 2027120101", ""}) {
            assertFalse(invalid, utils.isValidPhoneNumber(invalid));
        }
    }

    @Test
    public void datesShowAsDayMonthYearAndDownloadsWithoutANumericIdKeepNoPath() {
        // formatDate drops the time part, turning 02-Apr-2019 10:15 AM into 02-Apr-2019.
        assertEquals("02-Apr-2019", CommonUtils.getInstance(app).formatDate("02-Apr-2019 10:15 AM"));

        // Registering a provider for the downloads authority lets the document URI resolve. Its ID
        // msf:33 is not numeric, so getFilePath returns null.
        ResolveInfo downloads = new ResolveInfo();
        downloads.providerInfo = new ProviderInfo();
        downloads.providerInfo.authority = "com.android.providers.downloads.documents";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(DocumentsContract.PROVIDER_INTERFACE), downloads);
        assertNull(CommonUtils.getFilePath(app, DocumentsContract.buildDocumentUri(downloads.providerInfo.authority, "msf:33")));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void addButtonHidesScrollingDownStaysHiddenAndShowsAgainScrollingUp() {
        logIn("ravi.kumar");
        FilePickerActivity picker = launch(new Intent(app, FilePickerActivity.class).putExtra("caseID", "101")
                .putExtra("caseStatus", "1").putExtra("documentType", "IMAGES"));
        FloatingActionButton add = picker.findViewById(R.id.fabAdd);
        CoordinatorLayout parent = (CoordinatorLayout) add.getParent();
        // The behaviour is taken from the button's layout params and given nested scrolls
        // directly: dy 40 hides the button, a second 40 keeps it hidden, and -40 shows it again.
        CoordinatorLayout.Behavior<FloatingActionButton> behavior = ((CoordinatorLayout.LayoutParams) add.getLayoutParams()).getBehavior();
        for (int dy : new int[]{40, 40, -40}) {
            behavior.onNestedScroll(parent, add, parent, 0, dy, 0, 0);
            // Idling one second lets the hide or show animation finish before isShown is read.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            // The assertion message is the dy value, so a failure names the step.
            assertEquals(String.valueOf(dy), dy < 0, add.isShown());
        }
    }
}
