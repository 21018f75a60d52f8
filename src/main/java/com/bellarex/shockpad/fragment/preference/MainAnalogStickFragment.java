package com.bellarex.shockpad.fragment.preference;

import android.content.SharedPreferences;

/**
 * Fragment mit den Einstellungen für den Haupt-Joystick.
 */
public class MainAnalogStickFragment extends BaseStickFragment {

    /**
     * Selects the main stick's model, which the shared stick settings then work on.
     */
    @Override
    protected void prepareModel() {
        // Hole das richtige Model aus dem AppPreferenceManager.
        analogStickModel = appPreferenceManager.mainAnalogStickModel;
    }

    /**
     * refreshSeekBars follows refreshPreferences so the seek bars show the reset values.
     * resetting keeps this from saving twice.
     */
    @Override
    protected void resetSettings() {
        // Übernimm standard Einstellungen.
        resetting = true;
        analogStickModel.resetToStandardValues();
        refreshPreferences();

        // Passe die SeekBars an, abhängig von den Daten des Models.
        refreshSeekBars();

        appPreferenceManager.saveMainAnalogStickPreferences();
        resetting = false;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Skipped while resetSettings runs, which saves by itself.
        if (appPreferenceManager != null && !resetting) {
            savePreferencesToModel();
            appPreferenceManager.saveMainAnalogStickPreferences();
        }
    }
}
