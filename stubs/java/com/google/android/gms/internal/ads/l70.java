/*
 * Stand-in for the ads SDK's lookup of a m70 behind a binder: the object in this process, else one
 * that carries the binder on.
 */
package com.google.android.gms.internal.ads;

import android.os.IBinder;

public final class l70 {
    public static m70 N5(IBinder binder) {
        return Codecs.localOrRemote(binder, m70.class, () -> binder);
    }
}
