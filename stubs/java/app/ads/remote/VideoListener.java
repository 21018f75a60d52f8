/*
 * Stand-in for the ads SDK's binder interface of a video listener, called through
 * OverlayListenerProxy.
 */
package app.ads.remote;

import android.os.IInterface;

public interface VideoListener extends IInterface {
    void onEvent(OverlayEvent event);

    void onLoad();

    void onShow();

    void onClose();

    void onComplete();
}
