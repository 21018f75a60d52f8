/*
 * Stand-in for the ads SDK's broker of ad objects. Its local side makes no ad overlay (no ad is
 * shown here); a failure is logged and the app it happened for is kept.
 */
package app.ads.remote;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.internal.ads.AdOverlay;
import com.google.android.gms.internal.ads.AdsLog;

public final class ClientApiBroker {
    private String failedFor;

    static void logEvent(Context context, String event) {
        AdsLog.info(event + " for " + context.getPackageName());
    }

    static void markFailed(ClientApiBroker broker, String app) {
        broker.failedFor = app;
    }

    static ClientApiBroker getLogger(ClientApiBroker broker) {
        return broker;
    }

    static ClientApiBroker getLocalBroker(ClientApiBroker broker) {
        return broker;
    }

    void log(Throwable error, String where) {
        AdsLog.warn(where, error);
    }

    AdOverlay createOverlay(Activity activity) {
        return null;
    }
}
