package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Fabric's kit host (not served; its crash-report service can't be had here): with()
 * starts the given kits once, after which isInitialized() answers true.
 */
public class Fabric {
    private static Fabric instance;

    public static synchronized Fabric with(Context context, Object... kits) {
        if (instance == null) {
            instance = new Fabric();
            // The kits are only counted in this log line, never initialized as Fabric would.
            Log.i("Fabric", "Started with " + kits.length + " kit(s) for " + context.getPackageName());
        }
        return instance;
    }

    public static synchronized boolean isInitialized() {
        return instance != null;
    }
}
