/*
 * Checks that connection settings and a named layout profile written through PreferenceManager
 * survive a rebuild of the singleton. loadAgain clears the static instance by reflection and calls
 * getInstance, so the second instance starts from the settings file, not from memory. describe
 * turns each component into one string of type, position and size, so profiles compare by content
 * rather than by object identity.
 */
package com.bellarex.shockpad.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.bellarex.shockpad.enumeration.ConnectionType;
import com.bellarex.shockpad.enumeration.GamepadComponentType;

import model.GamepadComponentProfile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PreferenceManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** A new instance, as at the app's next start: it loads every setting from the settings file. */
    private PreferenceManager loadAgain() throws Exception {
        // Reflection reaches the static instance; setting it to null forces getInstance to build a
        // new manager.
        Field instance = PreferenceManager.class.getDeclaredField("managerInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        return PreferenceManager.getInstance(context);
    }

    private static List<String> describe(List<GamepadComponentProfile> components) {
        List<String> described = new ArrayList<>();
        for (GamepadComponentProfile c : components) {
            // Only type, x, y, width and height go into the string, so any other field of a
            // profile is not compared.
            described.add(c.getType() + " " + c.getX() + "," + c.getY() + " " + c.getWidth() + "x" + c.getHeight());
        }
        return described;
    }

    @Test
    public void connectionSettingsAndProfileAreStoredInTheSettingsFile() throws Exception {
        PreferenceManager preferences = loadAgain();
        ConnectionPreferenceModel connection = preferences.connectModel;
        connection.setConnectionType(ConnectionType.BLUETOOTH);
        connection.setAutoConnect(true);
        connection.setConnectionPort(40001);
        connection.setControlPort(40002);
        connection.setBroadcastPort(40003);
        connection.setBroadcastAddress("127.0.0.1");
        // Writes the connection model; the file is then read directly for the broadcast address,
        // apart from any reload.
        preferences.saveConnectionPreferences();
        List<GamepadComponentProfile> profile = List.of(
                new GamepadComponentProfile(10, 20, 300, 200, 300, 200, GamepadComponentType.JOYSTICK_MAIN),
                new GamepadComponentProfile(400, 50, 120, 120, 100, 100, GamepadComponentType.POV));
        // The name is registered before the profile is saved, and the reloaded profileNameModel
        // must list exactly that one name.
        preferences.createProfile("Racing");
        preferences.saveProfilePreferences("Racing", profile);

        // Read straight from PSJOY_SETTINGS before reloading, to show the address reached the file
        // itself.
        assertEquals("127.0.0.1", context.getSharedPreferences("PSJOY_SETTINGS", Context.MODE_PRIVATE).getString("BROADCAST_ADDRESS", null));
        PreferenceManager loaded = loadAgain();
        assertEquals(ConnectionType.BLUETOOTH, loaded.connectModel.getConnectionType());
        assertTrue(loaded.connectModel.getAutoConnect());
        assertEquals(40001, loaded.connectModel.getConnectionPort());
        assertEquals(40002, loaded.connectModel.getControlPort());
        assertEquals(40003, loaded.connectModel.getBroadcastPort());
        assertEquals("127.0.0.1", loaded.connectModel.getBroadcastAddress());
        assertEquals(List.of("Racing"), loaded.profileNameModel.getProfileNameList());
        assertEquals(describe(profile), describe(loaded.loadProfilePreferences("Racing")));
    }
}
