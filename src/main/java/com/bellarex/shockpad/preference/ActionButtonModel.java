/*
 * Holds an action button's settings: touch optimization and vibration on press and on release. A
 * new instance has all three false; resetToStandardValues turns on touch optimization and press
 * vibration and leaves release vibration off.
 */
package com.bellarex.shockpad.preference;

public class ActionButtonModel {
	private boolean touchOptimization;
	private boolean vibrateOnDown;
	private boolean vibrateOnUp;

	public ActionButtonModel() {
	}

	public boolean getTouchOptimization() {
		return touchOptimization;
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
		setTouchOptimization(true);
	}

	public void setTouchOptimization(boolean touchOptimization) {
		this.touchOptimization = touchOptimization;
	}

	public void setVibrateOnDown(boolean vibrateOnDown) {
		this.vibrateOnDown = vibrateOnDown;
	}

	public void setVibrateOnUp(boolean vibrateOnUp) {
		this.vibrateOnUp = vibrateOnUp;
	}
}
