/*
 * Draws one, two or four action buttons inside a pad and turns touches into press and release
 * events for a listener. The buttons are created once, on the first global layout, sized from the
 * pad dimensions. Touches arrive through onTouchEvent when multiTouch is on, and through
 * onPointerUpdate and onPointerRelease from another input source. Each touch is mapped to a button
 * either by angle (rotated) or by hit rectangle. It is then handled in sticky mode, where a tap
 * toggles a button that stays pressed, or hold mode, where each pointer owns at most one button
 * until it leaves or lifts.
 */
package com.bellarex.shockpad.component;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.bellarex.shockpad.R;
import com.bellarex.shockpad.enumeration.ActionButtonLayoutType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public class ActionButtonView extends PadBase implements ControlInput.ControlListener {
    /**
     * Filled by loadButtonIcons and indexed like buttons: cross, circle, square, triangle.
     */
    private final List<Integer> buttonIcons = new ArrayList<>();
    /**
     * Kept in creation order, so the index handlers pass to getButton is the layout position from
     * createLayoutParams.
     */
    private final List<ImageButton> buttons = new ArrayList<>();
    private final ActionButtonConfig config;
    private ActionButtonListener listener;

    // Multi touch
    private final SparseArray<ImageButton> pointerButtons = new SparseArray<>();

    // Sticky
    private final Set<ImageButton> pressedButtons = new HashSet<>();
    /**
     * Sticky mode: maps a pointer id to the button it last landed on. While any pointer is mapped
     * to a button, further down or move events do not toggle it again. cancelPointer clears the
     * entry when the pointer lifts.
     */
    private final SparseArray<ImageButton> touchedButtons = new SparseArray<>();
    /**
     * Pixels added to each hit rectangle on the left and right only.
     */
    private final int margin = 10;

    public ActionButtonView(Context context, ActionButtonConfig config) {
        super(context);
        this.config = config;
        // Buttons cannot be sized until the pad has been laid out, so creation waits for the first
        // global layout.
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        loadButtonIcons();
    }

    /**
     * Triangle/Square rotated actions for button up/down
     */
    private void handleRotatedDown(int pointerId) {
        // With four buttons, a touch outside the dead zone on either axis picks a button by angle:
        // (45,135] gives 0, (235,325] gives 3, (135,235] gives 2, and anything else gives 1. For
        // example, 90 gives 0, 300 gives 3, and 10 or 330 gives 1.
        if (buttons.size() == 4) {
            if (touchX < -deadZone || touchX > deadZone || touchY < -deadZone || touchY > deadZone) {
                int degree = (int) getTouchDegree();
                if (degree > 45 && degree <= 135) {
                    pressButton(0, pointerId);
                } else if (degree > 235 && degree <= 325) {
                    pressButton(3, pointerId);
                } else if (degree > 135 && degree <= 235) {
                    pressButton(2, pointerId);
                } else {
                    pressButton(1, pointerId);
                }
            } else {
                // A touch inside the dead zone picks nothing and drops the pointer's sticky entry,
                // so the next tap can toggle again.
                touchedButtons.remove(pointerId);
            }
        } else if (buttons.size() == 2) {
            // With two buttons, both axes must be non-zero, then (45,225] gives 0 and the rest
            // gives 1. For example, 180 gives 0 and 270 gives 1. Any other count always uses
            // button 0.
            if (touchX != 0 && touchY != 0) {
                int degree = (int) getTouchDegree();
                if (degree > 45 && degree <= 225) {
                    pressButton(0, pointerId);
                } else {
                    pressButton(1, pointerId);
                }
            } else {
                touchedButtons.remove(pointerId);
            }
        } else
            pressButton(0, pointerId);
    }

    /**
     * Rects actions for button up/down
     */
    private void handleRectDown(int pointerId) {
        boolean pressed = false;
        for (int i = 0; i < buttons.size(); i++) {
            // The touch is converted from centre-relative to view coordinates by adding centerX
            // and centerY. Every rectangle that contains it is pressed.
            Rect rect = new Rect(buttons.get(i).getLeft() - margin, buttons.get(i).getTop(), buttons.get(i).getRight() + margin, buttons.get(i).getBottom());
            if (rect.contains((int) touchX + centerX, (int) touchY + centerY)) {
                pressButton(i, pointerId);
                pressed = true;
            }
        }
        // Cancel if not pressed, otherwise elements remains pressed until lifted
        if (!pressed)
            touchedButtons.remove(pointerId);
    }

    /**
     * Triangle/Square rotated actions for button moves
     */
    private void handleRotatedMove(int pointerId) {
        // Uses the same angle sectors as handleRotatedDown, but holds the button instead of
        // toggling it. Falling back into the dead zone releases whatever the pointer held.
        if (buttons.size() == 4) {
            if (touchX < -deadZone || touchX > deadZone || touchY < -deadZone || touchY > deadZone) {
                int degree = (int) getTouchDegree();
                if (degree > 45 && degree <= 135) {
                    holdButton(0, pointerId);
                } else if (degree > 235 && degree <= 325) {
                    holdButton(3, pointerId);
                } else if (degree > 135 && degree <= 235) {
                    holdButton(2, pointerId);
                } else {
                    holdButton(1, pointerId);
                }
            } else {
                releasePointer(pointerId);
            }
        } else if (buttons.size() == 2) {
            if (touchX != 0 && touchY != 0) {
                int degree = (int) getTouchDegree();
                if (degree > 45 && degree <= 225) {
                    holdButton(0, pointerId);
                } else {
                    holdButton(1, pointerId);
                }
            } else {
                releasePointer(pointerId);
            }
        } else
            holdButton(0, pointerId);
    }

    /**
     * Rects actions for button moves
     */
    private void handleRectMove(int pointerId) {
        boolean pressed = false;
        for (int i = 0; i < buttons.size(); i++) {
            Rect rect = new Rect(buttons.get(i).getLeft() - margin, buttons.get(i).getTop(), buttons.get(i).getRight() + margin, buttons.get(i).getBottom());
            if (rect.contains((int) touchX + centerX, (int) touchY + centerY)) {
                holdButton(i, pointerId);
                pressed = true;
            }
        }
        // Release if no button is hit
        if (!pressed)
            releasePointer(pointerId);
    }

    /**
     * Register layout change which will layout buttons
     */
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // Removed before layoutButtons runs, so later layout passes do not add a second set of
            // buttons.
            getViewTreeObserver().removeOnGlobalLayoutListener(this);
            layoutButtons();
        }
    };

    /**
     * Add actionButton with given frameSize to layout
     */
    private void addButton(int i, float frameSize, float buttonMargin, int icon) {
        RelativeLayout.LayoutParams params = createLayoutParams(i, (int) frameSize, (int) buttonMargin);
        ImageButton actionButton = new ImageButton(getContext());
        // Indices 0 to 3 get ids 1 to 4, and higher indices get i + 10; these ids are what the
        // listener receives. For example, index 2 reports 3.
        actionButton.setId(i <= 3 ? i + 1 : i + 10);
        // Not clickable, so the child button does not consume touches and this view's own handlers
        // do the mapping.
        actionButton.setClickable(false);
        actionButton.setBackgroundResource(icon);
        actionButton.setLayoutParams(params);
        addView(actionButton);
        buttons.add(actionButton);
    }

    /**
     * @return ActionButton for position
     */
    private ImageButton getButton(int pos) {
        // Returns null for an index past the created buttons; pressButton and holdButton then do
        // nothing.
        if (pos < buttons.size())
            return buttons.get(pos);
        return null;
    }

    /**
     * @return Icon for action button
     */
    private int getButtonIcon(int pos) {
        if (pos <= buttonIcons.size())
            return buttonIcons.get(pos);
        return R.drawable.action_button_cross;
    }

    /**
     * @return LayoutParams for given index
     */
    private RelativeLayout.LayoutParams createLayoutParams(int i, int frameWidth, int buttonMargin) {
        // Square frame of frameWidth. buttonMargin is the offset from the edge.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(frameWidth, frameWidth);
        // In the four-button layout, index 0 is bottom centre, 1 right, 2 left and 3 top. In the
        // two-button layout, 0 is bottom-left and 1 is top-right. Any other type centres the
        // frame.
        ActionButtonLayoutType layout = config.layoutType;
        if (layout == ActionButtonLayoutType.FOUR_BUTTONS_LAYOUT) {
            switch (i) {
                case 0:
                    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                    layoutParams.bottomMargin = buttonMargin;
                    break;
                case 1:
                    layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                    layoutParams.rightMargin = buttonMargin;
                    break;
                case 2:
                    layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                    layoutParams.leftMargin = buttonMargin;
                    break;
                case 3:
                    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                    layoutParams.topMargin = buttonMargin;
                    break;
            }
        } else if (layout == ActionButtonLayoutType.TWO_BUTTONS_LAYOUT) {
            switch (i) {
                case 0:
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                    layoutParams.leftMargin = buttonMargin;
                    layoutParams.bottomMargin = buttonMargin;
                    break;
                case 1:
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                    layoutParams.rightMargin = buttonMargin;
                    layoutParams.topMargin = buttonMargin;
                    break;
            }
        } else {
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        }
        return layoutParams;
    }

    /**
     * Load right button icon for arguments
     */
    private void loadButtonIcons() {
        // The order must match the index positions in createLayoutParams: cross, circle, square,
        // triangle.
        if (config.remote)
            buttonIcons.addAll(Arrays.asList(new Integer[]{R.drawable.action_button_remote_cross, R.drawable.action_button_remote_circle, R.drawable.action_button_remote_square, R.drawable.action_button_remote_triangle}));
        else
            buttonIcons.addAll(Arrays.asList(new Integer[]{R.drawable.action_button_cross, R.drawable.action_button_circle, R.drawable.action_button_square, R.drawable.action_button_triangle}));
    }

    /**
     * Layout buttons depending on selected layout type
     */
    private void layoutButtons() {
        // size is the mean of the pad's width and height, and ratio turns percentages into pixels.
        // For a 400×200 pad: size is 300 and ratio is 3. Four buttons get frame 90 and margin 6,
        // two buttons get frame 114 and margin 27, and one button gets frame 144.
        int size = (padWidth + padHeight) / 2;
        int numberOfButtons = 4;
        float ratio = size / 100f;
        float frameSize = 30f * ratio; // Size next to 4 button layout
        float buttonMargin = 3f * ratio; // Distance between buttons
        // A type matching no case keeps four buttons with a 30% frame and a 3% margin.
        switch (config.layoutType) {
            case FOUR_BUTTONS_LAYOUT:
                buttonMargin = 2f * ratio;
                break;
            case TWO_BUTTONS_LAYOUT:
                numberOfButtons = 2;
                frameSize = 38f * ratio;
                buttonMargin = 9f * ratio;
                break;
            case ONE_BUTTON_LAYOUT:
                numberOfButtons = 1;
                frameSize = 48f * ratio;
                buttonMargin = 0f;
                break;
        }
        // Create for layout
        for (int i = 0; i < numberOfButtons; i++) {
            addButton(i, frameSize, buttonMargin, getButtonIcon(i));
        }
    }

    /**
     * @param button Button to be test for
     * @param pointerId PointerId which not be compared
     * @return True if no other pointer touches the button
     */
    private boolean isPointerFree(ImageButton button, int pointerId) {
        // Compares buttons by view id and skips the caller's own pointer, so it returns false only
        // when another pointer holds the button.
        for (int i = 0; i < pointerButtons.size(); i++) {
            int id = pointerButtons.keyAt(i);
            if (id == pointerId)
                continue; // Ignore own pointerId
            if (pointerButtons.get(id).getId() == button.getId()) {
                return false;
            }
        }
        return true;
    }

    /**
     * @param button Button to be test for
     * @return True if a pointer already touches the given button
     */
    private boolean isButtonTouched(ImageButton button) {
        boolean pressed = false;
        // Checks every pointer, including the caller's, so a finger resting on a button also
        // blocks its own re-toggle.
        for (int i = 0; i < touchedButtons.size(); i++) {
            ImageButton other = touchedButtons.valueAt(i);
            if (Objects.equals(other, button)) {
                pressed = true;
                break;
            }
        }
        return pressed;
    }

    public void setListener(ActionButtonListener l) {
        // Once a non-null listener is set, later calls are ignored.
        if (listener == null) {
            listener = l;
        }
    }

    private void notifyPressed(int buttonId) {
        // Vibration happens only when a listener exists. Exceptions from the listener or vibrator
        // are swallowed so touch processing continues.
        try {
            if (listener != null) {
                listener.onButtonPressed(buttonId);
                if (config.vibrateOnPress)
                    vibrator.vibrate(30);
            }
        } catch (Exception e) {
        }
    }

    private void notifyReleased(int buttonId) {
        try {
            if (listener != null) {
                listener.onButtonReleased(buttonId);
                if (config.vibrateOnRelease)
                    vibrator.vibrate(30);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Handles touch inside or outside a button
     */
    private void handleTouchPointer(MotionEvent event, int pointerId, int index) {
        // The handlers read touchX and touchY, which all pointers share, so each pointer is read
        // and handled before the next one.
        readTouchPoint(event, index);
        boolean rotated = config.rotated;
        boolean sticky = config.sticky;
        if (rotated) { // Triangle/Square layout
            if (sticky) { // Actions for tap
                handleRotatedDown(pointerId);
            } else { // Actions for move
                handleRotatedMove(pointerId);
            }
        } else {
            if (sticky) { // Actions for tap
                handleRectDown(pointerId);
            } else { // Actions for move
                handleRectMove(pointerId);
            }
        }
    }

    /**
     * Called when a pointer which is bind to action button is released
     */
    private void releasePointer(int pointerId) {
        // A pointer with no bound button releases nothing.
        ImageButton button = pointerButtons.get(pointerId);
        if (button != null) {
            button.setPressed(false);
            notifyReleased(button.getId());
            pointerButtons.remove(pointerId); // Pointer cannot listen to other button
        }
    }

    private void cancelPointer(int pointerId) {
        // In sticky mode, lifting only forgets the pointer; the button stays pressed until another
        // tap toggles it off.
        touchedButtons.remove(pointerId);
    }

    /**
     * Presses an action button which stays pressed
     * Tap to release pressed button
     */
    private void pressButton(int i, int pointerId) {
        ImageButton button = getButton(i);
        if (button != null) {
            // A toggle happens only when no pointer already rests on the button. For example,
            // tap-lift-tap presses and then releases it.
            if (!isButtonTouched(button)) {
                if (pressedButtons.contains(button)) {
                    pressedButtons.remove(button); // Remove pressed button
                    button.setPressed(false);
                    notifyReleased(button.getId());
                } else {
                    pressedButtons.add(button); // Add pressed button
                    button.setPressed(true);
                    notifyPressed(button.getId());
                }
            }
            // Recorded even when no toggle happened, so move events on the same button do not
            // toggle it repeatedly.
            touchedButtons.put(pointerId, button);
        }
    }

    /**
     * Holding an action button
     */
    private void holdButton(int i, int pointerId) {
        ImageButton nextButton = getButton(i);
        ImageButton activeButton = pointerButtons.get(pointerId);
        if (nextButton != null) {
            if (activeButton != null) { // Pointer touches a button
                // If the pointer slides onto another free button, its old button is released
                // first, then the new one is pressed.
                if (nextButton.getId() == activeButton.getId())
                    return; // No need to update -> same button
                // If another pointer holds the target, this pointer keeps its current button.
                if (!isPointerFree(nextButton, pointerId))
                    return; // Other button is touched
                releasePointer(pointerId);
            } else { // Pointer is not active, but next button may be touched
                if (!isPointerFree(nextButton, pointerId))
                    return; // Other button is touched
            }
            pointerButtons.put(pointerId, nextButton); // Bind new button to pointer;
            nextButton.setPressed(true);
            notifyPressed(nextButton.getId());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With multiTouch off, the event is not consumed.
        if (config.multiTouch) {
            // The base handler runs first and its result is ignored; this method always consumes
            // the event when multiTouch is on.
            super.onTouchEvent(event);
            int action = event.getActionMasked();
            int index = event.getActionIndex();
            int pointerId = event.getPointerId(index);
            switch (action) {
                case MotionEvent.ACTION_POINTER_DOWN:
                case MotionEvent.ACTION_DOWN:
                    handleTouchPointer(event, pointerId, index);
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // A lift cancels the pointer's sticky entry in sticky mode and releases its
                    // held button in hold mode.
                    if (config.sticky)
                        cancelPointer(pointerId);
                    else
                        releasePointer(pointerId);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A move event carries every active pointer, so each one is handled by its own
                    // index and id.
                    int count = event.getPointerCount();
                    for (int i = 0; i < count; i++) {
                        handleTouchPointer(event, event.getPointerId(i), i);
                    }
                    break;
            }
            return true;
        }
        return false;
    }

    @Override
    public void onPointerUpdate(PointF lastFingerPos, int pointerId) {
        // The position is set directly instead of read from an event, then dispatched exactly as
        // handleTouchPointer does.
        setTouchPoint(lastFingerPos.x, lastFingerPos.y);
        boolean rotated = config.rotated;
        boolean sticky = config.sticky;
        if (rotated) { // Triangle/Square layout
            if (sticky) { // Actions for tap
                handleRotatedDown(pointerId);
            } else { // Actions for move
                handleRotatedMove(pointerId);
            }
        } else {
            if (sticky) { // Actions for tap
                handleRectDown(pointerId);
            } else { // Actions for move
                handleRectMove(pointerId);
            }
        }
    }

    @Override
    public void onPointerRelease(int pointerId) {
        // Mirrors the lift handling in onTouchEvent.
        if (config.sticky)
            cancelPointer(pointerId);
        else
            releasePointer(pointerId);
    }

    public interface ActionButtonListener {
        void onButtonPressed(int buttonId);

        void onButtonReleased(int buttonId);
    }

    public static class ActionButtonConfig {
        /**
         * All settings are fixed at construction and read directly by ActionButtonView.
         */
        final ActionButtonLayoutType layoutType;
        final boolean rotated;
        final boolean multiTouch;
        final boolean vibrateOnRelease;
        final boolean vibrateOnPress;
        final boolean remote;
        final boolean sticky;

        public ActionButtonConfig(ActionButtonLayoutType layoutType, boolean rotated, boolean multiTouch, boolean vibrateOnRelease, boolean vibrateOnPress, boolean remote, boolean sticky) {
            this.layoutType = layoutType;
            this.rotated = rotated;
            this.multiTouch = multiTouch;
            this.vibrateOnRelease = vibrateOnRelease;
            this.vibrateOnPress = vibrateOnPress;
            this.remote = remote;
            this.sticky = sticky;
        }
    }
}
