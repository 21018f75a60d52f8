/*
 * Stand-in for the ads SDK's remote ad loader builder: holds its binder; no member is called.
 */
package app.ads.remote;

import android.os.IBinder;

import com.google.android.gms.internal.ads.BaseProxy;

public final class AdLoaderBuilderProxy extends BaseProxy implements AdLoaderBuilder {

    AdLoaderBuilderProxy(IBinder binder) {
        super(binder, "Liteapks");
    }
}
