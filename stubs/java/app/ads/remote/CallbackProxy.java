/*
 * Stand-in for the ads SDK's remote AdService callback: holds its binder; no member is called.
 */
package app.ads.remote;

import android.os.IBinder;

import com.google.android.gms.internal.ads.zh;

public final class CallbackProxy extends zh implements Callback {

    CallbackProxy(IBinder binder) {
        super(binder, "Liteapks");
    }
}
