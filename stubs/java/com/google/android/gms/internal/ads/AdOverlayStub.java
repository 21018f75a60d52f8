/*
 * Stand-in for the ads SDK's lookup of an AdOverlay behind a binder: the object in this process,
 * else one that carries the binder on.
 */
package com.google.android.gms.internal.ads;

import android.os.IBinder;

public final class AdOverlayStub {
    public static AdOverlay asInterface(IBinder binder) {
        return Codecs.localOrRemote(binder, AdOverlay.class, () -> binder);
    }
}
