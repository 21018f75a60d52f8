/*
 * Points the analog stick screen logic of BaseStickFragment at the second stick's model and its
 * save call.
 */
package com.bellarex.shockpad.fragment.preference;

import android.content.SharedPreferences;

public class SecondAnalogStickFragment extends BaseStickFragment
{
    @Override
    protected void prepareModel()
    {
        analogStickModel = appPreferenceManager.secondAnalogStickModel;
    }

    @Override
    protected void resetSettings()
    {
        // Set so onSharedPreferenceChanged below ignores preference changes made by
        // updatePreferences and refreshSeekBars until the reset has been saved.
        resetting = true;

        analogStickModel.resetToStandardValues();
        updatePreferences();
        refreshSeekBars();
        appPreferenceManager.saveSecondAnalogStickPreferences();

        resetting = false;
    }

    // SharedPreferences.OnSharedPreferenceChangeListener
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
    {
        if (appPreferenceManager != null && !resetting)
        {
            savePreferencesToModel();
            appPreferenceManager.saveSecondAnalogStickPreferences();
        }
    }
}
