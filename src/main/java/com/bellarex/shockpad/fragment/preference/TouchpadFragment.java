/*
 * Ties the touchpad's three checkboxes, vibrate on down, vibrate on up and allow movement, to the
 * shared touchpad model. onCreate inflates the layout, finds the boxes and the reset entry, and
 * fills the boxes from the model. Later changes are copied back and saved. A confirmed reset
 * restores the standard values, refreshes all three boxes and saves, keeping the listener idle
 * through resetting.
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
import com.bellarex.shockpad.preference.TouchpadModel;

public class TouchpadFragment extends BaseSettingsFragment
{
    private CheckBoxPreference vibrateOnDownPref;
    private CheckBoxPreference vibrateOnUpPref;
    private CheckBoxPreference allowMovementPref;
    private Preference resetPref;

    /**
     * Same object as appPreferenceManager.touchpadModel, so setters here are what
     * saveTouchpadPreferences stores.
     */
    private TouchpadModel model;

    /**
     * loadModel first, as updateCheckBoxes reads all three values from model.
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
        allowMovementPref.setChecked(model.getAllowMovement());
    }

    private void loadModel()
    {
        model = appPreferenceManager.touchpadModel;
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
     * Returns true so the click is consumed; with a null context, no dialog is shown and no reset
     * happens.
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
                    .setNegativeButton(context.getString(R.string.no), TouchpadFragment::onResetCancelled);

            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }

        return true;
    }

    private void resetToDefaults()
    {
        // Each of the three setChecked calls can fire the listener. After the first one, the other
        // two boxes still show old values, and without this flag saveCheckBoxes would copy them
        // back over the reset model.
        resetting = true;

        model.resetToStandardValues();
        updateCheckBoxes();
        appPreferenceManager.saveTouchpadPreferences();

        resetting = false;
    }



    private void saveCheckBoxes()
    {
        model.setVibrateOnDown(vibrateOnDownPref.isChecked());
        model.setVibrateOnUp(vibrateOnUpPref.isChecked());
        model.setAllowMovement(allowMovementPref.isChecked());
    }



    // Fragment
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.touchpad_preferences);

        vibrateOnDownPref = (CheckBoxPreference) findPreference("vibrate_on_down_preference");
        vibrateOnUpPref = (CheckBoxPreference) findPreference("vibrate_on_up_preference");
        allowMovementPref = (CheckBoxPreference) findPreference("allow_movement_preference");

        resetPref = findPreference("touchpad_preferences_reset");
        resetPref.setOnPreferenceClickListener(preference -> TouchpadFragment.this.onResetClicked(preference));

        setUp();
    }


    // SharedPreferences.OnSharedPreferenceChangeListener
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
    {
        // All three boxes are copied regardless of key, so any change saves the full screen state.
        if (appPreferenceManager != null && !resetting)
        {
            saveCheckBoxes();
            appPreferenceManager.saveTouchpadPreferences();
        }
    }
}
