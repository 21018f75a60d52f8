/*
 * Stand-in for the ads SDK's settings flags. No remote settings exist here: every flag keeps its
 * default, and I8 (the overlay through the module) is off.
 */
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class xz {
    public static final oz I8 = new oz(Boolean.FALSE);

    /** Loads the remote settings for the context; there are none here. */
    public static void c(Context context) {
    }
}
