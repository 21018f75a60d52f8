/*
 * Base screen for one analog stick's settings. It inflates the stick preference layout, binds each
 * widget by key, and fills the widgets from a model that the subclass supplies through
 * prepareModel. savePreferencesToModel copies widget values back into that model. The reset entry
 * asks for confirmation before calling the subclass's resetSettings. Subclasses must assign
 * analogStickModel in prepareModel, because updatePreferences and savePreferencesToModel read it
 * without a null check.
 */
package com.bellarex.shockpad.fragment.preference;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.widget.Toast;

import com.bellarex.shockpad.R;
import com.bellarex.shockpad.enumeration.InputMode;
import com.bellarex.shockpad.preference.AnalogStickPreferenceModel;
import com.pavelsikun.seekbarpreference.SeekBarPreference;

public abstract class BaseStickFragment extends BaseSettingsFragment {

    /* Preferences */
    private ListPreference inputModePreference;
    private CheckBoxPreference autoReturnPreference;
    private CheckBoxPreference highAccuracyPreference;
    private CheckBoxPreference vibrationPreference;

    private CheckBoxPreference processTouchXPreference;
    private CheckBoxPreference processTouchYPreference;

    private CheckBoxPreference slowlyReturnPreference;

    private CheckBoxPreference processAccelXPreference;
    private CheckBoxPreference processAccelYPreference;

    private SeekBarPreference accelSensitivityPreference;
    private SeekBarPreference accelThresholdPreference;
    private SeekBarPreference accelLowPassPreference;

    private Preference resetPreference;

    /**
     * Package-private model holding the values on screen; the subclass assigns it in prepareModel,
     * and the sync methods here read and write it.
     */
    AnalogStickPreferenceModel analogStickModel;


    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each key looked up below must exist in this resource with the matching widget type.
        // Otherwise the cast throws ClassCastException, or a null result makes the later setter
        // calls throw NullPointerException.
        addPreferencesFromResource(R.xml.analog_stick_preferences);

        /* Read preferences */
        this.inputModePreference = (ListPreference) findPreference("input_mode_preference");
        this.autoReturnPreference = (CheckBoxPreference) findPreference("auto_return_preference");
        this.highAccuracyPreference = (CheckBoxPreference) findPreference("high_accuracy");
        this.vibrationPreference = (CheckBoxPreference) findPreference("vibration");

        this.processTouchXPreference = (CheckBoxPreference) findPreference("process_touch_x");
        this.processTouchYPreference = (CheckBoxPreference) findPreference("process_touch_y");

        this.slowlyReturnPreference = (CheckBoxPreference) findPreference("slowly_return_to_center");

        this.processAccelXPreference = (CheckBoxPreference) findPreference("process_accel_x");
        this.processAccelYPreference = (CheckBoxPreference) findPreference("process_accel_y");

        this.accelSensitivityPreference = (SeekBarPreference) findPreference("accel_sensitivity");
        this.accelThresholdPreference = (SeekBarPreference) findPreference("accel_threshold");
        this.accelLowPassPreference = (SeekBarPreference) findPreference("accel_low_pass");

        this.resetPreference = findPreference("analog_preferences_reset");

        // The lambda returns what confirmReset returns, which is always true, so the framework
        // treats the click as handled.
        this.resetPreference.setOnPreferenceClickListener(preference -> confirmReset(preference));

        // This runs in onCreate, before onResume registers the change listener, so filling the
        // widgets here reaches no change callback.
        refreshPreferences();
    }


    /**
     * Must assign analogStickModel; refreshPreferences calls it right before updatePreferences
     * reads the model.
     */
    protected abstract void prepareModel();

    protected void updatePreferences() {
        // The input mode is stored as the enum's toString text, and readInputMode parses it back
        // with valueOf, so the two round-trip only while toString returns the constant name.
        this.inputModePreference.setValue(analogStickModel.getInputMode().toString());
        this.autoReturnPreference.setChecked(analogStickModel.getAutoReturnToCenter());
        this.highAccuracyPreference.setChecked(analogStickModel.getHighAccuracy());
        this.vibrationPreference.setChecked(analogStickModel.getVibration());

        this.processTouchXPreference.setChecked(analogStickModel.isProcessTouchX());
        this.processTouchYPreference.setChecked(analogStickModel.isProcessTouchY());

        this.slowlyReturnPreference.setChecked(analogStickModel.getSlowlyReturnToCenter());

        this.processAccelXPreference.setChecked(analogStickModel.isProcessAccelX());
        this.processAccelYPreference.setChecked(analogStickModel.isProcessAccelY());

        this.accelSensitivityPreference.setCurrentValue(analogStickModel.getAccelSensitivity());
        // The threshold is cast to int for the seek bar, so any fraction is dropped: 2.7 becomes
        // 2.
        this.accelThresholdPreference.setCurrentValue((int) analogStickModel.getAccelThresholdValue());
        this.accelLowPassPreference.setCurrentValue(analogStickModel.getAccelLowPassValue());
    }


    /*
     ****************************************************
     *
     * Input mode
     *
     ****************************************************
     */

    private InputMode readInputMode() {
        try {
            // Text that names no InputMode constant makes valueOf throw IllegalArgumentException,
            // and the method then falls back to TOUCH.
            return InputMode.valueOf(this.inputModePreference.getValue());
        } catch (IllegalArgumentException ex) {
            return InputMode.TOUCH;
        }
    }


    /*
     ****************************************************
     *
     * Analog stick preferences reset
     *
     ****************************************************
     */

    private boolean confirmReset(final Preference preference) {
        // With no stored context no dialog is shown, but the method still returns true, so the
        // click counts as handled.
        if (this.context != null) {
            final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this.context);
            alertDialogBuilder.setTitle(this.context.getString(R.string.resetSettings));
            alertDialogBuilder.setMessage(this.context.getString(R.string.resetSettingsHint)).setCancelable(true).setPositiveButton(
                this.context.getString(R.string.yes),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int id) {
                        // The dialog is closed first, then the subclass reset runs, then a short
                        // toast confirms it.
                        dialog.cancel();
                        resetSettings();
                        Toast.makeText(context, R.string.successfullyReset, Toast.LENGTH_SHORT).show();
                    }
                }).setNegativeButton(this.context.getString(R.string.no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int id) {
                    dialog.cancel();
                }
            });

            // create alert dialog
            final AlertDialog alertDialog = alertDialogBuilder.create();

            // show it
            alertDialog.show();
        }

        return true;
    }

    protected abstract void resetSettings();

    /**
     * Order is required: prepareModel must set the model before updatePreferences reads from it.
     */
    protected void refreshPreferences() {
        prepareModel();
        updatePreferences();
    }

    /**
     * Disables and re-enables each seek bar preference.
     */
    protected void refreshSeekBars() {
        this.accelSensitivityPreference.setEnabled(false);
        this.accelSensitivityPreference.setEnabled(true);

        this.accelThresholdPreference.setEnabled(false);
        this.accelThresholdPreference.setEnabled(true);

        this.accelLowPassPreference.setEnabled(false);
        this.accelLowPassPreference.setEnabled(true);
    }


    protected void savePreferencesToModel() {
        this.analogStickModel.setInputMode(readInputMode());
        this.analogStickModel.setAutoReturnToCenter(this.autoReturnPreference.isChecked());
        this.analogStickModel.setHighAccuracy(this.highAccuracyPreference.isChecked());
        this.analogStickModel.setVibration(this.vibrationPreference.isChecked());
        // Both inversion flags are written as false on every save, whatever the model held before,
        // because no widget here controls them.
        this.analogStickModel.setXAxisInverted(false);
        this.analogStickModel.setYAxisInverted(false);

        this.analogStickModel.setProcessTouchX(this.processTouchXPreference.isChecked());
        this.analogStickModel.setProcessTouchY(this.processTouchYPreference.isChecked());

        this.analogStickModel.setSlowlyReturnToCenter(this.slowlyReturnPreference.isChecked());

        this.analogStickModel.setProcessAccelX(this.processAccelXPreference.isChecked());
        this.analogStickModel.setProcessAccelY(this.processAccelYPreference.isChecked());

        this.analogStickModel.setAccelSensitivity(this.accelSensitivityPreference.getCurrentValue());
        this.analogStickModel.setAccelThresholdValue(this.accelThresholdPreference.getCurrentValue());
        this.analogStickModel.setAccelLowPassValue(this.accelLowPassPreference.getCurrentValue());
    }
}
