/*
 * Exercises the home screen the way a user reaches it. Each test clears the singletons, prepares
 * the network through a ConnectActivityTest instance, and stores the privacy policy as accepted
 * and the first start as done. openHome then runs the splash and builds home from the intent the
 * splash started. Home is driven by clicks, menu selections and results fed back through
 * receiveResult. Its state is read from the status text, the toasts, the alert dialogs and the
 * activities it starts for result. The kept controller lets a test pause and resume the same home,
 * which re-arms its buttons and refreshes its status.
 */
package com.bellarex.shockpad;

import static com.bellarex.shockpad.ConnectActivityTest.idle;
import static com.bellarex.shockpad.ConnectActivityTest.press;
import static com.bellarex.shockpad.ConnectActivityTest.waitFor;
import static com.bellarex.shockpad.ConnectActivityTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bellarex.shockpad.enumeration.ActivityResult;
import com.bellarex.shockpad.enumeration.ConnectionType;
import com.bellarex.shockpad.enumeration.IntentMsg;
import com.bellarex.shockpad.enumeration.PermissionRequest;
import com.bellarex.shockpad.preference.PreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import model.Device;

/** The home screen, reached from the launcher through the splash, against servers on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Holds the network fixture. Its setUp and tearDown bracket each test here, and its
     * startServer and server give tests a reachable server.
     */
    private final ConnectActivityTest network = new ConnectActivityTest();
    private PreferenceManager preferences;
    /**
     * Controller of the most recently opened home. openHome replaces it, so pause and resume
     * always act on the latest home.
     */
    private ActivityController<HomeActivity> controller;

    @Before
    public void setUp() throws Exception {
        // The singletons are cleared first, so the PreferenceManager fetched below is built on
        // this test's application rather than on an earlier test's.
        MainActivityTest.freshSingletons();
        // Free ports, broadcasts to 127.0.0.1 only, no saved servers.
        network.setUp();
        preferences = PreferenceManager.getInstance(RuntimeEnvironment.getApplication());
        // Accepting the policy lets the splash go on to home instead of stopping at the privacy
        // gate. Disabling the first-start flag keeps home from opening the introduction, which the
        // last test restores on purpose.
        preferences.acceptPrivacyPolicy();
        preferences.disableOpenedForTheFirstTime();
    }

    @After
    public void tearDown() {
        network.tearDown();
    }

    private HomeActivity openHome() {
        MainActivity splash = MainActivityTest.launch();
        // Moves looper time past the splash's delay, so that the splash has started home by the
        // time its queued start is read.
        MainActivityTest.idleFor(5000);
        // The splash's plain start is listed with the started-for-result ones too.
        controller = Robolectric.buildActivity(HomeActivity.class, shadowOf(splash).getNextStartedActivityForResult().intent).setup();
        idle();
        return controller.get();
    }

    private static String status(HomeActivity home) {
        return ((TextView) home.findViewById(R.id.statusText)).getText().toString();
    }

    /**
     * Each round button is clicked three times, each click followed by a gamepad click, yet only
     * one start may be recorded. After the first start the buttons stay inert until home is paused
     * and resumed. Each start carries a request code equal to its ActivityResult ordinal. The two
     * network screens also receive the connection type, WiFi when none is stored.
     */
    @Test
    public void roundButtonsOpenOneScreenPerBurstAndWorkAgainOnReturn() {
        HomeActivity home = openHome();
        Object[][] buttons = {
                {R.id.gamepadButton, GamepadActivity.class, ActivityResult.GAMEPAD_RESULT},
                {R.id.customizeButton, CustomizeActivity.class, ActivityResult.CUSTOMIZE_JOYSTICK},
                {R.id.connectButton, ConnectActivity.class, ActivityResult.CONNECT_TO_SERVER},
                {R.id.settingsButton, SettingsActivity.class, ActivityResult.SETTINGS_RESULT},
                {R.id.remoteButton, RemoteControlActivity.class, ActivityResult.REMOTE_CONTROL_RESULT}};
        for (Object[] button : buttons) {
            for (int tap = 0; tap < 3; tap++) {
                home.findViewById((int) button[0]).performClick();
                home.findViewById(R.id.gamepadButton).performClick();
            }
            IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
            assertEquals(((Class<?>) button[1]).getName(), started.intent.getComponent().getClassName());
            assertEquals(((ActivityResult) button[2]).ordinal(), started.requestCode);
            // A second queued start would mean that a later click in the burst got through.
            assertNull(shadowOf(home).getNextStartedActivityForResult());
            if (button[1] == RemoteControlActivity.class || button[1] == ConnectActivity.class) {
                assertEquals("WiFi", started.intent.getStringExtra(IntentMsg.CONNECTION_TYPE.toString()));
            }
            // Pausing and resuming re-arms the buttons for the next row; the next button's click
            // must then start its screen again.
            controller.pause().resume();
        }
    }

    /**
     * The menu must hold exactly three items, in the order Help, About, Shop. Each selection must
     * report itself handled and start its screen.
     */
    @Test
    public void menuOpensHelpAboutAndTheShop() {
        HomeActivity home = openHome();
        RoboMenu menu = new RoboMenu(home);
        assertTrue(home.onCreateOptionsMenu(menu));
        Class<?>[] screens = {HelpActivity.class, AboutActivity.class, ShopActivity.class};
        assertEquals(screens.length, menu.size());
        for (int i = 0; i < screens.length; i++) {
            assertTrue(home.onOptionsItemSelected(menu.getItem(i)));
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /**
     * Results are fed back as if each started screen returned OK with a server address. A result
     * for the connect request leaves home showing connected, while results for the gamepad and
     * remote requests leave it not connected. For example, step 2, gamepad after connect, turns
     * connected back into not connected.
     */
    @Test
    public void connectionStateFollowsTheScreensThatReturn() {
        HomeActivity home = openHome();
        assertEquals(home.getString(R.string.homeNotConnected), status(home));
        int[] steps = {R.id.connectButton, R.id.gamepadButton, R.id.connectButton, R.id.remoteButton};
        int[] shown = {R.string.homeConnected, R.string.homeNotConnected, R.string.homeConnected, R.string.homeNotConnected};
        for (int i = 0; i < steps.length; i++) {
            home.findViewById(steps[i]).performClick();
            Intent request = shadowOf(home).getNextStartedActivityForResult().intent;
            shadowOf(home).receiveResult(request, Activity.RESULT_OK,
                    new Intent().putExtra(IntentMsg.SERVER_ADDRESS.toString(), "127.0.0.1"));
            // The status is checked after a pause and resume, as when the user comes back to home.
            controller.pause().resume();
            assertEquals(home.getString(shown[i]), status(home));
        }
    }

    /**
     * With auto-connect on, the search at start behaves in three ways. With Wi-Fi off it ends with
     * a toast. With Wi-Fi on but no server, it shows a not-found dialog whose negative button is
     * Help and whose positive button searches again. Once a server runs, that repeated search
     * connects to 127.0.0.1.
     */
    @Test
    @SuppressWarnings("deprecation")
    public void autoConnectEndsOnWifiOffOffersSearchAgainAndHelpThenConnects() throws Exception {
        preferences.connectModel.setAutoConnect(true);
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // The Wi-Fi state belongs to the application's service, so it carries into the home opened
        // below and stays off until it is enabled again.
        wifi.setWifiEnabled(false);
        HomeActivity home = openHome();
        waitForToast(home.getString(R.string.noInternetAccess));
        assertEquals(home.getString(R.string.homeNotConnected), status(home));

        wifi.setWifiEnabled(true);
        home = openHome();
        // Right after start the search is still running, so the status reads searching. The dialog
        // appears only once the search gives up, hence the wait.
        assertEquals(home.getString(R.string.searchingHeading), status(home));
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog notFound = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(home.getString(R.string.serverNotFound), shadowOf(notFound).getMessage());
        assertEquals(home.getString(R.string.help), notFound.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
        assertEquals(home.getString(R.string.homeNotConnected), status(home));

        // The server must be up before the positive button starts the second search.
        network.startServer();
        press(notFound, AlertDialog.BUTTON_POSITIVE);
        assertEquals(home.getString(R.string.searchingHeading), status(home));
        waitForToast(home.getString(R.string.connectedWith) + " 127.0.0.1");
        assertEquals(home.getString(R.string.homeConnected), status(home));

        // Already connected: the search at start ends at once.
        home = openHome();
        assertEquals(home.getString(R.string.homeConnected), status(home));

        // Back from the Connect screen, which took the connection's messages, home hears them again.
        home.findViewById(R.id.connectButton).performClick();
        // The Connect screen is built from home's request intent and left running. Home's resume
        // is what must take the connection's messages back.
        Robolectric.buildActivity(ConnectActivity.class, shadowOf(home).getNextStartedActivityForResult().intent).setup();
        controller.pause().resume();
        network.server.stop();
        waitForToast(home.getString(R.string.lostConnection));
        assertEquals(home.getString(R.string.homeNotConnected), status(home));
    }

    /**
     * Over Bluetooth with the adapter on, home requests permissions with the Bluetooth request
     * code. With no grant given, it shows not connected instead of searching.
     */
    @Test
    public void autoConnectOverBluetoothAsksForThePermissionsBeforeItSearches() {
        preferences.connectModel.setAutoConnect(true);
        preferences.connectModel.setConnectionType(ConnectionType.BLUETOOTH);
        BluetoothManager bluetooth = (BluetoothManager) RuntimeEnvironment.getApplication().getSystemService(Context.BLUETOOTH_SERVICE);
        shadowOf(bluetooth.getAdapter()).setEnabled(true);
        HomeActivity home = openHome();
        assertEquals(PermissionRequest.BLUETOOTH_PERMISSIONS_REQUEST.ordinal(), shadowOf(home).getLastRequestedPermission().requestCode);
        assertEquals(home.getString(R.string.homeNotConnected), status(home));
    }

    /**
     * When two servers answer, home must hand the choice to ServerInfoActivity instead of
     * connecting, then connect to the server picked there.
     */
    @Test
    public void autoConnectWithSeveralServersConnectsTheChosenOne() throws Exception {
        preferences.connectModel.setAutoConnect(true);
        network.startServer();
        HomeActivity home;
        // A second PC answers from 127.0.0.2.
        try (DatagramSocket second = new DatagramSocket(0, InetAddress.getByName("127.0.0.2"))) {
            home = openHome();
            for (int i = 0; i < 10; i++) {
                Thread.sleep(100);
                second.send(new DatagramPacket(new byte[0], 0, InetAddress.getByName("127.0.0.1"),
                        preferences.connectModel.getConnectionPort()));
            }
            // A lambda needs an effectively final local, and home is assigned inside the try, so
            // it is copied.
            HomeActivity searching = home;
            // The socket stays open until home has started the chooser, and the try closes it
            // after that.
            waitFor(() -> shadowOf(searching).peekNextStartedActivityForResult() != null);
        }
        IntentForResult choice = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(ActivityResult.CHOOSE_SERVER.ordinal(), choice.requestCode);
        // The default of true makes an absent extra fail: the chooser must be told not to offer
        // saving.
        assertFalse(choice.intent.getBooleanExtra(IntentMsg.SHOW_SAVE_DIALOG.toString(), true));
        ServerInfoActivity serverInfo = Robolectric.buildActivity(ServerInfoActivity.class, choice.intent).setup().get();
        ListView found = serverInfo.findViewById(R.id.serverListView);
        assertEquals(2, found.getAdapter().getCount());
        shadowOf(found).performItemClick(((Device) found.getAdapter().getItem(0)).getAddress().equals("127.0.0.1") ? 0 : 1);
        assertTrue(serverInfo.isFinishing());

        // The chooser's result code and intent are passed back to home, as the system would do on
        // return.
        shadowOf(home).receiveResult(choice.intent, shadowOf(serverInfo).getResultCode(), shadowOf(serverInfo).getResultIntent());
        assertEquals(home.getString(R.string.connectingHeading), status(home));
        waitForToast(home.getString(R.string.connectedWith) + " 127.0.0.1");
        assertEquals(home.getString(R.string.homeConnected), status(home));
    }

    /**
     * Removing the stored flag and clearing the singletons makes the next start a first one. Home
     * must open the introduction for result and store the flag as false at once. A later start,
     * again with fresh singletons reading the stored file, must then start nothing.
     */
    @Test
    public void veryFirstStartOpensTheIntroductionAndStoresIt() throws Exception {
        SharedPreferences stored = RuntimeEnvironment.getApplication().getSharedPreferences("PSJOY_SETTINGS", Context.MODE_PRIVATE);
        stored.edit().remove("OPENED_FOR_THE_FIRST_TIME").commit();
        MainActivityTest.freshSingletons();
        HomeActivity home = openHome();
        IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(IntroductionGuideActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(ActivityResult.INTRODUCTION.ordinal(), started.requestCode);
        // getBoolean defaults to true here, so a key that is still absent fails this check.
        assertFalse(stored.getBoolean("OPENED_FOR_THE_FIRST_TIME", true));

        MainActivityTest.freshSingletons();
        assertNull(shadowOf(openHome()).getNextStartedActivityForResult());
    }
}
