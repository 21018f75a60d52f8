/*
 * Drives WifiConnection as the app does, against a PcServer on loopback, and checks what it
 * reports. Each test takes three free ports and saves them, with a loopback broadcast address,
 * into the connection preferences. Only then does it fetch the connection, with a main-looper
 * handler whose callback copies every message into a list. nextMessage idles the looper and polls
 * that list until a deadline, and expect checks the message kind by its HandlerMsg ordinal and
 * returns the message.
 */
package joystick.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bellarex.shockpad.enumeration.ConnectionState;
import com.bellarex.shockpad.enumeration.ConnectionType;
import com.bellarex.shockpad.enumeration.HandlerMsg;
import com.bellarex.shockpad.enumeration.JoystickType;
import com.bellarex.shockpad.preference.ConnectionPreferenceModel;
import com.bellarex.shockpad.preference.PreferenceManager;

import codec.TextEncoder;
import model.Device;
import pcserver.PcServer;
import util.PacketBytes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.List;
import java.util.Set;

/** The Wi-Fi connection's jobs, driven as the app drives them, against the PC program's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WifiConnectionTest {
    /**
     * Loopback device that every connect targets; a successful connect reports this same address
     * string as its payload.
     */
    private static final Device LOCAL_SERVER = new Device("1", "Server", "127.0.0.1", ConnectionType.WiFi);

    private final List<Message> messages = new ArrayList<>();
    private int connectionPort;
    private int controlPort;
    private int broadcastPort;
    private WifiConnection connection;
    private PcServer server;
    private Handler handler;

    @Before
    public void setUp() throws IOException {
        // Free ports of this machine, so that runs side by side do not meet.
        try (ServerSocket a = new ServerSocket(0); ServerSocket b = new ServerSocket(0); ServerSocket c = new ServerSocket(0)) {
            connectionPort = a.getLocalPort();
            controlPort = b.getLocalPort();
            broadcastPort = c.getLocalPort();
        }
        Context context = RuntimeEnvironment.getApplication();
        ConnectionPreferenceModel settings = PreferenceManager.getInstance(context).connectModel;
        // startServer binds PcServer to these same three numbers, so both ends agree on the ports.
        settings.setConnectionPort(connectionPort);
        settings.setControlPort(controlPort);
        settings.setBroadcastPort(broadcastPort);
        // Search broadcasts go to loopback, where only the local PcServer can answer.
        settings.setBroadcastAddress("127.0.0.1");
        PreferenceManager.getInstance(context).saveConnectionPreferences();
        // Message.obtain copies the message because the looper recycles the original after
        // dispatch, which clears its what and obj.
        handler = new Handler(Looper.getMainLooper(), msg -> messages.add(Message.obtain(msg)));
        connection = WifiConnection.getInstance(handler, context);
    }

    @After
    public void tearDown() {
        connection.release();
        if (server != null) {
            server.stop();
        }
    }

    private void startServer() throws IOException {
        server = PcServer.start(connectionPort, controlPort, broadcastPort);
    }

    /** The next message the handler gets within the time, or null. */
    private Message nextMessage(long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        // A do-while, so the looper is idled and the list checked at least once even with a zero
        // timeout.
        do {
            // Robolectric's main looper runs posted messages only when idled, so the handler
            // callback fires here on the test thread.
            shadowOf(Looper.getMainLooper()).idle();
            if (!messages.isEmpty()) {
                return messages.remove(0);
            }
            // The connection posts from its own threads, so the pause gives them time before the
            // next idle.
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        return null;
    }

    private Message expect(HandlerMsg expected, long timeoutMillis) throws InterruptedException {
        Message message = nextMessage(timeoutMillis);
        assertNotNull("no " + expected, message);
        // A what outside HandlerMsg's ordinals throws ArrayIndexOutOfBoundsException instead of
        // failing the assertion.
        assertEquals(expected, HandlerMsg.values()[message.what]);
        return message;
    }

    private void connect() throws Exception {
        startServer();
        connection.connect(LOCAL_SERVER);
        assertEquals("127.0.0.1", expect(HandlerMsg.SUCCESSFUL_CONNECTED, 10000).obj);
    }

    private static void writeText(OutputStream out, String text) throws IOException {
        // The length prefix counts the UTF-8 bytes of the encoded text, not its characters.
        byte[] data = TextEncoder.encode(text).getBytes(StandardCharsets.UTF_8);
        out.write(PacketBytes.fromInt(data.length));
        out.write(data);
    }

    private static String frame(char tag, int a, int b, int c) {
        // Thirteen bytes, big-endian as ByteBuffer writes by default: frame('b', 11, 0, 0) gives
        // 62 0000000b 00000000 00000000 in hex.
        return hex(ByteBuffer.allocate(13).put((byte) tag).putInt(a).putInt(b).putInt(c).array());
    }

    private static String taggedFrame(char tag, byte selector, int v1, int v2) {
        // The selector byte shifts the two ints along by one place, so only 10 of the 13 bytes are
        // written and the last three stay zero.
        return hex(ByteBuffer.allocate(13).put((byte) tag).put(selector).putInt(v1).putInt(v2).array());
    }

    private static String hex(byte[] bytes) {
        return HexFormat.of().formatHex(bytes);
    }

    @Test
    public void searchFindsTheServer() throws Exception {
        startServer();
        connection.startSearch();
        Message found = expect(HandlerMsg.SERVER_FOUND, 20000);
        List<?> devices = (List<?>) found.obj;
        assertEquals(1, devices.size());
        assertEquals("127.0.0.1", ((Device) devices.get(0)).getAddress());
    }

    @Test
    public void searchWithNoAnswerFindsNothing() throws Exception {
        connection.startSearch();
        expect(HandlerMsg.SERVER_NOT_FOUND, 20000);
    }

    @Test
    public void connectCompletesTheHandshake() throws Exception {
        connect();
        assertEquals(ConnectionState.STATE_CONNECTED, connection.getState());
    }

    @Test
    public void secondPhoneIsTurnedAway() throws Exception {
        startServer();
        // This socket plays the first phone by hand and stays open for the whole try block, so the
        // server already holds a phone when the connection tries.
        try (Socket firstPhone = new Socket(InetAddress.getByName("127.0.0.1"), connectionPort)) {
            writeText(firstPhone.getOutputStream(), "APP:SHOCKPAD;VERSION:00001;TIMESTAMP:0;KEY:HANDSHAKE_KEY_PLACEHOLDER");
            DataInputStream in = new DataInputStream(firstPhone.getInputStream());
            // The reply is length-prefixed like writeText's output, and readInt reads the four
            // bytes big-endian.
            byte[] reply = new byte[in.readInt()];
            in.readFully(reply);
            assertTrue(TextEncoder.decode(new String(reply, StandardCharsets.UTF_8)).startsWith("STATUS:S;"));

            connection.connect(LOCAL_SERVER);
            expect(HandlerMsg.OTHER_DEVICE_ALREADY_CONNECTED, 10000);
        }
    }

    @Test
    public void replyWithoutStatusFailsTheHandshake() throws Exception {
        // A bare socket on the connection port that accepts the phone and answers with text that
        // carries no STATUS field.
        try (ServerSocket notTheServer = new ServerSocket(connectionPort, 1, InetAddress.getByName("127.0.0.1"))) {
            connection.connect(LOCAL_SERVER);
            try (Socket phone = notTheServer.accept()) {
                writeText(phone.getOutputStream(), "HELLO");
                expect(HandlerMsg.HANDSHAKE_FAILED, 10000);
            }
        }
    }

    @Test
    public void releaseWhileConnectingLeavesNothingConnected() throws Exception {
        startServer();
        connection.connect(LOCAL_SERVER);
        connection.release();
        // Gives the abandoned attempt time to end before the fresh connection tries.
        Thread.sleep(2000);
        // The server holds one phone only: the released attempt must not be holding it.
        connection = WifiConnection.getInstance(handler, RuntimeEnvironment.getApplication());
        connection.connect(LOCAL_SERVER);
        expect(HandlerMsg.SUCCESSFUL_CONNECTED, 10000);
    }

    @Test
    public void connectWithNoServerFails() throws Exception {
        connection.connect(LOCAL_SERVER);
        expect(HandlerMsg.FAILED_TO_CONNECT, 10000);
    }

    @Test
    public void inputReachesTheServerAsFrames() throws Exception {
        connect();
        connection.sendButtonPress(11);
        connection.sendButtonRelease(11);
        connection.sendJoystick(JoystickType.MAIN_JOYSTICK, 200, 100);
        connection.sendPrimaryTouchDown((byte) 1, 640, 430);

        // The four frames are compared by content without relying on their arrival order; they are
        // all distinct, so none collapse in the set.
        Set<String> received = new HashSet<>();
        for (int i = 0; i < 4; i++) {
            byte[] frame = server.nextFrame(10000);
            assertNotNull("frame " + i + " missing", frame);
            received.add(hex(frame));
        }
        // Press is tag b and release is tag f, each with the button in the first int. The main
        // joystick is l with x and y, and the primary touch down is y with selector 1 and the
        // point 640, 430.
        Set<String> expected = new HashSet<>(List.of(frame('b', 11, 0, 0), frame('f', 11, 0, 0),
                frame('l', 200, 100, 0), taggedFrame('y', (byte) 1, 640, 430)));
        assertEquals(expected, received);
    }

    @Test
    public void lostServerIsReportedOnce() throws Exception {
        connect();
        // PINGs are answered: the link holds over two keep-alive rounds.
        assertNull(nextMessage(2500));
        // Stopping the server drops the link, which the connection must report as lost within ten
        // seconds.
        server.stop();
        expect(HandlerMsg.CONNECTION_LOST, 10000);
        // A second silent wait shows the loss is reported once, not once per failed keep-alive.
        assertNull(nextMessage(1500));
    }

    @Test
    public void remotePlayStateArrives() throws Exception {
        connect();
        server.sendState(6);
        // The int 6 boxes to Integer, so the payload must be an Integer 6; a Long 6 would fail
        // equals.
        assertEquals(6, expect(HandlerMsg.REMOTE_PLAY_STATE_CHANGED, 10000).obj);
    }
}
