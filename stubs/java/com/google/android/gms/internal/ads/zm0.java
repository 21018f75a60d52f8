/*
 * Stand-in for the ads SDK's log: messages go to the platform log.
 */
package com.google.android.gms.internal.ads;

import android.util.Log;

public final class zm0 {
    private static final String TAG = "Ads";

    public static void d(String message) {
        Log.i(TAG, message);
    }

    public static void h(String message, Throwable error) {
        Log.w(TAG, message, error);
    }

    public static void i(String message, Throwable error) {
        Log.e(TAG, message, error);
    }
}
