/*
 * Obtains an AdLoaderBuilder through a remote creator. createAdLoaderBuilder wraps the context,
 * asks the creator service for a builder binder, and turns that binder into a local object or a
 * proxy. A null binder, a RemoteException or a RemoteCreatorException all produce null, and the
 * exceptions are logged first, so callers must handle a null builder.
 */
package app.ads.remote;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.dynamic.RemoteCreator;
import com.google.android.gms.internal.ads.AdsLog;
import com.google.android.gms.internal.ads.MediationAdapter;

public final class AdLoaderBuilderFactory extends RemoteCreator {

    public AdLoaderBuilderFactory() {
        super("Liteapks");
    }

    @Override
    protected final Object getRemoteCreator(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface localInterface = binder.queryLocalInterface("Liteapks");
        return localInterface instanceof AdLoaderBuilderService ? localInterface : new AdLoaderBuilderService(binder);
    }

    public final AdLoaderBuilder createAdLoaderBuilder(Context context, String adUnitId, MediationAdapter adapter) {
        try {
            IObjectWrapper wrapper = ObjectWrapper.wrap(context);
            // The cast relies on getRemoteCreatorInstance returning the object produced by
            // getRemoteCreator above.
            IBinder builderBinder = ((AdLoaderBuilderService) getRemoteCreatorInstance(context)).newAdLoaderBuilder(wrapper, adUnitId, adapter, 223712000);
            if (builderBinder == null) {
                return null;
            }
            IInterface localInterface = builderBinder.queryLocalInterface("Liteapks");
            // This makes the same choice between a local object and a proxy, now for the builder
            // binder itself.
            return localInterface instanceof AdLoaderBuilder ? (AdLoaderBuilder) localInterface : new AdLoaderBuilderProxy(builderBinder);
        } catch (RemoteException | RemoteCreator.RemoteCreatorException e) {
            AdsLog.warn("Could not create remote builder for AdLoader.", e);
            return null;
        }
    }
}
