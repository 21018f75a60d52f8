package util;

import android.content.Context;
import android.net.wifi.WifiManager;

/**
 * Small helpers that the screens and the connections share.
 */
public final class AppUtils {
    private AppUtils() {
    }

    /** Pauses the calling thread; an interrupt ends the pause early. */
    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException ignored) {
        }
    }

    public static boolean isWifiEnabled(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager != null && wifiManager.isWifiEnabled();
    }
}
