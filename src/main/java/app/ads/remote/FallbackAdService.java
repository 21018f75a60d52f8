/*
 * Stands in for an interstitial ad manager: every method is a no-op or returns a fixed empty
 * value, except the two load calls. loadAd and requestAd both log the same explanation and post a
 * RemoteCallRunnable to MainThread.HANDLER instead of calling the callback directly. isLoaded
 * always returns false, so callers that check it before show never see a loaded ad.
 */
package app.ads.remote;

import android.os.Bundle;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.ads.AdLoadCallback;
import com.google.android.gms.internal.ads.AdsLog;
import com.google.android.gms.internal.ads.InterstitialAdCallback;
import com.google.android.gms.internal.ads.InterstitialAdEventListener;
import com.google.android.gms.internal.ads.InterstitialAdInfo;
import com.google.android.gms.internal.ads.InterstitialAdListener;
import com.google.android.gms.internal.ads.InterstitialAdManagerStub;
import com.google.android.gms.internal.ads.MainThread;

public final class FallbackAdService
        extends InterstitialAdManagerStub
{


    /**
     * A null callback is accepted, since RemoteCallRunnable checks for null when it runs, so only
     * the log line remains.
     */
    private static void notifyUnsupported(AdLoadCallback callback)
    {
        AdsLog.info("This app is using a lightweight version of the Google Mobile Ads SDK that requires the latest Google Play services to be installed, but Google Play services is either missing or out of date.");
        MainThread.HANDLER.post(new RemoteCallRunnable(callback));
    }

    @Override
    public final void setImmersiveMode(boolean immersiveMode) {}

    @Override
    public final void show(IObjectWrapper activity)
    {
    }

    @Override
    public final String getMediationAdapter()
    {
        // An empty string here and a new empty Bundle in getExtras(), rather than null.
        return "";
    }

    @Override
    public final boolean isLoaded()
    {
        return false;
    }

    @Override
    public final void setFullScreenListener(ResultCallback callback) {
    }

    @Override
    public final void show(IObjectWrapper activity, boolean immersiveMode)
    {
    }

    @Override
    public final Bundle getExtras() {
        return new Bundle();
    }

    @Override
    public final void setOverlayListener(OverlayListener listener)
    {
    }

    @Override
    public final InterstitialAdInfo getInfo()
    {
        // Both getInfo() and getNativeAd() always return null.
        return null;
    }

    @Override
    public final NativeAd getNativeAd()
    {
        return null;
    }

    @Override
    public final void loadAd(AdRequest adRequest, AdLoadCallback callback) {
        // No ad is ever requested; the failure reaches the callback as error code 1.
        notifyUnsupported(callback);
    }

    @Override
    public final void setListener(InterstitialAdListener listener)
    {
    }

    @Override
    public final void requestAd(AdRequest request, AdLoadCallback callback) {
        notifyUnsupported(callback);
    }

    @Override
    public final void setEventListener(InterstitialAdEventListener listener)
    {
    }

    @Override
    public final void setCallback(InterstitialAdCallback callback)
    {
    }
}
