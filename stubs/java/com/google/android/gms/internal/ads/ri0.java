/*
 * Stand-in for the ads SDK's local base of an interstitial ad manager (si0): a binder in this
 * process with the members FallbackAdService fills in.
 */
package com.google.android.gms.internal.ads;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

import com.google.android.gms.dynamic.IObjectWrapper;

import app.ads.remote.AdRequest;
import app.ads.remote.NativeAd;
import app.ads.remote.OverlayListener;
import app.ads.remote.ResultCallback;

public abstract class ri0 extends Binder implements si0 {

    public ri0() {
        attachInterface(this, "Liteapks");
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    public abstract void v0(boolean value);

    public abstract void f0(IObjectWrapper wrapper);

    public abstract String b();

    public abstract boolean n();

    public abstract void Y2(ResultCallback callback);

    public abstract void x3(IObjectWrapper wrapper, boolean value);

    public abstract Bundle a();

    public abstract void f1(OverlayListener listener);

    public abstract pi0 f();

    public abstract NativeAd c();

    public abstract void Q0(AdRequest request, zi0 callback);

    public abstract void v1(vi0 listener);

    public abstract void z1(AdRequest request, zi0 callback);

    public abstract void u1(hj0 listener);

    public abstract void M0(aj0 listener);
}
