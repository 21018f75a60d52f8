/*
 * Stand-in for the ads SDK's lookup of a t00 behind a binder: the object in this process, else one
 * that carries the binder on.
 */
package com.google.android.gms.internal.ads;

import android.os.IBinder;

public final class s00 {
    public static t00 N5(IBinder binder) {
        return Codecs.localOrRemote(binder, t00.class, () -> binder);
    }
}
