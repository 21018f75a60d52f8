/*
 * Floating toolbar for the layout editor, with two button sets in separate containers. View mode
 * offers delete and save, and edit mode offers cancel, a drag mode toggle and accept. showViewMode
 * and showEditMode choose which set is shown, and the bar starts in view mode. Each button press
 * is forwarded to every registered EditBarListener in the order they were added. As a draggable
 * view, it jumps to the opposite side of its parent when overlapped, and alignRight pins it to the
 * right edge.
 */
package com.bellarex.shockpad.customization;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import androidx.core.content.ContextCompat;

import com.bellarex.shockpad.R;
import com.bellarex.shockpad.enumeration.DragMode;

import java.util.ArrayList;
import java.util.List;

public class EditBar extends RelativeLayout implements DragSurfaceLayout.DraggableView {

    /**
     * Notified in insertion order; addListener does not check for duplicates, so a listener added
     * twice gets each event twice.
     */
    private final List<EditBarListener> listeners = new ArrayList<>();
    private RelativeLayout viewContainer;
    private RelativeLayout editContainer;

    private ImageButton deleteButton;
    private ImageButton saveButton;
    private ImageButton cancelButton;
    private ImageButton acceptButton;
    private ToggleButton dragModeToggle;

    public EditBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    private void notifyDelete() {
        for (int i = 0; i < listeners.size(); i++) listeners.get(i).onDelete();
    }

    private void notifyDragModeChanged(DragMode mode) {
        for (int i = 0; i < listeners.size(); i++) listeners.get(i).onDragModeChanged(mode);
    }

    private void notifyCancel() {
        for (int i = 0; i < listeners.size(); i++) listeners.get(i).onCancel();
    }

    private void notifySave() {
        for (int i = 0; i < listeners.size(); i++) listeners.get(i).onSave();
    }

    /**
     * Placed at the bottom of the edit container, 25 pixels above the edge, the same slot save
     * takes in view mode.
     */
    private ImageButton createAcceptButton() {
        ImageButton button = new ImageButton(getContext());
        button.setBackgroundResource(R.drawable.accept_button);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, 25);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(CENTER_IN_PARENT);
        button.setLayoutParams(params);

        button.setOnClickListener(this::onAcceptClick);

        return button;
    }

    /**
     * Placed at the top of the view container with a 25 pixel gap, the same slot cancel takes in
     * edit mode.
     */
    private ImageButton createDeleteButton() {
        ImageButton button = new ImageButton(getContext());
        button.setBackgroundResource(R.drawable.delete_button);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 25, 0, 0);
        params.addRule(ALIGN_PARENT_TOP);
        params.addRule(CENTER_IN_PARENT);
        button.setLayoutParams(params);

        button.setOnClickListener(this::onDeleteClick);

        return button;
    }

    private ToggleButton createDragModeToggle() {
        ToggleButton button = new ToggleButton(getContext());
        // The toggle starts unchecked, so it first shows the freeMode label, the surface's starting
        // mode; textOn and textOff then replace the text whenever the checked state changes.
        button.setText(getResources().getString(R.string.freeMode));
        button.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTextPrimary));
        button.setTextOn(getResources().getString(R.string.gridMode));
        button.setTextOff(getResources().getString(R.string.freeMode));
        button.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getContext(), R.drawable.drag_mode_button), null, null);
        // Clearing the background leaves only the top drawable and the label visible.
        button.setBackgroundResource(0);

        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        button.setLayoutParams(params);

        // onDragModeChecked maps checked to GRID_MODE and unchecked to FREE_MODE, and reports
        // every change.
        button.setOnCheckedChangeListener(this::onDragModeChecked);

        return button;
    }

    private ImageButton createCancelButton() {
        ImageButton button = new ImageButton(getContext());
        button.setBackgroundResource(R.drawable.cancel_button);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 25, 0, 0);
        params.addRule(ALIGN_PARENT_TOP);
        params.addRule(CENTER_IN_PARENT);
        button.setLayoutParams(params);

        button.setOnClickListener(this::onCancelClick);

        return button;
    }

    private ImageButton createSaveButton() {
        ImageButton button = new ImageButton(getContext());
        button.setBackgroundResource(R.drawable.save_button);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, 25);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(CENTER_IN_PARENT);
        button.setLayoutParams(params);

        button.setOnClickListener(this::onSaveClick);

        return button;
    }

    private void init() {
        buildLayout();
    }

    private void buildEditContainer() {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        editContainer = new RelativeLayout(getContext());
        editContainer.setLayoutParams(params);

        addEditButtons();
    }

    private void addEditButtons() {
        cancelButton = createCancelButton();
        dragModeToggle = createDragModeToggle();
        acceptButton = createAcceptButton();

        editContainer.addView(cancelButton);
        editContainer.addView(dragModeToggle);
        editContainer.addView(acceptButton);
    }

    /**
     * showViewMode uses both containers, so it must run after both build calls have created them.
     */
    private void buildLayout() {
        buildViewContainer();
        buildEditContainer();
        addView(viewContainer);
        addView(editContainer);

        showViewMode();
    }

    private void buildViewContainer() {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        viewContainer = new RelativeLayout(getContext());
        viewContainer.setLayoutParams(params);

        addViewButtons();
    }

    private void addViewButtons() {
        deleteButton = createDeleteButton();
        saveButton = createSaveButton();

        viewContainer.addView(deleteButton);
        viewContainer.addView(saveButton);
    }

    private void onAcceptClick(View view) {
        notifyAccept();
    }

    private void onDeleteClick(View view) {
        notifyDelete();
    }

    private void onDragModeChecked(CompoundButton buttonView, boolean isChecked) {
        notifyDragModeChanged(isChecked ? DragMode.GRID_MODE : DragMode.FREE_MODE);
    }

    private void onCancelClick(View view) {
        notifyCancel();
    }

    private void onSaveClick(View view) {
        notifySave();
    }

    private void notifyAccept() {
        for (int i = 0; i < listeners.size(); i++) listeners.get(i).onAccept();
    }

    /**
     * The left rule is cleared before the right one is set, so the two rules never conflict; the
     * bar is then raised above its sibling views.
     */
    public void alignRight() {
        LayoutParams layoutParams = (LayoutParams) getLayoutParams();
        layoutParams.addRule(ALIGN_PARENT_LEFT, 0);
        layoutParams.addRule(ALIGN_PARENT_RIGHT, TRUE);
        setLayoutParams(layoutParams);

        bringToFront();
    }

    // When overlapped, the bar moves to the opposite side of its parent.
    @Override
    public void setOverlapping(boolean overlapping) {
        // A false value leaves the bar where it is. The rules array tells which side the bar is on
        // now: a bar pinned right moves left, and any other bar, including one with neither rule,
        // moves right.
        if (overlapping) {
            LayoutParams layoutParams = (LayoutParams) getLayoutParams();

            if (layoutParams.getRules()[RelativeLayout.ALIGN_PARENT_RIGHT] == TRUE) {
                layoutParams.addRule(ALIGN_PARENT_RIGHT, 0);
                layoutParams.addRule(ALIGN_PARENT_LEFT, TRUE);
            } else {
                layoutParams.addRule(ALIGN_PARENT_LEFT, 0);
                layoutParams.addRule(ALIGN_PARENT_RIGHT, TRUE);
            }

            setLayoutParams(layoutParams);

            bringToFront();
        }
    }

    public void addListener(EditBarListener listener) {
        listeners.add(listener);
    }

    /**
     * Edges come straight from the layout position relative to the parent, not from on-screen
     * coordinates.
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
     * GONE removes the hidden container from layout, so only one button set is laid out at a time.
     */
    public void showEditMode() {
        viewContainer.setVisibility(View.GONE);
        editContainer.setVisibility(View.VISIBLE);
    }

    public void showViewMode() {
        editContainer.setVisibility(View.GONE);
        viewContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Hiding uses INVISIBLE, so the button keeps its place in the layout while it can neither be
     * seen nor pressed.
     */
    public void setAcceptableStatus(boolean acceptable) {
        int visibility = acceptable ? View.VISIBLE : View.INVISIBLE;
        acceptButton.setVisibility(visibility);
    }

    public interface EditBarListener {
        void onAccept();
        void onDelete();
        void onDragModeChanged(DragMode mode);
        void onCancel();
        void onSave();
    }
    }
