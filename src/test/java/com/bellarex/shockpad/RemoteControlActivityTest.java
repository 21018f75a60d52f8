/*
 * Tests the remote-play activity over a real loopback Wi-Fi link. Before each test, the saved
 * connection settings are pointed at three free local ports, a PcServer is started on them, and
 * the WifiConnection singleton is connected before the activity opens. Frames the activity sends
 * are read from the server as hex strings and compared with frames built by frame. States the
 * server pushes are checked by which of the eleven panels is visible. The connection and server
 * work off the main thread, so the tests alternate main-looper idling with short sleeps until a
 * condition holds.
 */
package com.bellarex.shockpad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.bellarex.shockpad.enumeration.ConnectionState;
import com.bellarex.shockpad.enumeration.ConnectionType;
import com.bellarex.shockpad.enumeration.IntentMsg;
import com.bellarex.shockpad.preference.PreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.List;
import java.util.function.BooleanSupplier;

import joystick.protocol.WifiConnection;
import model.Device;
import pcserver.PcServer;

/** The remote-play panel, started as the home screen starts it, on a connection to the PC program's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RemoteControlActivityTest {
    /**
     * Ordered so that index plus one is the state number that shows the panel: visiblePanels
     * reports i + 1, so state 1 is introductionLayout and state 11 is capturedRemotePlayLayout.
     */
    private static final int[] PANELS = {R.id.introductionLayout, R.id.initializingLayout, R.id.startRemotePlayLayout,
            R.id.notFoundRemotePlayLayout, R.id.couldNotStartRemotePlayLayout, R.id.captureRemotePlayLayout,
            R.id.capturingInProgressLayout, R.id.releasingInProgressLayout, R.id.couldNotCaptureRemotePlayLayout,
            R.id.notReadyToCaptureRemotePlayLayout, R.id.capturedRemotePlayLayout};

    private PcServer server;
    private Activity activity;

    @Before
    public void connect() throws Exception {
        MainActivityTest.freshSingletons();
        Context context = RuntimeEnvironment.getApplication();
        PreferenceManager preferences = PreferenceManager.getInstance(context);
        // Free ports of this machine, so that runs side by side do not meet.
        try (ServerSocket a = new ServerSocket(0); ServerSocket b = new ServerSocket(0); ServerSocket c = new ServerSocket(0)) {
            // The ports are only read here; try-with-resources closes all three sockets before
            // PcServer.start binds the same numbers.
            preferences.connectModel.setConnectionPort(a.getLocalPort());
            preferences.connectModel.setControlPort(b.getLocalPort());
            preferences.connectModel.setBroadcastPort(c.getLocalPort());
        }
        // Broadcasts go to loopback, so the test's traffic stays on this machine.
        preferences.connectModel.setBroadcastAddress("127.0.0.1");
        // Saved before the connection is made, so the settings file holds the same ports as the
        // in-memory model.
        preferences.saveConnectionPreferences();
        server = PcServer.start(preferences.connectModel.getConnectionPort(), preferences.connectModel.getControlPort(),
                preferences.connectModel.getBroadcastPort());
        // The handler runs on the main looper, so the connection's messages are delivered only
        // when the test idles that looper, as waitFor does.
        WifiConnection connection = WifiConnection.getInstance(new Handler(Looper.getMainLooper()), context);
        connection.connect(new Device("1", "Server", "127.0.0.1", ConnectionType.WiFi));
        // waitFor allows up to 500 rounds of 20 ms, about ten seconds, for the link to come up.
        waitFor(() -> connection.getState() == ConnectionState.STATE_CONNECTED);
    }

    @After
    public void tearDown() {
        // The client side is released before the server stops; stopping the server while the
        // connection is still live is what lostConnectionClosesThePanelWithOk uses to close the
        // panel.
        WifiConnection.getInstance(null, RuntimeEnvironment.getApplication()).release();
        server.stop();
    }

    /** Opens the panel as the home screen does and takes the initialize frame it sends after its first layout. */
    private void open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RemoteControlActivity.class)
                .putExtra(IntentMsg.CONNECTION_TYPE.toString(), ConnectionType.WiFi.toString());
        // setup() runs create, start and resume and attaches the view; the idle that follows lets
        // the first layout and any posted work run before the initialize frame, tag 'a' with value
        // 0, is expected.
        activity = Robolectric.buildActivity(RemoteControlActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(frame('a', 0), nextFrame());
    }

    /** A frame of three ints as hex: tag, a, 0, 0. */
    private static String frame(char tag, int a) {
        // allocate zero-fills 13 bytes; the tag byte and the big-endian int a fill the first five,
        // so frame('c', 4) is the tag's byte, then 00000004, then sixteen zeros, 26 hex digits in
        // all.
        return HexFormat.of().formatHex(ByteBuffer.allocate(13).put((byte) tag).putInt(a).array());
    }

    private String nextFrame() throws InterruptedException {
        // A null result means no frame came within the wait and fails the test with "no frame".
        byte[] frame = server.nextFrame(5000);
        assertNotNull("no frame", frame);
        return HexFormat.of().formatHex(frame);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The condition is tested before each round, so a condition that already holds costs no
        // sleep.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // When the loop ends by running out of rounds, this last check fails the test rather than
        // letting it continue.
        assertTrue(condition.getAsBoolean());
    }

    private List<Integer> visiblePanels() {
        List<Integer> visible = new ArrayList<>();
        for (int i = 0; i < PANELS.length; i++) {
            if (activity.findViewById(PANELS[i]).getVisibility() == View.VISIBLE) {
                // Positions are one-based to match the state numbers; an empty list means no panel
                // is visible.
                visible.add(i + 1);
            }
        }
        return visible;
    }

    @Test
    public void sendsInitializeOnceAfterTheFirstLayout() throws Exception {
        open();
        // Forces a second layout pass; the server must then see nothing for 500 ms, which ties the
        // initialize frame to the first layout only.
        activity.findViewById(R.id.root_view).requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(server.nextFrame(500));
    }

    @Test
    public void stateFromThePcShowsItsPanelOnly() throws Exception {
        open();
        // The first, a middle and the last panel; each state must leave exactly its own panel
        // visible.
        for (int state : new int[] {1, 6, 11}) {
            server.sendState(state);
            waitFor(() -> visiblePanels().equals(List.of(state)));
        }
        // 0 and 12 lie outside 1..11; after about half a second of idling, panel 11 from the last
        // valid state must still be the only one shown.
        server.sendState(0);
        server.sendState(12);
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(List.of(11), visiblePanels());
    }

    @Test
    public void buttonsSendTheirActionCodes() throws Exception {
        open();
        int[] buttons = {R.id.exitRemotePlay, R.id.exitRemotePlay2, R.id.exitRemotePlay3, R.id.exitRemotePlay4,
                R.id.startRemotePlay, R.id.retryStartRemotePlay, R.id.captureRemotePlay, R.id.captureRemotePlay2,
                R.id.releaseRemotePlay, R.id.skipIntroduction};
        // Parallel to buttons: the four exit buttons send 0, start and retry send 1, both capture
        // buttons send 2, release sends 3 and skip sends 4, each as one 'c' frame.
        int[] codes = {0, 0, 0, 0, 1, 1, 2, 2, 3, 4};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            assertEquals("button " + i, frame('c', codes[i]), nextFrame());
        }
    }

    @Test
    public void lostConnectionClosesThePanelWithOk() throws Exception {
        open();
        // Dropping the server side ends the link; the panel must close by itself, with the
        // lostConnection toast and RESULT_OK.
        server.stop();
        waitFor(activity::isFinishing);
        assertEquals(activity.getString(R.string.lostConnection), ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void upArrowGoesBack() throws Exception {
        open();
        // Unlike a lost connection, leaving by the up arrow must give RESULT_CANCELED.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
