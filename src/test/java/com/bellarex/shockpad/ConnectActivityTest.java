package com.bellarex.shockpad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bellarex.shockpad.enumeration.ConnectionState;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import codec.TextEncoder;
import joystick.protocol.BluetoothConnection;
import joystick.protocol.WifiConnection;
import model.Device;
import pcserver.PcServer;
import purchase.PurchaseStore;

/** The Connect screen over Wi-Fi, started as the home screen starts it, against servers on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class ConnectActivityTest {

    private PurchaseStore store;
    PcServer server;
    private int connectionPort;
    private int controlPort;

    @Before
    public void setUp() throws Exception {
        MainActivityTest.freshSingletons();
        PreferenceManager preferences = PreferenceManager.getInstance(RuntimeEnvironment.getApplication());
        // Free ports of this machine, so that runs side by side do not meet.
        try (ServerSocket a = new ServerSocket(0); ServerSocket b = new ServerSocket(0); ServerSocket c = new ServerSocket(0)) {
            // All three sockets are open at the same time while their ports are read, so the three
            // ports differ; the try closes them before any server binds those ports.
            connectionPort = a.getLocalPort();
            controlPort = b.getLocalPort();
            preferences.connectModel.setConnectionPort(connectionPort);
            preferences.connectModel.setControlPort(controlPort);
            preferences.connectModel.setBroadcastPort(c.getLocalPort());
        }
        // Broadcasts go to the loopback, so a search only reaches sockets on this machine.
        preferences.connectModel.setBroadcastAddress("127.0.0.1");
        // Saved so that the activity reads these ports and this address when it starts.
        preferences.saveConnectionPreferences();
        store = PurchaseStore.getInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // Released after every test so a connection left open by one test does not carry into the
        // next.
        WifiConnection.getInstance(null, RuntimeEnvironment.getApplication()).release();
        BluetoothConnection.getInstance(null, RuntimeEnvironment.getApplication()).release();
        if (server != null) {
            server.stop();
        }
    }

    void startServer() throws IOException {
        PreferenceManager preferences = PreferenceManager.getInstance(RuntimeEnvironment.getApplication());
        // Binds the same three ports the preferences hold, which the activity reads.
        server = PcServer.start(connectionPort, controlPort, preferences.connectModel.getBroadcastPort());
    }

    @Test
    public void listsTheSavedServersOfItsType() {
        // Two Wi-Fi devices and one Bluetooth device, so the count of 2 below shows the list is
        // filtered by connection type.
        store.saveDevice(new Device("1", "Desk PC", "127.0.0.1", ConnectionType.WiFi));
        store.saveDevice(new Device("2", "Laptop", "laptop.local", ConnectionType.WiFi));
        store.saveDevice(new Device("3", "Paired PC", "00:11:22:33:44:55", ConnectionType.BLUETOOTH));
        ConnectActivity activity = start();

        ListView list = activity.findViewById(R.id.serverListView);
        assertEquals(2, list.getAdapter().getCount());
        // Row 1 is the second Wi-Fi device saved, so the list keeps the order of saving.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Laptop", text(row, R.id.serverName));
        assertEquals("laptop.local", text(row, R.id.serverAddress));
        assertEquals(View.GONE, activity.findViewById(R.id.imageNoServers).getVisibility());
    }

    @Test
    public void searchShowsNotFoundThenSavesTheChosenServer() throws Exception {
        ConnectActivity activity = start();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imageNoServers).getVisibility());

        activity.findViewById(R.id.imageNoServers).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.searchingHeading).getVisibility());
        // Back during a search must not close the screen; it shows a message asking the user to
        // wait instead.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.waitWhileSearching), latestMessage());

        // The not-found dialog only appears once the search has heard nothing for its full time,
        // so this wait can take seconds.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog notFound = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.serverNotFound), shadowOf(notFound).getMessage());
        assertEquals(activity.getString(R.string.help), notFound.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
        assertEquals(View.GONE, activity.findViewById(R.id.searchingHeading).getVisibility());

        // Two PCs answer this time: the stand-in, and a second host that replies from 127.0.0.2.
        startServer();
        try (DatagramSocket second = new DatagramSocket(0, InetAddress.getByName("127.0.0.2"))) {
            press(notFound, AlertDialog.BUTTON_POSITIVE);
            for (int i = 0; i < 10; i++) {
                Thread.sleep(100);
                second.send(new DatagramPacket(new byte[0], 0, InetAddress.getByName("127.0.0.1"), connectionPort));
            }
            waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        }
        ActivityController<ServerInfoActivity> screen = Robolectric.buildActivity(ServerInfoActivity.class,
                shadowOf(activity).peekNextStartedActivityForResult().intent).setup();
        ServerInfoActivity serverInfo = screen.get();
        ListView found = serverInfo.findViewById(R.id.serverListView);
        assertEquals(View.VISIBLE, serverInfo.findViewById(R.id.foundLayout).getVisibility());
        assertEquals(2, found.getAdapter().getCount());
        // The order of the found list is not fixed, so the row to click is picked by its address.
        int chosen = ((Device) found.getAdapter().getItem(0)).getAddress().equals("127.0.0.2") ? 0 : 1;
        shadowOf(found).performItemClick(chosen);
        ((EditText) serverInfo.findViewById(R.id.editTextServerName)).setText("Second PC");
        // The user leaves the app for a moment: the choice and the edit are still there on return.
        screen.pause().stop().restart().start().resume();
        assertEquals("127.0.0.2", ((EditText) serverInfo.findViewById(R.id.editTextAddress)).getText().toString());
        serverInfo.findViewById(R.id.btnSave).performClick();

        returnResult(activity, serverInfo);
        assertSaved(activity, "Second PC", "127.0.0.2");
    }

    @Test
    public void addByHandRefusesAnInvalidAddressAndSavesAValidOne() {
        ConnectActivity activity = start();
        activity.findViewById(R.id.fabMain).performClick();
        activity.findViewById(R.id.fabManually).performClick();
        ServerInfoActivity serverInfo = Robolectric.buildActivity(ServerInfoActivity.class,
                shadowOf(activity).peekNextStartedActivityForResult().intent).setup().get();
        assertEquals(View.VISIBLE, serverInfo.findViewById(R.id.editLayout).getVisibility());
        assertEquals(View.GONE, serverInfo.findViewById(R.id.foundLayout).getVisibility());

        EditText address = serverInfo.findViewById(R.id.editTextAddress);
        ((EditText) serverInfo.findViewById(R.id.editTextServerName)).setText("Office");
        // 300.1.2 has only three parts and a part above 255, so it is refused as an address.
        address.setText("300.1.2");
        serverInfo.findViewById(R.id.btnSave).performClick();
        TextView message = serverInfo.getWindow().getDecorView().findViewById(R.id.snackbar_text);
        assertEquals(serverInfo.getString(R.string.enterValidAddress), message.getText().toString());
        // The message bar's background must be the red colour, the error style.
        assertEquals(serverInfo.getColor(R.color.colorRed),
                ((ColorDrawable) ((View) message.getParent()).getBackground()).getColor());
        assertFalse(serverInfo.isFinishing());
        assertTrue(store.getDevices(ConnectionType.WiFi).isEmpty());

        // A host name is taken as it stands, without being resolved.
        address.setText("office-pc.local");
        serverInfo.findViewById(R.id.btnSave).performClick();
        returnResult(activity, serverInfo);
        assertSaved(activity, "Office", "office-pc.local");
    }

    @Test
    public void connectsToATappedServerAndOffersToDisconnectLater() throws IOException {
        startServer();
        store.saveDevice(new Device("1", "Desk PC", "127.0.0.1", ConnectionType.WiFi));
        ConnectActivity activity = start();
        tapServer(activity);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.connectingHeading).getVisibility());
        // Back while connecting does not close the screen; it shows the waiting message instead.
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.waitWhileConnecting), latestMessage());
        // The screen closes itself once the connection is made, returning OK and the address it
        // connected to.
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("127.0.0.1", shadowOf(activity).getResultIntent().getStringExtra(IntentMsg.SERVER_ADDRESS.toString()));

        ConnectActivity again = start();
        // A second screen starts a search while the first connection is still up, which asks first
        // whether to disconnect.
        again.findViewById(R.id.fabSearch).performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(again.getString(R.string.alreadyConnected), shadowOf(dialog).getMessage());
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> again.getString(R.string.successfullyDisconnected).equals(ShadowToast.getTextOfLatestToast()));
        // The positive button leaves the shared Wi-Fi connection in STATE_NONE.
        assertEquals(ConnectionState.STATE_NONE, WifiConnection.getInstance(null, again).getState());
    }

    @Test
    public void connectFailuresAndTheUpgradeReplyAreShown() throws Exception {
        store.saveDevice(new Device("1", "Desk PC", "127.0.0.1", ConnectionType.WiFi));
        ConnectActivity activity = start();
        // Nothing listens on the ports yet, so the attempt fails and the connecting heading is
        // hidden again.
        tapServer(activity);
        waitForToast(activity.getString(R.string.couldNotConnect));
        assertEquals(View.GONE, activity.findViewById(R.id.connectingHeading).getVisibility());

        String[][] replies = {{"STATUS:A", activity.getString(R.string.otherDeviceAlreadyConnected)},
                {"HELLO;token", activity.getString(R.string.handshakeFailed)}};
        for (String[] reply : replies) {
            // Each PcReply binds both ports and is closed before the next is made, so the ports
            // are free again for the next reply.
            try (PcReply pc = new PcReply(reply[0], connectionPort, controlPort)) {
                tapServer(activity);
                waitForToast(reply[1]);
            }
        }

        // STATUS:U also gets a confirmation on the control port, and the screen answers with an
        // upgrade dialog that cannot be dismissed.
        try (PcReply pc = new PcReply("STATUS:U;token", connectionPort, controlPort)) {
            tapServer(activity);
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog upgrade = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            assertFalse(shadowOf(upgrade).isCancelable());
            press(upgrade, AlertDialog.BUTTON_POSITIVE);
            assertTrue(activity.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        }
    }

    @Test
    public void longPressDeletesTheServerAfterAsking() {
        store.saveDevice(new Device("1", "Desk PC", "127.0.0.1", ConnectionType.WiFi));
        ConnectActivity activity = start();
        ListView list = activity.findViewById(R.id.serverListView);
        // Calls the long-click listener directly on the first row.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The message names the server to be deleted.
        assertEquals(activity.getString(R.string.deleteServer, "Desk PC"), shadowOf(dialog).getMessage());
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        // After confirming, the list is empty, the no-servers image shows and the store holds no
        // Wi-Fi device.
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imageNoServers).getVisibility());
        assertTrue(store.getDevices(ConnectionType.WiFi).isEmpty());
    }

    @Test
    public void bluetoothServerIsAddedByMacAndConnected() {
        BluetoothAdapter adapter = ((BluetoothManager) RuntimeEnvironment.getApplication().getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        ConnectActivity activity = start(ConnectionType.BLUETOOTH);
        activity.findViewById(R.id.fabManually).performClick();
        ServerInfoActivity serverInfo = Robolectric.buildActivity(ServerInfoActivity.class,
                shadowOf(activity).peekNextStartedActivityForResult().intent).setup().get();
        ((EditText) serverInfo.findViewById(R.id.editTextServerName)).setText("Desk PC");
        ((EditText) serverInfo.findViewById(R.id.editTextAddress)).setText("aa-bb-cc-dd-ee-ff");
        serverInfo.findViewById(R.id.btnSave).performClick();
        returnResult(activity, serverInfo);
        assertEquals("AA:BB:CC:DD:EE:FF", store.getDevices(ConnectionType.BLUETOOTH).get(0).getAddress());
        assertEquals("AA:BB:CC:DD:EE:FF", ((Device) ((ListView) activity.findViewById(R.id.serverListView)).getAdapter().getItem(0)).getAddress());

        // Bluetooth is on, but the location permission is asked for before anything connects.
        tapServer(activity);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(PermissionRequest.BLUETOOTH_PERMISSIONS_REQUEST.ordinal(), request.requestCode);
        assertFalse(activity.isFinishing());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        tapServer(activity);
        // Once the permissions are granted, a second tap connects and the screen closes with the
        // address.
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("AA:BB:CC:DD:EE:FF", shadowOf(activity).getResultIntent().getStringExtra(IntentMsg.SERVER_ADDRESS.toString()));
    }

    @Test
    public void bluetoothOffAsksForThePermissionsThenToTurnItOn() {
        // The adapter is left off in this test.
        store.saveDevice(new Device("1", "Desk PC", "00:11:22:33:44:55", ConnectionType.BLUETOOTH));
        ConnectActivity activity = start(ConnectionType.BLUETOOTH);
        tapServer(activity);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(PermissionRequest.BLUETOOTH_PERMISSIONS_REQUEST.ordinal(), request.requestCode);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // With the permissions granted, the tap asks the system to turn Bluetooth on.
        tapServer(activity);
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(activity).getNextStartedActivity().getAction());
    }

    private static ConnectActivity start() {
        return start(ConnectionType.WiFi);
    }

    private static ConnectActivity start(ConnectionType type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConnectActivity.class);
        // The screen reads its connection type from this extra, as the enum's string.
        intent.putExtra(IntentMsg.CONNECTION_TYPE.toString(), type.toString());
        ConnectActivity activity = Robolectric.buildActivity(ConnectActivity.class, intent).setup().get();
        // Runs work the activity posted while starting, so the list and views are settled before
        // the test looks.
        idle();
        return activity;
    }

    private static void tapServer(ConnectActivity activity) {
        // Clicks the first row, the only saved server in the tests that use this.
        shadowOf((ListView) activity.findViewById(R.id.serverListView)).performItemClick(0);
    }

    private static void returnResult(ConnectActivity activity, ServerInfoActivity serverInfo) {
        // The Save click must have finished the info screen before its result is read.
        assertTrue(serverInfo.isFinishing());
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Hands the info screen's result code and intent to the Connect screen as the answer to
        // the request it recorded, as the system would on return.
        shadowOf(activity).receiveResult(request, shadowOf(serverInfo).getResultCode(), shadowOf(serverInfo).getResultIntent());
        idle();
    }

    private void assertSaved(ConnectActivity activity, String name, String address) {
        // Exactly one Wi-Fi device may be saved, with the given name and address, and the list
        // shows it first.
        List<Device> saved = store.getDevices(ConnectionType.WiFi);
        assertEquals(1, saved.size());
        assertEquals(name, saved.get(0).getName());
        assertEquals(address, saved.get(0).getAddress());
        ListView list = activity.findViewById(R.id.serverListView);
        assertEquals(address, ((Device) list.getAdapter().getItem(0)).getAddress());
        assertEquals(View.GONE, activity.findViewById(R.id.imageNoServers).getVisibility());
        assertEquals(activity.getString(R.string.serverSavedSuccessfully), ShadowToast.getTextOfLatestToast());
    }

    static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idles after the click so work posted by the dialog's handler runs before the test
        // checks.
        idle();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The text of the latest coloured message (AppUtils.showMessage). */
    static String latestMessage() {
        // The message is a toast whose custom view is a TextView, so its text is read from that
        // view.
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; a search takes 10 s of silence to end. */
    static void waitFor(BooleanSupplier condition) {
        // Wall-clock time, not looper time: network threads run in real time, and 20 s leaves room
        // for a 10 s search.
        long deadline = System.currentTimeMillis() + 20000;
        while (true) {
            // Runs the main looper before each check, so results posted by background threads are
            // delivered.
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Fails with timed out once the deadline passes without the condition holding.
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            try {
                // Sleeps so background threads can make progress between checks.
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * A PC program that answers the phone's handshake on the connection port with the given reply
     * and, after STATUS:U, confirms on the control port; its links stay open until it is closed.
     */
    private static class PcReply implements AutoCloseable {
        private final ServerSocket connection;
        private final ServerSocket control;
        /**
         * Copy-on-write, because the answering thread adds links while close iterates them on the
         * test thread.
         */
        private final List<Socket> links = new CopyOnWriteArrayList<>();
        private final Thread thread = new Thread(this::answer);
        private final String reply;

        PcReply(String reply, int connectionPort, int controlPort) throws IOException {
            this.reply = reply;
            connection = new ServerSocket(connectionPort, 1, InetAddress.getByName("127.0.0.1"));
            control = new ServerSocket(controlPort, 1, InetAddress.getByName("127.0.0.1"));
            // The thread starts only after both ports are bound, so a tap right after construction
            // finds them listening.
            thread.start();
        }

        private void answer() {
            try {
                links.add(connection.accept());
                // Reads the phone's handshake, an int length followed by that many bytes, and
                // discards it.
                DataInputStream in = new DataInputStream(links.get(0).getInputStream());
                in.readFully(new byte[in.readInt()]);
                send(links.get(0), reply);
                // Only a reply starting with STATUS:U waits for a second link on the control port
                // and answers it with STATUS:S.
                if (reply.startsWith("STATUS:U")) {
                    links.add(control.accept());
                    send(links.get(1), "STATUS:S");
                }
            } catch (IOException ignored) {
            }
        }

        private static void send(Socket socket, String text) throws IOException {
            // The text is encoded with TextEncoder, then sent as UTF-8 bytes after an int length,
            // the same framing the handshake is read with.
            byte[] data = TextEncoder.encode(text).getBytes(StandardCharsets.UTF_8);
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            out.writeInt(data.length);
            out.write(data);
        }

        @Override
        public void close() throws Exception {
            // Closing the server sockets first unblocks any accept still waiting, so the join
            // below can finish.
            connection.close();
            control.close();
            // Waits at most 5 s for the thread, then closes the links it accepted.
            thread.join(5000);
            for (Socket link : links) {
                link.close();
            }
        }
    }
}
