/*
 * Holds two touch-mode flags, drag and toggle. Both start false, and resetToStandardValues sets
 * both false again, so a reset instance matches a new one.
 */
package com.bellarex.shockpad.preference;

public class TouchPreferenceModel {
	private boolean dragTouchMode;
	private boolean toggleTouchMode;

	public TouchPreferenceModel() {
	}

	public boolean getDragTouchMode() {
		return dragTouchMode;
	}

	public boolean getToggleTouchMode() {
		return toggleTouchMode;
	}

	public void resetToStandardValues() {
		setDragTouchMode(false);
		setToggleTouchMode(false);
	}

	public void setDragTouchMode(boolean dragTouchMode) {
		this.dragTouchMode = dragTouchMode;
	}

	public void setToggleTouchMode(boolean toggleTouchMode) {
		this.toggleTouchMode = toggleTouchMode;
	}
}
