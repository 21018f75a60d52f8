/*
 * Stand-in for the ads SDK's callback of an ad load, told the error code when the ad cannot load.
 */
package com.google.android.gms.internal.ads;

import android.os.IInterface;
import android.os.RemoteException;

public interface AdLoadCallback extends IInterface {
    void onAdFailedToLoad(int errorCode) throws RemoteException;
}
