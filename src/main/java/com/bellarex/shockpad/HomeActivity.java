package com.bellarex.shockpad;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.gms.ads.AdView;
import com.bellarex.shockpad.enumeration.ActivityResult;
import com.bellarex.shockpad.enumeration.HandlerMsg;
import com.bellarex.shockpad.enumeration.IntentMsg;
import com.bellarex.shockpad.gui.CircleButton;
import com.bellarex.shockpad.preference.PreferenceManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import ads.AdLoadError;
import ads.AdShowError;
import ads.ContentCallback;
import joystick.protocol.ConnectionApi;
import model.Device;
import interstitial.FullscreenAd;
import interstitial.FullscreenAdLoadCallback;
import purchase.PurchaseStore;
import util.AppUtils;

import np.dcc.protect.EntryPoint;

/**
 * Home screen. It owns the connection controller, turns HandlerMsg events into UI feedback, and
 * starts the child screens. Most lifecycle and helper logic lives in native methods.
 */
public class HomeActivity extends AppCompatActivity {
	
	/**
	 * Static, so it is shared by every instance. Volatile, so the handler sees the latest value.
	 * While it is true, MessageHandler drops every message.
	 */
	private static volatile boolean finishing;

	private CoordinatorLayout coordinatorLayout;
	private RelativeLayout mainLayout;
	private Toolbar toolbar;
	private TextView statusText = null;
	private TextView hintText = null;
	private CircleButton gamepadButton = null;
	private CircleButton customizeButton = null;
	private CircleButton connectButton = null;
	private CircleButton remoteButton = null;
	private CircleButton settingsButton = null;
	
	private ConnectionApi controller = null;
	private PreferenceManager preferences;
	private int retryCount = 0;
	private int pendingCount = 0;
	private ActivityResult[] activityResults;
	
	private AdView adView;
	/**
	 * Each navigation listener clears this before starting its child activity, so a burst of taps
	 * starts at most one screen.
	 */
	private volatile boolean clickEnabled = true;

	static {
		EntryPoint.stub(20);
	}
	
	/**
	 * Holds only a weak reference, so queued messages do not keep a destroyed activity alive. A
	 * message that arrives after the activity is collected is ignored.
	 */
	private static class MessageHandler extends Handler {
        private final WeakReference<HomeActivity> activityRef;

        MessageHandler(HomeActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
        	final HomeActivity activity = activityRef.get();
        	if (activity == null || HomeActivity.finishing) {
        		return;
        	}

            // msg.what carries a HandlerMsg ordinal. Senders must build it from the same enum.
            if (msg.what == HandlerMsg.SERVER_FOUND.ordinal()) {
                activity.g1();
                // obj must be an ArrayList of Device, or the cast fails. With an empty list
                // neither branch below runs, so only g1() takes effect.
                @SuppressWarnings("unchecked") ArrayList<Device> devices = (ArrayList<Device>) msg.obj;
                // A single server is connected to directly. Several servers go to
                // ServerInfoActivity, whose choice returns under the CHOOSE_SERVER request code.
                if (devices.size() == 1) {
                    activity.V0();
                    activity.controller.connect(devices.get(0));
                } else if (devices.size() > 1) {
                    Intent intent = new Intent(activity, ServerInfoActivity.class);
                    intent.putParcelableArrayListExtra(
                            IntentMsg.FOUND_SERVERS.toString(),
                            devices);
                    intent.putExtra(IntentMsg.SHOW_SAVE_DIALOG.toString(), false);
                    intent.putExtra(
                            IntentMsg.CONNECTION_TYPE.toString(),
                            activity.preferences.connectModel.geConnectionType().toString());
                    activity.startActivityForResult(intent, ActivityResult.CHOOSE_SERVER.ordinal());
                }
            } else if (msg.what == HandlerMsg.BLUETOOTH_NOT_ACTIVATED.ordinal()) {
                activity.f1();
                activity.g1();
                Toast.makeText(activity, activity.getString(R.string.bluetoothNotEnabled), Toast.LENGTH_SHORT).show();
            } else if (msg.what == HandlerMsg.WIFI_NOT_ACTIVATED.ordinal()) {
                activity.f1();
                activity.g1();
                Toast.makeText(activity, activity.getString(R.string.noInternetAccess), Toast.LENGTH_SHORT).show();
            } else if (msg.what == HandlerMsg.CONNECTION_LOST.ordinal()) {
                Toast.makeText(activity, activity.getString(R.string.lostConnection), Toast.LENGTH_SHORT).show();
				activity.U0();
            } else if (msg.what == HandlerMsg.SERVER_NOT_FOUND.ordinal()) {
				if (!HomeActivity.finishing) {
					// show() can throw once the activity's window is gone. The failure is
					// swallowed and no dialog appears.
					try {
						activity.g1();
						AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
						alertDialogBuilder.setTitle(activity.getString(R.string.serverNotFoundHeading));
						alertDialogBuilder
								.setMessage(activity.getString(R.string.serverNotFound))
								.setCancelable(true)
								.setPositiveButton(activity.getString(R.string.searchServer),
										(dialog, id) -> {
											dialog.cancel();
											activity.A1();
										})
								.setNegativeButton(activity.getString(R.string.help),
										(dialog, id) -> {
											activity.startActivity(new Intent(activity, HelpActivity.class));
											dialog.cancel();
										});

						AlertDialog alertDialog = alertDialogBuilder.create();
						alertDialog.show();
					} catch (Exception ex) {
						//ignore exception if dialog can't be shown
					}
				}
            } else if (msg.what == HandlerMsg.FAILED_TO_CONNECT.ordinal()) {
                activity.f1();
                Toast.makeText(activity, activity.getString(R.string.couldNotConnect), Toast.LENGTH_SHORT).show();
            } else if (msg.what == HandlerMsg.OTHER_DEVICE_ALREADY_CONNECTED.ordinal()) {
                activity.f1();
                Toast.makeText(activity, activity.getString(R.string.otherDeviceAlreadyConnected), Toast.LENGTH_SHORT).show();
            } else if (msg.what == HandlerMsg.HANDSHAKE_FAILED.ordinal()) {
                activity.f1();
                Toast.makeText(activity, activity.getString(R.string.handshakeFailed), Toast.LENGTH_SHORT).show();
            } else if (msg.what == HandlerMsg.SUCCESSFUL_CONNECTED.ordinal()) {
                activity.f1();
                activity.X0();
				// For this message obj is expected to be a String with the server's name.
				String connectedWith = (String) msg.obj;
				Toast.makeText(activity, activity.getString(R.string.connectedWith) + " " + connectedWith, Toast.LENGTH_LONG).show();
            } else if (msg.what == HandlerMsg.SEARCHING_ERROR.ordinal()) {
                activity.g1();
                Toast.makeText(activity, activity.getString(R.string.unexpectedErrorOccurred), Toast.LENGTH_SHORT).show();
            }
        }
    }

	/**
	 * Lint suppression is acceptable because MessageHandler is static and holds the activity only
	 * weakly.
	 */
	@SuppressLint("HandlerLeak")
	private final HomeActivity.MessageHandler messageHandler = new HomeActivity.MessageHandler(this);

	private final ContentCallback adListener = new ContentCallback() {

		@Override
		public void onDismissed() {
			super.onDismissed();
		}

		@Override
		public void onShowFailed(AdShowError ex) {
			super.onShowFailed(ex);
		}

		@Override
		public void onShown() {
			super.onShown();
		}
	};

	private final FullscreenAdLoadCallback adLoadCallback = new FullscreenAdLoadCallback() {

		@Override
		public void onLoadFailed(AdLoadError ex) {
			super.onLoadFailed(ex);
		}

		@Override
		public void onLoaded(FullscreenAd ima) {
			super.onLoaded(ima);
			// The ad-free state is read when the ad finishes loading, so a purchase completed
			// before then suppresses the ad.
			if (!AppUtils.isAdsRemoved(PurchaseStore.getInstance(getApplicationContext()))) {
				ima.setContentCallback(adListener);
				ima.show(HomeActivity.this);
			}
		}
	};

	/**
	 * Request codes are ActivityResult ordinals. onActivityResult has to decode them the same way.
	 */
	private final View.OnClickListener gamepadClickListener = view -> {
		if (clickEnabled) {
			clickEnabled = false;
			startActivityForResult(new Intent(view.getContext(), GamepadActivity.class), ActivityResult.GAMEPAD_RESULT.ordinal());
		}
	};

	private final View.OnClickListener settingsClickListener = view -> {
		if (clickEnabled) {
			clickEnabled = false;
			startActivityForResult(new Intent(view.getContext(), SettingsActivity.class), ActivityResult.SETTINGS_RESULT.ordinal());
		}
	};

	private final View.OnClickListener connectClickListener = view -> {
		if (clickEnabled) {
			clickEnabled = false;
			String connectionType = preferences.connectModel.geConnectionType().toString();
			Intent intent = new Intent(view.getContext(), ConnectActivity.class);
			intent.putExtra(IntentMsg.CONNECTION_TYPE.toString(), connectionType);
			startActivityForResult(intent, ActivityResult.CONNECT_TO_SERVER.ordinal());
		}
	};

	private final View.OnClickListener customizeClickListener = view -> {
		if (clickEnabled) {
			clickEnabled = false;
			startActivityForResult(new Intent(view.getContext(), CustomizeActivity.class), ActivityResult.CUSTOMIZE_JOYSTICK.ordinal());
		}
	};

	/**
	 * Unlike the other navigation listeners, this one does not check or clear clickEnabled.
	 */
	private final View.OnClickListener remoteClickListener = view -> D1();

	/**
	 * Removes itself on the first call, so S0(), T0() and R0() run once, after the first layout
	 * pass when view sizes are known.
	 */
	private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
		@Override
		public void onGlobalLayout() {
			// Ensure we call onGlobalLayout only once
			coordinatorLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			S0();
			T0();
			R0();
		}
	};

	/**
	 * Lifecycle callbacks are implemented natively and have no Java body.
	 */
	@Override
	protected native void onCreate(Bundle savedInstanceState);

	@Override
	public native void onConfigurationChanged(Configuration newConfig);

	@Override
	protected native void onResume();
	
	@Override
	public native void onPause();
	
	@Override
	protected native void onDestroy();
	
	@Override
	public native void onActivityResult(int requestCode, int resultCode, Intent data);

	@Override
	public native void onBackPressed();

	@Override
	public native boolean onCreateOptionsMenu(Menu menu);

	@Override
	public native boolean onOptionsItemSelected(MenuItem item);

	// region native methods
	private native void A1();

	private native void B1();

	private native boolean C1();

	private native void D1();

	private native void E1();

	private native void F1();

	private native void G1();

	private native void H1();

	private native boolean P0();

	private native void Q0();

	private native void R0();

	private native void S0();

	private native void T0();

	private native void U0();

	private native void V0();

	private native void W0();

	private native void X0();

	private native void Y0();

	private native void Z0();

	private native void a1(Runnable runnable);

	private native void b1();

	private native void c1();

	private native boolean d1();

	private native boolean e1();

	private native void f1();

	private native void g1();

	private native void y1();

	private native ConnectionApi z1();

	// endregion

	// region click methods

	public static void dismissAndStopSearchClick(HomeActivity activity, DialogInterface dialog, int id) {
		activity.dismissAndStopSearch(dialog, id);
	}

	public static void dismissDialogClick(DialogInterface dialog, int id) {
		dismissDialog(dialog, id);
	}

	public static void cancelDialog(DialogInterface dialog, int id) {
		dismissAlert(dialog, id);
	}

	public static void dismissAndOpenSettingsClick(HomeActivity activity, DialogInterface dialog, int id) {
		activity.dismissAndOpenSettings(dialog, id);
	}

	public static void closeDialogClick(DialogInterface dialog, int id) {
		closeDialog(dialog, id);
	}

	public static void hideDialogClick(DialogInterface dialog, int id) {
		hideDialog(dialog, id);
	}

	public static void cancelAlertClick(DialogInterface dialog, int id) {
		cancelAlert(dialog, id);
	}

	public static void closeAlertClick(DialogInterface dialog, int id) {
		closeAlert(dialog, id);
	}

	/**
	 * These private helpers all behave the same way: they cancel the dialog and ignore the button
	 * id.
	 */
	private static void dismissDialog(DialogInterface dialog, int id) {
		dialog.cancel();
	}

	private static void cancelAlert(DialogInterface dialog, int id) {
		dialog.cancel();
	}

	private static void closeAlert(DialogInterface dialog, int id) {
		dialog.cancel();
	}

	private static void closeDialog(DialogInterface dialog, int id) {
		dialog.cancel();
	}

	private static void hideDialog(DialogInterface dialog, int id) {
		dialog.cancel();
	}

	private static void dismissAlert(DialogInterface dialog, int id) {
		dialog.cancel();
	}

	public static void cancelSearchClick(HomeActivity activity, DialogInterface dialog, int id) {
		activity.cancelSearch(dialog, id);
	}

	public static void resumeSearch(HomeActivity activity) {
		activity.F1();
	}

	public static void clearControllerFor(HomeActivity activity) {
		activity.clearController();
	}

	public static void connectToServerClick(HomeActivity activity, Device device) {
		activity.connectToServer(device);
	}

	public static void rateAppClick(HomeActivity activity, DialogInterface dialog, int id) {
		activity.openMarketPage(dialog, id);
	}

	private void dismissAndStopSearch(DialogInterface dialog, int id) {
		// The dialog is cancelled before A1() runs.
		dialog.cancel();
		A1();
	}

	private void cancelSearch(DialogInterface dialog, int id) {
		// Here S0() runs first and the dialog is cancelled afterwards, the reverse of
		// dismissAndStopSearch.
		S0();
		dialog.cancel();
	}

	private void dismissAndOpenSettings(DialogInterface dialog, int id) {
		dialog.cancel();
		AppUtils.openSettings(this);
	}

	private void clearController() {
		// controller starts as null, so this throws a NullPointerException if it is called before
		// a controller has been set.
		controller.disconnect();
	}

	private void connectToServer(Device device) {
		// V0() runs before connecting, the same as the single-server path in the handler.
		V0();
		controller.connect(device);
	}

	private void openMarketPage(DialogInterface dialog, int id) {
		try {
			Uri uri = Uri.parse("market://details?id=" + getPackageName());
			Intent ratingIntent = new Intent(Intent.ACTION_VIEW, uri);
			// Opens the store in its own task and keeps it out of this app's back stack.
			ratingIntent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_NO_HISTORY);
			try {
				startActivity(ratingIntent);
			} catch (ActivityNotFoundException e) {
				ratingIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()));
				startActivity(ratingIntent);
			}
		} catch (Exception ex) {
			Toast.makeText(this, getString(R.string.unexpectedErrorOccurred), Toast.LENGTH_SHORT).show();
		}
	}
	// endregion

}
