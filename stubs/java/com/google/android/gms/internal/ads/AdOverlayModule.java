/*
 * Stand-in for the ads SDK's overlay module: makes the binder of an overlay for a wrapped activity.
 */
package com.google.android.gms.internal.ads;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface AdOverlayModule extends IInterface {
    IBinder createOverlay(IObjectWrapper activity) throws RemoteException;
}
