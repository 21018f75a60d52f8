/*
 * Settings screen for the digital pad, with checkboxes for vibration on press, vibration on
 * release and eight-direction input, backed by the digital-pad model from appPreferenceManager.
 * onCreate inflates the XML, looks up the checkboxes and the reset entry, then shows the model's
 * values. Every shared-preference change copies all three checkboxes into the model and saves it,
 * except while a reset is running. Reset goes through a Yes/No dialog, restores standard values
 * and saves once.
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
import com.bellarex.shockpad.preference.DigitalPadModel;

/** Fragment, welches die Einstellungen für das Digital-Pad beinhaltet. */
public class DigitalPadFragment extends BaseSettingsFragment {
    private CheckBoxPreference vibrateOnDownPreference;
    private CheckBoxPreference vibrateOnUpPreference;

    /**
     * Bound to the model's eightDirections value; the key used in onCreate is
     * eight_axis_preference.
     */
    private CheckBoxPreference eightAxisPreference;

    private Preference resetPreference;

    /**
     * The manager's digitalPadModel object itself, so changes made through it are shared.
     */
    private DigitalPadModel model;

    /**
     * Depends on the checkbox fields being set first, as refreshPreferences calls setChecked on
     * each.
     */
    private void initialize() {
        loadModel();
        refreshPreferences();
    }

    private void loadModel() {
        model = appPreferenceManager.digitalPadModel;
    }

    private void refreshPreferences() {
        vibrateOnDownPreference.setChecked(model.getVibrateOnDown());
        vibrateOnUpPreference.setChecked(model.getVibrateOnUp());
        eightAxisPreference.setChecked(model.getEightDirections());
    }

    /**
     * Closes the dialog, resets and saves, then confirms with a short toast.
     */
    private void onResetConfirmed(DialogInterface dialog, int id) {
        dialog.cancel();

        resetSettings();
        Toast.makeText(context, R.string.successfullyReset, Toast.LENGTH_SHORT).show();
    }

    /**
     * Static since it only closes the dialog.
     */
    private static void onResetCancelled(DialogInterface dialog, int id) {
        dialog.cancel();
    }

    /**
     * Always reports the click as handled; without a context nothing is shown or reset, and only
     * Yes triggers the reset.
     */
    private boolean onResetClick(Preference preference) {
        if (context == null) return true;

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setTitle(context.getString(R.string.resetSettings));
        alertDialogBuilder
                .setMessage(context.getString(R.string.resetSettingsHint))
                .setCancelable(true)
                .setPositiveButton(context.getString(R.string.yes), this::onResetConfirmed)
                .setNegativeButton(context.getString(R.string.no), DigitalPadFragment::onResetCancelled);

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

        // Resetvorgang verarbeitet.
        return true;
    }

    /**
     * resetting keeps onSharedPreferenceChanged from reading the checkboxes back while they are
     * refreshed. The reset model is saved once, explicitly.
     */
    private void resetSettings() {
        // Übernimm standard Einstellungen.
        resetting = true;
        model.resetToStandardValues();
        refreshPreferences();
        appPreferenceManager.saveDigitalPadPreferences();
        resetting = false;
    }

    /**
     * All three checkboxes are read whatever key changed, so the whole model is rewritten on each
     * change.
     */
    private void updateModelFromPreferences() {
        model.setVibrateOnDown(vibrateOnDownPreference.isChecked());
        model.setVibrateOnUp(vibrateOnUpPreference.isChecked());

        model.setEightDirections(eightAxisPreference.isChecked());
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Resource aus den XML-Dateien.
        addPreferencesFromResource(R.xml.digital_pad_preferences);

        // Übernimm die Preferenzen.
        vibrateOnDownPreference = (CheckBoxPreference) findPreference("vibrate_on_down_preference");
        vibrateOnUpPreference = (CheckBoxPreference) findPreference("vibrate_on_up_preference");

        eightAxisPreference = (CheckBoxPreference) findPreference("eight_axis_preference");

        // If this key is missing from the XML, findPreference returns null and attaching the
        // listener throws.
        resetPreference = findPreference("digital_preferences_reset");

        // Listener für das Zurücksetzen der Einstellungen.
        resetPreference.setOnPreferenceClickListener(preference -> {
            return onResetClick(preference);
        });

        // Placed after the lookups so the checkboxes exist when the model values are shown.
        initialize();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Does nothing without a manager, or while resetSettings is refreshing the checkboxes and
        // saving by itself.
        if (appPreferenceManager != null && !resetting) {
            updateModelFromPreferences();
            appPreferenceManager.saveDigitalPadPreferences();
        }
    }
}
