/*
 * Works directly on the list passed to the constructor, which it stores without copying, so every
 * change shows in the caller's list and in getProfileNameList.
 */
package com.bellarex.shockpad.preference;

import java.util.ArrayList;
import java.util.List;

public class ProfileNamePreferenceModel {
	private final ArrayList<String> profileNameList;

	public ProfileNamePreferenceModel(ArrayList<String> profileNameList) {
		this.profileNameList = profileNameList;
	}

	public void addNewProfileName(String profileName) {
		// A name already present, by String.equals, is not added again, so this method never
		// creates duplicates.
		if (isNotContainingProfileName(profileName)) {
			profileNameList.add(profileName);
		}
	}

	public List<String> getProfileNameList() {
		return profileNameList;
	}

	public boolean isNotContainingProfileName(String profileName) {
		return !profileNameList.contains(profileName);
	}

	public void removeProfileName(String profileName) {
		profileNameList.remove(profileName);
	}
}
