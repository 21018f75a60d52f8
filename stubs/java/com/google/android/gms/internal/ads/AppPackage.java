/*
 * Stand-in for the ads SDK's naming of the app a failure is recorded for: its package name.
 */
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class AppPackage {
    public static String nameOf(Context context) {
        return context.getPackageName();
    }
}
