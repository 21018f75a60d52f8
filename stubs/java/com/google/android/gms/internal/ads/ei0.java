/*
 * Stand-in for the ads SDK's lookup of a fi0 behind a binder: the object in this process, else one
 * that carries the binder on.
 */
package com.google.android.gms.internal.ads;

import android.os.IBinder;

public final class ei0 {
    public static fi0 N5(IBinder binder) {
        return Codecs.localOrRemote(binder, fi0.class, () -> binder);
    }
}
