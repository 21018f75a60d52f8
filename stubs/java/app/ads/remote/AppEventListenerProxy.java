/*
 * Stand-in for the ads SDK's remote app event listener: holds its binder; no member is called.
 */
package app.ads.remote;

import android.os.IBinder;

import com.google.android.gms.internal.ads.BaseProxy;

public final class AppEventListenerProxy extends BaseProxy implements AppEventListener {

    AppEventListenerProxy(IBinder binder) {
        super(binder, "Liteapks");
    }
}
