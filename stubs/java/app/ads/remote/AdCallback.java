/*
 * Stand-in for the ads SDK's binder interface of a callback of AdService.requestAd; no member is called.
 */
package app.ads.remote;

import android.os.IInterface;

public interface AdCallback extends IInterface {
}
