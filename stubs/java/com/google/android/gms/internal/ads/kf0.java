/*
 * Stand-in for the ads SDK's lookup of a lf0 behind a binder: the object in this process, else one
 * that carries the binder on.
 */
package com.google.android.gms.internal.ads;

import android.os.IBinder;

public final class kf0 {
    public static lf0 N5(IBinder binder) {
        return Codecs.localOrRemote(binder, lf0.class, () -> binder);
    }
}
