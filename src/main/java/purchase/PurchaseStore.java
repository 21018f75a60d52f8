/*
 * Persists purchase flags and the saved servers in one private preferences file, reached through a
 * single lazily created instance. Flags sit under per-product keys, while all servers live as one
 * JSON array under a single key, so every server change loads the whole list, edits it in memory
 * and writes all of it back.
 */
package purchase;

import android.content.Context;
import android.content.SharedPreferences;

import com.bellarex.shockpad.enumeration.ConnectionType;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import json.JsonConverter;
import model.Device;

/**
 * Keeps the purchase flags and the saved servers in one private SharedPreferences file, so that
 * every screen and every later start sees the same values.
 */
public class PurchaseStore {

    private static final String STORE_FILE = "PURCHASE_STORE";

    /**
     * For example, the product id "remove_ads" is stored under the key "PURCHASED_remove_ads"; an
     * id that was never set reads as false.
     */
    private static final String PURCHASED_PREFIX = "PURCHASED_", SAVED_SERVERS = "SAVED_SERVERS";

    private static PurchaseStore storeInstance;

    private final SharedPreferences preferences;

    private final JsonConverter gson = new JsonConverter();

    private PurchaseStore(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static synchronized PurchaseStore getInstance(Context context) {
        if (storeInstance == null) {
            // Uses the application context, so the long-lived instance is not tied to the activity
            // that first asked for it.
            storeInstance = new PurchaseStore(context.getApplicationContext().getSharedPreferences(STORE_FILE, Context.MODE_PRIVATE));
        }
        return storeInstance;
    }

    public boolean isPurchased(String sku) {
        return preferences.getBoolean(PURCHASED_PREFIX + sku, false);
    }

    public void setPurchased(String sku, boolean purchased) {
        preferences.edit().putBoolean(PURCHASED_PREFIX + sku, purchased).apply();
    }

    /**
     * Returns the saved servers of the given connection type, in the order they were saved.
     */
    public List<Device> getDevices(ConnectionType type) {
        List<Device> devices = new ArrayList<>();
        for (Device device : loadDevices()) {
            if (device.getType() == type) {
                devices.add(device);
            }
        }
        return devices;
    }

    public void saveDevice(Device device) {
        List<Device> devices = loadDevices();
        // Appends without looking for an existing entry, so saving one server twice leaves two
        // entries.
        devices.add(device);
        storeDevices(devices);
    }

    /**
     * Removes every saved server with this address.
     */
    public void deleteDevice(String address) {
        List<Device> devices = loadDevices();
        // Matches on address only, so entries of any connection type with that address are
        // removed.
        devices.removeIf(device -> device.getAddress().equals(address));
        storeDevices(devices);
    }

    private List<Device> loadDevices() {
        // With nothing stored, the default empty string parses to null, and the next line turns
        // that into an empty list; the anonymous TypeToken keeps the List<Device> element type for
        // Gson.
        List<Device> devices = gson.fromJson(preferences.getString(SAVED_SERVERS, ""), new TypeToken<List<Device>>() {
        }.getType());
        return devices == null ? new ArrayList<>() : devices;
    }

    private void storeDevices(List<Device> devices) {
        preferences.edit().putString(SAVED_SERVERS, gson.toJson(devices)).apply();
    }
}
