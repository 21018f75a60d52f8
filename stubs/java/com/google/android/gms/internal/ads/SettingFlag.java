/*
 * Stand-in for the ads SDK's setting flag, which holds only its default value.
 */
package com.google.android.gms.internal.ads;

public final class SettingFlag {
    public final Object defaultValue;

    public SettingFlag(Object defaultValue) {
        this.defaultValue = defaultValue;
    }
}
