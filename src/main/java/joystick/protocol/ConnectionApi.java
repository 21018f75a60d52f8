package joystick.protocol;

import android.os.Handler;

import com.bellarex.shockpad.enumeration.ConnectionState;
import com.bellarex.shockpad.enumeration.JoystickType;

import model.Device;

/**
 * One transport to the PC program. Results and state changes reach the Handler as HandlerMsg
 * ordinals; every send builds one 13-byte frame.
 */
public interface ConnectionApi {
    void setHandler(Handler handler);

    ConnectionState getState();

    void release();

    void startSearch();

    void connect(Device device);

    void disconnect();

    /** Asks the server for the current remote-play state. */
    void requestRemotePlayState();

    /** Sends a remote-play action: 0 exit, 1 start, 2 capture, 3 release, 4 skip. */
    void sendAction(int action);

    void sendPrimaryTouchDown(byte id, int x, int y);

    void sendSecondaryTouchUp(byte id, int x, int y);

    void sendPrimaryTouchMove(byte id, int x, int y);

    void sendPrimaryTouchUp(byte id, int x, int y);

    void sendSecondaryTouchMove(byte id, int x, int y);

    void sendSecondaryTouchDown(byte id, int x, int y);

    void sendButtonRelease(int code);

    void sendButtonPress(int code);

    void sendDirectionPress(int direction);

    void sendDirectionRelease();

    void sendTap();

    void sendJoystick(JoystickType type, int x, int y);

    void sendJoystickReset(JoystickType type);
}
