/*
 * Holds remote-view settings: stream quality, audio mode and flags for warnings, frame dropping,
 * auto-hiding buttons and showing trigger buttons. On a new instance the two enum fields are null
 * and the flags false. resetToStandardValues sets medium quality, automatic audio, warnings shown,
 * frames allowed to drop, buttons auto-hidden and trigger buttons shown.
 */
package com.bellarex.shockpad.preference;

import com.bellarex.shockpad.enumeration.AudioMode;
import com.bellarex.shockpad.enumeration.RemoteStreamQuality;

public class RemotePreferenceModel {
	private RemoteStreamQuality remoteStreamQuality;
	private boolean showWarnings;
	/**
	 * Negated flag: false, the standard value, means frames may be dropped.
	 */
	private boolean doNotDropFrames;
	private boolean autoHideButtons;
	private boolean showTriggerButtons;
	private AudioMode audioMode;

	public RemotePreferenceModel() {
	}

	public AudioMode getAudioMode() {
		return audioMode;
	}

	public boolean getAutoHideButtons() {
		return autoHideButtons;
	}

	public boolean getDoNotDropFrames() {
		return doNotDropFrames;
	}

	public RemoteStreamQuality getRemoteStreamQuality() {
		return remoteStreamQuality;
	}

	public boolean getShowTriggerButtons() {
		return showTriggerButtons;
	}

	public boolean getShowWarnings() {
		return showWarnings;
	}

	/**
	 * After this call neither enum field is null, since each setter stores its argument as given.
	 */
	public void resetToStandardValues() {
		setRemoteStreamQuality(RemoteStreamQuality.MEDIUM);
		setShowWarnings(true);
		setDoNotDropFrames(false);
		setAutoHideButtons(true);
		setShowTriggerButtons(true);
		setAudioMode(AudioMode.AUTO);
	}

	public void setAudioMode(AudioMode audioMode) {
		this.audioMode = audioMode;
	}

	public void setAutoHideButtons(boolean autoHideButtons) {
		this.autoHideButtons = autoHideButtons;
	}

	public void setDoNotDropFrames(boolean doNotDropFrames) {
		this.doNotDropFrames = doNotDropFrames;
	}

	public void setRemoteStreamQuality(RemoteStreamQuality remoteStreamQuality) {
		this.remoteStreamQuality = remoteStreamQuality;
	}

	public void setShowTriggerButtons(boolean showTriggerButtons) {
		this.showTriggerButtons = showTriggerButtons;
	}

	public void setShowWarnings(boolean showWarnings) {
		this.showWarnings = showWarnings;
	}
}
