package util;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.bellarex.shockpad.customization.DragSurfaceLayout;
import com.bellarex.shockpad.enumeration.PermissionRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import purchase.PurchaseStore;

/**
 * Small helpers that the screens and the connections share.
 */
public final class AppUtils {

    /** The in-app product that removes the ads. */
    private static final String REMOVE_ADS_SKU = "remove_ads";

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

    /** The app's in-app products, as the store knows them. */
    public static List<String> getSkus() {
        return Collections.singletonList(REMOVE_ADS_SKU);
    }

    public static boolean isAdsRemoved(PurchaseStore store) {
        return store.isPurchased(REMOVE_ADS_SKU);
    }

    /** Shows a short toast on a background of the given colour. */
    public static void showMessage(Activity activity, String message, int color) {
        TextView view = new TextView(activity);
        view.setText(message);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(color);
        int padding = dpToPx(activity, 12);
        view.setPadding(padding, padding, padding, padding);
        Toast toast = new Toast(activity);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static boolean isBluetoothDisabled(Activity activity) {
        BluetoothManager manager = (BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
        return adapter == null || !adapter.isEnabled();
    }

    /**
     * Asks for the permissions a Bluetooth search needs; once they are held, asks the user to turn
     * Bluetooth on. The permission answer reaches the activity under BLUETOOTH_PERMISSIONS_REQUEST.
     */
    public static void requestEnableBluetooth(Activity activity) {
        List<String> missing = new ArrayList<>();
        for (String permission : getBluetoothPermissions()) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            activity.requestPermissions(missing.toArray(new String[0]), PermissionRequest.BLUETOOTH_PERMISSIONS_REQUEST.ordinal());
        } else if (isBluetoothDisabled(activity)) {
            activity.startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
        }
    }

    private static String[] getBluetoothPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT};
        }
        return new String[]{Manifest.permission.ACCESS_COARSE_LOCATION};
    }

    /**
     * The size of a button's face inside its frame (menu, PS and trigger buttons), so that the
     * gamepad and the editor's preview agree.
     */
    public static float getContentSize(int frameSize) {
        return frameSize * 0.7f;
    }

    /** The factor that scales a reference drawable to a screen of this smallest width. */
    public static float getScaleFactor(int smallestScreenWidthDp) {
        return smallestScreenWidthDp / 360f;
    }

    /** True when the device has a network connection. */
    @SuppressWarnings("deprecation")
    public static boolean hasInternetConnection(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    /** Opens the system settings. */
    public static void openSettings(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
    }

    /** Reads a dimension resource written as a plain float (format="float"). */
    public static float getFloatDimension(Context context, int id) {
        TypedValue value = new TypedValue();
        context.getResources().getValue(id, value, true);
        return value.getFloat();
    }

    public static boolean hasAccelerometer(Context context) {
        android.hardware.SensorManager sensorManager =
                (android.hardware.SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        return sensorManager != null
                && sensorManager.getDefaultSensor(android.hardware.Sensor.TYPE_ACCELEROMETER) != null;
    }

    /**
     * Accelerometer values (x, y, z of the device's natural orientation) turned into the axes of
     * the display at the given Surface rotation.
     */
    public static float[] rotateToDisplay(int displayRotation, float[] values) {
        float x = values[0];
        float y = values[1];
        switch (displayRotation) {
            case android.view.Surface.ROTATION_90:
                values[0] = -y;
                values[1] = x;
                break;
            case android.view.Surface.ROTATION_180:
                values[0] = -x;
                values[1] = -y;
                break;
            case android.view.Surface.ROTATION_270:
                values[0] = y;
                values[1] = -x;
                break;
        }
        return values;
    }

    /** One low-pass step: previous + alpha * (input - previous); the input itself the first time. */
    public static float[] lowPass(float[] input, float[] previous, float alpha) {
        if (previous == null) {
            return input;
        }
        for (int i = 0; i < input.length; i++) {
            previous[i] = previous[i] + alpha * (input[i] - previous[i]);
        }
        return previous;
    }

    /** The whole display in pixels, system bars included (the editor and the gamepad run fullscreen). */
    public static Point getScreenSize(Context context) {
        Point size = new Point();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealSize(size);
        return size;
    }

    /** The view's laid-out edges in its parent, the coordinates its margins are given in. */
    public static Rect getViewRect(View view) {
        return new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
    }

    /** The edges a draggable view reports for itself. */
    public static Rect getDraggableBounds(DragSurfaceLayout.DraggableView view) {
        return new Rect(view.getLeftOfView(), view.getTopOfView(), view.getRightOfView(), view.getBottomOfView());
    }
}
