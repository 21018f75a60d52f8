/*
 * Stand-in for the ads SDK's remote service that makes ad loader builders. It sends AdCreator's
 * code 3, the call AdCreatorStub reads with these arguments in this order, and returns the binder
 * of the builder it replies with.
 */
package app.ads.remote;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.ads.BaseProxy;
import com.google.android.gms.internal.ads.Codecs;
import com.google.android.gms.internal.ads.MediationAdapter;

public final class AdLoaderBuilderService extends BaseProxy {

    AdLoaderBuilderService(IBinder binder) {
        super(binder, "Liteapks");
    }

    public IBinder newAdLoaderBuilder(IObjectWrapper wrapper, String adUnitId, MediationAdapter adapter, int version) throws RemoteException {
        Parcel data = obtainAndWriteInterfaceToken();
        Codecs.writeStrongBinder(data, wrapper);
        data.writeString(adUnitId);
        Codecs.writeStrongBinder(data, adapter);
        data.writeInt(version);
        Parcel reply = transactAndReadException(3, data);
        IBinder builder = reply.readStrongBinder();
        reply.recycle();
        return builder;
    }
}
