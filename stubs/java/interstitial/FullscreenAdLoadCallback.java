/*
 * Stand-in for the ads SDK's full-screen ad load callback, under the names HomeActivity uses. It is
 * the same thing as InterstitialAdLoadCallback, so ads.AdManager loads with it: the load's
 * failure reaches onLoadFailed on the main thread. No ad ever loads, so onLoaded is never called.
 */
package interstitial;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import ads.AdLoadError;

public abstract class FullscreenAdLoadCallback extends InterstitialAdLoadCallback {
    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        onLoadFailed(new AdLoadError(error.getCode(), error.getMessage()));
    }

    public void onLoadFailed(AdLoadError error) {
    }

    public void onLoaded(FullscreenAd ad) {
    }
}
