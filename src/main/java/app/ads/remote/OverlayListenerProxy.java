package app.ads.remote;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.internal.ads.bi;
import com.google.android.gms.internal.ads.zh;

/**
 * Sends VideoListener callbacks as codes 1 to 5; only onEvent (code 1) carries an argument.
 */
public final class OverlayListenerProxy extends zh implements VideoListener {

    OverlayListenerProxy(IBinder binder) {
        super(binder, "Liteapks");
    }

    @Override
    public final void onComplete() {
        H0(5, H());
    }

    @Override
    public final void onClose() {
        H0(4, H());
    }

    @Override
    public final void onShow() {
        H0(3, H());
    }

    @Override
    public final void onLoad() {
        H0(2, H());
    }

    @Override
    public final void onEvent(OverlayEvent event) {
        Parcel parcel = H();
        bi.e(parcel, event);
        H0(1, parcel);
    }
}
