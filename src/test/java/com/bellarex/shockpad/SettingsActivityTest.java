/*
 * Drives the settings activity the way a user does: open it, tap a header to show one
 * PreferenceFragment, then tap, choose, slide or pick each widget and check both the widget and
 * the PSJOY_SETTINGS file. SCREENS holds, for each of the fourteen headers, the fragment's simple
 * name followed by key:SETTING pairs. Screen looks up the key part in the fragment, and stored
 * reads the setting part from the file. freshProcess drops the PreferenceManager singleton, which
 * lets a test see what survives a restart. List and port widgets open dialogs that are reached
 * through ShadowAlertDialog's latest dialog, so each change must finish before the next dialog
 * opens.
 */
package com.bellarex.shockpad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.SeekBar;

import com.bellarex.shockpad.fragment.preference.BaseStickFragment;
import com.bellarex.shockpad.patch.NumberPickerPreference;
import com.bellarex.shockpad.preference.PreferenceManager;
import com.pavelsikun.seekbarpreference.SeekBarPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/** The settings screens, opened from the header list, and what they store for the gamepad. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * Template shared by both stick screens, with setting names written without their prefix;
     * SCREENS inserts ANALOG_MAIN_ or ANALOG_SECOND_ by replacing every ":", so
     * "vibration:VIBRATE" becomes "vibration:ANALOG_MAIN_VIBRATE".
     */
    private static final String STICK = "input_mode_preference:INPUT_MODE auto_return_preference:AUTO_RETURN"
            + " high_accuracy:HIGH_ACCURACY vibration:VIBRATE process_touch_x:PROCESS_TOUCH_X process_touch_y:PROCESS_TOUCH_Y"
            + " slowly_return_to_center:SLOWLY_RETURN_TO_CENTER process_accel_x:PROCESS_ACCEL_X process_accel_y:PROCESS_ACCEL_Y"
            + " accel_sensitivity:ACCEL_SENSITIVITY accel_threshold:ACCEL_THRESHOLD accel_low_pass:LOW_PASS";

    /** Each screen's fragment, then each of its widgets' keys with the setting it is stored as. */
    private static final String[] SCREENS = {
            "MainAnalogStickFragment " + STICK.replace(":", ":ANALOG_MAIN_"),
            "SecondAnalogStickFragment " + STICK.replace(":", ":ANALOG_SECOND_"),
            "DigitalPadFragment vibrate_on_down_preference:DIGITAL_VIBRATE_ON_DOWN"
                    + " vibrate_on_up_preference:DIGITAL_VIBRATE_ON_UP eight_axis_preference:DIGITAL_EIGHT_DIRECTIONS",
            "ActionButtonFragment vibrate_on_down_preference:ACTION_BUTTON_VIBRATE_ON_DOWN"
                    + " vibrate_on_up_preference:ACTION_BUTTON_VIBRATE_ON_UP touch_optimization_preference:ACTION_BUTTON_TOUCH_ALGORITHM",
            "ShoulderButtonFragment vibrate_on_down_preference:SHOULDER_BUTTON_VIBRATE_ON_DOWN vibrate_on_up_preference:SHOULDER_BUTTON_VIBRATE_ON_UP",
            "TriggerButtonFragment vibrate_on_down_preference:TRIGGER_BUTTON_VIBRATE_ON_DOWN vibrate_on_up_preference:TRIGGER_BUTTON_VIBRATE_ON_UP",
            "MenuButtonFragment vibrate_on_down_preference:MENU_BUTTON_VIBRATE_ON_DOWN vibrate_on_up_preference:MENU_BUTTON_VIBRATE_ON_UP",
            "PsButtonFragment vibrate_on_down_preference:PS_BUTTON_VIBRATE_ON_DOWN vibrate_on_up_preference:PS_BUTTON_VIBRATE_ON_UP",
            "VolumeButtonFragment vibrate_on_down_preference:VOLUME_BUTTON_VIBRATE_ON_DOWN vibrate_on_up_preference:VOLUME_BUTTON_VIBRATE_ON_UP",
            "TouchpadFragment vibrate_on_down_preference:PS_BUTTON_VIBRATE_ON_DOWN vibrate_on_up_preference:PS_BUTTON_VIBRATE_ON_UP"
                    + " allow_movement_preference:TOUCHPAD_ALLOW_MOVEMENT",
            "TouchFragment touch_behaviour_preference:TOUCH_TOUCH_DRAG_MODE toggle_touch_behaviour_preference:TOGGLE_TOUCH_MODE",
            "OrientationFragment orientation_type_preference:ORIENTATION_TYPE",
            "BatterySaverFragment battery_saver_on_preference:BATTERY_SAVER",
            "ConnectionFragment connection_port:CONNECTION_PORT control_port:CONTROL_PORT broadcast_port:BROADCAST_PORT"
                    + " auto_connect_preference:CONNECTION_AUTO_CONNECT",
    };

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Read directly, not through the app's manager, so what the tests see is what a new start
     * would load.
     */
    private final SharedPreferences settings = context.getSharedPreferences("PSJOY_SETTINGS", Context.MODE_PRIVATE);

    @Before
    public void setUp() throws Exception {
        // Runs before each test so no PreferenceManager holding another test's in-memory values is
        // reused.
        freshProcess();
    }

    @Test
    public void opensWithToolbarAndUpArrowOnTheFourteenScreens() {
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity activity = controller.get();
        // The DISPLAY_HOME_AS_UP bit must be set, which is what puts the up arrow on the toolbar.
        assertTrue((activity.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        ListAdapter headers = activity.getListView().getAdapter();
        // Fourteen headers, one for each entry of SCREENS, and each header's fragment must be
        // accepted by isValidFragment.
        assertEquals(14, headers.getCount());
        for (int i = 0; i < headers.getCount(); i++) {
            assertTrue(activity.isValidFragment(((PreferenceActivity.Header) headers.getItem(i)).fragment));
        }
        // A class name used by no header, and null, must both be refused.
        assertFalse(activity.isValidFragment(BaseStickFragment.class.getName()));
        assertFalse(activity.isValidFragment(null));

        // Built on the same controller, so the header list and the opened screen belong to one
        // activity.
        Screen screen = new Screen(controller, "TouchFragment");
        assertTrue(screen.list.isShown());
        assertFalse(activity.getListView().isShown());
        // The up arrow is taken as the first ImageButton found depth-first under the toolbar.
        ImageButton up = find(activity.findViewById(R.id.toolbar), ImageButton.class);
        // The first press leaves the screen for the header list without finishing; only the second
        // press finishes the activity.
        up.performClick();
        idle();
        assertTrue(activity.getListView().isShown());
        assertFalse(activity.isFinishing());
        up.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void eachScreenShowsAndSavesEveryChangeAndResetsToItsDefaults() throws Exception {
        for (String entry : SCREENS) {
            // keys[0] is the fragment name and keys[1..] are the key:SETTING pairs.
            String[] keys = entry.split(" ");
            Screen screen = new Screen(keys[0]);
            // Defaults are taken before any change and serve twice: the change must move away from
            // them, and reset must bring both the widgets and the file back to them.
            Map<String, Object> defaults = screen.values(keys);
            for (int i = 1; i < keys.length; i++) {
                String[] key = keys[i].split(":");
                Preference preference = screen.fragment.findPreference(key[0]);
                screen.change(preference);
                // Each change must move the widget off its default, and the file must hold the new
                // value at once, with no pause or close needed.
                assertNotEquals(keys[i], defaults.get(key[0]), value(preference));
                assertEquals(keys[i], value(preference), stored(key[1]));
            }
            // Snapshot taken while the screen is open; it is compared with a fresh screen after
            // the simulated restart.
            Map<String, Object> changed = screen.values(keys);
            screen.close();

            // The app starts again: its settings come from PSJOY_SETTINGS alone.
            freshProcess();
            // If a widget took its value from the default preferences file instead, it would show
            // a default here and the comparison below would fail.
            android.preference.PreferenceManager.getDefaultSharedPreferences(context).edit().clear().commit();
            screen = new Screen(keys[0]);
            assertEquals(keys[0], changed, screen.values(keys));

            // The reset entry asks for confirmation with resetSettingsHint; only after the
            // positive button is pressed must the success toast appear and the defaults return.
            screen.click(screen.resetPreference());
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(context.getString(R.string.resetSettingsHint), shadowOf(dialog).getMessage());
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
            assertEquals(context.getString(R.string.successfullyReset), ShadowToast.getTextOfLatestToast());
            assertEquals(keys[0], defaults, screen.values(keys));
            for (int i = 1; i < keys.length; i++) {
                String[] key = keys[i].split(":");
                // stored turns the threshold's Float into an int, so it can equal the seek bar's
                // int default.
                assertEquals(keys[i], defaults.get(key[0]), stored(key[1]));
            }
            screen.close();
        }
    }

    @Test
    public void bluetoothHidesTheWifiPortsAndEqualPortsAreRefused() throws Exception {
        Screen screen = new Screen("ConnectionFragment");
        ListPreference type = (ListPreference) screen.fragment.findPreference("connection_type_preference");
        // Choosing BLUETOOTH stores it and removes the wifi_preferences group from the open screen
        // at once.
        screen.choose(type, "BLUETOOTH");
        assertEquals("BLUETOOTH", stored("CONNECTION_TYPE"));
        assertNull(screen.fragment.findPreference("wifi_preferences"));
        screen.close();

        freshProcess();
        screen = new Screen("ConnectionFragment");
        // After a restart the ports are still hidden, so hiding follows the stored type; choosing
        // WiFi then brings control_port back.
        assertNull(screen.fragment.findPreference("connection_port"));
        screen.choose((ListPreference) screen.fragment.findPreference("connection_type_preference"), "WiFi");
        assertEquals("WiFi", stored("CONNECTION_TYPE"));

        NumberPickerPreference control = (NumberPickerPreference) screen.fragment.findPreference("control_port");
        NumberPicker picker = screen.openPicker(control);
        assertEquals(1024, picker.getMinValue());
        assertEquals(49151, picker.getMaxValue());
        assertEquals(39697, picker.getValue());
        // 39696 is the stored connection port, so the pick is refused: the toast shows, and the
        // widget, its summary and the file all keep 39697.
        screen.pick(39696);
        assertEquals(context.getString(R.string.portsMustBeDifferent), ShadowToast.getTextOfLatestToast());
        assertEquals(39697, control.getValue());
        assertEquals(context.getString(R.string.portSummary) + " 39697", control.getSummary().toString());
        assertEquals(39697, stored("CONTROL_PORT"));
        assertEquals(39696, stored("CONNECTION_PORT"));
    }

    /** As at the app's next start: the settings singleton is built again from the settings file. */
    private static void freshProcess() throws Exception {
        // Only the static reference is cleared; PSJOY_SETTINGS is left as it is for the next
        // instance to load.
        Field instance = PreferenceManager.class.getDeclaredField("managerInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** A stored setting as the widget holds it: the float threshold's seek bar holds an int. */
    private Object stored(String key) {
        // A missing key gives null. A Float is truncated toward zero by intValue, e.g. 2.9f
        // becomes 2, and any other type is returned unchanged.
        Object value = settings.getAll().get(key);
        return value instanceof Float ? (Object) ((Float) value).intValue() : value;
    }

    /**
     * The widget's current value by its type; anything not matched by the first three checks is
     * cast to NumberPickerPreference and throws ClassCastException if it is something else.
     */
    private static Object value(Preference preference) {
        if (preference instanceof CheckBoxPreference) {
            return ((CheckBoxPreference) preference).isChecked();
        } else if (preference instanceof ListPreference) {
            return ((ListPreference) preference).getValue();
        } else if (preference instanceof SeekBarPreference) {
            return ((SeekBarPreference) preference).getCurrentValue();
        }
        return ((NumberPickerPreference) preference).getValue();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first: the view itself if it matches, otherwise the first match among its children in
     * order, or null; a view that is not a ViewGroup ends the loop at once.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** One settings screen, opened by a tap on its header. */
    private static class Screen {
        final ActivityController<SettingsActivity> controller;
        final PreferenceFragment fragment;
        /**
         * The open screen's own list (android.R.id.list), separate from the activity's header
         * list.
         */
        final ListView list;

        Screen(String fragmentName) {
            this(Robolectric.buildActivity(SettingsActivity.class).setup(), fragmentName);
        }

        Screen(ActivityController<SettingsActivity> controller, String fragmentName) {
            this.controller = controller;
            ListView headers = controller.get().getListView();
            for (int i = 0; i < headers.getCount(); i++) {
                // The leading dot makes the match cover the whole simple name, not just its tail.
                if (((PreferenceActivity.Header) headers.getItemAtPosition(i)).fragment.endsWith("." + fragmentName)) {
                    headers.performItemClick(null, i, i);
                }
            }
            // Idling lets the fragment transaction commit before getFragments is read.
            idle();
            // The first fragment is taken and must have the requested simple name.
            Fragment shown = controller.get().getFragmentManager().getFragments().get(0);
            assertEquals(fragmentName, shown.getClass().getSimpleName());
            fragment = (PreferenceFragment) shown;
            list = fragment.getView().findViewById(android.R.id.list);
        }

        /**
         * Maps each widget key to its current value; keys[0], the fragment name, is skipped.
         */
        Map<String, Object> values(String[] keys) {
            Map<String, Object> values = new HashMap<>();
            for (int i = 1; i < keys.length; i++) {
                String key = keys[i].split(":")[0];
                values.put(key, value(fragment.findPreference(key)));
            }
            return values;
        }

        int position(Preference preference) {
            for (int i = 0; i < list.getCount(); i++) {
                // Matched by identity with the adapter's items; a hidden widget, such as a port
                // under Bluetooth, fails the test instead of returning a position.
                if (list.getItemAtPosition(i) == preference) {
                    return i;
                }
            }
            fail("not shown: " + preference.getKey());
            return -1;
        }

        Preference resetPreference() {
            for (int i = 0; i < list.getCount(); i++) {
                // The first row whose class is exactly Preference, not a subclass, is taken as the
                // reset entry; null if there is none.
                if (list.getItemAtPosition(i).getClass() == Preference.class) {
                    return (Preference) list.getItemAtPosition(i);
                }
            }
            return null;
        }

        void click(Preference preference) {
            list.performItemClick(null, position(preference), 0);
            idle();
        }

        /** Changes the widget as the user does: a tap, a list choice, the seek bar or the port picker. */
        void change(Preference preference) {
            if (preference instanceof CheckBoxPreference) {
                click(preference);
            } else if (preference instanceof ListPreference) {
                ListPreference list = (ListPreference) preference;
                CharSequence[] values = list.getEntryValues();
                // Picks the next entry value, wrapping around: with three values and the current
                // one at index 2 it picks index 0; a value not in the list gives -1, so index 0 is
                // chosen.
                choose(list, values[(list.findIndexOfValue(list.getValue()) + 1) % values.length].toString());
            } else if (preference instanceof SeekBarPreference) {
                int position = position(preference);
                // A row view is built from the adapter at that position, and its seek bar is moved
                // one step, wrapping from max to 0, e.g. max 10 and progress 10 give 0.
                SeekBar bar = find(list.getAdapter().getView(position, null, list), SeekBar.class);
                bar.setProgress((bar.getProgress() + 1) % (bar.getMax() + 1));
            } else {
                NumberPickerPreference port = (NumberPickerPreference) preference;
                openPicker(port);
                // Opens the port dialog, then picks ten above the current port.
                pick(port.getValue() + 10);
            }
        }

        void choose(ListPreference preference, String value) {
            // The tap opens the list dialog, and the item at the value's index in that latest
            // dialog is tapped.
            click(preference);
            ListView items = ShadowAlertDialog.getLatestAlertDialog().getListView();
            items.performItemClick(null, preference.findIndexOfValue(value), 0);
            idle();
        }

        NumberPicker openPicker(NumberPickerPreference preference) {
            click(preference);
            NumberPicker picker = find(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), NumberPicker.class);
            assertNotNull(picker);
            return picker;
        }

        void pick(int port) {
            // Works on the latest dialog, so openPicker must have opened it first.
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            find(dialog.getWindow().getDecorView(), NumberPicker.class).setValue(port);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
        }

        void close() {
            // Ends the activity so the next Screen builds a new one.
            controller.pause().stop().destroy();
        }
    }
}
