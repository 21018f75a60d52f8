/*
 * Binds the drag-touch and toggle-touch checkboxes to the shared touch model. onCreate inflates
 * the layout, finds both boxes and the reset entry, then sets the boxes from the model. Each
 * preference change reads both boxes into the model and saves it. A confirmed reset restores the
 * standard values, updates the boxes and saves, with resetting set so the listener stays idle.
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
import com.bellarex.shockpad.preference.TouchPreferenceModel;

public class TouchFragment extends BaseSettingsFragment
{
    private CheckBoxPreference touchBehaviourPref;
    private CheckBoxPreference toggleTouchBehaviourPref;
    private Preference resetPref;

    /**
     * Held by reference from appPreferenceManager.touchModel, so setters here change what
     * saveTouchPreferences persists.
     */
    private TouchPreferenceModel model;

    /**
     * updateCheckBoxes needs model, so loadModel runs first.
     */
    private void setUp()
    {
        loadModel();
        updateCheckBoxes();
    }


    private void loadModel()
    {
        model = appPreferenceManager.touchModel;
    }

    private void updateCheckBoxes()
    {
        touchBehaviourPref.setChecked(model.getDragTouchMode());
        toggleTouchBehaviourPref.setChecked(model.getToggleTouchMode());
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
     * Returns true either way; without a context no confirmation dialog is built and settings stay
     * unchanged.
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
                    .setNegativeButton(context.getString(R.string.no), TouchFragment::onResetCancelled);

            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }

        return true;
    }

    private void resetToDefaults()
    {
        // setChecked on the first box can fire the listener before the second is updated. Without
        // this flag, saveCheckBoxes would then store the toggle box's old value into the
        // just-reset model.
        resetting = true;

        model.resetToStandardValues();
        updateCheckBoxes();
        appPreferenceManager.saveTouchPreferences();

        resetting = false;
    }


    private void saveCheckBoxes()
    {
        model.setDragTouchMode(touchBehaviourPref.isChecked());
        model.setToggleTouchMode(toggleTouchBehaviourPref.isChecked());
    }


    // Fragment
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.touch_preferences);

        touchBehaviourPref = (CheckBoxPreference) findPreference("touch_behaviour_preference");
        toggleTouchBehaviourPref = (CheckBoxPreference) findPreference("toggle_touch_behaviour_preference");

        resetPref = findPreference("touch_preferences_reset");
        resetPref.setOnPreferenceClickListener(preference -> TouchFragment.this.onResetClicked(preference));

        setUp();
    }


    // SharedPreferences.OnSharedPreferenceChangeListener
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
    {
        // Reads both boxes whatever key changed, so the model reflects the whole screen after each
        // save.
        if (appPreferenceManager != null && !resetting)
        {
            saveCheckBoxes();
            appPreferenceManager.saveTouchPreferences();
        }
    }
}
