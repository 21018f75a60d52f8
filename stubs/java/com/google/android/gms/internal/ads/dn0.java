/*
 * Stand-in for the ads SDK's module loader. No ads module is installed here, so every load fails.
 */
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.os.IBinder;

public final class dn0 {
    public static Object b(Context context, String module, bn0<IBinder> converter) throws cn0 {
        throw new cn0("No ads module here: " + module);
    }
}
