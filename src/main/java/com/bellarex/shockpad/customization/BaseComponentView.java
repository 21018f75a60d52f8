/*
 * Abstract base for gamepad components on an editable drag surface. It stores the component's
 * spec, its size at creation and the screen size, and answers the bounds, type and size-limit
 * queries of the surface interfaces. Subclasses supply the content view and the four edge
 * positions. They may override setResizeLayoutParams to react to a new size before it is applied.
 * Drag mode and grid cell size are only stored here for subclasses, and listeners for select, move
 * and resize are kept unique.
 */
package com.bellarex.shockpad.customization;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.widget.RelativeLayout;

import com.bellarex.shockpad.enumeration.DragMode;
import com.bellarex.shockpad.enumeration.GamepadComponentType;

import java.util.ArrayList;
import java.util.List;

import model.ComponentSpec;
import util.AppUtils;

public abstract class BaseComponentView extends RelativeLayout implements DragSurfaceLayout.EditableComponent, DragSurfaceLayout.DraggableView, DragSurfaceLayout.ObservableComponent {

    /**
     * Pointer position and geometry captured when a touch begins; this class never assigns it, so
     * it stays null until a subclass does.
     */
    protected TouchStart touchStart;

    protected DragMode dragMode = DragMode.FREE_MODE;

    /**
     * Grid cell size in pixels used until setGridCellSize replaces it.
     */
    protected int gridCellSize = 120;

    /**
     * Read once in the constructor and not refreshed afterwards by this class.
     */
    protected int screenWidth;
    protected int screenHeight;

    protected boolean editable;
    /**
     * Size at creation; the min and max limits scale from these rather than from the current size.
     */
    protected int initialWidth;
    protected int initialHeight;
    protected List<ComponentListener> listeners = new ArrayList<>();
    protected ComponentSpec spec;

    public BaseComponentView(Context context, ComponentSpec spec, int width, int height) {
        super(context);

        readScreenSize();
        initialWidth = width;
        initialHeight = height;
        this.spec = spec;
    }

    private void readScreenSize() {
        Point size = AppUtils.getScreenSize(getContext());
        screenWidth = size.x;
        screenHeight = size.y;
    }

    // Bounds either from the layout margins or from the on-screen location.
    @Override
    public Rect getBounds(boolean withLayoutParams) {
        // True gives the planned geometry from the RelativeLayout margins and requested size;
        // false gives where the view actually sits on screen after layout, so the two can differ
        // while a layout is pending.
        if (withLayoutParams) {
            LayoutParams layoutParams = (LayoutParams) getLayoutParams();
            return new Rect(
                    layoutParams.leftMargin,
                    layoutParams.topMargin,
                    layoutParams.leftMargin + layoutParams.width,
                    layoutParams.topMargin + layoutParams.height);
        } else {
            int[] location = new int[2];
            getLocationOnScreen(location);

            return new Rect(location[0], location[1], location[0] + getWidth(), location[1] + getHeight());
        }
    }

    public abstract void setContentView(View contentView);

    public void addListener(ComponentListener listener) {
        // Duplicates are ignored, so a listener registered twice is still a single entry.
        if (!listeners.contains(listener))
            listeners.add(listener);
    }

    @Override
    public abstract int getBottomOfView();

    @Override
    public GamepadComponentType getComponentType() {
        return spec.getComponentType();
    }

    @Override
    public Point getInitialSize() {
        return new Point(initialWidth, initialHeight);
    }

    @Override
    public abstract int getLeftOfView();

    protected int getMaxComponentHeight() {
        // The cast truncates: an initialHeight of 150 with a maxScale of 1.25 gives 187, not
        // 187.5.
        return (int) (initialHeight * spec.getMaxScale());
    }

    protected int getMaxComponentWidth() {
        return (int) (initialWidth * spec.getMaxScale());
    }

    protected int getMinComponentHeight() {
        return (int) (initialHeight * spec.getMinScale());
    }

    protected int getMinComponentWidth() {
        return (int) (initialWidth * spec.getMinScale());
    }

    @Override
    public abstract int getRightOfView();

    @Override
    public abstract int getTopOfView();

    @Override
    public void setDragMode(DragMode mode) {
        dragMode = mode;
    }

    @Override
    public abstract void setEditStatus(boolean edited);

    @Override
    public void setGridCellSize(int gridCellSize) {
        this.gridCellSize = gridCellSize;
    }

    /**
     * The single path for applying a resized layout; subclasses override it to update their own
     * size state and then call through.
     */
    protected void setResizeLayoutParams(LayoutParams layoutParams) {
        setLayoutParams(layoutParams);
    }

    public interface ComponentListener {
        void onSelected(BaseComponentView view);

        void onMoved(BaseComponentView view);

        void onResized(BaseComponentView view);
    }

    /**
     * Raw screen coordinates, size and margins are stored together, so later pointer positions can
     * be measured against one fixed starting state.
     */
    protected class TouchStart {
        public int height;
        public int rawX;
        public int leftMargin;
        public int topMargin;
        public int width;
        public int rawY;

        public TouchStart(int rawX, int rawY, int width, int height, int leftMargin, int topMargin) {
            this.rawX = rawX;
            this.rawY = rawY;
            this.width = width;
            this.height = height;
            this.leftMargin = leftMargin;
            this.topMargin = topMargin;
        }
    }

    /**
     * The four corners and the four edge midpoints a resize can be anchored to.
     */
    protected enum ResizeAnchor {
        TOP_LEFT,
        TOP_RIGHT,
        BOTTOM_LEFT,
        BOTTOM_RIGHT,
        CENTER_LEFT,
        CENTER_RIGHT,
        CENTER_UP,
        CENTER_DOWN,
    }
}
