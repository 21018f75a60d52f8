/*
 * Produces an ad overlay for an activity by one of three routes. callRemote asks an AdCreator over
 * binder, callLocal builds the overlay in-process, and fallback logs an event and yields null.
 * callLocal chooses between a dynamically loaded module and the broker's local implementation
 * based on a setting flag. A module failure marks the app's package as failed in the broker, logs
 * the error and returns null.
 */
package app.ads.remote;

import android.app.Activity;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.ads.AdOverlay;
import com.google.android.gms.internal.ads.AdOverlayModule;
import com.google.android.gms.internal.ads.AdOverlayModuleStub;
import com.google.android.gms.internal.ads.AdOverlayStub;
import com.google.android.gms.internal.ads.AppPackage;
import com.google.android.gms.internal.ads.ModuleLoadException;
import com.google.android.gms.internal.ads.ModuleLoader;
import com.google.android.gms.internal.ads.SettingFlags;

final class OverlayCreateTask extends BrokerTask {
    final ClientApiBroker broker;
    final Activity activity;

    OverlayCreateTask(ClientApiBroker broker, Activity activity) {
        this.broker = broker;
        this.activity = activity;
    }

    @Override
    protected final Object fallback() {
        // Fallback always returns null after logging, so callers on this path get no overlay.
        ClientApiBroker.logEvent(this.activity, "ad_overlay");
        return null;
    }

    @Override
    public final Object callRemote(AdCreator adCreator) {
        // The activity itself is wrapped and passed to createOverlayAd, which is the factory the
        // stub reaches through code 8.
        return adCreator.createOverlayAd(ObjectWrapper.wrap(this.activity));
    }

    @Override
    public final Object callLocal() {
        AdOverlay overlay;
        // Loads this activity's settings before ConfigHolder reads the flag below.
        SettingFlags.load(this.activity);
        // The flag decides between the dynamically loaded module and the local broker.
        if ((Boolean) ConfigHolder.getInstance().getValue(SettingFlags.OVERLAY_FROM_MODULE)) {
            try {
                IObjectWrapper wrapper = ObjectWrapper.wrap(this.activity);
                // The loader adapts the module's binder into an AdOverlayModule through its
                // asInterface method.
                AdOverlayModule creator = (AdOverlayModule) ModuleLoader.load(this.activity, "Liteapks", AdOverlayModuleStub::asInterface);
                overlay = AdOverlayStub.asInterface(creator.createOverlay(wrapper));
            } catch (ModuleLoadException | RemoteException | NullPointerException e) {
                // The failure is recorded against this app's package name before the exception is
                // logged.
                ClientApiBroker.markFailed(this.broker, AppPackage.nameOf(this.activity.getApplicationContext()));
                ClientApiBroker.getLogger(this.broker).log(e, "ClientApiBroker.createAdOverlay");
                overlay = null;
            }
        } else {
            // No exception is caught on this branch, so any error from the local broker propagates
            // to the caller.
            overlay = ClientApiBroker.getLocalBroker(this.broker).createOverlay(this.activity);
        }
        return overlay;
    }
}
