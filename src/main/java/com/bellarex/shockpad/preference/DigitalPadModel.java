/*
 * Holds the digital pad's settings: vibration on press, vibration on release and whether eight
 * directions are used. A new instance has all three false; resetToStandardValues turns on press
 * vibration and eight directions and leaves release vibration off.
 */
package com.bellarex.shockpad.preference;

public class DigitalPadModel {
	private boolean vibrateOnDown;
	private boolean vibrateOnUp;
	private boolean eightDirections;

	public DigitalPadModel() {
	}

	public boolean getEightDirections() {
		return eightDirections;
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
		setEightDirections(true);
	}

	public void setEightDirections(boolean eightDirections) {
		this.eightDirections = eightDirections;
	}

	public void setVibrateOnDown(boolean vibrateOnDown) {
		this.vibrateOnDown = vibrateOnDown;
	}

	public void setVibrateOnUp(boolean vibrateOnUp) {
		this.vibrateOnUp = vibrateOnUp;
	}
}
