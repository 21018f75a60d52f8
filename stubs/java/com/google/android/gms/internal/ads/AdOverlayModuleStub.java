/*
 * Stand-in for the ads SDK's lookup of the overlay module (AdOverlayModule) behind a binder. Only
 * one in this process is found; no remote module exists here.
 */
package com.google.android.gms.internal.ads;

import android.os.IBinder;

public final class AdOverlayModuleStub {
    public static AdOverlayModule asInterface(IBinder binder) {
        return Codecs.localOrRemote(binder, AdOverlayModule.class, null);
    }
}
