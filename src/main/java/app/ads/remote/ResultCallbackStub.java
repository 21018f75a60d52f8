/*
 * Receiving side of ResultCallback. asInterface turns a binder into either the local
 * implementation or a ResultCallbackProxy, and dispatchTransaction decodes transaction 1 into a
 * call to onResult.
 */
package app.ads.remote;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.google.android.gms.internal.ads.BaseStub;
import com.google.android.gms.internal.ads.Codecs;

public abstract class ResultCallbackStub extends BaseStub implements ResultCallback {

    public static ResultCallback asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        // For a binder that lives in this process, queryLocalInterface returns the object itself,
        // so calls on it skip parceling.
        IInterface localInterface = binder.queryLocalInterface("Liteapks");
        return localInterface instanceof ResultCallback ? (ResultCallback) localInterface : new ResultCallbackProxy(binder);
    }

    public ResultCallbackStub() {
        super("Liteapks");
    }

    @Override
    protected final boolean dispatchTransaction(int code, Parcel parcel, Parcel reply, int flags) {
        // Any code other than 1 returns false without touching reply.
        if (code != 1) {
            return false;
        }
        ResponseInfo responseInfo = Codecs.createParcelable(parcel, ResponseInfo.CREATOR);
        // This rejects a parcel that still holds bytes after the ResponseInfo.
        Codecs.enforceNoDataAvail(parcel);
        onResult(responseInfo);
        reply.writeNoException();
        return true;
    }
}
