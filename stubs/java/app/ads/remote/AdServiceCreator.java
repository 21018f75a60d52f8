/*
 * Stand-in for the ads SDK's remote creator of ad services (AdServiceCreatorConverter): holds its binder; no member is called.
 */
package app.ads.remote;

import android.os.IBinder;

import com.google.android.gms.internal.ads.BaseProxy;

public final class AdServiceCreator extends BaseProxy {

    AdServiceCreator(IBinder binder) {
        super(binder, "Liteapks");
    }
}
