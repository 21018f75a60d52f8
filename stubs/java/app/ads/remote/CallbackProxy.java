/*
 * Stand-in for the ads SDK's remote AdService callback: holds its binder; no member is called.
 */
package app.ads.remote;

import android.os.IBinder;

import com.google.android.gms.internal.ads.BaseProxy;

public final class CallbackProxy extends BaseProxy implements Callback {

    CallbackProxy(IBinder binder) {
        super(binder, "Liteapks");
    }
}
