package app.ads.remote;

import android.os.IBinder;

import com.google.android.gms.internal.ads.zh;

/**
 * Adds no methods; it only binds the shared "Liteapks" descriptor.
 */
public final class BinderProxyBase extends zh {

    BinderProxyBase(IBinder binder) {
        super(binder, "Liteapks");
    }
}
