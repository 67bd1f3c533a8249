/*
 * Checks the home screen of a logged-in user: the drawer header, the five status tabs and their
 * pager, the unread notification badge, the server-driven log switch with its share action,
 * sign-out and the notifications menu item. home() logs the user in through the base class and
 * builds the activity with Robolectric. drawer() returns the navigation menu so that items can be
 * checked or triggered by id. The badge test swaps in a server that holds back the count reply
 * until the test releases it.
 */
package com.renvatec.cdms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.widget.TextView;

import com.renvatec.cdms.activities.HomeActivity;
import com.renvatec.cdms.activities.LoginActivity;
import com.renvatec.cdms.activities.NotificationActivity;
import com.renvatec.cdms.server.StandInServer;
import com.renvatec.cdms.utils.AppConstants;
import com.renvatec.cdms.utils.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTestSupport {

    private HomeActivity home() {
        // Logging in comes first so that the stored user is present when the activity is created.
        logIn("ravi.kumar");
        return Robolectric.setupActivity(HomeActivity.class);
    }

    private static Menu drawer(HomeActivity home) {
        return ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();
    }

    /** The unread count arrives over the network after the screen's first frame, as on a device. */
    @Test
    public void homeShowsTheUserFiveTabsAndTheUnreadCount() throws Exception {
        // The test releases this latch after the first frame. The server thread waits on it for at
        // most 15 seconds and then answers anyway, since the await's result is ignored.
        CountDownLatch countReply = new CountDownLatch(1);
        // The running server is stopped and replaced by one whose serve blocks only for the count
        // endpoint; every other path is answered at once by the parent's serve.
        server.stop();
        server = new StandInServer(0) {
            @Override
            public Response serve(IHTTPSession session) {
                if (session.getUri().endsWith("getNotificationsCountAPI")) {
                    try {
                        countReply.await(15, TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                        throw new AssertionError(e);
                    }
                }
                return super.serve(session);
            }
        };
        server.start();
        // The app's base URL must point at the new server instance before the activity is created,
        // or its requests would go to the stopped one.
        AppConstants.BASE_URL = server.baseUrl();
        HomeActivity home = home();
        NavigationView nav = home.findViewById(R.id.nav_view);
        // The drawer header carries the logged-in user's name and email.
        assertEquals("Ravi Kumar", ((TextView) nav.getHeaderView(0).findViewById(R.id.textViewName)).getText().toString());
        assertEquals("ravi@mail.example", ((TextView) nav.getHeaderView(0).findViewById(R.id.textViewEmail)).getText().toString());
        TabLayout tabs = home.findViewById(R.id.tabLayout);
        // Tab titles and their order must match these five statuses, and the pager must offer one
        // page per tab.
        String[] names = {"Pending", "Reopened", "Drafted", "Submitted", "Completed"};
        assertEquals(names.length, tabs.getTabCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], tabs.getTabAt(i).getText().toString());
        }
        assertEquals(5, ((ViewPager) home.findViewById(R.id.viewPager)).getAdapter().getCount());
        // Running the main looper for 100 ms while the count reply is held back lets the screen
        // settle without the badge; only then is the reply released.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        countReply.countDown();
        // The badge view exists only once the count has arrived, and it shows the server's unread
        // count of 2.
        waitFor(() -> home.findViewById(R.id.menu_badge) != null);
        assertEquals("2", ((TextView) home.findViewById(R.id.menu_badge)).getText().toString());
    }

    @Test
    public void serverLogSwitchTurnsLoggingOnAndShareLogSendsTheFile() {
        // The server data is set to report logging as on. The first home screen still hides Share
        // log, because the switch reaches the stored preference only afterwards.
        server.data().addProperty("logStatus", "true");
        HomeActivity home = home();
        assertFalse(drawer(home).findItem(R.id.nav_share_log).isVisible());
        waitFor(() -> PreferenceHelper.getInstance(app).getBoolean("isLogEnabled"));

        // A second home screen, built after the preference is stored, shows the item, so its
        // visibility is decided when the menu is set up.
        home = Robolectric.setupActivity(HomeActivity.class);
        assertTrue(drawer(home).findItem(R.id.nav_share_log).isVisible());
        // Share log starts a chooser that wraps a send intent whose stream is the log file,
        // exposed through the app's file provider.
        drawer(home).performIdentifierAction(R.id.nav_share_log, 0);
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.parse("content://com.renvatec.cdms.fileprovider/logs/cdms_log.txt"),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void signOutClearsTheUserAndOpensLogin() {
        HomeActivity home = home();
        // Sign-out finishes home, starts login, and clears both the stored login flag and the
        // email.
        drawer(home).performIdentifierAction(R.id.nav_sign_out, 0);
        assertTrue(home.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertFalse(PreferenceHelper.getInstance(app).getBoolean("isLoggedIn"));
        assertEquals("", PreferenceHelper.getInstance(app).getString("email"));
    }

    @Test
    public void notificationsMenuItemOpensTheNotificationsScreen() {
        HomeActivity home = home();
        // clickMenuItem returns true when the activity handles the toolbar item, and handling it
        // starts the notifications screen.
        assertTrue(shadowOf(home).clickMenuItem(R.id.action_notification));
        assertEquals(NotificationActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
