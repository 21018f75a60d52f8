/*
 * Resizes a component horizontally through two vertically centred handles on its start and end
 * edges. Its createHandleParams returns null for every other anchor, so the inherited corner
 * handles are never created. resizeByHandle and constrainHandle likewise act only on CENTER_LEFT
 * and CENTER_RIGHT, while the drag path, snapshot and listener calls come from CornerResizeLayout.
 */
package com.bellarex.shockpad.customization;

import android.content.Context;
import android.graphics.Rect;
import android.widget.RelativeLayout;

import model.ComponentSpec;
import util.AppUtils;

public class HorizontalResizeLayout extends CornerResizeLayout {
    public HorizontalResizeLayout(Context context, ComponentSpec componentSpec, int width, int height) {
        super(context, componentSpec, width, height);
    }

    /**
     * Clamps the width; if it would exceed the rect's right value, it becomes that value with
     * margins (0, rect top), otherwise the left margin snaps at a width limit to hold the right
     * edge.
     */
    private void constrainLeft(RelativeLayout.LayoutParams layoutParams, Rect maxBounds) {
        layoutParams.width = clampWidth(layoutParams.width);
        if ((maxBounds.right - layoutParams.width) < 0) {
            layoutParams.width = maxBounds.right;
            layoutParams.setMargins(maxBounds.right - layoutParams.width, maxBounds.top, 0, 0);
        } else {
            layoutParams.leftMargin = snapLeftMargin(layoutParams.width, layoutParams.leftMargin);
        }
        setResizeLayoutParams(layoutParams);
    }

    /**
     * Trims the width so the right edge does not pass screenWidth measured from the rect's left.
     */
    private void constrainRight(RelativeLayout.LayoutParams layoutParams, Rect maxBounds) {
        layoutParams.width = clampWidth(layoutParams.width);
        if ((layoutParams.width + maxBounds.left) > screenWidth) {
            layoutParams.width = screenWidth - maxBounds.left;
        }
        setResizeLayoutParams(layoutParams);
    }

    /**
     * The left margin moves back by the growth, fixing the right edge: a width of 300 at left 200,
     * dragged 50 left, gives a width of 350 at left 150.
     */
    private void resizeLeft(int deltaX) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        layoutParams = applyDeltaToSize(deltaX, layoutParams);
        layoutParams = offsetMargins(-deltaX, 0, layoutParams);
        constrainHandle(layoutParams, ResizeAnchor.CENTER_LEFT);
    }

    private void resizeRight(int deltaX) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        layoutParams = applyDeltaToSize(deltaX, layoutParams);
        constrainHandle(layoutParams, ResizeAnchor.CENTER_RIGHT);
    }

    @Override
    protected void resizeByHandle(ResizeAnchor handleType, int deltaX, int deltaY) {
        // Other anchors are ignored, and super is not called, so corner resizing never runs
        // through this method.
        if (handleType == ResizeAnchor.CENTER_LEFT) {
            resizeLeft(-deltaX);
        } else if (handleType == ResizeAnchor.CENTER_RIGHT) {
            resizeRight(deltaX);
        }
    }

    /**
     * Only the width changes here, unlike the parent version, which adds the delta to the height
     * as well.
     */
    @Override
    protected RelativeLayout.LayoutParams applyDeltaToSize(int deltaX, RelativeLayout.LayoutParams layoutParams) {
        layoutParams.width = this.touchStart.width + deltaX;
        return layoutParams;
    }
    @Override
    protected RelativeLayout.LayoutParams createHandleParams(ResizeAnchor handlePosition) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(AppUtils.dpToPx(getContext(), 50), AppUtils.dpToPx(getContext(), 50));
        int horizontalAlignRule;
        switch (handlePosition) {
            case CENTER_LEFT:
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                horizontalAlignRule = RelativeLayout.ALIGN_PARENT_START;
                break;
            case CENTER_RIGHT:
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                horizontalAlignRule = RelativeLayout.ALIGN_PARENT_END;
                break;
            default:
                return null;
        }
        layoutParams.addRule(horizontalAlignRule);
        return layoutParams;
    }

    /**
     * Anchors other than the two side ones fall through without applying any params.
     */
    @Override
    protected void constrainHandle(RelativeLayout.LayoutParams layoutParams, ResizeAnchor resizeAnchor) {
        Rect maxBounds = AppUtils.getViewRect(this);
        switch (resizeAnchor) {
            case CENTER_LEFT:
                constrainLeft(layoutParams, maxBounds);
                break;
            case CENTER_RIGHT:
                constrainRight(layoutParams, maxBounds);
                break;
        }
    }
}
