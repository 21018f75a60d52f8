/*
 * Stand-in for the ads SDK's settings flags. No remote settings exist here: every flag keeps its
 * default, and OVERLAY_FROM_MODULE (the overlay through the module) is off.
 */
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class SettingFlags {
    public static final SettingFlag OVERLAY_FROM_MODULE = new SettingFlag(Boolean.FALSE);

    /** Loads the remote settings for the context; there are none here. */
    public static void load(Context context) {
    }
}
