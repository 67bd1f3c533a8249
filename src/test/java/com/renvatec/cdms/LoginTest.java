/*
 * Checks start-up routing and the login form: the splash delay and where it leads, a successful
 * login as the server's seeded user, form checks made before any request, and a login the server
 * refuses. Tests start the login screen through logInWith with a user id and a password, and error
 * reads the error set on a field. Server work finishes asynchronously, so results are awaited with
 * waitFor before the assertions.
 */
package com.renvatec.cdms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.EditText;

import com.renvatec.cdms.activities.HomeActivity;
import com.renvatec.cdms.activities.LoginActivity;
import com.renvatec.cdms.activities.SplashScreenActivity;
import com.renvatec.cdms.utils.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTestSupport {

    /**
     * Returns null when the field has no error, which the tests use to show that a field passed.
     */
    private static CharSequence error(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getError();
    }

    /** The splash stays one second, then opens login, or home once a user is logged in. */
    private Intent afterSplash() {
        // Idling until 999 ms after the recorded start must leave no activity started. One more
        // millisecond must finish the splash and start the next screen, so the delay is exactly
        // one second.
        long start = SystemClock.uptimeMillis();
        Activity splash = Robolectric.setupActivity(SplashScreenActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(start + 999 - SystemClock.uptimeMillis()));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void launchShowsTheSplashThenLoginOrHomeWhenLoggedIn() {
        // Before logIn the splash leads to login; called again after it, the splash leads to home.
        assertEquals(LoginActivity.class.getName(), afterSplash().getComponent().getClassName());
        logIn("ravi.kumar");
        assertEquals(HomeActivity.class.getName(), afterSplash().getComponent().getClassName());
    }

    @Test
    public void seededUserLogsInStoresTheUserMapsTheFcmIdAndOpensHome() {
        // The token is stored before login so the app can send it to the server, whose first user
        // record must then hold it.
        PreferenceHelper.getInstance(app).putString("fcmId", "token-1");
        LoginActivity activity = logInWith("ravi.kumar", "Field@2019");
        // Login finishes the activity only after the reply arrives, so the test waits for that
        // before checking that home was started, the first name stored and the success toast
        // shown.
        waitFor(activity::isFinishing);
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Ravi", PreferenceHelper.getInstance(app).getString("firstName"));
        assertEquals(app.getString(R.string.msg_login_successful), ShadowToast.getTextOfLatestToast());
        // The token reaches the server through a separate request, so it is awaited on its own.
        waitFor(() -> "token-1".equals(server.data().getAsJsonArray("users").get(0).getAsJsonObject().get("fcmId").getAsString()));
    }

    @Test
    public void emptyFieldsAndShortPasswordAreRefusedBeforeAnyRequest() {
        // Empty fields set errors on both fields at once.
        LoginActivity activity = logInWith("", "");
        assertEquals(app.getString(R.string.msg_enter_user_id), error(activity, R.id.editTextUserID));
        assertEquals("Password should not be less than 3 words", error(activity, R.id.editTextPassword));

        // A non-empty user id clears its error. A password of three letters padded with spaces is
        // still refused with the same message.
        activity = logInWith("ravi.kumar", " abc ");
        assertNull(error(activity, R.id.editTextUserID));
        assertEquals("Password should not be less than 3 words", error(activity, R.id.editTextPassword));
        // After the looper runs, no dialog exists and the activity stays open.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void serverRefusalIsShownAndNobodyIsLoggedIn() {
        // The server's refusal text is shown as a toast and the activity stays open. Nothing is
        // stored as logged in, and the last dialog exists but has been dismissed.
        LoginActivity activity = logInWith("ravi.kumar", "Wrong@2019");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Invalid user id or password", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertFalse(PreferenceHelper.getInstance(app).getBoolean("isLoggedIn"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
