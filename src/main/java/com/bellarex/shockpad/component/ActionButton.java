/*
 * Image-based gamepad button that turns touches, or pointer callbacks from a ControlInput, into
 * press and release events for every registered listener, with an optional short vibration on
 * each. Both input paths end in pressButton and releaseButton, which notify the listeners first
 * and then vibrate. The ControlInput path and the toggle path go through press and release, which
 * use the view's pressed flag as the button state, so a press is reported once and stays reported
 * until it is released. Non-toggle touches bypass that flag and report every down and up directly.
 */
package com.bellarex.shockpad.component;

import android.content.Context;
import android.graphics.PointF;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.bellarex.shockpad.enumeration.GamepadButtonType;

import java.util.ArrayList;
import java.util.List;

public class ActionButton extends ImageView implements ControlInput.ControlListener {

    public interface ActionButtonListener {
        void onButtonPressed(GamepadButtonType type, int pointerId);
        void onButtonReleased(GamepadButtonType type, int pointerId);
    }

    /**
     * Settings fixed at construction. Listeners receive id in their pointerId argument; it is not
     * the id of the touching pointer.
     */
    public static class ActionButtonOptions {
        final int id;
        final GamepadButtonType type;
        final boolean toggle;
        final boolean enabled;
        final boolean vibrateOnRelease;
        final boolean vibrateOnPress;

        public ActionButtonOptions(int id, GamepadButtonType type, boolean toggle, boolean enabled, boolean vibrateOnRelease, boolean vibrateOnPress) {
            this.id = id;
            this.type = type;
            this.toggle = toggle;
            this.enabled = enabled;
            this.vibrateOnRelease = vibrateOnRelease;
            this.vibrateOnPress = vibrateOnPress;
        }
    }

    private final ActionButtonOptions options;
    private final int noPointer = -1;
    protected final int vibrationDuration = 30;
    protected Vibrator vibrator;
    private final List<ActionButtonListener> listeners = new ArrayList<>();

    public ActionButton(Context context, ActionButtonOptions options) {
        super(context);
        this.options = options;
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        configureView();
    }

    /**
     * Reports a press only on the change from not pressed to pressed, so repeated pointer updates
     * while the button is held notify and vibrate once.
     */
    private void press() {
        if (!isPressed()) {
            setPressed(true);
            pressButton();
        }
    }

    /**
     * A release is reported only if the button is currently pressed, so a release with no matching
     * press does nothing.
     */
    private void release() {
        if (isPressed()) {
            setPressed(false);
            releaseButton();
        }
    }

    private void configureView() {
        setBackground(null);
        setPadding(0, 0, 0, 0);
        setScaleType(ImageView.ScaleType.FIT_CENTER);
        setAdjustViewBounds(true);
    }

    /**
     * The try encloses the whole loop, so an exception from one listener is dropped and the
     * listeners after it are not called for this event.
     */
    private void dispatchPress() {
        try {
            for (var listener : listeners) {
                listener.onButtonPressed(options.type, options.id);
            }
        } catch (Exception ignored) {

        }
    }

    private void dispatchRelease() {
        try {
            for (var listener : listeners) {
                listener.onButtonReleased(options.type, options.id);
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Listener exceptions are already caught inside dispatchPress, so the vibration still runs
     * after a failing listener. The vibration lasts vibrationDuration milliseconds.
     */
    private void pressButton() {
        dispatchPress();
        if (options.vibrateOnPress) {
            vibrator.vibrate(vibrationDuration);
        }
    }

    private void releaseButton() {
        dispatchRelease();
        if (options.vibrateOnRelease) {
            vibrator.vibrate(vibrationDuration);
        }
    }

    /**
     * Every update counts as a press; the point and pointer id are not used, and press ignores
     * every update after the first until a release.
     */
    @Override
    public void onPointerUpdate(PointF point, int pointerId) {
        press();
    }

    @Override
    public void onPointerRelease(int pointerId) {
        release();
    }

    public void addListener(ActionButtonListener listener) {
        listeners.add(listener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the event unconsumed, so a disabled button does not react and
        // does not receive the rest of the gesture.
        if (!options.enabled)
            return false;

        // In toggle mode the base touch handling is skipped, so changes to the pressed flag that
        // holds the toggle state are left to press and release.
        if (!options.toggle) {
            super.onTouchEvent(event);
        }

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each down flips the state: the first tap presses and the next tap releases. The
                // matching up and cancel are ignored below.
                if (options.toggle) {
                    if (isPressed())
                        release();
                    else
                        press();
                } else {
                    // Calls pressButton without the pressed-flag check, so every down in this mode
                    // is reported.
                    pressButton();
                }
                return true;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!options.toggle) {
                    releaseButton();
                }
                return true;
        }
        return true;
    }
}
