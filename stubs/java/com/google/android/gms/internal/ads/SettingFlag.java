/*
 * Stand-in for the ads SDK's setting flag: a key with its default value.
 */
package com.google.android.gms.internal.ads;

public final class SettingFlag {
    public final Object defaultValue;

    public SettingFlag(Object defaultValue) {
        this.defaultValue = defaultValue;
    }
}
