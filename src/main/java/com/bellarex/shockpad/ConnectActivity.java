/*
 * Lists the saved servers for one connection type, taken from the launching intent, and lets the
 * user search for new servers, add one by hand, delete one or connect to one. A singleton
 * connector is created with this activity's ConnectHandler, and search and connect results come
 * back as messages whose `what` is a HandlerMsg ordinal; the handler turns them into headings,
 * dialogs or toasts. Found or hand-entered servers go through ServerInfoActivity, started for
 * result, and onActivityResult saves the returned Device to PurchaseStore and to the list. On a
 * successful connection the server address is put in the result intent and the activity finishes.
 * Banner and interstitial ads are shown only while AppUtils does not report ads as removed.
 */
package com.bellarex.shockpad;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.bellarex.shockpad.enumeration.ActivityResult;
import com.bellarex.shockpad.enumeration.ConnectionState;
import com.bellarex.shockpad.enumeration.ConnectionType;
import com.bellarex.shockpad.enumeration.HandlerMsg;
import com.bellarex.shockpad.enumeration.IntentMsg;
import com.bellarex.shockpad.enumeration.PermissionRequest;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import joystick.protocol.BluetoothConnection;
import joystick.protocol.ConnectionApi;
import joystick.protocol.WifiConnection;
import ads.AdManager;
import adapter.ServerListAdapter;
import model.Device;
import purchase.PurchaseStore;
import util.AppUtils;

public class ConnectActivity extends AppCompatActivity {

    /**
     * Singleton obtained in createConnector for the current connection type; its state decides
     * whether back navigation is allowed.
     */
    private ConnectionApi connector;
    /**
     * Parsed by enum name from the CONNECTION_TYPE extra, so a missing or unknown extra makes
     * valueOf throw and the activity cannot start.
     */
    private ConnectionType connectionType;

    private ServerListAdapter serverAdapter;

    /**
     * Serves both as the saved-server store and as the source of the ads-removed check.
     */
    private PurchaseStore settings;

    private TextView connectingHeading;
    private TextView searchingHeading;

    private FloatingActionButton fabMain;
    private FloatingActionButton fabSearch;
    private FloatingActionButton fabManually;

    private AnimatorSet openFabAnimation;
    private AnimatorSet closeFabAnimation;
    private LinearLayout fabSearchContainer;
    private LinearLayout fabManuallyContainer;

    /**
     * Holds the state the menu is heading to; it is flipped before an animation starts, so a
     * toggle during an animation reverses it.
     */
    private boolean isFabMenuOpen = false;
    private ListView serverListView;
    private ViewGroup adsContainer;
    /**
     * Cached enum values indexed by request code in onActivityResult, which works because requests
     * are started with an ordinal as their code.
     */
    private ActivityResult[] activityResults;
    /**
     * Set in onDestroy and read by ConnectHandler, so that messages arriving after destruction are
     * dropped instead of showing dialogs on a dead window.
     */
    private volatile boolean isActivityDestroyed;
    private ImageView imageNoServers;

    /**
     * Created as a field initializer so that it already exists when createConnector hands it to
     * the connector in onCreate.
     */
    private final ConnectHandler handler = new ConnectHandler(this);
    /**
     * Stays null when ads are removed; every lifecycle call and refreshBannerAd check for null and
     * skip the banner in that case.
     */
    private AdView bannerAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect);
        isActivityDestroyed = false;

        activityResults = ActivityResult.values();

        // Must run before createConnector, which switches on this value.
        connectionType = ConnectionType.valueOf(getIntent().getStringExtra(IntentMsg.CONNECTION_TYPE.toString()));
        connector = createConnector();

        settings = PurchaseStore.getInstance(getApplicationContext());

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        adsContainer = findViewById(R.id.connectAdsContainer);
        searchingHeading = findViewById(R.id.searchingHeading);
        connectingHeading = findViewById(R.id.connectingHeading);

        fabMain = findViewById(R.id.fabMain);
        fabMain.setOnClickListener(fabMainClickListener);
        fabSearch = findViewById(R.id.fabSearch);
        fabSearch.setOnClickListener(fabSearchClickListener);
        fabManually = findViewById(R.id.fabManually);
        fabManually.setOnClickListener(fabManuallyClickListener);
        fabSearchContainer = findViewById(R.id.fabSearchContainer);
        fabManuallyContainer = findViewById(R.id.fabManuallyContainer);

        imageNoServers = findViewById(R.id.imageNoServers);
        // Tapping the empty-state image starts a search, the same as the search button.
        imageNoServers.setOnClickListener(fabSearchClickListener);
        serverListView = findViewById(R.id.serverListView);
        // The adapter starts empty and is filled by loadSavedServers at the end of onCreate.
        serverAdapter = new ServerListAdapter(this, R.layout.found_server_row, new ArrayList<Device>());

        serverListView.setAdapter(serverAdapter);
        serverListView.setOnItemClickListener(itemClickListener);
        serverListView.setOnItemLongClickListener(itemLongClickListener);

        boolean isAdRemoved = AppUtils.isAdsRemoved(settings);
        // When ads are removed, the banner view is taken out of the layout and bannerAd stays
        // null, which later code treats as "no banner".
        if (isAdRemoved) {
            adsContainer.removeView(this.findViewById(R.id.bannerAd));
        } else {
            bannerAd = findViewById(R.id.bannerAd);
            bannerAd.loadAd(AdManager.getInstance().buildAdRequest());
        }

        // The order matters: the animations target the FAB containers found above, and
        // updateEmptyState must run after loadSavedServers so that the empty image matches the
        // saved list.
        initFabAnimations();
        loadSavedServers();
        updateEmptyState();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (bannerAd != null) {
            bannerAd.resume();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Rebuilds the banner view after the configuration change; refreshBannerAd itself does
        // nothing when bannerAd is null.
        if (!AppUtils.isAdsRemoved(settings)) {
            refreshBannerAd();
        }
    }

    @Override
    public void onPause() {
        // The banner is paused before super.onPause, and in onDestroy it is destroyed before the
        // destroyed flag is raised.
        if (bannerAd != null) {
            bannerAd.pause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (bannerAd != null) {
            bannerAd.destroy();
        }

        isActivityDestroyed = true;
        super.onDestroy();
    }

    /**
     * Set on each interstitial before it is shown; each callback only delegates to the default
     * behaviour.
     */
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

    /**
     * Passed to AdManager.requestAd on each search, so an interstitial can appear over the
     * activity while the search is still running.
     */
    private final InterstitialAdLoadCallback adLoadCallback = new InterstitialAdLoadCallback() {
        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            super.onAdFailedToLoad(loadAdError);
        }

        @Override
        public void onAdLoaded(InterstitialAd ad) {
            super.onAdLoaded(ad);
            // the purchase state may have changed while the ad was loading
            if (!AppUtils.isAdsRemoved(PurchaseStore.getInstance(ConnectActivity.this.getApplicationContext()))) {
                ad.setFullScreenContentCallback(ConnectActivity.this.adListener);
                ad.show(ConnectActivity.this);
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a CHOOSE_SERVER result with RESULT_OK is handled; cancelled results and other codes
        // are ignored, and for an accepted result data is expected to carry the NEW_SERVER_OBJECT
        // extra.
        if (activityResults[requestCode] == ActivityResult.CHOOSE_SERVER && resultCode == RESULT_OK) {
            Device newServer = data.getParcelableExtra(IntentMsg.NEW_SERVER_OBJECT.toString());

            // The device is saved first so that it persists, then shown in the list; the FAB menu
            // is closed because the manual-entry path is opened from it.
            settings.saveDevice(newServer);
            serverAdapter.add(newServer);
            updateEmptyState();
            closeFabMenu();
            Toast.makeText(ConnectActivity.this, getString(R.string.serverSavedSuccessfully), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * loadingPanel is shared with the searching heading, so hiding either heading also hides the
     * panel.
     */
    private void showConnectingHeading() {
        connectingHeading.setVisibility(View.VISIBLE);
        findViewById(R.id.loadingPanel).setVisibility(View.VISIBLE);
    }

    /**
     * Static with a weak reference, so that messages still queued for delivery do not keep a
     * finished activity from being collected.
     */
    private static class ConnectHandler extends Handler {
        private final WeakReference<ConnectActivity> activityRef;

        ConnectHandler(ConnectActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        private static void disconnectConnector(ConnectActivity activity) {
            activity.connector.disconnect();
        }

        /**
         * The disconnect runs on a separate daemon thread, keeping the connector call off the
         * thread that handles the dialog click.
         */
        private static void disconnectInBackground(ConnectActivity activity, DialogInterface dialogInterface, int i) {
            dialogInterface.cancel();
            Thread thread = new Thread(() -> disconnectConnector(activity));
            thread.setDaemon(true);
            thread.start();
        }

        /**
         * Ends the activity the same way as a plain successful connection, but only after the user
         * confirms the upgrade notice.
         */
        private static void returnConnectedServer(String serverAddress, ConnectActivity activity, DialogInterface dialogInterface, int i) {
            dialogInterface.cancel();
            Intent data = new Intent();
            data.putExtra(IntentMsg.SERVER_ADDRESS.toString(), serverAddress);
            activity.setResult(RESULT_OK, data);
            activity.finish();
        }

        private static void openHelpAndClose(ConnectActivity activity, DialogInterface dialog, int which) {
            activity.startActivity(new Intent(activity, HelpActivity.class));
            dialog.cancel();
        }

        private static void searchServersAndClose(ConnectActivity activity, DialogInterface dialog, int which) {
            dialog.cancel();
            activity.searchServers();
        }

        /**
         * Dispatches on msg.what against HandlerMsg ordinals. A `what` value that matches no
         * branch is ignored, as are all messages once the activity is gone or destroyed.
         */
        @Override
        public void handleMessage(Message msg) {
            ConnectActivity activity = activityRef.get();
            if (activity != null && !activity.isActivityDestroyed) {
                if (msg.what == HandlerMsg.SERVER_FOUND.ordinal()) {
                    activity.hideSearchingHeading();

                    // For SERVER_FOUND the sender must place an ArrayList of Device in obj.
                    ArrayList<Device> foundServers = (ArrayList<Device>) msg.obj;

                    Intent serverIntent = new Intent(activity, ServerInfoActivity.class);
                    serverIntent.putParcelableArrayListExtra(IntentMsg.FOUND_SERVERS.toString(), foundServers);
                    serverIntent.putExtra(IntentMsg.SHOW_SAVE_DIALOG.toString(), true);
                    serverIntent.putExtra(IntentMsg.CONNECTION_TYPE.toString(), activity.connectionType.toString());
                    // The chosen server comes back to onActivityResult under the CHOOSE_SERVER
                    // request code, the same route as manual entry.
                    activity.startActivityForResult(serverIntent, ActivityResult.CHOOSE_SERVER.ordinal());
                } else if (msg.what == HandlerMsg.SERVER_NOT_FOUND.ordinal()) {
                    activity.hideSearchingHeading();

                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(activity.getString(R.string.serverNotFoundHeading));
                    builder.setMessage(activity.getString(R.string.serverNotFound)).setCancelable(true)
                            .setPositiveButton(activity.getString(R.string.searchServer), (dialog, which) -> searchServersAndClose(activity, dialog, which))
                            .setNegativeButton(activity.getString(R.string.help), (dialog, which) -> openHelpAndClose(activity, dialog, which));

                    builder.create().show();
                } else if (msg.what == HandlerMsg.ALREADY_CONNECTED.ordinal()) {
                    // Both headings are hidden because this message can arrive while either
                    // searching or connecting.
                    activity.hideConnectingHeading();
                    activity.hideSearchingHeading();

                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(activity.getString(R.string.alreadyConnectedHeading));
                    builder.setMessage(activity.getString(R.string.alreadyConnected)).setCancelable(true)
                            .setPositiveButton(activity.getString(R.string.disconnect), (dialog, id) -> disconnectInBackground(activity, dialog, id))
                            .setNegativeButton(activity.getString(R.string.cancel), (dialog, id) -> onAlreadyConnectedCancel(dialog));

                    builder.create().show();
                } else if (msg.what == HandlerMsg.SEARCHING_ERROR.ordinal()) {
                    activity.hideSearchingHeading();
                    Toast.makeText(activity, activity.getString(R.string.unexpectedErrorOccurred), Toast.LENGTH_SHORT).show();
                } else if (msg.what == HandlerMsg.FAILED_TO_CONNECT.ordinal()) {
                    activity.hideConnectingHeading();
                    Toast.makeText(activity, activity.getString(R.string.couldNotConnect), Toast.LENGTH_SHORT).show();
                } else if (msg.what == HandlerMsg.OTHER_DEVICE_ALREADY_CONNECTED.ordinal()) {
                    activity.hideConnectingHeading();
                    Toast.makeText(activity, activity.getString(R.string.otherDeviceAlreadyConnected), Toast.LENGTH_SHORT).show();
                } else if (msg.what == HandlerMsg.HANDSHAKE_FAILED.ordinal()) {
                    activity.hideConnectingHeading();
                    Toast.makeText(activity, activity.getString(R.string.handshakeFailed), Toast.LENGTH_SHORT).show();
                } else if (msg.what == HandlerMsg.SUCCESSFUL_CONNECTED.ordinal()) {
                    activity.hideConnectingHeading();

                    // For SUCCESSFUL_CONNECTED, obj holds the server address string that is handed
                    // back to the caller.
                    String serverAddress = (String) msg.obj;
                    Intent data = new Intent();
                    data.putExtra(IntentMsg.SERVER_ADDRESS.toString(), serverAddress);
                    activity.setResult(RESULT_OK, data);
                    activity.finish();
                } else if (msg.what == HandlerMsg.SUCCESSFUL_CONNECTED_BUT_UPGRADE.ordinal()) {
                    activity.hideConnectingHeading();
                    String serverAddress = (String) msg.obj;

                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(activity.getString(R.string.successfulConnectedButCanUpdateHeading));
                    // The dialog is not cancelable, so its OK button is the only way out, and it
                    // returns the connected address.
                    builder.setMessage(activity.getString(R.string.successfulConnectedButCanUpdate)).setCancelable(false)
                            .setPositiveButton(activity.getString(R.string.ok), (dialog, id) -> returnConnectedServer(serverAddress, activity, dialog, id));

                    builder.create().show();
                } else if (msg.what == HandlerMsg.CONNECTION_LOST.ordinal()) {
                    // This only shows a toast; headings and list are left unchanged.
                    Toast.makeText(activity, activity.getString(R.string.successfullyDisconnected), Toast.LENGTH_SHORT).show();
                } else if (msg.what == HandlerMsg.WIFI_NOT_ACTIVATED.ordinal()) {
                    activity.hideConnectingHeading();
                    activity.hideSearchingHeading();
                    Toast.makeText(activity, activity.getString(R.string.noInternetAccess), Toast.LENGTH_SHORT).show();
                } else if (msg.what == HandlerMsg.BLUETOOTH_NOT_ACTIVATED.ordinal()) {
                    activity.hideConnectingHeading();
                    activity.hideSearchingHeading();
                    Toast.makeText(activity, activity.getString(R.string.bluetoothNotEnabled), Toast.LENGTH_SHORT).show();
                }
            }
        }

        private static void onAlreadyConnectedCancel(DialogInterface dialog) {
            dialog.cancel();
        }
    }

    private void hideConnectingHeading() {
        connectingHeading.setVisibility(View.GONE);
        findViewById(R.id.loadingPanel).setVisibility(View.GONE);
    }

    private void showSearchingHeading() {
        searchingHeading.setVisibility(View.VISIBLE);
        findViewById(R.id.loadingPanel).setVisibility(View.VISIBLE);
    }

    /**
     * This also hides the shared loadingPanel, even if the connecting heading is still visible.
     */
    private void hideSearchingHeading() {
        searchingHeading.setVisibility(View.GONE);
        findViewById(R.id.loadingPanel).setVisibility(View.GONE);
    }

    private void loadSavedServers() {
        // Only devices stored for the current connection type are listed.
        for (Device server : settings.getDevices(connectionType)) {
            serverAdapter.add(server);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the first grant result is checked. A grant starts a search right away, while a
        // denial or an empty result array shows a toast instead.
        if (requestCode == PermissionRequest.BLUETOOTH_PERMISSIONS_REQUEST.ordinal()) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startSearch();
            } else {
                Toast.makeText(this, getString(R.string.permissionNotGranted), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button goes through the same guard as the back key, and
        // super.onOptionsItemSelected is still called afterwards.
        if (item.getItemId() == android.R.id.home) {
            handleBackAction();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        handleBackAction();
    }

    private void handleBackAction() {
        // Leaving is allowed only when idle or connected. In STATE_DISCOVERING a "wait while
        // searching" hint appears, and in any other state a "wait while connecting" hint.
        if (connector.getState() == ConnectionState.STATE_NONE ||
                connector.getState() == ConnectionState.STATE_CONNECTED) {
            super.onBackPressed();
        } else {
            AppUtils.showMessage(
                    this,
                    getString(connector.getState() == ConnectionState.STATE_DISCOVERING ?
                            R.string.waitWhileSearching : R.string.waitWhileConnecting),
                    ContextCompat.getColor(this, R.color.colorHint)
            );
        }
    }

    private final View.OnClickListener fabMainClickListener = v -> onFabMainClick(v);

    private void onFabMainClick(View view) {
        toggleFabMenu();
    }

    private final View.OnClickListener fabSearchClickListener = v -> onFabSearchClick(v);

    private void onFabSearchClick(View view) {
        searchServers();
    }

    private final View.OnClickListener fabManuallyClickListener = v -> onFabManuallyClick(v);

    /**
     * Sends an empty found-server list with the same extras as the SERVER_FOUND path, so both
     * paths end in the CHOOSE_SERVER branch of onActivityResult.
     */
    private void onFabManuallyClick(View view) {
        Intent serverIntent = new Intent(this, ServerInfoActivity.class);
        serverIntent.putParcelableArrayListExtra(IntentMsg.FOUND_SERVERS.toString(), new ArrayList<Device>());
        serverIntent.putExtra(IntentMsg.SHOW_SAVE_DIALOG.toString(), true);
        serverIntent.putExtra(IntentMsg.CONNECTION_TYPE.toString(), connectionType.toString());
        this.startActivityForResult(serverIntent, ActivityResult.CHOOSE_SERVER.ordinal());
    }

    private final AdapterView.OnItemClickListener itemClickListener = (parent, view, position, id) -> onServerItemClick(parent, view, position, id);

    private void connectToServer(Device server) {
        showConnectingHeading();
        connector.connect(server);
    }

    private void onServerItemClick(AdapterView parent, View view, int position, long id) {
        Device server = serverAdapter.getItem(position);

        // For Bluetooth the connect runs only if the permission check passes at once; otherwise
        // the user has to tap again. Other types connect directly, and the outcome arrives through
        // the handler.
        if (connectionType == ConnectionType.BLUETOOTH) {
            requestLocationPermission(() -> connectToServer(server));
        } else {
            showConnectingHeading();
            connector.connect(server);
        }
    }

    private final AdapterView.OnItemLongClickListener itemLongClickListener = (parent, view, position, id) -> onServerItemLongClick(parent, view, position, id);


    /**
     * Returns true in every case so that the long press is consumed and no item click fires with
     * it; a null item shows no dialog.
     */
    private boolean onServerItemLongClick(AdapterView parent, View view, int position, long id) {
        Device selectedServer = serverAdapter.getItem(position);

        if (selectedServer != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.deleteServerHeading));
            builder.setMessage(String.format(getString(R.string.deleteServer), selectedServer.getName())).setCancelable(true)
                    .setPositiveButton(getString(R.string.yes), (dialog, which) -> deleteServer(selectedServer, dialog, which))
                    .setNegativeButton(getString(R.string.no), (dialog, which) -> onDeleteDialogCancel(dialog));

            builder.create().show();
        }
        return true;
    }

    private void deleteServer(Device selectedServer, DialogInterface dialog, int which) {
        // The store deletes by address, while the adapter removes the object itself; the empty
        // state is then recomputed in case this was the last server.
        settings.deleteDevice(selectedServer.getAddress());
        serverAdapter.remove(selectedServer);
        updateEmptyState();
        Toast.makeText(ConnectActivity.this, getString(R.string.deletedSuccessfully), Toast.LENGTH_SHORT).show();
        dialog.cancel();
    }

    private static void onDeleteDialogCancel(DialogInterface dialog) {
        dialog.cancel();
    }

    /**
     * Replaces the banner view in place. It reads the old view's layout params and parent, removes
     * and destroys the old AdView, then adds a new one with the same id and params, so layout
     * rules that refer to the id still hold, and loads a fresh request. Any exception stops the
     * refresh silently.
     */
    private void refreshBannerAd() {
        try {
            if (bannerAd != null) {
                AdView removed = ConnectActivity.this.findViewById(R.id.bannerAd);
                RelativeLayout.LayoutParams oldParams = (RelativeLayout.LayoutParams) removed.getLayoutParams();

                RelativeLayout rel = (RelativeLayout) removed.getParent();
                rel.removeView(removed);
                bannerAd.destroy();

                bannerAd = new AdView(ConnectActivity.this);
                bannerAd.setAdSize(AdSize.o);
                bannerAd.setAdUnitId(getString(R.string.footer_banner_ad));
                bannerAd.setId(R.id.bannerAd);
                bannerAd.setLayoutParams(oldParams);

                rel.addView(bannerAd);

                bannerAd.loadAd(AdManager.getInstance().buildAdRequest());
            }
        } catch (Exception ignored) {
        }
    }

    private ConnectionApi createConnector() {
        ConnectionApi result;
        // Bluetooth and WiFi each get their own singleton, and any other type falls back to the
        // Wi-Fi connection.
        switch (ConnectionType.values()[connectionType.ordinal()]) {
            case BLUETOOTH:
                result = BluetoothConnection.getInstance(handler, this.getApplicationContext());
                break;
            case WiFi:
                result = WifiConnection.getInstance(handler, this.getApplicationContext());
                break;
            default:
                result = WifiConnection.getInstance(handler, this.getApplicationContext());
        }
        return result;
    }

    private void searchServers() {
        // Bluetooth searches must pass the permission and adapter check first; other types search
        // at once.
        if (connectionType == ConnectionType.BLUETOOTH) {
            requestLocationPermission(ConnectActivity.this::startSearch);
        } else {
            startSearch();
        }
    }

    /**
     * There are three outcomes. When a rationale is due, only a dialog is shown. When the location
     * permission is missing or Bluetooth is off, only a request for the permissions, else to turn
     * Bluetooth on, is made. Otherwise the action runs now. In the first two cases the action does
     * not run, and the user has to trigger it again.
     */
    private void requestLocationPermission(Runnable afterPermissionCheckFunction) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.newBluetoothPermissionHeading));
            builder.setMessage(getString(R.string.newBluetoothPermission)).setCancelable(true)
                    .setPositiveButton(getString(R.string.ok), (dialog, which) -> onPermissionDialogOk(dialog, which))
                    .setNegativeButton(getString(R.string.cancel), (dialog, which) -> onPermissionDialogCancel(dialog, which));

            builder.create().show();
        } else if (AppUtils.isBluetoothDisabled(this) || checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            AppUtils.requestEnableBluetooth(this);
        } else {
            afterPermissionCheckFunction.run();
        }
    }

    /**
     * After the rationale dialog, OK makes the same request as the second branch of
     * requestLocationPermission, and the pending action still does not run.
     */
    private void onPermissionDialogOk(DialogInterface dialog, int which) {
        dialog.cancel();
        AppUtils.requestEnableBluetooth(this);
    }

    private static void onPermissionDialogCancel(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    /**
     * The heading is shown before the search starts. When ads are not removed, an interstitial is
     * requested alongside the search and shown by adLoadCallback once it loads.
     */
    private void startSearch() {
        showSearchingHeading();

        if (!AppUtils.isAdsRemoved(PurchaseStore.getInstance(this.getApplication()))) {
            AdManager.getInstance().requestAd(this, adLoadCallback);
        }
        connector.startSearch();
    }

    /**
     * Exactly one of the list and the empty image is visible: with a count of 0 the image shows,
     * with 1 or more the list shows.
     */
    private void updateEmptyState() {
        serverListView.setVisibility(serverAdapter.getCount() > 0 ? View.VISIBLE : View.GONE);
        imageNoServers.setVisibility(serverAdapter.getCount() < 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * Builds two combined sets, each rotating the main FAB and sliding both mini-FAB containers.
     * The open set makes the containers visible when it starts so they can be seen while sliding
     * in. The close set makes them INVISIBLE when it ends, so hidden buttons take no clicks.
     */
    private void initFabAnimations() {
        AnimatorSet fabRotate_open = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.fab_rotation_left);
        fabRotate_open.setTarget(fabMain);

        AnimatorSet fabRotate_close = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.fab_rotation_right);
        fabRotate_close.setTarget(fabMain);

        AnimatorSet fab1_show = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.fab1_show);
        fab1_show.setTarget(fabManuallyContainer);

        AnimatorSet fab1_hide = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.fab1_hide);
        fab1_hide.setTarget(fabManuallyContainer);

        AnimatorSet fab2_show = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.fab2_show);
        fab2_show.setTarget(fabSearchContainer);

        AnimatorSet fab2_hide = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.fab2_hide);
        fab2_hide.setTarget(fabSearchContainer);

        openFabAnimation = new AnimatorSet();
        openFabAnimation.playTogether(fabRotate_open, fab1_show, fab2_show);

        closeFabAnimation = new AnimatorSet();
        closeFabAnimation.playTogether(fabRotate_close, fab1_hide, fab2_hide);

        openFabAnimation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                fabSearchContainer.setVisibility(View.VISIBLE);
                fabManuallyContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        closeFabAnimation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                fabSearchContainer.setVisibility(View.INVISIBLE);
                fabManuallyContainer.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    /**
     * The opposite set is cancelled before this one starts. Cancelling a running AnimatorSet also
     * fires onAnimationEnd, so in openFabMenu the close listener's INVISIBLE runs first and the
     * open listener's VISIBLE then wins.
     */
    private void closeFabMenu() {
        if (isFabMenuOpen) {
            isFabMenuOpen = false;
            openFabAnimation.cancel();
            closeFabAnimation.start();
        }
    }

    private void openFabMenu() {
        if (!isFabMenuOpen) {
            isFabMenuOpen = true;
            closeFabAnimation.cancel();
            openFabAnimation.start();
        }
    }

    private void toggleFabMenu() {
        if (isFabMenuOpen) {
            closeFabMenu();
        } else {
            openFabMenu();
        }
    }
}
