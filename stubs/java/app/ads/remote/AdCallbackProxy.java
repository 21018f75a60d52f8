/*
 * Stand-in for the ads SDK's remote ad request callback: holds its binder; no member is called.
 */
package app.ads.remote;

import android.os.IBinder;

import com.google.android.gms.internal.ads.zh;

public final class AdCallbackProxy extends zh implements AdCallback {

    AdCallbackProxy(IBinder binder) {
        super(binder, "Liteapks");
    }
}
