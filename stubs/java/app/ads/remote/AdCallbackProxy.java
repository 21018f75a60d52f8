/*
 * Stand-in for the ads SDK's remote ad request callback: holds its binder; no member is called.
 */
package app.ads.remote;

import android.os.IBinder;

import com.google.android.gms.internal.ads.BaseProxy;

public final class AdCallbackProxy extends BaseProxy implements AdCallback {

    AdCallbackProxy(IBinder binder) {
        super(binder, "Liteapks");
    }
}
