/*
 * Posts status-bar notifications that open a given Intent when tapped. showNotification is the
 * entry point: it skips empty messages, wraps the intent in a PendingIntent, and takes the
 * big-picture path only when an image URL is given and loadBitmap returns a bitmap; otherwise it
 * takes the big-text path. On Android O and later both paths register the same channel and channel
 * group, then build from the one NotificationCompat.Builder passed in. Picture notifications reuse
 * one id, while text notifications take a new id from AppConstants.NOTIFICATION_ID each time.
 */
package com.renvatec.cdms.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;

import com.renvatec.cdms.R;

public class NotificationHelper {
    private static String TAG = NotificationHelper.class.getSimpleName();
    private Context context;

    public NotificationHelper(Context context) {
        this.context = context;
    }

    /**
     * Image loading is not implemented; always returns null, so the
     * text-only notification is shown.
     */
    public Bitmap loadBitmap(String url) {
        return null;
    }


    /**
     * The big-picture summary is the message with its HTML markup reduced to plain text, while the
     * collapsed content text keeps the raw message. It always posts under id 101, so a later
     * picture notification replaces the earlier one.
     */
    private void showBigPictureNotification(Bitmap bitmapImage, NotificationCompat.Builder mBuilder, int icon, String title, String message, PendingIntent resultPendingIntent) {
        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
        bigPictureStyle.setBigContentTitle(title);
        bigPictureStyle.setSummaryText(Html.fromHtml(message).toString());
        bigPictureStyle.bigPicture(bitmapImage);
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from API 26; below that this block is skipped and NotificationCompat
        // ignores the channel id. Creating a channel whose id already exists keeps the user's
        // settings for that channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("CHANNEL_ID_02", "CHANNEL_NAME", NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            // Android reads this array as alternating off and on durations in milliseconds,
            // starting with a delay.
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            notificationManager.createNotificationChannel(notificationChannel);


            String id = "CHANNEL_DEFAULT";
            CharSequence name = "EXPORT_COMPLETED";


            // The group is registered on its own; the channel above is not assigned to it.
            NotificationChannelGroup notificationChannelGroup = new NotificationChannelGroup(id, name);

            notificationManager.createNotificationChannelGroup(notificationChannelGroup);
        }

        Notification notification;

        // The second setSmallIcon call overrides the first, so the status-bar icon is always the
        // notifications mipmap. The icon argument only feeds the large icon, which is decoded from
        // that resource.
        notification = mBuilder.setChannelId("CHANNEL_ID_02")
                .setSmallIcon(icon)
                .setTicker(title)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setContentTitle(title)
                .setContentIntent(resultPendingIntent)
                .setSound(alarmSound)
                .setStyle(bigPictureStyle)
                .setSmallIcon(R.mipmap.ic_launcher_notifications)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), icon))
                .setContentText(message)
                .build();

        notificationManager.notify(101, notification);
    }

    /**
     * Showing notification with text only
     */
    private void showBigTextNotification(NotificationCompat.Builder mBuilder, int icon, String title, String message, PendingIntent resultPendingIntent) {
        NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
        inboxStyle.addLine(message);
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("CHANNEL_ID_02", "CHANNEL_NAME", NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            notificationManager.createNotificationChannel(notificationChannel);



            String id = "CHANNEL_DEFAULT";
            CharSequence name = "EXPORT_COMPLETED";


            NotificationChannelGroup notificationChannelGroup = new NotificationChannelGroup(id, name);
            notificationManager.createNotificationChannelGroup(notificationChannelGroup);

        }
        // setStyle keeps only the last style given, so BigTextStyle lets the full message show
        // when expanded. setColor tints the small icon with colorAccent.
        Notification notification = mBuilder.setChannelId("CHANNEL_ID_02")
                .setSmallIcon(icon)
                .setTicker(title)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setColor(ContextCompat.getColor(context, R.color.colorAccent))
                .setContentTitle(title)
                .setContentIntent(resultPendingIntent)
                .setSound(alarmSound)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setSmallIcon(R.mipmap.ic_launcher_notifications)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), icon))
                .setContentText(message)
                .build();


        // Post-increment: with NOTIFICATION_ID at 5 this notification gets id 5 and the counter
        // becomes 6. Each text notification therefore stays beside earlier ones instead of
        // replacing them.
        notificationManager.notify(AppConstants.NOTIFICATION_ID++, notification);
    }


    /**
     * Displays a notification; nothing is shown when the message is empty.
     */
    public void showNotification(String title, String message, Intent intent, String imageUrl) {
        if (!TextUtils.isEmpty(message)) {
            // CLEAR_TOP with SINGLE_TOP brings an existing instance of the target activity to the
            // front and hands it the intent through onNewIntent instead of stacking a new copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Request code 0 with FLAG_CANCEL_CURRENT cancels a matching PendingIntent from an
            // earlier call and creates a new one that holds this intent's extras.
            PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, intent,
                    PendingIntent.FLAG_CANCEL_CURRENT);

            // One builder per call, handed to whichever show method runs below.
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                    context);

            Uri.parse("android.resource://" + context.getPackageName() + "/raw/notification");

            // The picture path needs both a non-empty URL and a decoded bitmap; a null from
            // loadBitmap falls back to the text path.
            if (!TextUtils.isEmpty(imageUrl)) {
                Bitmap bitmap = loadBitmap(imageUrl);
                if (bitmap != null) {
                    showBigPictureNotification(bitmap, mBuilder, R.mipmap.ic_launcher_notifications, title, message, resultPendingIntent);
                } else {
                    showBigTextNotification(mBuilder, R.mipmap.ic_launcher_notifications, title, message, resultPendingIntent);
                }
            } else {
                showBigTextNotification(mBuilder, R.mipmap.ic_launcher_notifications, title, message, resultPendingIntent);
            }

        }
    }
}
