/*
 * Stand-in for the ads SDK's lookup of a ac0 behind a binder: the object in this process, else one
 * that carries the binder on.
 */
package com.google.android.gms.internal.ads;

import android.os.IBinder;

public final class zb0 {
    public static ac0 N5(IBinder binder) {
        return Codecs.localOrRemote(binder, ac0.class, () -> binder);
    }
}
