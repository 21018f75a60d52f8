/*
 * Drives the remote play control screen over a Bluetooth or WiFi connection chosen from the
 * intent's connection type. After the first layout it asks the connection for the current remote
 * play state. The connection reports back through RemoteControlHandler: state-change messages make
 * showLayoutForState reveal exactly one of eleven layouts, and a connection-lost message closes
 * the screen with RESULT_OK. Button taps send small numeric action codes through the same
 * connection. The handler checks the destroyed flag, which onDestroy sets, so messages arriving
 * after destruction are dropped.
 */
package com.bellarex.shockpad;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.bellarex.shockpad.enumeration.ConnectionType;
import com.bellarex.shockpad.enumeration.HandlerMsg;
import com.bellarex.shockpad.enumeration.IntentMsg;

import java.lang.ref.WeakReference;

import joystick.protocol.BluetoothConnection;
import joystick.protocol.ConnectionApi;
import joystick.protocol.WifiConnection;

@SuppressWarnings({"deprecation", "PMD.CommentRequired", "PMD.SwitchStmtsShouldHaveDefault"})
public class RemoteControlActivity extends AppCompatActivity {

    // This instance's own, so an older instance's onDestroy does not silence a newer one's handler.
    private volatile boolean destroyed;
    // Obtained once in onCreate from a getInstance call that receives this activity's handler.
    private ConnectionApi connection;
    private ConnectionType connectionType;
    // Maps each reported state number from 1 to 11 to its layout; filled in onCreate.
    private final SparseArray<RelativeLayout> layouts = new SparseArray<>();
    private CoordinatorLayout rootView;
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // Removed first so requestRemotePlayState runs only once, after the first layout, when all state
            // layouts exist.
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            // Needs connection to be set, which onCreate does before registering this listener.
            connection.requestRemotePlayState();
        }
    };

    // Created during field initialisation, so it already exists when onCreate passes it to
    // createConnection.
    private final RemoteControlHandler handler = new RemoteControlHandler(this);
    // Static with a weak reference so queued messages do not keep a finished activity alive. A
    // cleared reference or a destroyed activity makes handleMessage return without effect.
    private static class RemoteControlHandler extends Handler {

        private final WeakReference<RemoteControlActivity> activityRef;

        RemoteControlHandler(RemoteControlActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            RemoteControlActivity activity = activityRef.get();
            if (activity == null) return;
            if (activity.destroyed) return;

            // Message codes are ordinals of HandlerMsg values, so reordering that enum changes
            // which code means what.
            if (msg.what == HandlerMsg.CONNECTION_LOST.ordinal()) {
                Toast.makeText(activity, activity.getString(R.string.lostConnection), Toast.LENGTH_SHORT).show();
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            } else if (msg.what == HandlerMsg.REMOTE_PLAY_STATE_CHANGED.ordinal()) {
                // msg.obj must be an Integer state; any other type throws ClassCastException here.
                activity.showLayoutForState((int) msg.obj);
            }
        }
    }

    @SuppressWarnings("PMD.NcssCount")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remote_control);

        destroyed = false;

        String connectionTypeName = getIntent().getStringExtra(IntentMsg.CONNECTION_TYPE.toString());
        // valueOf throws if the extra is missing or names no ConnectionType constant, so every
        // caller must pass it.
        connectionType = ConnectionType.valueOf(connectionTypeName);
        connection = createConnection();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        rootView = findViewById(R.id.root_view);
        RelativeLayout introductionLayout = findViewById(R.id.introductionLayout);
        RelativeLayout initializingLayout = findViewById(R.id.initializingLayout);
        RelativeLayout startRemotePlayLayout = findViewById(R.id.startRemotePlayLayout);
        RelativeLayout notFoundRemotePlayLayout = findViewById(R.id.notFoundRemotePlayLayout);
        RelativeLayout couldNotStartRemotePlayLayout = findViewById(R.id.couldNotStartRemotePlayLayout);
        RelativeLayout captureRemotePlayLayout = findViewById(R.id.captureRemotePlayLayout);
        RelativeLayout capturingInProgressLayout = findViewById(R.id.capturingInProgressLayout);
        RelativeLayout releasingInProgressLayout = findViewById(R.id.releasingInProgressLayout);
        RelativeLayout couldNotCaptureRemotePlayLayout = findViewById(R.id.couldNotCaptureRemotePlayLayout);
        RelativeLayout notReadyToCaptureRemotePlayLayout = findViewById(R.id.notReadyToCaptureRemotePlayLayout);
        RelativeLayout capturedRemotePlayLayout = findViewById(R.id.capturedRemotePlayLayout);

        // Keys are the remote play states reported by the connection.
        layouts.put(1, introductionLayout);
        layouts.put(2, initializingLayout);
        layouts.put(3, startRemotePlayLayout);
        layouts.put(4, notFoundRemotePlayLayout);
        layouts.put(5, couldNotStartRemotePlayLayout);
        layouts.put(6, captureRemotePlayLayout);
        layouts.put(7, capturingInProgressLayout);
        layouts.put(8, releasingInProgressLayout);
        layouts.put(9, couldNotCaptureRemotePlayLayout);
        layouts.put(10, notReadyToCaptureRemotePlayLayout);
        layouts.put(11, capturedRemotePlayLayout);

        // Retry shares the start listener, the four exit buttons share one listener and the two
        // capture buttons share another, so each group sends the same action.
        findViewById(R.id.skipIntroduction).setOnClickListener(skipClickListener);
        findViewById(R.id.startRemotePlay).setOnClickListener(startClickListener);
        findViewById(R.id.retryStartRemotePlay).setOnClickListener(startClickListener);
        findViewById(R.id.exitRemotePlay).setOnClickListener(exitClickListener);
        findViewById(R.id.exitRemotePlay2).setOnClickListener(exitClickListener);
        findViewById(R.id.exitRemotePlay3).setOnClickListener(exitClickListener);
        findViewById(R.id.exitRemotePlay4).setOnClickListener(exitClickListener);
        findViewById(R.id.releaseRemotePlay).setOnClickListener(releaseClickListener);
        findViewById(R.id.captureRemotePlay).setOnClickListener(captureClickListener);
        findViewById(R.id.captureRemotePlay2).setOnClickListener(captureClickListener);

        // The state request waits for the first layout pass so that all state layouts exist when
        // the answer arrives.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    protected void onDestroy() {
        // Set before super.onDestroy so the handler ignores any message delivered afterwards.
        destroyed = true;
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            // Home acts like back; the super call that follows still runs for every item.
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    // Shows only the layout that belongs to the given state.
    private void showLayoutForState(int state) {
        // States outside 1 to 11 are ignored and the current layout stays. For example, state 6
        // shows captureRemotePlayLayout and hides the other ten.
        if (state <= 0 || state >= 12) return;
        for (int i = 0; i < layouts.size(); i++) {
            int key = layouts.keyAt(i);
            if (state == key) {
                layouts.get(key).setVisibility(View.VISIBLE);
            } else {
                layouts.get(key).setVisibility(View.GONE);
            }
        }
    }

    private void onSkipClick(View view) {
        // Codes sent by the buttons: skip 4, start 1, exit 0, capture 2, release 3. None of them
        // changes the view directly; the view changes with the next state message.
        connection.sendAction(4);
    }

    private void onStartClick(View view) {
        connection.sendAction(1);
    }

    private void onExitClick(View view) {
        // Exit only sends code 0 and does not close this screen itself.
        connection.sendAction(0);
    }

    private void onCaptureClick(View view) {
        connection.sendAction(2);
    }

    private void onReleaseClick(View view) {
        connection.sendAction(3);
    }

    private ConnectionApi createConnection() {
        // Any type other than BLUETOOTH gets a WiFi connection.
        switch (connectionType) {
            case BLUETOOTH:
                // The handler passed here is how the connection delivers state and connection-lost
                // messages.
                return BluetoothConnection.getInstance(handler, getApplicationContext());
            case WiFi:
                return WifiConnection.getInstance(handler, getApplicationContext());
            default:
                return WifiConnection.getInstance(handler, getApplicationContext());
        }
    }

    private final View.OnClickListener skipClickListener = this::onSkipClick;
    private final View.OnClickListener startClickListener = this::onStartClick;
    private final View.OnClickListener exitClickListener = this::onExitClick;
    private final View.OnClickListener captureClickListener = this::onCaptureClick;
    private final View.OnClickListener releaseClickListener = this::onReleaseClick;
}
