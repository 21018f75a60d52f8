/*
 * Resizable component that centers one content view, with a background view of the same size
 * behind it, inside a full-size frame. It keeps its own width and height from its layout params.
 * It resizes content and background when content is set, after the first global layout and on each
 * resize. Edge positions come from the content's on-screen location rather than the container's,
 * so the surface works with the visible content.
 */
package com.bellarex.shockpad.customization;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import model.ComponentSpec;
import util.AppUtils;

public class WrappedComponentView extends CornerResizeLayout {

    private FrameLayout frameLayout;
    private View background;
    private View contentView;

    /**
     * Last known container size from the layout params; zero until content is set or the first
     * layout pass runs.
     */
    private int width = 0;
    private int height = 0;

    public WrappedComponentView(Context context, ComponentSpec spec, int width, int height) {
        super(context, spec, width, height);

        setup();

        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    private void createBackground() {
        background = new View(getContext());
    }

    private void createFrame() {
        frameLayout = new FrameLayout(getContext());
        frameLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    // Sizes the content and its background from the current container size.
    private void applyLayoutSize() {
        // With no content there is nothing to size; setContentView calls this again once content
        // exists.
        if (contentView == null) return;

        float newWidth = AppUtils.getContentSize(width);
        float newHeight = AppUtils.getContentSize(height);
        // The same params object goes to both content and background, so they always share one
        // size and centering.
        LayoutParams layoutParams = new LayoutParams((int) newWidth, (int) newHeight);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        contentView.setLayoutParams(layoutParams);
        background.setLayoutParams(layoutParams);
    }

    private void setup() {

        createFrame();
        createBackground();

        addView(frameLayout);
    }

    @Override
    public void setContentView(View contentView) {
        // Only the first call takes effect; any later content view is ignored.
        if (this.contentView != null) return;

        this.contentView = contentView;

        RelativeLayout backgroundLayout = new RelativeLayout(getContext());
        backgroundLayout.addView(background);

        // The background layout is added first, so it draws beneath the content layout in the
        // frame.
        frameLayout.addView(backgroundLayout);

        RelativeLayout contentLayout = new RelativeLayout(getContext());
        contentLayout.addView(this.contentView);

        frameLayout.addView(contentLayout);

        // Layout params must already be set, for example by adding this view to its parent with a
        // size.
        LayoutParams layoutParams = (LayoutParams) getLayoutParams();

        width = layoutParams.width;
        height = layoutParams.height;

        applyLayoutSize();
    }

    /**
     * This and the other edge methods read contentView, so setContentView must have run first.
     */
    @Override
    public int getBottomOfView() {
        int[] location = new int[2];
        contentView.getLocationOnScreen(location);

        return location[1] + contentView.getHeight();
    }

    /**
     * Distance between the right edge reported by the parent class and the content's right edge on
     * screen.
     */
    public int getContainerInnerDistance() {
        return super.getRightOfView() - getRightOfView();
    }

    @Override
    public int getLeftOfView() {
        int[] location = new int[2];
        contentView.getLocationOnScreen(location);

        return location[0];
    }

    @Override
    public int getRightOfView() {
        int[] location = new int[2];
        contentView.getLocationOnScreen(location);

        return location[0] + contentView.getWidth();
    }

    @Override
    public int getTopOfView() {
        int[] location = new int[2];
        contentView.getLocationOnScreen(location);

        return location[1];
    }

    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {

            // Removed first so the body runs only once, after the first layout pass.
            getViewTreeObserver().removeOnGlobalLayoutListener(this);

            ViewGroup.LayoutParams layoutParams = getLayoutParams();

            width = layoutParams.width;
            height = layoutParams.height;

            applyLayoutSize();
        }
    };

    @Override
    public void setBackgroundColor(int color) {
        // Colors the background view rather than this layout, and only once content exists.
        if (contentView != null) {
            background.setBackgroundColor(color);
        }
    }

    @Override
    protected void setResizeLayoutParams(LayoutParams layoutParams) {
        // The new size is recorded before the params are applied, so the content resizes in the
        // same step as the container.
        if (contentView != null) {

            width = layoutParams.width;
            height = layoutParams.height;

            applyLayoutSize();
        }

        super.setResizeLayoutParams(layoutParams);
    }
}
