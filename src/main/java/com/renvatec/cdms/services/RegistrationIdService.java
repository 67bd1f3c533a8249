/*
 * Reacts to a new Firebase instance token by announcing it in-process and persisting it. The token
 * goes out as a local "registrationComplete" broadcast with a "token" extra, and is then saved
 * under "fcmId" in preferences.
 */
package com.renvatec.cdms.services;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.renvatec.cdms.utils.PreferenceHelper;

public class RegistrationIdService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh()
    {
        super.onTokenRefresh();

        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        //need to publish it broadcast
        Intent intent = new Intent("registrationComplete");
        intent.putExtra("token", refreshedToken);
        // Only receivers registered with LocalBroadcastManager in this process get this broadcast.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

        PreferenceHelper.getInstance(getApplicationContext()).putString("fcmId", refreshedToken);
    }
}
