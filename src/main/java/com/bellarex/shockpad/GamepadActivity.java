/*
 * Turns the screen into a gamepad whose on-screen controls, accelerometer-driven sticks, attached
 * physical controllers and hardware volume keys all send their input over a Wi-Fi or Bluetooth
 * connection chosen from the saved settings. onCreate reads preferences, opens the connection and
 * waits for the first layout pass, which starts the profile chooser; its result builds the
 * controls from a saved profile or from a template placed on reference views, then shows the hint
 * and starts the accelerometer. Each control calls back into the listener methods here, and each
 * of those forwards straight to gamepadConnection. Physical controllers are tracked by device id
 * in connectedDevices, and only their key and motion events are translated. A CONNECTION_LOST
 * message closes the chooser and finishes the activity.
 */
package com.bellarex.shockpad;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.hardware.input.InputManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.bellarex.shockpad.component.ActionButton;
import com.bellarex.shockpad.component.ActionButtonView;
import com.bellarex.shockpad.component.ControlInput;
import com.bellarex.shockpad.component.DirectionalPad;
import com.bellarex.shockpad.component.Joystick;
import com.bellarex.shockpad.component.TouchPadView;
import com.bellarex.shockpad.enumeration.ActionButtonLayoutType;
import com.bellarex.shockpad.enumeration.ActivityResult;
import com.bellarex.shockpad.enumeration.ConnectionType;
import com.bellarex.shockpad.enumeration.GamepadButtonType;
import com.bellarex.shockpad.enumeration.GamepadComponentType;
import com.bellarex.shockpad.enumeration.HandlerMsg;
import com.bellarex.shockpad.enumeration.InputMode;
import com.bellarex.shockpad.enumeration.IntentMsg;
import com.bellarex.shockpad.enumeration.JoystickType;
import com.bellarex.shockpad.enumeration.OrientationType;
import com.bellarex.shockpad.preference.ActionButtonModel;
import com.bellarex.shockpad.preference.AnalogStickPreferenceModel;
import com.bellarex.shockpad.preference.DigitalPadModel;
import com.bellarex.shockpad.preference.MenuButtonModel;
import com.bellarex.shockpad.preference.PreferenceManager;
import com.bellarex.shockpad.preference.PsButtonModel;
import com.bellarex.shockpad.preference.ShoulderButtonModel;
import com.bellarex.shockpad.preference.TouchpadModel;
import com.bellarex.shockpad.preference.TriggerButtonModel;
import com.bellarex.shockpad.preference.VolumeButtonModel;

import joystick.protocol.BluetoothConnection;
import joystick.protocol.ConnectionApi;
import joystick.protocol.WifiConnection;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;

import model.GamepadComponentProfile;

import templates.ProfileTemplates;

import util.AppUtils;
import utils.InputDeviceUtils;

/**
 * Displays control components.
 */
@SuppressLint("ClickableViewAccessibility")
public class GamepadActivity extends AppCompatActivity implements SensorEventListener, Joystick.JoystickListener,
ActionButton.ActionButtonListener, ActionButtonView.ActionButtonListener, DirectionalPad.DirectionalPadListener, TouchPadView.PadCallback,
InputManager.InputDeviceListener {

    /**
     * Set in onCreate and set again each time the window regains focus in onWindowFocusChanged, so
     * the bars are hidden again after the user brings them back.
     */
    private final int immersiveUiFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    // Whether the profile chooser still has to be shown after the first layout.
    private boolean awaitingProfileChooser = true;

    /**
     * Must be settled by applyTouchMode before any component is built, because it decides both
     * where addComponentView puts each view and the direct-mode flag passed into every component's
     * options. True puts views straight into rootLayout; false registers them with the single
     * shared ControlInput overlay.
     */
    private boolean directAddMode = true;

    // Button codes sent through the connection.
    private static final int SHOULDER_BUTTON_LEFT_CODE = 5;
    /**
     * These codes go into each ActionButton's options and come back unchanged through
     * onButtonPressed and onButtonReleased, so the number alone is what the connection sees for a
     * button.
     */
    private static final int SHOULDER_BUTTON_RIGHT_CODE = 6;
    private static final int SHARE_BUTTON_CODE = 7;
    private static final int OPTIONS_BUTTON_CODE = 8;
    private static final int TRIGGER_BUTTON_LEFT_CODE = 9;
    private static final int TRIGGER_BUTTON_RIGHT_CODE = 10;
    private static final int SOFTWARE_VOLUME_BUTTON_LEFT_CODE = 11;
    private static final int SOFTWARE_VOLUME_BUTTON_RIGHT_CODE = 12;
    private static final int PS_BUTTON_CODE = 13;
    /**
     * No view is built with this code; onToggleOn and onToggleOff send it as a press and release.
     */
    private static final int TOUCHPAD_BUTTON_CODE = 14;

    // Root view holding all controls.
    private RelativeLayout rootLayout;
    // Listener that fires once the root layout is laid out, triggering the profile
    // chooser display.
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // Removing the listener first makes this run at most once, even though adding
            // components later triggers further layout passes; awaitingProfileChooser guards the
            // launch as well.
            rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            if (awaitingProfileChooser) {
                launchProfileChooser();
            }
        }
    };
    // Connection implementation (Wi-Fi or Bluetooth).
    private ConnectionApi gamepadConnection;

    /**
     * Singleton fetched in onCreate; every component option, the connection type, orientation,
     * touch mode and sensor rate are read from its models, so it must be set before anything else
     * here runs.
     */
    private PreferenceManager preferenceManager;

    /**
     * Cached ActivityResult.values(), so onActivityResult can turn a request code back into its
     * enum by ordinal. Request codes are sent as ordinals in launchProfileChooser; a code outside
     * the array's range would throw ArrayIndexOutOfBoundsException.
     */
    private ActivityResult[] activityResults;

    /**
     * Stays null until the chooser returns OK; addDefaultComponents does nothing while it is null,
     * and computeComponentParams compares it with the jump template name to pick the POV anchor.
     */
    private String selectedProfile;

    /**
     * Kept only so onPause can dismiss the dialog if it is still open.
     */
    private AlertDialog hintDialog;

    private Toast exitToast;
    /**
     * Created on the main thread during field setup, so the exit timer runs there; cancelExitTimer
     * sets it to null.
     */
    private Handler handler = new Handler();
    /**
     * Set by the first back press and cleared by exitRunnable once EXIT_CONFIRM_DELAY_MS has
     * passed, so a second press counts only within that two-second window.
     */
    private volatile boolean exitPending = false;
    private static final long EXIT_CONFIRM_DELAY_MS = 2000;
    /**
     * Held in a field so that cancelExitTimer can remove exactly this posted callback.
     */
    private final Runnable exitRunnable = this::clearExitPending;

    private void clearExitPending() {
        exitPending = false;
    }
    // Input device manager and a map of connected devices.
    private InputManager inputManager;
    /**
     * Keyed by input device id. scanInputDevices and onInputDeviceAdded fill it,
     * onInputDeviceRemoved empties it, and dispatchKeyEvent and dispatchGenericMotionEvent
     * translate events only for ids found here.
     */
    private final SparseArray<ConnectedDevice> connectedDevices = new SparseArray<ConnectedDevice>();
    /**
     * Button codes of direction keys held down on a physical controller. Insertion order lets
     * iterator().next() return the oldest key still held, and a repeated key-down adds no
     * duplicate. A released hat clears the whole set.
     */
    private final LinkedHashSet<Integer> pressedKeyCodes = new LinkedHashSet<Integer>();
    private SensorManager sensorManager;
    private Sensor accelerometer;

    // Last transmitted values for the two analog sticks (used for change detection).
    private int mainStickX = 128;
    /**
     * The starting value matches a centred physical stick: updateMainStick maps 0 to
     * Math.round(0.5f * 255) = Math.round(127.5f) = 128, so a stick at rest sends nothing on its
     * first event.
     */
    private int mainStickY = 128;
    private int secondStickX = 128;
    private int secondStickY = 128;

    /**
     * Starts at the released value (4), so a first motion event with the hat at rest sends no
     * release.
     */
    private int lastHatDirection = 4;

    /**
     * Filled by createComponentView with sticks in ACCELEROMETER or MIXED mode; registerSensors
     * starts the sensor only when this list is non-empty, and onSensorChanged feeds every stick in
     * it.
     */
    private final List<Joystick> accelerometerSticks = new ArrayList<>();

    // Overlay input layer used when drag touch mode is enabled.
    private ControlInput touchOverlay;

    /**
     * Read once in onCreate and passed to AppUtils.getScaleFactor when sizing default shoulder
     * buttons.
     */
    private int smallestScreenWidthDp;

    /**
     * Previous filter output for each stick, passed back into AppUtils.lowPass on the next sensor
     * event; the two arrays are kept apart so one stick's filter never mixes with the other's.
     * Both stay null until the first event.
     */
    private float[] mainFilteredAccel;
    private float[] secondFilteredAccel;

    @SuppressLint("HandlerLeak")
    private final ActivityHandler connectionCallback = new ActivityHandler(this);
    private static class ActivityHandler extends Handler {
        /**
         * A weak reference keeps queued messages from holding the activity in memory; once it has
         * been collected, messages are dropped.
         */
        private final WeakReference<GamepadActivity> activityRef;
        ActivityHandler(GamepadActivity activity) { this.activityRef = new WeakReference<>(activity); }

        @Override
        public void handleMessage(Message message) {
            GamepadActivity activity = activityRef.get();
            // Only CONNECTION_LOST is acted on. finishActivity closes the profile chooser in case
            // it is still open, the result is set to OK, and the activity finishes; all other
            // message codes are ignored.
            if (activity != null && message.what == HandlerMsg.CONNECTION_LOST.ordinal()) {
                activity.finishActivity(ActivityResult.CHOOSE_PROFILE.ordinal());
                activity.setResult(RESULT_OK);
                activity.finish();
            }
        }
    };

    /**
     * The on-screen pad, the hat and the direction keys all end in sendDirectionPress and
     * sendDirectionRelease.
     */
    @Override
    public void onDirectionPressed(int direction) {
        gamepadConnection.sendDirectionPress(direction);
    }

    @Override
    public void onDirectionReleased() {
        gamepadConnection.sendDirectionRelease();
    }

    @Override
    public void onPositionChanged(JoystickType joystickType, int newX, int newY) {
        // Coordinates from an on-screen stick are forwarded as they are; physical sticks reach the
        // same call from updateMainStick and updateSecondStick with values in 0 to 255.
        gamepadConnection.sendJoystick(joystickType, newX, newY);
    }

    @Override
    public void onRecentered(JoystickType joystickType) {
        // Recentring sends a reset for that stick instead of centre coordinates.
        gamepadConnection.sendJoystickReset(joystickType);
    }

    /**
     * Every on-screen button press goes out through sendButtonPress and every release through
     * sendButtonRelease, whatever its type; the code alone identifies the button.
     */
    @Override
    public void onButtonPressed(int code) {
        gamepadConnection.sendButtonPress(code);
    }

    /**
     * The two overloads serve the two button listener interfaces; the type argument is ignored and
     * only the code is sent.
     */
    @Override
    public void onButtonPressed(GamepadButtonType type, int code) {
        gamepadConnection.sendButtonPress(code);
    }

    @Override
    public void onButtonReleased(int code) {
        gamepadConnection.sendButtonRelease(code);
    }

    @Override
    public void onButtonReleased(GamepadButtonType type, int code) {
        gamepadConnection.sendButtonRelease(code);
    }

    @Override
    public void onToggleOn() {
        // Touchpad toggle state goes out as an ordinary press and release of code 14.
        gamepadConnection.sendButtonPress(TOUCHPAD_BUTTON_CODE);
    }

    @Override
    public void onToggleOff() {
        gamepadConnection.sendButtonRelease(TOUCHPAD_BUTTON_CODE);
    }

    /**
     * Each of the six finger events maps one-to-one to its own connection method. The finger's id
     * and its x and y are forwarded unchanged.
     */
    @Override
    public void onPrimaryDown(byte id, int x, int y) {
        gamepadConnection.sendPrimaryTouchDown(id, x, y);
    }

    @Override
    public void onPrimaryMove(byte id, int x, int y) {
        gamepadConnection.sendPrimaryTouchMove(id, x, y);
    }

    @Override
    public void onPrimaryUp(byte id, int x, int y) {
        gamepadConnection.sendPrimaryTouchUp(id, x, y);
    }

    @Override
    public void onSecondaryDown(byte id, int x, int y) {
        gamepadConnection.sendSecondaryTouchDown(id, x, y);
    }

    @Override
    public void onSecondaryMove(byte id, int x, int y) {
        gamepadConnection.sendSecondaryTouchMove(id, x, y);
    }

    @Override
    public void onSecondaryUp(byte id, int x, int y) {
        gamepadConnection.sendSecondaryTouchUp(id, x, y);
    }

    @Override
    public void onTap() {
        // A tap is sent as its own event, with no finger id or coordinates.
        gamepadConnection.sendTap();
    }

    /**
     * One entry per tracked physical controller in connectedDevices.
     */
    private static class ConnectedDevice {
        private final int deviceId;
        // True when the device's keys are mapped from their scan codes.
        private final boolean useScanCodes;

        /**
         * The value from usesSonyLayout is stored as useScanCodes, so devices passing that check
         * have their keys mapped from scan codes in dispatchKeyEvent.
         */
        public ConnectedDevice(int id, boolean sonyLayout) { deviceId = id; useScanCodes = sonyLayout; }
    }

    public static boolean isJoystickMotion(MotionEvent event) {
        // Needs all SOURCE_JOYSTICK bits in the event source and a MOVE action; other generic
        // motion events go on to the default dispatch.
        return (event.getSource() & InputDevice.SOURCE_JOYSTICK) == InputDevice.SOURCE_JOYSTICK
                && event.getAction() == MotionEvent.ACTION_MOVE;
    }

    @SuppressLint("NewApi")
    private boolean isGamepadDevice(int deviceId) {
        InputDevice device = InputDevice.getDevice(deviceId);
        if (device == null) return false;

        int sources = device.getSources();
        boolean hasGameDeviceSource = (sources & InputDevice.SOURCE_JOYSTICK) != 0 || (sources & InputDevice.SOURCE_GAMEPAD) != 0;
        boolean hasXAxis = InputDeviceUtils.getMotionRange(device, MotionEvent.AXIS_X) != null;
        boolean hasYAxis = InputDeviceUtils.getMotionRange(device, MotionEvent.AXIS_Y) != null;

        return hasGameDeviceSource && hasXAxis && hasYAxis;
    }

    private void onHintDisabled(DialogInterface dialog, int id) {
        // Saving the choice makes showGamepadHint skip the dialog from then on.
        preferenceManager.disableShowGamepadHint();
        dialog.cancel();
    }

    private static void dismissHintDialog(DialogInterface dialog, int id) {
        dialog.cancel();
    }

    private static void dismissErrorDialog(DialogInterface dialog, int id) {
        dialog.cancel();
    }

    /**
     * Positions and sizes come from createComponentParams; an entry whose type createComponentView
     * does not handle yields null and is skipped by addComponentView.
     */
    private void addSavedComponents(List<GamepadComponentProfile> componentProfiles) {
        for (GamepadComponentProfile profile : componentProfiles) {
            RelativeLayout.LayoutParams params = createComponentParams(profile);
            addComponentView(createComponentView(profile.getType(), params));
        }
    }

    /**
     * Places template components on the layout's reference views. This runs only after the first
     * layout pass has started the chooser, so the anchors' getX, getY and sizes read by
     * computeComponentParams are already set.
     */
    private void addDefaultComponents() {
        if (selectedProfile != null) {
            for (GamepadComponentType componentType : ProfileTemplates.getComponentTypes(selectedProfile)) {
                addComponentView(createComponentView(componentType, computeComponentParams(componentType)));
            }
        }
    }

    @SuppressLint("NewApi")
    private void dispatchStickMotion(MotionEvent motionEvent, int movedPointerIndex) {
        InputDevice currentDevice = motionEvent.getDevice();
        updateMainStick(currentDevice, motionEvent, movedPointerIndex);
        updateSecondStick(currentDevice, motionEvent, movedPointerIndex);
    }

    /**
     * Maps a centred axis value in -1 to 1 onto 0 to 255: -1 gives 0, 0 gives 128 and 1 gives 255.
     * A value goes out only when X or Y differs from the last one sent, so repeated events with
     * the same position send nothing.
     */
    private void updateMainStick(InputDevice motionDevice, MotionEvent motionEvent, int movedPointerIndex) {
        float rawStickX = InputDeviceUtils.getCenteredAxis(motionEvent, motionDevice, MotionEvent.AXIS_X, movedPointerIndex);
        float rawStickY = InputDeviceUtils.getCenteredAxis(motionEvent, motionDevice, MotionEvent.AXIS_Y, movedPointerIndex);
        // convert to [0 to 255] range
        int normalizedX = Math.round(((rawStickX + 1)/2 * 255));
        int normalizedY = Math.round(((rawStickY + 1)/2 * 255));
        if (mainStickX != normalizedX || mainStickY != normalizedY) {
            mainStickX = normalizedX;
            mainStickY = normalizedY;
            gamepadConnection.sendJoystick(JoystickType.MAIN_JOYSTICK, normalizedX, normalizedY);
        }
    }

    private void updateSecondStick(InputDevice motionDevice, MotionEvent motionEvent, int movedPointerIndex) {
        // The second stick is read from the Z and RZ axes, with the same 0 to 255 mapping and
        // change check as the main stick.
        float rawStickX = InputDeviceUtils.getCenteredAxis(motionEvent, motionDevice, MotionEvent.AXIS_Z, movedPointerIndex);
        float rawStickY = InputDeviceUtils.getCenteredAxis(motionEvent, motionDevice, MotionEvent.AXIS_RZ, movedPointerIndex);
        int normalizedX = Math.round(((rawStickX + 1)/2 * 255));
        int normalizedY = Math.round(((rawStickY + 1)/2 * 255));
        if (secondStickX != normalizedX || secondStickY != normalizedY) {
            secondStickX = normalizedX;
            secondStickY = normalizedY;
            gamepadConnection.sendJoystick(JoystickType.SECOND_JOYSTICK, normalizedX, normalizedY);
        }
    }

    /**
     * Both connections come from getInstance. Any type other than BLUETOOTH gets the Wi-Fi
     * connection. This must run before components are built, because createComponentView picks the
     * stick dead zone from the connection's class.
     */
    private ConnectionApi createConnection() {
        ConnectionType connectionType = preferenceManager.connectModel.getConnectionType();
        switch (connectionType) {
            case BLUETOOTH:
                return BluetoothConnection.getInstance(connectionCallback, getApplicationContext());
            case WiFi:
                return WifiConnection.getInstance(connectionCallback, getApplicationContext());
            default:
                return WifiConnection.getInstance(connectionCallback, getApplicationContext());
        }
    }

    private void applyBatterySaverBackground() {
        // Battery saver also lowers the accelerometer rate in registerSensors and onResume.
        if (preferenceManager.batterySaverModel.getBatterySaverOn()) {
            rootLayout.setBackgroundColor(getResources().getColor(android.R.color.black));
        }
    }

    private void applyOrientation() {
        OrientationType orientationType = preferenceManager.orientationModel.getOrientationType();
        // Any orientation setting other than STANDARD_LANDSCAPE gives reverse landscape.
        setRequestedOrientation(orientationType.equals(OrientationType.STANDARD_LANDSCAPE) ?
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
    }

    private void applyTouchMode() {
        // Without drag touch mode, components are added directly to the root layout
        directAddMode = !preferenceManager.touchModel.getDragTouchMode();
    }

    private void launchProfileChooser() {
        // Cleared before launching, so no later layout pass can open a second chooser; the request
        // code is the enum ordinal that onActivityResult maps back.
        awaitingProfileChooser = false;
        Intent intent = new Intent(this, ChooseProfileActivity.class);
        startActivityForResult(intent, ActivityResult.CHOOSE_PROFILE.ordinal());
    }
    private void showGamepadHint() {
        // Shown only while the setting allows it and no physical controller is tracked. The
        // message depends on whether the device supports USB host mode, and the dialog cannot be
        // cancelled, so the user must choose "not show again" or Ok.
        if (preferenceManager.applicationInfoModel.getShowGamepadHint() && connectedDevices.size() == 0) {
            boolean usbHostSupport = getPackageManager().hasSystemFeature(PackageManager.FEATURE_USB_HOST);
            String hintSummary = usbHostSupport ? getResources().getString(R.string.gamepadHintSummary) : getResources().getString(R.string.gamepadHintSummaryNoUsbHost);

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.gamepadHintTitle));
            builder.setMessage(hintSummary)
                    .setCancelable(false)
                    .setPositiveButton(getString(R.string.notShowAgain), (dialogInterface, id) -> onHintDisabled(dialogInterface, id))
                    .setNegativeButton("Ok", (dialogInterface, id) -> dismissHintDialog(dialogInterface, id));

            hintDialog = builder.create();
            hintDialog.show();
        }
    }

    private void showProfileLoadError() {
        // Shown when loading a saved profile throws; the components added before the exception are
        // left on screen.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.loadProfileProblem))
                .setCancelable(false)
                .setPositiveButton("OK", (dialogInterface, id) -> dismissErrorDialog(dialogInterface, id));
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Adds a component to the overlay touch layer, which is
     * lazily created on first use.
     */
    private void addOverlayView(View view) {
        // Created the first time a component is added in drag mode. It fills the root layout, and
        // every later component is registered with it rather than added as a view of its own.
        if (touchOverlay == null) {
            touchOverlay = new ControlInput(this, preferenceManager.touchModel.getToggleTouchMode());
            touchOverlay.setLayoutParams(new ViewGroup.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT));
            rootLayout.addView(touchOverlay);
        }
        // The flag is true for Joystick, DirectionalPad and TouchPadView and false for the button
        // views. The cast requires every component added in this mode to implement
        // ControlInput.ControlListener, or it throws ClassCastException.
        boolean usesAccelerometer = view instanceof Joystick || view instanceof DirectionalPad ||
                view instanceof TouchPadView;
        touchOverlay.addControl((ControlInput.ControlListener) view, usesAccelerometer);
    }
    /**
     * Main component host (direct touch). Components are added directly to the rootLayout.
     * Triggered via addComponentView.
     */private void addDirectView(View view) {
        rootLayout.addView(view);
    }

    private void addComponentView(View view) {
        // A null view, from a type createComponentView does not build, is skipped silently.
        if (view != null) {
            if (directAddMode) {
                addDirectView(view);
            } else {
                addOverlayView(view);
            }
        }
    }

    /**
     * Picks up controllers connected before the activity started or while it was paused, since the
     * device listener only reports changes while registered between onResume and onPause. Ids
     * already tracked are skipped.
     */
    private void scanInputDevices() {
        for (int deviceId : inputManager.getInputDeviceIds()) {
            if (isGamepadDevice(deviceId) && connectedDevices.get(deviceId) == null) {
                // Unlike onInputDeviceAdded, no toast is shown for devices found here.
                boolean sonyLayout = usesSonyLayout(deviceId);
                connectedDevices.put(deviceId, new ConnectedDevice(deviceId, sonyLayout));
            }
        }
    }

    /**
     * Creates the View for a given component type and applies params.
     * Joysticks in accelerometer or mixed mode are registered for sensor updates.
     */
    private View createComponentView(GamepadComponentType componentType, RelativeLayout.LayoutParams layoutParams) {
        // Each branch builds the view from its preference model plus the shared toggle-touch and
        // direct-add settings, sets the given layout params and registers this activity as its
        // listener. Types without a branch return null.
        View component;
        if (componentType == GamepadComponentType.JOYSTICK_MAIN) {
            AnalogStickPreferenceModel analogStickModel = preferenceManager.mainAnalogStickModel;
            // If the precision parameter is checked, no dead zone.
            // Otherwise, the value depends on the connection type.
            float deadZone = analogStickModel.getHighAccuracy() ? 0 :
                    gamepadConnection instanceof WifiConnection ? 5 : 10;
            component = new Joystick(this, new Joystick.JoystickOptions( analogStickModel.getInputMode(), JoystickType.MAIN_JOYSTICK,
                    analogStickModel.getAutoReturnToCenter(), analogStickModel.isXAxisInverted(), analogStickModel.isYAxisInverted(),
                    analogStickModel.isProcessTouchX(), analogStickModel.isProcessTouchY(), analogStickModel.isProcessAccelX(),
                    analogStickModel.isProcessAccelY(), directAddMode, analogStickModel.getAccelSensitivity(), analogStickModel.getAccelThresholdValue(),
                    analogStickModel.getVibration(), deadZone, false, analogStickModel.getSlowlyReturnToCenter()));
            component.setLayoutParams(layoutParams);
            ((Joystick) component).setListener(this);
            // Only sticks in ACCELEROMETER or MIXED mode join accelerometerSticks, the list that
            // onSensorChanged feeds and registerSensors checks.
            if (analogStickModel.getInputMode() == InputMode.ACCELEROMETER || analogStickModel.getInputMode() == InputMode.MIXED) {
                // A stick in touch-only mode is left out of the list, so it never gets sensor
                // updates.
                accelerometerSticks.add((Joystick) component);
            }
        }
        else if (componentType == GamepadComponentType.JOYSTICK_SECOND) {
            AnalogStickPreferenceModel analogStickModel = preferenceManager.secondAnalogStickModel;
            float deadZone = analogStickModel.getHighAccuracy() ? 0 :
                    gamepadConnection instanceof WifiConnection ? 5 : 10;
            component = new Joystick(this, new Joystick.JoystickOptions(analogStickModel.getInputMode(), JoystickType.SECOND_JOYSTICK,
                    analogStickModel.getAutoReturnToCenter(), analogStickModel.isXAxisInverted(), analogStickModel.isYAxisInverted(),
                    analogStickModel.isProcessTouchX(), analogStickModel.isProcessTouchY(), analogStickModel.isProcessAccelX(),
                    analogStickModel.isProcessAccelY(), directAddMode, analogStickModel.getAccelSensitivity(), analogStickModel.getAccelThresholdValue(),
                    analogStickModel.getVibration(), deadZone, false, analogStickModel.getSlowlyReturnToCenter()));
            component.setLayoutParams(layoutParams);
            ((Joystick) component).setListener(this);
            if (analogStickModel.getInputMode() == InputMode.ACCELEROMETER || analogStickModel.getInputMode() == InputMode.MIXED) {
                accelerometerSticks.add((Joystick) component);
            }
        }
        else if (componentType == GamepadComponentType.POV) {
            DigitalPadModel digitalPadModel = preferenceManager.digitalPadModel;
            // The pad takes the eight-directions setting and its own vibrate-on-up and
            // vibrate-on-down settings; its direction presses come back through
            // onDirectionPressed.
            component = new DirectionalPad(this, new DirectionalPad.PadOptions(digitalPadModel.getEightDirections(), directAddMode,digitalPadModel.getVibrateOnUp(), digitalPadModel.getVibrateOnDown(), false));
            ((DirectionalPad) component).setListener(this);
            component.setLayoutParams(layoutParams);
        }
        else if (componentType == GamepadComponentType.OPTIONS_BUTTON) {
            MenuButtonModel menuButtonModel = preferenceManager.menuButtonModel;
            // Options is built with the MENU_BUTTON type and code 8, and share with START_BUTTON
            // and code 7; only the code reaches the connection. Both read their vibration settings
            // from menuButtonModel.
            component = new ActionButton(this, new ActionButton.ActionButtonOptions(OPTIONS_BUTTON_CODE, GamepadButtonType.MENU_BUTTON, preferenceManager.touchModel.getToggleTouchMode(),
                            directAddMode, menuButtonModel.getVibrateOnUp(), menuButtonModel.getVibrateOnDown()));
            ((ActionButton) component).addListener(this);
            component.setBackgroundResource(R.drawable.options_button);
            component.setLayoutParams(layoutParams);
        }
        else if (componentType == GamepadComponentType.SHARE_BUTTON) {
            MenuButtonModel menuButtonModel = preferenceManager.menuButtonModel;
            component = new ActionButton(this, new ActionButton.ActionButtonOptions(SHARE_BUTTON_CODE, GamepadButtonType.START_BUTTON,
                            preferenceManager.touchModel.getToggleTouchMode(), directAddMode, menuButtonModel.getVibrateOnUp(), menuButtonModel.getVibrateOnDown()));
            ((ActionButton) component).addListener(this);
            component.setBackgroundResource(R.drawable.share_button);
            component.setLayoutParams(layoutParams);
        }else if (componentType == GamepadComponentType.TOUCH_PAD) {
            TouchpadModel touchpadModel = preferenceManager.touchpadModel;
            // The touchpad reports fingers through the six onPrimary and onSecondary callbacks and
            // taps through onTap.
            component = new TouchPadView(this, new TouchPadView.PadConfig(false, touchpadModel.getVibrateOnDown(),
                    touchpadModel.getVibrateOnUp(), false, touchpadModel.getAllowMovement(), preferenceManager.touchModel.getToggleTouchMode(), directAddMode));
            component.setLayoutParams(layoutParams);
            ((TouchPadView) component).setListener(this);
        }else if (componentType == GamepadComponentType.PS_BUTTON) {
            PsButtonModel psButtonModel = preferenceManager.psButtonModel;
            component = new ActionButton(this, new ActionButton.ActionButtonOptions(PS_BUTTON_CODE, GamepadButtonType.PS_BUTTON, preferenceManager.touchModel.getToggleTouchMode(),
                    directAddMode, psButtonModel.getVibrateOnUp(), psButtonModel.getVibrateOnDown()));
            ((ActionButton) component).addListener(this);
            component.setBackgroundResource(R.drawable.ps_button);
            component.setLayoutParams(layoutParams);
        }else if (componentType == GamepadComponentType.TRIGGER_BUTTON_LEFT) {
            TriggerButtonModel triggerButtonModel = preferenceManager.triggerButtonModel;
            // Both triggers read their vibration settings from triggerButtonModel and differ only
            // in code, type and background.
            component = new ActionButton(this, new ActionButton.ActionButtonOptions(TRIGGER_BUTTON_LEFT_CODE, GamepadButtonType.TRIGGER_BUTTON_LEFT, preferenceManager.touchModel.getToggleTouchMode(),
                    directAddMode, triggerButtonModel.getVibrateOnUp(), triggerButtonModel.getVibrateOnDown()));
            ((ActionButton) component).addListener(this);
            component.setBackgroundResource(R.drawable.trigger_left_button);
            component.setLayoutParams(layoutParams);
        }else if (componentType == GamepadComponentType.TRIGGER_BUTTON_RIGHT) {
            TriggerButtonModel triggerButtonModel = preferenceManager.triggerButtonModel;
            component = new ActionButton(this, new ActionButton.ActionButtonOptions(TRIGGER_BUTTON_RIGHT_CODE, GamepadButtonType.TRIGGER_BUTTON_RIGHT, preferenceManager.touchModel.getToggleTouchMode(),
                    directAddMode, triggerButtonModel.getVibrateOnUp(), triggerButtonModel.getVibrateOnDown()));
            ((ActionButton) component).addListener(this);
            component.setBackgroundResource(R.drawable.trigger_right_button);
            component.setLayoutParams(layoutParams);
        }else if (componentType == GamepadComponentType.SHOULDER_BUTTON_LEFT) {
            ShoulderButtonModel shoulderButtonModel = preferenceManager.shoulderButtonModel;
            // Both shoulder buttons share shoulderButtonModel and differ only in code, type and
            // background.
            component = new ActionButton(this, new ActionButton.ActionButtonOptions(SHOULDER_BUTTON_LEFT_CODE, GamepadButtonType.SHOULDER_BUTTON_LEFT, preferenceManager.touchModel.getToggleTouchMode(),
                    directAddMode, shoulderButtonModel.getVibrateOnUp(), shoulderButtonModel.getVibrateOnDown()));
            ((ActionButton) component).addListener(this);
            component.setBackgroundResource(R.drawable.shoulder_left_gamepad_button);
            component.setLayoutParams(layoutParams);
        }else if (componentType == GamepadComponentType.SHOULDER_BUTTON_RIGHT) {
            ShoulderButtonModel shoulderButtonModel = preferenceManager.shoulderButtonModel;
            component = new ActionButton(this, new ActionButton.ActionButtonOptions(SHOULDER_BUTTON_RIGHT_CODE, GamepadButtonType.SHOULDER_BUTTON_RIGHT, preferenceManager.touchModel.getToggleTouchMode(),
                    directAddMode, shoulderButtonModel.getVibrateOnUp(), shoulderButtonModel.getVibrateOnDown()));
            ((ActionButton) component).addListener(this);
            component.setBackgroundResource(R.drawable.shoulder_right_gamepad_button);
            component.setLayoutParams(layoutParams);
        } else if (componentType == GamepadComponentType.SOFTWARE_VOLUME_BUTTON_LEFT) {
            VolumeButtonModel volumeButtonModel = preferenceManager.volumeButtonModel;
            // On-screen volume buttons use codes 11 and 12, the same numbers dispatchKeyEvent
            // sends for the hardware volume keys.
            component =
                    new ActionButton(this, new ActionButton.ActionButtonOptions(SOFTWARE_VOLUME_BUTTON_LEFT_CODE, GamepadButtonType.SOFTWARE_VOLUME_BUTTON_LEFT,
                            preferenceManager.touchModel.getToggleTouchMode(), directAddMode, volumeButtonModel.getVibrateOnUp(), volumeButtonModel.getVibrateOnDown()));
            ((ActionButton) component).addListener(this);
            component.setBackgroundResource(R.drawable.software_volume_left_gamepad_button);
            component.setLayoutParams(layoutParams);
        }else if (componentType == GamepadComponentType.SOFTWARE_VOLUME_BUTTON_RIGHT) {
            VolumeButtonModel volumeButtonModel = preferenceManager.volumeButtonModel;
            component = new ActionButton(this, new ActionButton.ActionButtonOptions(SOFTWARE_VOLUME_BUTTON_RIGHT_CODE, GamepadButtonType.SOFTWARE_VOLUME_BUTTON_RIGHT,
                    preferenceManager.touchModel.getToggleTouchMode(), directAddMode, volumeButtonModel.getVibrateOnUp(), volumeButtonModel.getVibrateOnDown()));
            ((ActionButton) component).addListener(this);
            component.setBackgroundResource(R.drawable.software_volume_right_gamepad_button);
            component.setLayoutParams(layoutParams);
        }else if (componentType == GamepadComponentType.ACTION_BUTTONS_FOUR) {
            ActionButtonModel actionButtonModel = preferenceManager.actionButtonModel;
            // The three action-button types differ only in layout type; no code is passed here,
            // and the view's own button codes come back through onButtonPressed and
            // onButtonReleased.
            component = new ActionButtonView(this, new ActionButtonView.ActionButtonConfig(
                    ActionButtonLayoutType.FOUR_BUTTONS_LAYOUT, actionButtonModel.getTouchOptimization(),
                    directAddMode, actionButtonModel.getVibrateOnUp(), actionButtonModel.getVibrateOnDown(),
                    false, preferenceManager.touchModel.getToggleTouchMode()));
            ((ActionButtonView) component).setListener(this);
            component.setLayoutParams(layoutParams);
        }else if (componentType == GamepadComponentType.ACTION_BUTTONS_TWO) {
            ActionButtonModel actionButtonModel = preferenceManager.actionButtonModel;
            component = new ActionButtonView(this, new ActionButtonView.ActionButtonConfig(
                    ActionButtonLayoutType.TWO_BUTTONS_LAYOUT, actionButtonModel.getTouchOptimization(),
                    directAddMode, actionButtonModel.getVibrateOnUp(),
                    actionButtonModel.getVibrateOnDown(), false, preferenceManager.touchModel.getToggleTouchMode()));
            ((ActionButtonView) component).setListener(this);
            component.setLayoutParams(layoutParams);
        }else if (componentType == GamepadComponentType.ACTION_BUTTONS_ONE) {
            ActionButtonModel actionButtonModel = preferenceManager.actionButtonModel;
            component = new ActionButtonView(this, new ActionButtonView.ActionButtonConfig(
                    ActionButtonLayoutType.ONE_BUTTON_LAYOUT, actionButtonModel.getTouchOptimization(),
                    directAddMode, actionButtonModel.getVibrateOnUp(),
                    actionButtonModel.getVibrateOnDown(), false, preferenceManager.touchModel.getToggleTouchMode()));
            ((ActionButtonView) component).setListener(this);
            component.setLayoutParams(layoutParams);
        }
        else {
            // Unknown types give null, and the callers skip them.
            return null;
        }
        return component;
    }

    /**
     * Builds LayoutParams from a saved component profile; menu, PS and trigger
     * buttons are resized and re-centered on their saved area.
     */
    private RelativeLayout.LayoutParams createComponentParams(GamepadComponentProfile profileData) {
        RelativeLayout.LayoutParams layoutParams;
        GamepadComponentType componentType = profileData.getType();
        if (componentType == GamepadComponentType.PS_BUTTON || componentType == GamepadComponentType.OPTIONS_BUTTON ||
                componentType == GamepadComponentType.SHARE_BUTTON || componentType == GamepadComponentType.TRIGGER_BUTTON_LEFT ||
                componentType == GamepadComponentType.TRIGGER_BUTTON_RIGHT) {
            // The saved box is kept as the area and the drawn size comes from
            // AppUtils.getContentSize. For example, if a 200-pixel width became 160, leftMargin
            // would be x + 100 - 80 = x + 20, which keeps the same centre. The int casts truncate.
            int width = (int)AppUtils.getContentSize(profileData.getWidth());
            int height = (int)AppUtils.getContentSize(profileData.getHeight());
            int leftMargin = (int)(profileData.getX() + ((profileData.getWidth() / 2.0f) -
                    ((float)width/2)));
            int topMargin = (int)(profileData.getY() + ((profileData.getHeight() / 2.0f) -
                    ((float)height/2)));
            layoutParams = new RelativeLayout.LayoutParams(width, height);
            layoutParams.setMargins(leftMargin, topMargin, 0, 0);
        }
        else {
            // All other types use the saved size and position as they are.
            layoutParams = new RelativeLayout.LayoutParams(profileData.getWidth(), profileData.getHeight());
            layoutParams.setMargins(profileData.getX(), profileData.getY(), 0, 0);
        }
        return layoutParams;
    }

    /**
     * Resolves default position and size for a component when no saved profile exists.
     * Anchors the component to the matching reference view of the layout.
     * Shoulder buttons have a dedicated branch that scales dimensions by the screen-size factor.
     */
    private RelativeLayout.LayoutParams computeComponentParams(GamepadComponentType componentType) {
        // Reference views come from the activity_gamepad layout, and their getX, getY, getWidth
        // and getHeight are read, so this must run after layout. Only width, height and the
        // anchor's x and y carry over into the returned params; the reference params' alignment
        // rules are not copied.
        View anchor;
        RelativeLayout.LayoutParams componentParams;
        if (componentType == GamepadComponentType.JOYSTICK_MAIN) {
            anchor = findViewById(R.id.leftAnalogStick);
            componentParams = (RelativeLayout.LayoutParams)anchor.getLayoutParams();
        }
        else if (componentType == GamepadComponentType.JOYSTICK_SECOND) {
            anchor = findViewById(R.id.rightAnalogStick);
            componentParams = (RelativeLayout.LayoutParams)anchor.getLayoutParams();
        }
        else if (componentType == GamepadComponentType.POV) {
            // selectedProfile is non-null here because addDefaultComponents checks it; the jump
            // template uses the left POV reference and every other template the right.
            int componentId = selectedProfile.equals(getResources().getString(R.string.jumpTemplate))
                    ? R.id.leftPovStick : R.id.rightPovStick;
            anchor = findViewById(componentId);
            componentParams = (RelativeLayout.LayoutParams)anchor.getLayoutParams();
        }
        else if (componentType == GamepadComponentType.SHARE_BUTTON) {
            anchor = findViewById(R.id.menuButton);
            RelativeLayout.LayoutParams anchorParams =
                    (RelativeLayout.LayoutParams)anchor.getLayoutParams();
            // The ghost is a throwaway View that is never attached; it only carries the centred x
            // and y read at the end. For example, an anchor at x 300 and 120 wide, with a content
            // width of 80, gives a ghost x of 300 + 60 - 40 = 320.
            View ghost = new View(this);
            componentParams = new RelativeLayout.LayoutParams(anchorParams);
            componentParams.width = (int) AppUtils.getContentSize(componentParams.width);
            componentParams.height = (int) AppUtils.getContentSize(componentParams.height);
            ghost.setX(anchor.getX() + ((anchor.getWidth() / 2.0f) - ((float)componentParams.width/2)));
            ghost.setY(anchor.getY() + ((anchor.getHeight() / 2.0f) - ((float)componentParams.height/2)));
            anchor = ghost;
        }else if (componentType == GamepadComponentType.OPTIONS_BUTTON) {
            // Options is anchored on the layout's startButton reference, while share uses
            // menuButton.
            anchor = findViewById(R.id.startButton);
            RelativeLayout.LayoutParams anchorParams =
                    (RelativeLayout.LayoutParams)anchor.getLayoutParams();
            View ghost = new View(this);
            componentParams = new RelativeLayout.LayoutParams(anchorParams);
            componentParams.width = (int) AppUtils.getContentSize(componentParams.width);
            componentParams.height = (int) AppUtils.getContentSize(componentParams.height);
            ghost.setX(anchor.getX() + ((anchor.getWidth() / 2.0f) - ((float)componentParams.width/2)));
            ghost.setY(anchor.getY() + ((anchor.getHeight() / 2.0f) - ((float)componentParams.height/2)));
            anchor = ghost;
        }else if (componentType == GamepadComponentType.PS_BUTTON) {
            anchor = findViewById(R.id.psButton);
            RelativeLayout.LayoutParams anchorParams =
                    (RelativeLayout.LayoutParams)anchor.getLayoutParams();
            View ghost = new View(this);
            componentParams = new RelativeLayout.LayoutParams(anchorParams);
            componentParams.width = (int) AppUtils.getContentSize(componentParams.width);
            componentParams.height = (int) AppUtils.getContentSize(componentParams.height);
            ghost.setX(anchor.getX() + ((anchor.getWidth() / 2.0f) - ((float)componentParams.width/2)));
            ghost.setY(anchor.getY() + ((anchor.getHeight() / 2.0f) - ((float)componentParams.height/2)));
            anchor = ghost;
        }else if (componentType == GamepadComponentType.TRIGGER_BUTTON_LEFT) {
            anchor = findViewById(R.id.triggerButtonLeft);
            RelativeLayout.LayoutParams anchorParams =
                    (RelativeLayout.LayoutParams)anchor.getLayoutParams();
            View ghost = new View(this);
            componentParams = new RelativeLayout.LayoutParams(anchorParams);
            componentParams.width = (int) AppUtils.getContentSize(componentParams.width);
            componentParams.height = (int) AppUtils.getContentSize(componentParams.height);
            ghost.setX(anchor.getX() + ((anchor.getWidth() / 2.0f) - ((float)componentParams.width/2)));
            ghost.setY(anchor.getY() + ((anchor.getHeight() / 2.0f) - ((float)componentParams.height/2)));
            anchor = ghost;
        }else if (componentType == GamepadComponentType.TRIGGER_BUTTON_RIGHT) {
            anchor = findViewById(R.id.triggerButtonRight);
            RelativeLayout.LayoutParams anchorParams =
                    (RelativeLayout.LayoutParams)anchor.getLayoutParams();
            View ghost = new View(this);
            componentParams = new RelativeLayout.LayoutParams(anchorParams);
            componentParams.width = (int) AppUtils.getContentSize(componentParams.width);
            componentParams.height = (int) AppUtils.getContentSize(componentParams.height);
            ghost.setX(anchor.getX() + ((anchor.getWidth() / 2.0f) - ((float)componentParams.width/2)));
            ghost.setY(anchor.getY() + ((anchor.getHeight() / 2.0f) - ((float)componentParams.height/2)));
            anchor = ghost;
        }
        else if (componentType == GamepadComponentType.ACTION_BUTTONS_FOUR || componentType == GamepadComponentType.ACTION_BUTTONS_TWO || componentType == GamepadComponentType.ACTION_BUTTONS_ONE) {
            anchor = findViewById(R.id.actionButtons);
            componentParams = (RelativeLayout.LayoutParams)anchor.getLayoutParams();
        }
        else if (componentType == GamepadComponentType.SHOULDER_BUTTON_LEFT || componentType == GamepadComponentType.SHOULDER_BUTTON_RIGHT) {
            // Size comes from the reference drawable's intrinsic size times the screen scale
            // factor, not from the reference view's params.
            Drawable refDrawShoulder = ContextCompat.getDrawable(this, R.drawable.reference_drawable_shoulder);
            int shoulderId = componentType == GamepadComponentType.SHOULDER_BUTTON_LEFT ? R.id.shoulderButtonLeft
                    : R.id.shoulderButtonRight;
            View shoulderViewComponent = findViewById(shoulderId);
            componentParams = (RelativeLayout.LayoutParams)shoulderViewComponent.getLayoutParams();
            View ghost = new View(this);
            ghost.setX(shoulderViewComponent.getX());
            ghost.setY(shoulderViewComponent.getY());
            componentParams = new RelativeLayout.LayoutParams(componentParams);
            int refWidth = refDrawShoulder.getIntrinsicWidth();
            int refHeight = refDrawShoulder.getIntrinsicHeight();
            componentParams.width = (int) (refWidth * AppUtils.getScaleFactor(smallestScreenWidthDp));
            componentParams.height = (int) (refHeight * AppUtils.getScaleFactor(smallestScreenWidthDp));
            // A reference not at the left edge marks the button's right edge: at x 1000 with a
            // computed width of 150 the button starts at 850, while one at x 0 stays at 0.
            if (ghost.getX() > 0)  ghost.setX(ghost.getX() - componentParams.width);
            anchor = ghost;
        }
        else {
            // Any other type, such as the touchpad or volume buttons, gets the left analog stick's
            // size and position.
            anchor = findViewById(R.id.leftAnalogStick);
            componentParams = (RelativeLayout.LayoutParams)anchor.getLayoutParams();
        }
        // New params carry just the chosen size, with the anchor's x and y as left and top
        // margins.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                componentParams.width, componentParams.height);
        layoutParams.setMargins((int)anchor.getX(), (int)anchor.getY(), 0, 0);
        return layoutParams;
    }

    private void registerSensors() {
        if (AppUtils.hasAccelerometer(this) && !accelerometerSticks.isEmpty()) {
            // The manager and sensor are kept in fields, and onResume and onStop use them; if no
            // stick uses the accelerometer they stay null and those calls do nothing.
            sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
            if (sensorManager != null) {
                accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                int sensorDelay = preferenceManager.batterySaverModel.getBatterySaverOn() ? 
                    SensorManager.SENSOR_DELAY_NORMAL : SensorManager.SENSOR_DELAY_GAME;
                sensorManager.registerListener(this, accelerometer, sensorDelay);
            }
        }
    }

    /**
     * With no trigger, brake, gas or throttle axis at all, this is true only if RX and RY both
     * exist and the name is non-null and contains none of the three Xbox spellings. Otherwise it
     * is true only when LTRIGGER, RTRIGGER, BRAKE and GAS all exist, THROTTLE does not, and the
     * name contains "Sony" or "sony".
     */
    private boolean usesSonyLayout(int deviceId) {
        InputDevice currentDevice = InputDevice.getDevice(deviceId);
        // An id that no longer resolves is treated as not needing scan codes.
        if (currentDevice == null) return false;
        InputDevice.MotionRange[] motionRanges = {
                InputDeviceUtils.getMotionRange(currentDevice, MotionEvent.AXIS_LTRIGGER),
                InputDeviceUtils.getMotionRange(currentDevice, MotionEvent.AXIS_RTRIGGER),
                InputDeviceUtils.getMotionRange(currentDevice, MotionEvent.AXIS_BRAKE),
                InputDeviceUtils.getMotionRange(currentDevice, MotionEvent.AXIS_GAS),
                InputDeviceUtils.getMotionRange(currentDevice, MotionEvent.AXIS_THROTTLE)
        };
        if (motionRanges[0] == null && motionRanges[1] == null
                && motionRanges[2] == null && motionRanges[3] == null && motionRanges[4] == null) {
            String deviceName = currentDevice.getName();
            InputDevice.MotionRange rxRange = InputDeviceUtils.getMotionRange(currentDevice, MotionEvent.AXIS_RX);
            InputDevice.MotionRange ryRange = InputDeviceUtils.getMotionRange(currentDevice, MotionEvent.AXIS_RY);
            if (rxRange == null || ryRange == null || deviceName == null
                    || deviceName.contains("Xbox") || deviceName.contains("XBox") || deviceName.contains("X-Box")) {
                return false;
            }
        }
        else {
            if (motionRanges[0] == null || motionRanges[1] == null
                    || motionRanges[2] == null || motionRanges[3] == null || motionRanges[4] != null) {
                return false;
            }
            String deviceName = currentDevice.getName();
            if (deviceName == null || !(deviceName.contains("Sony") || deviceName.contains("sony"))) {
                return false;
            }
        }

        return true;
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        if (isJoystickMotion(event)) {
            if (connectedDevices.get(event.getDeviceId()) != null) {
                int hatDirection = InputDeviceUtils.getHatDirection(event);
                if (hatDirection != lastHatDirection) {
                    lastHatDirection = hatDirection;
                    // 4 means the hat is released
                    if (hatDirection == 4) {
                        // A released hat also forgets direction keys held on the controller, so
                        // key and hat input share one release.
                        pressedKeyCodes.clear();
                        gamepadConnection.sendDirectionRelease();
                    } else {
                        // A direction that toPovDirection maps to -1 sends nothing, but
                        // lastHatDirection has already been updated, so the same value will not be
                        // tried again.
                        int direction = InputDeviceUtils.toPovDirection(hatDirection);
                        if (direction != -1) {
                            gamepadConnection.sendDirectionPress(direction);
                        }
                    }
                }
                dispatchStickMotion(event, -1);
            }
            return true;
        }
        return super.dispatchGenericMotionEvent(event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int action = event.getAction();
        int keyCode = event.getKeyCode();
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            if (action == KeyEvent.ACTION_DOWN) {
                onButtonPressed(GamepadButtonType.SOFTWARE_VOLUME_BUTTON_RIGHT, 11);
            } else if (action == KeyEvent.ACTION_UP) {
                onButtonReleased(GamepadButtonType.SOFTWARE_VOLUME_BUTTON_RIGHT, 11);
            }
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (action == KeyEvent.ACTION_DOWN) {
                onButtonPressed(GamepadButtonType.SOFTWARE_VOLUME_BUTTON_LEFT, 12);
            } else if (action == KeyEvent.ACTION_UP) {
                onButtonReleased(GamepadButtonType.SOFTWARE_VOLUME_BUTTON_LEFT, 12);
            }
            return true;
        }
        ConnectedDevice connectedDevice = connectedDevices.get(event.getDeviceId());
        if (connectedDevice != null) {
            int mappedKeyCode;
            if (connectedDevice.useScanCodes) {
                // For devices flagged by usesSonyLayout the key code comes from the scan code
                // instead of the system's key code.
                mappedKeyCode = InputDeviceUtils.keyCodeFromScanCode(event.getScanCode());
            } else {
                mappedKeyCode = event.getKeyCode();
            }
            int buttonCode = InputDeviceUtils.toButtonCode(mappedKeyCode);
            // Non-direction keys use the same pair as the on-screen buttons: sendButtonPress on
            // press and sendButtonRelease on release.
            if (action == KeyEvent.ACTION_DOWN) {
                if (InputDeviceUtils.isDirectionKey(mappedKeyCode)) {
                    // The press combines the new key with those already held before the new key is
                    // stored. For example, holding up and then right sends combineDirections(up,
                    // {up}) followed by combineDirections(right, {up}), and the set ends as {up,
                    // right}.
                    int direction = InputDeviceUtils.combineDirections(buttonCode, pressedKeyCodes);
                    gamepadConnection.sendDirectionPress(direction);
                    pressedKeyCodes.add(buttonCode);
                } else {
                    gamepadConnection.sendButtonPress(buttonCode);
                }
            } else if (action == KeyEvent.ACTION_UP) {
                if (InputDeviceUtils.isDirectionKey(mappedKeyCode)) {
                    pressedKeyCodes.remove(buttonCode);
                    if (pressedKeyCodes.isEmpty()) {
                        gamepadConnection.sendDirectionRelease();
                    } else {
                        // When one direction key is released while others are still held, the
                        // direction is recomputed from the oldest remaining key and sent as a
                        // fresh press instead of a release. Auto-repeated key-downs resend the
                        // press, and the set ignores the duplicate.
                        int direction = InputDeviceUtils.combineDirections(pressedKeyCodes.iterator().next(), pressedKeyCodes);
                        gamepadConnection.sendDirectionPress(direction);
                    }
                } else {
                    gamepadConnection.sendButtonRelease(buttonCode);
                }
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ActivityResult activityResult = activityResults[requestCode];
        if (activityResult == ActivityResult.CHOOSE_PROFILE) {
            if (resultCode == RESULT_OK) {
                selectedProfile = data.getStringExtra(IntentMsg.SELECTED_PROFILE.toString());
                if (preferenceManager.profileNameModel.getProfileNameList().contains(selectedProfile)) {
                    try {
                        addSavedComponents(preferenceManager.loadProfilePreferences(selectedProfile));
                    }
                    catch (Exception e) {
                        showProfileLoadError();
                    }
                }
                else {
                    addDefaultComponents();
                }
                // The hint and the sensors come after the components. registerSensors only starts
                // the accelerometer once createComponentView has put a stick into
                // accelerometerSticks.
                showGamepadHint();
                registerSensors();
            }
            // No profile was chosen
            else {
                // Backing out of the chooser, or any non-OK result, closes the gamepad.
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (exitPending) {
            cancelExitTimer();
            exitToast.cancel();
            super.onBackPressed();
        }
        else {
            exitPending = true;
            exitToast = Toast.makeText(GamepadActivity.this, getString(R.string.pressAgain), Toast.LENGTH_SHORT);
            exitToast.show();
            handler.postDelayed(exitRunnable, EXIT_CONFIRM_DELAY_MS);
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gamepad);
        activityResults = ActivityResult.values();
        inputManager = (InputManager) getSystemService(INPUT_SERVICE);
        preferenceManager = PreferenceManager.getInstance(getApplicationContext());
        gamepadConnection = createConnection();
        smallestScreenWidthDp = getResources().getConfiguration().smallestScreenWidthDp;
        rootLayout = findViewById(R.id.gamepadRootView);
        getWindow().getDecorView().setSystemUiVisibility(immersiveUiFlags);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Layout listener: fires after the view is laid out so component positions can be read.
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        applyTouchMode();
        applyOrientation();
        applyBatterySaverBackground();
        scanInputDevices();
    }

    /**
     * The null check makes a second call, from onDestroy after the final back press, do nothing.
     */
    private void cancelExitTimer() {
        if (handler != null) {
            handler.removeCallbacks(exitRunnable);
            handler = null;
        }
    }

    @Override
    protected void onDestroy() {
        cancelExitTimer();
        super.onDestroy();
    }

    @SuppressLint("NewApi")
    @Override
    public void onInputDeviceAdded(int deviceId) {
        if (isGamepadDevice(deviceId) && connectedDevices.get(deviceId) == null) {
            boolean sonyLayout = usesSonyLayout(deviceId);
            connectedDevices.put(deviceId, new ConnectedDevice(deviceId, sonyLayout));
            Toast.makeText(this, getString(R.string.gamepadAdded), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onInputDeviceChanged(int deviceId) {
    }

    @Override
    public void onInputDeviceRemoved(int deviceId) {
        if (connectedDevices.get(deviceId) != null) {
            connectedDevices.remove(deviceId);
            Toast.makeText(this, getString(R.string.gamepadRemoved), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onPause() {
        // The device listener runs only between onResume and onPause; onResume scans again to
        // catch anything missed meanwhile. The hint dismissed here is not shown again, because
        // only the chooser result triggers it.
        if (inputManager != null) inputManager.unregisterInputDeviceListener(this);
        if (hintDialog != null) hintDialog.dismiss();
        super.onPause();
    }

    @SuppressLint("NewApi")
    @Override
    protected void onResume() {
        super.onResume();    
        if (sensorManager != null) {
            int sensorDelay = preferenceManager.batterySaverModel.getBatterySaverOn() ? 
                SensorManager.SENSOR_DELAY_NORMAL : SensorManager.SENSOR_DELAY_GAME;
            sensorManager.registerListener(this, accelerometer, sensorDelay);
        }
        if (inputManager != null) inputManager.registerInputDeviceListener(this, null);
        // Controllers plugged in while paused were not heard by the listener.
        scanInputDevices();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        WindowManager windowManager = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            int deviceRotation = windowManager.getDefaultDisplay().getRotation();
            for (Joystick stick : accelerometerSticks) {
                float xAxis;
                float yAxis;
                float[] rotatedAccelValues =
                        AppUtils.rotateToDisplay(deviceRotation, event.values.clone());
                if (Objects.equals(stick.getJoystickType(), JoystickType.MAIN_JOYSTICK)) {
                    // The low-pass factor from the settings is used when it is within range,
                    // otherwise 0.6.
                    int lowPassFactor = preferenceManager.mainAnalogStickModel.getAccelLowPassValue();
                    if (lowPassFactor >= 1 && lowPassFactor <= 10) {
                        // A setting from 1 to 10 becomes a factor from 0.1 to 1.0; for example, 3
                        // gives about 0.3. Values outside that range use 0.6.
                        float lowPassFilter = lowPassFactor * 0.1f;
                        mainFilteredAccel = AppUtils.lowPass(rotatedAccelValues, mainFilteredAccel, lowPassFilter);
                    }
                    else {
                        mainFilteredAccel = AppUtils.lowPass(rotatedAccelValues, mainFilteredAccel, 0.6f);
                    }
                    xAxis = mainFilteredAccel[0];
                    yAxis = mainFilteredAccel[1];
                }
                else {
                    int lowPassFactor = preferenceManager.secondAnalogStickModel.getAccelLowPassValue();
                    if (lowPassFactor >= 1 && lowPassFactor <= 10) {
                        float lowPassFilter = lowPassFactor * 0.1f;
                        secondFilteredAccel = AppUtils.lowPass(rotatedAccelValues, secondFilteredAccel, lowPassFilter);
                    }
                    else {
                        secondFilteredAccel = AppUtils.lowPass(rotatedAccelValues, secondFilteredAccel, 0.6f);
                    }
                    xAxis = secondFilteredAccel[0];
                    yAxis = secondFilteredAccel[1];
                }
                stick.updateFromAccelerometer(xAxis, yAxis);
            }
        }
    }
    
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    protected void onStop() {
        if (sensorManager != null) {
            // Unregisters this listener from every sensor; onResume registers it again.
            sensorManager.unregisterListener(this);
        }
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Losing focus changes nothing; the flags are restored only when focus returns.
        if (hasFocus) getWindow().getDecorView().setSystemUiVisibility(immersiveUiFlags);
    }

}
