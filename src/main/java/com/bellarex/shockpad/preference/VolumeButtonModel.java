/*
 * Holds the volume button's two vibration flags; both start false, and resetToStandardValues turns
 * on vibration on press while leaving vibration on release off.
 */
package com.bellarex.shockpad.preference;

public class VolumeButtonModel {
	private boolean vibrateOnDown;
	private boolean vibrateOnUp;

	public VolumeButtonModel() {
	}

	public boolean getVibrateOnDown() {
		return vibrateOnDown;
	}

	public boolean getVibrateOnUp() {
		return vibrateOnUp;
	}

	public void resetToStandardValues() {
		setVibrateOnDown(true);
		setVibrateOnUp(false);
	}

	public void setVibrateOnDown(boolean vibrateOnDown) {
		this.vibrateOnDown = vibrateOnDown;
	}

	public void setVibrateOnUp(boolean vibrateOnUp) {
		this.vibrateOnUp = vibrateOnUp;
	}
}
