/*
 * Stand-in for the ads SDK's lookup of a uf0 behind a binder: the object in this process, else one
 * that carries the binder on.
 */
package com.google.android.gms.internal.ads;

import android.os.IBinder;

public final class tf0 {
    public static uf0 N5(IBinder binder) {
        return Codecs.localOrRemote(binder, uf0.class, () -> binder);
    }
}
