package joystick.protocol;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.bellarex.shockpad.enumeration.ConnectionState;
import com.bellarex.shockpad.enumeration.ConnectionType;
import com.bellarex.shockpad.enumeration.HandlerMsg;
import com.bellarex.shockpad.enumeration.JoystickType;
import com.bellarex.shockpad.preference.PreferenceManager;

import codec.TextEncoder;
import model.Device;
import util.AppUtils;
import util.PacketBytes;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.SocketChannel;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

/**
 * WiFi connection.
 * Handles UDP server discovery and the TCP connection/control channels.
 */
public class WifiConnection extends JoystickPacketBuilder implements ConnectionApi {

    @SuppressLint("StaticFieldLeak")
    private static WifiConnection instance; // Singleton; only the application context is stored
    private ConnectingThread connectingThread;
    private ConnectedThread connectedThread;
    private Handler handler;
    private final int protocolVersion; // Sent in the discovery broadcast
    private Context context;
    private final int maxPacketSize; // Receive buffer size used for discovery
    private String serverAddress;
    private ConnectionState state;

    /* Private constructor prevents outside instantiation */
    private WifiConnection() {
        // Sent as decimal text in every discovery broadcast.
        protocolVersion = 90;
        maxPacketSize = 65000;
        serverAddress = "";
        state = ConnectionState.STATE_NONE;
    }

    /**
     * Singleton factory.
     * Stores handler and application context.
     */
    public static WifiConnection getInstance(Handler handler, Context context) {
        if (instance == null) {
            instance = new WifiConnection();
        }
        // Each call replaces the handler and context even when the instance already exists. Only
        // the application context is kept, so no Activity is held by the static field.
        instance.handler = handler;
        instance.context = context.getApplicationContext();
        return instance;
    }

    /**
     * Sets handler used for state/error callbacks.
     */
    @Override
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Returns current connection state.
     */
    @Override
    public ConnectionState getState() {
        return state;
    }

    /**
     * Releases references (important for GC and leaks).
     */
    @Override
    public void release() {
        // A connection still being set up is stopped too, so nothing is left open on this instance.
        if (state == ConnectionState.STATE_CONNECTED || state == ConnectionState.STATE_CONNECTING) {
            disconnect();
        }
        handler = null;
        // The next getInstance call creates a fresh instance with state STATE_NONE.
        instance = null;
    }

    /* ======================
     * Public input sending
     * ====================== */
    @Override
    public void sendSecondaryTouchUp(byte id, int x, int y) {
        sendTcpData(buildTaggedFrameS(id,x,y));
    }

    @Override
    public void sendPrimaryTouchMove(byte id, int x, int y) {
        sendUdpData(buildTaggedFrameX(id,x,y));
    }

    @Override
    public void sendPrimaryTouchUp(byte id, int x, int y) {
        sendTcpData(buildTaggedFrameW(id,x,y));
    }

    @Override
    public void sendSecondaryTouchMove(byte id, int x, int y) {
        sendUdpData(buildTaggedFrameV(id,x,y));
    }

    @Override
    public void sendButtonRelease(int code) {
        sendTcpData(buildIndexedFrameF(code));
    }

    @Override
    public void sendAction(int action) {
        sendTcpData(buildIndexedFrameC(action));
    }

    @Override
    public void sendSecondaryTouchDown(byte id, int x, int y) {
        sendTcpData(buildTaggedFrameQ(id,x,y));
    }

    @Override
    public void sendPrimaryTouchDown(byte id, int x, int y) {
        sendTcpData(buildTaggedFrameY(id,x,y));
    }

    @Override
    public void sendJoystick(JoystickType type, int x, int y) {
        sendUdpData(buildJoystickFrame(type,x,y));
    }

    @Override
    public void sendJoystickReset(JoystickType type) {
        sendUdpData(buildJoystickResetFrame(type));
    }

    @Override
    public void sendButtonPress(int code) {
        sendTcpData(buildIndexedFrameB(code));
    }

    @Override
    public void sendDirectionRelease() {
        sendTcpData(buildBaseFrameO());
    }

    @Override
    public void sendDirectionPress(int direction) {
        sendTcpData(buildIndexedFrameP(direction));
    }

    @Override
    public void requestRemotePlayState() {
        sendTcpData(buildBaseFrameA());
    }

    @Override
    public void sendTap() {
        sendTcpData(buildZeroFrame());
    }

    /* ======================
     * Connection lifecycle
     * ====================== */
    /**
     * Stops any running threads and resets state.
     */
    @Override
    public void disconnect() {
        // The state is reset before the threads are stopped, so callbacks triggered during
        // shutdown already see STATE_NONE.
        state = ConnectionState.STATE_NONE;
        stopConnectingThread();
        stopConnectedThread();
    }

    /**
     * Starts discovery (broadcast + server listen).
     */
    @Override
    public void startSearch() {
        HandlerMsg errorMsg;
        if (!isWifiEnabled()) {
            errorMsg = HandlerMsg.WIFI_NOT_ACTIVATED;
        } else if (state == ConnectionState.STATE_CONNECTED) {
            errorMsg = HandlerMsg.ALREADY_CONNECTED;
        } else {
            try {
                // The state is set before the listener starts; the listener starts the broadcast
                // thread once its socket is bound, so that replies arriving quickly are not missed.
                state = ConnectionState.STATE_DISCOVERING;
                startServerListening(getConnectionPort());
                return;
            } catch (NullPointerException e) {
                errorMsg = HandlerMsg.SEARCHING_ERROR;
            }
        }
        sendMessage(errorMsg.ordinal());
    }

    /**
     * Initiates connection to server.
     */
    @Override
    public void connect(Device device) {
        if (isWifiEnabled()) {
            if (state == ConnectionState.STATE_CONNECTED) {
                sendMessage(HandlerMsg.ALREADY_CONNECTED.ordinal());
            } else {
                // A pending attempt is closed first so its channels are not left open when the new
                // ConnectingThread replaces it. The state becomes CONNECTING only after the new
                // thread has started.
                if (state == ConnectionState.STATE_CONNECTING) {
                    stopConnectingThread();
                }
                stopConnectedThread();
                connectingThread = new ConnectingThread(device, getConnectionPort(), getControlPort(), getVersionCode());
                connectingThread.start();
                state = ConnectionState.STATE_CONNECTING;
            }
        } else {
            sendMessage(HandlerMsg.WIFI_NOT_ACTIVATED.ordinal());
        }
    }

    /* ======================
     * Thread management
     * ====================== */
    /** Starts connected thread after successful handshake. */
    private synchronized void startConnectedThread(SocketChannel cmdChannel, SocketChannel mainChannel, int udpPort, Device device, boolean proVersion) {
        // Both old threads are stopped before the new one starts, so only one ConnectedThread ever
        // owns sockets.
        stopConnectingThread();
        stopConnectedThread();
        connectedThread = new ConnectedThread(cmdChannel, mainChannel, udpPort);
        connectedThread.start();
        // The upgrade flag only chooses which success message is sent; the connection itself is
        // the same.
        if (proVersion) {
            onConnectedWithUpgrade(device.getAddress());
        } else {
            onConnected(device.getAddress());
        }
    }

    /** Stops connected thread and releases sockets. */
    private void stopConnectedThread() {
        if (connectedThread != null) {
            connectedThread.close();
            connectedThread = null;
        }
    }

    /** Stops connecting thread before successful connection (can already be stopped). */
    private void stopConnectingThread() {
        if (connectingThread != null) {
            connectingThread.closeChannels();
            connectingThread = null;
        }
    }

    /**
     * Sends a datagram to the broadcast address setting (the limited broadcast address by default)
     * and to each interface's broadcast address.
     * If APs do not allow broadcast, this never finds a server.
     */
    private void sendBroadcastSearch() {
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setBroadcast(true);
            // The payload is the protocol version as decimal text in the platform default charset:
            // 90 is sent as the two characters "90".
            byte[] data = Integer.toString(protocolVersion).getBytes();
            // Broadcast address setting
            try {
                // A failed send to one target is ignored so the remaining broadcast addresses are
                // still tried.
                socket.send(new DatagramPacket(data, data.length, InetAddress.getByName(getBroadcastAddress()), getBroadcastPort()));
            } catch (IOException ignored) {
            }
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces.hasMoreElements()) {
                NetworkInterface networkInterface = interfaces.nextElement();
                if (networkInterface.isLoopback() || !networkInterface.isUp()) {
                    continue;
                }
                for (InterfaceAddress interfaceAddress : networkInterface.getInterfaceAddresses()) {
                    // Addresses without a broadcast address, such as IPv6 ones, return null and
                    // are skipped.
                    InetAddress broadcast = interfaceAddress.getBroadcast();
                    if (broadcast == null) {
                        continue;
                    }
                    try {
                        socket.send(new DatagramPacket(data, data.length, broadcast, getBroadcastPort()));
                    } catch (IOException ignored) {
                    }
                }
            }
        } catch (SocketException e) {
            sendMessage(HandlerMsg.SEARCHING_ERROR.ordinal());
            state = ConnectionState.STATE_NONE;
        }
    }

    /**
     * Listens on UDP for DGRAM packets to determine server IPs.
     * If the AP does not allow broadcasts, this will never receive anything!
     */
    private void listenForServers(int listenPort) {
        // Datagrams longer than 65000 bytes are truncated to the buffer; only the sender address
        // is used here.
        byte[] buffer = new byte[maxPacketSize];
        DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
        List<Device> allDevices = new ArrayList<>();
        boolean found = false;
        HandlerMsg errorMsg;
        try (DatagramSocket socket = new DatagramSocket(listenPort)) {
            socket.setReuseAddress(true);
            // The timeout applies to each receive separately, so discovery ends only after 10 s
            // without any datagram, not 10 s after it started.
            socket.setSoTimeout(10000);
            new Thread(this::sendBroadcastSearch).start();
            while (true) {
                socket.receive(packet);
                String address = packet.getAddress().toString().subSequence(1, packet.getAddress().toString().length()).toString();
                // Replies are deduplicated by address. Each new server gets a random UUID as its
                // id.
                if (isNewDevice(allDevices, address)) {
                    allDevices.add(new Device(UUID.randomUUID().toString(), "Server", address, ConnectionType.WiFi));
                    found = true;
                }
            }
        } catch (InterruptedIOException e) { // Timeout reached
            if (found) {
                sendMessageWithObject(HandlerMsg.SERVER_FOUND.ordinal(), allDevices);
                state = ConnectionState.STATE_NONE;
                return;
            } else {
                errorMsg = HandlerMsg.SERVER_NOT_FOUND;
            }
        } catch (IOException e) {
            errorMsg = HandlerMsg.SEARCHING_ERROR;
        }
        sendMessage(errorMsg.ordinal());
        state = ConnectionState.STATE_NONE;
    }

    /**
     * Checks (based on address) whether a device is unknown.
     */
    private boolean isNewDevice(List<Device> list, String address) {
        for (Device device : list) {
            if (device.getAddress().equals(address)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Generic helper for sending connection success.
     */
    private void onConnected(String serverAddress) {
        state = ConnectionState.STATE_CONNECTED;
        this.serverAddress = serverAddress;
        sendMessageWithObject(HandlerMsg.SUCCESSFUL_CONNECTED.ordinal(), serverAddress);
    }

    /**
     * Behaves just like onConnected(String serverAddress) but additionally reports
     * that an upgrade is indicated by the server.
     */
    private void onConnectedWithUpgrade(String serverAddress) {
        state = ConnectionState.STATE_CONNECTED;
        this.serverAddress = serverAddress;
        sendMessageWithObject(HandlerMsg.SUCCESSFUL_CONNECTED_BUT_UPGRADE.ordinal(),serverAddress);
    }

    /**
     * Generic helper for connection errors indicating that the server is already connected to another device.
     */
    private void onOtherDeviceConnected() {
        state = ConnectionState.STATE_NONE;
        sendMessage(HandlerMsg.OTHER_DEVICE_ALREADY_CONNECTED.ordinal());
    }

    /**
     * Generic helper for connection errors indicating that the handshake failed.
     */
    private void onHandshakeFailed() {
        state = ConnectionState.STATE_NONE;
        sendMessage(HandlerMsg.HANDSHAKE_FAILED.ordinal());
    }

    private void onConnectFailed() {
        state = ConnectionState.STATE_NONE;
        serverAddress = "";
        sendMessage(HandlerMsg.FAILED_TO_CONNECT.ordinal());
    }

    /**
     * Generic helper for connection losses.
     */
    private void onConnectionLost() {
        state = ConnectionState.STATE_NONE;
        serverAddress = "";
        sendMessage(HandlerMsg.CONNECTION_LOST.ordinal());
    }

    /* ======================
     * Internal packet sending
     * ====================== */
    /**
     * Queues bytes for TCP write via connectedThread.
     */
    private void sendTcpData(byte[] data) {
        // When no connected thread exists, a send is reported as a lost connection instead of
        // being queued.
        try {
            connectedThread.queueTcpWrite(data);
        } catch (NullPointerException e) {
            onConnectionLost();
        }
    }

    /**
     * Queues a UDP datagram to the known server via connectedThread.
     */
    private void sendUdpData(byte[] udpPackage) {
        try {
            connectedThread.queueUdpSend(udpPackage);
        } catch (NullPointerException e) {
            onConnectionLost();
        }
    }

    /* ======================
     * Helpers
     * ====================== */

    /** Returns APP version code. */
    private int getVersionCode() {
        // Used when the package lookup fails.
        int versionCode = 19; // default value
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e1) {
            // Do nothing, we leave the default value in this case
        }
        return versionCode;
    }

    /**
     * Sends a message to the handler.
     */
    private void sendMessage(int messageType) {
        try {
            if (handler != null) {
                // With no handler set, the message is dropped.
                handler.obtainMessage(messageType).sendToTarget();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Sends a message with attachment.
     */
    private void sendMessageWithObject(int messageType, Object object) {
        try {
            if (handler != null) {
                handler.obtainMessage(messageType, object).sendToTarget();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Checks if WiFi is enabled.
     */
    private boolean isWifiEnabled(){
        return AppUtils.isWifiEnabled(context);
    }

    private void onRemotePlayStateChanged(int state) {
        sendMessageWithObject(HandlerMsg.REMOTE_PLAY_STATE_CHANGED.ordinal(), state);
    }

    /**
     * Gets the appropriate broadcast port from the preferences.
     */
    private int getBroadcastPort() {
        return PreferenceManager.getInstance(context).connectModel.getBroadcastPort();
    }

    /**
     * Gets the search's broadcast address from the preferences.
     */
    private String getBroadcastAddress() {
        return PreferenceManager.getInstance(context).connectModel.getBroadcastAddress();
    }

    /**
     * Gets the appropriate connection port from the preferences.
     */
    private int getConnectionPort() {
        return PreferenceManager.getInstance(context).connectModel.getConnectionPort();
    }

    /**
     * Gets the appropriate control port from the preferences.
     */
    private int getControlPort() {
        return PreferenceManager.getInstance(context).connectModel.getControlPort();
    }

    /**
     * Starts a background thread that collects UDP broadcast replies.
     */
    private void startServerListening(final int listenPort) {
        new Thread(() -> listenForServers(listenPort)).start();
    }

    /**
     * Background thread that establishes the connection.
     * Sends the encoded handshake on the connection channel; a positive response carries a value
     * that is sent back, encoded, on the control channel once the server confirmed it.
     */
    private class ConnectingThread extends Thread {
        private final int connectionPort;  // Gets initiated in the class constructor
        private final int controlPort; // Gets initiated in the class constructor
        private final int version;  // Gets initiated in the class constructor
        private volatile int retryCount;  // Value of times the handshake attempt has been retried already
        private final Device device; // Gets initiated in the thread constructor
        private SocketChannel controlChannel;
        private SocketChannel mainChannel;

        private ConnectingThread(Device device, int connectionPort, int controlPort, int version) {
            // Daemon threads do not keep the process alive on their own.
            this.setDaemon(true);
            this.setName("WiFiConnectingThread");
            this.device = device;
            this.connectionPort = connectionPort;
            this.controlPort = controlPort;
            this.version = version;
            this.retryCount = 0;
        }

        /**
         * Builds the handshake message in the format
         * "APP:SHOCKPAD;VERSION:%five-digit version%;TIMESTAMP:%epoch seconds%;KEY:%key%".
         *
         * @return String to send to the server for version verification.
         */
        private String buildHandshakeMessage() {
            StringBuilder leadingZeros = new StringBuilder();
            // Pads the version to five digits: 19 becomes "00019". For six or more digits the
            // count is zero or negative and no zeros are added, so 123456 stays "123456".
            int missingDigits = 5 - String.valueOf(version).length();
            for (int i = 0; i < missingDigits; i++) {
                leadingZeros.append("0");
            }
            // Whole epoch seconds, with the millisecond remainder dropped: 12345678 ms gives
            // "12345".
            String timeStamp = Long.toString(System.currentTimeMillis()/1000L);
            String handShake = "APP:SHOCKPAD;";
            handShake += "VERSION:" + leadingZeros.append(Integer.toString(version)) + ";";
            handShake += "TIMESTAMP:" + timeStamp + ";";
            handShake += "KEY:" + "HANDSHAKE_KEY_PLACEHOLDER";
            return handShake;
        }

        /**
         * Attempts to open the TCP connections and performs the handshake.
         * After a successful handshake the channels are handed over to the connected thread.
         */
        @Override
        public void run() {
            AppUtils.sleep(500);
            boolean proVersion = false;

            //region Setup
            try {
                final InetAddress serverInetAddress = InetAddress.getByName(device.getAddress());
                controlChannel = SocketChannel.open();
                controlChannel.configureBlocking(true);
                controlChannel.socket().setTcpNoDelay(true);
                controlChannel.socket().setReuseAddress(true);
                controlChannel.socket().setSoTimeout(3000);
                controlChannel.socket().connect(new InetSocketAddress(serverInetAddress, connectionPort), 10000);
                ReadableByteChannel readableControl = Channels.newChannel(controlChannel.socket().getInputStream());

                mainChannel = SocketChannel.open();
                mainChannel.configureBlocking(true);
                mainChannel.socket().setTcpNoDelay(true);
                mainChannel.socket().setReuseAddress(true);
                mainChannel.socket().setSoTimeout(3000);

                boolean handshakePassed = false;
                // Allows at most two attempts. retryCount grows only when an IOException or
                // NumberFormatException is caught, and a read timeout from the 3 s SO_TIMEOUT
                // counts as one. An explicit server rejection returns at once without retrying.
                while (!handshakePassed && retryCount < 2) {
                    try {
                        String handshake = buildHandshakeMessage();
                        byte[] data = TextEncoder.encode(handshake).getBytes(StandardCharsets.UTF_8);

                        // Each message is framed as a 4-byte length prefix followed by the
                        // payload. The buffer holds exactly the four bytes from
                        // PacketBytes.fromInt.
                        ByteBuffer lengthBuffer = ByteBuffer.allocate(4);
                        ((Buffer) lengthBuffer).clear();
                        lengthBuffer.put(PacketBytes.fromInt(data.length));
                        ((Buffer) lengthBuffer).flip();
                        // A single write may send only part of the buffer, so it repeats until
                        // nothing remains.
                        while(lengthBuffer.hasRemaining()) {
                            controlChannel.write(lengthBuffer);
                        }
                        ByteBuffer dataBuffer = ByteBuffer.allocate(data.length);
                        ((Buffer) dataBuffer).clear();
                        dataBuffer.put(data);
                        ((Buffer) dataBuffer).flip();
                        while(dataBuffer.hasRemaining()) {
                            controlChannel.write(dataBuffer);
                        }

                        // Length of the response
                        ByteBuffer replyLengthBuffer = ByteBuffer.allocate(4);
                        // Loops until the four length bytes have arrived or the running total is
                        // no longer positive, for example when the first read reports end of
                        // stream (-1).
                        int len = 0;
                        do {
                            len += readableControl.read(replyLengthBuffer);
                        } while (len > 0 && len < 4);
                        ((Buffer) replyLengthBuffer).flip();
                        byte[] replyLengthBytes = new byte[replyLengthBuffer.limit()];
                        replyLengthBuffer.get(replyLengthBytes);
                        int messageSize = PacketBytes.toInt(replyLengthBytes);
                        // Reply lengths above 10000 bytes are refused before any buffer is
                        // allocated for them.
                        if (messageSize > 10000) {
                            closeChannels();
                            onHandshakeFailed();
                            return;
                        }

                        ByteBuffer replyBuffer = ByteBuffer.allocate(messageSize);
                        len = 0;
                        do {
                            len += readableControl.read(replyBuffer);
                        } while (len > 0 && len < messageSize);
                        // A total below the announced length means the stream ended early, so the
                        // message is incomplete.
                        if (len != messageSize) {
                            closeChannels();
                            onHandshakeFailed();
                            return;
                        }
                        ((Buffer) replyBuffer).flip();
                        byte[] replyBytes = new byte[replyBuffer.limit()];
                        replyBuffer.get(replyBytes);

                        String responseString;
                        responseString = new String(replyBytes, StandardCharsets.UTF_8);
                        responseString = TextEncoder.decode(responseString);
                        String[] parts = responseString.split(";");

                        // A positive reply has exactly two ';'-separated parts, and the first is
                        // "STATUS:S" or "STATUS:U". "STATUS:U" marks the upgrade case. For
                        // example, "STATUS:U;abc" sets proVersion to true and later sends "abc"
                        // back.
                        if (parts.length == 2 && (parts[0].equals("STATUS:S") || parts[0].equals("STATUS:U"))) {
                            proVersion = parts[0].equals("STATUS:U");

                            // The second channel is opened only after a positive first reply. It
                            // connects to controlPort, while the first channel uses
                            // connectionPort.
                            mainChannel.socket().connect(new InetSocketAddress(serverInetAddress, controlPort), 10000);
                            ReadableByteChannel readableMain = Channels.newChannel(mainChannel.socket().getInputStream());
                            ByteBuffer confirmLengthBuffer = ByteBuffer.allocate(4);
                            len = 0;
                            do {
                                len += readableMain.read(confirmLengthBuffer);
                            } while (len > 0 && len < 4);
                            ((Buffer) confirmLengthBuffer).flip();
                            byte[] confirmLengthBytes = new byte[confirmLengthBuffer.limit()];
                            confirmLengthBuffer.get(confirmLengthBytes);
                            messageSize = PacketBytes.toInt(confirmLengthBytes);
                            if (messageSize > 10000) {
                                closeChannels();
                                onHandshakeFailed();
                                return;
                            }

                            ByteBuffer confirmBuffer = ByteBuffer.allocate(messageSize);
                            len = 0;
                            do {
                                len += readableMain.read(confirmBuffer);
                            } while (len > 0 && len < messageSize);
                            if (len != messageSize) {
                                closeChannels();
                                onHandshakeFailed();
                                return;
                            }
                            ((Buffer) confirmBuffer).flip();
                            byte[] confirmBytes = new byte[confirmBuffer.limit()];
                            confirmBuffer.get(confirmBytes);

                            responseString = new String(confirmBytes, StandardCharsets.UTF_8);
                            responseString = TextEncoder.decode(responseString);
                            // The server must answer on the second channel with exactly "STATUS:S"
                            // before the value from the first reply is echoed back.
                            if (!responseString.equals("STATUS:S")){
                                closeChannels();
                                onHandshakeFailed();
                                return;
                            }

                            // Echoes parts[1] in the same framing as the handshake: a 4-byte
                            // length from PacketBytes.fromInt, then the encoded bytes.
                            byte[] echoData = TextEncoder.encode(parts[1]).getBytes(StandardCharsets.UTF_8);
                            ByteBuffer echoLengthBuffer = ByteBuffer.allocate(4);
                            ((Buffer) echoLengthBuffer).clear();
                            echoLengthBuffer.put(PacketBytes.fromInt(echoData.length));
                            ((Buffer) echoLengthBuffer).flip();
                            while(echoLengthBuffer.hasRemaining()) {
                                mainChannel.write(echoLengthBuffer);
                            }
                            ByteBuffer echoBuffer = ByteBuffer.allocate(echoData.length);
                            ((Buffer) echoBuffer).clear();
                            echoBuffer.put(echoData);
                            ((Buffer) echoBuffer).flip();
                            while(echoBuffer.hasRemaining()) {
                                mainChannel.write(echoBuffer);
                            }
                            handshakePassed = true;
                            continue;
                        }

                        // Any other reply closes both channels and is not retried. "STATUS:A"
                        // means another device holds the server; everything else counts as a
                        // failed handshake.
                        closeChannels();
                        if (parts[0].equals("STATUS:A")) {
                            onOtherDeviceConnected();
                        } else {
                            onHandshakeFailed();
                        }
                        return;
                    } catch (IOException | NumberFormatException e) {
                        retryCount++;
                    }
                }
                if (!handshakePassed) {
                    closeChannels();
                    onHandshakeFailed();
                    return;
                }
            } catch (Exception e) {
                closeChannels();
                onConnectFailed();
                return;
            }

            //endregion

            /*
             After this, only the connectedThread will remain active.
             The connection must now be transferred to the connectedThread.
             */
            synchronized (this) {
                // An attempt that disconnect or release stopped meanwhile (the field no longer
                // points here) hands nothing over: its channels are closed.
                if (connectingThread != this) {
                    closeChannels();
                    return;
                }
                // This clears the outer connectingThread field, not a field of this thread. It
                // must happen before startConnectedThread, which calls stopConnectingThread: if
                // the field still pointed here, closeChannels would close the two channels that
                // are about to be handed over.
                connectingThread = null;
            }

            try {
                // A timeout of zero makes reads block indefinitely. ConnectedThread.run sets the
                // control channel back to 10 s; the main channel keeps zero, so readLoop waits for
                // state values without a time limit.
                controlChannel.socket().setSoTimeout(0);
                mainChannel.socket().setSoTimeout(0);
            } catch (SocketException ignored) {
            }

            // controlPort is passed as the UDP port, so datagrams go to the same port number that
            // the second TCP channel connected to.
            startConnectedThread(controlChannel,mainChannel,controlPort, device, proVersion);
        }

        /**
         * Closes both channels.
         */
        private void closeChannels() {
            try {
                if (controlChannel != null) {
                    controlChannel.close();
                }
            } catch (IOException ignored) {
            }
            try {
                if (mainChannel != null) {
                    mainChannel.close();
                }
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * This thread is started by the ConnectingThread if said thread has completed successfully.
     * It runs the PING/PONG loop on the control channel, a listening thread for the main channel
     * and an executor for outgoing packets. This is also where the sockets are closed.
     */
    private class ConnectedThread extends Thread {

        private volatile boolean running = true; // Switch to tell the receiving thread that everything else is terminated

        // Related to the data transfer thread
        private final ExecutorService executor; // ExecutorService for sending data through the sockets
        private final Thread listenThread; // Thread receiving incoming packets from the main channel
        private final SocketChannel controlChannel;
        private final SocketChannel mainChannel;
        private final int udpPort; // Server port for all UDP packets
        private DatagramSocket udpSocket; // Socket for UDP packets

        /*
        To only close sockets, threads etc. once and to be able to avoid situations
        where some things may already be closed while others are still being closed.
        */
        private volatile boolean errorHandled = false; // True as soon as a disconnection has occurred

        private final Object lock = new Object(); // Basic synchronization lock for errorHandled


        private ConnectedThread(SocketChannel controlChannel, SocketChannel mainChannel, int udpPort) {

            this.setDaemon(true);
            this.setName("WiFiConnectedThread");

            // A single-thread executor sends TCP writes and UDP datagrams one at a time, in the
            // order they were queued.
            this.executor = Executors.newSingleThreadExecutor();

            this.controlChannel = controlChannel;
            this.mainChannel = mainChannel;
            this.udpPort = udpPort;

            // The UDP socket is initialized with a random local port. It is used to send to the
            // server's UDP port using udpSocket.send().
            try {
                udpSocket = new DatagramSocket();
            } catch (SocketException ignored) {
            }

            // The thread to receive incoming packets is only started
            // after the handshake has been completed.
            listenThread = new Thread(this::readLoop);
            listenThread.setDaemon(true);
            listenThread.setName("ControlSocketListeningThread");
            listenThread.start();
        }

        /**
         * Reads 4-byte remote play state values from the main channel and reports them.
         */
        private void readLoop() {
            try {
                android.os.Process.setThreadPriority(12);
            } catch (SecurityException ignored) {
            }
            try {
                ReadableByteChannel readableMain = Channels.newChannel(mainChannel.socket().getInputStream());

                while (running) {
                    ByteBuffer stateBuffer = ByteBuffer.allocate(4);
                    // Read until four bytes arrived or the stream ended
                    for (int len = 0; len > -1 && len < 4; len += readableMain.read(stateBuffer)) {
                    }
                    ((Buffer) stateBuffer).flip();
                    byte[] receivedBytes = new byte[stateBuffer.limit()];
                    stateBuffer.get(receivedBytes);
                    // The four bytes are converted by PacketBytes.toInt and passed on boxed as an
                    // Integer.
                    int state = PacketBytes.toInt(receivedBytes);
                    onRemotePlayStateChanged(state);
                }
            } catch (Exception e) {
                // Closing comes before reporting, so the sockets are already shut when listeners
                // learn of the loss.
                if (running) {
                    close();
                }
                if (!errorHandled) {
                    onConnectionError();
                }
            }
        }

        private void writeTcp(byte[] data) {
            try {
                ByteBuffer buffer = ByteBuffer.allocate(data.length);
                ((Buffer) buffer).clear();
                buffer.put(data);
                ((Buffer) buffer).flip();
                while (buffer.hasRemaining()) {
                    mainChannel.write(buffer);
                }
            } catch (IOException e) {
                if (running) {
                    close();
                }
                if (!errorHandled) {
                    onConnectionError();
                }
            }
        }

        private void sendUdp(byte[] buffer) {
            try {
                // The address is resolved again for every datagram from the outer serverAddress,
                // which onConnected sets right after this thread starts.
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length, InetAddress.getByName(serverAddress), udpPort);
                udpSocket.send(packet);
            } catch (IOException e) {
                if (running) {
                    close();
                }
                if (!errorHandled) {
                    onConnectionError();
                }
            }
        }

        /**
         * Called when a connection error is detected while this thread is running.
         * To ensure that the connection loss is only reported once, the synchronized block checks
         * the errorHandled flag. If it has not been set yet it is marked and the connection-lost
         * callback is invoked.
         */
        private void onConnectionError() {
            // readLoop, writeTcp, sendUdp and run can all detect a failure. The lock makes sure
            // the connection loss is reported only once.
            synchronized (lock) {
                if (!errorHandled) {
                    errorHandled = true;
                    onConnectionLost(); // Notify listeners so they are aware of the disconnection.
                }
            }
        }

        private void queueTcpWrite(byte[] data) {
            try {
                // After close has run shutdownNow, new packets are rejected here and dropped
                // without reporting an error.
                executor.execute(() -> writeTcp(data));
            } catch (RejectedExecutionException ignored) {
                // Executor was already shut down; drop the packet.
            }
        }

        private void queueUdpSend(byte[] buffer) {
            try {
                executor.execute(() -> sendUdp(buffer));
            } catch (RejectedExecutionException ignored) {
                // Executor was already shut down; drop the packet.
            }
        }

        /**
         * This is the main loop that sends the PING packets via the control channel
         */
        @Override
        public void run() {
            try {
                android.os.Process.setThreadPriority(12);
            } catch (SecurityException ignored) {
            }
            try {
                // From here on, a PONG that does not arrive within 10 s ends the connection
                // through the exception path.
                controlChannel.socket().setSoTimeout(10000);
                ReadableByteChannel readableControl = Channels.newChannel(controlChannel.socket().getInputStream());

                while (running) {
                    //region Sending PING messages
                    AppUtils.sleep(1000);
                    byte[] data = "PING".getBytes(StandardCharsets.UTF_8);
                    ByteBuffer buf = ByteBuffer.allocate(data.length);
                    ((Buffer) buf).clear();
                    buf.put(data);
                    ((Buffer) buf).flip();
                    while(buf.hasRemaining()) {
                        controlChannel.write(buf);
                    }
                    //endregion

                    //region Waiting for a return and verifying it (Currently only PONG)
                    buf = ByteBuffer.allocate(4);
                    // Read until four bytes arrived or the stream ended
                    for (int len = 0; len > -1 && len < 4; len += readableControl.read(buf)) {
                    }
                    ((Buffer) buf).flip();
                    byte[] receivedBytes = new byte[buf.limit()];
                    buf.get(receivedBytes);
                    String responseString;
                    responseString = new String(receivedBytes, StandardCharsets.UTF_8);
                    // The reply must be exactly the four bytes "PONG". A shorter read produces a
                    // shorter string and also ends the connection.
                    if (!responseString.equals("PONG")) {
                        if (running) {
                            close();
                        }
                        if (!errorHandled) {
                            onConnectionError(); // Notify listeners of the disconnection.
                        }
                        return;
                    }
                    //endregion
                }
            } catch (Exception e) {
                if (running) {
                    close();
                }
                if (!errorHandled) {
                    onConnectionError(); // Notify listeners of the disconnection.
                }
            }
        }

        /**
         * Shuts down the executor, closes both channels and the UDP socket, and interrupts the
         * listening thread and this thread. Runs only once.
         */
        private void close() {
            if (running) {
                // Clearing running first makes the other threads treat the exceptions caused by
                // the closed channels as shutdown, so they do not call close again.
                running = false;
                try {
                    // shutdownNow discards queued packets and interrupts the write in progress.
                    executor.shutdownNow();
                } catch (Exception ignored) {}

                try {
                    // Closing the channels unblocks reads that are waiting in readLoop and run.
                    controlChannel.close();
                } catch (IOException ignored) {
                }

                try {
                    mainChannel.close();
                } catch (IOException ignored) {
                }

                if (udpSocket != null) {
                    udpSocket.close();
                }

                try {
                    listenThread.interrupt();
                } catch (SecurityException ignored) {}
                try {
                    // Interrupting this thread is meant to end the one-second pause between PINGs.
                    interrupt();
                } catch (SecurityException ignored) {}
            }
        }
    }
}
