/*
 * Tests BluetoothConnection with Robolectric's Bluetooth shadows. setUp turns the adapter on,
 * pairs one device named "PC", and gives the connection a main-looper handler that copies every
 * message into a list. Each test drives the connection and then calls await, which idles the
 * looper and polls that list for a message of a given HandlerMsg kind, removing it when found.
 * Frames the connection writes are read from the shadow socket's output sink, and bytes written to
 * its input feeder are what the far end sends.
 */
package joystick.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bellarex.shockpad.enumeration.ConnectionType;
import com.bellarex.shockpad.enumeration.HandlerMsg;
import com.bellarex.shockpad.enumeration.JoystickType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import model.Device;

/** The Bluetooth shadows stand for the phone's radio; the socket's far ends are the PC. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothConnectionTest {
    /**
     * Address of the one paired device.
     */
    private static final String PC = "00:11:22:33:44:55";

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<Message> messages = new ArrayList<>();
    private BluetoothAdapter adapter;
    private BluetoothConnection connection;

    @Before
    public void setUp() {
        adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        // The adapter is switched on before the connection is obtained; bluetoothOffIsReported
        // switches it off again.
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice pc = adapter.getRemoteDevice(PC);
        shadowOf(pc).setName("PC");
        // The bonded set holds only pc, so it must come first in the search result.
        shadowOf(adapter).setBondedDevices(Collections.singleton(pc));
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Copied with Message.obtain because the looper recycles the original once
                // handleMessage returns.
                messages.add(Message.obtain(msg));
            }
        };
        connection = BluetoothConnection.getInstance(handler, context);
    }

    @After
    public void tearDown() {
        connection.release();
    }

    @Test
    public void searchFindsPairedAndDiscoveredDevices() throws Exception {
        // The search starts before the broadcasts are sent, and the result list must hold the
        // paired device first, then the discovered one, reported with the name "Server".
        connection.startSearch();
        // The radio reports one more device, then the end of the discovery.
        BluetoothDevice other = adapter.getRemoteDevice("66:77:88:99:AA:BB");
        context.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, other));
        context.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));

        @SuppressWarnings("unchecked")
        List<Device> devices = (List<Device>) await(HandlerMsg.SERVER_FOUND).obj;
        assertEquals(2, devices.size());
        assertEquals("PC", devices.get(0).getName());
        assertEquals(PC, devices.get(0).getAddress());
        assertEquals(ConnectionType.BLUETOOTH, devices.get(0).getType());
        assertEquals("Server", devices.get(1).getName());
        assertEquals("66:77:88:99:AA:BB", devices.get(1).getAddress());
    }

    @Test
    public void bluetoothOffIsReported() throws Exception {
        shadowOf(adapter).setEnabled(false);
        connection.startSearch();
        connection.connect(pcDevice());
        // Both the search and the connect must each report BLUETOOTH_NOT_ACTIVATED; each await
        // removes one message, so two are needed.
        await(HandlerMsg.BLUETOOTH_NOT_ACTIVATED);
        await(HandlerMsg.BLUETOOTH_NOT_ACTIVATED);
    }

    @Test
    public void inputArrivesOnTheSocketAsFrames() throws Exception {
        ShadowBluetoothSocket socket = connect();
        connection.sendButtonPress(5);
        connection.sendJoystick(JoystickType.MAIN_JOYSTICK, 200, 60);

        DataInputStream pc = new DataInputStream(socket.getOutputStreamSink());
        byte[] frame = new byte[13];
        pc.readFully(frame);
        // Frames are 13 bytes: a tag byte, then big-endian ints. A button press of 5 gives 'b', 0,
        // 0, 0, 5 and eight zeros; the joystick at 200, 60 gives 'l', then 200 and 60 as ints and
        // four zeros; (byte) 200 is needed because 200 is above the byte range.
        assertArrayEquals(new byte[]{'b', 0, 0, 0, 5, 0, 0, 0, 0, 0, 0, 0, 0}, frame);
        pc.readFully(frame);
        assertArrayEquals(new byte[]{'l', 0, 0, 0, (byte) 200, 0, 0, 0, 60, 0, 0, 0, 0}, frame);
    }

    @Test
    public void stateFromThePcIsReported() throws Exception {
        ShadowBluetoothSocket socket = connect();
        // Four bytes forming the big-endian int 7, reported as REMOTE_PLAY_STATE_CHANGED with 7 as
        // its object.
        socket.getInputStreamFeeder().write(new byte[]{0, 0, 0, 7});
        socket.getInputStreamFeeder().flush();
        assertEquals(7, await(HandlerMsg.REMOTE_PLAY_STATE_CHANGED).obj);
    }

    @Test
    public void closedSocketIsReportedOnce() throws Exception {
        ShadowBluetoothSocket socket = connect();
        // The PC closes one direction, so the next write fails; then the other, so the read ends.
        socket.getOutputStreamSink().close();
        connection.sendButtonPress(5);
        await(HandlerMsg.CONNECTION_LOST);
        socket.getInputStreamFeeder().close();
        // After the read side ends as well, 300 ms plus an idle must add no second
        // CONNECTION_LOST; the first one was already removed by await, so the count must be 0.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, count(HandlerMsg.CONNECTION_LOST));
    }

    @Test
    public void badAddressFailsToConnect() throws Exception {
        // "not a MAC" is no valid Bluetooth address, so the connect must end with
        // FAILED_TO_CONNECT.
        connection.connect(new Device(UUID.randomUUID().toString(), "PC", "not a MAC", ConnectionType.BLUETOOTH));
        await(HandlerMsg.FAILED_TO_CONNECT);
    }

    private Device pcDevice() {
        // Each call gets a new random id, with the paired address.
        return new Device(UUID.randomUUID().toString(), "PC", PC, ConnectionType.BLUETOOTH);
    }

    private ShadowBluetoothSocket connect() throws Exception {
        connection.connect(pcDevice());
        // SUCCESSFUL_CONNECTED carries the connected address as its object.
        assertEquals(PC, await(HandlerMsg.SUCCESSFUL_CONNECTED).obj);
        // The shadow hands out one socket for every RFCOMM request.
        BluetoothSocket socket = adapter.getRemoteDevice(PC).createRfcommSocketToServiceRecord(UUID.randomUUID());
        return shadowOf(socket);
    }

    /** Runs the main looper until a message of that kind arrives, then takes it off the list. */
    private Message await(HandlerMsg kind) throws InterruptedException {
        // Waits up to five seconds, idling the main looper and sleeping 10 ms between rounds.
        long deadline = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Message message : messages) {
                if (message.what == kind.ordinal()) {
                    // Returning straight after the removal keeps the for-each loop from going on
                    // over a changed list.
                    messages.remove(message);
                    return message;
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no " + kind);
    }

    /**
     * Counts without removing, unlike await.
     */
    private int count(HandlerMsg kind) {
        int count = 0;
        for (Message message : messages) {
            if (message.what == kind.ordinal()) {
                count++;
            }
        }
        return count;
    }
}
