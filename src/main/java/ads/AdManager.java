package ads;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;

import v1.a_2;
import v1.b_2;

/**
 * The app's one way to the ads SDK: builds requests and loads full-screen ads.
 */
public class AdManager {

    private static final String APP_OPEN_AD_UNIT = "app-open";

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
     * Loads an ad shown when a screen opens; the result reaches the callback on the main thread.
     */
    public void loadAppOpenAd(Activity activity, b_2 callback) {
        a_2.load(activity, APP_OPEN_AD_UNIT, buildAdRequest(), callback);
    }
}
