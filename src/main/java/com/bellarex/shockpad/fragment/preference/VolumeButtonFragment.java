/*
 * Binds the volume button's two vibration checkboxes to the shared volume button model. onCreate
 * inflates the layout, finds the boxes and the reset entry, then sets the boxes from the model.
 * Later changes are copied back into the model and saved. A confirmed reset restores the standard
 * values, refreshes the boxes and saves, while the resetting flag keeps the change listener from
 * interfering.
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
import com.bellarex.shockpad.preference.VolumeButtonModel;

public class VolumeButtonFragment extends BaseSettingsFragment
{
    private CheckBoxPreference vibrateOnDownPref;
    private CheckBoxPreference vibrateOnUpPref;
    private Preference resetPref;

    /**
     * The instance owned by appPreferenceManager, so setters here change what
     * saveVolumeButtonPreferences writes.
     */
    private VolumeButtonModel model;

    /**
     * Must load the model before updateCheckBoxes reads it.
     */
    private void setUp()
    {
        loadModel();
        updateCheckBoxes();
    }

    private void updateCheckBoxes()
    {
        vibrateOnDownPref.setChecked(model.getVibrateOnDown());
        vibrateOnUpPref.setChecked(model.getVibrateOnUp());
    }

    private void loadModel()
    {
        model = appPreferenceManager.volumeButtonModel;
    }

    private void onResetConfirmed(DialogInterface dialog, int id)
    {
        dialog.cancel();
        resetToDefaults();

        Toast.makeText(context, R.string.successfullyReset, Toast.LENGTH_SHORT).show();
    }

    private static void onResetCancelled(DialogInterface dialog, int id)
    {
        dialog.cancel();
    }

    /**
     * Returns true as handled; if context is null, no dialog is shown and settings stay as they
     * are.
     */
    private boolean onResetClicked(Preference preference)
    {
        if (context != null)
        {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

            alertDialogBuilder.setTitle(context.getString(R.string.resetSettings));

            // set dialog message
            alertDialogBuilder.setMessage(context.getString(R.string.resetSettingsHint))
                    .setCancelable(true)
                    .setPositiveButton(context.getString(R.string.yes), this::onResetConfirmed)
                    .setNegativeButton(context.getString(R.string.no), VolumeButtonFragment::onResetCancelled);

            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }

        return true;
    }

    private void resetToDefaults()
    {
        // setChecked persists the value and can fire the listener. Between the two calls the
        // second box still has its old value, which the listener would otherwise copy over the
        // reset model.
        resetting = true;

        model.resetToStandardValues();
        updateCheckBoxes();
        appPreferenceManager.saveVolumeButtonPreferences();

        resetting = false;
    }

    private void saveCheckBoxes()
    {
        model.setVibrateOnDown(vibrateOnDownPref.isChecked());
        model.setVibrateOnUp(vibrateOnUpPref.isChecked());
    }



    // Fragment
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.volume_button_preferences);

        vibrateOnDownPref = (CheckBoxPreference) findPreference("vibrate_on_down_preference");
        vibrateOnUpPref = (CheckBoxPreference) findPreference("vibrate_on_up_preference");

        resetPref = findPreference("volume_preferences_reset");
        resetPref.setOnPreferenceClickListener(preference -> VolumeButtonFragment.this.onResetClicked(preference));

        setUp();
    }


    // SharedPreferences.OnSharedPreferenceChangeListener
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
    {
        // Copies both boxes whatever key changed, so every change saves the whole screen.
        if (appPreferenceManager != null && !resetting)
        {
            saveCheckBoxes();
            appPreferenceManager.saveVolumeButtonPreferences();
        }
    }
}
