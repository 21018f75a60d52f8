/*
 * Stand-in for the ads SDK's remote app event listener: holds its binder; no member is called.
 */
package app.ads.remote;

import android.os.IBinder;

import com.google.android.gms.internal.ads.zh;

public final class AppEventListenerProxy extends zh implements AppEventListener {

    AppEventListenerProxy(IBinder binder) {
        super(binder, "Liteapks");
    }
}
