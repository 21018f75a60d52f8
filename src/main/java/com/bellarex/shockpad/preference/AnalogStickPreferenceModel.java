/*
 * Holds an analog stick's settings: the input mode, which touch and accelerometer axes are
 * processed, axis inversion, accelerometer sensitivity, threshold and low-pass value,
 * return-to-center behavior, vibration and high accuracy. A new instance has false flags, zero
 * numbers and a null input mode until resetToStandardValues fills every field. Only the low-pass
 * setter checks its argument; every other setter stores what it is given.
 */
package com.bellarex.shockpad.preference;

import com.bellarex.shockpad.enumeration.InputMode;

public class AnalogStickPreferenceModel {
	private boolean processAccelX;
	private boolean processAccelY;
	private boolean processTouchX;
	private boolean processTouchY;
	private boolean xAxisInverted;
	private boolean yAxisInverted;

	/**
	 * Kept between 1 and 10 inclusive by its setter, once any setter or reset has run; 0 before
	 * that.
	 */
	private int accelLowPassValue;
	private int accelSensitivity;
	private float accelThresholdValue;
	private boolean autoReturnToCenter;
	private boolean highAccuracy;
	/**
	 * Null until setInputMode or resetToStandardValues assigns it.
	 */
	private InputMode inputMode;
	private boolean slowlyReturnToCenter;
	private boolean vibration;

	public AnalogStickPreferenceModel() {
	}

	public int getAccelLowPassValue() {
		return accelLowPassValue;
	}

	public int getAccelSensitivity() {
		return accelSensitivity;
	}

	public float getAccelThresholdValue() {
		return accelThresholdValue;
	}

	public boolean getAutoReturnToCenter() {
		return autoReturnToCenter;
	}

	public boolean getHighAccuracy() {
		return highAccuracy;
	}

	public InputMode getInputMode() {
		return inputMode;
	}

	public boolean getSlowlyReturnToCenter() {
		return slowlyReturnToCenter;
	}

	public boolean getVibration() {
		return vibration;
	}

	public boolean isProcessAccelX() {
		return processAccelX;
	}

	public boolean isProcessAccelY() {
		return processAccelY;
	}

	public boolean isProcessTouchX() {
		return processTouchX;
	}

	public boolean isProcessTouchY() {
		return processTouchY;
	}

	public boolean isXAxisInverted() {
		return xAxisInverted;
	}

	public boolean isYAxisInverted() {
		return yAxisInverted;
	}

	/**
	 * Goes through the setters, so the low-pass value also passes the range check; the standard
	 * setup is touch input on all four axes, none inverted.
	 */
	public void resetToStandardValues() {
		setInputMode(InputMode.TOUCH);
		setAutoReturnToCenter(true);
		setXAxisInverted(false);
		setYAxisInverted(false);
		setProcessTouchX(true);
		setProcessTouchY(true);
		setProcessAccelX(true);
		setProcessAccelY(true);
		setAccelSensitivity(3);
		setAccelThresholdValue(2f);
		setAccelLowPassValue(6);
		setVibration(false);
		setSlowlyReturnToCenter(true);
		setHighAccuracy(false);
	}

	public void setAccelLowPassValue(int accelLowPassValue) {
		// Values outside 1 to 10 fall back to 6, the standard value: 0 or 11 store 6, while 1 and
		// 10 are kept.
		this.accelLowPassValue = (accelLowPassValue >= 1 && accelLowPassValue <= 10) ? accelLowPassValue : 6;
	}

	/**
	 * Stored as given; zero or negative numbers are not replaced, unlike the low-pass value.
	 */
	public void setAccelSensitivity(int accelSensitivity) {
		this.accelSensitivity = accelSensitivity;
	}

	/**
	 * Any float is kept, including negative or NaN values.
	 */
	public void setAccelThresholdValue(float accelThresholdValue) {
		this.accelThresholdValue = accelThresholdValue;
	}

	public void setAutoReturnToCenter(boolean autoReturnToCenter) {
		this.autoReturnToCenter = autoReturnToCenter;
	}

	public void setHighAccuracy(boolean highAccuracy) {
		this.highAccuracy = highAccuracy;
	}

	public void setInputMode(InputMode inputMode) {
		this.inputMode = inputMode;
	}

	public void setProcessAccelX(boolean processAccelX) {
		this.processAccelX = processAccelX;
	}

	public void setProcessAccelY(boolean processAccelY) {
		this.processAccelY = processAccelY;
	}

	public void setProcessTouchX(boolean processTouchX) {
		this.processTouchX = processTouchX;
	}

	public void setProcessTouchY(boolean processTouchY) {
		this.processTouchY = processTouchY;
	}

	public void setSlowlyReturnToCenter(boolean slowlyReturnToCenter) {
		this.slowlyReturnToCenter = slowlyReturnToCenter;
	}

	public void setVibration(boolean vibration) {
		this.vibration = vibration;
	}

	public void setXAxisInverted(boolean xAxisInverted) {
		this.xAxisInverted = xAxisInverted;
	}

	public void setYAxisInverted(boolean yAxisInverted) {
		this.yAxisInverted = yAxisInverted;
	}

}
