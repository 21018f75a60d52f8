/*
 * Runs the home screen of a gamepad controller app. It attaches its own message handler to a
 * shared Bluetooth or Wi-Fi connection, chosen from the settings, and turns the handler's messages
 * into status text, toasts, a dialog or a server-choice screen. Buttons start child screens with
 * request codes that are ActivityResult ordinals, and onActivityResult maps each code back through
 * that enum's values array. After the first layout pass the screen shows the connection state,
 * opens the introduction on the first start and may search at once. A search also requests a
 * full-screen ad unless ads were bought, and onDestroy disconnects on a separate daemon thread.
 */
package com.bellarex.shockpad;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.bellarex.shockpad.enumeration.ActivityResult;
import com.bellarex.shockpad.enumeration.ConnectionState;
import com.bellarex.shockpad.enumeration.ConnectionType;
import com.bellarex.shockpad.enumeration.HandlerMsg;
import com.bellarex.shockpad.enumeration.IntentMsg;
import com.bellarex.shockpad.gui.CircleButton;
import com.bellarex.shockpad.preference.PreferenceManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import ads.AdManager;
import joystick.protocol.BluetoothConnection;
import joystick.protocol.ConnectionApi;
import joystick.protocol.WifiConnection;
import model.Device;
import purchase.PurchaseStore;
import util.AppUtils;

import np.dcc.protect.EntryPoint;

/**
 * Home screen. It owns the connection controller, turns HandlerMsg events into UI feedback, and
 * starts the child screens. The native methods that nothing reaches stay without a Java body.
 */
public class HomeActivity extends AppCompatActivity {
	
	/**
	 * This instance's own, so another instance's onDestroy leaves it alone. Volatile, so the
	 * handler sees the latest value. While it is true, MessageHandler drops every message.
	 */
	private volatile boolean finishing;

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
	
	/**
	 * Null until onResume fetches the shared connection; the handler and the layout listener both
	 * call it, and the first layout pass comes after onResume.
	 */
	private ConnectionApi controller = null;
	private PreferenceManager preferences;
	private int retryCount = 0;
	private int pendingCount = 0;
	/**
	 * The cached ActivityResult.values(), indexed by request code, because every request code sent
	 * from here is an ordinal; for example SHOP_RESULT.ordinal() indexes back to SHOP_RESULT.
	 */
	private ActivityResult[] activityResults;
	
	private AdView adView;
	/**
	 * Each click that starts a child screen sets this false before starting it, and onResume sets
	 * it true again, so a second tap before the new screen appears starts nothing.
	 */
	private volatile boolean clickEnabled = true;

	static {
		EntryPoint.stub(20);
	}
	
	/**
	 * Holds the activity only through a WeakReference, so a queued message does not keep a
	 * destroyed screen alive. Each message's what is compared with HandlerMsg ordinals, and a
	 * value matching none of them is ignored.
	 */
	private static class MessageHandler extends Handler {
        private final WeakReference<HomeActivity> activityRef;

        MessageHandler(HomeActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
        	final HomeActivity activity = activityRef.get();
        	if (activity == null || activity.finishing) {
        		return;
        	}

            if (msg.what == HandlerMsg.SERVER_FOUND.ordinal()) {
                activity.endSearching();
                // obj must be an ArrayList of Device, or the cast fails. With an empty list
                // neither branch below runs, so only endSearching() takes effect.
                @SuppressWarnings("unchecked") ArrayList<Device> devices = (ArrayList<Device>) msg.obj;
                // One server is connected to at once. Several open ServerInfoActivity with the
                // list, and its RESULT_OK returns as CHOOSE_SERVER in onActivityResult, which
                // connects to the chosen device.
                if (devices.size() == 1) {
                    activity.showConnecting();
                    activity.controller.connect(devices.get(0));
                } else if (devices.size() > 1) {
                    Intent intent = new Intent(activity, ServerInfoActivity.class);
                    intent.putParcelableArrayListExtra(
                            IntentMsg.FOUND_SERVERS.toString(),
                            devices);
                    intent.putExtra(IntentMsg.SHOW_SAVE_DIALOG.toString(), false);
                    intent.putExtra(
                            IntentMsg.CONNECTION_TYPE.toString(),
                            activity.preferences.connectModel.getConnectionType().toString());
                    activity.startActivityForResult(intent, ActivityResult.CHOOSE_SERVER.ordinal());
                }
            } else if (msg.what == HandlerMsg.BLUETOOTH_NOT_ACTIVATED.ordinal()) {
                // Both end calls only run showConnectionState(), so the status falls back to
                // connected or not connected, whichever the controller reports.
                activity.endConnecting();
                activity.endSearching();
                Toast.makeText(activity, activity.getString(R.string.bluetoothNotEnabled), Toast.LENGTH_SHORT).show();
            } else if (msg.what == HandlerMsg.WIFI_NOT_ACTIVATED.ordinal()) {
                activity.endConnecting();
                activity.endSearching();
                Toast.makeText(activity, activity.getString(R.string.noInternetAccess), Toast.LENGTH_SHORT).show();
            } else if (msg.what == HandlerMsg.CONNECTION_LOST.ordinal()) {
                Toast.makeText(activity, activity.getString(R.string.lostConnection), Toast.LENGTH_SHORT).show();
				// Unlike the other failures, this sets the not-connected state directly, without
				// asking the controller for its state.
				activity.showNotConnected();
            } else if (msg.what == HandlerMsg.SERVER_NOT_FOUND.ordinal()) {
				if (!activity.finishing) {
					// show() can throw once the activity's window is gone, and the exception is
					// swallowed so the handler keeps running.
					try {
						activity.endSearching();
						AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
						alertDialogBuilder.setTitle(activity.getString(R.string.serverNotFoundHeading));
						alertDialogBuilder
								.setMessage(activity.getString(R.string.serverNotFound))
								.setCancelable(true)
								.setPositiveButton(activity.getString(R.string.searchServer),
										(dialog, id) -> {
											dialog.cancel();
											// Searching again goes through searchForServers(), so
											// the Bluetooth and permission check runs again as
											// well.
											activity.searchForServers();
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
                activity.endConnecting();
                Toast.makeText(activity, activity.getString(R.string.couldNotConnect), Toast.LENGTH_SHORT).show();
            } else if (msg.what == HandlerMsg.OTHER_DEVICE_ALREADY_CONNECTED.ordinal()) {
                activity.endConnecting();
                Toast.makeText(activity, activity.getString(R.string.otherDeviceAlreadyConnected), Toast.LENGTH_SHORT).show();
            } else if (msg.what == HandlerMsg.HANDSHAKE_FAILED.ordinal()) {
                activity.endConnecting();
                Toast.makeText(activity, activity.getString(R.string.handshakeFailed), Toast.LENGTH_SHORT).show();
            } else if (msg.what == HandlerMsg.ALREADY_CONNECTED.ordinal()) {
                activity.endConnecting();
                activity.endSearching();
            } else if (msg.what == HandlerMsg.SUCCESSFUL_CONNECTED.ordinal() || msg.what == HandlerMsg.SUCCESSFUL_CONNECTED_BUT_UPGRADE.ordinal()) {
                activity.endConnecting();
                activity.showConnected();
				String connectedWith = (String) msg.obj;
				Toast.makeText(activity, activity.getString(R.string.connectedWith) + " " + connectedWith, Toast.LENGTH_LONG).show();
            } else if (msg.what == HandlerMsg.SEARCHING_ERROR.ordinal()) {
                activity.endSearching();
                Toast.makeText(activity, activity.getString(R.string.unexpectedErrorOccurred), Toast.LENGTH_SHORT).show();
            }
        }
    }

	/**
	 * Created with the instance during construction, before onCreate, so sharedController() can
	 * hand it over on every onResume.
	 */
	@SuppressLint("HandlerLeak")
	private final MessageHandler messageHandler = new MessageHandler(this);

	private final FullScreenContentCallback adListener = new FullScreenContentCallback() {

		@Override
		public void onAdDismissedFullScreenContent() {
			super.onAdDismissedFullScreenContent();
		}

		@Override
		public void onAdFailedToShowFullScreenContent(AdError adError) {
			super.onAdFailedToShowFullScreenContent(adError);
		}

		@Override
		public void onAdShowedFullScreenContent() {
			super.onAdShowedFullScreenContent();
		}
	};

	private final InterstitialAdLoadCallback adLoadCallback = new InterstitialAdLoadCallback() {

		@Override
		public void onAdFailedToLoad(LoadAdError loadAdError) {
			super.onAdFailedToLoad(loadAdError);
		}

		@Override
		public void onAdLoaded(InterstitialAd interstitialAd) {
			super.onAdLoaded(interstitialAd);
			// The ad is loaded asynchronously, so the purchase is checked again here when it
			// arrives; a purchase made in the meantime stops it from showing.
			if (!AppUtils.isAdsRemoved(PurchaseStore.getInstance(getApplicationContext()))) {
				interstitialAd.setFullScreenContentCallback(adListener);
				interstitialAd.show(HomeActivity.this);
			}
		}
	};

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
			// The connect screen receives the connection type from the settings as the enum's
			// string form.
			String connectionType = preferences.connectModel.getConnectionType().toString();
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
	 * No guard here: openRemoteControl() checks and clears clickEnabled itself.
	 */
	private final View.OnClickListener remoteClickListener = view -> openRemoteControl();

	/**
	 * Removes itself on the first call, so showConnectionState(), openIntroductionOnFirstStart()
	 * and autoConnect() run once, after the first layout pass when view sizes are known.
	 */
	private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
		@Override
		public void onGlobalLayout() {
			// Ensure we call onGlobalLayout only once
			coordinatorLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			// The order matters only in that the state text is set first; the introduction opening
			// does not stop autoConnect() from starting a search.
			showConnectionState();
			openIntroductionOnFirstStart();
			autoConnect();
		}
	};

	/**
	 * Lifecycle callbacks. The native methods that nothing reaches stay declared below.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		finishing = false;
		// Cached once, for mapping request codes in onActivityResult.
		activityResults = ActivityResult.values();
		preferences = PreferenceManager.getInstance(getApplicationContext());

		toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		coordinatorLayout = findViewById(R.id.coordinatorLayout);
		statusText = findViewById(R.id.statusText);
		hintText = findViewById(R.id.hintText);
		gamepadButton = findViewById(R.id.gamepadButton);
		customizeButton = findViewById(R.id.customizeButton);
		connectButton = findViewById(R.id.connectButton);
		remoteButton = findViewById(R.id.remoteButton);
		settingsButton = findViewById(R.id.settingsButton);
		gamepadButton.setOnClickListener(gamepadClickListener);
		customizeButton.setOnClickListener(customizeClickListener);
		connectButton.setOnClickListener(connectClickListener);
		remoteButton.setOnClickListener(remoteClickListener);
		settingsButton.setOnClickListener(settingsClickListener);

		adView = findViewById(R.id.bannerAd);
		// Runs before any banner load, so a buyer never requests one. The method nulls adView,
		// which is why every later use checks it for null.
		removeBannerIfAdsRemoved();
		if (adView != null) {
			adView.loadAd(AdManager.getInstance().buildAdRequest());
		}
		// Registered last, because the listener reads the views and the controller fields.
		coordinatorLayout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * The screens started from here attach their own handlers to the shared connection, so on
	 * return this one is attached again.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		clickEnabled = true;
		// The connection type is read from the settings every time, so a type changed in
		// SettingsActivity takes effect on return.
		controller = sharedController();
		if (adView != null) {
			adView.resume();
		}
	}

	@Override
	public void onPause() {
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
	}

	/**
	 * The home screen owns the connection: leaving it disconnects, on a thread of its own because
	 * a disconnect can block.
	 */
	@Override
	protected void onDestroy() {
		finishing = true;
		if (adView != null) {
			adView.destroy();
		}
		// clearController() calls disconnect() on this thread; as a daemon thread it does not hold
		// up the VM's exit.
		Thread thread = new Thread(() -> clearControllerFor(this));
		thread.setDaemon(true);
		thread.start();
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// For example, a return from IntroductionGuideActivity maps to INTRODUCTION, which no
		// branch below handles, so nothing happens.
		ActivityResult result = activityResults[requestCode];
		if (result == ActivityResult.CHOOSE_SERVER && resultCode == RESULT_OK) {
			Device server = data.getParcelableExtra(IntentMsg.NEW_SERVER_OBJECT.toString());
			// When Bluetooth is off or the permission is missing, only the enable request runs and
			// the chosen server is not connected to.
			runIfBluetoothReady(() -> connectToServerClick(this, server));
		} else if (result == ActivityResult.CONNECT_TO_SERVER && resultCode == RESULT_OK) {
			// A RESULT_OK from ConnectActivity is taken to mean connected, without asking the
			// controller.
			showConnected();
		} else if ((result == ActivityResult.GAMEPAD_RESULT || result == ActivityResult.REMOTE_CONTROL_RESULT) && resultCode == RESULT_OK) {
			// These screens finish with RESULT_OK when the connection was lost.
			showNotConnected();
		} else if (result == ActivityResult.SHOP_RESULT) {
			// Checked on every result code, since a purchase in the shop may have removed the ads.
			removeBannerIfAdsRemoved();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.home_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menuHelp) {
			startActivity(new Intent(this, HelpActivity.class));
		} else if (item.getItemId() == R.id.menuAbout) {
			startActivity(new Intent(this, AboutActivity.class));
		} else if (item.getItemId() == R.id.menuShop) {
			startActivityForResult(new Intent(this, ShopActivity.class), ActivityResult.SHOP_RESULT.ordinal());
		} else {
			// Unknown items go to the superclass; the three handled ones return true below.
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	// region native methods
	/** Starts a new search for servers. */
	private void searchForServers() {
		// The search runs only if runIfBluetoothReady lets it, through resumeSearch(), which calls
		// startSearch().
		runIfBluetoothReady(() -> resumeSearch(this));
	}

	private native void B1();

	private native boolean C1();

	/** Opens the remote-play panel over the connection type of the settings. */
	private void openRemoteControl() {
		if (clickEnabled) {
			clickEnabled = false;
			Intent intent = new Intent(this, RemoteControlActivity.class);
			intent.putExtra(IntentMsg.CONNECTION_TYPE.toString(), preferences.connectModel.getConnectionType().toString());
			startActivityForResult(intent, ActivityResult.REMOTE_CONTROL_RESULT.ordinal());
		}
	}

	private native void E1();

	/**
	 * The search itself. A full-screen ad is requested unless the ads are removed; its callback
	 * checks the purchase again.
	 */
	private void startSearch() {
		// Searching is shown first; the SERVER_FOUND, SERVER_NOT_FOUND and SEARCHING_ERROR
		// messages end it through endSearching().
		showSearching();
		if (!AppUtils.isAdsRemoved(PurchaseStore.getInstance(getApplicationContext()))) {
			AdManager.getInstance().requestAd(this, adLoadCallback);
		}
		controller.startSearch();
	}

	private native void G1();

	private native void H1();

	private native boolean P0();

	private native void Q0();

	/** With the auto-connect setting on, searches and connects at start. */
	private void autoConnect() {
		// Only a search is started here; the handler connects at once when exactly one server is
		// found.
		if (preferences.connectModel.getAutoConnect()) {
			searchForServers();
		}
	}

	/** Shows the idle state: connected or not. */
	private void showConnectionState() {
		// Any state other than STATE_CONNECTED shows not connected, including states while a
		// connection is being made.
		if (controller.getState() == ConnectionState.STATE_CONNECTED) {
			showConnected();
		} else {
			showNotConnected();
		}
	}

	/** On the very first start, opens the introduction and stores that it was shown. */
	private void openIntroductionOnFirstStart() {
		if (preferences.applicationInfoModel.getWasOpenedForTheFirstTime()) {
			// The flag is cleared before the guide starts, so it opens only once even if the user
			// leaves it early.
			preferences.disableOpenedForTheFirstTime();
			startActivityForResult(new Intent(this, IntroductionGuideActivity.class), ActivityResult.INTRODUCTION.ordinal());
		}
	}

	/** Shows the "not connected" state. */
	private void showNotConnected() {
		statusText.setText(R.string.homeNotConnected);
		hintText.setText(R.string.homeHintConnect);
		// The connect button's icon pair switches only between the connected and not-connected
		// states; connecting and searching leave it unchanged.
		connectButton.setInnerButtonResources(R.drawable.ic_connect, R.drawable.ic_connect_pressed);
	}

	/** Shows the "connecting" state. */
	private void showConnecting() {
		statusText.setText(R.string.connectingHeading);
		hintText.setText(R.string.waitWhileConnecting);
	}

	/** Shows the "searching" state. */
	private void showSearching() {
		statusText.setText(R.string.searchingHeading);
		hintText.setText(R.string.waitWhileSearching);
	}

	/** Shows the "connected" state. */
	private void showConnected() {
		statusText.setText(R.string.homeConnected);
		hintText.setText(R.string.homeHintPlay);
		connectButton.setInnerButtonResources(R.drawable.ic_connected, R.drawable.ic_connected_pressed);
	}

	/** Takes the banner out once the ads are removed. */
	private void removeBannerIfAdsRemoved() {
		// After removal adView is null, so later calls, such as the one after the shop returns, do
		// nothing. The parent is cast to ViewGroup in order to remove the view.
		if (adView != null && AppUtils.isAdsRemoved(PurchaseStore.getInstance(getApplicationContext()))) {
			((ViewGroup) adView.getParent()).removeView(adView);
			adView.destroy();
			adView = null;
		}
	}

	private native void Z0();

	/**
	 * Runs the action; over Bluetooth only once Bluetooth is on and the location permission is
	 * held, else the user is asked for them and tries again.
	 */
	private void runIfBluetoothReady(Runnable runnable) {
		// Only Bluetooth is checked, and Wi-Fi runs the action directly. If Bluetooth is off or
		// coarse location is not granted, the enable request is made and the runnable is dropped,
		// not queued.
		if (preferences.connectModel.getConnectionType() == ConnectionType.BLUETOOTH && (AppUtils.isBluetoothDisabled(this)
				|| checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
			AppUtils.requestEnableBluetooth(this);
		} else {
			runnable.run();
		}
	}

	private native void b1();

	private native void c1();

	private native boolean d1();

	private native boolean e1();

	/** Ends the "connecting" state. */
	private void endConnecting() {
		// Same as endSearching(): both redraw the idle state from the controller's state.
		showConnectionState();
	}

	/** Ends the "searching" state. */
	private void endSearching() {
		showConnectionState();
	}

	private native void y1();

	/** The shared connection of the chosen type, with this screen's handler attached. */
	private ConnectionApi sharedController() {
		// Each call passes this screen's handler to getInstance, which is how messages reach this
		// activity again after a child screen returns.
		return preferences.connectModel.getConnectionType() == ConnectionType.BLUETOOTH
				? BluetoothConnection.getInstance(messageHandler, getApplicationContext())
				: WifiConnection.getInstance(messageHandler, getApplicationContext());
	}

	// endregion

	// region click methods

	public static void dismissAndStopSearchClick(HomeActivity activity, DialogInterface dialog, int id) {
		// Each static ...Click helper forwards to a private method. The helpers that only close a
		// dialog all end in dialog.cancel().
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
		// Starts the search directly, with no Bluetooth check; searchForServers() adds that check
		// before calling it.
		activity.startSearch();
	}

	public static void clearControllerFor(HomeActivity activity) {
		// Called on the daemon thread started in onDestroy.
		activity.clearController();
	}

	public static void connectToServerClick(HomeActivity activity, Device device) {
		activity.connectToServer(device);
	}

	public static void rateAppClick(HomeActivity activity, DialogInterface dialog, int id) {
		activity.openMarketPage(dialog, id);
	}

	private void dismissAndStopSearch(DialogInterface dialog, int id) {
		// The dialog is cancelled before searchForServers() runs.
		dialog.cancel();
		searchForServers();
	}

	private void cancelSearch(DialogInterface dialog, int id) {
		// Here showConnectionState() runs first and the dialog is cancelled afterwards, the
		// reverse of dismissAndStopSearch.
		showConnectionState();
		dialog.cancel();
	}

	private void dismissAndOpenSettings(DialogInterface dialog, int id) {
		dialog.cancel();
		// The dialog closes first, then AppUtils opens the settings.
		AppUtils.openSettings(this);
	}

	private void clearController() {
		controller.disconnect();
	}

	private void connectToServer(Device device) {
		// showConnecting() runs before connecting, the same as the single-server path in the
		// handler.
		showConnecting();
		controller.connect(device);
	}

	private void openMarketPage(DialogInterface dialog, int id) {
		try {
			// The market scheme is tried first. On ActivityNotFoundException the web store page is
			// opened instead, and any other failure, including a failed fallback, shows a toast.
			Uri uri = Uri.parse("market://details?id=" + getPackageName());
			Intent ratingIntent = new Intent(Intent.ACTION_VIEW, uri);
			// Opens the store as a separate document task that is not kept in the back history.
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
