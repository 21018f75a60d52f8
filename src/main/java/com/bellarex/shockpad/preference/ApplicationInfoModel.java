/*
 * Holds app-wide state: whether the privacy policy was accepted, how many times the app was
 * opened, whether it has been opened for the first time, and flags for showing the gamepad hint,
 * the new-app hint and the server update notification. It has no resetToStandardValues, so every
 * field stays false or 0 until a setter runs.
 */
package com.bellarex.shockpad.preference;

public class ApplicationInfoModel {
	private boolean acceptedPrivacyPolicy;
	private int openedCounter;
	private boolean showGamepadHint;
	private boolean showNewAppHint;
	private boolean showServerUpdateNotification;
	private boolean wasOpenedForTheFirstTime;

	public ApplicationInfoModel() {
	}

	public boolean getAcceptedPrivacyPolicy() {
		return acceptedPrivacyPolicy;
	}

	public int getOpenedCounter() {
		return openedCounter;
	}

	public boolean getShowGamepadHint() {
		return showGamepadHint;
	}

	public boolean getShowNewAppHint() {
		return showNewAppHint;
	}

	public boolean getShowServerUpdateNotification() {
		return showServerUpdateNotification;
	}

	public boolean getWasOpenedForTheFirstTime() {
		return wasOpenedForTheFirstTime;
	}

	public void setAcceptedPrivacyPolicy(boolean acceptedPrivacyPolicy) {
		this.acceptedPrivacyPolicy = acceptedPrivacyPolicy;
	}

	/**
	 * Any int is stored as given, negatives included; the class offers no increment of its own.
	 */
	public void setOpenedCounter(int openedCounter) {
		this.openedCounter = openedCounter;
	}

	public void setShowGamepadHint(boolean showGamepadHint) {
		this.showGamepadHint = showGamepadHint;
	}

	public void setShowNewAppHint(boolean showNewAppHint) {
		this.showNewAppHint = showNewAppHint;
	}

	public void setShowServerUpdateNotification(boolean showServerUpdateNotification) {
		this.showServerUpdateNotification = showServerUpdateNotification;
	}

	public void setWasOpenedForTheFirstTime(boolean wasOpenedForTheFirstTime) {
		this.wasOpenedForTheFirstTime = wasOpenedForTheFirstTime;
	}
}
