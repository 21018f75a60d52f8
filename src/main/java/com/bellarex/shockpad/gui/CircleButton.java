/*
 * Round button built as a vertical stack: a background drawable, an image in the upper 65% and a
 * text label in the lower 35%. Touch swaps the normal resources for the pressed ones and back.
 * Resources come from XML attributes or from built-in defaults. After a layout pass, a one-shot
 * global layout listener squares the view to the smaller of its available width and height and
 * then re-sizes the image and label. Orientation changes register that listener again so the
 * sizing runs once more.
 */
package com.bellarex.shockpad.gui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Size;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bellarex.shockpad.R;

import util.AppUtils;

public class CircleButton extends LinearLayout {
    /**
     * The default background drawable.
     */
    private @DrawableRes
    int backgroundResId;

    /**
     * The background drawable when the button is pressed.
     */
    private @DrawableRes
    int pressedBackgroundResId;

    /**
     * The default drawable of the inner button.
     */
    private @DrawableRes
    int innerButtonResId;

    /**
     * The inner button drawable when pressed.
     */
    private @DrawableRes
    int pressedInnerButtonResId;

    /**
     * The label color.
     */
    private @ColorRes
    int labelColorResId;

    /**
     * The label color when pressed.
     */
    private @ColorRes
    int pressedLabelColorResId;

    /**
     * Text shown under the image, taken from the label's string resource or the default.
     */
    private String label;

    private ImageView innerImage;
    private TextView labelView;

    /**
     * Height in dp used by getAvailableSize when this view's height differs from its parent's; it
     * defaults to 150.
     */
    private int heightInDp;

    @SuppressLint("ClickableViewAccessibility")
    public CircleButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The child views are built at once, but their sizes are provisional until the layout
        // listener runs, because width and height are zero before layout.
        initFromAttributes(attrs);

        /* Update the button if necessary, after the UI has finished rendering */
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }


    /**
     * A zero height with a weight makes the LinearLayout share its height by weight. With the
     * weight sum of 1, weights 0.65 and 0.35 split a 300 px button into 195 px and 105 px.
     */
    private RelativeLayout createWeightedLayout(final float weight) {
        RelativeLayout layout = new RelativeLayout(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                0,
                weight
        );
        layout.setLayoutParams(layoutParams);

        return layout;
    }


    private void initFromAttributes(@Nullable AttributeSet attrs) {
        // Order matters. The resource ids must be read before the container and children use them,
        // and the image section is added before the label so it sits above it.
        readAttributes(attrs);
        configureContainer();
        addInnerImage();
        addLabel();
    }

    private void readAttributes(@Nullable AttributeSet attrs) {
        // A null attribute set gives fixed defaults: the white background drawables, the standard
        // and pressed gamepad images, white label colours, the text Settings and 150 dp.
        if(attrs == null) {
            /* Initialize with default parameters */
            this.backgroundResId = R.drawable.circle_button_background_white;
            this.pressedBackgroundResId = R.drawable.circle_button_background_white_pressed;
            this.innerButtonResId = R.drawable.ic_gamepad_standard;
            this.pressedInnerButtonResId = R.drawable.ic_gamepad_pressed;
            this.labelColorResId = R.color.colorWhite;
            this.pressedLabelColorResId = R.color.colorWhite;
            this.label = "Settings";
            this.heightInDp = 150;
        } else {
            /* initialize custom attributes */
            this.backgroundResId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res-auto", "backgroundResourceId", 0);
            this.pressedBackgroundResId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res-auto", "pressedBackgroundResourceId", 0);
            this.innerButtonResId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res-auto", "innerButtonResourceId", 0);
            this.pressedInnerButtonResId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res-auto", "pressedInnerButtonResourceId", 0);
            this.labelColorResId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res-auto", "labelColor", R.color.colorWhite);
            this.pressedLabelColorResId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res-auto", "pressedLabelColor", R.color.colorWhite);
            this.label = getResources().getString(attrs.getAttributeResourceValue("http://schemas.android.com/apk/res-auto", "circleButtonResource", 0));
            this.heightInDp = attrs.getAttributeIntValue("http://schemas.android.com/apk/res-auto", "heightInDp", 150);
        }
    }

    /**
     * @return The size to use for this view, depending on its parent view's size.
     */
    private Size getAvailableSize() {
        // Width always comes from the parent. Height is this view's own unless it differs from the
        // parent's height, in which case heightInDp is converted to pixels. For example, a
        // 1080x600 parent with a 600 px tall button gives 1080x600, which the listener squares to
        // 600. A parent that is not a View uses this view's own size.
        final ViewParent parent = getParent();
        final Size size;
        if (parent instanceof View) {
            final View viewParent = (View) parent;

            final int width = viewParent.getWidth();
            int height = getHeight();
            if (viewParent.getHeight() != height) {
                /* Button has different height than its container */
                height = AppUtils.dpToPx(getContext(), this.heightInDp);
            }

            size = new Size(width, height);
        } else {
            size = new Size(getWidth(), getHeight());
        }

        return size;
    }


    private void addInnerImage() {
        /* Container for the button's image */
        final RelativeLayout layout = createWeightedLayout(0.65f);

        this.innerImage = new ImageView(getContext());
        this.innerImage.setBackgroundResource(this.innerButtonResId);
        this.innerImage.setScaleType(ImageView.ScaleType.FIT_CENTER);

        // Runs before the view is laid out, which works because the size comes only from the
        // drawable and a resource factor.
        updateImageSize();

        layout.addView(this.innerImage);
        addView(layout);
    }


    private void configureContainer() {
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundResource(this.backgroundResId);
        setWeightSum(1f);
    }


    private void addLabel() {
        /* Container for the button's label */
        final RelativeLayout layout = createWeightedLayout(0.35f);

        this.labelView = new TextView(getContext());
        this.labelView.setText(this.label);
        this.labelView.setTextColor(ContextCompat.getColor(getContext(), this.labelColorResId));
        updateLabelSize();

        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        layoutParams.addRule(RelativeLayout.ALIGN_TOP, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        this.labelView.setLayoutParams(layoutParams);

        layout.addView(this.labelView);
        addView(layout);
    }


    private void updateImageSize() {
        if (this.innerImage != null) {
            // The image size ignores the view's own size: it is the drawable's intrinsic size
            // times the factor. A 96x96 px drawable with factor 0.5 gives 48x48 px. A null
            // drawable leaves the earlier layout params in place.
            final Drawable img = ContextCompat.getDrawable(getContext(), this.innerButtonResId);
            final float sizeFactor = findFactor();

            if (img != null) {
                final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    (int) (img.getIntrinsicWidth() * sizeFactor),
                    (int) (img.getIntrinsicHeight() * sizeFactor)
                );
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                this.innerImage.setLayoutParams(layoutParams);
            }
        }
    }


    private void updateLabelSize() {
        if (this.labelView != null) {
            // getDimension already returns pixels, so the size is applied in pixel units to avoid
            // scaling it twice.
            this.labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.circle_button_text_size));
        }
    }


    private float findFactor() {
        return AppUtils.getFloatDimension(getContext(), R.dimen.circle_button_image_size_factor);
    }


    /*
    ****************************************************
    *
    * Listeners and callbacks
    *
    ****************************************************
    */

    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // The listener removes itself first so it runs once per registration;
            // onConfigurationChanged adds it again.
            getViewTreeObserver().removeOnGlobalLayoutListener(this);
            final Size size = getAvailableSize();

            // The smaller side makes the view a square that fits both ways. A zero side, for
            // example before layout, skips the resize but still updates the image and label.
            final int availableSize = Math.min(size.getWidth(), size.getHeight());
            if (availableSize > 0) {
                final ViewGroup.LayoutParams params = getLayoutParams();
                params.width = availableSize;
                params.height = availableSize;
                setLayoutParams(params);
            }

            updateImageSize();
            updateLabelSize();
        }
    };


    /**
     * Only the normal image changes now; the pressed id takes effect on the next ACTION_DOWN.
     * innerImage is created in the constructor, so it exists when this runs.
     */
    public void setInnerButtonResources(final int innerButtonResId, final @DrawableRes int pressedInnerButtonResId) {
        this.innerButtonResId = innerButtonResId;
        this.pressedInnerButtonResId = pressedInnerButtonResId;

        this.innerImage.setBackgroundResource(this.innerButtonResId);
    }


    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        final int orientation = newConfig.orientation;
        // Only landscape and portrait re-run the sizing; other orientation values leave the
        // current size.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE || orientation == Configuration.ORIENTATION_PORTRAIT) {
            getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super still runs for click handling, but the method always returns true, so this view
        // gets the rest of the gesture. Events other than down, up and cancel keep the current
        // look.
        super.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                setBackgroundResource(this.pressedBackgroundResId);
                this.innerImage.setBackgroundResource(this.pressedInnerButtonResId);
                this.labelView.setTextColor(ContextCompat.getColor(getContext(), this.pressedLabelColorResId));
                break;
            case MotionEvent.ACTION_UP:
            // CANCEL also restores the normal look, so a gesture that a parent takes over does not
            // leave the button looking pressed.
            case MotionEvent.ACTION_CANCEL:
                setBackgroundResource(this.backgroundResId);
                this.innerImage.setBackgroundResource(this.innerButtonResId);
                this.labelView.setTextColor(ContextCompat.getColor(getContext(), this.labelColorResId));
                break;
        }
        return true;
    }
}
