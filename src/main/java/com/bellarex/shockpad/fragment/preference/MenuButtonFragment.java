/*
 * Binds the menu button's two vibration checkboxes to the shared menu button model. onCreate
 * inflates the preference layout, finds the checkboxes and the reset entry, then copies the
 * model's values into the boxes. Later changes are copied back into the model and saved. A
 * confirmed reset restores the standard values, refreshes the boxes and saves, with the inherited
 * resetting flag muting the change listener meanwhile.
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
import com.bellarex.shockpad.preference.MenuButtonModel;

public class MenuButtonFragment extends BaseSettingsFragment
{
    private CheckBoxPreference vibrateOnDownPref;
    private CheckBoxPreference vibrateOnUpPref;
    private Preference resetPref;

    /**
     * The same object held by appPreferenceManager, not a copy, so setters here change exactly
     * what saveMenuButtonPreferences persists.
     */
    private MenuButtonModel model;

    /**
     * Order matters: updateCheckBoxes reads model, which loadModel assigns.
     */
    private void setUp()
    {
        loadModel();
        updateCheckBoxes();
    }

    private void loadModel()
    {
        model = appPreferenceManager.menuButtonModel;
    }

    private void updateCheckBoxes()
    {
        vibrateOnDownPref.setChecked(model.getVibrateOnDown());
        vibrateOnUpPref.setChecked(model.getVibrateOnUp());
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
     * Returns true so the click counts as handled; with no context, no dialog appears and nothing
     * is reset.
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
                    .setNegativeButton(context.getString(R.string.no), MenuButtonFragment::onResetCancelled);

            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }

        return true;
    }

    private void resetToDefaults()
    {
        // setChecked stores the value and can fire onSharedPreferenceChanged. Without this flag,
        // once the first box flips, the listener would copy the second box's stale value back over
        // the freshly reset model.
        resetting = true;

        model.resetToStandardValues();
        updateCheckBoxes();
        appPreferenceManager.saveMenuButtonPreferences();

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

        addPreferencesFromResource(R.xml.menu_button_preferences);

        vibrateOnDownPref = (CheckBoxPreference) findPreference("vibrate_on_down_preference");
        vibrateOnUpPref = (CheckBoxPreference) findPreference("vibrate_on_up_preference");

        resetPref = findPreference("menu_preferences_reset");
        resetPref.setOnPreferenceClickListener(preference -> MenuButtonFragment.this.onResetClicked(preference));

        setUp();
    }


    // SharedPreferences.OnSharedPreferenceChangeListener
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
    {
        // Both boxes are copied whatever key changed, so one handler covers every preference on
        // this screen.
        if (appPreferenceManager != null && !resetting)
        {
            saveCheckBoxes();
            appPreferenceManager.saveMenuButtonPreferences();
        }
    }
}
