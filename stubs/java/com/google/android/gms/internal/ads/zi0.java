/*
 * Stand-in for the ads SDK's callback of an ad request, called with a status code.
 */
package com.google.android.gms.internal.ads;

import android.os.IInterface;
import android.os.RemoteException;

public interface zi0 extends IInterface {
    void C(int code) throws RemoteException;
}
