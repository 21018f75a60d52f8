package app.ads.remote;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.internal.ads.bi;
import com.google.android.gms.internal.ads.zh;

/**
 * Sends InterstitialAd calls as transaction codes 1 to 9. Each code must stay in step with
 * OverlayEventStub's numbering.
 */
public final class OverlayEventProxy extends zh implements InterstitialAd {

    OverlayEventProxy(IBinder binder) {
        super(binder, "Liteapks");
    }

    @Override
    public final void setOrientation(int orientation) {
        Parcel parcel = H();
        parcel.writeInt(orientation);
        H0(2, parcel);
    }

    @Override
    public final void resume() {
        H0(6, H());
    }

    @Override
    public final void pause() {
        H0(3, H());
    }

    @Override
    public final void start() {
        H0(1, H());
    }

    @Override
    public final void restart() {
        H0(7, H());
    }

    @Override
    public final void stop() {
        H0(4, H());
    }

    @Override
    public final void destroy() {
        H0(5, H());
    }

    @Override
    public final void close() {
        H0(9, H());
    }

    /**
     * Besides the orientation int, the event is the only argument sent.
     */
    @Override
    public final void setEvent(OverlayEvent event) {
        Parcel parcel = H();
        bi.e(parcel, event);
        H0(8, parcel);
    }
}
