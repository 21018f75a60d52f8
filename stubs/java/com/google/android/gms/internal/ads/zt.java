/*
 * Stand-in for the ads SDK's lookup of a au behind a binder: the object in this process, else one
 * that carries the binder on.
 */
package com.google.android.gms.internal.ads;

import android.os.IBinder;

public final class zt {
    public static au N5(IBinder binder) {
        return Codecs.localOrRemote(binder, au.class, () -> binder);
    }
}
