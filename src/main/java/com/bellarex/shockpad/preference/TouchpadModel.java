/*
 * Holds the touchpad's settings: whether movement is allowed and whether to vibrate on press and
 * on release. A new instance has all three false; resetToStandardValues allows movement, turns on
 * press vibration and leaves release vibration off.
 */
package com.bellarex.shockpad.preference;

public class TouchpadModel {
	private boolean allowMovement;
	private boolean vibrateOnDown;
	private boolean vibrateOnUp;

	public TouchpadModel() {
	}

	public boolean getAllowMovement() {
		return allowMovement;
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
		setAllowMovement(true);
	}

	public void setAllowMovement(boolean allowMovement) {
		this.allowMovement = allowMovement;
	}

	public void setVibrateOnDown(boolean vibrateOnDown) {
		this.vibrateOnDown = vibrateOnDown;
	}

	public void setVibrateOnUp(boolean vibrateOnUp) {
		this.vibrateOnUp = vibrateOnUp;
	}
}
