/*
 * Ties the shoulder button's two vibration checkboxes to the shared shoulder button model.
 * onCreate inflates the layout, finds the two boxes and the reset entry, and loads their state
 * from the model. User changes flow back through saveCheckBoxes and are saved. The reset entry
 * asks for confirmation, then restores the standard values, refreshes the boxes and saves under
 * the resetting flag.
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
import com.bellarex.shockpad.preference.ShoulderButtonModel;

public class ShoulderButtonFragment extends BaseSettingsFragment
{
    private CheckBoxPreference vibrateOnDownPref;
    private CheckBoxPreference vibrateOnUpPref;
    private Preference resetPref;

    /**
     * Same instance as appPreferenceManager.shoulderButtonModel, so changes made here are the ones
     * saveShoulderButtonPreferences writes.
     */
    private ShoulderButtonModel model;

    /**
     * The model must be loaded before updateCheckBoxes reads from it.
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
        model = appPreferenceManager.shoulderButtonModel;
    }

    /**
     * Positive-button handler; the toast appears only after the standard values are saved.
     */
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
     * Returning true marks the click handled; a null context means no dialog and no reset.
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
                    .setNegativeButton(context.getString(R.string.no), ShoulderButtonFragment::onResetCancelled);

            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }

        return true;
    }

    private void resetToDefaults()
    {
        // setChecked persists and can fire onSharedPreferenceChanged. Muting it matters because,
        // between the two setChecked calls, the second box still holds its old value, which the
        // listener would copy over the reset model.
        resetting = true;

        model.resetToStandardValues();
        updateCheckBoxes();
        appPreferenceManager.saveShoulderButtonPreferences();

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

        addPreferencesFromResource(R.xml.shoulder_button_preferences);

        vibrateOnDownPref = (CheckBoxPreference) findPreference("vibrate_on_down_preference");
        vibrateOnUpPref = (CheckBoxPreference) findPreference("vibrate_on_up_preference");

        resetPref = findPreference("shoulder_preferences_reset");
        resetPref.setOnPreferenceClickListener(preference -> ShoulderButtonFragment.this.onResetClicked(preference));

        setUp();
    }


    // SharedPreferences.OnSharedPreferenceChangeListener
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
    {
        // All boxes are read whatever key changed, so any change saves the whole screen.
        if (appPreferenceManager != null && !resetting)
        {
            saveCheckBoxes();
            appPreferenceManager.saveShoulderButtonPreferences();
        }
    }
}
