package util;

import java.nio.ByteBuffer;

/**
 * Converts between ints and the protocol's 4-byte big-endian (network order) fields.
 */
public final class PacketBytes {
    private PacketBytes() {
    }

    public static byte[] toBytes(int value) {
        return ByteBuffer.allocate(4).putInt(value).array();
    }

    public static byte[] fromInt(int value) {
        return toBytes(value);
    }

    /** Throws BufferUnderflowException when fewer than 4 bytes are given (a stream that ended). */
    public static int toInt(byte[] bytes) {
        return ByteBuffer.wrap(bytes).getInt();
    }

    public static byte[] concat(byte[]... parts) {
        int length = 0;
        for (byte[] part : parts) {
            length += part.length;
        }
        ByteBuffer buffer = ByteBuffer.allocate(length);
        for (byte[] part : parts) {
            buffer.put(part);
        }
        return buffer.array();
    }
}
