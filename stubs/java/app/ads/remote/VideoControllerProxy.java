/*
 * Stand-in for the ads SDK's remote video controller: holds its binder; no member is called.
 */
package app.ads.remote;

import android.os.IBinder;

import com.google.android.gms.internal.ads.BaseProxy;

public final class VideoControllerProxy extends BaseProxy implements VideoController {

    VideoControllerProxy(IBinder binder) {
        super(binder, "Liteapks");
    }
}
