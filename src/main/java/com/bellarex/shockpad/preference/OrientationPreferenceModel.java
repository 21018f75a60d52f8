/*
 * Holds the chosen orientation type, which is null on a new instance until a setter runs;
 * resetToStandardValues selects STANDARD_LANDSCAPE.
 */
package com.bellarex.shockpad.preference;

import com.bellarex.shockpad.enumeration.OrientationType;

public class OrientationPreferenceModel {
	private OrientationType orientationType;

	public OrientationPreferenceModel() {

	}

	public OrientationType getOrientationType() {
		return orientationType;
	}

	public void resetToStandardValues() {
		setOrientationType(OrientationType.STANDARD_LANDSCAPE);
	}

	public void setOrientationType(OrientationType orientationType) {
		this.orientationType = orientationType;
	}
}
