/*
 * Stand-in for the ads SDK's remote native ad: holds its binder; no member is called.
 */
package app.ads.remote;

import android.os.IBinder;

import com.google.android.gms.internal.ads.BaseProxy;

public final class NativeAdProxy extends BaseProxy implements NativeAd {

    NativeAdProxy(IBinder binder) {
        super(binder, "Liteapks");
    }
}
