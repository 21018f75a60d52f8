package joystick.protocol;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import com.bellarex.shockpad.enumeration.ConnectionState;
import com.bellarex.shockpad.enumeration.ConnectionType;
import com.bellarex.shockpad.enumeration.HandlerMsg;
import com.bellarex.shockpad.enumeration.JoystickType;

import model.Device;
import util.PacketBytes;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Bluetooth connection.
 * Finds paired and nearby devices and talks to the server over one RFCOMM socket. The frames are
 * the same as on WiFi; there is no handshake and no PING/PONG, since RFCOMM reports a lost link as
 * an IOException.
 */
public class BluetoothConnection extends JoystickPacketBuilder implements ConnectionApi {

    // The serial port profile's service UUID; the server listens on the same one.
    private static final UUID SERVICE_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    @SuppressLint("StaticFieldLeak")
    private static BluetoothConnection instance; // Singleton; only the application context is stored
    private ConnectingThread connectingThread;
    private ConnectedThread connectedThread;
    private Handler handler;
    private Context context;
    private ConnectionState state;

    /* Private constructor prevents outside instantiation */
    private BluetoothConnection() {
        state = ConnectionState.STATE_NONE;
    }

    /**
     * Singleton factory.
     * Stores handler and application context.
     */
    public static BluetoothConnection getInstance(Handler handler, Context context) {
        if (instance == null) {
            instance = new BluetoothConnection();
        }
        instance.handler = handler;
        instance.context = context.getApplicationContext();
        return instance;
    }

    @Override
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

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
        instance = null;
    }

    /* ======================
     * Public input sending
     * All frames share the one socket, so the WiFi "UDP" kinds go the same way as the others.
     * ====================== */
    @Override
    public void sendSecondaryTouchUp(byte id, int x, int y) {
        send(buildTaggedFrameS(id, x, y));
    }

    @Override
    public void sendPrimaryTouchMove(byte id, int x, int y) {
        send(buildTaggedFrameX(id, x, y));
    }

    @Override
    public void sendPrimaryTouchUp(byte id, int x, int y) {
        send(buildTaggedFrameW(id, x, y));
    }

    @Override
    public void sendSecondaryTouchMove(byte id, int x, int y) {
        send(buildTaggedFrameV(id, x, y));
    }

    @Override
    public void sendButtonRelease(int code) {
        send(buildIndexedFrameF(code));
    }

    @Override
    public void sendAction(int action) {
        send(buildIndexedFrameC(action));
    }

    @Override
    public void sendSecondaryTouchDown(byte id, int x, int y) {
        send(buildTaggedFrameQ(id, x, y));
    }

    @Override
    public void sendPrimaryTouchDown(byte id, int x, int y) {
        send(buildTaggedFrameY(id, x, y));
    }

    @Override
    public void sendJoystick(JoystickType type, int x, int y) {
        send(buildJoystickFrame(type, x, y));
    }

    @Override
    public void sendJoystickReset(JoystickType type) {
        send(buildJoystickResetFrame(type));
    }

    @Override
    public void sendButtonPress(int code) {
        send(buildIndexedFrameB(code));
    }

    @Override
    public void sendDirectionRelease() {
        send(buildBaseFrameO());
    }

    @Override
    public void sendDirectionPress(int direction) {
        send(buildIndexedFrameP(direction));
    }

    @Override
    public void requestRemotePlayState() {
        send(buildBaseFrameA());
    }

    @Override
    public void sendTap() {
        send(buildZeroFrame());
    }

    /* ======================
     * Connection lifecycle
     * ====================== */
    /**
     * Stops any running threads and resets state.
     */
    @Override
    public void disconnect() {
        state = ConnectionState.STATE_NONE;
        if (connectingThread != null) {
            connectingThread.closeSocket();
            connectingThread = null;
        }
        stopConnectedThread();
    }

    /**
     * Starts discovery. The paired devices are listed at once; those the discovery finds are
     * added until the adapter reports that it has finished.
     */
    @Override
    public void startSearch() {
        if (!isBluetoothEnabled()) {
            sendMessage(HandlerMsg.BLUETOOTH_NOT_ACTIVATED, null);
        } else if (state == ConnectionState.STATE_CONNECTED) {
            sendMessage(HandlerMsg.ALREADY_CONNECTED, null);
        } else {
            state = ConnectionState.STATE_DISCOVERING;
            new SearchReceiver().start();
        }
    }

    /**
     * Initiates connection to server.
     */
    @Override
    public void connect(Device device) {
        if (!isBluetoothEnabled()) {
            sendMessage(HandlerMsg.BLUETOOTH_NOT_ACTIVATED, null);
        } else if (state == ConnectionState.STATE_CONNECTED) {
            sendMessage(HandlerMsg.ALREADY_CONNECTED, null);
        } else {
            // A pending attempt is closed first, so its socket is not left open.
            disconnect();
            state = ConnectionState.STATE_CONNECTING;
            connectingThread = new ConnectingThread(device);
            connectingThread.start();
        }
    }

    /* ======================
     * Thread management
     * ====================== */
    /** Starts connected thread once the socket is connected. */
    private synchronized void startConnectedThread(BluetoothSocket socket, Device device) throws IOException {
        stopConnectedThread();
        connectedThread = new ConnectedThread(socket);
        connectedThread.start();
        state = ConnectionState.STATE_CONNECTED;
        sendMessage(HandlerMsg.SUCCESSFUL_CONNECTED, device.getAddress());
    }

    /** Stops connected thread and closes the socket. */
    private void stopConnectedThread() {
        if (connectedThread != null) {
            connectedThread.close();
            connectedThread = null;
        }
    }

    /**
     * Queues a frame on the connected thread. Without one, the connection counts as lost.
     */
    private void send(byte[] data) {
        ConnectedThread thread = connectedThread;
        if (thread != null) {
            thread.queueWrite(data);
        } else {
            onConnectionLost();
        }
    }

    /* ======================
     * Helpers
     * ====================== */
    private void onConnectionLost() {
        state = ConnectionState.STATE_NONE;
        sendMessage(HandlerMsg.CONNECTION_LOST, null);
    }

    /**
     * Sends a message, with an attachment or null, to the handler. With no handler set, the
     * message is dropped.
     */
    private void sendMessage(HandlerMsg message, Object object) {
        Handler target = handler;
        if (target != null) {
            target.obtainMessage(message.ordinal(), object).sendToTarget();
        }
    }

    private BluetoothAdapter getAdapter() {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        return manager == null ? null : manager.getAdapter();
    }

    /**
     * Checks if Bluetooth is enabled.
     */
    private boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = getAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /**
     * Collects the devices of one search: the paired ones, then each ACTION_FOUND until
     * ACTION_DISCOVERY_FINISHED. A missing permission ends the search with SEARCHING_ERROR.
     */
    private class SearchReceiver extends BroadcastReceiver {
        private final ArrayList<Device> devices = new ArrayList<>();

        private void start() {
            try {
                BluetoothAdapter adapter = getAdapter();
                Set<BluetoothDevice> bonded = adapter.getBondedDevices();
                if (bonded != null) {
                    for (BluetoothDevice device : bonded) {
                        add(device);
                    }
                }
                IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
                filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
                context.registerReceiver(this, filter);
                // A discovery that does not start never finishes, so the paired devices are
                // reported at once.
                if (!adapter.startDiscovery()) {
                    finish(HandlerMsg.SERVER_FOUND);
                }
            } catch (SecurityException e) {
                finish(HandlerMsg.SEARCHING_ERROR);
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
                    add(intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE));
                } else {
                    finish(HandlerMsg.SERVER_FOUND);
                }
            } catch (SecurityException e) {
                finish(HandlerMsg.SEARCHING_ERROR);
            }
        }

        /** Adds a device unless one with the same address is already listed. */
        private void add(BluetoothDevice device) {
            for (Device known : devices) {
                if (known.getAddress().equals(device.getAddress())) {
                    return;
                }
            }
            String name = device.getName();
            devices.add(new Device(UUID.randomUUID().toString(), name != null ? name : "Server", device.getAddress(), ConnectionType.BLUETOOTH));
        }

        /** Ends the search; an empty SERVER_FOUND becomes SERVER_NOT_FOUND. */
        private void finish(HandlerMsg message) {
            try {
                context.unregisterReceiver(this);
            } catch (IllegalArgumentException ignored) {
                // Not registered yet.
            }
            state = ConnectionState.STATE_NONE;
            if (message == HandlerMsg.SERVER_FOUND && devices.isEmpty()) {
                sendMessage(HandlerMsg.SERVER_NOT_FOUND, null);
            } else {
                sendMessage(message, message == HandlerMsg.SERVER_FOUND ? devices : null);
            }
        }
    }

    /**
     * Background thread that opens the RFCOMM socket to the device's address and hands it to a
     * ConnectedThread.
     */
    private class ConnectingThread extends Thread {
        private final Device device;
        private volatile BluetoothSocket socket;

        private ConnectingThread(Device device) {
            this.setDaemon(true);
            this.setName("BluetoothConnectingThread");
            this.device = device;
        }

        @Override
        public void run() {
            try {
                BluetoothAdapter adapter = getAdapter();
                // A running discovery slows the connection down.
                adapter.cancelDiscovery();
                socket = adapter.getRemoteDevice(device.getAddress()).createRfcommSocketToServiceRecord(SERVICE_UUID);
                socket.connect();
                synchronized (BluetoothConnection.this) {
                    // An attempt that disconnect or release stopped meanwhile hands nothing over.
                    if (connectingThread != this) {
                        closeSocket();
                        return;
                    }
                    // Cleared first, so that a later disconnect does not close the socket that
                    // now belongs to the ConnectedThread.
                    connectingThread = null;
                    startConnectedThread(socket, device);
                }
            } catch (IOException | IllegalArgumentException | SecurityException e) {
                closeSocket();
                state = ConnectionState.STATE_NONE;
                sendMessage(HandlerMsg.FAILED_TO_CONNECT, null);
            }
        }

        /** Closes the socket; a blocked connect() then ends with an IOException. */
        private void closeSocket() {
            try {
                if (socket != null) {
                    socket.close();
                }
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Reads 4-byte remote play state values from the socket and reports them; an executor writes
     * the outgoing frames one at a time, in the order they were queued.
     */
    private class ConnectedThread extends Thread {

        private volatile boolean running = true;
        private final ExecutorService executor = Executors.newSingleThreadExecutor();
        private final BluetoothSocket socket;
        private final DataInputStream input;
        private final OutputStream output;
        private final AtomicBoolean errorHandled = new AtomicBoolean(); // Set once the loss is reported

        private ConnectedThread(BluetoothSocket socket) throws IOException {
            this.setDaemon(true);
            this.setName("BluetoothConnectedThread");
            this.socket = socket;
            this.input = new DataInputStream(socket.getInputStream());
            this.output = socket.getOutputStream();
        }

        @Override
        public void run() {
            try {
                byte[] received = new byte[4];
                while (running) {
                    input.readFully(received);
                    sendMessage(HandlerMsg.REMOTE_PLAY_STATE_CHANGED, PacketBytes.toInt(received));
                }
            } catch (IOException e) {
                onConnectionError();
            }
        }

        private void queueWrite(byte[] data) {
            try {
                executor.execute(() -> write(data));
            } catch (RejectedExecutionException ignored) {
                // Executor was already shut down; drop the frame.
            }
        }

        private void write(byte[] data) {
            try {
                output.write(data);
                output.flush();
            } catch (IOException e) {
                onConnectionError();
            }
        }

        /**
         * Closes the socket and reports the loss, only once even when the read and a write both
         * fail.
         */
        private void onConnectionError() {
            close();
            if (errorHandled.compareAndSet(false, true)) {
                onConnectionLost();
            }
        }

        /**
         * Shuts down the executor and closes the socket, which also ends a blocked read.
         */
        private void close() {
            if (running) {
                running = false;
                executor.shutdownNow();
                try {
                    socket.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
