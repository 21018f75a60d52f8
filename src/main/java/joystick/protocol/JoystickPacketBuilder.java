/*
 * Builds outgoing controller frames as byte arrays, each starting with a one-character ASCII tag
 * byte and followed by fields encoded by PacketBytes.toBytes. Most builders produce a tag plus
 * three int fields, with unused fields set to zero. The tagged builders instead insert a raw
 * selector byte after the tag, then two int fields and three literal zero bytes. Some builders
 * join the parts with manual System.arraycopy and others with PacketBytes.concat, in the same
 * order. Nothing is cached or mutated between calls, so the builders can be called in any order.
 */
package joystick.protocol;

import com.bellarex.shockpad.enumeration.JoystickType;
import util.PacketBytes;

import java.nio.charset.StandardCharsets;

abstract class JoystickPacketBuilder {
    /**
     * Each tag is a single ASCII letter, so getBytes(US_ASCII) yields exactly one byte and every
     * frame's first field starts at offset 1.
     */
    private final String tagL = "l";
    private final String tagR = "r";
    private final String tagG = "g";
    private final String tagH = "h";
    private final String tagB = "b";
    private final String tagF = "f";
    private final String tagP = "p";
    private final String tagO = "o";
    private final String tagX = "x";
    private final String tagV = "v";
    private final String tagY = "y";
    private final String tagQ = "q";
    private final String tagW = "w";
    private final String tagS = "s";
    private final String tagZ = "z";
    private final String tagA = "a";
    private final String tagC = "c";



    /**
     * Returns a frame with tag "o" and all three int fields zero, so only the tag distinguishes it
     * from the other zero frames.
     */
    byte[] buildBaseFrameO() {
        byte[] tag = tagO.getBytes(StandardCharsets.US_ASCII);
        byte[] first = PacketBytes.toBytes(0);
        byte[] second = PacketBytes.toBytes(0);
        byte[] third = PacketBytes.toBytes(0);
        // The buffer is sized to the sum of the encoded parts, so it stays correct whatever length
        // PacketBytes.toBytes returns.
        byte[] payload = new byte[tag.length + first.length + second.length + third.length];
        // The offsets accumulate the lengths written so far. For example, second starts at 1 +
        // first.length, because the tag takes one byte.
        System.arraycopy(tag, 0, payload, 0, tag.length);
        System.arraycopy(first, 0, payload, tag.length, first.length);
        System.arraycopy(second, 0, payload, tag.length + first.length, second.length);
        System.arraycopy(third, 0, payload, tag.length + first.length + second.length, third.length);
        return payload;
    }


    /**
     * Same layout as buildBaseFrameO, with tag "a".
     */
    byte[] buildBaseFrameA() {
        // The payload code matches buildBaseFrameO line for line, so a change to the field layout
        // must be made in both places.
        byte[] tag = tagA.getBytes(StandardCharsets.US_ASCII);
        byte[] first = PacketBytes.toBytes(0);
        byte[] second = PacketBytes.toBytes(0);
        byte[] third = PacketBytes.toBytes(0);
        byte[] payload = new byte[tag.length + first.length + second.length + third.length];
        System.arraycopy(tag, 0, payload, 0, tag.length);
        System.arraycopy(first, 0, payload, tag.length, first.length);
        System.arraycopy(second, 0, payload, tag.length + first.length, second.length);
        System.arraycopy(third, 0, payload, tag.length + first.length + second.length, third.length);
        return payload;
    }


    /**
     * The caller's value goes in the first int slot, and the second and third slots are padded
     * with zero so the frame has the same shape as the three-field frames.
     */
    byte[] buildIndexedFrameC(int value) {
        byte[] tag = tagC.getBytes(StandardCharsets.US_ASCII);
        byte[] first = PacketBytes.toBytes(value);
        byte[] second = PacketBytes.toBytes(0);
        byte[] third = PacketBytes.toBytes(0);
        byte[] payload = new byte[tag.length + first.length + second.length + third.length];
        System.arraycopy(tag, 0, payload, 0, tag.length);
        System.arraycopy(first, 0, payload, tag.length, first.length);
        System.arraycopy(second, 0, payload, tag.length + first.length, second.length);
        System.arraycopy(third, 0, payload, tag.length + first.length + second.length, third.length);
        return payload;
    }


    /**
     * Tag "z" with three zero ints. PacketBytes.concat receives the parts in the same order the
     * manual arraycopy builders use.
     */
    byte[] buildZeroFrame() {
        byte[] tag = tagZ.getBytes(StandardCharsets.US_ASCII);
        byte[] first = PacketBytes.toBytes(0);
        byte[] second = PacketBytes.toBytes(0);
        byte[] third = PacketBytes.toBytes(0);
        return PacketBytes.concat(tag, first, second, third);
    }


    /**
     * The selector is written as one raw byte and is not passed through toBytes. It is followed by
     * value, then value2, then three literal zero bytes that close the frame.
     */
    byte[] buildTaggedFrameY(byte selector, int value, int value2) {
        byte[] tag = tagY.getBytes(StandardCharsets.US_ASCII);
        byte[] first = PacketBytes.toBytes(value);
        byte[] second = PacketBytes.toBytes(value2);
        return PacketBytes.concat(tag, new byte[]{selector}, first, second, new byte[]{0, 0, 0});
    }


    /**
     * Same layout as buildTaggedFrameY, with tag "q": tag, selector byte, value, value2, three
     * zero bytes.
     */
    byte[] buildTaggedFrameQ(byte selector, int value, int value2) {
        byte[] tag = tagQ.getBytes(StandardCharsets.US_ASCII);
        byte[] first = PacketBytes.toBytes(value);
        byte[] second = PacketBytes.toBytes(value2);
        return PacketBytes.concat(tag, new byte[]{selector}, first, second, new byte[]{0, 0, 0});
    }


    /**
     * Same layout as buildTaggedFrameY, with tag "x".
     */
    byte[] buildTaggedFrameX(byte selector, int value, int value2) {
        byte[] tag = tagX.getBytes(StandardCharsets.US_ASCII);
        byte[] first = PacketBytes.toBytes(value);
        byte[] second = PacketBytes.toBytes(value2);
        return PacketBytes.concat(tag, new byte[]{selector}, first, second, new byte[]{0, 0, 0});
    }


    /**
     * Same layout as buildTaggedFrameY, with tag "v".
     */
    byte[] buildTaggedFrameV(byte selector, int value, int value2) {
        byte[] tag = tagV.getBytes(StandardCharsets.US_ASCII);
        byte[] first = PacketBytes.toBytes(value);
        byte[] second = PacketBytes.toBytes(value2);
        return PacketBytes.concat(tag, new byte[]{selector}, first, second, new byte[]{0, 0, 0});
    }


    /**
     * Same layout as buildTaggedFrameY, with tag "w".
     */
    byte[] buildTaggedFrameW(byte selector, int value, int value2) {
        byte[] tag = tagW.getBytes(StandardCharsets.US_ASCII);
        byte[] first = PacketBytes.toBytes(value);
        byte[] second = PacketBytes.toBytes(value2);
        return PacketBytes.concat(tag, new byte[]{selector}, first, second, new byte[]{0, 0, 0});
    }



    /**
     * Same layout as buildTaggedFrameY, with tag "s". The selector's full byte range, including
     * negative values, is copied unchanged.
     */
    byte[] buildTaggedFrameS(byte selector, int value, int value2) {
        byte[] tag = tagS.getBytes(StandardCharsets.US_ASCII);
        byte[] first = PacketBytes.toBytes(value);
        byte[] second = PacketBytes.toBytes(value2);
        return PacketBytes.concat(tag, new byte[]{selector}, first, second, new byte[]{0, 0, 0});
    }


    /**
     * Tag "b" carries the caller's value in the first slot, followed by two zero ints.
     */
    byte[] buildIndexedFrameB(int value) {
        byte[] tag = tagB.getBytes(StandardCharsets.US_ASCII);
        byte[] first = PacketBytes.toBytes(value);
        byte[] second = PacketBytes.toBytes(0);
        byte[] third = PacketBytes.toBytes(0);
        byte[] payload = new byte[tag.length + first.length + second.length + third.length];
        System.arraycopy(tag, 0, payload, 0, tag.length);
        System.arraycopy(first, 0, payload, tag.length, first.length);
        System.arraycopy(second, 0, payload, tag.length + first.length, second.length);
        System.arraycopy(third, 0, payload, tag.length + first.length + second.length, third.length);
        return payload;
    }


    /**
     * Tag "f" carries the caller's value in the first slot, followed by two zero ints, matching
     * buildIndexedFrameB apart from the tag.
     */
    byte[] buildIndexedFrameF(int value) {
        byte[] tag = tagF.getBytes(StandardCharsets.US_ASCII);
        byte[] first = PacketBytes.toBytes(value);
        byte[] second = PacketBytes.toBytes(0);
        byte[] third = PacketBytes.toBytes(0);
        byte[] payload = new byte[tag.length + first.length + second.length + third.length];
        System.arraycopy(tag, 0, payload, 0, tag.length);
        System.arraycopy(first, 0, payload, tag.length, first.length);
        System.arraycopy(second, 0, payload, tag.length + first.length, second.length);
        System.arraycopy(third, 0, payload, tag.length + first.length + second.length, third.length);
        return payload;
    }


    /**
     * Any target other than MAIN_JOYSTICK, null included, gets tag "r", since == on an enum
     * reference never throws. x is written before y, and a zero int always ends the frame.
     */
    byte[] buildJoystickFrame(JoystickType target, int x, int y) {
        // The tag choice is the only place the target affects the frame. The x and y bytes are
        // encoded the same way for both sticks.
        byte[] tag = (target == JoystickType.MAIN_JOYSTICK ? tagL : tagR).getBytes(StandardCharsets.US_ASCII);
        byte[] first = PacketBytes.toBytes(x);
        byte[] second = PacketBytes.toBytes(y);
        byte[] third = PacketBytes.toBytes(0);
        // Offsets follow the same accumulation as the other builders: x at 1, y at 1 +
        // first.length, then the zero field.
        byte[] result = new byte[tag.length + first.length + second.length + third.length];
        System.arraycopy(tag, 0, result, 0, tag.length);
        System.arraycopy(first, 0, result, tag.length, first.length);
        System.arraycopy(second, 0, result, tag.length + first.length, second.length);
        System.arraycopy(third, 0, result, tag.length + first.length + second.length, third.length);
        return result;
    }


    /**
     * The target selects "g" for MAIN_JOYSTICK and "h" for anything else, null included, because
     * the comparison is by reference. All three int fields are zero.
     */
    byte[] buildJoystickResetFrame(JoystickType target) {
        byte[] tag = (target == JoystickType.MAIN_JOYSTICK ? tagG : tagH).getBytes(StandardCharsets.US_ASCII);
        byte[] first = PacketBytes.toBytes(0);
        byte[] second = PacketBytes.toBytes(0);
        byte[] third = PacketBytes.toBytes(0);
        byte[] result = new byte[tag.length + first.length + second.length + third.length];
        System.arraycopy(tag, 0, result, 0, tag.length);
        System.arraycopy(first, 0, result, tag.length, first.length);
        System.arraycopy(second, 0, result, tag.length + first.length, second.length);
        System.arraycopy(third, 0, result, tag.length + first.length + second.length, third.length);
        return result;
    }


    /**
     * Tag "p" carries the caller's value first, followed by two zero ints. Negative values are
     * passed to PacketBytes.toBytes as they are.
     */
    byte[] buildIndexedFrameP(int value) {
        byte[] tag = tagP.getBytes(StandardCharsets.US_ASCII);
        byte[] first = PacketBytes.toBytes(value);
        byte[] second = PacketBytes.toBytes(0);
        byte[] third = PacketBytes.toBytes(0);
        // The buffer is sized from the parts just encoded, so the returned array has no unused
        // trailing bytes.
        byte[] payload = new byte[tag.length + first.length + second.length + third.length];
        System.arraycopy(tag, 0, payload, 0, tag.length);
        System.arraycopy(first, 0, payload, tag.length, first.length);
        System.arraycopy(second, 0, payload, tag.length + first.length, second.length);
        System.arraycopy(third, 0, payload, tag.length + first.length + second.length, third.length);
        return payload;
    }
}
