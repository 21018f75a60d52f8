/*
 * Stand-in for the ads SDK's local base of an interstitial ad manager (InterstitialAdManager): a
 * binder in this process with the members FallbackAdService fills in.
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

/**
 * Abstract in-process binder for an interstitial ad manager: the constructor registers the object
 * as its own local interface under a fixed descriptor, asBinder returns itself, and every ad
 * member is left to subclasses.
 */
public abstract class InterstitialAdManagerStub extends Binder implements InterstitialAdManager {

    public InterstitialAdManagerStub() {
        attachInterface(this, "Liteapks");
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    public abstract void setImmersiveMode(boolean immersiveMode);

    public abstract void show(IObjectWrapper activity);

    public abstract String getMediationAdapter();

    public abstract boolean isLoaded();

    public abstract void setFullScreenListener(ResultCallback callback);

    public abstract void show(IObjectWrapper activity, boolean immersiveMode);

    public abstract Bundle getExtras();

    public abstract void setOverlayListener(OverlayListener listener);

    public abstract InterstitialAdInfo getInfo();

    public abstract NativeAd getNativeAd();

    public abstract void loadAd(AdRequest request, AdLoadCallback callback);

    public abstract void setListener(InterstitialAdListener listener);

    public abstract void requestAd(AdRequest request, AdLoadCallback callback);

    public abstract void setEventListener(InterstitialAdEventListener listener);

    public abstract void setCallback(InterstitialAdCallback callback);
}
