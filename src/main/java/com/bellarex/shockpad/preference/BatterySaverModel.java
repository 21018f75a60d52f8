/*
 * Holds one battery saver flag, false on a new instance and false again after
 * resetToStandardValues.
 */
package com.bellarex.shockpad.preference;

public class BatterySaverModel {
	private boolean batterySaverOn;

	public BatterySaverModel() {
	}

	public boolean getBatterySaverOn() {
		return batterySaverOn;
	}

	public void resetToStandardValues() {
		setBatterySaverOn(false);
	}

	public void setBatterySaverOn(boolean batterySaverOn) {
		this.batterySaverOn = batterySaverOn;
	}
}
