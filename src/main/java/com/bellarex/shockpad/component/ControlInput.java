package com.bellarex.shockpad.component;

import android.content.Context;
import android.graphics.PointF;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.HashSet;
import java.util.Set;

/**
 * Drag-touch layer: holds the controls as its children and takes every finger itself. A finger
 * goes to the control under it, in that control's own coordinates. A captured control (stick,
 * directional pad, touchpad) keeps its finger wherever it goes; a button loses the finger when it
 * slides off and the button it slides onto gets it. In toggle mode every finger stays with the
 * control it went down on, and a lifted finger leaves a simple button pressed until the next touch
 * on it.
 */
public class ControlInput extends RelativeLayout {

    public interface ControlListener {
        /** A finger is down or moved on the control; the point is in the control's coordinates. */
        void onPointerUpdate(PointF point, int pointerId);

        void onPointerRelease(int pointerId);
    }

    private final boolean toggleTouchMode;
    private final Set<ControlListener> captured = new HashSet<>();
    private final SparseArray<ControlListener> fingers = new SparseArray<>();

    public ControlInput(Context context, boolean toggleTouchMode) {
        super(context);
        this.toggleTouchMode = toggleTouchMode;
    }

    public void addControl(ControlListener control, boolean capture) {
        if (capture) {
            captured.add(control);
        }
        addView((View) control);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN: {
                int index = event.getActionIndex();
                ControlListener control = controlAt(event.getX(index), event.getY(index));
                if (toggleTouchMode && control instanceof ActionButton && ((View) control).isPressed()) {
                    control.onPointerRelease(event.getPointerId(index));
                } else if (control != null) {
                    fingers.put(event.getPointerId(index), control);
                    update(control, event, index);
                }
                break;
            }
            case MotionEvent.ACTION_MOVE:
                for (int index = 0; index < event.getPointerCount(); index++) {
                    int pointerId = event.getPointerId(index);
                    ControlListener control = fingers.get(pointerId);
                    if (!toggleTouchMode && (control == null || !captured.contains(control))) {
                        ControlListener under = controlAt(event.getX(index), event.getY(index));
                        if (control != null && control != under) {
                            release(pointerId);
                        }
                        control = under != null && !captured.contains(under) ? under : null;
                        if (control != null) {
                            fingers.put(pointerId, control);
                        }
                    }
                    if (control != null) {
                        update(control, event, index);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                release(event.getPointerId(event.getActionIndex()));
                break;
            case MotionEvent.ACTION_CANCEL:
                while (fingers.size() > 0) {
                    release(fingers.keyAt(0));
                }
                break;
        }
        return true;
    }

    private void update(ControlListener control, MotionEvent event, int index) {
        View view = (View) control;
        control.onPointerUpdate(new PointF(event.getX(index) - view.getLeft(), event.getY(index) - view.getTop()),
                event.getPointerId(index));
    }

    private void release(int pointerId) {
        ControlListener control = fingers.get(pointerId);
        fingers.remove(pointerId);
        if (control != null && !(toggleTouchMode && control instanceof ActionButton)) {
            control.onPointerRelease(pointerId);
        }
    }

    /** The topmost control whose bounds hold the point, or null. */
    private ControlListener controlAt(float x, float y) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                return (ControlListener) child;
            }
        }
        return null;
    }
}
