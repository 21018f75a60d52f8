/*
 * Asks a remote IdentityService for two strings, each through its own transaction with no
 * arguments, reading the reply once and recycling it before returning.
 */
package app.ads.remote;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.internal.ads.BaseProxy;

/**
 * Client for IdentityService. Codes 1 and 2 must match IdentityStub.dispatchTransaction, which
 * answers each with a single string.
 */
public final class IdentityProxy extends BaseProxy implements IdentityService
{
    IdentityProxy(IBinder binder)
    {
        // Same descriptor that IdentityStub passes to BaseStub.
        super(binder, "Liteapks");
    }

    @Override
    public final String getName() {
        Parcel reply = transactAndReadException(1, obtainAndWriteInterfaceToken());
        // A null string written by the stub comes back as null here.
        String readString = reply.readString();
        reply.recycle();
        return readString;
    }

    @Override
    public final String getSignature() {
        Parcel reply = transactAndReadException(2, obtainAndWriteInterfaceToken());
        String readString = reply.readString();
        reply.recycle();
        return readString;
    }
}
