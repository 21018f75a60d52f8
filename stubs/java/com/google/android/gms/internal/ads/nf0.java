/*
 * Stand-in for the ads SDK's lookup of the overlay module (of0) behind a binder. Only one in this
 * process is found; no remote module exists here.
 */
package com.google.android.gms.internal.ads;

import android.os.IBinder;

public final class nf0 {
    public static of0 asInterface(IBinder binder) {
        return Codecs.localOrRemote(binder, of0.class, null);
    }
}
