package utils;

import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.bellarex.shockpad.enumeration.PovDirection;

import java.util.Set;

/**
 * Reads a physical game controller: its axes, its hat and its keys, in the codes the gamepad
 * screen sends (the on-screen buttons' codes, PovDirection ordinals for directions).
 */
public final class InputDeviceUtils {

    /** Hat codes (hatX + 1) + 3 * (hatY + 1) to PovDirection ordinals; 4 is the centre. */
    private static final int[] HAT_DIRECTIONS = {
            PovDirection.UP_LEFT.ordinal(), PovDirection.UP.ordinal(), PovDirection.UP_RIGHT.ordinal(),
            PovDirection.LEFT.ordinal(), -1, PovDirection.RIGHT.ordinal(),
            PovDirection.DOWN_LEFT.ordinal(), PovDirection.DOWN.ordinal(), PovDirection.DOWN_RIGHT.ordinal()};

    private InputDeviceUtils() {
    }

    public static InputDevice.MotionRange getMotionRange(InputDevice device, int axis) {
        return device.getMotionRange(axis);
    }

    /**
     * The axis value (-1..1) at the history position, or now for -1; 0 inside the axis' flat
     * (resting) range.
     */
    public static float getCenteredAxis(MotionEvent event, InputDevice device, int axis, int historyPos) {
        InputDevice.MotionRange range = device == null ? null : device.getMotionRange(axis, event.getSource());
        float flat = range == null ? 0 : range.getFlat();
        float value = historyPos < 0 ? event.getAxisValue(axis) : event.getHistoricalAxisValue(axis, historyPos);
        return Math.abs(value) > flat ? value : 0;
    }

    /** The hat as (hatX + 1) + 3 * (hatY + 1): 4 when centred, 1 up, 7 down, 3 left, 5 right. */
    public static int getHatDirection(MotionEvent event) {
        int hatX = Math.round(event.getAxisValue(MotionEvent.AXIS_HAT_X));
        int hatY = Math.round(event.getAxisValue(MotionEvent.AXIS_HAT_Y));
        return (hatX + 1) + 3 * (hatY + 1);
    }

    /** The PovDirection ordinal of a hat code, or -1 for the centre. */
    public static int toPovDirection(int hat) {
        return HAT_DIRECTIONS[hat];
    }

    /**
     * For controllers whose buttons arrive as the plain joystick buttons (Linux scan codes 288 on,
     * in square, cross, circle, triangle, L1, R1, L2, R2, share, options, L3, R3, PS order).
     */
    public static int keyCodeFromScanCode(int scanCode) {
        switch (scanCode) {
            case 288: return KeyEvent.KEYCODE_BUTTON_X;
            case 289: return KeyEvent.KEYCODE_BUTTON_A;
            case 290: return KeyEvent.KEYCODE_BUTTON_B;
            case 291: return KeyEvent.KEYCODE_BUTTON_Y;
            case 292: return KeyEvent.KEYCODE_BUTTON_L1;
            case 293: return KeyEvent.KEYCODE_BUTTON_R1;
            case 294: return KeyEvent.KEYCODE_BUTTON_L2;
            case 295: return KeyEvent.KEYCODE_BUTTON_R2;
            case 296: return KeyEvent.KEYCODE_BUTTON_SELECT;
            case 297: return KeyEvent.KEYCODE_BUTTON_START;
            case 298: return KeyEvent.KEYCODE_BUTTON_THUMBL;
            case 299: return KeyEvent.KEYCODE_BUTTON_THUMBR;
            case 300: return KeyEvent.KEYCODE_BUTTON_MODE;
            default: return KeyEvent.KEYCODE_UNKNOWN;
        }
    }

    /**
     * The code a key sends: the on-screen buttons' codes (cross 1, circle 2, square 3, triangle 4,
     * L1 5, R1 6, share 7, options 8, L2 9, R2 10, PS 13), the PovDirection ordinal for a direction
     * key, 0 for any other key.
     */
    public static int toButtonCode(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BUTTON_A: return 1;
            case KeyEvent.KEYCODE_BUTTON_B: return 2;
            case KeyEvent.KEYCODE_BUTTON_X: return 3;
            case KeyEvent.KEYCODE_BUTTON_Y: return 4;
            case KeyEvent.KEYCODE_BUTTON_L1: return 5;
            case KeyEvent.KEYCODE_BUTTON_R1: return 6;
            case KeyEvent.KEYCODE_BUTTON_SELECT: return 7;
            case KeyEvent.KEYCODE_BUTTON_START: return 8;
            case KeyEvent.KEYCODE_BUTTON_L2: return 9;
            case KeyEvent.KEYCODE_BUTTON_R2: return 10;
            case KeyEvent.KEYCODE_BUTTON_MODE: return 13;
            case KeyEvent.KEYCODE_DPAD_UP: return PovDirection.UP.ordinal();
            case KeyEvent.KEYCODE_DPAD_RIGHT: return PovDirection.RIGHT.ordinal();
            case KeyEvent.KEYCODE_DPAD_DOWN: return PovDirection.DOWN.ordinal();
            case KeyEvent.KEYCODE_DPAD_LEFT: return PovDirection.LEFT.ordinal();
            default: return 0;
        }
    }

    public static boolean isDirectionKey(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                || keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT;
    }

    /**
     * The direction of a direction code together with the held ones: the diagonal with the first
     * held code at a right angle to it, else the code itself (UP with RIGHT held gives UP_RIGHT).
     */
    public static int combineDirections(int code, Set<Integer> held) {
        for (int other : held) {
            int low = Math.min(code, other);
            int high = Math.max(code, other);
            if (high - low == 1) {
                // UP+RIGHT, RIGHT+DOWN, DOWN+LEFT: the diagonals follow in the same order.
                return PovDirection.UP_RIGHT.ordinal() + low;
            }
            if (low == PovDirection.UP.ordinal() && high == PovDirection.LEFT.ordinal()) {
                return PovDirection.UP_LEFT.ordinal();
            }
        }
        return code;
    }
}
