/*
 * Turns touches into pad events: a primary and a secondary contact, each reported as down, move
 * and up with positions scaled to a 1280x860 grid, plus tap, toggle-on and toggle-off signals,
 * with optional vibration and background changes. Input arrives by two routes. Pointer updates and
 * releases come through the ControlListener methods, which track pointers in two PointerSlot
 * records via findSlot. Raw MotionEvents come through onTouchEvent when customTouch is set. Both
 * routes share the position fields, id counters and the moving, longPressed and toggled flags, and
 * feed the same notify methods that forward to a single PadCallback. The view size used for
 * scaling is captured once by a layout listener, and a long press is detected by a delayed
 * Runnable that a move, a second contact or a release can cancel.
 */
package com.bellarex.shockpad.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;

import com.bellarex.shockpad.R;

/**
 * The view has no (Context, AttributeSet) constructor, so it cannot be inflated from XML and is
 * built in code with a PadConfig.
 */
@SuppressWarnings("ViewConstructor")
public class TouchPadView extends View implements ControlInput.ControlListener
{
    /**
     * Immutable switches fixed at construction: transparentBackground rests on a transparent
     * color, the vibrate flags pick which events buzz, remote chooses the remote drawable and
     * drops the pressed one, multiTouch enables move and second-contact updates, toggleMode turns
     * taps into alternating toggle on and off, and customTouch makes onTouchEvent consume raw
     * events.
     */
    public static class PadConfig
    {
        final boolean transparentBackground;
        final boolean vibrateOnDown;
        final boolean vibrateOnUp;
        final boolean remote;
        final boolean multiTouch;
        final boolean toggleMode;
        final boolean customTouch;

        public PadConfig(boolean transparentBackground, boolean vibrateOnDown, boolean vibrateOnUp,
                         boolean remote, boolean multiTouch, boolean toggleMode, boolean customTouch)
        {
            this.transparentBackground = transparentBackground;
            this.vibrateOnDown = vibrateOnDown;
            this.vibrateOnUp = vibrateOnUp;
            this.remote = remote;
            this.multiTouch = multiTouch;
            this.toggleMode = toggleMode;
            this.customTouch = customTouch;
        }
    }

    private final PadConfig config;
    /**
     * -1 means no pressed drawable; only non-remote pads assign one, so remote pads keep their
     * idle look while pressed.
     */
    private int pressedBackground = -1;
    private final int idleBackground;
    /**
     * Vibration length in milliseconds for every buzz.
     */
    protected final int vibrateMs = 30;
    protected Vibrator vibrator;

    /**
     * Last reported positions, stored already scaled to the pad grid; they are the origin for the
     * 6-unit movement threshold and the coordinates of release events on the pointer route.
     */
    private float primaryX = 0;
    private float primaryY = 0;
    private float secondaryX = 0;
    private float secondaryY = 0;

    /**
     * Zero until the first global layout; every scaling step divides by these.
     */
    private int viewWidth = 0;
    private int viewHeight = 0;

    private PadCallback listener;
    /**
     * Rolling 0..127 counters bumped on both down and up, so an up carries a value one past its
     * down. Example: primaryId 4 becomes 5 on down (sent as 5), then 6 on up, sent with the top
     * bit set as 0x86.
     */
    private byte primaryId = 0;
    private byte secondaryId = 0;

    /**
     * longPressed is set by the delayed runnable and cleared on release; moving marks that the
     * primary passed the move threshold so release is not a tap; toggled keeps the toggle-mode
     * state across touches.
     */
    private volatile boolean longPressed = false;
    private volatile boolean moving;
    private volatile boolean toggled = false;

    /**
     * Binds a pointer id to role 0 (primary) or 1 (secondary); findSlot hands the role back.
     */
    private final static class PointerSlot
    {
        private final int type;
        private final int pointerId;

        private PointerSlot(int type, int pointerId)
        {
            this.type = type;
            this.pointerId = pointerId;
        }
    }

    private PointerSlot primarySlot;
    private PointerSlot secondarySlot;

    /**
     * Chooses how a pointer is handled: 0 when no slot is held, so the first contact always
     * becomes primary; the stored role when the pointer already owns a slot; 1 when only the
     * primary is held, so a new pointer becomes secondary; otherwise -1, which callers drop.
     * Example: pointer 1 arriving while pointer 0 holds primary gives 1.
     */
    private int findSlot(int pointerId)
    {
        if (primarySlot == null && secondarySlot == null)
        {
            return 0;
        }

        if (primarySlot != null && primarySlot.pointerId == pointerId)
        {
            return primarySlot.type;
        }

        if (secondarySlot != null && secondarySlot.pointerId == pointerId)
        {
            return secondarySlot.type;
        }

        if (primarySlot != null && secondarySlot == null)
        {
            return 1;
        }

        return -1;
    }

    /**
     * Serves both the first contact of the primary and its later position updates, depending on
     * whether the primary slot exists yet.
     */
    private void handlePrimaryDown(PointF pos, int pointerId)
    {
        if (primarySlot == null)
        {
            primarySlot = new PointerSlot(0, pointerId);

            if (config.transparentBackground)
            {
                setBackgroundResource(idleBackground);
            }
            else if (pressedBackground > -1)
            {
                setBackgroundResource(pressedBackground);
            }
            moving = false;
            // Wraps at 127 back to 0 so the counter always fits a signed byte without reaching the
            // top bit.
            primaryId = (byte) (primaryId < 127 ? primaryId + 1 : 0);
            // Masking with 0xFF7F clears bit 7, the release marker, so down and move ids stay
            // 0..127.
            byte id = (byte) (primaryId & 0xFF7F);
            // Negative coordinates are clamped to 0; there is no upper clamp, so touches past the
            // right or bottom edge scale above 1280 or 860.
            float x = pos.x < 0 ? 0 : pos.x;
            float y = pos.y < 0 ? 0 : pos.y;

            // Example: a 640 px wide view touched at x=320 gives 320/640*1280 = 640.
            x = x / viewWidth * 1280f;
            y = y / viewHeight * 860f;

            notifyPrimaryDown(id, (int) x, (int) y);

            primaryX = x;
            primaryY = y;
            // The long press fires at one and a half times the system long-press timeout unless a
            // move, a second contact or a release cancels it first.
            handler.postDelayed(longPressRunnable, (long) (ViewConfiguration.getLongPressTimeout() * 1.5));
        }
        else if (config.multiTouch)
        {
            float x = pos.x < 0 ? 0 : pos.x;
            float y = pos.y < 0 ? 0 : pos.y;

            x = x / viewWidth * 1280f;
            y = y / viewHeight * 860f;

            // Only a shift of more than 6 pad units on either axis counts; smaller jitter neither
            // reports a move nor updates the stored origin.
            if (isPrimaryMoved((int) x, (int) y))
            {
                moving = true;
                byte id = (byte) (primaryId & 0xFF7F);

                notifyPrimaryMove(id, (int) x, (int) y);
                primaryX = x;
                primaryY = y;
            }

            // Any update here cancels the long press, even one under the threshold.
            handler.removeCallbacks(longPressRunnable);
        }
    }

    /**
     * With a secondary held, lifting the primary promotes the secondary pointer into the primary
     * slot and sends no up event, so that pointer's later updates become primary moves. Otherwise
     * the touch is finished: tap or toggle, background restore, up event, long-press cleanup.
     */
    private void handlePrimaryUp()
    {
        if (secondarySlot == null)
        {
            // A touch that moved or already fired a long press yields no tap or toggle.
            if (!moving && !longPressed)
            {
                if (this.config.toggleMode)
                {
                    if (toggled)
                    {
                        toggled = false;
                        notifyToggleOff();
                    }
                    else
                    {
                        toggled = true;
                        notifyToggleOn();
                    }
                }
                else
                {
                    notifyTap();
                }
            }

            // In toggle mode the pressed look stays while toggled on and is restored only once
            // toggled off.
            if (config.toggleMode)
            {
                if (config.transparentBackground && !toggled)
                {
                    setBackgroundColor(Color.TRANSPARENT);
                }
                else if (!toggled)
                {
                    setBackgroundResource(idleBackground);
                }
            }
            else
            {
                if (config.transparentBackground)
                {
                    setBackgroundColor(Color.TRANSPARENT);
                }
                else
                {
                    setBackgroundResource(idleBackground);
                }
            }

            primaryId = (byte) (primaryId < 127 ? primaryId + 1 : 0);
            // Bit 0x80 marks a release; as a signed byte the id is negative, e.g. 6|0x80 = -122.
            byte id = (byte) (primaryId | 0x80);
            float x = primaryX < 0 ? 0 : primaryX;
            float y = primaryY < 0 ? 0 : primaryY;

            // stored position is already in pad coordinates
            notifyPrimaryUp(id, (int) x, (int) y);

            handler.removeCallbacks(longPressRunnable);

            // A fired long press is closed with a toggle-off, pairing the toggle-on sent by
            // onLongPress.
            if (longPressed)
            {
                longPressed = false;
                notifyToggleOff();
            }

            // Clearing the slot makes findSlot return 0 again, so the next update starts a fresh
            // primary down.
            primarySlot = null;
        }
        else
        {
            primarySlot = new PointerSlot(0, secondarySlot.pointerId);
            secondarySlot = null;
        }
    }

    /**
     * Same pattern as handlePrimaryDown for the second contact, without background change or
     * long-press scheduling; repeated updates need multiTouch.
     */
    private void handleSecondaryDown(PointF pos, int pointerId)
    {
        if (secondarySlot == null)
        {
            secondarySlot = new PointerSlot(1, pointerId);
            secondaryId = (byte) (secondaryId < 127 ? secondaryId + 1 : 0);
            byte id = (byte) (secondaryId & 0xFF7F);
            float x = pos.x < 0 ? 0 : pos.x;
            float y = pos.y < 0 ? 0 : pos.y;

            x = x / viewWidth * 1280f;
            y = y / viewHeight * 860f;

            notifySecondaryDown(id, (int) x, (int) y);
            secondaryX = x;
            secondaryY = y;
        }
        else
        {
            if (!config.multiTouch)
            {
                return;
            }

            float x = pos.x < 0 ? 0 : pos.x;
            float y = pos.y < 0 ? 0 : pos.y;

            x = x / viewWidth * 1280f;
            y = y / viewHeight * 860f;

            if (isSecondaryMoved((int) x, (int) y))
            {
                byte id = (byte) (secondaryId & 0xFF7F);

                notifySecondaryMove(id, (int) x, (int) y);
                secondaryX = x;
                secondaryY = y;
            }
        }

        // Reached for the first secondary contact and for its updates, so a second finger cancels
        // a pending long press; only the early return above skips it.
        handler.removeCallbacks(longPressRunnable);
    }

    /**
     * Releases the secondary at its last stored position; the primary slot and flags are left as
     * they are.
     */
    private void handleSecondaryUp()
    {
        secondaryId = (byte) (secondaryId < 127 ? secondaryId + 1 : 0);
        byte id = (byte) (secondaryId | 0x80);
        float x = secondaryX < 0 ? 0 : secondaryX;
        float y = secondaryY < 0 ? 0 : secondaryY;

        // stored position is already in pad coordinates
        notifySecondaryUp(id, (int) x, (int) y);
        handler.removeCallbacks(longPressRunnable);
        secondarySlot = null;
    }

    /**
     * Resting look applied at construction.
     */
    private void applyBackground()
    {
        if (config.transparentBackground)
        {
            setBackgroundColor(Color.TRANSPARENT);
        }
        else
        {
            setBackgroundResource(idleBackground);
        }
    }

    /**
     * Removes itself on its first call, so the size is read once after the first layout and later
     * resizes are not picked up.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener()
    {
        @Override
        public void onGlobalLayout()
        {
            getViewTreeObserver().removeOnGlobalLayoutListener(this);
            viewWidth = getWidth();
            viewHeight = getHeight();
        }
    };

    /**
     * Example: stored x 100, new x 107 counts as moved; new x 106 does not.
     */
    private boolean isPrimaryMoved(int x, int y)
    {
        return primaryX - x > 6 || primaryX - x < -6 || primaryY - y > 6 || primaryY - y < -6;
    }

    private boolean isSecondaryMoved(int x, int y)
    {
        return secondaryX - x > 6 || secondaryX - x < -6 || secondaryY - y > 6 || secondaryY - y < -6;
    }

    /**
     * Picks the drawables from config.remote, applies the resting look and registers the layout
     * listener that supplies the size used for scaling.
     */
    public TouchPadView(Context context, PadConfig config)
    {
        super(context);
        this.config = config;

        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

        if (config.remote)
        {
            idleBackground = R.drawable.touch_pad_remote;
        }
        else
        {
            idleBackground = R.drawable.touch_pad;
            pressedBackground = R.drawable.touch_pad_pressed;
        }

        applyBackground();
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    /**
     * The no-argument Handler posts to the looper of the thread that constructs the view, so the
     * long-press runnable runs there.
     */
    final Handler handler = new Handler();
    Runnable longPressRunnable = this::onLongPress;

    /**
     * Marks the press as long and sends toggle-on; the release path then sends the matching
     * toggle-off and suppresses the tap.
     */
    private void onLongPress()
    {
        longPressed = true;
        notifyToggleOn();
    }

    /**
     * Each notify method does nothing, vibration included, until a listener is set. With
     * vibrateOnUp a plain tap buzzes twice: here and again in notifyPrimaryUp.
     */
    private void notifyTap()
    {
        if (listener != null)
        {
            listener.onTap();
            if (config.vibrateOnUp)
            {
                vibrator.vibrate(vibrateMs);
            }
        }
    }

    private void notifyPrimaryDown(byte id, int x, int y)
    {
        if (listener != null)
        {
            listener.onPrimaryDown(id, x, y);
            if (config.vibrateOnDown)
            {
                vibrator.vibrate(vibrateMs);
            }
        }
    }

    private void notifySecondaryDown(byte id, int x, int y)
    {
        if (listener != null)
        {
            listener.onSecondaryDown(id, x, y);
            if (config.vibrateOnDown)
            {
                vibrator.vibrate(vibrateMs);
            }
        }
    }

    private void notifyPrimaryMove(byte id, int x, int y)
    {
        if (listener != null)
        {
            listener.onPrimaryMove(id, x, y);
        }
    }

    private void notifySecondaryMove(byte id, int x, int y)
    {
        if (listener != null)
        {
            listener.onSecondaryMove(id, x, y);
        }
    }

    private void notifyToggleOn()
    {
        if (listener != null)
        {
            listener.onToggleOn();
        }
    }

    private void notifyToggleOff()
    {
        if (listener != null)
        {
            listener.onToggleOff();
        }
    }

    private void notifyPrimaryUp(byte id, int x, int y)
    {
        if (listener != null)
        {
            listener.onPrimaryUp(id, x, y);
            if (config.vibrateOnUp)
            {
                vibrator.vibrate(vibrateMs);
            }
        }
    }

    private void notifySecondaryUp(byte id, int x, int y)
    {
        if (listener != null)
        {
            listener.onSecondaryUp(id, x, y);
            if (config.vibrateOnUp)
            {
                vibrator.vibrate(vibrateMs);
            }
        }
    }

    /**
     * Only pointer ids 0 and 1 are accepted; the same call serves first contact and position
     * updates, told apart inside the handlers, and a -1 from findSlot is dropped.
     */
    @Override
    public void onPointerUpdate(PointF pos, int pointerId)
    {
        if (pointerId > -1 && pointerId < 2)
        {
            int slot = findSlot(pointerId);
            if (slot == 0)
            {
                handlePrimaryDown(pos, pointerId);
            }
            else if (slot == 1)
            {
                handleSecondaryDown(pos, pointerId);
            }
        }
    }

    /**
     * Releases are routed by the pointer's current role, so after promotion pointer 1 releases as
     * primary.
     */
    @Override
    public void onPointerRelease(int pointerId)
    {
        if (pointerId > -1 && pointerId < 2)
        {
            int slot = findSlot(pointerId);
            if (slot == 0)
            {
                handlePrimaryUp();
            }
            else if (slot == 1)
            {
                handleSecondaryUp();
            }
        }
    }

    /**
     * Only the first non-null listener is kept; later calls cannot replace or clear it.
     */
    public void setListener(PadCallback listener)
    {
        if (this.listener == null)
        {
            this.listener = listener;
        }
    }

    /**
     * Used only when customTouch is set; otherwise it returns false so the view does not consume
     * the event. Pointers are tracked by index rather than by PointerSlot, reusing the shared
     * positions, counters and flags.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if (config.customTouch)
        {
            // The superclass still sees every event before it is handled here.
            super.onTouchEvent(event);
            switch (event.getActionMasked())
            {
                // Mirrors the first-contact branch of handlePrimaryDown.
                case MotionEvent.ACTION_DOWN:
                {
                    if (config.transparentBackground)
                    {
                        setBackgroundResource(idleBackground);
                    }
                    else if (pressedBackground > -1)
                    {
                        setBackgroundResource(pressedBackground);
                    }
                    moving = false;
                    primaryId = (byte) (primaryId < 127 ? primaryId + 1 : 0);
                    byte id = (byte) (primaryId & 0xFF7F);
                    float x = event.getX();
                    float y = event.getY();
                    x = x < 0 ? 0 : x;
                    y = y < 0 ? 0 : y;

                    x = x / viewWidth * 1280f;
                    y = y / viewHeight * 860f;
                    notifyPrimaryDown(id, (int) x, (int) y);
                    primaryX = x;
                    primaryY = y;
                    handler.postDelayed(longPressRunnable, (long) (ViewConfiguration.getLongPressTimeout() * 1.5));
                    break;
                }
                // A cancel is handled exactly like a lift, so it can still produce a tap or
                // toggle.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                {
                    if (!moving && !longPressed)
                    {
                        if (this.config.toggleMode)
                        {
                            if (toggled)
                            {
                                toggled = false;
                                notifyToggleOff();
                            }
                            else
                            {
                                toggled = true;
                                notifyToggleOn();
                            }
                        }
                        else
                        {
                            notifyTap();
                        }
                    }

                    // Handle background and checking id's
                    if (config.toggleMode)
                    {
                        if (config.transparentBackground && !toggled)
                        {
                            setBackgroundColor(Color.TRANSPARENT);
                        }
                        else if (!toggled)
                        {
                            setBackgroundResource(idleBackground);
                        }
                    }
                    else
                    {
                        if (config.transparentBackground)
                        {
                            setBackgroundColor(Color.TRANSPARENT);
                        }
                        else
                        {
                            setBackgroundResource(idleBackground);
                        }
                    }

                    primaryId = (byte) (primaryId < 127 ? primaryId + 1 : 0);
                    byte id = (byte) (primaryId | 0x80);
                    // Unlike the pointer route, the up event carries the lift position from the
                    // event, scaled, not the stored one.
                    float x = event.getX();
                    float y = event.getY();
                    x = x < 0 ? 0 : x;
                    y = y < 0 ? 0 : y;

                    notifyPrimaryUp(id, (int) (x / viewWidth * 1280f), (int) (y / viewHeight * 860f));

                    handler.removeCallbacks(longPressRunnable);
                    if (longPressed)
                    {
                        longPressed = false;
                        notifyToggleOff();
                    }
                    break;
                }
                case MotionEvent.ACTION_MOVE:
                {
                    // Without multiTouch moves are ignored: moving stays false, so the release
                    // still counts as a tap, and the long press is not cancelled.
                    if (!config.multiTouch)
                    {
                        return true;
                    }

                    int size = event.getPointerCount();
                    // At most two pointers are read; index 0 is treated as primary and index 1 as
                    // secondary.
                    int pointerCount = size > 2 ? 2 : size;

                    for (int i = 0; i < pointerCount; i++)
                    {
                        float x = event.getX(i);
                        float y = event.getY(i);

                        if (i == 0)
                        {
                            x = x < 0 ? 0 : x;
                            y = y < 0 ? 0 : y;

                            x = x / viewWidth * 1280f;
                            y = y / viewHeight * 860f;
                            if (isPrimaryMoved((int) x, (int) y))
                            {
                                moving = true;
                                byte id = (byte) (primaryId & 0xFF7F);
                                notifyPrimaryMove(id, (int) x, (int) y);
                                primaryX = x;
                                primaryY = y;
                            }
                        }
                        else
                        {
                            x = x < 0 ? 0 : x;
                            y = y < 0 ? 0 : y;

                            x = x / viewWidth * 1280f;
                            y = y / viewHeight * 860f;
                            if (isSecondaryMoved((int) x, (int) y))
                            {
                                byte id = (byte) (secondaryId & 0xFF7F);
                                notifySecondaryMove(id, (int) x, (int) y);
                                secondaryX = x;
                                secondaryY = y;
                            }
                        }
                    }

                    handler.removeCallbacks(longPressRunnable);
                    break;
                }
                case MotionEvent.ACTION_POINTER_DOWN:
                {
                    // Only a pointer landing at index 1 starts a secondary; a pointer at any other
                    // index only cancels the long press.
                    int pointerIndex = event.getActionIndex();

                    switch (pointerIndex)
                    {
                        case 1:
                        {
                            secondaryId = (byte) (secondaryId < 127 ? secondaryId + 1 : 0);
                            byte id = (byte) (secondaryId & 0xFF7F);
                            float x = event.getX(pointerIndex);
                            float y = event.getY(pointerIndex);
                            x = x < 0 ? 0 : x;
                            y = y < 0 ? 0 : y;

                            x = x / viewWidth * 1280f;
                            y = y / viewHeight * 860f;
                            notifySecondaryDown(id, (int) x, (int) y);
                            secondaryX = x;
                            secondaryY = y;
                            break;
                        }
                    }

                    handler.removeCallbacks(longPressRunnable);
                    break;
                }
                case MotionEvent.ACTION_POINTER_UP:
                {
                    // Only a lift at index 1 ends the secondary, reported at the lift position;
                    // the stored secondary position is not updated here.
                    int pointerIndex = event.getActionIndex();

                    switch (pointerIndex)
                    {
                        case 1:
                        {
                            secondaryId = (byte) (secondaryId < 127 ? secondaryId + 1 : 0);
                            byte id = (byte) (secondaryId | 0x80);
                            float x = event.getX(pointerIndex);
                            float y = event.getY(pointerIndex);

                            x = x < 0 ? 0 : x;
                            y = y < 0 ? 0 : y;
                            x = x / viewWidth * 1280f;
                            y = y / viewHeight * 860f;

                            notifySecondaryUp(id, (int) x, (int) y);
                            break;
                        }
                    }

                    handler.removeCallbacks(longPressRunnable);
                    break;
                }

            }
            // Consuming the event in custom mode keeps the rest of the gesture's events coming to
            // this view.
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Receives pad events: down and move ids are 0..127, up ids have bit 0x80 set, and coordinates
     * are on the 1280x860 grid, clamped at 0 but not above.
     */
    public interface PadCallback
    {
        void onTap();

        void onPrimaryDown(byte id, int x, int y);

        void onSecondaryDown(byte id, int x, int y);

        void onToggleOn();

        void onPrimaryMove(byte id, int x, int y);

        void onSecondaryMove(byte id, int x, int y);

        void onPrimaryUp(byte id, int x, int y);

        void onSecondaryUp(byte id, int x, int y);

        void onToggleOff();
    }
}
