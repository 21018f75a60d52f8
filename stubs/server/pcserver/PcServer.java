/*
 * Stand-in for the PC program that the app's Wi-Fi connection (joystick.protocol.WifiConnection)
 * talks to. It is no game server: it answers the search, does the handshake, answers the
 * keep-alive, prints every input frame the phone sends and passes a number typed on its standard
 * input to the phone as a remote-play state. It listens on 127.0.0.1 only and answers only the
 * sender of what it receives, so the app must use 127.0.0.1 as its search's broadcast address.
 *
 * Run: java stubs/server/pcserver/PcServer.java [connectionPort controlPort broadcastPort]
 * (defaults 39696 39697 39698, the app's default ports). No dependencies, Java 17.
 */
package pcserver;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HexFormat;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class PcServer {
    private static final int FRAME_SIZE = 13;
    /** Tags of the frames laid out as tag, selector byte, two ints and three pad bytes. */
    private static final String TAGGED_FRAMES = "yxwqvs";

    private final int connectionPort;
    private final ServerSocket connectionServer;
    private final ServerSocket controlServer;
    private final DatagramSocket controlUdp;
    private final DatagramSocket discovery;
    private final BlockingQueue<byte[]> frames = new LinkedBlockingQueue<>(10000);
    private final CountDownLatch stopped = new CountDownLatch(1);

    // The phone that holds the server: its connection-port channel from the handshake on, its
    // control-port channel once it sent back the token.
    private Socket phoneLink;
    private String token;
    private Socket phoneControl;

    private PcServer(int connectionPort, int controlPort, int broadcastPort) throws IOException {
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        this.connectionPort = connectionPort;
        connectionServer = new ServerSocket(connectionPort, 5, loopback);
        controlServer = new ServerSocket(controlPort, 5, loopback);
        controlUdp = new DatagramSocket(controlPort, loopback);
        discovery = new DatagramSocket(broadcastPort, loopback);
    }

    /** Listens on 127.0.0.1 on the given ports and serves on daemon threads until stop. */
    public static PcServer start(int connectionPort, int controlPort, int broadcastPort) throws IOException {
        PcServer server = new PcServer(connectionPort, controlPort, broadcastPort);
        server.run("discovery", server::answerSearch);
        server.run("udp", server::readUdpFrames);
        server.run("connection", () -> server.accept(server.connectionServer, server::serveConnection));
        server.run("control", () -> server.accept(server.controlServer, server::serveControl));
        return server;
    }

    public static void main(String[] args) throws Exception {
        int connectionPort = args.length > 0 ? Integer.parseInt(args[0]) : 39696;
        int controlPort = args.length > 1 ? Integer.parseInt(args[1]) : 39697;
        int broadcastPort = args.length > 2 ? Integer.parseInt(args[2]) : 39698;
        PcServer server = start(connectionPort, controlPort, broadcastPort);
        print("PC program stand-in on 127.0.0.1: connection port " + connectionPort + ", control port "
                + controlPort + ", broadcast port " + broadcastPort + ". Type a number to send it as the remote-play state.");
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = input.readLine()) != null; ) {
            if (line.isBlank()) {
                continue;
            }
            try {
                server.sendState(Integer.parseInt(line.trim()));
            } catch (NumberFormatException e) {
                print("not a number: " + line.trim());
            } catch (IOException e) {
                print("state not sent: " + e.getMessage());
            }
        }
        // Without an input (started in the background) it serves until it is ended.
        server.stopped.await();
    }

    /** Closes every socket; a connected phone loses its connection. */
    public void stop() {
        close(discovery);
        close(controlUdp);
        close(connectionServer);
        close(controlServer);
        synchronized (this) {
            close(phoneLink);
            close(phoneControl);
        }
        stopped.countDown();
    }

    /** The next 13-byte frame received over TCP or UDP, or null when none came within the time. */
    public byte[] nextFrame(long timeoutMillis) throws InterruptedException {
        return frames.poll(timeoutMillis, TimeUnit.MILLISECONDS);
    }

    /** Sends a remote-play state to the connected phone: a raw 4-byte int on its control-port channel. */
    public void sendState(int state) throws IOException {
        Socket control;
        synchronized (this) {
            control = phoneControl;
        }
        if (control == null) {
            throw new IOException("no phone connected");
        }
        control.getOutputStream().write(ByteBuffer.allocate(4).putInt(state).array());
        print("sent remote-play state " + state);
    }

    /** A search datagram on the broadcast port is answered to its sender's IP at the connection port. */
    private void answerSearch() throws IOException {
        byte[] buffer = new byte[64];
        byte[] reply = "PC".getBytes(StandardCharsets.US_ASCII);
        while (true) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            discovery.receive(packet);
            print("search from " + packet.getAddress().getHostAddress() + " (protocol "
                    + new String(buffer, 0, packet.getLength(), StandardCharsets.US_ASCII) + ")");
            discovery.send(new DatagramPacket(reply, reply.length, packet.getAddress(), connectionPort));
        }
    }

    private void readUdpFrames() throws IOException {
        byte[] buffer = new byte[512];
        while (true) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            controlUdp.receive(packet);
            received("udp", Arrays.copyOf(buffer, packet.getLength()));
        }
    }

    /**
     * Connection port: the handshake is answered with STATUS:S and a token, or STATUS:A while
     * another phone holds the server; then each PING is answered with PONG.
     */
    private void serveConnection(Socket socket) throws IOException {
        DataInputStream in = new DataInputStream(socket.getInputStream());
        DataOutputStream out = new DataOutputStream(socket.getOutputStream());
        String hello = readText(in);
        print("handshake from " + socket.getInetAddress().getHostAddress() + ": " + hello);
        String reply;
        synchronized (this) {
            if (!hello.startsWith("APP:SHOCKPAD;")) {
                reply = "STATUS:F";
            } else if (phoneLink != null) {
                reply = "STATUS:A";
            } else {
                phoneLink = socket;
                token = UUID.randomUUID().toString();
                reply = "STATUS:S;" + token;
            }
        }
        writeText(out, reply);
        if (!reply.startsWith("STATUS:S;")) {
            return;
        }
        try {
            byte[] ping = new byte[4];
            while (true) {
                in.readFully(ping);
                if (!new String(ping, StandardCharsets.US_ASCII).equals("PING")) {
                    print("not a PING: " + HexFormat.of().formatHex(ping));
                    return;
                }
                out.write("PONG".getBytes(StandardCharsets.US_ASCII));
            }
        } finally {
            synchronized (this) {
                phoneLink = null;
                token = null;
                close(phoneControl);
            }
            print("phone disconnected");
        }
    }

    /** Control port: STATUS:S, the token from the handshake back, then the phone's TCP frames. */
    private void serveControl(Socket socket) throws IOException {
        DataInputStream in = new DataInputStream(socket.getInputStream());
        writeText(new DataOutputStream(socket.getOutputStream()), "STATUS:S");
        String sent = readText(in);
        synchronized (this) {
            if (token == null || !token.equals(sent)) {
                print("control channel with an unknown token closed");
                return;
            }
            token = null;
            phoneControl = socket;
        }
        print("phone connected: " + socket.getInetAddress().getHostAddress());
        try {
            while (true) {
                byte[] frame = new byte[FRAME_SIZE];
                in.readFully(frame);
                received("tcp", frame);
            }
        } finally {
            synchronized (this) {
                phoneControl = null;
                close(phoneLink);
            }
        }
    }

    private void received(String transport, byte[] frame) {
        frames.offer(frame);
        print(transport + " " + describe(frame));
    }

    /** Tag and values: "b 11 0 0" for a three-int frame, "y 1 640 430" for a tagged one. */
    public static String describe(byte[] frame) {
        if (frame.length != FRAME_SIZE) {
            return "unexpected " + frame.length + "-byte frame " + HexFormat.of().formatHex(frame);
        }
        ByteBuffer buffer = ByteBuffer.wrap(frame);
        char tag = (char) buffer.get();
        String first = TAGGED_FRAMES.indexOf(tag) >= 0 ? String.valueOf(buffer.get() & 0xff) : String.valueOf(buffer.getInt());
        return tag + " " + first + " " + buffer.getInt() + " " + buffer.getInt();
    }

    /** A framed text: 4-byte big-endian length, then the hex of its UTF-8 bytes. */
    private static String readText(DataInputStream in) throws IOException {
        int length = in.readInt();
        if (length < 0 || length > 10000) {
            throw new IOException("bad length " + length);
        }
        byte[] hex = new byte[length];
        in.readFully(hex);
        return new String(HexFormat.of().parseHex(new String(hex, StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
    }

    private static void writeText(DataOutputStream out, String text) throws IOException {
        byte[] hex = HexFormat.of().formatHex(text.getBytes(StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
        out.writeInt(hex.length);
        out.write(hex);
        out.flush();
    }

    private interface Job {
        void run() throws IOException;
    }

    private interface Session {
        void serve(Socket socket) throws IOException;
    }

    private void accept(ServerSocket server, Session session) throws IOException {
        while (true) {
            Socket socket = server.accept();
            run("session", () -> {
                try (socket) {
                    session.serve(socket);
                }
            });
        }
    }

    /** Runs a job on a daemon thread; a socket closed by stop or by the phone ends it quietly. */
    private void run(String name, Job job) {
        Thread thread = new Thread(() -> {
            try {
                job.run();
            } catch (IOException | RuntimeException e) {
                if (stopped.getCount() > 0 && !(e instanceof EOFException) && !(e instanceof SocketException)) {
                    print(name + ": " + e);
                }
            }
        }, "pcserver-" + name);
        thread.setDaemon(true);
        thread.start();
    }

    private static void close(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ignored) {
        }
    }

    private static void print(String line) {
        System.out.println(line);
    }
}
