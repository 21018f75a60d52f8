/*
 * Stand-in for the seekbarpreference library's SeekBarPreference: an int preference shown as a
 * SeekBar from msbp_minValue to msbp_maxValue. A change of the bar is persisted under the key at
 * once.
 */
package com.pavelsikun.seekbarpreference;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * An int preference whose row stacks the platform's preference view above a SeekBar offset by
 * msbp_minValue; with min 10 and max 50, value 25 shows as progress 15 on a 0 to 40 bar.
 */
public class SeekBarPreference extends Preference implements SeekBar.OnSeekBarChangeListener {
    private int minValue;
    private int maxValue = 100;
    private int currentValue;

    public SeekBarPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if ("msbp_minValue".equals(attrs.getAttributeName(i))) {
                minValue = attrs.getAttributeIntValue(i, minValue);
            } else if ("msbp_maxValue".equals(attrs.getAttributeName(i))) {
                maxValue = attrs.getAttributeIntValue(i, maxValue);
            }
        }
        // Unlike the library, this stub loads no saved or default value, so each new instance
        // starts at msbp_minValue.
        currentValue = minValue;
    }

    public void setCurrentValue(int value) {
        currentValue = value;
        persistInt(value);
        notifyChanged();
    }

    public int getCurrentValue() {
        return currentValue;
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(super.onCreateView(layout));
        layout.addView(new SeekBar(getContext()));
        return layout;
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        SeekBar seekBar = (SeekBar) ((ViewGroup) view).getChildAt(1);
        seekBar.setOnSeekBarChangeListener(null);
        seekBar.setMax(maxValue - minValue);
        seekBar.setProgress(currentValue - minValue);
        seekBar.setEnabled(isEnabled());
        seekBar.setOnSeekBarChangeListener(this);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (progress + minValue != currentValue) {
            currentValue = progress + minValue;
            persistInt(currentValue);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
