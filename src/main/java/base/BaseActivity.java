package base;

import android.app.Activity;

/**
 * The base of the dialog-like profile screens.
 */
public class BaseActivity extends Activity {

    /** Ends onCreate: the dialog takes the screen's width, so that long profile names fit. */
    protected void finishSetup() {
        getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
