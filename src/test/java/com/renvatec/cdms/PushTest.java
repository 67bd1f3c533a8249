/*
 * Drives the app's messaging and token-refresh services through Robolectric with the intents
 * Firebase would deliver. It then inspects the shadowed NotificationManager, local broadcasts and
 * stored preferences. The push helper runs PushNotificationService once and returns every
 * notification posted so far, so counts grow across calls within a test. The token test links two
 * steps: the refresh stores and broadcasts the instance ID, and a later login must send that same
 * ID to the server.
 */
package com.renvatec.cdms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.renvatec.cdms.activities.LoginActivity;
import com.renvatec.cdms.activities.NotificationActivity;
import com.renvatec.cdms.services.PushNotificationService;
import com.renvatec.cdms.services.RegistrationIdService;
import com.renvatec.cdms.utils.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushTest extends AppTestSupport {

    /** FCM hands a data message to the app's messaging service. */
    private List<Notification> push(String title, String message) {
        // Title and message are plain string extras on the messaging action, and the tests vary
        // them to cover empty and missing messages.
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("title", title).putExtra("message", message);
        // create() and startCommand() run in line, so the posted notification can be read right
        // after with no waiting.
        Robolectric.buildService(PushNotificationService.class, intent).create().startCommand(0, 1);
        // The shadow returns every notification posted so far, not just the newest, so a second
        // push makes the list two long.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private static String opens(Notification notification) {
        // Finds which activity a tap would open by reading the intent saved in the notification's
        // PendingIntent shadow.
        return shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName();
    }

    @Test
    public void pushMessageBecomesANotificationThatOpensNotificationsOrLogin() {
        // Before any login the tap opens LoginActivity. After logIn the same kind of push opens
        // NotificationActivity, which is checked on the second notification at index 1.
        List<Notification> posted = push("Case 101 reopened", "Please revisit the site");
        assertEquals(1, posted.size());
        assertEquals("Case 101 reopened", shadowOf(posted.get(0)).getContentTitle().toString());
        assertEquals("Please revisit the site", shadowOf(posted.get(0)).getContentText().toString());
        assertEquals(LoginActivity.class.getName(), opens(posted.get(0)));

        logIn("ravi.kumar");
        posted = push("Case 102 assigned", "New case");
        assertEquals(2, posted.size());
        assertEquals(NotificationActivity.class.getName(), opens(posted.get(1)));
    }

    @Test
    public void pushWithAnEmptyOrMissingMessagePostsNothing() {
        assertTrue(push("Case 101 reopened", "").isEmpty());
        Intent noMessage = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("title", "Case 101 reopened");
        Robolectric.buildService(PushNotificationService.class, noMessage).create().startCommand(0, 1);
        // The list is read fresh here because push() is not used for the intent that has only a
        // title.
        assertTrue(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
    }

    @Test
    public void tokenRefreshStoresAndBroadcastsTheIdWhichTheNextLoginSends() {
        List<String> broadcast = new ArrayList<>();
        // Collects the token extra of every registrationComplete local broadcast, so the test can
        // check that exactly one was sent.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcast.add(intent.getStringExtra("token"));
            }
        }, new IntentFilter("registrationComplete"));
        Robolectric.buildService(RegistrationIdService.class, new Intent("com.google.firebase.INSTANCE_ID_EVENT"))
                .create().startCommand(0, 1);
        // Local broadcasts are delivered through the main looper, so idling it runs the receiver
        // before the list is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // The expected ID comes from FirebaseInstanceId itself, so no fixed token value is
        // assumed.
        String token = FirebaseInstanceId.getInstance().getToken();
        assertEquals(List.of(token), broadcast);
        assertEquals(token, PreferenceHelper.getInstance(app).getString("fcmId"));

        logInWith("anita.shah", "Survey#42");
        // waitFor polls the server data until the second users entry holds the refreshed token as
        // its fcmId.
        waitFor(() -> token.equals(server.data().getAsJsonArray("users").get(1).getAsJsonObject().get("fcmId").getAsString()));
    }
}
