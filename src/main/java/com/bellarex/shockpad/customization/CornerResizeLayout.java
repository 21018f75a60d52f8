/*
 * Wraps a component view with 50dp handle images and resizes it by rewriting its RelativeLayout
 * params while a handle is dragged. At construction, addHandles asks the overridable
 * createHandleParams for each ResizeAnchor value and keeps only the anchors that get params, so
 * this class shows its four corners and subclasses choose their own set. A handle's DOWN snapshots
 * pointer, size and margins into touchStart and marks that handle active. Each MOVE turns the raw
 * pointer offset into a delta, resizes from the snapshot through resizeByHandle, and lets
 * constrainHandle clamp, fit and apply the result. Release clears both pieces of state, and
 * listeners hear onSelected, onMoved and onResized in that order.
 */
package com.bellarex.shockpad.customization;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.bellarex.shockpad.R;
import com.bellarex.shockpad.enumeration.DragMode;

import java.util.ArrayList;
import java.util.List;

import model.ComponentSpec;
import util.AppUtils;

public class CornerResizeLayout extends BaseComponentView {
    /**
     * Every handle created by addHandles, in anchor order; addView raises them and setEditStatus
     * toggles their visibility.
     */
    protected List<ImageView> handleViews = new ArrayList<>();
    /**
     * The handle whose DOWN started the current resize, or null when idle; while it is set,
     * touches on any other handle are not consumed.
     */
    protected View activeHandleView = null;
    protected final ResizeAnchor[] handleTypes = ResizeAnchor.values();

    public CornerResizeLayout(Context context, ComponentSpec componentSpec, int width, int height) {
        super(context, componentSpec, width, height);
        // setup runs inside this constructor and calls createHandleParams, so a subclass override
        // decides the handles before the subclass constructor body runs.
        setup();
    }

    /**
     * delta is the leftward pointer travel: width and height grow by it and only the left margin
     * moves back by it, so the right and top edges stay put.
     */
    private void resizeBottomLeft(int delta) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        layoutParams = applyDeltaToSize(delta, layoutParams);
        layoutParams = offsetMargins(-delta, 0, layoutParams);
        constrainHandle(layoutParams, ResizeAnchor.BOTTOM_LEFT);
    }

    /**
     * Grows both sides by the rightward travel without touching the margins, so the top-left
     * corner stays fixed.
     */
    private void resizeBottomRight(int delta) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        layoutParams = applyDeltaToSize(delta, layoutParams);
        constrainHandle(layoutParams, ResizeAnchor.BOTTOM_RIGHT);
    }

    /**
     * Moves both margins back by the growth, keeping the bottom-right corner fixed: from 200x200
     * at margins (100,50), dragging 30px left gives delta 30, size 230x230 and margins (70,20),
     * with the right edge still at 300 and the bottom at 250.
     */
    private void resizeTopLeft(int delta) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        layoutParams = applyDeltaToSize(delta, layoutParams);
        layoutParams = offsetMargins(-delta, -delta, layoutParams);
        constrainHandle(layoutParams, ResizeAnchor.TOP_LEFT);
    }

    /**
     * Only the top margin moves, so the left and bottom edges stay fixed while the size grows by
     * the rightward travel.
     */
    private void resizeTopRight(int delta) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        layoutParams = offsetMargins(0, -delta, applyDeltaToSize(delta, layoutParams));
        constrainHandle(layoutParams, ResizeAnchor.TOP_RIGHT);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setHandleTouchListener(ImageView view, ResizeAnchor handleType) {
        // The lambda binds each handle to its own anchor, so one method serves all handles.
        view.setOnTouchListener((touchedView, event) -> this.onHandleTouch(handleType, touchedView, event));
    }

    /**
     * Every later MOVE measures against this snapshot; raw screen coordinates keep the offset
     * independent of the view shifting under the finger as it resizes.
     */
    private void captureTouchStart(MotionEvent event) {

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        int rawX, rawY, width, height, leftMargin, topMargin;
        rawX = (int) event.getRawX();
        rawY = (int) event.getRawY();
        width = getWidth();
        height = getHeight();
        leftMargin = layoutParams.leftMargin;
        topMargin = layoutParams.topMargin;
        touchStart = new TouchStart(rawX, rawY, width, height, leftMargin, topMargin);
    }

    private ImageView createHandleView(RelativeLayout.LayoutParams params, int iconResource) {
        ImageView view;
        view = new ImageView(getContext());
        view.setLayoutParams(params);
        view.setBackgroundResource(iconResource);
        return view;
    }

    /**
     * The overlap red takes precedence over the edit tint, and outside edit mode the background is
     * transparent.
     */
    private int resolveBackgroundColor(boolean overlapping) {
        if (overlapping)
            return ContextCompat.getColor(getContext(), R.color.colorRed60);
        return this.editable ? ContextCompat.getColor(getContext(), R.color.colorDarkBlue60) : Color.TRANSPARENT;
    }

    /**
     * Anchors without a dedicated image fall back to the no-image drawable.
     */
    private int getHandleDrawable(ResizeAnchor handleType) {
        int iconResource;
        switch (handleType) {
            case TOP_LEFT:
                iconResource = R.drawable.resize_handle_top_left;
                break;
            case TOP_RIGHT:
                iconResource = R.drawable.resize_handle_top_right;
                break;
            case BOTTOM_LEFT:
                iconResource = R.drawable.resize_handle_bottom_left;
                break;
            case BOTTOM_RIGHT:
                iconResource = R.drawable.resize_handle_bottom_right;
                break;
            case CENTER_LEFT:
                iconResource = R.drawable.resize_handle_center_left;
                break;
            case CENTER_RIGHT:
                iconResource = R.drawable.resize_handle_center_right;
                break;
            case CENTER_UP:
                iconResource = R.drawable.resize_handle_center_up;
                break;
            case CENTER_DOWN:
                iconResource = R.drawable.resize_handle_center_down;
                break;
            default:
                iconResource = R.drawable.resize_handle_no_image;
                break;
        }
        return iconResource;
    }

    private void setup() {
        addHandles();

    }

    private void addHandles() {
        // Add all Resize points
        for (ResizeAnchor handlePosition : handleTypes) {
            RelativeLayout.LayoutParams handleParams = createHandleParams(handlePosition);//RelativeLayout layout param based on corner position(TL,tr,BR,BL,LC,RC,TC,BC)
            // Anchors for which the active createHandleParams returns null get no handle view at
            // all.
            if (handleParams == null)
                continue;
            int iconResource = getHandleDrawable(handlePosition);
            ImageView handleView = createHandleView(handleParams, iconResource);
            handleView.setVisibility(View.INVISIBLE);//Initially all handle views are invisible
            setHandleTouchListener(handleView, handlePosition);
            // Listed before addView so that the addView override raises this new handle along with
            // the earlier ones.
            handleViews.add(handleView);
            addView(handleView);
        }
    }

    private boolean onHandleTouch(ResizeAnchor handleType, View view, MotionEvent event) {
        int x,y;
        if (event.getAction() == MotionEvent.ACTION_DOWN && activeHandleView == null) {//Only the first touched handle view starts a resize
            captureTouchStart(event);
            setCurrentActiveResizeHandle(view);
            notifyResizeStarted();
            // Consuming DOWN is what makes the framework deliver this handle's following MOVE and
            // UP events.
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && touchStart != null && activeHandleView == view) {//Capture only handle view moved
            // The offsets are totals since DOWN, not per-event steps, so each MOVE recomputes the
            // size from the snapshot instead of accumulating.
            x = (int) (event.getRawX() - touchStart.rawX);
            y = (int) (event.getRawY() - touchStart.rawY);
            // Rounds each offset to the nearest grid multiple: with a cell size of 20, 27 becomes
            // 20 and -31 becomes -40 (-1.55 rounds to -2).
            if(dragMode == DragMode.GRID_MODE) {
                x = Math.round((float) x / gridCellSize)*gridCellSize;
                y = Math.round((float) y / gridCellSize)*gridCellSize;
            }
            // deltaY is passed along, but the corner branches here use only deltaX, so width and
            // height change by the same amount.
            resizeByHandle(handleType, x, y);
            notifyResizing();
            return true;
        } else if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_POINTER_UP || event.getAction() == MotionEvent.ACTION_CANCEL) && activeHandleView == view) {//Capture only handle view released or its gesture cancelled
            // Both are cleared before listeners hear onResized, so isResizing() already
            // returns false inside that callback.
            clearTouchState();
            clearActiveHandle();
            notifyResized();
            return true;
        }
        // A DOWN on another handle while one is active, and moves or releases on a handle that is
        // not the active one, are left unconsumed.
        return false;
    }

    /**
     * Each drag step is reported to the listeners as onMoved.
     */
    private void notifyResizing() {
        int j;
        for (j = 0; j < listeners.size(); ++j)
            this.listeners.get(j).onMoved(this);
    }

    private void notifyResized() {
        int j;
        for (j = 0; j < this.listeners.size(); ++j)
            this.listeners.get(j).onResized(this);
    }

    /**
     * The start of a resize is reported to the listeners as onSelected.
     */
    private void notifyResizeStarted() {
        int j;
        for (j = 0; j < this.listeners.size(); ++j)
            this.listeners.get(j).onSelected(this);
    }

    private void setCurrentActiveResizeHandle(View handleView) {
        activeHandleView = handleView;
    }

    /**
     * Clamps to the component limits first. If the square would then pass screenHeight measured
     * from the rect's top, or extend left of zero from the rect's right, it shrinks to fit with
     * its right side on the rect's right; otherwise only the left-margin snap applies.
     */
    private void constrainBottomLeft(RelativeLayout.LayoutParams layoutParams, Rect maxBounds) {
        layoutParams.width = clampWidth(layoutParams.width);
        layoutParams.height = clampHeight(layoutParams.height);

        if ((layoutParams.height + maxBounds.top) > screenHeight || (maxBounds.right - layoutParams.width) < 0) {
            // For example, with screenHeight 800, rect top 700 and right 400, the size becomes
            // min(100, 400) = 100 and the left margin becomes 300.
            layoutParams.width = layoutParams.height = Math.min(screenHeight - maxBounds.top, maxBounds.right);
            layoutParams.setMargins(maxBounds.right - layoutParams.width, layoutParams.topMargin, 0, 0);
        } else {
            layoutParams.leftMargin = snapLeftMargin(layoutParams.width, layoutParams.leftMargin);
        }
        setResizeLayoutParams(layoutParams);
    }

    /**
     * Limits the size to the space right of and below the rect's top-left, e.g. screenWidth 1000,
     * left 850, screenHeight 800, top 100 and a 200 request give min(700, 150) = 150; the margins
     * are left as they are.
     */
    private void constrainBottomRight(RelativeLayout.LayoutParams layoutParams, Rect maxBounds) {
        layoutParams.width = clampWidth(layoutParams.width);
        layoutParams.height = clampHeight(layoutParams.height);
        if ((layoutParams.height + maxBounds.top) > screenHeight || (layoutParams.width + maxBounds.left) > screenWidth) {
            layoutParams.width = layoutParams.height = Math.min(screenHeight - maxBounds.top, screenWidth - maxBounds.left);
        }
        setResizeLayoutParams(layoutParams);
    }

    /**
     * On overflow past the rect's bottom or right value, the size becomes the smaller of the two
     * and the margins place the square's far corner there; otherwise both margins snap when a size
     * limit was hit.
     */
    private void constrainTopLeft(RelativeLayout.LayoutParams layoutParams, Rect maxBounds) {
        layoutParams.width = clampWidth(layoutParams.width);
        layoutParams.height = clampHeight(layoutParams.height);
        if ((maxBounds.bottom - layoutParams.height) < 0 || (maxBounds.right - layoutParams.width) < 0) {
            layoutParams.width = layoutParams.height = Math.min(maxBounds.bottom, maxBounds.right);
            layoutParams.setMargins(maxBounds.right - layoutParams.width, maxBounds.bottom - layoutParams.height, 0, 0);
        } else {
            layoutParams.topMargin = snapTopMargin(layoutParams.height, layoutParams.topMargin);
            layoutParams.leftMargin = snapLeftMargin(layoutParams.width, layoutParams.leftMargin);
        }

        setResizeLayoutParams(layoutParams);
    }

    /**
     * Overflow past the rect's bottom value or the screen's right edge shrinks the size to fit and
     * sets the top margin so the bottom stays on the rect's bottom; the left margin is kept.
     */
    private void constrainTopRight(RelativeLayout.LayoutParams layoutParams, Rect maxBounds) {
        layoutParams.width = clampWidth(layoutParams.width);
        layoutParams.height = clampHeight(layoutParams.height);
        if ((maxBounds.bottom - layoutParams.height) < 0 || (layoutParams.width + maxBounds.left) > screenWidth) {
            layoutParams.width = layoutParams.height = Math.min(maxBounds.bottom, screenWidth - maxBounds.left);
            layoutParams.setMargins(layoutParams.leftMargin, maxBounds.bottom - layoutParams.height, 0, 0);
        } else {
            layoutParams.topMargin = snapTopMargin(layoutParams.height, layoutParams.topMargin);
        }

        setResizeLayoutParams(layoutParams);
    }

    private void clearActiveHandle() {
        activeHandleView = null;
    }

    private void clearTouchState() {
        touchStart = null;
    }

    /**
     * Left-side handles negate deltaX because dragging them left enlarges the view; any anchor
     * other than the four corners is ignored here.
     */
    protected void resizeByHandle(ResizeAnchor handleType, int deltaX, int deltaY) {
        if (handleType == ResizeAnchor.TOP_LEFT)
            resizeTopLeft(-deltaX);
        else if (handleType == ResizeAnchor.TOP_RIGHT)
            resizeTopRight(deltaX);
        else if (handleType == ResizeAnchor.BOTTOM_RIGHT)
            resizeBottomRight(deltaX);
        else if (handleType == ResizeAnchor.BOTTOM_LEFT)
            resizeBottomLeft(-deltaX);
    }

    /**
     * Margins are rebuilt from the margins captured at touch start, not from the current params, and
     * right and bottom margins are always reset to 0. Needs touchStart to be set, i.e. a touch in
     * progress.
     */
    protected RelativeLayout.LayoutParams offsetMargins(int deltaLeft, int deltaTop, RelativeLayout.LayoutParams layoutParams) {

        layoutParams.setMargins(this.touchStart.leftMargin + deltaLeft, this.touchStart.topMargin + deltaTop, 0, 0);
        return layoutParams;
    }

    /**
     * Both sides are rebuilt from the touch-start size plus the same delta, so a 200x150 start
     * with delta 20 gives 220x170.
     */
    protected RelativeLayout.LayoutParams applyDeltaToSize(int deltaX, RelativeLayout.LayoutParams layoutParams) {

        int width = this.touchStart.width + deltaX;
        int height = this.touchStart.height + deltaX;

        layoutParams.width = width;
        layoutParams.height = height;

        return layoutParams;
    }

    /**
     * Max is applied before min, so if min exceeds max the result is the min.
     */
    protected int clampHeight(int height) {
        if (height > getMaxComponentHeight())
            height = getMaxComponentHeight();
        if (height < getMinComponentHeight())
            height = getMinComponentHeight();
        return height;
    }

    /**
     * Only when the clamp landed exactly on a limit is the margin rebuilt as rect right minus
     * width, keeping the right edge still; e.g. rect right 400 at min width 100 gives 300,
     * replacing the margin offsetMargins derived from the unclamped drag.
     */
    protected int snapLeftMargin(int width, int leftMargin) {

        if (width == getMaxComponentWidth() || width == getMinComponentWidth())
            leftMargin = AppUtils.getViewRect(this).right - width;
        return leftMargin;
    }

    /**
     * The vertical counterpart: at a height limit the top margin becomes rect bottom minus height,
     * so the bottom edge holds.
     */
    protected int snapTopMargin(final int height, final int startTopMargin) {

        int topMargin = startTopMargin;
        if (height == getMaxComponentHeight() || height == getMinComponentHeight())
            topMargin = AppUtils.getViewRect(this).bottom - height;
        return topMargin;
    }

    protected int clampWidth(int width) {

        if (width > getMaxComponentWidth())
            width = getMaxComponentWidth();
        if (width < getMinComponentWidth())
            width = getMinComponentWidth();
        return width;
    }

    @Override
    public void setOverlapping(boolean overlapping) {

        setBackgroundColor(resolveBackgroundColor(overlapping));
    }

    @Override
    public void addView(View child) {
        // Handles are raised after every child insertion, so content added later, as through
        // setContentView, is drawn beneath them and does not receive touches before them.
        super.addView(child);
        for (ImageView handleView : handleViews)
            handleView.bringToFront();
    }

    @Override
    public boolean isResizing() {

        // True from a handle's DOWN until its release or cancel.
        return activeHandleView != null;
    }

    @Override
    public void setContentView(View child) {

        addView(child);
    }

    /**
     * These edge getters report the view's position in its parent from the last layout pass.
     */
    @Override
    public int getBottomOfView() {

        return getBottom();
    }

    @Override
    public int getLeftOfView() {

        return getLeft();
    }

    @Override
    public int getRightOfView() {

        return getRight();
    }

    @Override
    public int getTopOfView() {

        return getTop();
    }

    /**
     * Each handle is a 50dp square pinned to its corner with START/END rules, which follow the
     * layout direction; any other anchor yields null, so addHandles skips it.
     */
    protected RelativeLayout.LayoutParams createHandleParams(ResizeAnchor handlePosition) {
        RelativeLayout.LayoutParams layoutParams;
        layoutParams = new RelativeLayout.LayoutParams(AppUtils.dpToPx(getContext(), 50), AppUtils.dpToPx(getContext(), 50));
        switch (handlePosition) {
            case TOP_LEFT:
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
                break;
            case TOP_RIGHT:
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
                break;
            case BOTTOM_LEFT:
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
                break;
            case BOTTOM_RIGHT:
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
                break;
            default:
                layoutParams = null;
                break;
        }
        return layoutParams;
    }

    @Override
    public void setEditStatus(boolean editable) {
        // Shows the handles only in edit mode and recolours the background as not overlapping,
        // which replaces any red overlap tint.
        this.editable = editable;
        for (ImageView handleView : handleViews)
            handleView.setVisibility(this.editable ? View.VISIBLE : View.INVISIBLE);
        setBackgroundColor(resolveBackgroundColor(false));
    }

    /**
     * The rect is read before the new params are applied, so the checks use the view's previous
     * placement; an anchor without a case never reaches setResizeLayoutParams.
     */
    protected void constrainHandle(RelativeLayout.LayoutParams layoutParams, ResizeAnchor resizeAnchor) {
        Rect maxBounds = AppUtils.getViewRect(this);
        switch (resizeAnchor) {
            case TOP_LEFT:
                constrainTopLeft(layoutParams, maxBounds);
                break;
            case TOP_RIGHT:
                constrainTopRight(layoutParams, maxBounds);
                break;
            case BOTTOM_LEFT:
                constrainBottomLeft(layoutParams, maxBounds);
                break;
            case BOTTOM_RIGHT:
                constrainBottomRight(layoutParams, maxBounds);
                break;
        }
    }
}
