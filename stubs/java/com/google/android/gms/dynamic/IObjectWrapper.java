/*
 * Stand-in for the ads SDK's wrapper of an object passed through a binder; Stub is the binder of
 * every wrapper.
 */
package com.google.android.gms.dynamic;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

import com.google.android.gms.internal.ads.Codecs;

public interface IObjectWrapper extends IInterface {

    abstract class Stub extends Binder implements IObjectWrapper {
        public Stub() {
            attachInterface(this, "Liteapks");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /** The wrapper in this process, or one that carries a remote binder on. */
        public static IObjectWrapper asInterface(IBinder binder) {
            return Codecs.localOrRemote(binder, IObjectWrapper.class, () -> binder);
        }
    }
}
