/*
 * Drives GamepadActivity under Robolectric against a PcServer listening on loopback, and checks
 * the frames that server receives for touch, key, motion and sensor input. setUp finds three free
 * ports, stores them in PreferenceManager, starts the server and connects the WifiConnection
 * singleton before any test opens the screen; tearDown releases both. Each test sets preferences
 * or saves profiles first, then openWith starts the gamepad, drives the profile chooser it
 * launches and feeds the chooser's answer back. Input goes in through the decor view,
 * dispatchKeyEvent, dispatchGenericMotionEvent or the sensor shadow, and assertFrames compares
 * what arrives, keeping order separately for each transport.
 */
package com.bellarex.shockpad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.input.InputManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bellarex.shockpad.component.ActionButton;
import com.bellarex.shockpad.component.ActionButtonView;
import com.bellarex.shockpad.component.ControlInput;
import com.bellarex.shockpad.component.DirectionalPad;
import com.bellarex.shockpad.component.Joystick;
import com.bellarex.shockpad.component.TouchPadView;
import com.bellarex.shockpad.enumeration.ActivityResult;
import com.bellarex.shockpad.enumeration.ConnectionState;
import com.bellarex.shockpad.enumeration.ConnectionType;
import com.bellarex.shockpad.enumeration.GamepadComponentType;
import com.bellarex.shockpad.enumeration.InputMode;
import com.bellarex.shockpad.enumeration.IntentMsg;
import com.bellarex.shockpad.enumeration.OrientationType;
import com.bellarex.shockpad.preference.PreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import joystick.protocol.WifiConnection;
import model.Device;
import model.GamepadComponentProfile;
import pcserver.PcServer;

/**
 * The gamepad screen, started as the home screen starts it, connected to the PC program's stand-in
 * on 127.0.0.1; frames are read where they arrive. Landscape 640 x 360 dp at 1 px per dp.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class GamepadActivityTest {
    /**
     * First characters of the frames that transport() counts as UDP; any frame whose first
     * character is not in this string is counted as the other transport.
     */
    private static final String UDP_TAGS = "lrghxv";

    /**
     * The Robolectric application, shared by the preferences, the connection singleton and the
     * system-service shadows that the tests configure.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private PreferenceManager preferences;
    private PcServer server;
    private GamepadActivity activity;
    /**
     * Kept so a test can pause and resume the gamepad; each openWith replaces it and activity with
     * a new screen.
     */
    private ActivityController<GamepadActivity> gamepad;
    /**
     * The intent the gamepad used to start the chooser; receiveResult needs this same intent to
     * route the answer back to the gamepad.
     */
    private Intent chooserRequest;

    /**
     * Each test starts from fresh singletons, so preferences and the connection set here are the
     * only state carried in.
     */
    @Before
    public void setUp() throws Exception {
        MainActivityTest.freshSingletons();
        preferences = PreferenceManager.getInstance(app);
        preferences.applicationInfoModel.setShowGamepadHint(false);
        // All three sockets stay open together so the system cannot give the same ephemeral port
        // twice; they close at the end of the try block, before PcServer binds the ports.
        try (ServerSocket a = new ServerSocket(0); ServerSocket b = new ServerSocket(0); ServerSocket c = new ServerSocket(0)) {
            preferences.connectModel.setConnectionPort(a.getLocalPort());
            preferences.connectModel.setControlPort(b.getLocalPort());
            preferences.connectModel.setBroadcastPort(c.getLocalPort());
        }
        preferences.connectModel.setBroadcastAddress("127.0.0.1");
        preferences.connectModel.setConnectionType(ConnectionType.WiFi);
        server = PcServer.start(preferences.connectModel.getConnectionPort(), preferences.connectModel.getControlPort(),
                preferences.connectModel.getBroadcastPort());
        // The handler is on the main looper, so connection callbacks only run when waitFor idles
        // that looper.
        WifiConnection connection = WifiConnection.getInstance(new Handler(Looper.getMainLooper()), app);
        connection.connect(new Device("1", "PC", "127.0.0.1", ConnectionType.WiFi));
        // Connecting finishes on other threads; without this wait a test could open the gamepad
        // before the link exists.
        waitFor(() -> connection.getState() == ConnectionState.STATE_CONNECTED);
    }

    /**
     * The connection is released before the server stops, so the server's shutdown does not show
     * up to the app as a lost connection.
     */
    @After
    public void tearDown() {
        WifiConnection.getInstance(null, app).release();
        server.stop();
    }

    /** Opens the gamepad as the home screen does; returns the chooser it opens after the first layout. */
    private ChooseProfileActivity open() {
        // setup() takes the activity through create, start, resume and visible; the idle() after
        // it runs posted work, including the chooser launch that follows the first layout.
        gamepad = Robolectric.buildActivity(GamepadActivity.class, new Intent(app, GamepadActivity.class)).setup();
        activity = gamepad.get();
        idle();
        chooserRequest = shadowOf(activity).peekNextStartedActivityForResult().intent;
        // The gamepad is expected to start the chooser for a result under the CHOOSE_PROFILE
        // request code, so the result can be sent back with the same request.
        assertEquals(ActivityResult.CHOOSE_PROFILE.ordinal(), shadowOf(activity).peekNextStartedActivityForResult().requestCode);
        return Robolectric.buildActivity(ChooseProfileActivity.class, chooserRequest).setup().get();
    }

    /** Opens the gamepad, picks the row and hands the chooser's answer back. */
    private void openWith(String row) {
        // Three picks cover a row that needs repeated picks before the chooser finishes; a
        // template finishes on the first, and pick returns at once on a finishing chooser.
        ChooseProfileActivity chooser = open();
        pick(chooser, row);
        pick(chooser, row);
        pick(chooser, row);
        returnResult(chooser);
    }

    /**
     * Requires the chooser to have finished, then hands its result code and intent to the
     * gamepad's result handling, and idles so the chosen profile is applied before the caller
     * looks at views.
     */
    private void returnResult(ChooseProfileActivity chooser) {
        assertTrue(chooser.isFinishing());
        shadowOf(activity).receiveResult(chooserRequest, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        idle();
    }

    /**
     * Clicks the first row whose text starts with the given prefix; a template row also carries an
     * appendix line, so a prefix still finds it. An unknown prefix fails the test.
     */
    private static void pick(ChooseProfileActivity chooser, String row) {
        if (chooser.isFinishing()) {
            return;
        }
        ListView list = chooser.findViewById(R.id.profileListView);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((String) list.getAdapter().getItem(i)).startsWith(row)) {
                shadowOf(list).performItemClick(i);
                idle();
                return;
            }
        }
        throw new AssertionError("no row " + row);
    }

    private void saveProfile(String name, GamepadComponentProfile... components) {
        preferences.createProfile(name);
        preferences.saveProfilePreferences(name, Arrays.asList(components));
    }

    /**
     * Searches the whole gamepad root for views of the given type, in depth-first child order,
     * which is the order the tests index into.
     */
    private <T> List<T> controls(Class<T> type) {
        List<T> found = new ArrayList<>();
        collect(activity.findViewById(R.id.gamepadRootView), type, found);
        return found;
    }

    private static <T> void collect(View view, Class<T> type, List<T> found) {
        // A matching view ends the descent, so a match nested inside another match is not
        // collected.
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }

    /** Touches: {action, pointer id, x, y, pointer id, x, y ...}, points relative to the view's centre. */
    private void touch(View view, int action, float... pointers) {
        // Window coordinates of the view's top-left corner; the event goes to the decor view, so
        // points must be in window coordinates, not view-local ones.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Each pointer takes three floats, so for example {0, 20, 0} is one pointer with id 0 at
        // 20 px right of the centre; a leftover float is ignored.
        int count = pointers.length / 3;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = (int) pointers[3 * i];
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            // For example a view at window x 20 that is 120 wide has its centre at 80, so an
            // offset of 20 gives x 100.
            coords[i].x = at[0] + view.getWidth() / 2f + pointers[3 * i + 1];
            coords[i].y = at[1] + view.getHeight() / 2f + pointers[3 * i + 2];
        }
        long now = SystemClock.uptimeMillis();
        // Meta state, button state, device id, edge flags, source and flags are all 0, and
        // precision is 1; only the action, ids and points carry meaning.
        MotionEvent event = MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        // Dispatching from the decor view lets the activity's own touch routing decide which
        // control gets each pointer, which matters in drag mode.
        activity.getWindow().getDecorView().dispatchTouchEvent(event);
        // The obtained event is recycled after dispatch; dispatch is synchronous, so nothing holds
        // it afterwards.
        event.recycle();
        idle();
    }

    private void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, 0, x, y);
        touch(view, MotionEvent.ACTION_UP, 0, x, y);
    }

    /** The next frames, as the stand-in prints them; order is kept within each transport. */
    private void assertFrames(String... expected) throws InterruptedException {
        List<String> got = new ArrayList<>();
        for (int i = 0; i < expected.length; i++) {
            // Reads exactly as many frames as expected, waiting up to five seconds for each; a
            // frame that never comes is recorded as "none" so the comparison fails with the full
            // list shown.
            byte[] frame = server.nextFrame(5000);
            got.add(frame == null ? "none" : PcServer.describe(frame));
        }
        // Only the order within each transport is checked, because frames on separate transports
        // can arrive interleaved in any order.
        for (boolean udp : new boolean[]{true, false}) {
            assertEquals(got.toString(), transport(Arrays.asList(expected), udp), transport(got, udp));
        }
    }

    private static List<String> transport(List<String> frames, boolean udp) {
        List<String> kept = new ArrayList<>();
        for (String frame : frames) {
            // Relational operators bind tighter than ==, so this compares (tag found) with udp and
            // keeps UDP frames when udp is true and the rest when it is false.
            if (UDP_TAGS.indexOf(frame.charAt(0)) >= 0 == udp) {
                kept.add(frame);
            }
        }
        return kept;
    }

    /** Exactly this frame comes, nothing after it. */
    private void assertNoFrameBut(String expected) throws InterruptedException {
        assertFrames(expected);
        byte[] frame = server.nextFrame(300);
        assertNull(frame == null ? null : PcServer.describe(frame), frame);
    }

    /**
     * Runs every task already due on the main looper without moving its clock; delayed work needs
     * idleFor instead.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls every 20 ms for up to ten seconds, idling the main looper each time so results posted
     * from other threads are delivered.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            idle();
            Thread.sleep(20);
        }
    }

    /**
     * Covers the chooser on its own: row order, an immediate result for a template and the ad
     * prompts before a saved profile is returned.
     */
    @Test
    public void choosesTemplatesAtOnceAndTheRestThroughTheAdsGate() {
        saveProfile("Mine", new GamepadComponentProfile(10, 10, 100, 100, 100, 100, GamepadComponentType.POV));
        ChooseProfileActivity chooser = open();
        ListView list = chooser.findViewById(R.id.profileListView);
        // Four template rows come before the one saved profile, which appears last at index 4.
        assertEquals(5, list.getAdapter().getCount());
        assertEquals(chooser.getString(R.string.standardTemplate) + "\n" + chooser.getString(R.string.viewAddAppendix),
                list.getAdapter().getItem(0));
        assertEquals("Mine", list.getAdapter().getItem(4));

        pick(chooser, chooser.getString(R.string.jumpTemplate));
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        assertEquals("Template: Jump", shadowOf(chooser).getResultIntent().getStringExtra(IntentMsg.SELECTED_PROFILE.toString()));

        // No ad ever loads: two dialogs about the ads, then the fallback request fails and the
        // profile is returned all the same.
        chooser = Robolectric.buildActivity(ChooseProfileActivity.class).setup().get();
        for (int i = 0; i < 2; i++) {
            ShadowAlertDialog.reset();
            pick(chooser, "Mine");
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(chooser.getString(R.string.botheredByAds), shadowOf(dialog).getMessage());
            assertFalse(chooser.isFinishing());
            // The first prompt is answered with the positive button and the second with the
            // negative one.
            dialog.getButton(i == 0 ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
            idle();
        }
        // One of the two answers is expected to have started ShopActivity.
        assertEquals(ShopActivity.class.getName(), shadowOf(chooser).getNextStartedActivity().getComponent().getClassName());
        pick(chooser, "Mine");
        assertEquals("Mine", shadowOf(chooser).getResultIntent().getStringExtra(IntentMsg.SELECTED_PROFILE.toString()));

        // Backing out of the chooser closes the gamepad.
        shadowOf(activity).receiveResult(chooserRequest, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
    }

    /**
     * Checks template placement against the invisible reference views, then a saved profile at its
     * saved geometry, then an unreadable profile.
     */
    @Test
    public void placesATemplateOnTheReferenceViewsAndASavedProfileWhereItWasSaved() {
        // Every template's controls lie inside the screen, none over another; Standard stays open.
        for (String template : new String[]{"Template: Shooter", "Template: Jump", "Template: Racing", "Template: Standard"}) {
            openWith(template);
            View root = activity.findViewById(R.id.gamepadRootView);
            List<Rect> placed = new ArrayList<>();
            for (ControlInput.ControlListener control : controls(ControlInput.ControlListener.class)) {
                // Where the control is asked to be: the layout squeezes one that does not fit.
                ViewGroup.MarginLayoutParams asked = (ViewGroup.MarginLayoutParams) ((View) control).getLayoutParams();
                // The asked-for rectangle comes from the margins and requested size, so a control
                // squeezed by layout is still checked where its profile puts it.
                Rect at = new Rect(asked.leftMargin, asked.topMargin, asked.leftMargin + asked.width, asked.topMargin + asked.height);
                assertTrue(template + " " + at, new Rect(0, 0, root.getWidth(), root.getHeight()).contains(at));
                for (Rect other : placed) {
                    // Rect.intersects needs overlap on both axes with strict comparisons, so
                    // controls that only share an edge pass.
                    assertFalse(template + " " + at + " " + other, Rect.intersects(at, other));
                }
                placed.add(at);
            }
        }
        // After the loop the open screen is the last template, Standard, so these counts and
        // positions describe Standard.
        assertEquals(2, controls(Joystick.class).size());
        assertEquals(7, controls(ActionButton.class).size());
        assertEquals(1, controls(ActionButtonView.class).size());
        View stick = controls(Joystick.class).get(0);
        View reference = activity.findViewById(R.id.leftAnalogStick);
        assertEquals(View.INVISIBLE, reference.getVisibility());
        assertEquals(reference.getX(), stick.getX(), 0);
        assertEquals(reference.getBottom(), stick.getBottom());
        View pad = controls(DirectionalPad.class).get(0);
        assertEquals(activity.findViewById(R.id.rightPovStick).getX(), pad.getX(), 0);
        // A menu button is shrunk to its face and kept centred on its reference.
        View share = controls(ActionButton.class).get(4);
        View menu = activity.findViewById(R.id.menuButton);
        // The share button is expected to be 77 px wide, and its centre (getX plus 38.5) must be
        // within half a pixel of the menu reference's getX plus 55.
        assertEquals(77, share.getWidth());
        assertEquals(menu.getX() + 55, share.getX() + 77 / 2f, 0.5);
        // The right shoulder button ends at the screen's right edge.
        View shoulder = controls(ActionButton.class).get(1);
        assertEquals(activity.findViewById(R.id.gamepadRootView).getWidth() - 1, shoulder.getRight());

        openWith("Template: Jump");
        // Jump puts its directional pad on the left reference, while Standard puts it on the right
        // one.
        assertEquals(activity.findViewById(R.id.leftPovStick).getX(), controls(DirectionalPad.class).get(0).getX(), 0);

        saveProfile("Mine", new GamepadComponentProfile(200, 40, 100, 60, 100, 60, GamepadComponentType.TOUCH_PAD),
                new GamepadComponentProfile(20, 200, 80, 80, 80, 80, GamepadComponentType.PS_BUTTON));
        openWith("Mine");
        View touchpad = controls(TouchPadView.class).get(0);
        assertEquals(200, touchpad.getLeft());
        assertEquals(40, touchpad.getTop());
        assertEquals(100, touchpad.getWidth());
        assertEquals(60, touchpad.getHeight());
        View ps = controls(ActionButton.class).get(0);
        // A PS button saved as 80 x 80 is shown 56 wide and kept on its saved centre: 20 + 40 =
        // 60, minus half of 56 gives a left edge of 32.
        assertEquals(56, ps.getWidth());
        assertEquals(20 + 40 - 28, ps.getLeft());

        // A profile that cannot be read: a list of words where components belong.
        saveProfile("Broken");
        // The raw List cast gets a list of strings past the generic type, so the saved data cannot
        // be read back as components.
        preferences.saveProfilePreferences("Broken", (List) Arrays.asList("x"));
        openWith("Broken");
        assertEquals(activity.getString(R.string.loadProfileProblem),
                shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    /**
     * A touch stick reports its position while held; after release it steps back to the centre
     * over time, sending only steps of at least 5 px.
     */
    @Test
    public void sticksSendTheirPositionOverUdpAndRecentre() throws Exception {
        openWith("Template: Standard");
        Joystick main = controls(Joystick.class).get(0);
        touch(main, MotionEvent.ACTION_DOWN, 0, 0, 0);
        touch(main, MotionEvent.ACTION_MOVE, 0, 20, 0);
        touch(main, MotionEvent.ACTION_UP, 0, 20, 0);
        // Five steps back, 40 ms apart; a step under the 5 px threshold sends nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // A move of 20 px along x gives 233 with y at 127; the three recentring frames are
        // followed by "g 0 0 0".
        assertFrames("l 233 127 0", "l 191 127 0", "l 148 127 0", "g 0 0 0");
        // With its vibration setting on, a stick vibrates at an edge's middle.
        preferences.secondAnalogStickModel.setVibration(true);
        openWith("Template: Standard");
        Joystick second = controls(Joystick.class).get(1);
        touch(second, MotionEvent.ACTION_DOWN, 0, 0, 0);
        touch(second, MotionEvent.ACTION_MOVE, 0, 0, -10);
        // A 10 px move, giving y 74, is not yet at the edge, so nothing vibrates.
        assertFalse(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        touch(second, MotionEvent.ACTION_MOVE, 0, 0, -30);
        assertFrames("r 127 74 0", "r 127 0 0");
        assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
    }

    @Test
    public void directionalPadSendsEightDirectionsAndItsRelease() throws Exception {
        openWith("Template: Standard");
        View pad = controls(DirectionalPad.class).get(0);
        // Starts straight above the centre, then goes clockwise through the eight directions; 28
        // on both axes keeps about the same 40 px distance, since 28 times the square root of 2 is
        // about 39.6.
        touch(pad, MotionEvent.ACTION_DOWN, 0, 0, -40);
        float[][] around = {{28, -28}, {40, 0}, {28, 28}, {0, 40}, {-28, 28}, {-40, 0}, {-28, -28}};
        for (float[] point : around) {
            touch(pad, MotionEvent.ACTION_MOVE, 0, point[0], point[1]);
        }
        touch(pad, MotionEvent.ACTION_UP, 0, -28, -28);
        // Up gives 0 and each step clockwise gives the next value in the order 4, 1, 5, 2, 6, 3,
        // 7; lifting the finger gives "o 0 0 0".
        assertFrames("p 0 0 0", "p 4 0 0", "p 1 0 0", "p 5 0 0", "p 2 0 0", "p 6 0 0", "p 3 0 0", "p 7 0 0", "o 0 0 0");
    }

    @Test
    public void buttonsSendTheirCodes() throws Exception {
        openWith("Template: Standard");
        View actions = controls(ActionButtonView.class).get(0);
        // Taps at the bottom, right, left and top of the four-button control; each tap gives a
        // press frame "b" and a release frame "f" with the button's number.
        tap(actions, 0, 40);
        tap(actions, 40, 0);
        tap(actions, -40, 0);
        tap(actions, 0, -40);
        assertFrames("b 1 0 0", "f 1 0 0", "b 2 0 0", "f 2 0 0", "b 3 0 0", "f 3 0 0", "b 4 0 0", "f 4 0 0");
        // Shoulders, triggers, share, options, PS.
        for (ActionButton button : controls(ActionButton.class)) {
            tap(button, 0, 0);
        }
        assertFrames("b 5 0 0", "f 5 0 0", "b 6 0 0", "f 6 0 0", "b 9 0 0", "f 9 0 0", "b 10 0 0", "f 10 0 0",
                "b 7 0 0", "f 7 0 0", "b 8 0 0", "f 8 0 0", "b 13 0 0", "f 13 0 0");

        openWith("Template: Shooter");
        View two = controls(ActionButtonView.class).get(0);
        // The Shooter control has two buttons: lower left gives 1 and upper right gives 2. The
        // one-button Racing control gives 1.
        tap(two, -30, 30);
        tap(two, 30, -30);
        openWith("Template: Racing");
        tap(controls(ActionButtonView.class).get(0), 0, 0);
        assertFrames("b 1 0 0", "f 1 0 0", "b 2 0 0", "f 2 0 0", "b 1 0 0", "f 1 0 0");
    }

    /**
     * Checks touchpad frames for one finger, two fingers and a long press, the on-screen volume
     * buttons, and then the same controls in toggle mode.
     */
    @Test
    public void touchpadAndVolumeButtonsSendTheirFrames() throws Exception {
        saveProfile("Pad", new GamepadComponentProfile(100, 40, 200, 120, 200, 120, GamepadComponentType.TOUCH_PAD),
                new GamepadComponentProfile(20, 200, 90, 36, 90, 36, GamepadComponentType.SOFTWARE_VOLUME_BUTTON_LEFT),
                new GamepadComponentProfile(360, 200, 90, 36, 90, 36, GamepadComponentType.SOFTWARE_VOLUME_BUTTON_RIGHT));
        openWith("Pad");
        TouchPadView pad = controls(TouchPadView.class).get(0);
        tap(pad, 0, 0);
        assertFrames("y 1 640 430", "z 0 0 0", "w 130 640 430");
        touch(pad, MotionEvent.ACTION_DOWN, 0, -50, 0);
        // The shift binds tighter than the |, so this is a pointer-down for pointer index 1, the
        // second finger; every event lists all fingers that are down.
        touch(pad, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 0, -50, 0, 1, 50, 0);
        touch(pad, MotionEvent.ACTION_MOVE, 0, -50, 30, 1, 50, 30);
        touch(pad, MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 0, -50, 30, 1, 50, 30);
        touch(pad, MotionEvent.ACTION_UP, 0, -50, 30);
        assertFrames("y 3 320 430", "q 1 960 430", "x 3 320 645", "v 1 960 645", "s 130 960 645", "w 132 320 645");
        // A long press toggles on, its release off.
        touch(pad, MotionEvent.ACTION_DOWN, 0, 0, 0);
        // Holding for a second without moving counts as a long press, which sends button 14
        // pressed while the finger is still down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        touch(pad, MotionEvent.ACTION_UP, 0, 0, 0);
        assertFrames("y 5 640 430", "b 14 0 0", "w 134 640 430", "f 14 0 0");
        for (ActionButton button : controls(ActionButton.class)) {
            tap(button, 0, 0);
        }
        // The two volume buttons, in profile order, send 11 and 12.
        assertFrames("b 11 0 0", "f 11 0 0", "b 12 0 0", "f 12 0 0");

        // Toggle mode: a tap switches the touchpad and a button on, the next one off.
        preferences.touchModel.setToggleTouchMode(true);
        openWith("Pad");
        for (int i = 0; i < 2; i++) {
            tap(controls(TouchPadView.class).get(0), 0, 0);
            tap(controls(ActionButton.class).get(0), 0, 0);
        }
        assertFrames("y 1 640 430", "b 14 0 0", "w 130 640 430", "b 11 0 0",
                "y 3 640 430", "f 14 0 0", "w 132 640 430", "f 11 0 0");
    }

    /**
     * In drag mode, fingers are routed by position at the activity level, so a finger keeps the
     * control it started on or slides between buttons.
     */
    @Test
    public void dragTouchModeHandsEachFingerToTheControlUnderIt() throws Exception {
        preferences.touchModel.setDragTouchMode(true);
        preferences.mainAnalogStickModel.setSlowlyReturnToCenter(false);
        saveProfile("Drag", new GamepadComponentProfile(20, 150, 120, 120, 120, 120, GamepadComponentType.JOYSTICK_MAIN),
                new GamepadComponentProfile(300, 180, 120, 120, 120, 120, GamepadComponentType.TOUCH_PAD),
                new GamepadComponentProfile(150, 20, 60, 60, 60, 60, GamepadComponentType.SHARE_BUTTON),
                new GamepadComponentProfile(210, 20, 60, 60, 60, 60, GamepadComponentType.PS_BUTTON),
                new GamepadComponentProfile(270, 20, 60, 60, 60, 60, GamepadComponentType.OPTIONS_BUTTON));
        openWith("Drag");
        // One ControlInput is found; since the search stops at a match, none sits outside it.
        assertEquals(1, controls(ControlInput.class).size());
        // A stick keeps its finger wherever it goes.
        Joystick stick = controls(Joystick.class).get(0);
        touch(stick, MotionEvent.ACTION_DOWN, 0, 0, 0);
        touch(stick, MotionEvent.ACTION_MOVE, 0, 20, 0);
        // At -150 the finger has left the stick's bounds, yet the stick follows it to its top end.
        touch(stick, MotionEvent.ACTION_MOVE, 0, 20, -150);
        assertFrames("l 233 127 0", "l 233 0 0");
        // A second finger taps the touchpad meanwhile.
        View pad = controls(TouchPadView.class).get(0);
        // Pointer offsets here are measured from the touchpad's centre, so pointer 1 lands on the
        // touchpad while pointer 0 stays down.
        touch(pad, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 0, 20, -150, 1, 0, 0);
        touch(pad, MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 0, 20, -150, 1, 0, 0);
        assertFrames("y 1 640 430", "z 0 0 0", "w 130 640 430");
        // With slow return off, lifting the stick finger sends the centred position and "g" at
        // once rather than in steps.
        touch(stick, MotionEvent.ACTION_UP, 0, 20, -150);
        // A finger slides from button to button.
        List<ActionButton> buttons = controls(ActionButton.class);
        // One finger goes down on share, moves over PS, then options and lifts; each button is
        // released as the finger leaves it, giving 7, 13, 8.
        touch(buttons.get(0), MotionEvent.ACTION_DOWN, 0, 0, 0);
        touch(buttons.get(1), MotionEvent.ACTION_MOVE, 0, 0, 0);
        touch(buttons.get(2), MotionEvent.ACTION_MOVE, 0, 0, 0);
        touch(buttons.get(2), MotionEvent.ACTION_UP, 0, 0, 0);
        assertFrames("l 127 127 0", "g 0 0 0", "b 7 0 0", "f 7 0 0", "b 13 0 0", "f 13 0 0", "b 8 0 0", "f 8 0 0");
        // In toggle mode a lifted finger leaves a button pressed until the next touch on it.
        preferences.touchModel.setToggleTouchMode(true);
        openWith("Drag");
        tap(controls(ActionButton.class).get(0), 0, 0);
        // The lifted finger leaves button 7 pressed: no release frame arrives within 300 ms.
        assertNoFrameBut("b 7 0 0");
        tap(controls(ActionButton.class).get(0), 0, 0);
        assertFrames("f 7 0 0");
    }

    @Test
    public void tiltMovesAStickInAccelerometerMode() throws Exception {
        // The sensor is registered before the screen opens, so the gamepad finds an accelerometer
        // to listen to in this mode.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(accelerometer);
        preferences.mainAnalogStickModel.setInputMode(InputMode.ACCELEROMETER);
        preferences.mainAnalogStickModel.setYAxisInverted(true);
        openWith("Template: Racing");
        // The gamepad activity itself is expected to be the registered listener.
        assertTrue(shadowOf(sensors).hasListener(activity, accelerometer));
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{-20, 0, 0}).build());
        // The display is a quarter turn from the sensor: this tilt is along the screen's Y,
        // which is inverted here, so the stick goes to its top end.
        assertFrames("l 127 0 0");
    }

    /**
     * Physical controllers are found through the input manager; their keys, D-pad keys, hat and
     * axes map to the same frames as the on-screen controls.
     */
    @Test
    public void aPhysicalControllerSendsItsButtonsDirectionsHatAndSticks() throws Exception {
        InputManager inputs = (InputManager) app.getSystemService(Context.INPUT_SERVICE);
        // Both controllers are added before opening so they are present when the screen starts.
        shadowOf(inputs).addInputDevice(controller(7, "Sony Wireless Controller"));
        shadowOf(inputs).addInputDevice(controller(8, "Game Pad"));
        openWith("Template: Jump");
        // The Sony one is read by its scan codes (289 is cross), the other by its key codes.
        key(7, KeyEvent.KEYCODE_BUTTON_1, 289);
        key(8, KeyEvent.KEYCODE_BUTTON_B, 289);
        assertFrames("b 1 0 0", "f 1 0 0", "b 2 0 0", "f 2 0 0");
        activity.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP, 0, 0, 8, 0));
        activity.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT, 0, 0, 8, 0));
        // Up alone gives 0, up plus right gives 4, and releasing up leaves right, 1; releasing
        // right as well sends the release frame.
        activity.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_UP, 0, 0, 8, 0));
        activity.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT, 0, 0, 8, 0));
        assertFrames("p 0 0 0", "p 4 0 0", "p 1 0 0", "o 0 0 0");
        // Hat right gives the same 1 as the D-pad right key; full left-stick x gives 255 and full
        // right-stick x (AXIS_Z) at -1 gives 0, with the other axis at 128.
        motion(8, 1, 1, -1);
        motion(8, 0, 0, 0);
        assertFrames("p 1 0 0", "l 255 128 0", "r 0 128 0", "o 0 0 0", "l 128 128 0", "r 128 128 0");
        // The volume keys of any device.
        key(0, KeyEvent.KEYCODE_VOLUME_UP, 0);
        key(0, KeyEvent.KEYCODE_VOLUME_DOWN, 0);
        assertFrames("b 11 0 0", "f 11 0 0", "b 12 0 0", "f 12 0 0");
        // One plugged in while the screen is paused is read once it is back.
        gamepad.pause();
        shadowOf(inputs).addInputDevice(controller(9, "Game Pad"));
        gamepad.resume();
        key(9, KeyEvent.KEYCODE_BUTTON_B, 0);
        assertFrames("b 2 0 0", "f 2 0 0");
    }

    /**
     * Builds a gamepad-and-joystick device with ranges from -1 to 1 and a flat zone of 0.1 on each
     * stick, hat, trigger, brake and gas axis, so axis values can be read for it.
     */
    private static InputDevice controller(int id, String name) {
        InputDevice.Builder builder = new InputDevice.Builder().setId(id).setName(name)
                .setSources(InputDevice.SOURCE_GAMEPAD | InputDevice.SOURCE_JOYSTICK);
        for (int axis : new int[]{MotionEvent.AXIS_X, MotionEvent.AXIS_Y, MotionEvent.AXIS_Z, MotionEvent.AXIS_RZ,
                MotionEvent.AXIS_HAT_X, MotionEvent.AXIS_HAT_Y, MotionEvent.AXIS_LTRIGGER, MotionEvent.AXIS_RTRIGGER,
                MotionEvent.AXIS_BRAKE, MotionEvent.AXIS_GAS}) {
            builder.addMotionRange(axis, InputDevice.SOURCE_JOYSTICK, -1, 1, 0.1f, 0, 0);
        }
        return builder.build();
    }

    /**
     * Sends a press then a release; the device id and scan code let the gamepad tell controllers
     * apart.
     */
    private void key(int device, int keyCode, int scanCode) {
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            activity.dispatchKeyEvent(new KeyEvent(0, 0, action, keyCode, 0, 0, device, scanCode));
        }
    }

    /** A controller's move: hat X, left stick X, right stick X (AXIS_Z). */
    private void motion(int device, float hatX, float x, float z) {
        // The device id and SOURCE_JOYSTICK are set on the event, and all axes not set here stay
        // at 0.
        MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords()};
        coords[0].setAxisValue(MotionEvent.AXIS_HAT_X, hatX);
        coords[0].setAxisValue(MotionEvent.AXIS_X, x);
        coords[0].setAxisValue(MotionEvent.AXIS_Z, z);
        activity.dispatchGenericMotionEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 1, properties, coords,
                0, 0, 1, 1, device, 0, InputDevice.SOURCE_JOYSTICK, 0));
    }

    /**
     * Checks start-up settings and the back key, which must be pressed twice within a short window
     * to close the screen.
     */
    @Test
    public void hintDoubleBackBatterySaverAndOrientation() {
        preferences.applicationInfoModel.setShowGamepadHint(true);
        preferences.batterySaverModel.setBatterySaverOn(true);
        preferences.orientationModel.setOrientationType(OrientationType.STANDARD_LANDSCAPE);
        openWith("Template: Jump");
        // With battery saver on, the root background is expected to be plain black.
        assertEquals(Color.BLACK, ((ColorDrawable) activity.findViewById(R.id.gamepadRootView).getBackground()).getColor());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        AlertDialog hint = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.gamepadHintTitle), shadowOf(hint).getTitle());
        hint.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming the hint turns it off for later starts.
        assertFalse(preferences.applicationInfoModel.getShowGamepadHint());

        activity.onBackPressed();
        assertEquals(activity.getString(R.string.pressAgain), ShadowToast.getTextOfLatestToast());
        // Waiting 2.1 s lets the first press's window run out, so the next press only shows the
        // toast again; the press right after it falls inside the new window and closes the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /**
     * Stopping the server drops the link; loss is noticed on another thread, so waitFor idles
     * until the screen finishes, with RESULT_OK set.
     */
    @Test
    public void aLostConnectionClosesTheScreen() throws Exception {
        openWith("Template: Jump");
        server.stop();
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
