package com.bellarex.shockpad.customization;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.core.content.ContextCompat;

import com.bellarex.shockpad.R;
import com.bellarex.shockpad.enumeration.GamepadComponentType;
import com.bellarex.shockpad.enumeration.PanelPosition;

import java.util.ArrayList;
import java.util.List;

import model.ComponentSpec;
import util.AppUtils;

// Container that hosts a list of the avaliable gamepad components
public class DockPanel extends LinearLayout {

    /**
     * Namespace of the app's custom attributes.
     */
    private final String namespace = "http://schemas.android.com/apk/res-auto";

    // Listeners notified when a component of the panel is selected
    private final List<ComponentListener> componentListeners = new ArrayList<>();

    // The layout that contains the list of components
    private FrameLayout listContainer;

    // The layout that contains the button used to hide or show the list of components
    private FrameLayout buttonContainer;
    /**
     * Null until the first layout pass, since createAnimations needs the measured size of the list
     * container.
     */
    private Animation hideAnimation;
    private Animation showAnimation;
    private PanelPosition panelPosition;
    private boolean isOpen;
    private int panelSize;
    private int buttonResource;
    private int animationDuration;
    /**
     * Set in onAnimationStart and cleared in onAnimationEnd; while true, open, close, collapse and
     * expand do nothing.
     */
    private boolean isAnimating;

    // Adapter to the list view
    private ComponentListAdapter<ComponentSpec> adapter;

    // Builds the panel from its attributes; the animations are created once the panel is laid out
    public DockPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        isAnimating = false;
        initView(attrs);
        // The listener is never removed, so every layout pass rebuilds the animations from the
        // current list size and raises the panel again if it is open.
        getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
    }

    /**
     * Listeners are called in the order they were added.
     */
    private void notifyComponentSelected(ComponentSpec component) {
        for (int i = 0; i < componentListeners.size(); i++) {
            componentListeners.get(i).onComponentSelected(component);
        }
    }

    /**
     * isOpen flips as soon as the animation is started, not when it finishes, so the next toggle
     * tap takes the opposite branch.
     */
    private void openPanel() {
        if (isAnimating) return;
        // Raised so the sliding list is drawn above sibling views.
        bringToFront();
        setAnimation(showAnimation);
        startAnimation(showAnimation);
        this.isOpen = true;
    }

    private void closePanel() {
        if (isAnimating) return;
        bringToFront();
        setAnimation(hideAnimation);
        startAnimation(hideAnimation);
        this.isOpen = false;
    }

    // Their is a specific set of layout params the container needs to use depending
    // on where the panel is positioned
    private ViewGroup.LayoutParams getContainerLayoutParams() {
        switch(panelPosition) {
            case LEFT:
            case RIGHT:
                return new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
            default:
                return new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        }
    }

    private ViewGroup.LayoutParams getListViewLayoutParams() {
        switch (panelPosition) {
            case LEFT:
            case RIGHT:
                return new FrameLayout.LayoutParams(AppUtils.dpToPx(getContext(), this.panelSize), FrameLayout.LayoutParams.MATCH_PARENT);
            default:
                return new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(getContext(), this.panelSize));
        }
    }

    /**
     * animationFinish decides when the visibility is applied. Show applies VISIBLE at the start so
     * the list is seen sliding in. Hide applies GONE at the end so the list stays visible while it
     * slides out.
     */
    private void attachAnimationListener(Animation animation, final int visibility, final boolean animationFinish) {
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isAnimating = true;
                if (! animationFinish) {
                    listContainer.setVisibility(visibility);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (animationFinish) {
                    listContainer.setVisibility(visibility);
                }
                isAnimating = false;
            }
        });
    }

    private FrameLayout createContainer() {
        return new FrameLayout(getContext());
    }

    // Reads attributes for the view from xml and intializes listeners
    private void initView(AttributeSet attrs) {
        readAttributes(attrs);
        applyOrientation();
        initContainers();
        addToggleButton();
        addListView();

        // Decides what order the button container and the list container are
        // depending on the position of the panel
        switch(panelPosition) {
            case BOTTOM:
            case RIGHT:
                addView(buttonContainer);
                addView(listContainer);
                break;
            case TOP:
            case LEFT:
            default:
                addView(listContainer);
                addView(buttonContainer);
                break;
        }

        // Shows or hides the list depending on if the dock was open or not in the layout
        listContainer.setVisibility(isOpen ? View.VISIBLE : View.GONE);
    }

    // The animations are created after layout. They slide by the list's own size, not the
    // container's laid-out one, which a closed (GONE) list does not have
    private void createAnimations() {
        int size = AppUtils.dpToPx(getContext(), this.panelSize);
        switch (panelPosition) {
            case BOTTOM:
                hideAnimation = new TranslateAnimation(
                        0, 0,
                        0, size
                );
                showAnimation = new TranslateAnimation(
                        0, 0,
                        size, 0
                );
                break;
            case TOP:
                hideAnimation = new TranslateAnimation(
                        0, 0,
                        0, - size
                );
                showAnimation = new TranslateAnimation(
                        0, 0,
                        - size, 0
                );
                break;
            case LEFT:
                hideAnimation = new TranslateAnimation(
                        0, - size,
                        0, 0
                );
                showAnimation = new TranslateAnimation(
                        - size, 0,
                        0, 0
                );
                break;
            case RIGHT:
                hideAnimation = new TranslateAnimation(
                        0, size,
                        0, 0
                );

                showAnimation = new TranslateAnimation(
                        size, 0,
                        0, 0
                );
                break;
        }

        // Set animation time
        hideAnimation.setDuration(this.animationDuration);
        showAnimation.setDuration(this.animationDuration);
        // Starts slowly and speeds up toward the end of the slide.
        hideAnimation.setInterpolator(new AccelerateInterpolator());
        showAnimation.setInterpolator(new AccelerateInterpolator());
        attachAnimationListener(hideAnimation, GONE, true);
        attachAnimationListener(showAnimation, VISIBLE, false);
    }

    // Reads the position, open state, size, button and animation settings of the panel
    private void readAttributes(AttributeSet attrs) {
        if (attrs != null) {
            try {
                // The position is given as the ordinal of the PanelPosition value
                String position = attrs.getAttributeValue(namespace, "componentPosition");

                // Block requires try catch since the value might not be a number
                // or the enum might not have a value with that index
                int index = Integer.parseInt(position);
                // A missing attribute makes parseInt throw NumberFormatException, and an index
                // outside the enum throws ArrayIndexOutOfBoundsException. Both fall through to
                // LEFT.
                panelPosition = PanelPosition.values()[index];
            } catch (Exception e) {
                // If no valid value is set use LEFT
                this.panelPosition = PanelPosition.LEFT;
            }

            // Read attributes that set animation and panel settings
            isOpen = attrs.getAttributeBooleanValue(namespace, "isPanelOpen", true);
            // The size is in dp and is converted to pixels in getListViewLayoutParams. These
            // defaults repeat the ones in the else branch and must be kept equal.
            panelSize = attrs.getAttributeIntValue(namespace, "panelSize", 150);
            buttonResource = attrs.getAttributeResourceValue(namespace, "panelButtonResource", 0);
            // The duration is in milliseconds, as Animation.setDuration expects.
            animationDuration = attrs.getAttributeIntValue(namespace, "animationDuration", 500);
        } else {

            // Default to LEFT if no position set
            this.panelPosition = PanelPosition.LEFT;

            // Panel open by default
            this.isOpen = true;

            // Size when panel opened
            this.panelSize = 150;

            // No button resource by default
            this.buttonResource = 0;

            // Half a second animation time
            this.animationDuration = 500;
        }
    }

    // Creates the container which the component list and button container are put into
    private void initContainers() {
        this.buttonContainer = createContainer();
        this.listContainer = createContainer();
        // Both containers fill the axis across the panel and wrap along it. Only the list view
        // inside gets the fixed panelSize.
        this.buttonContainer.setLayoutParams(getContainerLayoutParams());
        this.listContainer.setLayoutParams(getContainerLayoutParams());
        this.listContainer.setBackgroundResource(R.drawable.dock_panel_background_left);
    }

    // Orients the panel depending on the position provided in the attributes
    @SuppressLint("RtlHardcoded")
    private void applyOrientation() {
        // Orientation follows the position: a side panel lays out horizontally and a top or bottom
        // panel vertically. Gravity pushes the children toward that edge.
        switch (this.panelPosition) {
            case BOTTOM:
                setOrientation(LinearLayout.VERTICAL);
                setGravity(Gravity.BOTTOM);
                break;
            case TOP:
                setOrientation(LinearLayout.VERTICAL);
                setGravity(Gravity.TOP);
                break;
            case RIGHT:
                setOrientation(LinearLayout.HORIZONTAL);
                setGravity(Gravity.RIGHT);
                break;
            case LEFT:
                setOrientation(LinearLayout.HORIZONTAL);
                setGravity(Gravity.LEFT);
        }
    }

    // Adds the button that is used to hide and open the list to the DockPanel
    private void addToggleButton() {
        ImageButton button = new ImageButton(getContext());
        button.setPadding(0, 0, 0, 0);
        ViewGroup.MarginLayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER
        );
        // These margins are raw pixels, not dp.
        layoutParams.setMargins(15, 15, 15, 15);
        button.setLayoutParams(layoutParams);
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setImageResource(this.buttonResource);
        button.setOnClickListener(this::onToggleClick);
        this.buttonContainer.addView(button);
    }

    // Adds the list view to the list container
    private void addListView() {
        ListView listView = new ListView(getContext());
        listView.setLayoutParams(getListViewLayoutParams());

        // The list starts empty; components are added later
        List<ComponentSpec> dockEntries = new ArrayList<>();

        // Set data adapter
        listView.setAdapter(adapter = new ComponentListAdapter<>(getContext(), R.layout.dock_panel_list_item, dockEntries));

        // Set the list view divider to match the theme
        listView.setDivider(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.colorAccent)));
        // The divider height is in pixels.
        listView.setDividerHeight(3);

        // Set click listeners
        listView.setOnItemLongClickListener(itemLongClickListener);

        this.listContainer.addView(listView);
    }

    // Keeps the panel above the other views while it is open
    private void bringToFrontIfOpen() {
        ViewGroup parent = (ViewGroup) getParent();
        // Raising a panel already in front would request a layout, and with it this pass, forever.
        if (this.isOpen && parent.getChildAt(parent.getChildCount() - 1) != this) {
            this.bringToFront();
        }
    }

    /**
     * The three action button variants share one stock of counts and are always decremented or
     * incremented together.
     */
    private boolean isActionButtonComponent(ComponentSpec spec) {
        GamepadComponentType componentType = spec.getComponentType();
        return componentType == GamepadComponentType.ACTION_BUTTONS_ONE || componentType == GamepadComponentType.ACTION_BUTTONS_TWO || componentType == GamepadComponentType.ACTION_BUTTONS_FOUR;
    }

    private void onToggleClick(View view) {
        if (this.isOpen) {
            closePanel();
        } else {
            openPanel();
        }
    }

    private void onGlobalLayout() {
        createAnimations();
        bringToFrontIfOpen();
    }

    private final ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = this::onGlobalLayout;
    private final AdapterView.OnItemLongClickListener itemLongClickListener = this::onItemLongClick;

    private boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        ComponentSpec item = adapter.getItem(position);
        // Selection happens only when the item still has a count left and at least one listener is
        // registered. Otherwise the press changes nothing.
        if (item != null && item.getCount() > 0 && componentListeners.size() > 0) {
            selectComponent(item);
            // The count is decreased before listeners run, so they already see the new value.
            notifyComponentSelected(item);
        }
        // Returning false reports the long press as not handled.
        return false;
    }

    /**
     * Hides the list immediately without animating, and is ignored while an animation runs. The
     * panel's own visibility is left unchanged.
     */
    public void collapse() {
        if (isAnimating) return;
        listContainer.setVisibility(GONE);
        this.isOpen = false;
    }

    public void expand() {
        if (isAnimating) return;
        listContainer.setVisibility(VISIBLE);
        this.isOpen = true;
    }

    /**
     * Resets every entry and then redraws the list.
     */
    public void resetComponents() {
        for (ComponentSpec item : adapter.getItems()) {
            item.reset();
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Raises the whole panel and makes it visible. Whether the list inside is open is governed
     * separately by expand and collapse.
     */
    public void showPanel() {
        this.bringToFront();
        this.setVisibility(VISIBLE);
    }

    public void addComponentListener(ComponentListener listener) {
        componentListeners.add(listener);
    }

    /**
     * There is no count check here; onItemLongClick calls this only when the count is above zero.
     * For an action button, every action button entry drops by one, so counts of 2, 2, 2 become 1,
     * 1, 1.
     */
    public void selectComponent(ComponentSpec item) {

        if (isActionButtonComponent(item)) {

            // Loop through all items in the dock panel adapter
            for (ComponentSpec other : adapter.getItems()) {

                // Action button components are updated together
                if (isActionButtonComponent(other)) {
                    other.decreaseCount();
                }
            }
        } else {
            item.decreaseCount();
        }

        adapter.notifyDataSetChanged();
    }

    public void loadComponents(List<ComponentSpec> components) {
        // A second call is ignored once the list holds entries. Entries in the given list are
        // added as they are, duplicates included.
        if (!adapter.isEmpty()) return;
        for (ComponentSpec component : components) {
            adapter.add(component);
        }
    }

    /**
     * Returns the first entry of that type, or null if there is none.
     */
    public ComponentSpec findComponent(GamepadComponentType componentType) {
        for (ComponentSpec componentSpec: adapter.getItems()) {
            if (componentSpec.getComponentType() == componentType)
                return componentSpec;
        }
        return null;
    }

    public void hidePanel() {
        setVisibility(GONE);
    }

    /**
     * The mirror of selectComponent: an action button raises the count of all action button
     * entries by one.
     */
    public void deselectComponent(ComponentSpec item) {

        if (isActionButtonComponent(item)) {

            // Loop through all items in the dock panel adapter
            for (ComponentSpec other : adapter.getItems()) {

                // Action button components are updated together
                if (isActionButtonComponent(other)) {
                    other.increaseCount();
                }
            }
        } else {
            item.increaseCount();
        }

        adapter.notifyDataSetChanged();
    }

    public interface ComponentListener {
        void onComponentSelected(ComponentSpec component);
    }
}
