package app.ads.remote;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.internal.ads.bi;
import com.google.android.gms.internal.ads.zh;

public final class ResultCallbackProxy extends zh implements ResultCallback {

    ResultCallbackProxy(IBinder binder) {
        super(binder, "Liteapks");
    }

    @Override
    public final void onResult(ResponseInfo responseInfo) {
        // Sent as code 1, the only code ResultCallbackStub accepts.
        Parcel parcel = H();
        bi.e(parcel, responseInfo);
        H0(1, parcel);
    }
}
