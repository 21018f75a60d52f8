package app.ads.remote;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.ads.bi;
import com.google.android.gms.internal.ads.zh;

public final class ScriptLoaderProxy extends zh implements ScriptLoader {

    ScriptLoaderProxy(IBinder binder) {
        super(binder, "Liteapks");
    }

    @Override
    public final void loadScript(String script, IObjectWrapper wrapper, IObjectWrapper wrapper2) {
        Parcel parcel = H();
        parcel.writeString(script);
        bi.g(parcel, wrapper);
        bi.g(parcel, wrapper2);
        H0(1, parcel);
    }
}
