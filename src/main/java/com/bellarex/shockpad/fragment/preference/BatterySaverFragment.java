/*
 * Settings screen for the battery saver, holding a single checkbox tied to the battery-saver model
 * from appPreferenceManager. onCreate inflates the XML, finds the checkbox and reset entry, then
 * shows the model's value. Each shared-preference change copies the checkbox into the model and
 * saves it, unless a reset is in progress. Reset asks for confirmation, restores standard values,
 * refreshes the checkbox and saves once.
 */
package com.bellarex.shockpad.fragment.preference;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.widget.Toast;

import com.bellarex.shockpad.R;
import com.bellarex.shockpad.preference.BatterySaverModel;

/** Fragment, welches die Einstellungen für den Akkuwächter beinhaltet. */
public class BatterySaverFragment extends BaseSettingsFragment {

    /**
     * The only setting on this screen; its checked state mirrors the model's batterySaverOn value.
     */
    private CheckBoxPreference batterySaverOnPreference;

    private Preference resetPreference;

    /**
     * Same object as the manager's batterySaverModel, so setters here change the shared model
     * directly.
     */
    private BatterySaverModel model;

    /**
     * Requires batterySaverOnPreference to be set already, since refreshPreferences calls
     * setChecked on it.
     */
    private void initialize() {
        loadModel();
        refreshPreferences();
    }

    private void loadModel() {
        model = appPreferenceManager.batterySaverModel;
    }

    /**
     * setChecked stores the value, so callers that must not trigger a save set resetting first.
     */
    private void refreshPreferences() {
        batterySaverOnPreference.setChecked(model.getBatterySaverOn());
    }

    /**
     * The click is reported as handled in every case; the model is only reset when the user
     * confirms with Yes.
     */
    private boolean onResetClick(Preference preference) {
        if (context == null) return true;

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setTitle(context.getString(R.string.resetSettings));
        alertDialogBuilder
                .setMessage(context.getString(R.string.resetSettingsHint))
                .setCancelable(true)
                .setPositiveButton(context.getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();

                        // Reset runs before the toast, so the message follows the saved defaults.
                        resetSettings();
                        Toast.makeText(context, R.string.successfullyReset, Toast.LENGTH_SHORT).show();
                    }
                })
                .setNegativeButton(context.getString(R.string.no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

        // Resetvorgang verarbeitet.
        return true;
    }

    /**
     * resetting suppresses onSharedPreferenceChanged during refreshPreferences. The save
     * afterwards writes the reset model exactly once.
     */
    private void resetSettings() {
        // Übernimm standard Einstellungen.
        resetting = true;
        model.resetToStandardValues();
        refreshPreferences();
        appPreferenceManager.saveBatterySaverPreferences();
        resetting = false;
    }

    /**
     * Copies the checkbox state into the model; saving is left to the caller.
     */
    private void updateModelFromPreferences() {
        model.setBatterySaverOn(batterySaverOnPreference.isChecked());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Resource aus den XML-Dateien.
        addPreferencesFromResource(R.xml.battery_saver_preferences);

        batterySaverOnPreference = (CheckBoxPreference) findPreference("battery_saver_on_preference");

        // This key must exist in battery_saver_preferences, otherwise findPreference yields null
        // and the next statement throws.
        resetPreference = findPreference("battery_saver_preferences_reset");

        // Listener für das Zurücksetzen der Einstellungen.
        resetPreference.setOnPreferenceClickListener(preference -> {
            return onResetClick(preference);
        });

        // Comes after the lookups because refreshPreferences needs the checkbox.
        initialize();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Skipped when no manager exists or while resetSettings is rewriting the checkbox, since
        // that method saves itself.
        if (appPreferenceManager != null && !resetting) {
            updateModelFromPreferences();
            appPreferenceManager.saveBatterySaverPreferences();
        }
    }
}
