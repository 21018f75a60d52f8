/*
 * Stand-in for the ads SDK's holder of setting flags. No remote settings exist here, so each flag
 * has its default value.
 */
package app.ads.remote;

import com.google.android.gms.internal.ads.SettingFlag;

public final class ConfigHolder {
    private static final ConfigHolder INSTANCE = new ConfigHolder();

    public static ConfigHolder getInstance() {
        return INSTANCE;
    }

    public Object getValue(SettingFlag flag) {
        return flag.defaultValue;
    }
}
