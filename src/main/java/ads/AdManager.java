package ads;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;

/**
 * The app's one way to the ads SDK: builds requests and loads full-screen ads.
 */
public class AdManager {

    private static final String INTERSTITIAL_AD_UNIT = "interstitial";

    /** Hears the reward of a rewarded ad that was watched to its end. */
    public interface RewardListener {
        void onReward(RewardItem reward);
    }

    private static AdManager managerInstance;

    private AdManager() {
    }

    public static synchronized AdManager getInstance() {
        if (managerInstance == null) {
            managerInstance = new AdManager();
        }
        return managerInstance;
    }

    public AdRequest buildAdRequest() {
        return new AdRequest();
    }

    /**
     * Preloads the rewarded ad whose screen events reach the callback. The ads SDK here serves no
     * rewarded ads, so none loads and the callback is never called.
     */
    public void loadAd(Activity activity, FullScreenContentCallback contentCallback) {
    }

    /** Shows the preloaded rewarded ad; false when there is none (see loadAd), as here always. */
    public boolean showRewardedAd(Activity activity, RewardListener listener) {
        return false;
    }

    /** Loads an interstitial ad; the result reaches the callback on the main thread. */
    public void requestAd(Activity activity, InterstitialAdLoadCallback callback) {
        InterstitialAd.load(activity, INTERSTITIAL_AD_UNIT, buildAdRequest(), callback);
    }
}
