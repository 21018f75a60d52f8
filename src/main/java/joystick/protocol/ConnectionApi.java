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
    void initialize();

    /** Sends a remote-play action: 0 exit, 1 start, 2 capture, 3 release, 4 skip. */
    void sendAction(int action);

    void sendKeyEvent(byte action, int x, int y);

    void sendTcpKey(byte keyCode, int state, int id);

    void sendUdpKey(byte keyCode, int state, int id);

    void sendTouchEvent(byte action, int x, int y);

    void sendUdpTouch(byte action, int x, int y);

    void sendGyro(byte action, int x, int y);

    void sendTcpX(int x);

    void sendVolume(int volume);

    void sendTcpState(int state);

    void sendTcpStop();

    void sendReset();

    void sendJoystick(JoystickType type, int value, int id);

    void sendJoystickReset(JoystickType type);
}
