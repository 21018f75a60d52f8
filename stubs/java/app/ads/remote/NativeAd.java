/*
 * Stand-in for the ads SDK's binder interface of a native ad (AdService.getNativeAd); no member is called.
 */
package app.ads.remote;

import android.os.IInterface;

public interface NativeAd extends IInterface {
}
