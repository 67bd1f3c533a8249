/*
 * Turns Firebase data messages into notifications. onMessageReceived hands a non-empty data map to
 * showPayloadNotification. That method reads a title and a message, either from the top level or
 * from a JSON string stored under "data", and picks the activity to open from the stored login
 * flag. It then passes them to showNotification, which builds a NotificationHelper and posts the
 * notification. Any parse or other failure is logged, and no notification is shown.
 */
package com.renvatec.cdms.services;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.renvatec.cdms.activities.LoginActivity;
import com.renvatec.cdms.activities.NotificationActivity;
import com.renvatec.cdms.utils.NotificationHelper;
import com.renvatec.cdms.utils.PreferenceHelper;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PushNotificationService extends FirebaseMessagingService
{
    private static final String TAG =PushNotificationService.class.getSimpleName();
    /**
     * Replaced by a new helper on every notification, so it carries no state from one message to
     * the next.
     */
    NotificationHelper notifier;

    private void showNotification(Context context, String title, String message, Intent intent, String url)
    {
        notifier = new NotificationHelper(context);

        // NEW_TASK is required to start an activity from a service context; CLEAR_TASK makes the
        // opened activity the root of a fresh task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notifier.showNotification(title,message,intent,url);
    }

    private void showPayloadNotification(Map dataField)
    {
        try
        {
            JSONObject jsonObject = new JSONObject(dataField);
            JSONObject dataObj = jsonObject;

            // The nested form arrives as a string, e.g.
            // data={"data":"{\"title\":\"T\",\"message\":\"M\"}"}; without that key, title and
            // message are read from the map itself.
            if (jsonObject.has("data"))
                dataObj = new JSONObject(jsonObject.getString("data"));

            // getString throws JSONException if either key is missing, which skips the
            // notification.
            String title = dataObj.getString("title");
            String message = dataObj.getString("message");

            Intent intent = PreferenceHelper.getInstance(getApplicationContext()).getBoolean("isLoggedIn")? new Intent(getApplicationContext(), NotificationActivity.class):new Intent(getApplicationContext(),LoginActivity.class);
            showNotification(getApplicationContext(),title,message,intent,"");
        }
        catch (JSONException e)
        {
            Log.e(TAG, "Json Exception: " + e.getMessage());
        }
        catch (Exception e)
        {
            Log.e(TAG, "Exception: " + e.getMessage());
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage)
    {
        super.onMessageReceived(remoteMessage);

        // Messages without data fields produce nothing in this method.
        if (remoteMessage.getData().size() > 0)
        {
            Log.d("Data Payload: ", remoteMessage.getData().toString());
            try
            {
                showPayloadNotification(remoteMessage.getData());
            }catch (Exception e)
            {
                Log.d("Exception: ", e.getMessage());
            }
        }
    }
}
