/*
 * Binds a single orientation list to the shared orientation model. onCreate inflates the layout,
 * finds the list and the reset entry, and writes the model's orientation into the list as text.
 * Each later change is parsed back into an OrientationType and saved. A confirmed reset restores
 * the standard values, refreshes the list and saves, with the resetting flag set.
 */
package com.bellarex.shockpad.fragment.preference;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.widget.Toast;

import com.bellarex.shockpad.R;
import com.bellarex.shockpad.enumeration.OrientationType;
import com.bellarex.shockpad.preference.OrientationPreferenceModel;

public class OrientationFragment extends BaseSettingsFragment
{
    private ListPreference orientationPref;
    private Preference resetPref;

    /**
     * Shared with appPreferenceManager by reference, so setOrientationType here changes what
     * saveOrientationPreferences writes.
     */
    private OrientationPreferenceModel model;

    /**
     * Parses the list's stored string with valueOf. A value matching no constant name yields
     * STANDARD_LANDSCAPE instead of an exception, so an unknown entry still gives a usable
     * orientation.
     */
    private OrientationType readOrientationType()
    {
        try
        {
            return OrientationType.valueOf(orientationPref.getValue());
        }
        catch (IllegalArgumentException e)
        {
            return OrientationType.STANDARD_LANDSCAPE;
        }
    }


    private void setUp()
    {
        loadModel();
        updateOrientationPref();
    }

    private void loadModel()
    {
        model = appPreferenceManager.orientationModel;
    }

    private void updateOrientationPref()
    {
        // Stores the enum's toString, which readOrientationType later parses back by constant
        // name.
        orientationPref.setValue(model.getOrientationType().toString());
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
     * Returns true to consume the click; without a context, the reset is skipped with no dialog.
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
                    .setNegativeButton(context.getString(R.string.no), OrientationFragment::onResetCancelled);

            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }

        return true;
    }

    private void resetToDefaults()
    {
        // ListPreference.setValue persists the value and can trigger onSharedPreferenceChanged.
        // The flag stops that callback from re-reading and saving mid-reset, so only the explicit
        // save below runs.
        resetting = true;

        model.resetToStandardValues();
        updateOrientationPref();
        appPreferenceManager.saveOrientationPreferences();

        resetting = false;
    }


    private void saveOrientationType()
    {
        model.setOrientationType(readOrientationType());
    }


    // Fragment
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.orientation_preferences);

        orientationPref = (ListPreference) findPreference("orientation_type_preference");

        resetPref = findPreference("orientation_preferences_reset");
        resetPref.setOnPreferenceClickListener(preference -> OrientationFragment.this.onResetClicked(preference));

        setUp();
    }


    // SharedPreferences.OnSharedPreferenceChangeListener
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
    {
        // Ignores which key changed: the single list is re-read and the whole model saved each
        // time.
        if (appPreferenceManager != null && !resetting)
        {
            saveOrientationType();
            appPreferenceManager.saveOrientationPreferences();
        }
    }
}
