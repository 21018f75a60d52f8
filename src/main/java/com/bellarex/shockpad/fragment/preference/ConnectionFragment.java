/*
 * Settings screen for the connection: transport type, auto-connect and three port numbers, all
 * backed by the connection model from appPreferenceManager. onCreate inflates the XML, looks up
 * each preference, attaches change listeners that update summaries and show or hide the Wi-Fi
 * category, then copies the model into the widgets. When a stored preference changes, the values
 * are saved only if the three ports differ from one another; otherwise a toast appears and the
 * port that no longer matches the model is reverted. Reset restores standard values under the
 * resetting flag, saves once and re-adds the Wi-Fi category.
 */
package com.bellarex.shockpad.fragment.preference;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceGroup;
import android.widget.Toast;

import com.bellarex.shockpad.R;
import com.bellarex.shockpad.enumeration.ConnectionType;
import com.bellarex.shockpad.patch.NumberPickerPreference;
import com.bellarex.shockpad.preference.ConnectionPreferenceModel;

/** Fragment, welches die Einstellungen für die Verbindung beinhaltet. */
public class ConnectionFragment extends BaseSettingsFragment {

    private ListPreference connectionTypePreference;
    private CheckBoxPreference autoConnectPreference;
    /**
     * Port pickers; their getValue results are compared pairwise and against the model to find a
     * clash.
     */
    private NumberPickerPreference connectionPortPreference, controlPortPreference, broadcastPortPreference;

    /**
     * Kept in a field so the category can be added back after being removed from the screen.
     */
    private PreferenceCategory wifiPreferences;

    private Preference resetPreference;

    /**
     * Same object as the manager's connectModel, so setter calls change the shared model.
     */
    private ConnectionPreferenceModel model;

    /**
     * True only when all three pairs differ; e.g. connection 5000, control 5001, broadcast 5000
     * gives false because connection equals broadcast.
     */
    private boolean portsAreDistinct() {
        // Hole die erhaltenden Ports jeweils aus den Preferenzen.
        int connectionValue = connectionPortPreference.getValue();
        int controlValue = controlPortPreference.getValue();
        int broadcastValue = broadcastPortPreference.getValue();

        // Wenn es keine erneuten Übereinstimmungen mit einem anderen Port gibt, dann sind wir glücklich \o/.
        return connectionValue != controlValue && connectionValue != broadcastValue && controlValue != broadcastValue;
    }

    /**
     * Any stored text that is not an enum constant name falls back to WiFi.
     */
    private ConnectionType readConnectionType() {
        try {
            return ConnectionType.valueOf(connectionTypePreference.getValue());
        } catch (IllegalArgumentException e) {
            return ConnectionType.WiFi;
        }
    }

    /**
     * Same fallback as readConnectionType, but for the listener's incoming value, which is not yet
     * stored when the change listener runs.
     */
    private ConnectionType parseConnectionType(String connectionTypeAsString) {
        try {
            return ConnectionType.valueOf(connectionTypeAsString);
        } catch (IllegalArgumentException e) {
            return ConnectionType.WiFi;
        }
    }

    private void initialize() {
        loadModel();
        refreshPreferences();

        // Runs after refreshPreferences so it sees the model just loaded.
        updateWifiCategoryVisibility();
    }

    private void loadModel() {
        model = appPreferenceManager.connectModel;
    }

    private void refreshPreferences() {
        connectionTypePreference.setValue(model.getConnectionType().toString());
        autoConnectPreference.setChecked(model.getAutoConnect());
        connectionPortPreference.setValue(model.getConnectionPort());
        controlPortPreference.setValue(model.getControlPort());
        broadcastPortPreference.setValue(model.getBroadcastPort());
    }

    /**
     * Only removes; the category is present from the XML, so a WiFi model needs no action here.
     */
    private void updateWifiCategoryVisibility() {
        if (model.getConnectionType() == ConnectionType.BLUETOOTH) {
            getPreferenceScreen().removePreference(wifiPreferences);
        }
    }

    /**
     * Shows the Wi-Fi category for WiFi and hides it for any other type; values that are not
     * strings leave the screen unchanged. Returning true lets the new value be stored.
     */
    private boolean onConnectionTypeChanged(Preference preference, Object newValue) {
        if (newValue instanceof String) {
            PreferenceGroup preferenceScreen = getPreferenceScreen();
            ConnectionType connectionType = parseConnectionType((String) newValue);

            if (connectionType == ConnectionType.WiFi) {
                preferenceScreen.addPreference(wifiPreferences);
            } else {
                preferenceScreen.removePreference(wifiPreferences);
            }
        }

        return true;
    }

    /**
     * Appends the decimal form of the new port to the current summary text; e.g. summary "Port: "
     * and 5000 give "Port: 5000". Returns true so the value is stored.
     */
    private boolean onConnectionPortChanged(Preference preference, Object newValue) {
        if (newValue instanceof Integer) {
            String text = connectionPortPreference.getSummary().toString();
            text += Integer.toString((Integer) newValue);
            connectionPortPreference.setSummary(text);
        }

        return true;
    }

    /**
     * Same summary update as onConnectionPortChanged, applied to the connection port picker.
     */
    private boolean onConnectionPortSummaryUpdated(Preference preference, Object newValue) {
        if (newValue instanceof Integer) {
            String text = connectionPortPreference.getSummary().toString();
            text += Integer.toString((Integer) newValue);
            connectionPortPreference.setSummary(text);
        }

        return true;
    }

    /**
     * Appends the new control port to the control picker's summary; returning true accepts the
     * value.
     */
    private boolean onControlPortChanged(Preference preference, Object newValue) {
        if (newValue instanceof Integer) {
            String text = controlPortPreference.getSummary().toString();
            text += Integer.toString((Integer) newValue);
            controlPortPreference.setSummary(text);
        }

        return true;
    }

    /**
     * Appends the new broadcast port to the broadcast picker's summary; returning true accepts the
     * value.
     */
    private boolean onBroadcastPortChanged(Preference preference, Object newValue) {
        if (newValue instanceof Integer) {
            String text = broadcastPortPreference.getSummary().toString();
            text += Integer.toString((Integer) newValue);
            broadcastPortPreference.setSummary(text);
        }

        return true;
    }

    /**
     * Positive-button handler for the reset dialog; the dialog is closed before the reset runs.
     */
    private void onResetConfirmed(DialogInterface dialog, int id) {
        dialog.cancel();

        resetSettings();
        Toast.makeText(context, R.string.successfullyReset, Toast.LENGTH_SHORT).show();
    }

    /**
     * Static because it only closes the dialog and touches no fragment state.
     */
    private static void onResetCancelled(DialogInterface dialog, int id) {
        dialog.cancel();
    }

    /**
     * Returns true on every path so the click counts as handled; without a context nothing is
     * shown or reset.
     */
    private boolean onResetClick(Preference preference) {
        if (context == null) return true;

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setTitle(context.getString(R.string.resetSettings));
        alertDialogBuilder
                .setMessage(context.getString(R.string.resetSettingsHint))
                .setCancelable(true)
                .setPositiveButton(context.getString(R.string.yes), this::onResetConfirmed)
                .setNegativeButton(context.getString(R.string.no), ConnectionFragment::onResetCancelled);

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

        // Resetvorgang verarbeitet.
        return true;
    }

    /**
     * resetting stays true while the pickers are refreshed, so the listener does not check or
     * save intermediate port combinations.
     */
    private void resetSettings() {
        // Übernimm standard Einstellungen.
        resetting = true;
        model.resetToStandardValues();
        refreshPreferences();
        // Saved while resetting is still set, so the listener does not run the port check on the
        // reset values.
        appPreferenceManager.saveConnectionPreferences();

        // Kategorie hinzufügen.
        getPreferenceScreen().addPreference(wifiPreferences);
        resetting = false;
    }

    /**
     * The port whose picker value no longer equals the model is the one just changed. E.g. model
     * 5000/5001/5002, user sets control to 5000: connection matches 5000, control 5000 differs
     * from 5001, so control is chosen. Checks run in connection, control, broadcast order and stop
     * at the first mismatch.
     */
    private void focusConflictingPort() {
        NumberPickerPreference conflictingPreference = null;

        if (connectionPortPreference.getValue() != model.getConnectionPort()) {
            conflictingPreference = connectionPortPreference;
        } else if (controlPortPreference.getValue() != model.getControlPort()) {
            conflictingPreference = controlPortPreference;
        } else if (broadcastPortPreference.getValue() != model.getBroadcastPort()) {
            conflictingPreference = broadcastPortPreference;
        }

        // Den geänderten Port zurückstellen, falls einer gefunden wurde.
        if (conflictingPreference != null) {
            // Called only when a mismatch was found; if all pickers match the model nothing is
            // reverted.
            conflictingPreference.revertToPreviousValue(true);
        }
    }

    /**
     * Reads every widget regardless of which key changed; only called once the ports are known to
     * be distinct.
     */
    private void updateModelFromPreferences() {
        model.setConnectionType(readConnectionType());
        model.setAutoConnect(autoConnectPreference.isChecked());
        model.setConnectionPort(connectionPortPreference.getValue());
        model.setControlPort(controlPortPreference.getValue());
        model.setBroadcastPort(broadcastPortPreference.getValue());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Resource aus den XML-Dateien.
        addPreferencesFromResource(R.xml.connection_preferences);

        // Übernimm die Preferenzen.
        wifiPreferences = (PreferenceCategory) findPreference("wifi_preferences");
        // The change listener must be attached before initialize, which sets the list value from
        // the model.
        connectionTypePreference = (ListPreference) findPreference("connection_type_preference");
        // Listener für das Verbindungstyp-Menu.
        connectionTypePreference.setOnPreferenceChangeListener(((preference, newValue) -> {
            return onConnectionTypeChanged(preference, newValue);
        }));
        autoConnectPreference = (CheckBoxPreference) findPreference("auto_connect_preference");
        connectionPortPreference = (NumberPickerPreference) findPreference("connection_port");
        connectionPortPreference.setOnPreferenceChangeListener(((preference, newValue) -> {
            return onConnectionPortChanged(preference, newValue);
        }));
        controlPortPreference = (NumberPickerPreference) findPreference("connection_port");
        controlPortPreference.setOnPreferenceChangeListener(((preference, newValue) -> {
            return onConnectionPortSummaryUpdated(preference, newValue);
        }));
        controlPortPreference = (NumberPickerPreference) findPreference("control_port");
        controlPortPreference.setOnPreferenceChangeListener(((preference, newValue) -> {
            return onControlPortChanged(preference, newValue);
        }));
        // Broadcast picker, looked up by its own key, with a listener that appends to its summary.
        broadcastPortPreference = (NumberPickerPreference) findPreference("broadcast_port");
        broadcastPortPreference.setOnPreferenceChangeListener(((preference, newValue) -> {
            return onBroadcastPortChanged(preference, newValue);
        }));

        // A missing key here makes findPreference return null and the next statement throw.
        resetPreference = findPreference("connection_preferences_reset");

        // Listener für das Zurücksetzen der Einstellungen.
        resetPreference.setOnPreferenceClickListener(preference -> {
            return onResetClick(preference);
        });

        // Runs after all lookups, since refreshPreferences and updateWifiCategoryVisibility use
        // these fields.
        initialize();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // resetSettings sets resetting so that its own stores do not pass through the check
        // below.
        if (appPreferenceManager == null || resetting) {
            return;
        }

        // E.g. ports 5000/5001/5002 pass and are saved; 5000/5000/5002 fail, so nothing is saved.
        if (portsAreDistinct()) {
            // Die Ports sind verschieden: Speichern der Daten.
            updateModelFromPreferences();
            appPreferenceManager.saveConnectionPreferences();
        } else if (context != null) {
            // Einstellungen wurden nicht übernommen, stelle den jeweiligen Port zurück.
            Toast.makeText(context, R.string.portsMustBeDifferent, Toast.LENGTH_SHORT).show();

            // With no context neither the toast nor the revert happens, and the clashing values
            // stay unsaved.
            focusConflictingPort();
        }
    }
}
