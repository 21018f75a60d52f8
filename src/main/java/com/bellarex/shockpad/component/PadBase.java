package com.bellarex.shockpad.component;

import android.content.Context;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * Base of the pads that pick a part by where the finger is: keeps the touch point relative to the
 * pad's centre, its angle and a dead zone around the centre.
 */
public class PadBase extends RelativeLayout {
    /** Touch point relative to the centre, in pixels. */
    protected float touchX, touchY;
    /** Half the width of the central square in which no part is picked. */
    protected float deadZone;
    protected int centerX, centerY;
    protected int padWidth, padHeight;
    protected Vibrator vibrator;

    public PadBase(Context context) {
        super(context);
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        padWidth = w;
        padHeight = h;
        centerX = w / 2;
        centerY = h / 2;
        deadZone = Math.min(centerX, centerY) / 4f;
    }

    /** Angle of the touch point from +x in degrees, 0..360, y pointing down (90 is below). */
    protected double getTouchDegree() {
        return (Math.toDegrees(Math.atan2(touchY, touchX)) + 360) % 360;
    }

    protected void readTouchPoint(MotionEvent event, int pointerIndex) {
        setTouchPoint(event.getX(pointerIndex), event.getY(pointerIndex));
    }

    /** Takes a point in the pad's own coordinates. */
    protected void setTouchPoint(float x, float y) {
        touchX = x - centerX;
        touchY = y - centerY;
    }
}
