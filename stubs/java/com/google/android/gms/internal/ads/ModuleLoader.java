/*
 * Stand-in for the ads SDK's module loader. No ads module is installed here, so every load fails.
 */
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.os.IBinder;

public final class ModuleLoader {
    public static Object load(Context context, String module, BinderConverter<IBinder> converter) throws ModuleLoadException {
        throw new ModuleLoadException("No ads module here: " + module);
    }
}
