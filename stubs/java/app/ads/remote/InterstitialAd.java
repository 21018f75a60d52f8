/*
 * Stand-in for the ads SDK's binder interface of an interstitial ad's overlay, served by
 * OverlayEventStub and called through OverlayEventProxy.
 */
package app.ads.remote;

import android.os.IInterface;

public interface InterstitialAd extends IInterface {
    void start();

    void setOrientation(int orientation);

    void pause();

    void stop();

    void destroy();

    void resume();

    void restart();

    void setEvent(OverlayEvent event);

    void close();
}
