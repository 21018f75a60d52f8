/*
 * Settings screen for the action buttons, with three checkboxes backed by the action-button model
 * held by appPreferenceManager. onCreate inflates the XML, looks up the checkboxes by key and
 * attaches the reset listener, then copies the model into the checkboxes. Every later
 * shared-preference change copies all three checkboxes back into the model and saves it. A
 * confirmation dialog restores the model's standard values; the resetting flag keeps the change
 * callback from saving while the checkboxes are rewritten.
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
import com.bellarex.shockpad.preference.ActionButtonModel;

/** Fragment, welches die Einstellungen für die Aktionstasten beinhaltet. */
public class ActionButtonFragment extends BaseSettingsFragment {

    /**
     * These three checkboxes map one-to-one to model fields: refreshPreferences writes model to
     * checkbox, updateModelFromPreferences reads checkbox to model.
     */
    private CheckBoxPreference vibrateOnDownPreference;
    private CheckBoxPreference vibrateOnUpPreference;
    private CheckBoxPreference touchOptimizationPreference;

    private Preference resetPreference;

    /**
     * Refers to the manager's actionButtonModel object itself, so setter calls change that shared
     * object rather than a private copy.
     */
    private ActionButtonModel model;

    /**
     * Must run after the checkboxes are looked up, because refreshPreferences dereferences all
     * three; loadModel must precede it so model is not null.
     */
    private void initialize() {
        loadModel();
        refreshPreferences();
    }

    private void loadModel() {
        model = appPreferenceManager.actionButtonModel;
    }

    private void refreshPreferences() {
        vibrateOnDownPreference.setChecked(model.getVibrateOnDown());
        vibrateOnUpPreference.setChecked(model.getVibrateOnUp());
        touchOptimizationPreference.setChecked(model.getTouchOptimization());
    }

    /**
     * Returns true on every path, so the click always counts as handled; with no context no dialog
     * is shown and nothing is reset. Only the Yes button resets.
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
     * resetting stays true while the checkboxes are refreshed. Otherwise
     * onSharedPreferenceChanged would read them back and save halfway through. The model is then
     * saved once here.
     */
    private void resetSettings() {
        // Übernimm standard Einstellungen.
        resetting = true;
        model.resetToStandardValues();
        refreshPreferences();
        appPreferenceManager.saveActionButtonPreferences();
        resetting = false;
    }

    /**
     * Reads all three checkboxes whatever key changed, so one toggle rewrites the whole model
     * before it is saved.
     */
    private void updateModelFromPreferences() {
        model.setVibrateOnDown(vibrateOnDownPreference.isChecked());
        model.setVibrateOnUp(vibrateOnUpPreference.isChecked());
        model.setTouchOptimization(touchOptimizationPreference.isChecked());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Resource aus den XML-Dateien.
        addPreferencesFromResource(R.xml.action_button_preferences);

        // Übernimm die Preferenzen.
        vibrateOnDownPreference = (CheckBoxPreference) findPreference("vibrate_on_down_preference");
        vibrateOnUpPreference = (CheckBoxPreference) findPreference("vibrate_on_up_preference");
        touchOptimizationPreference = (CheckBoxPreference) findPreference("touch_optimization_preference");

        // findPreference returns null for a key absent from the XML, which would make the listener
        // call below throw.
        resetPreference = findPreference("action_preferences_reset");

        // Listener für das Zurücksetzen der Einstellungen.
        resetPreference.setOnPreferenceClickListener(preference -> {
            return onResetClick(preference);
        });

        // Runs last so the lookups and listener above are already in place.
        initialize();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Without a manager there is nowhere to save; during a reset resetSettings saves on its
        // own, so this call is skipped.
        if (appPreferenceManager != null && !resetting) {
            updateModelFromPreferences();
            appPreferenceManager.saveActionButtonPreferences();
        }
    }
}
