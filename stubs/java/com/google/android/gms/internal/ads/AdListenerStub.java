/*
 * Stand-in for the ads SDK's lookup of an AdListener behind a binder: the object in this process,
 * else one that carries the binder on.
 */
package com.google.android.gms.internal.ads;

import android.os.IBinder;

public final class AdListenerStub {
    public static AdListener asInterface(IBinder binder) {
        return Codecs.localOrRemote(binder, AdListener.class, () -> binder);
    }
}
