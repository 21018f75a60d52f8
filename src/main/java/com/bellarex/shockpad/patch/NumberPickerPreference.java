/*
 * Stores an integer preference and lets the user change it in a dialog holding a NumberPicker
 * limited to 1024 through 49151. onCreateDialogView builds the picker from the current value, and
 * onDialogClosed reads it back on OK and hands it to setValue. setValue persists the number,
 * notifies the preference and rewrites the summary as the XML summary text plus the number. The
 * value in place before the latest change is kept so that revertToPreviousValue can restore it.
 */
package com.bellarex.shockpad.patch;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

public class NumberPickerPreference extends DialogPreference {

	/**
	 * Set only by setValue, just before value is overwritten; revertToPreviousValue reads it but
	 * does not change it, so reverting twice gives the same number.
	 */
	private int previousValue = 0;
	private int value = 0;
	private final String summaryPrefix;

	private NumberPicker numberPicker;

	public NumberPickerPreference(Context context) {
		this(context, null, 0);
	}

	public NumberPickerPreference(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public NumberPickerPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setPositiveButtonText(android.R.string.ok);
		setNegativeButtonText(android.R.string.cancel);

		// Read once here, before updateSummary first replaces the summary, so the prefix stays the
		// XML text; with no summary it is empty, giving " 5000" for a value of 5000.
		summaryPrefix = ((getSummary() != null) ? getSummary().toString() : "");
	}

	private void updateSummary() {
		setSummary(summaryPrefix + " " + value);
	}

	public int getValue() {
		return value;
	}

	public void revertToPreviousValue(boolean persist) {
		value = previousValue;

		if (shouldPersist() && persist) {
			persistInt(value);
		}

		notifyChanged();
		// The listener is told the value that is now current again.
		callChangeListener(previousValue);
		updateSummary();
	}

	public void setValue(int newValue) {
		// An unchanged value does nothing at all: a fresh instance restoring 0 keeps the plain XML
		// summary, and the listener hears nothing.
		if (newValue != value) {
			callChangeListener(newValue);
			previousValue = value;

			value = newValue;

			if (shouldPersist()) {
				persistInt(value);
			}

			notifyChanged();
			updateSummary();
		}
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		TextView titleView = view.findViewById(android.R.id.title);

		if (titleView != null) {
			titleView.setSingleLine(false);
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
		}
	}

	@Override
	protected View onCreateDialogView() {
		numberPicker = new NumberPicker(getContext());
		numberPicker.setMinValue(1024);
		numberPicker.setMaxValue(49151);
		numberPicker.setValue(value);

		return numberPicker;
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		if (positiveResult) {
			// Clearing focus lets the picker take in a number typed into its text field before
			// getValue is read.
			numberPicker.clearFocus();
			setValue(numberPicker.getValue());
		}
	}

	@Override
	protected Object onGetDefaultValue(TypedArray array, int index) {
		// A missing default attribute gives 0.
		return array.getInt(index, 0);
	}

	@Override
	protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
		int newValue = 0;

		if (restoreValue) {
			// While nothing is persisted yet, the current field value is the fallback.
			newValue = getPersistedInt(value);
		} else {
			// An XML default arrives as the Integer from onGetDefaultValue; a String default is
			// parsed, and a non-numeric one throws NumberFormatException. Any other default leaves
			// the value unchanged.
			if (defaultValue instanceof Integer) {
				newValue = (Integer) defaultValue;
			} else if (defaultValue != null && (defaultValue instanceof String)) {
				newValue = Integer.parseInt((String) defaultValue);
			} else {
				return;
			}
		}

		setValue(newValue);
	}

}
