/*
 * Drives the layout editor with Robolectric the way a user would, on a landscape screen of 640 x
 * 360 dp. openEditor builds the editor and idles so that it requests the profile chooser.
 * nextChooser then builds the chooser from that recorded request, and returnToEditor feeds the
 * chooser's result back to the editor. The editor, surface and chooserRequest fields carry this
 * state between helpers, so returnToEditor must follow a nextChooser call. Each touch, click or
 * dialog answer ends by idling the paused main looper, so work the code posted has run before any
 * assertion reads the views or the stored profiles.
 */
package com.bellarex.shockpad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bellarex.shockpad.customization.BaseComponentView;
import com.bellarex.shockpad.customization.CornerResizeLayout;
import com.bellarex.shockpad.customization.DragSurfaceLayout;
import com.bellarex.shockpad.customization.GridOverlayView;
import com.bellarex.shockpad.enumeration.ActivityResult;
import com.bellarex.shockpad.enumeration.GamepadComponentType;
import com.bellarex.shockpad.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import model.ComponentSpec;
import model.GamepadComponentProfile;
import purchase.PurchaseStore;
import templates.ProfileTemplates;

/**
 * The layout editor, started as the home screen starts it, on a landscape screen of 640 x 360 dp
 * (mdpi, so a dp is a pixel). Its profile chooser is started from the editor's own request.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class CustomizeActivityTest {

    /**
     * The application context supplies the strings, colours and preference singleton that the
     * assertions compare against.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private CustomizeActivity editor;
    private DragSurfaceLayout surface;
    /**
     * The last profile request the editor made; receiveResult needs its intent to route the
     * chooser's result to the matching request.
     */
    private ShadowActivity.IntentForResult chooserRequest;

    @Before
    public void freshSingletons() throws Exception {
        // Before each test, runs the same static singleton setup that MainActivityTest has; tests
        // below expect to see only the profiles they create themselves.
        MainActivityTest.freshSingletons();
    }

    private static void idle() {
        // The main looper is paused, so posted tasks such as post-layout callbacks, dialogs and
        // activity starts only happen when it is drained here.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private PreferenceManager preferences() {
        return PreferenceManager.getInstance(app);
    }

    /** Opens the editor; after its first layout it asks for a profile. */
    private CreateProfileActivity openEditor() {
        // setup() takes the activity through create, start, resume and visible, so the views have
        // their layout before idling.
        editor = Robolectric.buildActivity(CustomizeActivity.class, new Intent(app, CustomizeActivity.class)).setup().get();
        // The chooser request is only made after the editor's first layout, which needs the looper
        // drained.
        idle();
        surface = editor.findViewById(R.id.dragSurface);
        return nextChooser();
    }

    private CreateProfileActivity nextChooser() {
        // Removes the next recorded start-for-result from the shadow; it is null when nothing was
        // started, which the delete test relies on.
        chooserRequest = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(CreateProfileActivity.class.getName(), chooserRequest.intent.getComponent().getClassName());
        assertEquals(ActivityResult.CHOOSE_PROFILE.ordinal(), chooserRequest.requestCode);
        // Building the chooser from the editor's own intent passes on whatever extras the editor
        // put there.
        return Robolectric.buildActivity(CreateProfileActivity.class, chooserRequest.intent).setup().get();
    }

    /** The chooser has finished: its result reaches the editor. */
    private void returnToEditor(CreateProfileActivity chooser) {
        // A result is only meaningful once the chooser has finished; its code and data are read
        // back from the chooser's shadow.
        assertTrue(chooser.isFinishing());
        // Delivers onActivityResult to the editor for the request whose intent matches; idling
        // afterwards lets the editor lay out the chosen profile.
        shadowOf(editor).receiveResult(chooserRequest.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        idle();
    }

    /**
     * Finds the first row whose item equals the text exactly and clicks it; an AssertionError
     * names the text when no row matches.
     */
    private static void tapRow(CreateProfileActivity chooser, String text) {
        ListView list = chooser.findViewById(R.id.profileListView);
        for (int i = 0; i < list.getCount(); i++) {
            if (text.equals(list.getItemAtPosition(i))) {
                // No row view is passed, only the position, with the position also used as the id.
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static void enterName(CreateProfileActivity chooser, String name) {
        ((EditText) chooser.findViewById(R.id.editTextProfileName)).setText(name);
        chooser.findViewById(R.id.btnNewProfileCreate).performClick();
    }

    private void openNewProfile(String name) {
        CreateProfileActivity chooser = openEditor();
        // This button reveals the hidden create-new form, which holds the name field and the
        // create button.
        chooser.findViewById(R.id.btnNewProfile).performClick();
        enterName(chooser, name);
        returnToEditor(chooser);
    }

    /**
     * template is the string resource of the template's row label, and name is the new profile
     * created from it.
     */
    private void openTemplate(int template, String name) {
        CreateProfileActivity chooser = openEditor();
        tapRow(chooser, app.getString(template));
        enterName(chooser, name);
        returnToEditor(chooser);
    }

    /**
     * Only BaseComponentView children are collected, in child order; the template test compares
     * that order with the template's type list.
     */
    private List<BaseComponentView> components() {
        List<BaseComponentView> found = new ArrayList<>();
        for (int i = 0; i < surface.getChildCount(); i++) {
            if (surface.getChildAt(i) instanceof BaseComponentView) {
                found.add((BaseComponentView) surface.getChildAt(i));
            }
        }
        return found;
    }

    /**
     * Returns the first component of the type, or null; the removal test checks for that null.
     */
    private BaseComponentView component(GamepadComponentType type) {
        for (BaseComponentView view : components()) {
            if (view.getComponentType() == type) {
                return view;
            }
        }
        return null;
    }

    /** Type, place and size of each component as laid out on the surface. */
    private List<String> laidOut() {
        List<String> described = new ArrayList<>();
        for (BaseComponentView view : components()) {
            // The entries look like "JOYSTICK_MAIN 90,70 140x140", the same format stored() uses,
            // so a layout can be compared to a saved profile as plain lists.
            described.add(view.getComponentType() + " " + view.getLeft() + "," + view.getTop() + " " + view.getWidth() + "x" + view.getHeight());
        }
        return described;
    }

    private static List<String> stored(List<GamepadComponentProfile> profile) {
        List<String> described = new ArrayList<>();
        for (GamepadComponentProfile c : profile) {
            // The same type, x,y and widthxheight format as laidOut(), built from the saved
            // entries instead of from the views.
            described.add(c.getType() + " " + c.getX() + "," + c.getY() + " " + c.getWidth() + "x" + c.getHeight());
        }
        return described;
    }

    private ListView dockList() {
        ViewGroup dock = editor.findViewById(R.id.dockPanelControl);
        // The dock's list is the first child of the dock panel's first child; a change in that
        // nesting breaks every dock lookup.
        return (ListView) ((ViewGroup) dock.getChildAt(0)).getChildAt(0);
    }

    private ComponentSpec dockEntry(GamepadComponentType type) {
        // Each ComponentSpec's count is the stock left for its kind, which drops when a component
        // is placed and rises when one is removed.
        for (int i = 0; i < dockList().getCount(); i++) {
            ComponentSpec spec = (ComponentSpec) dockList().getItemAtPosition(i);
            if (spec.getComponentType() == type) {
                return spec;
            }
        }
        throw new AssertionError("no dock entry " + type);
    }

    private void longPressDock(GamepadComponentType type) {
        ListView list = dockList();
        for (int i = 0; i < list.getCount(); i++) {
            if (((ComponentSpec) list.getItemAtPosition(i)).getComponentType() == type) {
                // Calls the long-click listener directly, without a row view, for every row of the
                // type; the loop goes on after a match.
                list.getOnItemLongClickListener().onItemLongClick(list, null, i, i);
            }
        }
        idle();
    }

    /** The edit bar's buttons: view mode holds delete and save, edit mode remove, grid/free and accept. */
    private View bar(int mode, int button) {
        ViewGroup editBar = editor.findViewById(R.id.editBar);
        // mode selects the edit bar's child group and button selects the child within it, both
        // indexed by the constants below.
        return ((ViewGroup) editBar.getChildAt(mode)).getChildAt(button);
    }

    /**
     * Child indexes of the two groups inside the edit bar.
     */
    private static final int VIEW_MODE = 0, EDIT_MODE = 1;
    /**
     * View-mode buttons DELETE and SAVE, and edit-mode buttons REMOVE, GRID and ACCEPT, are
     * positions within their groups.
     */
    private static final int DELETE = 0, SAVE = 1, REMOVE = 0, GRID = 1, ACCEPT = 2;

    private void press(int mode, int button) {
        bar(mode, button).performClick();
        idle();
    }

    private static void select(View component) {
        // A click selects the component, which moves the edit bar into edit mode as the drag test
        // checks.
        component.performClick();
        idle();
    }

    /**
     * A finger on the component, moved so that it points at (x, y) of the screen and held there for
     * one more move: overlaps are worked out from the place laid out by the move before.
     */
    private static void drag(View component, int x, int y) {
        // Two moves are sent because overlaps are checked against the place laid out by the move
        // before, as the javadoc says.
        for (int move = 0; move < 2; move++) {
            int[] at = new int[2];
            component.getLocationOnScreen(at);
            // The event takes view-local coordinates, so the target on screen minus the view's
            // screen position is used. For a 120 px stick at 0,0 dragged to 200,150, the first
            // move centres it at 140,90, and the second move lands at local 60,60, its own centre,
            // so it stays put.
            component.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x - at[0], y - at[1], 0));
            idle();
        }
    }

    /** Drags the component's handle number index (in the order of its kind's anchors) by dx, dy. */
    private static void resize(BaseComponentView component, int index, int dx, int dy) throws Exception {
        resize(component, index, dx, dy, MotionEvent.ACTION_UP);
    }

    /** The same drag, ended by endAction: a lift, or a cancel when the gesture is taken away. */
    @SuppressWarnings("unchecked")
    private static void resize(BaseComponentView component, int index, int dx, int dy, int endAction) throws Exception {
        // The handles sit in a private field of CornerResizeLayout, so reflection reads the list,
        // in the order of the kind's anchors.
        Field handles = CornerResizeLayout.class.getDeclaredField("handleViews");
        handles.setAccessible(true);
        View handle = ((List<View>) handles.get(component)).get(index);
        // The start point of 500,500 is arbitrary; only the dx, dy offset of the later events is
        // meant to count.
        handle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 500, 500, 0));
        handle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 500 + dx, 500 + dy, 0));
        // The gesture ends where the move went, either with a lift or with a cancel as chosen by
        // the caller.
        handle.dispatchTouchEvent(MotionEvent.obtain(0, 0, endAction, 500 + dx, 500 + dy, 0));
        idle();
    }

    /** A finger put on the screen at (x, y), moved to (toX, toY) and lifted, through the editor's own touch dispatch. */
    private void finger(int x, int y, int toX, int toY) {
        // Sent through the activity, so the coordinates are window coordinates and the editor's
        // own dispatch decides which view gets the touch.
        editor.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // A tap, where the start equals the end, sends no move at all, only down and up.
        if (toX != x || toY != y) {
            editor.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, toX, toY, 0));
        }
        editor.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, toX, toY, 0));
        idle();
    }

    private void assertMessage(String text, int colorRes) {
        // The editor's toasts use a custom TextView whose ColorDrawable background marks the
        // outcome, red or green.
        TextView message = (TextView) ShadowToast.getLatestToast().getView();
        assertEquals(text, message.getText().toString());
        assertEquals(app.getColor(colorRes), ((ColorDrawable) message.getBackground()).getColor());
    }

    private static AlertDialog answer(int titleRes, int button) {
        // Checking the title first makes a wrong dialog fail the test rather than be answered by
        // mistake.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(RuntimeEnvironment.getApplication().getString(titleRes), shadowOf(dialog).getTitle().toString());
        // button is AlertDialog.BUTTON_POSITIVE or BUTTON_NEGATIVE; the click runs its listener,
        // and idling lets the dialog's effects finish.
        dialog.getButton(button).performClick();
        idle();
        return dialog;
    }

    @Test
    public void chooserListsTemplatesAndSavedProfilesRejectsBadNamesAndBackClosesTheEditor() {
        // One saved profile plus the templates gives five rows: four templates first, then the
        // saved name last.
        preferences().createProfile("Mine");
        CreateProfileActivity chooser = openEditor();
        ListView list = chooser.findViewById(R.id.profileListView);
        assertEquals(5, list.getCount());
        assertEquals(app.getString(R.string.standardTemplate), list.getItemAtPosition(0));
        assertEquals("Mine", list.getItemAtPosition(4));
        // The new-profile form stays hidden until its button is pressed.
        assertEquals(View.GONE, chooser.findViewById(R.id.createNewLayout).getVisibility());

        chooser.findViewById(R.id.btnNewProfile).performClick();
        assertEquals(View.VISIBLE, chooser.findViewById(R.id.createNewLayout).getVisibility());
        // An empty name and a 16-character name are both refused; the 15-character "My fifteen
        // char" is accepted in another test.
        for (String name : new String[]{"", "sixteen chars!!!"}) {
            enterName(chooser, name);
            assertMessage(app.getString(R.string.enterValidProfileName), R.color.colorRed);
        }
        // "MINE" clashes with the saved "Mine", so names are compared without regard to case.
        enterName(chooser, "MINE");
        assertMessage(app.getString(R.string.profileAlreadyExists), R.color.colorRed);
        assertFalse(chooser.isFinishing());

        // Backing out of the chooser without choosing gives a result that closes the editor as
        // well.
        chooser.onBackPressed();
        returnToEditor(chooser);
        assertTrue(editor.isFinishing());
    }

    @Test
    public void aTemplateFillsTheSurfaceAndIsSavedAndASavedProfileOpensAsStored() {
        openTemplate(R.string.standardTemplate, "Mine");
        // Creating a profile from a template shows the green created message with the new name.
        assertMessage(String.format(app.getString(R.string.successfullyCreated), "Mine"), R.color.colorGreen);
        List<GamepadComponentType> types = new ArrayList<>();
        for (BaseComponentView view : components()) {
            types.add(view.getComponentType());
        }
        assertEquals(ProfileTemplates.getComponentTypes(app.getString(R.string.standardTemplate)), types);
        View reference = editor.findViewById(R.id.leftAnalogStick);
        View stick = component(GamepadComponentType.JOYSTICK_MAIN);
        // The template's main stick takes the left, top and width of the layout's leftAnalogStick
        // reference view.
        assertEquals(reference.getLeft() + "," + reference.getTop() + " " + reference.getWidth(), stick.getLeft() + "," + stick.getTop() + " " + stick.getWidth());
        assertFalse(surface.hasAnyOverlap());
        List<String> layout = laidOut();
        // The new profile is saved straight away, so its stored entries equal the laid-out views.
        assertEquals(layout, stored(preferences().loadProfilePreferences("Mine")));
        assertEquals(List.of("Mine"), preferences().profileNameModel.getProfileNameList());

        // Opening the editor again and choosing the saved name loads it instead of creating one.
        CreateProfileActivity chooser = openEditor();
        tapRow(chooser, "Mine");
        returnToEditor(chooser);
        assertMessage(String.format(app.getString(R.string.successfullyLoaded), "Mine"), R.color.colorGreen);
        assertEquals(layout, laidOut());
        // A freshly loaded profile counts as unchanged.
        assertFalse(surface.isModified());
    }

    @Test
    public void aLongPressOnTheDockAddsAComponentAndTheActionButtonsShareOneStock() {
        // Exactly 15 characters, accepted as a name.
        openNewProfile("My fifteen char");
        assertEquals(List.of("My fifteen char"), preferences().profileNameModel.getProfileNameList());
        assertTrue(components().isEmpty());
        // The interstitial asked for on opening never loads here; the editor goes on working.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        longPressDock(GamepadComponentType.ACTION_BUTTONS_TWO);
        // A long-pressed dock entry is placed at the surface's top-left corner with its default
        // size of 120 x 120.
        assertEquals(List.of("ACTION_BUTTONS_TWO 0,0 120x120"), laidOut());
        // The two- and one-button kinds drop to zero along with the four-button set, since they
        // draw on one shared stock; unrelated kinds keep their count.
        assertEquals(0, dockEntry(GamepadComponentType.ACTION_BUTTONS_FOUR).getCount());
        assertEquals(0, dockEntry(GamepadComponentType.ACTION_BUTTONS_ONE).getCount());
        assertEquals(1, dockEntry(GamepadComponentType.JOYSTICK_MAIN).getCount());
        assertTrue(surface.isModified());

        // With the shared stock used up, a second action set is not added, and the editor stays
        // open.
        longPressDock(GamepadComponentType.ACTION_BUTTONS_FOUR);
        assertEquals(1, components().size());
        assertFalse(editor.isFinishing());
    }

    @Test
    public void onlyTheSelectedComponentIsDraggedWithinTheScreenAndSnapsToTheGridInGridMode() {
        openNewProfile("Drag");
        longPressDock(GamepadComponentType.JOYSTICK_MAIN);
        BaseComponentView stick = component(GamepadComponentType.JOYSTICK_MAIN);
        // Dragging a component that is not selected leaves it where it is.
        drag(stick, 200, 150);
        assertEquals(0, stick.getLeft());

        select(stick);
        // Selecting shows the accept button and hides the dock.
        assertEquals(View.VISIBLE, bar(EDIT_MODE, ACCEPT).getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.dockPanelControl).getVisibility());
        drag(stick, 200, 150);
        // The 120 px stick is centred on the finger: 200 - 60 = 140 and 150 - 60 = 90.
        assertEquals("140,90", stick.getLeft() + "," + stick.getTop());
        // A target beyond the right and top edges is clamped, so the right edge stops at 640 and
        // the top at 0.
        drag(stick, 1000, -50);
        assertEquals("640,0", stick.getRight() + "," + stick.getTop());

        // The toggle shows the mode in force.
        assertEquals(app.getString(R.string.freeMode), ((TextView) bar(EDIT_MODE, GRID)).getText().toString());
        // Switches to grid mode, and the toggle's label then names grid mode.
        press(EDIT_MODE, GRID);
        assertEquals(app.getString(R.string.gridMode), ((TextView) bar(EDIT_MODE, GRID)).getText().toString());
        drag(stick, 200, 150);
        int cell = ((GridOverlayView) editor.findViewById(R.id.gridOverlayView)).getGridCellWidth();
        // In grid mode the free position is floored to a multiple of the cell; with a 40 px cell,
        // 140,90 becomes 120,80.
        assertEquals(140 / cell * cell + "," + 90 / cell * cell, stick.getLeft() + "," + stick.getTop());

        // A surface that starts below the top of the screen, as under a toolbar: still under the finger.
        press(EDIT_MODE, GRID);
        ((ViewGroup.MarginLayoutParams) surface.getLayoutParams()).topMargin = 40;
        surface.requestLayout();
        idle();
        drag(stick, 200, 150);
        // The finger's y of 150 becomes 150 - 60 - 40 = 50 within the surface, so the stick stays
        // under the finger.
        assertEquals("140,50", stick.getLeft() + "," + stick.getTop());
    }

    @Test
    public void eachKindOfHandleResizesWithinTheComponentsScaleLimits() throws Exception {
        openTemplate(R.string.standardTemplate, "Sizes");
        // A template opened this way starts out unchanged.
        assertFalse(surface.isModified());
        // Full: the lower handle changes the height only, up to 1.5 times the initial size.
        longPressDock(GamepadComponentType.TOUCH_PAD);
        // The flag set by the long press is cleared, so that only the resize can set it again.
        surface.resetModified();
        BaseComponentView pad = component(GamepadComponentType.TOUCH_PAD);
        select(pad);
        int width = pad.getWidth();
        int height = pad.getHeight();
        // A drag of 500, 1000 on the lower handle leaves the width as it was and stops the height
        // at 1.5 times its start.
        resize(pad, 3, 500, 1000);
        assertEquals(width + "x" + (int) (height * 1.5f), pad.getWidth() + "x" + pad.getHeight());
        // A resize alone is a change to save.
        assertTrue(surface.isModified());

        // Corner: one offset to width and height alike, down to 0.75 times the initial size.
        BaseComponentView stick = component(GamepadComponentType.JOYSTICK_MAIN);
        select(stick);
        // The stick starts at 120, so 20 px on the corner handle gives 140 x 140.
        resize(stick, 1, 20, 0);
        assertEquals("140x140", stick.getWidth() + "x" + stick.getHeight());
        // Shrinking by far too much stops at 0.75 x 120 = 90.
        resize(stick, 1, -1000, 0);
        assertEquals("90x90", stick.getWidth() + "x" + stick.getHeight());
        // A gesture taken away ends the resize as a lift does: the next one resizes again.
        resize(stick, 1, 20, 0, MotionEvent.ACTION_CANCEL);
        assertFalse(stick.isResizing());
        // 110 + 40 = 150 on both sides, which shows the resize after the cancel took effect.
        resize(stick, 1, 40, 0);
        assertEquals("150x150", stick.getWidth() + "x" + stick.getHeight());
        // Shrinks back to the 90 px floor, so the grid step starts from a known size.
        resize(stick, 1, -1000, 0);
        // In grid mode the offset snaps to the grid's cell: 40 px is one cell.
        press(EDIT_MODE, GRID);
        int cell = ((GridOverlayView) editor.findViewById(R.id.gridOverlayView)).getGridCellWidth();
        // 40 px of movement adds one whole cell to the 90 px width.
        resize(stick, 1, 40, 0);
        assertEquals(90 + cell, stick.getWidth());
        // Back to free mode for the resizes that follow.
        press(EDIT_MODE, GRID);

        // Horizontal: the width only.
        BaseComponentView shoulder = component(GamepadComponentType.SHOULDER_BUTTON_LEFT);
        select(shoulder);
        // The horizontal handle ignores dy, so the height stays 36 and the width stops at its
        // limit of 210.
        resize(shoulder, 1, 1000, 1000);
        assertEquals("210x36", shoulder.getWidth() + "x" + shoulder.getHeight());

        // Wrapped: the face is 0.7 of its frame; the frame grows up to twice the default 110 px.
        BaseComponentView ps = component(GamepadComponentType.PS_BUTTON);
        select(ps);
        // The wrapped frame stops at 220, twice the default of 110, and its face is 0.7 x 220 =
        // 154.
        resize(ps, 3, 1000, 0);
        assertEquals(220, ps.getWidth());
        assertEquals(154, ps.getRightOfView() - ps.getLeftOfView());
    }

    @Test
    public void aSelectedSmallControlIsDraggedByAFingerOnItsFace() throws Exception {
        openTemplate(R.string.standardTemplate, "Small");
        // The editor's manifest entry fixes it to landscape, which keeps the 640 x 360 geometry
        // the expected places rely on.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE,
                app.getPackageManager().getActivityInfo(editor.getComponentName(), 0).screenOrientation);
        // For each control in types, the screen point where its centre should end up.
        int[][] targets = {{320, 260}, {180, 206}};
        GamepadComponentType[] types = {GamepadComponentType.PS_BUTTON, GamepadComponentType.SHOULDER_BUTTON_LEFT};
        for (int i = 0; i < types.length; i++) {
            BaseComponentView control = component(types[i]);
            int width = control.getWidth();
            int height = control.getHeight();
            int x = control.getLeft() + width / 2;
            int y = control.getTop() + height / 2;
            // A tap on the control's centre makes it the surface's dragged item.
            finger(x, y, x, y);
            assertEquals(control, surface.getCurrentDraggedItem());
            // A press on the face followed by a move places the control's centre on the target
            // without changing its size.
            finger(x, y, targets[i][0], targets[i][1]);
            assertEquals((targets[i][0] - width / 2) + "," + (targets[i][1] - height / 2) + " " + width + "x" + height,
                    control.getLeft() + "," + control.getTop() + " " + control.getWidth() + "x" + control.getHeight());
        }
    }

    @Test
    public void overlapsShowRedAndBlockAcceptAndSave() {
        openNewProfile("Clash");
        longPressDock(GamepadComponentType.JOYSTICK_MAIN);
        longPressDock(GamepadComponentType.JOYSTICK_SECOND);
        // Both joysticks sit at 0,0 on top of each other, so the save is refused with a red
        // message and nothing is stored.
        press(VIEW_MODE, SAVE);
        assertMessage(app.getString(R.string.resolveConflicts), R.color.colorRed);
        assertTrue(preferences().loadProfilePreferences("Clash").isEmpty());

        BaseComponentView main = component(GamepadComponentType.JOYSTICK_MAIN);
        BaseComponentView second = component(GamepadComponentType.JOYSTICK_SECOND);
        select(second);
        // Accept is made INVISIBLE rather than GONE while the overlap lasts, and the other
        // joystick is tinted red.
        assertEquals(View.INVISIBLE, bar(EDIT_MODE, ACCEPT).getVisibility());
        assertEquals(app.getColor(R.color.colorRed60), ((ColorDrawable) main.getBackground()).getColor());

        // Once the selected joystick is moved apart, accept returns, the red tint is cleared and
        // both components save.
        drag(second, 300, 200);
        assertEquals(View.VISIBLE, bar(EDIT_MODE, ACCEPT).getVisibility());
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) main.getBackground()).getColor());
        press(EDIT_MODE, ACCEPT);
        press(VIEW_MODE, SAVE);
        assertEquals(2, preferences().loadProfilePreferences("Clash").size());
    }

    @Test
    public void removingAComponentAndLeavingWithChangesAskFirst() {
        openTemplate(R.string.jumpTemplate, "Jumps");
        BaseComponentView options = component(GamepadComponentType.OPTIONS_BUTTON);
        // The jump template already uses the only options button, so its dock stock is zero.
        assertEquals(0, dockEntry(GamepadComponentType.OPTIONS_BUTTON).getCount());
        select(options);
        press(EDIT_MODE, REMOVE);
        // Declining the removal keeps all three of the template's components.
        answer(R.string.removeComponent, AlertDialog.BUTTON_NEGATIVE);
        assertEquals(3, components().size());
        press(EDIT_MODE, REMOVE);
        answer(R.string.removeComponent, AlertDialog.BUTTON_POSITIVE);
        assertNull(component(GamepadComponentType.OPTIONS_BUTTON));
        // A confirmed removal returns the component's stock to the dock, and the save button shows
        // the change waiting to be saved.
        assertEquals(1, dockEntry(GamepadComponentType.OPTIONS_BUTTON).getCount());
        assertEquals(View.VISIBLE, bar(VIEW_MODE, SAVE).getVisibility());

        editor.onBackPressed();
        // Leaving with changes asks first; declining keeps the editor open.
        answer(R.string.discardChanges, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(editor.isFinishing());
        editor.onBackPressed();
        answer(R.string.discardChanges, AlertDialog.BUTTON_POSITIVE);
        assertTrue(editor.isFinishing());
        // Discarding closes the editor without saving, so the stored profile still has its three
        // components.
        assertEquals(3, preferences().loadProfilePreferences("Jumps").size());
    }

    @Test
    public void deletingTheProfileAsksThenEmptiesTheEditorAndOpensTheChooserAgain() {
        openTemplate(R.string.racingTemplate, "Races");
        press(VIEW_MODE, DELETE);
        // Declining the delete keeps the profile and starts no new chooser.
        answer(R.string.deleteProfile, AlertDialog.BUTTON_NEGATIVE);
        assertEquals(List.of("Races"), preferences().profileNameModel.getProfileNameList());
        assertNull(shadowOf(editor).getNextStartedActivityForResult());

        press(VIEW_MODE, DELETE);
        // A confirmed delete removes the name and the stored entries, clears the surface and
        // restores the dock stock.
        answer(R.string.deleteProfile, AlertDialog.BUTTON_POSITIVE);
        assertTrue(preferences().profileNameModel.getProfileNameList().isEmpty());
        assertTrue(preferences().loadProfilePreferences("Races").isEmpty());
        assertTrue(components().isEmpty());
        assertEquals(1, dockEntry(GamepadComponentType.JOYSTICK_MAIN).getCount());
        // The editor then asks for a profile again, and the chooser now lists only the four
        // templates.
        CreateProfileActivity chooser = nextChooser();
        assertEquals(4, ((ListView) chooser.findViewById(R.id.profileListView)).getCount());
    }

    @Test
    public void saveWritesThePlacesAndSizesTheGamepadReads() throws Exception {
        openTemplate(R.string.shooterTemplate, "Play");
        BaseComponentView stick = component(GamepadComponentType.JOYSTICK_MAIN);
        select(stick);
        // The 120 px stick is centred at 150,130, so its top-left is 90,70; the corner handle then
        // grows it to 140 x 140 while the top-left stays put.
        drag(stick, 150, 130);
        resize(stick, 3, 20, 0);
        press(EDIT_MODE, ACCEPT);
        press(VIEW_MODE, SAVE);
        assertMessage(String.format(app.getString(R.string.successfullySaved), "Play"), R.color.colorGreen);
        // The saved entries match the views, giving the places and sizes the gamepad reads.
        assertEquals(laidOut(), stored(preferences().loadProfilePreferences("Play")));
        assertTrue(laidOut().contains("JOYSTICK_MAIN 90,70 140x140"));

        // Nothing changed since: saving again says nothing.
        int shown = ShadowToast.shownToastCount();
        press(VIEW_MODE, SAVE);
        assertEquals(shown, ShadowToast.shownToastCount());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void gridModeDrawsTheGridUnderTheComponents() throws Exception {
        openTemplate(R.string.standardTemplate, "Grid");
        select(component(GamepadComponentType.POV));
        // The grid stays hidden in free mode, even while a component is selected.
        assertEquals(View.INVISIBLE, editor.findViewById(R.id.gridOverlayView).getVisibility());
        press(EDIT_MODE, GRID);
        View screen = editor.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        // The screenshot is written under target for a person to look at; the assertions use the
        // in-memory bitmap.
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/customize-grid.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        int cell = ((GridOverlayView) editor.findViewById(R.id.gridOverlayView)).getGridCellWidth();
        // A grid line is drawn white at two cells across, and the middle of the next cell shows
        // the editor's background, all at a height of 300 px.
        assertEquals(Color.WHITE, shot.getPixel(2 * cell, 300));
        assertEquals(app.getColor(R.color.editorBackground), shot.getPixel(2 * cell + cell / 2, 300));
    }
}
