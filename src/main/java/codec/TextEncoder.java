package codec;

import java.nio.charset.StandardCharsets;

/**
 * The handshake's text encoding: lower-case hex of the UTF-8 bytes.
 */
public final class TextEncoder {
    private TextEncoder() {
    }

    public static String encode(String text) {
        StringBuilder hex = new StringBuilder();
        for (byte b : text.getBytes(StandardCharsets.UTF_8)) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    /** Throws NumberFormatException when the input is not pairs of hex digits. */
    public static String decode(String hex) {
        if (hex.length() % 2 != 0) {
            throw new NumberFormatException("odd length: " + hex.length());
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
