/*
 * A minimal proxy that pairs a binder with the shared descriptor and adds no methods of its own.
 */
package app.ads.remote;

import android.os.IBinder;

import com.google.android.gms.internal.ads.BaseProxy;

public final class BinderProxyBase extends BaseProxy {

    BinderProxyBase(IBinder binder) {
        super(binder, "Liteapks");
    }
}
