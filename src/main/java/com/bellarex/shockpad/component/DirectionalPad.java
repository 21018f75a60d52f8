/*
 * Turns a touch position into a PovDirection and tracks which pointer owns the pad. Positions
 * arrive either from the view's own touch events, which always use index and pointer id 0, or from
 * ControlInput callbacks. Both paths pass through updateDirection to activateDirection, which
 * swaps the background image and notifies the single listener. activePointerId and activeDirection
 * are shared by both paths: only the owning pointer can change or release the direction, and
 * releaseDirection clears both and restores the default background. Directions are stored and
 * reported as enum ordinals.
 */
package com.bellarex.shockpad.component;

import android.content.Context;
import android.graphics.PointF;
import android.util.SparseIntArray;
import android.view.MotionEvent;

import com.bellarex.shockpad.R;
import com.bellarex.shockpad.enumeration.PovDirection;

/**
 * Virtual directional pad that reports four- or eight-way input and emits
 * haptic feedback for the touched direction.
 */
public class DirectionalPad extends PadBase implements ControlInput.ControlListener {

    /**
     * Settings fixed at construction. rotated selects eight sectors instead of four, and remote
     * selects the second set of drawables.
     */
    public static class PadOptions {
        final boolean rotated;
        final boolean enabled;
        final boolean vibrateOnRelease;
        final boolean vibrateOnPress;
        final boolean remote;

        public PadOptions(boolean rotated, boolean enabled, boolean vibrateOnRelease, boolean vibrateOnPress, boolean remote) {
            this.rotated = rotated;
            this.enabled = enabled;
            this.vibrateOnRelease = vibrateOnRelease;
            this.vibrateOnPress = vibrateOnPress;
            this.remote = remote;
        }
    }

    private final int noPointer = -1;
    /**
     * Both fields are -1 while no pointer owns the pad; otherwise activeDirection holds a
     * PovDirection ordinal.
     */
    private int activePointerId = noPointer;
    private int activeDirection = noPointer;
    /**
     * Maps a direction ordinal to its highlighted background drawable; it is filled once in
     * setupBackgrounds.
     */
    private final SparseIntArray directionImages = new SparseIntArray();
    private int defaultBackground;
    private final PadOptions options;
    private DirectionalPadListener listener;

    public DirectionalPad(Context context, PadOptions options) {
        super(context);
        this.options = options;
        setupBackgrounds();
    }

    /**
     * The dead-zone test is done per axis, so the zone is a square. A touch that comes back inside
     * it changes nothing, and the last direction stays active until release.
     */
    private void updateDirection(int pointerId) {
        // Only react once the touch leaves the central dead zone
        if (touchX < -deadZone || touchX > deadZone || touchY < -deadZone || touchY > deadZone) {
            int degree = (int) getTouchDegree();
            PovDirection dir;
            // Eight sectors, with 90 as DOWN and 270 as UP. Each cardinal direction covers 60
            // degrees and each diagonal 30. RIGHT also catches any value not matched above. For
            // example, 50 gives DOWN_RIGHT and 100 gives DOWN.
            if (options.rotated) {
                if (degree > 30 && degree <= 60) {
                    dir = PovDirection.DOWN_RIGHT;
                } else if (degree > 60 && degree <= 120) {
                    dir = PovDirection.DOWN;
                } else if (degree > 120 && degree <= 150) {
                    dir = PovDirection.DOWN_LEFT;
                } else if (degree > 150 && degree <= 210) {
                    dir = PovDirection.LEFT;
                } else if (degree > 210 && degree <= 240) {
                    dir = PovDirection.UP_LEFT;
                } else if (degree > 240 && degree <= 300) {
                    dir = PovDirection.UP;
                } else if (degree > 300 && degree <= 330) {
                    dir = PovDirection.UP_RIGHT;
                } else {
                    dir = PovDirection.RIGHT;
                }
            } else {
                // Four 90-degree sectors centred on the axes. Here the same 50 gives RIGHT, since
                // DOWN needs a value above 45 and at most 135.
                if (degree > 45 && degree <= 135) {
                    dir = PovDirection.DOWN;
                } else if (degree > 225 && degree <= 315) {
                    dir = PovDirection.UP;
                } else if (degree > 135 && degree <= 225) {
                    dir = PovDirection.LEFT;
                } else {
                    dir = PovDirection.RIGHT;
                }
            }
            // The ordinal is both the listener's direction value and the key into directionImages.
            activateDirection(dir.ordinal(), pointerId);
        }
    }

    /**
     * SparseIntArray.get returns 0 for a missing key, which selects the plain pad image.
     */
    private int getDirectionPadImageResource() {
        int image = directionImages.get(activeDirection);
        return image != 0 ? image : R.drawable.directional_pad;
    }

    /**
     * Each set fills all eight directions. The default image is shown until the first direction
     * activates and again after each release.
     */
    private void setupBackgrounds() {
        if (options.remote) {
            defaultBackground = R.drawable.directional_pad_remote;
            directionImages.put(PovDirection.UP.ordinal(), R.drawable.directional_pad_remote_up);
            directionImages.put(PovDirection.LEFT.ordinal(), R.drawable.directional_pad_remote_left);
            directionImages.put(PovDirection.DOWN.ordinal(), R.drawable.directional_pad_remote_down);
            directionImages.put(PovDirection.RIGHT.ordinal(), R.drawable.directional_pad_remote_right);
            directionImages.put(PovDirection.UP_LEFT.ordinal(), R.drawable.directional_pad_remote_up_left);
            directionImages.put(PovDirection.UP_RIGHT.ordinal(), R.drawable.directional_pad_remote_up_right);
            directionImages.put(PovDirection.DOWN_LEFT.ordinal(), R.drawable.directional_pad_remote_down_left);
            directionImages.put(PovDirection.DOWN_RIGHT.ordinal(), R.drawable.directional_pad_remote_down_right);
        } else {
            defaultBackground = R.drawable.directional_pad;
            directionImages.put(PovDirection.UP.ordinal(), R.drawable.directional_pad_up);
            directionImages.put(PovDirection.LEFT.ordinal(), R.drawable.directional_pad_left);
            directionImages.put(PovDirection.DOWN.ordinal(), R.drawable.directional_pad_down);
            directionImages.put(PovDirection.RIGHT.ordinal(), R.drawable.directional_pad_right);
            directionImages.put(PovDirection.UP_LEFT.ordinal(), R.drawable.directional_pad_up_left);
            directionImages.put(PovDirection.UP_RIGHT.ordinal(), R.drawable.directional_pad_up_right);
            directionImages.put(PovDirection.DOWN_LEFT.ordinal(), R.drawable.directional_pad_down_left);
            directionImages.put(PovDirection.DOWN_RIGHT.ordinal(), R.drawable.directional_pad_down_right);
        }

        setBackgroundResource(defaultBackground);
    }

    /**
     * The vibration needs a listener to be set and its call to return normally. An exception from
     * the listener is swallowed and also skips the 30 ms vibration.
     */
    private void notifyPressed(int direction) {
        try {
            if (listener != null) {
                listener.onDirectionPressed(direction);
                if (options.vibrateOnPress) {
                    vibrator.vibrate(30);
                }
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Same pattern as notifyPressed, sent when the active direction is cleared.
     */
    private void notifyReleased() {
        try {
            if (listener != null) {
                listener.onDirectionReleased();
                if (options.vibrateOnRelease) {
                    vibrator.vibrate(30);
                }
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Reads only the event's first pointer and always reports it as pointer id 0, so a touch on
     * the view owns the pad as pointer 0.
     */
    private void handleTouch(MotionEvent event) {
        readTouchPoint(event, 0);
        updateDirection(0);
    }

    /**
     * Ignored unless the caller owns the pad, so a release from another pointer leaves the active
     * direction in place.
     */
    private void releaseDirection(int pointerId) {
        if (activePointerId == pointerId) {
            activePointerId = noPointer;
            activeDirection = noPointer;
            setBackgroundResource(defaultBackground);
            notifyReleased();
        }
    }

    private void activateDirection(int direction, int pointerId) {
        // Returns early when the direction is unchanged, so moving within one sector sends no
        // repeated press or vibration.
        if (activeDirection == direction) {
            return;
        }
        // A change is accepted when the caller owns the pad or no pointer does. Moving straight
        // from one direction to another sends a new press with no release in between.
        if (activePointerId == pointerId || activePointerId < 0) {
            activePointerId = pointerId;
            activeDirection = direction;
            setBackgroundResource(getDirectionPadImageResource());
            notifyPressed(direction);
        }
    }

    public interface DirectionalPadListener {
        void onDirectionPressed(int direction);
        void onDirectionReleased();
    }

    @Override
    public void onPointerUpdate(PointF point, int pointerId) {
        // A pointer is admitted only while the pad is free or it already owns it. It becomes the
        // owner only when it leaves the dead zone and activateDirection accepts it.
        if (activePointerId == noPointer || activePointerId == pointerId) {
            setTouchPoint(point.x, point.y);
            updateDirection(pointerId);
        }
    }

    @Override
    public void onPointerRelease(int pointerId) {
        if (activePointerId != noPointer && pointerId == activePointerId) {
            releaseDirection(pointerId);
        }
    }

    /**
     * Only the first non-null listener is kept; once one is set, later calls are ignored.
     */
    public void setListener(DirectionalPadListener listener){
        if (null == this.listener) this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!options.enabled) {
            return false;
        }

        super.onTouchEvent(event);

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                handleTouch(event);
                return true;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Releases pointer 0, the id used by handleTouch. If a ControlInput pointer with
                // another id owns the pad, this does nothing.
                releaseDirection(0);
                return true;

            case MotionEvent.ACTION_MOVE:
                handleTouch(event);
                return true;
        }
        // Other actions, such as a second finger going down, are not consumed.
        return false;
    }
}
