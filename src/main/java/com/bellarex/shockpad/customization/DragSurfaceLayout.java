package com.bellarex.shockpad.customization;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.bellarex.shockpad.enumeration.DragMode;
import com.bellarex.shockpad.enumeration.GamepadComponentType;

import java.util.ArrayList;
import java.util.List;

import model.GamepadComponentProfile;
import util.AppUtils;

// A RelativeLayout which can have child views that are moved around via dragging
// Handles getting all the children views and detecting overlaps between them
// Handles moving views around
public class DragSurfaceLayout extends RelativeLayout {

    // Private general variables
    private int gridCellWidth = 120;
    /**
     * Grid sizes are in pixels. gridSize is the smaller of the cell width and height and is what
     * snapping uses.
     */
    private int gridCellHeight = 120;
    private int gridSize = 120;
    private DragMode dragMode = DragMode.FREE_MODE;
    private EditableComponent currentEditedComponent = null;
    private final List<EditStateListener> dragListeners = new ArrayList<>();
    private boolean modified = false;
    /**
     * The listener removes itself, so listeners are attached only to the children present at the
     * first layout. Children added later get them in addView.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            getViewTreeObserver().removeOnGlobalLayoutListener(this);
            attachListeners();
        }
    };

    public DragSurfaceLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Attach touch listeners to child views that we can move around
        getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
    }

    /**
     * Marks each draggable child as overlapping the moving view or not, then reports one combined
     * result. Listeners are notified on every call, even when nothing changed.
     */
    private void updateOverlapState(View movingView) {
        List<DraggableView> otherChildViews = getAllDragSurfaceChildrenViews();
        boolean anyViewOverlap = false;

        // Loop through all child views other than our moving view and determine
        // if any views are overlapping
        for (DraggableView view : otherChildViews) {

            // No point doing collision checks if they are the same view
            if (movingView == view) continue;

            if (view instanceof View) {
                // Rect.intersect needs a positive overlap, so two views that only share an edge do
                // not count as overlapping.
                boolean overlapping = getRect(movingView).intersect(getDraggableRect(view));

                // Let the view show whether it overlaps the moving view
                view.setOverlapping(overlapping);

                // An overlap with the edit bar does not count
                if (!(view instanceof EditBar)) {
                    if (anyViewOverlap || overlapping) {
                        anyViewOverlap = true;
                    }
                }
            }
        }
        notifyOverlapChanged(anyViewOverlap);
    }

    private List<DraggableView> getAllDragSurfaceChildrenViews() {
        List<DraggableView> draggableViews = new ArrayList<>();

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof DraggableView) {
                draggableViews.add((DraggableView) child);
            }
        }

        return draggableViews;
    }

    private List<EditableComponent> getAllEditableComponentViews() {
        List<EditableComponent> editableComponents = new ArrayList<>();

        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view instanceof EditableComponent) {
                editableComponents.add((EditableComponent) view);
            }
        }

        return editableComponents;
    }

    // Checks to see if the provided view overlaps with any other editable component
    private boolean checkEditableOverlap(View currentView) {
        List<EditableComponent> otherViews = getAllEditableComponentViews();
        boolean overlap = false;

        // Loop through all other components and mark both views if they are overlapping
        for (EditableComponent otherView : otherViews) {

            // No point doing collision checks if they are the same view
            if (currentView == otherView || !(otherView instanceof View)) continue;

            boolean intersect = getRect(currentView).intersect(getRect((View) otherView));

            if (intersect) {
                if (currentView instanceof DraggableView) {
                    ((DraggableView) currentView).setOverlapping(true);
                }
                if (otherView instanceof DraggableView) {
                    ((DraggableView) otherView).setOverlapping(true);
                }
            }

            // Once a single overlap is detected the result stays true
            if (overlap || intersect) {
                overlap = true;
            }
        }

        // Return if overlap occurred or not
        return overlap;
    }

    /**
     * Centers the view under the finger and keeps it inside the layout. With a layout width of
     * 1000, a view width of 200 and the finger at 950, the left edge is 850, clamped to maxX 800.
     */
    private void moveView(View view, Point fingerLocation) {

        // Set the center of the view to the new position
        int centerY = (int)(view.getHeight() / 2f);
        int centerX = (int)(view.getWidth() / 2f);
        int maxX = getWidth() - (centerX * 2);
        int maxY = getHeight() - (centerY * 2);

        // Don't attempt moving if dimensions are 0 since it probably will not render yet
        if (centerY == 0 || centerX == 0) {
            return;
        }

        // Clamp it to the edges of the layout if it goes outside of the screen
        int newLeft = Math.min(Math.max(fingerLocation.x - centerX, 0), maxX);
        int newTop = Math.min(Math.max(fingerLocation.y - centerY, 0), maxY);

        // If grid mode if active snap the positions to the grid
        if (dragMode == DragMode.GRID_MODE) {
            // The division is on ints, so the edge snaps down: 250 with a grid of 120 gives 2 *
            // 120 = 240. An edge clamped to the maximum is left unsnapped so the view can sit
            // flush with the right or bottom side.
            if (newLeft < maxX) {
                newLeft = Math.round(newLeft / gridSize) * gridSize;
            }

            if (newTop < maxY) {
                newTop = Math.round(newTop / gridSize) * gridSize;
            }
        }

        // Apply the new positions
        MarginLayoutParams params = new RelativeLayout.LayoutParams(view.getWidth(), view.getHeight());
        params.setMargins(
                newLeft, newTop, 0, 0
        );
        view.setLayoutParams(params);
    }

    private Rect getDraggableRect(DraggableView view) {
        return AppUtils.getDraggableBounds(view);
    }

    private Rect getRect(View view) {
        if (view instanceof DraggableView) {
            return AppUtils.getDraggableBounds((DraggableView) view);
        } else {
            return AppUtils.getViewRect(view);
        }
    }

    // Attaches listeners to the child views once the layout is finished loading
    private void attachListeners() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof EditableComponent) {
                attachTouchListeners(child);
            }
        }
    }

    // Attaches touch listeners to the provided view
    private void attachTouchListeners(View view) {
        if (view instanceof EditableComponent) {

            // Listen for click events
            // This is used to select the component that is being edited
            view.setOnClickListener(this::onViewClicked);

            // Listen to move events to drag the selected component around
            view.setOnTouchListener(this::onViewTouched);
        }
    }

    // Determines if none of the components are in edit mode which indicates you can enter edit mode
    private boolean noneInEditMode() {
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view instanceof EditableComponent && ((EditableComponent) view).isResizing()) {
                return false;
            }
        }
        return true;
    }

    // Selects the clicked component for editing
    private void onViewClicked(View view) {
        if (noneInEditMode()) {
            // Raised first so the selected component is drawn above the others.
            view.bringToFront();
            setEditStatusBehaviour(view);
            setCurrentEditedComponent((EditableComponent) view);
            updateOverlapState(view);
            notifyDragFinished();
        }
    }

    // Moves the currently edited component while it is dragged
    private boolean onViewTouched(View view, MotionEvent event) {

        // Only moves of the selected component are handled. Returning false for everything else
        // leaves clicks to the click listener.
        if (event.getAction() == MotionEvent.ACTION_MOVE && currentEditedComponent == view) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            int[] origin = new int[2];
            getLocationOnScreen(origin);

            // Get the location of the X and Y positions in this layout, which need not start at
            // the top left of the screen
            event.offsetLocation(location[0] - origin[0], location[1] - origin[1]);

            // Reposition the element
            moveView(view, new Point((int) event.getX(), (int) event.getY()));

            // Update the overlap state of the elements
            updateOverlapState(view);

            modified = true;
            return true;
        }
        return false;
    }

    private void notifyOverlapChanged(boolean overlapping) {
        for (int i = 0; i < dragListeners.size(); i++) {
            dragListeners.get(i).onOverlapChanged(overlapping);
        }
    }

    private void setCurrentEditedComponent(EditableComponent view) {
        this.currentEditedComponent = view;
    }

    private void setEditStatusBehaviour(View view) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof EditableComponent) {
                ((EditableComponent) child).setEditStatus(child == view);
            }
        }
    }

    private void notifyDragFinished() {
        for (int i = 0; i < dragListeners.size(); i++) {
            dragListeners.get(i).onDragFinished();
        }
    }

    private void clearCurrentEdited() {
        this.currentEditedComponent = null;
    }

    @Override
    public void addView(View child) {
        // Children that are not a BaseComponentView are not added at all. The casts below rely on
        // BaseComponentView implementing ObservableComponent and EditableComponent.
        if (child instanceof BaseComponentView) {

            // Track moves of the component
            ObservableComponent component = (ObservableComponent) child;
            component.addListener(new BaseComponentView.ComponentListener() {
                @Override
                public void onSelected(BaseComponentView component) {
                }

                @Override
                public void onMoved(BaseComponentView component) {
                    updateOverlapState(component);
                    modified = true;
                }

                @Override
                public void onResized(BaseComponentView component) {
                }
            });

            ((EditableComponent)child).setDragMode(dragMode);
            ((EditableComponent)child).setGridCellSize(gridSize);

            attachTouchListeners(child);

            modified = true;

            super.addView(child);
        }
    }

    public void addDragListener(EditStateListener listener) {
        dragListeners.add(listener);
    }

    public List<GamepadComponentProfile> getAllGamepadComponentsForProfile() {
        List<EditableComponent> editableComponents = getAllEditableComponentViews();
        List<GamepadComponentProfile> componentProfiles = new ArrayList<>();

        for (EditableComponent component : editableComponents) {
            // The bounds are taken relative to this layout. The saved profile keeps both the
            // current bounds and the component's initial size.
            Rect componentBounds = component.getBounds(true);
            Point size = component.getInitialSize();
            GamepadComponentType componentType = component.getComponentType();
            componentProfiles.add(new GamepadComponentProfile(componentBounds.left, componentBounds.top, componentBounds.width(), componentBounds.height(), size.x, size.y, componentType));
        }
        return componentProfiles;
    }

    public EditableComponent getCurrentDraggedItem() {
        return this.currentEditedComponent;
    }

    public boolean hasAnyOverlap() {
        boolean anyOverlap = false;
        List<EditableComponent> allComponents = getAllEditableComponentViews();

        // Each pair is checked from both sides. As a side effect, every overlapping component gets
        // marked.
        for (EditableComponent component : allComponents) {
            if (! (component instanceof View)) continue;
            boolean overlap = checkEditableOverlap((View) component);
            if (anyOverlap || overlap) {
                anyOverlap = true;
            }
        }

        return anyOverlap;
    }

    /**
     * Set by adding, moving and removing components; cleared only by resetModified.
     */
    public boolean isModified() {
        return modified;
    }

    public void setDragMode(DragMode dragMode) {
        this.dragMode = dragMode;
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view instanceof EditableComponent) {
                ((EditableComponent) view).setDragMode(dragMode);
            }
        }
    }

    public void setGridCellSize(Point size) {
        this.gridCellWidth = size.x;
        this.gridCellHeight = size.y;
        // A 120 by 90 cell gives a square grid of 90 for snapping and for every component.
        this.gridSize = Math.min(gridCellWidth, gridCellHeight);
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view instanceof EditableComponent) {
                ((EditableComponent) view).setGridCellSize(this.gridSize);
            }
        }
    }

    public void removeAllEditableComponents() {
        List<EditableComponent> components = getAllEditableComponentViews();

        // The modified flag changes only if something was actually removed.
        if (components.size() > 0) {
            for (EditableComponent component : components) {
                removeView((View) component);
            }

            modified = true;
        }

    }

    public void removeCurrentEditedComponent() {
        if (currentEditedComponent != null) {
            modified = true;
            removeView((View) currentEditedComponent);
        }
    }

    public void clearEditState() {
        // Passing null matches no child, so every component leaves edit status.
        setEditStatusBehaviour(null);
        clearCurrentEdited();
    }

    public void resetModified() {
        this.modified = false;
    }

    // Interface used to listen
    // for when a view you are dragging overlaps another view
    public interface EditStateListener {
        void onOverlapChanged(boolean overlap);
        void onDragFinished();
    }

    // Interface that can be referenced when wanting to use the
    // overlay draggable logic on views
    public interface DraggableView {
        void setOverlapping(boolean value);

        int getLeftOfView();

        int getRightOfView();

        int getTopOfView();

        int getBottomOfView();
    }

    public interface EditableComponent {
        boolean isResizing();
        void setEditStatus(boolean value);
        void setDragMode(DragMode dragMode);
        void setGridCellSize(int size);
        Point getInitialSize();
        Rect getBounds(boolean relativeToParent);
        GamepadComponentType getComponentType();
    }

    public interface ObservableComponent {
        void addListener(BaseComponentView.ComponentListener listener);
    }
}
