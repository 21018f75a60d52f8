/*
 * Draws a joystick base with a knob and turns the knob's offset from the centre into two axis
 * values of up to 255 in magnitude for one JoystickListener. The offset in knobX and knobY comes
 * from this view's touch events, from ControlInput pointer callbacks or from accelerometer
 * readings. Each source clamps it to ±maxRange and calls updateOutput, which scales it, reports it
 * when it moved far enough and redraws. pointerId is shared by touch and pointer input, so one
 * pointer is followed at a time. When that pointer lifts, the knob can return to centre at once or
 * in five Handler steps.
 */
package com.bellarex.shockpad.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.bellarex.shockpad.R;
import com.bellarex.shockpad.enumeration.InputMode;
import com.bellarex.shockpad.enumeration.JoystickType;

public class Joystick extends View implements ControlInput.ControlListener {

    public interface JoystickListener {
        void onPositionChanged(JoystickType type, int x, int y);
        void onRecentered(JoystickType type);
    }

    public enum JoystickSide {
        LEFT,
        TOP,
        RIGHT,
        BOTTOM
    }

    /**
     * Flags fixed at construction. enableX and enableY gate touch and pointer movement per axis,
     * and accelEnableX and accelEnableY gate accelerometer movement. moveThreshold is measured in
     * pixels of knob offset.
     */
    public static class JoystickOptions {
        final InputMode inputMode;
        final JoystickType type;
        final boolean autoCenter;
        final boolean invertX;
        final boolean invertY;
        final boolean enableX;
        final boolean enableY;
        final boolean accelEnableX;
        final boolean accelEnableY;
        final boolean touchEnabled;
        final int sensitivity;
        final float deadZonePercent;
        final boolean edgeDetection;
        final float moveThreshold;
        final boolean remoteStyle;
        final boolean smoothCenter;
        public JoystickOptions(
                InputMode inputMode,
                JoystickType type,
                boolean autoCenter,
                boolean invertX,
                boolean invertY,
                boolean enableX,
                boolean enableY,
                boolean accelEnableX,
                boolean accelEnableY,
                boolean touchEnabled,
                int sensitivity,
                float deadZonePercent,
                boolean edgeDetection,
                float moveThreshold,
                boolean remoteStyle,
                boolean smoothCenter
        ) {
            this.inputMode = inputMode;
            this.type = type;
            this.autoCenter = autoCenter;
            this.invertX = invertX;
            this.invertY = invertY;
            this.enableX = enableX;
            this.enableY = enableY;
            this.accelEnableX = accelEnableX;
            this.accelEnableY = accelEnableY;
            this.touchEnabled = touchEnabled;
            this.sensitivity = sensitivity;
            this.deadZonePercent = deadZonePercent;
            this.edgeDetection = edgeDetection;
            this.moveThreshold = moveThreshold;
            this.remoteStyle = remoteStyle;
            this.smoothCenter = smoothCenter;
        }
    }

    private float knobY;
    private int maxRange;
    private Bitmap outerBitmap;
    private Bitmap innerBitmap;
    private Paint outerPaint, innerPaint;
    private final JoystickOptions options;
    private float scale;
    private float deadZone;
    private int centerX, centerY;
    private int knobRadius;
    private int outputX, outputY;
    private JoystickListener listener;
    private float knobX;
    private final int noPointer = -1;
    /**
     * Id of the followed pointer, or -1 while none is followed. stepKnob moves the knob only while
     * this is -1.
     */
    private volatile int pointerId = noPointer;
    private float accelerometerX, accelerometerY;
    private Rect outerSrc, outerDst, innerSrc, innerDst;
    private int boardHeight;
    private int boardWidth;
    private final Vibrator vibrator;
    /**
     * Last side reported by updateEdge. It is null at start, so the first side reached always
     * vibrates.
     */
    private JoystickSide edge;
    private final float axisMax = 255;
    private final int hapticDuration = 30;
    /**
     * Knob offsets at the last listener call, used as the baseline for moveThreshold; both start
     * at 0.
     */
    private float lastSentX;
    private float lastSentY;
    private Handler handler;

    public Joystick(Context context, JoystickOptions options) {
        super(context);
        this.options = options;
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        initialize();
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    /**
     * Runs once after the first layout. It removes itself, forces square layout params at the
     * smaller side, and builds the draw rects from the sizes computeSizes has already set.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener =
            new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int size = Math.min(getWidth(), getHeight());
                    ViewGroup.LayoutParams layoutParams = getLayoutParams();
                    layoutParams.width = size;
                    layoutParams.height = size;
                    setLayoutParams(layoutParams);
                    updateRects();
                }
            };

    private void updateInnerRect() {
        float knobDrawX = knobX + centerX;
        float knobDrawY = knobY + centerY;

        innerDst = new Rect(
                (int) knobDrawX - knobRadius,
                (int) knobDrawY - knobRadius,
                (int) knobDrawX + knobRadius,
                (int) knobDrawY + knobRadius
        );
    }

    private void moveKnob(MotionEvent event) {
        // Reads the followed pointer, not the pointer of the action, so other fingers moving in
        // the same event do not steer the knob.
        var index = event.findPointerIndex(pointerId);
        float x = event.getX(index) - centerX;
        float y = event.getY(index) - centerY;

        // A disabled axis keeps its current offset; an enabled axis is clamped to maxRange pixels
        // either side of the centre.
        this.knobX = options.enableX ? Math.max(Math.min(x, maxRange), -maxRange) : knobX;
        this.knobY = options.enableY ? Math.max(Math.min(y, maxRange), -maxRange) : knobY;

        updateOutput();
    }

    private void updateEdge() {
        // The bounds were written for a 1..32768 axis: scaled here to the 0..255 output (its
        // magnitude when inverted).
        int x = Math.abs(this.outputX), y = Math.abs(this.outputY);
        // With axisMax 255 these bounds come to about 108.9 and 147.9, so an axis value from 109
        // to 147 counts as mid-side.
        float low = 14000 * axisMax / 32768, high = 19000 * axisMax / 32768;
        // Each side also needs the other axis pinned at 0 or 255. When no case matches, edge is
        // kept, so a vibration happens only when the knob reaches a side different from the last
        // one reported.
        if (x > low && x < high && y == 0) {
            if (this.edge != JoystickSide.TOP) {
                this.edge = JoystickSide.TOP;
                this.vibrator.vibrate(hapticDuration);
            }
        } else if (x > low && x < high && y == axisMax) {
            if (this.edge != JoystickSide.BOTTOM) {
                this.edge = JoystickSide.BOTTOM;
                this.vibrator.vibrate(hapticDuration);
            }
        } else if (y > low && y < high && x == axisMax) {
            if (this.edge != JoystickSide.RIGHT) {
                this.edge = JoystickSide.RIGHT;
                this.vibrator.vibrate(hapticDuration);
            }
        } else if (y > low && y < high && x == 0) {
            if (this.edge != JoystickSide.LEFT) {
                this.edge = JoystickSide.LEFT;
                this.vibrator.vibrate(hapticDuration);
            }
        }
    }

    private void initialize() {
        loadBitmaps();
        createHandler();
    }

    private void loadBitmaps() {
        if (options.remoteStyle) {
            outerBitmap = BitmapFactory.decodeResource(
                    getResources(),
                    options.type == JoystickType.MAIN_JOYSTICK ? R.drawable.outer_joystick_remote_left : R.drawable.outer_joystick_remote_right
            );
            innerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.inner_joystick_remote);
            outerPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
            innerPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        } else {
            outerBitmap = BitmapFactory.decodeResource(
                    getResources(),
                    options.type == JoystickType.MAIN_JOYSTICK ? R.drawable.outer_joystick_left : R.drawable.outer_joystick_right
            );
            innerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.inner_joystick);
            outerPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
            innerPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        }
    }

    /**
     * The no-argument Handler binds to the looper of the constructing thread, so the delayed
     * recentering steps run on that thread.
     */
    private void createHandler() {
        handler = new Handler();
    }

    /**
     * Moves the knob only while no pointer is followed, so steps still queued when a new touch
     * starts do nothing. Step 4 is the last of five and is the only one that reports onRecentered.
     */
    private void stepKnob(double xIncrement, double yIncrement, int step) {
        if (this.pointerId == noPointer) {
            this.knobX += xIncrement;
            this.knobY += yIncrement;
            updateOutput();
            if (this.listener != null && step == 4)
                this.listener.onRecentered(options.type);
        }
    }

    /**
     * Runs on every layout and uses the smaller measured side. For a 400-pixel side: the centre is
     * 200, knobRadius is 200 − 100 = 100, maxRange is 200 − 120 = 80, and scale is 255 / 80 =
     * 3.1875.
     */
    private void computeSizes() {
        int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
        boardWidth = size;
        boardHeight = size;

        centerX = size / 2;
        centerY = size / 2;

        int border = Math.min(centerX, centerY);
        knobRadius = border - (int) (size * 0.25);
        maxRange = Math.min(centerX, centerY) - (int) (size * 0.3);
        scale = axisMax / maxRange;
    }

    /**
     * Takes the offered size for both EXACTLY and AT_MOST, and 200 pixels when the parent sets no
     * constraint.
     */
    private int resolveSize(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.UNSPECIFIED) {
            return 200;
        } else {
            return specSize;
        }
    }

    private void updateOutput() {
        // The int cast applies before the division by 2, so the sum in 0..510 is truncated and
        // then halved with integer division. The centre gives 127; with scale 3.1875, an offset of
        // 40 gives 382 / 2 = 191.
        this.outputX = (int) (knobX * scale + axisMax) / 2;
        this.outputY = (int) (knobY * scale + axisMax) / 2;

        // Inverting negates the value, so an inverted axis runs from 0 down to −255.
        this.outputX = this.options.invertX ? this.outputX * -1 : this.outputX;
        this.outputY = this.options.invertY ? this.outputY * -1 : this.outputY;

        notifyPositionChanged();
        updateInnerRect();
        invalidate();
    }

    /**
     * Sends both axes when either knob offset has moved at least moveThreshold pixels since the
     * last send. Smaller moves do not update the baseline, so slow drift adds up until it crosses
     * the threshold. A threshold of 0 sends every update. Edge checks run only on sent updates.
     */
    private void notifyPositionChanged() {
        if (listener != null) {
            int changeX = Math.abs(knobX - lastSentX) >= options.moveThreshold ? 1 : 0;
            int changeY = Math.abs(knobY - lastSentY) >= options.moveThreshold ? 1 : 0;

            if (changeX != 0 || changeY != 0) {
                lastSentX = knobX;
                lastSentY = knobY;
                listener.onPositionChanged(options.type, outputX, outputY);
                if (options.edgeDetection) {
                    updateEdge();
                }
            }
        }
    }

    /**
     * Does nothing when autoCenter is off, leaving the knob where the pointer lifted.
     */
    private void recenterKnob() {
        if (options.autoCenter) {
            if (options.smoothCenter) {
                // Each increment is a fifth of the offset at release, and the steps are posted 0,
                // 40, 80, 120 and 160 ms later. For example, an offset of 80 moves by −16 per step
                // and ends at 0.
                double xIncrement = (0.0f - knobX) / 5.0f;
                double yIncrement = (0.0f - knobY) / 5.0f;
                for (int step = 0; step < 5; step++) {
                    int stepCount = step;
                    // step changes during the loop, so the lambda captures the per-iteration copy
                    // stepCount.
                    handler.postDelayed(() -> Joystick.this.stepKnob(xIncrement, yIncrement, stepCount), step * 40);
                }
            } else {
                this.knobX = 0.0F;
                this.knobY = 0.0F;
                updateOutput();
                if (listener != null) {
                    listener.onRecentered(options.type);
                }
            }
        }
    }

    /**
     * Called only from the one-time layout listener; computeSizes runs on every layout but does
     * not rebuild these rects.
     */
    private void updateRects() {
        outerSrc = new Rect(0, 0, outerBitmap.getWidth(), outerBitmap.getHeight());
        outerDst = new Rect(0, 0, boardWidth, boardHeight);
        innerSrc = new Rect(0, 0, innerBitmap.getWidth(), innerBitmap.getHeight());
        innerDst = new Rect(
                centerX - knobRadius,
                centerY - knobRadius,
                centerX + knobRadius,
                centerY + knobRadius
        );
        // The integer division happens before the percentage is applied. A 450-pixel side gives 4
        // × deadZonePercent, for example 20 pixels at 5 percent. Only the accelerometer path reads
        // deadZone.
        deadZone = Math.min(boardWidth, boardHeight) / 100 * options.deadZonePercent;
    }

    private void setCurrentPointerId(int pointerId){
        this.pointerId = pointerId;
    }

    @Override
    public void onPointerUpdate(PointF point, int pointerId) {
        // Pointer updates are accepted in every mode except ACCELEROMETER.
        if (this.options.inputMode != InputMode.ACCELEROMETER) {
            // The first update only claims the pointer and cancels any queued recentering steps,
            // so its point does not move the knob. Later updates set the offset the same way
            // moveKnob does.
            if (this.pointerId == noPointer) {
                setCurrentPointerId(pointerId);
                handler.removeCallbacksAndMessages(null);
            } else if (this.pointerId != noPointer) {
                float x = point.x - centerX;
                float y = point.y - centerY;

                this.knobX = options.enableX ? Math.max(Math.min(x, maxRange), -maxRange) : knobX;
                this.knobY = options.enableY ? Math.max(Math.min(y, maxRange), -maxRange) : knobY;

                updateOutput();
            }
        }
    }

    @Override
    public void onPointerRelease(int pointerId) {
        // Only the followed pointer can release the knob and start recentering.
        if (this.pointerId != noPointer && pointerId == this.pointerId) {
            setCurrentPointerId(noPointer);
            recenterKnob();
        }
    }

    /**
     * Keeps the first non-null listener; once one is set, later calls are ignored.
     */
    public void setListener(JoystickListener listener){
        if (null == this.listener) this.listener = listener;
    }

    /**
     * Used only in ACCELEROMETER and MIXED modes. In MIXED mode, touches write the same offset, so
     * whichever source updates last sets the knob.
     */
    public void updateFromAccelerometer(float rawX, float rawY) {
        if (options.inputMode != InputMode.ACCELEROMETER
                && options.inputMode != InputMode.MIXED) return;

        // Readings are negated first, and invertX or invertY negates them back. updateOutput then
        // applies its own inversion to the output.
        float accelerationX = rawX * -1;
        float accelerationY = rawY * -1;

        accelerationX = options.invertX ? accelerationX * -1 : accelerationX;
        accelerationY = options.invertY ? accelerationY * -1 : accelerationY;

        // A reading equal to sensitivity maps to full deflection before clamping. For example,
        // sensitivity 5, maxRange 80 and a negated reading of 2.5 give 40 pixels.
        accelerometerX = accelerationX / options.sensitivity * maxRange;
        accelerometerY = accelerationY / options.sensitivity * maxRange;

        accelerometerX = Math.max(Math.min(accelerometerX, maxRange), -maxRange);
        accelerometerY = Math.max(Math.min(accelerometerY, maxRange), -maxRange);

        // Both axes are updated once either one leaves the dead zone
        boolean movedX = knobX - accelerometerX <= -deadZone || knobX - accelerometerX >= deadZone;
        boolean movedY = knobY - accelerometerY <= -deadZone || knobY - accelerometerY >= deadZone;
        if (!movedX && !movedY) {
            return;
        }

        // A disabled axis keeps its offset, even though it took part in the dead-zone test above.
        knobX = options.accelEnableX ? accelerometerX : knobX;
        knobY = options.accelEnableY ? accelerometerY : knobY;

        updateOutput();
    }

    public JoystickType getJoystickType() {
        return options.type;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draws nothing until the layout listener has built the rects.
        if (outerSrc == null || outerDst == null || innerSrc == null || innerDst == null) {
            return;
        }

        canvas.save();
        canvas.drawBitmap(outerBitmap, outerSrc, outerDst, outerPaint);
        canvas.drawBitmap(innerBitmap, innerSrc, innerDst, innerPaint);
        canvas.restore();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        computeSizes();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize(widthMeasureSpec);
        int height = resolveSize(heightMeasureSpec);
        setMeasuredDimension(width, height);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touch is handled only in TOUCH or MIXED mode with touchEnabled set; returning false
        // leaves the event to other views.
        if ((this.options.inputMode != InputMode.TOUCH && this.options.inputMode != InputMode.MIXED)
                || !this.options.touchEnabled) return false;

        super.onTouchEvent(event);

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            // A new finger is followed only while no pointer is, and any queued recentering is
            // cancelled. The down itself does not move the knob; the first ACTION_MOVE does.
            case MotionEvent.ACTION_POINTER_DOWN:
                if (this.pointerId == noPointer) {
                    int followPointerId = event.getPointerId(event.getActionIndex());
                    setCurrentPointerId(followPointerId);
                    handler.removeCallbacksAndMessages(null);
                    return true;
                }
                return false;

            case MotionEvent.ACTION_MOVE:
                if (this.pointerId != noPointer) {
                    moveKnob(event);
                    return true;
                }
                return false;

            case MotionEvent.ACTION_UP:
            // The last finger lifting releases whichever pointer was being followed.
            case MotionEvent.ACTION_CANCEL:
                if (this.pointerId != noPointer) {
                    setCurrentPointerId(noPointer);
                    recenterKnob();
                    return true;
                }
                return false;

            // A finger lifting while others stay down releases the knob only if it is the followed
            // pointer; other lifts are not consumed.
            case MotionEvent.ACTION_POINTER_UP:
                var index = event.getActionIndex();
                int activePointerId = event.getPointerId(index);
                if (this.pointerId != noPointer && activePointerId == this.pointerId) {
                    setCurrentPointerId(noPointer);
                    recenterKnob();
                    return true;
                }
                return false;
        }

        return false;
    }
}
