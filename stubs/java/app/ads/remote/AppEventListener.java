/*
 * Stand-in for the ads SDK's binder interface of a app event listener (AdService.setAppListener, getBannerAd); no member is called.
 */
package app.ads.remote;

import android.os.IInterface;

public interface AppEventListener extends IInterface {
}
