/*
 * Stand-in for the ads SDK's lookup of an InspectorListener behind a binder: the object in this
 * process, else one that carries the binder on.
 */
package com.google.android.gms.internal.ads;

import android.os.IBinder;

public final class InspectorListenerStub {
    public static InspectorListener asInterface(IBinder binder) {
        return Codecs.localOrRemote(binder, InspectorListener.class, () -> binder);
    }
}
