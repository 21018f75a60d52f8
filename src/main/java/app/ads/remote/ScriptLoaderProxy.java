/*
 * Forwards loadScript over a binder as transaction 1. The payload is the script string followed by
 * the two wrappers as strong binders, in that order, so the receiving side must read them the same
 * way.
 */
package app.ads.remote;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.ads.BaseProxy;
import com.google.android.gms.internal.ads.Codecs;

public final class ScriptLoaderProxy extends BaseProxy implements ScriptLoader {

    ScriptLoaderProxy(IBinder binder) {
        super(binder, "Liteapks");
    }

    @Override
    public final void loadScript(String script, IObjectWrapper wrapper, IObjectWrapper wrapper2) {
        Parcel parcel = obtainAndWriteInterfaceToken();
        parcel.writeString(script);
        Codecs.writeStrongBinder(parcel, wrapper);
        Codecs.writeStrongBinder(parcel, wrapper2);
        transactAndReadExceptionReturnVoid(1, parcel);
    }
}
