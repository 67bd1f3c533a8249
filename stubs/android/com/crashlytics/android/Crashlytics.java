package com.crashlytics.android;

import android.util.Log;

/**
 * Stand-in for the Crashlytics kit (not served; its crash-report server can't be had here): a
 * logged exception goes to the device log instead of a server.
 */
public class Crashlytics {

    public static void logException(Throwable throwable) {
        Log.e("Crashlytics", "Logged exception", throwable);
    }
}
