/*
 * Loads every app setting from one private SharedPreferences file into a set of public model
 * objects when the single shared instance is first built, and writes them back on request. Callers
 * get the instance through getInstance, change fields on one of the models, then call the matching
 * save method, which copies that model's values into the file under fixed string keys and commits
 * with apply. The settings are read only in the constructor, so for the life of the instance the
 * models are the working copy and the file is not read again for them. Gamepad profiles are
 * handled apart: their names are kept as one JSON string array under a single key, and each
 * profile's component list is stored as JSON under the profile's own name as key.
 */
package com.bellarex.shockpad.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.reflect.TypeToken;
import com.bellarex.shockpad.enumeration.AudioMode;
import com.bellarex.shockpad.enumeration.ConnectionType;
import com.bellarex.shockpad.enumeration.InputMode;
import com.bellarex.shockpad.enumeration.OrientationType;
import com.bellarex.shockpad.enumeration.RemoteStreamQuality;

import json.JsonConverter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import model.GamepadComponentProfile;

/**
 * Process-wide holder of all stored settings; there is one instance per process, reached through
 * getInstance, and its public model fields are shared by everything that calls it.
 */
public class PreferenceManager {

    /**
     * Name of the private SharedPreferences file that every key below lives in.
     */
    private static final String PSJOY_SETTINGS = "PSJOY_SETTINGS";

    /**
     * Only the quoted text of each key reaches the file, so changing that text makes stored values
     * unreachable and the getter default applies on next start, while renaming the Java constant
     * is harmless.
     */
    private final String NEW_SERVER_VERSION_AVAILABLE = "NEW_SERVER_VERSION_AVAILABLE_V1.0.5", OPENED_FOR_THE_FIRST_TIME = "OPENED_FOR_THE_FIRST_TIME", SHOW_GAMEPAD_HINT = "SHOW_GAMEPAD_HINT",
            ACCEPTED_PRIVACY = "ACCEPTED_PRIVACY", OPENED_COUNTER = "OPENED_COUNTER", SHOW_NEW_APP_HINT = "SHOW_NEW_APP_HINT";

    /**
     * Keys for the remote stream settings; quality and audio mode are stored as enum constant
     * names, the rest as booleans.
     */
    private final String REMOTE_STREAM_QUALITY = "REMOTE_STREAM_QUALITY", REMOTE_STREAM_WARNINGS = "REMOTE_STREAM_WARNINGS",
            REMOTE_STREAM_DO_NOT_DROP_FRAMES = "REMOTE_STREAM_DO_NOT_DROP_FRAMES", REMOTE_AUTO_HIDE = "REMOTE_AUTO_HIDE",
            REMOTE_SHOW_TRIGGER_BUTTONS = "REMOTE_SHOW_TRIGGER_BUTTONS", REMOTE_AUDIO_MODE = "REMOTE_AUDIO_MODE";

    /**
     * Keys for connection settings: the three ports as ints, the address and connection type as
     * strings.
     */
    private final String CONNECTION_AUTO_CONNECT = "CONNECTION_AUTO_CONNECT", CONNECTION_PORT = "CONNECTION_PORT", CONTROL_PORT = "CONTROL_PORT",
            BROADCAST_PORT = "BROADCAST_PORT", BROADCAST_ADDRESS = "BROADCAST_ADDRESS", CONNECTION_TYPE = "CONNECTION_TYPE";

    private final String PROFILE_NAMES = "PROFILE_NAMES", TOUCH_TOUCH_DRAG_MODE = "TOUCH_TOUCH_DRAG_MODE", TOGGLE_TOUCH_MODE = "TOGGLE_TOUCH_MODE";

    private final String ORIENTATION_TYPE = "ORIENTATION_TYPE";

    /**
     * Keys for the first analog stick; the second stick below uses the same set with a different
     * prefix, so the two sticks are stored independently.
     */
    private final String ANALOG_MAIN_INPUT_MODE = "ANALOG_MAIN_INPUT_MODE", ANALOG_MAIN_AUTO_RETURN = "ANALOG_MAIN_AUTO_RETURN", ANALOG_MAIN_X_INVERTED = "ANALOG_MAIN_X_INVERTED",
            ANALOG_MAIN_Y_INVERTED = "ANALOG_MAIN_Y_INVERTED", ANALOG_MAIN_PROCESS_TOUCH_X = "ANALOG_MAIN_PROCESS_TOUCH_X", ANALOG_MAIN_PROCESS_TOUCH_Y = "ANALOG_MAIN_PROCESS_TOUCH_Y",
            ANALOG_MAIN_PROCESS_ACCEL_X = "ANALOG_MAIN_PROCESS_ACCEL_X", ANALOG_MAIN_PROCESS_ACCEL_Y = "ANALOG_MAIN_PROCESS_ACCEL_Y", ANALOG_MAIN_ACCEL_SENSITIVITY = "ANALOG_MAIN_ACCEL_SENSITIVITY",
            ANALOG_MAIN_ACCEL_THRESHOLD = "ANALOG_MAIN_ACCEL_THRESHOLD", ANALOG_MAIN_LOW_PASS = "ANALOG_MAIN_LOW_PASS", ANALOG_MAIN_VIBRATE = "ANALOG_MAIN_VIBRATE",
            ANALOG_MAIN_SLOWLY_RETURN_TO_CENTER = "ANALOG_MAIN_SLOWLY_RETURN_TO_CENTER", ANALOG_MAIN_HIGH_ACCURACY= "ANALOG_MAIN_HIGH_ACCURACY";

    private final String ANALOG_SECOND_INPUT_MODE = "ANALOG_SECOND_INPUT_MODE", ANALOG_SECOND_AUTO_RETURN = "ANALOG_SECOND_AUTO_RETURN", ANALOG_SECOND_X_INVERTED = "ANALOG_SECOND_X_INVERTED",
            ANALOG_SECOND_Y_INVERTED = "ANALOG_SECOND_Y_INVERTED", ANALOG_SECOND_PROCESS_TOUCH_X = "ANALOG_SECOND_PROCESS_TOUCH_X", ANALOG_SECOND_PROCESS_TOUCH_Y = "ANALOG_SECOND_PROCESS_TOUCH_Y",
            ANALOG_SECOND_PROCESS_ACCEL_X = "ANALOG_SECOND_PROCESS_ACCEL_X", ANALOG_SECOND_PROCESS_ACCEL_Y = "ANALOG_SECOND_PROCESS_ACCEL_Y", ANALOG_SECOND_ACCEL_SENSITIVITY = "ANALOG_SECOND_ACCEL_SENSITIVITY",
            ANALOG_SECOND_ACCEL_THRESHOLD = "ANALOG_SECOND_ACCEL_THRESHOLD", ANALOG_SECOND_LOW_PASS = "ANALOG_SECOND_LOW_PASS", ANALOG_SECOND_VIBRATE = "ANALOG_SECOND_VIBRATE",
            ANALOG_SECOND_SLOWLY_RETURN_TO_CENTER = "ANALOG_SECOND_SLOWLY_RETURN_TO_CENTER", ANALOG_SECOND_HIGH_ACCURACY= "ANALOG_SECOND_HIGH_ACCURACY";

    private final String DIGITAL_VIBRATE_ON_DOWN = "DIGITAL_VIBRATE_ON_DOWN", DIGITAL_VIBRATE_ON_UP = "DIGITAL_VIBRATE_ON_UP",
            DIGITAL_EIGHT_DIRECTIONS = "DIGITAL_EIGHT_DIRECTIONS";

    private final String ACTION_BUTTON_VIBRATE_ON_DOWN = "ACTION_BUTTON_VIBRATE_ON_DOWN", ACTION_BUTTON_VIBRATE_ON_UP = "ACTION_BUTTON_VIBRATE_ON_UP",
            ACTION_BUTTON_TOUCH_ALGORITHM = "ACTION_BUTTON_TOUCH_ALGORITHM";

    private final String MENU_BUTTON_VIBRATE_ON_DOWN = "MENU_BUTTON_VIBRATE_ON_DOWN", MENU_BUTTON_VIBRATE_ON_UP = "MENU_BUTTON_VIBRATE_ON_UP";

    private final String TOUCHPAD_VIBRATE_ON_DOWN = "PS_BUTTON_VIBRATE_ON_DOWN", TOUCHPAD_VIBRATE_ON_UP = "PS_BUTTON_VIBRATE_ON_UP",
            TOUCHPAD_ALLOW_MOVEMENT = "TOUCHPAD_ALLOW_MOVEMENT";

    private final String PS_BUTTON_VIBRATE_ON_DOWN = "PS_BUTTON_VIBRATE_ON_DOWN", PS_BUTTON_VIBRATE_ON_UP = "PS_BUTTON_VIBRATE_ON_UP";

    private final String TRIGGER_BUTTON_VIBRATE_ON_DOWN = "TRIGGER_BUTTON_VIBRATE_ON_DOWN", TRIGGER_BUTTON_VIBRATE_ON_UP = "TRIGGER_BUTTON_VIBRATE_ON_UP";

    private final String SHOULDER_BUTTON_VIBRATE_ON_DOWN = "SHOULDER_BUTTON_VIBRATE_ON_DOWN", SHOULDER_BUTTON_VIBRATE_ON_UP = "SHOULDER_BUTTON_VIBRATE_ON_UP";

    private final String VOLUME_BUTTON_VIBRATE_ON_DOWN = "VOLUME_BUTTON_VIBRATE_ON_DOWN", VOLUME_BUTTON_VIBRATE_ON_UP = "VOLUME_BUTTON_VIBRATE_ON_UP";

    private final String BATTERY_SAVER = "BATTERY_SAVER";

    /**
     * File handle opened once in getInstance and used for every read and write in this class.
     */
    private final SharedPreferences preferences;

    /**
     * Converts profile name arrays and profile component lists to and from the JSON strings kept
     * in the file.
     */
    private final JsonConverter jsonConverter;

    /**
     * Lazily created singleton; null until the first getInstance call.
     */
    private static PreferenceManager managerInstance;

    /**
     * Public, mutable and shared: callers edit these models directly, and the edits reach the file
     * only when the matching save method runs.
     */
    public RemotePreferenceModel remotePreferenceModel;

    public ConnectionPreferenceModel connectModel;

    public OrientationPreferenceModel orientationModel;

    public TouchPreferenceModel touchModel;

    public ProfileNamePreferenceModel profileNameModel;

    public AnalogStickPreferenceModel mainAnalogStickModel;

    public AnalogStickPreferenceModel secondAnalogStickModel;

    public DigitalPadModel digitalPadModel;

    public ActionButtonModel actionButtonModel;

    public MenuButtonModel menuButtonModel;

    public TouchpadModel touchpadModel;

    public PsButtonModel psButtonModel;

    public TriggerButtonModel triggerButtonModel;

    public ShoulderButtonModel shoulderButtonModel;

    public VolumeButtonModel volumeButtonModel;

    public ApplicationInfoModel applicationInfoModel;

    public BatterySaverModel batterySaverModel;

    /**
     * Private so that construction goes through getInstance; it fills every model before the
     * instance is returned, so callers never see a null model field.
     */
    private PreferenceManager(SharedPreferences preferences) {
        this.preferences = preferences;
        // Must be set before createAndPopulatePreferences, because building the profile name model
        // parses JSON with it.
        jsonConverter = new JsonConverter();
        createAndPopulatePreferences();
    }

    /**
     * Each createAndPopulate method below builds a fresh model and copies stored values into it,
     * using the literal second argument of each getter as the default when a key has never been
     * written.
     */
    private ActionButtonModel createAndPopulateActionButtonModel() {
        ActionButtonModel actionButtonModel = new ActionButtonModel();
        actionButtonModel.setVibrateOnDown(preferences.getBoolean(ACTION_BUTTON_VIBRATE_ON_DOWN, true));
        actionButtonModel.setVibrateOnUp(preferences.getBoolean(ACTION_BUTTON_VIBRATE_ON_UP, false));
        actionButtonModel.setTouchOptimization(preferences.getBoolean(ACTION_BUTTON_TOUCH_ALGORITHM, true));
        return actionButtonModel;
    }

    /**
     * Flags start as "show" (true) on a fresh install, privacy acceptance starts false, and the
     * open counter starts at 0.
     */
    private ApplicationInfoModel createAndPopulateApplicationInfoModel() {
        ApplicationInfoModel applicationInfoModel = new ApplicationInfoModel();
        applicationInfoModel.setShowServerUpdateNotification(preferences.getBoolean(NEW_SERVER_VERSION_AVAILABLE, true));
        applicationInfoModel.setWasOpenedForTheFirstTime(preferences.getBoolean(OPENED_FOR_THE_FIRST_TIME, true));
        applicationInfoModel.setShowGamepadHint(preferences.getBoolean(SHOW_GAMEPAD_HINT, true));
        applicationInfoModel.setShowNewAppHint(preferences.getBoolean(SHOW_NEW_APP_HINT, true));
        applicationInfoModel.setAcceptedPrivacyPolicy(preferences.getBoolean(ACCEPTED_PRIVACY, false));
        applicationInfoModel.setOpenedCounter(preferences.getInt(OPENED_COUNTER, 0));
        return applicationInfoModel;
    }

    private BatterySaverModel createAndPopulateBatterySaverModel() {
        BatterySaverModel batterySaverModel = new BatterySaverModel();
        batterySaverModel.setBatterySaverOn(preferences.getBoolean(BATTERY_SAVER, false));
        return batterySaverModel;
    }

    /**
     * Defaults: WiFi, no auto connect, ports 39696, 39697 and 39698 for connection, control and
     * broadcast, and the limited broadcast address 255.255.255.255.
     */
    private ConnectionPreferenceModel createAndPopulateConnectModel() {
        ConnectionPreferenceModel connectModel = new ConnectionPreferenceModel();
        connectModel.setAutoConnect(preferences.getBoolean(CONNECTION_AUTO_CONNECT, false));
        // The stored string must equal a ConnectionType constant name, because valueOf throws
        // IllegalArgumentException for any other text; saveConnectionPreferences writes toString
        // of the enum, which keeps the two in step as long as toString is not overridden.
        connectModel.setConnectionType(ConnectionType.valueOf(preferences.getString(CONNECTION_TYPE, ConnectionType.WiFi.toString())));
        connectModel.setConnectionPort(preferences.getInt(CONNECTION_PORT, 39696));
        connectModel.setControlPort(preferences.getInt(CONTROL_PORT, 39697));
        connectModel.setBroadcastPort(preferences.getInt(BROADCAST_PORT, 39698));
        connectModel.setBroadcastAddress(preferences.getString(BROADCAST_ADDRESS, "255.255.255.255"));
        return connectModel;
    }

    /**
     * Digital pad vibrates on press but not release by default, and allows eight directions.
     */
    private DigitalPadModel createAndPopulateDigitalPadModel() {
        DigitalPadModel digitalPadModel = new DigitalPadModel();
        digitalPadModel.setVibrateOnDown(preferences.getBoolean(DIGITAL_VIBRATE_ON_DOWN, true));
        digitalPadModel.setVibrateOnUp(preferences.getBoolean(DIGITAL_VIBRATE_ON_UP, false));
        digitalPadModel.setEightDirections(preferences.getBoolean(DIGITAL_EIGHT_DIRECTIONS, true));
        return digitalPadModel;
    }

    /**
     * Reads all fourteen values of the first stick; defaults are touch input, auto return and slow
     * return on, no inversion, every touch and accelerometer axis processed, sensitivity 3,
     * threshold 2.0, low pass 6, no vibration and no high accuracy.
     */
    private AnalogStickPreferenceModel createAndPopulateMainAnalogStickModel() {
        AnalogStickPreferenceModel analogStickPreferenceModel = new AnalogStickPreferenceModel();
        analogStickPreferenceModel.setInputMode(InputMode.valueOf(preferences.getString(ANALOG_MAIN_INPUT_MODE, InputMode.TOUCH.toString())));
        analogStickPreferenceModel.setAutoReturnToCenter(preferences.getBoolean(ANALOG_MAIN_AUTO_RETURN, true));
        analogStickPreferenceModel.setXAxisInverted(preferences.getBoolean(ANALOG_MAIN_X_INVERTED, false));
        analogStickPreferenceModel.setYAxisInverted(preferences.getBoolean(ANALOG_MAIN_Y_INVERTED, false));
        analogStickPreferenceModel.setProcessTouchX(preferences.getBoolean(ANALOG_MAIN_PROCESS_TOUCH_X, true));
        analogStickPreferenceModel.setProcessTouchY(preferences.getBoolean(ANALOG_MAIN_PROCESS_TOUCH_Y, true));
        analogStickPreferenceModel.setProcessAccelX(preferences.getBoolean(ANALOG_MAIN_PROCESS_ACCEL_X, true));
        analogStickPreferenceModel.setProcessAccelY(preferences.getBoolean(ANALOG_MAIN_PROCESS_ACCEL_Y, true));
        analogStickPreferenceModel.setAccelSensitivity(preferences.getInt(ANALOG_MAIN_ACCEL_SENSITIVITY, 3));
        // The threshold is stored as a float and read with getFloat; reading it with getInt or
        // another type would throw ClassCastException on an existing value.
        analogStickPreferenceModel.setAccelThresholdValue(preferences.getFloat(ANALOG_MAIN_ACCEL_THRESHOLD, 2.0f));
        analogStickPreferenceModel.setAccelLowPassValue(preferences.getInt(ANALOG_MAIN_LOW_PASS, 6));
        analogStickPreferenceModel.setVibration(preferences.getBoolean(ANALOG_MAIN_VIBRATE, false));
        analogStickPreferenceModel.setSlowlyReturnToCenter(preferences.getBoolean(ANALOG_MAIN_SLOWLY_RETURN_TO_CENTER, true));
        analogStickPreferenceModel.setHighAccuracy(preferences.getBoolean(ANALOG_MAIN_HIGH_ACCURACY, false));
        return analogStickPreferenceModel;
    }

    /**
     * The menu, PS, trigger, shoulder and volume buttons all default to vibrate on press and not
     * on release.
     */
    private MenuButtonModel createAndPopulateMenuButtonModel() {
        MenuButtonModel menuButtonModel = new MenuButtonModel();
        menuButtonModel.setVibrateOnDown(preferences.getBoolean(MENU_BUTTON_VIBRATE_ON_DOWN, true));
        menuButtonModel.setVibrateOnUp(preferences.getBoolean(MENU_BUTTON_VIBRATE_ON_UP, false));
        return menuButtonModel;
    }

    /**
     * Falls back to STANDARD_LANDSCAPE when no orientation was saved; a stored name that matches
     * no OrientationType constant makes valueOf throw.
     */
    private OrientationPreferenceModel createAndPopulateOrientationModel() {
        OrientationPreferenceModel orientationModel = new OrientationPreferenceModel();
        orientationModel.setOrientationType(OrientationType.valueOf(preferences.getString(ORIENTATION_TYPE, OrientationType.STANDARD_LANDSCAPE.toString())));
        return orientationModel;
    }

    /**
     * Fills every public model field in one pass; the order has no dependencies between models,
     * but all of these must finish before the constructor returns.
     */
    private void createAndPopulatePreferences() {
        remotePreferenceModel = createAndPopulateRemoteModel();
        connectModel = createAndPopulateConnectModel();
        touchModel = createAndPopulateTouchModel();
        orientationModel = createAndPopulateOrientationModel();
        mainAnalogStickModel = createAndPopulateMainAnalogStickModel();
        secondAnalogStickModel = createAndPopulateSecondAnalogStickModel();
        digitalPadModel = createAndPopulateDigitalPadModel();
        actionButtonModel = createAndPopulateActionButtonModel();
        menuButtonModel = createAndPopulateMenuButtonModel();
        touchpadModel = createAndPopulateTouchpadModel();
        psButtonModel = createAndPopulatePsButtonModel();
        triggerButtonModel = createAndPopulateTriggerButtonModel();
        shoulderButtonModel = createAndPopulateShoulderButtonModel();
        volumeButtonModel = createAndPopulateVolumeButtonModel();
        applicationInfoModel = createAndPopulateApplicationInfoModel();
        batterySaverModel = createAndPopulateBatterySaverModel();
        profileNameModel = createProfileNamePreferenceModel();
    }

    private PsButtonModel createAndPopulatePsButtonModel() {
        PsButtonModel psButtonModel = new PsButtonModel();
        psButtonModel.setVibrateOnDown(preferences.getBoolean(PS_BUTTON_VIBRATE_ON_DOWN, true));
        psButtonModel.setVibrateOnUp(preferences.getBoolean(PS_BUTTON_VIBRATE_ON_UP, false));
        return psButtonModel;
    }

    /**
     * Defaults to MEDIUM quality and AUTO audio mode, with warnings, auto hide and trigger buttons
     * on and frame dropping allowed.
     */
    private RemotePreferenceModel createAndPopulateRemoteModel() {
        RemotePreferenceModel remotePreferenceModel = new RemotePreferenceModel();
        remotePreferenceModel.setRemoteStreamQuality(RemoteStreamQuality.valueOf(preferences.getString(REMOTE_STREAM_QUALITY, RemoteStreamQuality.MEDIUM.toString())));
        remotePreferenceModel.setShowWarnings(preferences.getBoolean(REMOTE_STREAM_WARNINGS, true));
        remotePreferenceModel.setDoNotDropFrames(preferences.getBoolean(REMOTE_STREAM_DO_NOT_DROP_FRAMES, false));
        remotePreferenceModel.setAutoHideButtons(preferences.getBoolean(REMOTE_AUTO_HIDE, true));
        remotePreferenceModel.setShowTriggerButtons(preferences.getBoolean(REMOTE_SHOW_TRIGGER_BUTTONS, true));
        remotePreferenceModel.setAudioMode(AudioMode.valueOf(preferences.getString(REMOTE_AUDIO_MODE, AudioMode.AUTO.toString())));
        return remotePreferenceModel;
    }

    /**
     * Same defaults and field order as the first stick, but every key carries the second-stick
     * prefix.
     */
    private AnalogStickPreferenceModel createAndPopulateSecondAnalogStickModel() {
        AnalogStickPreferenceModel analogStickPreferenceModel = new AnalogStickPreferenceModel();
        analogStickPreferenceModel.setInputMode(InputMode.valueOf(preferences.getString(ANALOG_SECOND_INPUT_MODE, InputMode.TOUCH.toString())));
        analogStickPreferenceModel.setAutoReturnToCenter(preferences.getBoolean(ANALOG_SECOND_AUTO_RETURN, true));
        analogStickPreferenceModel.setXAxisInverted(preferences.getBoolean(ANALOG_SECOND_X_INVERTED, false));
        analogStickPreferenceModel.setYAxisInverted(preferences.getBoolean(ANALOG_SECOND_Y_INVERTED, false));
        analogStickPreferenceModel.setProcessTouchX(preferences.getBoolean(ANALOG_SECOND_PROCESS_TOUCH_X, true));
        analogStickPreferenceModel.setProcessTouchY(preferences.getBoolean(ANALOG_SECOND_PROCESS_TOUCH_Y, true));
        analogStickPreferenceModel.setProcessAccelX(preferences.getBoolean(ANALOG_SECOND_PROCESS_ACCEL_X, true));
        analogStickPreferenceModel.setProcessAccelY(preferences.getBoolean(ANALOG_SECOND_PROCESS_ACCEL_Y, true));
        analogStickPreferenceModel.setAccelSensitivity(preferences.getInt(ANALOG_SECOND_ACCEL_SENSITIVITY, 3));
        analogStickPreferenceModel.setAccelThresholdValue(preferences.getFloat(ANALOG_SECOND_ACCEL_THRESHOLD, 2.0f));
        analogStickPreferenceModel.setAccelLowPassValue(preferences.getInt(ANALOG_SECOND_LOW_PASS, 6));
        analogStickPreferenceModel.setVibration(preferences.getBoolean(ANALOG_SECOND_VIBRATE, false));
        analogStickPreferenceModel.setSlowlyReturnToCenter(preferences.getBoolean(ANALOG_SECOND_SLOWLY_RETURN_TO_CENTER, true));
        analogStickPreferenceModel.setHighAccuracy(preferences.getBoolean(ANALOG_SECOND_HIGH_ACCURACY, false));
        return analogStickPreferenceModel;
    }

    private ShoulderButtonModel createAndPopulateShoulderButtonModel() {
        ShoulderButtonModel shoulderButtonModel = new ShoulderButtonModel();
        shoulderButtonModel.setVibrateOnDown(preferences.getBoolean(SHOULDER_BUTTON_VIBRATE_ON_DOWN, true));
        shoulderButtonModel.setVibrateOnUp(preferences.getBoolean(SHOULDER_BUTTON_VIBRATE_ON_UP, false));
        return shoulderButtonModel;
    }

    /**
     * Both touch modes are off unless previously saved as on.
     */
    private TouchPreferenceModel createAndPopulateTouchModel() {
        TouchPreferenceModel touchModel = new TouchPreferenceModel();
        touchModel.setDragTouchMode(preferences.getBoolean(TOUCH_TOUCH_DRAG_MODE, false));
        touchModel.setToggleTouchMode(preferences.getBoolean(TOGGLE_TOUCH_MODE, false));
        return touchModel;
    }

    /**
     * Movement on the touchpad is allowed by default.
     */
    private TouchpadModel createAndPopulateTouchpadModel() {
        TouchpadModel touchpadModel = new TouchpadModel();
        touchpadModel.setVibrateOnDown(preferences.getBoolean(PS_BUTTON_VIBRATE_ON_DOWN, true));
        touchpadModel.setVibrateOnUp(preferences.getBoolean(PS_BUTTON_VIBRATE_ON_UP, false));
        touchpadModel.setAllowMovement(preferences.getBoolean(TOUCHPAD_ALLOW_MOVEMENT, true));
        return touchpadModel;
    }

    private TriggerButtonModel createAndPopulateTriggerButtonModel() {
        TriggerButtonModel triggerButtonModel = new TriggerButtonModel();
        triggerButtonModel.setVibrateOnDown(preferences.getBoolean(TRIGGER_BUTTON_VIBRATE_ON_DOWN, true));
        triggerButtonModel.setVibrateOnUp(preferences.getBoolean(TRIGGER_BUTTON_VIBRATE_ON_UP, false));
        return triggerButtonModel;
    }

    private VolumeButtonModel createAndPopulateVolumeButtonModel() {
        VolumeButtonModel volumeButtonModel = new VolumeButtonModel();
        volumeButtonModel.setVibrateOnDown(preferences.getBoolean(VOLUME_BUTTON_VIBRATE_ON_DOWN, true));
        volumeButtonModel.setVibrateOnUp(preferences.getBoolean(VOLUME_BUTTON_VIBRATE_ON_UP, false));
        return volumeButtonModel;
    }

    /**
     * An absent PROFILE_NAMES key reads as the empty string, which getProfileNameList turns into
     * an empty list without parsing.
     */
    private ProfileNamePreferenceModel createProfileNamePreferenceModel() {
        return new ProfileNamePreferenceModel(getProfileNameList(preferences.getString(PROFILE_NAMES, "")));
    }

    /**
     * First call opens the file and builds every model; later calls return the same object and
     * ignore the context passed in.
     */
    public static PreferenceManager getInstance(Context context) {
        if (managerInstance == null) {
            managerInstance = new PreferenceManager(getSharedPreferences(context));
        }
        return managerInstance;
    }

    /**
     * Turns the stored JSON array of names back into a list; createProfile and deleteProfile write
     * that array with toArray, so the two sides must stay an array of strings.
     */
    private ArrayList<String> getProfileNameList(String value) {
        // Skips parsing when nothing was ever saved.
        if (value.isEmpty()) {
            return new ArrayList<>();
        }
        String[] profileNames = jsonConverter.fromJson(value, String[].class);
        // A null parse result also yields an empty list rather than null, so the profile model
        // always gets a list.
        if (profileNames == null) {
            return new ArrayList<>();
        }
        List<String> profileNamesList = Arrays.asList(profileNames);
        // Copies into an ArrayList because Arrays.asList returns a fixed-size list that cannot
        // grow or shrink.
        return new ArrayList<>(profileNamesList);
    }

    /**
     * MODE_PRIVATE limits the file to this app; every instance uses the same file name, so all
     * settings share one key space.
     */
    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(PSJOY_SETTINGS, Context.MODE_PRIVATE);
    }

    /**
     * Updates the in-memory model first, then persists; apply updates the preference object at
     * once and writes to disk in the background.
     */
    public void acceptPrivacyPolicy() {
        applicationInfoModel.setAcceptedPrivacyPolicy(true);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(ACCEPTED_PRIVACY, true);
        editor.apply();
    }

    /**
     * A name already in the list is ignored, so creating the same profile twice neither duplicates
     * the name nor rewrites the file.
     */
    public void createProfile(String profileName) {
        if (profileNameModel.isNotContainingProfileName(profileName)) {
            profileNameModel.addNewProfileName(profileName);
            // Rewrites the whole name array each time, e.g. names [a] plus new name b stores the
            // JSON array of a and b under PROFILE_NAMES.
            String json = jsonConverter.toJson(profileNameModel.getProfileNameList().toArray());
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(PROFILE_NAMES, json);
            editor.apply();
        }
    }

    /**
     * Drops the name from the list and deletes the profile's component data stored under that
     * name, both in one apply so the two changes land together.
     */
    public void deleteProfile(String profileName) {
        SharedPreferences.Editor editor = preferences.edit();
        profileNameModel.removeProfileName(profileName);
        editor.putString(PROFILE_NAMES, jsonConverter.toJson(profileNameModel.getProfileNameList().toArray()));
        // Profile data is keyed by the bare profile name, so this removes the entry that
        // saveProfilePreferences wrote.
        editor.remove(profileName);
        editor.apply();
    }

    /**
     * Once persisted as false, the first-run flag stays false on every later start, since only
     * this method writes the key.
     */
    public void disableOpenedForTheFirstTime() {
        applicationInfoModel.setWasOpenedForTheFirstTime(false);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(OPENED_FOR_THE_FIRST_TIME, false);
        editor.apply();
    }

    /**
     * Each disable method below follows the same pattern: clear the flag in applicationInfoModel,
     * then write false under its key so the change survives restarts.
     */
    public void disableShowGamepadHint() {
        applicationInfoModel.setShowGamepadHint(false);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(SHOW_GAMEPAD_HINT, false);
        editor.apply();
    }

    public void disableShowNewAppHint() {
        applicationInfoModel.setShowNewAppHint(false);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(SHOW_NEW_APP_HINT, false);
        editor.apply();
    }

    public void disableShowServerUpdateNotification() {
        applicationInfoModel.setShowServerUpdateNotification(false);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(NEW_SERVER_VERSION_AVAILABLE, false);
        editor.apply();
    }

    /**
     * Reads the component list saved under the profile name; an unknown name reads as the empty
     * string, and whatever the converter returns for it, a null result becomes an empty list.
     */
    public List<GamepadComponentProfile> loadProfilePreferences(String profileName) {
        String json = preferences.getString(profileName, "");
        // The TypeToken subclass keeps the generic element type at runtime so the JSON is read as
        // a list of GamepadComponentProfile rather than a raw list.
        Type type = new TypeToken<List<GamepadComponentProfile>>() {
        }.getType();
        List<GamepadComponentProfile> gamepadComponentProfileList = jsonConverter.fromJson(json, type);
        if (gamepadComponentProfileList == null) {
            return new ArrayList<>();
        }
        return gamepadComponentProfileList;
    }

    /**
     * Each save method below copies every field of its model into the editor and commits them with
     * a single apply, so one call writes the whole model at once.
     */
    public void saveActionButtonPreferences() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(ACTION_BUTTON_VIBRATE_ON_DOWN, actionButtonModel.getVibrateOnDown());
        editor.putBoolean(ACTION_BUTTON_VIBRATE_ON_UP, actionButtonModel.getVibrateOnUp());
        editor.putBoolean(ACTION_BUTTON_TOUCH_ALGORITHM, actionButtonModel.getTouchOptimization());
        editor.apply();
    }

    public void saveBatterySaverPreferences() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(BATTERY_SAVER, batterySaverModel.getBatterySaverOn());
        editor.apply();
    }

    /**
     * Enum values are written with toString so that the valueOf call on load can read them back.
     */
    public void saveConnectionPreferences() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(CONNECTION_TYPE, connectModel.getConnectionType().toString());
        editor.putBoolean(CONNECTION_AUTO_CONNECT, connectModel.getAutoConnect());
        editor.putInt(BROADCAST_PORT, connectModel.getBroadcastPort());
        editor.putString(BROADCAST_ADDRESS, connectModel.getBroadcastAddress());
        editor.putInt(CONNECTION_PORT, connectModel.getConnectionPort());
        editor.putInt(CONTROL_PORT, connectModel.getControlPort());
        editor.apply();
    }

    public void saveDigitalPadPreferences() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(DIGITAL_VIBRATE_ON_DOWN, digitalPadModel.getVibrateOnDown());
        editor.putBoolean(DIGITAL_VIBRATE_ON_UP, digitalPadModel.getVibrateOnUp());
        editor.putBoolean(DIGITAL_EIGHT_DIRECTIONS, digitalPadModel.getEightDirections());
        editor.apply();
    }

    /**
     * Writes the same fourteen keys that createAndPopulateMainAnalogStickModel reads; adding a
     * field means adding it to both methods with the same key and value type.
     */
    public void saveMainAnalogStickPreferences() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(ANALOG_MAIN_INPUT_MODE, mainAnalogStickModel.getInputMode().toString());
        editor.putBoolean(ANALOG_MAIN_AUTO_RETURN, mainAnalogStickModel.getAutoReturnToCenter());
        editor.putBoolean(ANALOG_MAIN_X_INVERTED, mainAnalogStickModel.isXAxisInverted());
        editor.putBoolean(ANALOG_MAIN_Y_INVERTED, mainAnalogStickModel.isYAxisInverted());
        editor.putBoolean(ANALOG_MAIN_PROCESS_TOUCH_X, mainAnalogStickModel.isProcessTouchX());
        editor.putBoolean(ANALOG_MAIN_PROCESS_TOUCH_Y, mainAnalogStickModel.isProcessTouchY());
        editor.putBoolean(ANALOG_MAIN_PROCESS_ACCEL_X, mainAnalogStickModel.isProcessAccelX());
        editor.putBoolean(ANALOG_MAIN_PROCESS_ACCEL_Y, mainAnalogStickModel.isProcessAccelY());
        editor.putInt(ANALOG_MAIN_ACCEL_SENSITIVITY, mainAnalogStickModel.getAccelSensitivity());
        // Written with putFloat to match the getFloat used on load.
        editor.putFloat(ANALOG_MAIN_ACCEL_THRESHOLD, mainAnalogStickModel.getAccelThresholdValue());
        editor.putInt(ANALOG_MAIN_LOW_PASS, mainAnalogStickModel.getAccelLowPassValue());
        editor.putBoolean(ANALOG_MAIN_VIBRATE, mainAnalogStickModel.getVibration());
        editor.putBoolean(ANALOG_MAIN_SLOWLY_RETURN_TO_CENTER, mainAnalogStickModel.getSlowlyReturnToCenter());
        editor.putBoolean(ANALOG_MAIN_HIGH_ACCURACY, mainAnalogStickModel.getHighAccuracy());
        editor.apply();
    }

    public void saveMenuButtonPreferences() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(MENU_BUTTON_VIBRATE_ON_DOWN, menuButtonModel.getVibrateOnDown());
        editor.putBoolean(MENU_BUTTON_VIBRATE_ON_UP, menuButtonModel.getVibrateOnUp());
        editor.apply();
    }

    public void saveOrientationPreferences() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(ORIENTATION_TYPE, orientationModel.getOrientationType().toString());
        editor.apply();
    }

    /**
     * Stores the list as JSON under the profile name itself; it does not add the name to
     * PROFILE_NAMES, which only createProfile does.
     */
    public void saveProfilePreferences(String profileName, List<GamepadComponentProfile> profile) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(profileName, jsonConverter.toJson(profile));
        editor.apply();
    }

    public void savePsButtonPreferences() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(PS_BUTTON_VIBRATE_ON_DOWN, psButtonModel.getVibrateOnDown());
        editor.putBoolean(PS_BUTTON_VIBRATE_ON_UP, psButtonModel.getVibrateOnUp());
        editor.apply();
    }

    /**
     * Both enum fields must be non-null here, since toString is called on them.
     */
    public void saveRemotePreferences() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(REMOTE_STREAM_QUALITY, remotePreferenceModel.getRemoteStreamQuality().toString());
        editor.putBoolean(REMOTE_STREAM_WARNINGS, remotePreferenceModel.getShowWarnings());
        editor.putBoolean(REMOTE_STREAM_DO_NOT_DROP_FRAMES, remotePreferenceModel.getDoNotDropFrames());
        editor.putBoolean(REMOTE_AUTO_HIDE, remotePreferenceModel.getAutoHideButtons());
        editor.putBoolean(REMOTE_SHOW_TRIGGER_BUTTONS, remotePreferenceModel.getShowTriggerButtons());
        editor.putString(REMOTE_AUDIO_MODE, remotePreferenceModel.getAudioMode().toString());
        editor.apply();
    }

    /**
     * Mirror of saveMainAnalogStickPreferences using the second-stick keys, so saving one stick
     * leaves the other stick's stored values unchanged.
     */
    public void saveSecondAnalogStickPreferences() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(ANALOG_SECOND_INPUT_MODE, secondAnalogStickModel.getInputMode().toString());
        editor.putBoolean(ANALOG_SECOND_AUTO_RETURN, secondAnalogStickModel.getAutoReturnToCenter());
        editor.putBoolean(ANALOG_SECOND_X_INVERTED, secondAnalogStickModel.isXAxisInverted());
        editor.putBoolean(ANALOG_SECOND_Y_INVERTED, secondAnalogStickModel.isYAxisInverted());
        editor.putBoolean(ANALOG_SECOND_PROCESS_TOUCH_X, secondAnalogStickModel.isProcessTouchX());
        editor.putBoolean(ANALOG_SECOND_PROCESS_TOUCH_Y, secondAnalogStickModel.isProcessTouchY());
        editor.putBoolean(ANALOG_SECOND_PROCESS_ACCEL_X, secondAnalogStickModel.isProcessAccelX());
        editor.putBoolean(ANALOG_SECOND_PROCESS_ACCEL_Y, secondAnalogStickModel.isProcessAccelY());
        editor.putInt(ANALOG_SECOND_ACCEL_SENSITIVITY, secondAnalogStickModel.getAccelSensitivity());
        editor.putFloat(ANALOG_SECOND_ACCEL_THRESHOLD, secondAnalogStickModel.getAccelThresholdValue());
        editor.putInt(ANALOG_SECOND_LOW_PASS, secondAnalogStickModel.getAccelLowPassValue());
        editor.putBoolean(ANALOG_SECOND_VIBRATE, secondAnalogStickModel.getVibration());
        editor.putBoolean(ANALOG_SECOND_SLOWLY_RETURN_TO_CENTER, secondAnalogStickModel.getSlowlyReturnToCenter());
        editor.putBoolean(ANALOG_SECOND_HIGH_ACCURACY, secondAnalogStickModel.getHighAccuracy());
        editor.apply();
    }

    public void saveShoulderButtonPreferences() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(SHOULDER_BUTTON_VIBRATE_ON_DOWN, shoulderButtonModel.getVibrateOnDown());
        editor.putBoolean(SHOULDER_BUTTON_VIBRATE_ON_UP, shoulderButtonModel.getVibrateOnUp());
        editor.apply();
    }

    /**
     * Persists both touch mode flags together.
     */
    public void saveTouchPreferences() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(TOUCH_TOUCH_DRAG_MODE, touchModel.getDragTouchMode());
        editor.putBoolean(TOGGLE_TOUCH_MODE, touchModel.getToggleTouchMode());
        editor.apply();
    }

    public void saveTouchpadPreferences() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(PS_BUTTON_VIBRATE_ON_DOWN, touchpadModel.getVibrateOnDown());
        editor.putBoolean(PS_BUTTON_VIBRATE_ON_UP, touchpadModel.getVibrateOnUp());
        editor.putBoolean(TOUCHPAD_ALLOW_MOVEMENT, touchpadModel.getAllowMovement());
        editor.apply();
    }

    public void saveTriggerButtonPreferences() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(TRIGGER_BUTTON_VIBRATE_ON_DOWN, triggerButtonModel.getVibrateOnDown());
        editor.putBoolean(TRIGGER_BUTTON_VIBRATE_ON_UP, triggerButtonModel.getVibrateOnUp());
        editor.apply();
    }

    public void saveVolumeButtonPreferences() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(VOLUME_BUTTON_VIBRATE_ON_DOWN, volumeButtonModel.getVibrateOnDown());
        editor.putBoolean(VOLUME_BUTTON_VIBRATE_ON_UP, volumeButtonModel.getVibrateOnUp());
        editor.apply();
    }

    /**
     * Only values below 4 are kept, both in memory and on disk; e.g. passing 3 stores 3, while
     * passing 4 leaves the stored counter and the model unchanged.
     */
    public void setOpeningCounter(int openedCounter) {
        if(openedCounter < 4){
            applicationInfoModel.setOpenedCounter(openedCounter);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt(OPENED_COUNTER, openedCounter);
            editor.apply();
        }
    }
}
