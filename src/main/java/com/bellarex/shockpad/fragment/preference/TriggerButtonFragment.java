/*
 * Keeps the trigger button's two vibration checkboxes in step with the shared trigger button
 * model. onCreate inflates the layout, looks up the boxes and the reset entry, and loads the boxes
 * from the model. Each preference change copies both boxes back and saves. A confirmed reset
 * restores the standard values, refreshes the boxes and saves, with the resetting flag blocking
 * the listener meanwhile.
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
import com.bellarex.shockpad.preference.TriggerButtonModel;

public class TriggerButtonFragment extends BaseSettingsFragment
{
    private CheckBoxPreference vibrateOnDownPref;
    private CheckBoxPreference vibrateOnUpPref;
    private Preference resetPref;

    /**
     * A reference to appPreferenceManager.triggerButtonModel, not a copy, so
     * saveTriggerButtonPreferences persists changes made here.
     */
    private TriggerButtonModel model;

    /**
     * updateCheckBoxes dereferences model, so it must follow loadModel.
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
        model = appPreferenceManager.triggerButtonModel;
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
     * Returns true to mark the click handled; a missing context skips the dialog and the reset.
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
                    .setNegativeButton(context.getString(R.string.no), TriggerButtonFragment::onResetCancelled);

            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }

        return true;
    }

    private void resetToDefaults()
    {
        // setChecked stores each value and can invoke onSharedPreferenceChanged. Without the flag,
        // the call after the first box flips would save the second box's stale value into the
        // reset model.
        resetting = true;

        model.resetToStandardValues();
        updateCheckBoxes();
        appPreferenceManager.saveTriggerButtonPreferences();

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

        addPreferencesFromResource(R.xml.trigger_button_preferences);

        vibrateOnDownPref = (CheckBoxPreference) findPreference("vibrate_on_down_preference");
        vibrateOnUpPref = (CheckBoxPreference) findPreference("vibrate_on_up_preference");

        resetPref = findPreference("trigger_preferences_reset");
        resetPref.setOnPreferenceClickListener(preference -> TriggerButtonFragment.this.onResetClicked(preference));

        setUp();
    }


    // SharedPreferences.OnSharedPreferenceChangeListener
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
    {
        // Both boxes are read no matter which key changed, giving one save path for the screen.
        if (appPreferenceManager != null && !resetting)
        {
            saveCheckBoxes();
            appPreferenceManager.saveTriggerButtonPreferences();
        }
    }
}
