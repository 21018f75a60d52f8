/*
 * Extends the horizontal resizer with top and bottom edge handles that change only the height.
 * createHandleParams, resizeByHandle and constrainHandle each handle CENTER_UP and CENTER_DOWN
 * here and pass every other anchor to HorizontalResizeLayout, so the view ends up with four edge
 * handles and no corner handles.
 */
package com.bellarex.shockpad.customization;

import android.content.Context;
import android.graphics.Rect;
import android.widget.RelativeLayout;

import model.ComponentSpec;
import util.AppUtils;

public class FullResizeLayout extends HorizontalResizeLayout {
    public FullResizeLayout(Context context, ComponentSpec componentSpec, int width, int height) {
        super(context, componentSpec, width, height);
    }

    /**
     * Clamps the height, then trims it so the bottom stays within screenHeight measured from the
     * rect's top; the top margin is untouched.
     */
    private void constrainCenterDown(RelativeLayout.LayoutParams layoutParams, Rect maxBounds) {
        layoutParams.height = clampHeight(layoutParams.height);
        if ((layoutParams.height + maxBounds.top) > screenHeight) {
            layoutParams.height = screenHeight - maxBounds.top;
        }
        setResizeLayoutParams(layoutParams);
    }

    /**
     * If the height would exceed the rect's bottom value, it becomes that value with a top margin
     * of 0 and the left margin taken from the rect; otherwise the top margin snaps at a height
     * limit.
     */
    private void constrainCenterUp(RelativeLayout.LayoutParams layoutParams, Rect maxBounds) {
        layoutParams.height = clampHeight(layoutParams.height);
        if ((maxBounds.bottom - layoutParams.height) < 0) {
            layoutParams.height = maxBounds.bottom;
            layoutParams.setMargins(maxBounds.left, maxBounds.bottom - layoutParams.height, 0, 0);
        } else {
            layoutParams.topMargin = snapTopMargin(layoutParams.height, layoutParams.topMargin);
        }
        setResizeLayoutParams(layoutParams);
    }

    private void resizeCenterDown(int deltaY) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        layoutParams = applyHeightDelta(deltaY, layoutParams);
        constrainHandle(layoutParams, ResizeAnchor.CENTER_DOWN);
    }

    /**
     * The top margin moves up by the growth so the bottom edge stays: a height of 120 at top 300,
     * dragged up 40, gives a height of 160 at top 260.
     */
    private void resizeCenterUp(int deltaY) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        layoutParams = offsetMargins(0, -deltaY, applyHeightDelta(deltaY, layoutParams));
        constrainHandle(layoutParams, ResizeAnchor.CENTER_UP);
    }

    @Override
    protected void resizeByHandle(ResizeAnchor handleType, int deltaX, int deltaY) {
        // Dragging up produces a negative deltaY, which is negated so that it means growth for the
        // top handle.
        if (handleType == ResizeAnchor.CENTER_UP)
            resizeCenterUp(-deltaY);
        else if (handleType == ResizeAnchor.CENTER_DOWN)
            resizeCenterDown(deltaY);
        else super.resizeByHandle(handleType, deltaX, deltaY);
    }

    /**
     * Only the height is rebuilt from the touch-start height; the width is left as it is.
     */
    protected RelativeLayout.LayoutParams applyHeightDelta(int deltaY, RelativeLayout.LayoutParams layoutParams) {

        layoutParams.height = this.touchStart.height + deltaY;
        return layoutParams;
    }
    @Override
    protected RelativeLayout.LayoutParams createHandleParams(ResizeAnchor handlePosition) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(AppUtils.dpToPx(getContext(), 50), AppUtils.dpToPx(getContext(), 50));
        int verticalAlignRule;
        switch (handlePosition) {
            case CENTER_UP:
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                verticalAlignRule = RelativeLayout.ALIGN_PARENT_TOP;
                break;
            case CENTER_DOWN:
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                verticalAlignRule = RelativeLayout.ALIGN_PARENT_BOTTOM;
                break;
            default:
                return super.createHandleParams(handlePosition);
        }
        layoutParams.addRule(verticalAlignRule);
        return layoutParams;
    }

    @Override
    protected void constrainHandle(RelativeLayout.LayoutParams layoutParams, ResizeAnchor resizeAnchor) {
        Rect maxBounds = AppUtils.getViewRect(this);
        switch (resizeAnchor) {
            case CENTER_UP:
                constrainCenterUp(layoutParams, maxBounds);
                break;
            case CENTER_DOWN:
                constrainCenterDown(layoutParams, maxBounds);
                break;
            default:
                super.constrainHandle(layoutParams, resizeAnchor);
                break;
        }
    }
}
