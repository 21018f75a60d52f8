/*
 * Stand-in for the ads SDK's lookup of a xf0 behind a binder: the object in this process, else one
 * that carries the binder on.
 */
package com.google.android.gms.internal.ads;

import android.os.IBinder;

public final class wf0 {
    public static xf0 N5(IBinder binder) {
        return Codecs.localOrRemote(binder, xf0.class, () -> binder);
    }
}
