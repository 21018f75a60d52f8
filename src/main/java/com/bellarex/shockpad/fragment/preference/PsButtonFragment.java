/*
 * Keeps the PS button's vibrate-on-down and vibrate-on-up checkboxes in step with the shared PS
 * button model. onCreate inflates the layout, looks up the boxes and the reset entry, and fills
 * the boxes from the model. Any preference change copies both boxes back and saves. A confirmed
 * reset restores the model's standard values, redraws the boxes and saves, while resetting keeps
 * the listener quiet.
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
import com.bellarex.shockpad.preference.PsButtonModel;

public class PsButtonFragment extends BaseSettingsFragment
{
    private CheckBoxPreference vibrateOnDownPref;
    private CheckBoxPreference vibrateOnUpPref;
    private Preference resetPref;

    /**
     * Reference to appPreferenceManager.psButtonModel itself, so writes here are what
     * savePsButtonPreferences persists.
     */
    private PsButtonModel model;

    /**
     * loadModel has to come first; updateCheckBoxes dereferences model.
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
        model = appPreferenceManager.psButtonModel;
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
     * Always reports the click as handled; if context is null, nothing is shown or reset.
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
                    .setNegativeButton(context.getString(R.string.no), PsButtonFragment::onResetCancelled);

            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }

        return true;
    }

    private void resetToDefaults()
    {
        // Each setChecked below may fire the change listener. With two boxes, the listener would
        // otherwise run after only the first is updated and write the second's old value into the
        // just-reset model.
        resetting = true;

        model.resetToStandardValues();
        updateCheckBoxes();
        appPreferenceManager.savePsButtonPreferences();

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

        addPreferencesFromResource(R.xml.ps_button_preferences);

        vibrateOnDownPref = (CheckBoxPreference) findPreference("vibrate_on_down_preference");
        vibrateOnUpPref = (CheckBoxPreference) findPreference("vibrate_on_up_preference");

        resetPref = findPreference("ps_preferences_reset");
        resetPref.setOnPreferenceClickListener(preference -> PsButtonFragment.this.onResetClicked(preference));

        setUp();
    }


    // SharedPreferences.OnSharedPreferenceChangeListener
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
    {
        // Copies both boxes regardless of key, keeping one save path for the whole screen.
        if (appPreferenceManager != null && !resetting)
        {
            saveCheckBoxes();
            appPreferenceManager.savePsButtonPreferences();
        }
    }
}
