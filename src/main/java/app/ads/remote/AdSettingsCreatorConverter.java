/*
 * Converts a raw binder into an AdSettingsCreator. It returns null for null input, returns the
 * in-process instance when queryLocalInterface finds one, and otherwise wraps the binder in a new
 * AdSettingsCreator.
 */
package app.ads.remote;

import android.os.IBinder;
import android.os.IInterface;

import com.google.android.gms.internal.ads.BinderConverter;

public final class AdSettingsCreatorConverter implements BinderConverter {
    public static final AdSettingsCreatorConverter INSTANCE = new AdSettingsCreatorConverter();

    private AdSettingsCreatorConverter() {
    }

    @Override
    public final Object convert(Object obj) {
        if (obj == null) {
            return null;
        }
        // Any non-null argument that is not an IBinder makes this cast throw ClassCastException.
        IBinder binder = (IBinder) obj;
        IInterface localInterface = binder.queryLocalInterface("Liteapks");
        return localInterface instanceof AdSettingsCreator ? localInterface : new AdSettingsCreator(binder);
    }
}
