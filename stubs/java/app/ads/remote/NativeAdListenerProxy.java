/*
 * Stand-in for the ads SDK's remote native ad listener: holds its binder; no member is called.
 */
package app.ads.remote;

import android.os.IBinder;

import com.google.android.gms.internal.ads.BaseProxy;

public final class NativeAdListenerProxy extends BaseProxy implements NativeAdListener {

    NativeAdListenerProxy(IBinder binder) {
        super(binder, "Liteapks");
    }
}
