/*
 * Stand-in for the ads SDK's lookup of a RewardListener behind a binder: the object in this
 * process, else one that carries the binder on.
 */
package com.google.android.gms.internal.ads;

import android.os.IBinder;

public final class RewardListenerStub {
    public static RewardListener asInterface(IBinder binder) {
        return Codecs.localOrRemote(binder, RewardListener.class, () -> binder);
    }
}
