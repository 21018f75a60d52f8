/*
 * Stand-in for the ads SDK's binder interface of a native ad listener (AdService.setNativeListener); no member is called.
 */
package app.ads.remote;

import android.os.IInterface;

public interface NativeAdListener extends IInterface {
}
