/*
 * Stand-in for the ads SDK's remote creator of ad settings (AdSettingsCreatorConverter): holds its binder; no member is called.
 */
package app.ads.remote;

import android.os.IBinder;

import com.google.android.gms.internal.ads.BaseProxy;

public final class AdSettingsCreator extends BaseProxy {

    AdSettingsCreator(IBinder binder) {
        super(binder, "Liteapks");
    }
}
