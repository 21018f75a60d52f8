/*
 * Lets the user pick a discovered server or type one in, and returns it to the caller as a Device
 * extra with RESULT_OK. onCreate reads the found servers, the save-dialog flag and the connection
 * type from the intent. It shows the server list when more than one server was found and the edit
 * form otherwise, and it sets the address pattern. Picking a list item either fills the form for
 * editing or returns that device at once. Saving validates the normalised address and returns a
 * new Device, while cancel finishes with no result.
 */
package com.bellarex.shockpad;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.bellarex.shockpad.enumeration.ConnectionType;
import com.bellarex.shockpad.enumeration.IntentMsg;

import java.util.ArrayList;
import java.util.UUID;
import java.util.regex.Pattern;

import adapter.ServerListAdapter;

import model.Device;

@SuppressWarnings({"deprecation", "PMD.CommentRequired", "PMD.TooManyMethods"})
public class ServerInfoActivity extends Activity {

    private EditText addressInput;
    private EditText serverNameInput;
    private LinearLayout foundLayout;
    private LinearLayout editLayout;
    private ListView serverList;
    private ServerListAdapter serverAdapter;
    // Comes from the intent, default true; when false, a list tap returns the tapped server
    // without showing the edit form.
    private boolean showSaveDialog;

    private ConnectionType connectionType;
    private Pattern addressPattern;
    private String addressRegex;
    private final String ipRegex = "^([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\." +
            "([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\." +
            "([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\." +
            "([01]?\\d\\d?|2[0-4]\\d|25[0-5])$";
    // Six two-digit hex pairs joined by colons, for example 0A:1B:2C:3D:4E:5F.
    private final String macRegex = "^([0-9A-Fa-f]{2}[:]){5}([0-9A-Fa-f]{2})$";

    @SuppressWarnings("PMD.NPathComplexity")
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_server_info);

        // Keeps a touch outside the window from closing the screen.
        setFinishOnTouchOutside(false);

        Intent intent = getIntent();
        ArrayList<Device> foundServers = intent.getParcelableArrayListExtra(IntentMsg.FOUND_SERVERS.toString());
        showSaveDialog = intent.getBooleanExtra(IntentMsg.SHOW_SAVE_DIALOG.toString(), true);

        String connectionTypeName = getIntent().getStringExtra(IntentMsg.CONNECTION_TYPE.toString());
        connectionType = ConnectionType.valueOf(connectionTypeName);

        foundLayout = findViewById(R.id.foundLayout);
        editLayout = findViewById(R.id.editLayout);
        addressInput = findViewById(R.id.editTextAddress);
        serverNameInput = findViewById(R.id.editTextServerName);
        saveButton = findViewById(R.id.btnSave);
        cancelButton = findViewById(R.id.btnCancel);
        saveButton.setOnClickListener(saveClickListener);
        cancelButton.setOnClickListener(cancelClickListener);

        serverList = findViewById(R.id.serverListView);
        // The adapter holds the found list; its server count decides which layout is shown first.
        serverAdapter = new ServerListAdapter(this, R.layout.found_server_row, foundServers);

        serverList.setAdapter(serverAdapter);
        serverList.setOnItemClickListener(itemClickListener);

        // With more than one found server the list is shown first, otherwise the edit form.
        foundLayout.setVisibility((serverAdapter.getServerCount() > 1) ? View.VISIBLE : View.GONE);
        editLayout.setVisibility((serverAdapter.getServerCount() > 1) ? View.GONE : View.VISIBLE);

        updateAddressHint();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only empty fields are filled, so a choice or an edit survives leaving the app for a while.
        if (!serverAdapter.isEmpty() && getAddress().isEmpty() && getServerName().isEmpty()) {
            Device server = serverAdapter.getServer(0);
            fillFields(server);
        }
    }

    private void showEditLayout() {
        foundLayout.setVisibility(View.GONE);
        editLayout.setVisibility(View.VISIBLE);
    }

    private String getAddress() {
        String address = addressInput.getText().toString();
        // For Bluetooth the typed address is normalised before validation and saving, so
        // aa-bb-cc-dd-ee-ff becomes AA:BB:CC:DD:EE:FF.
        if (connectionType == ConnectionType.BLUETOOTH) {
            address = address.replace("-", ":");
            address = address.toUpperCase();
        }
        return address;
    }

    private String getServerName() {
        return serverNameInput.getText().toString();
    }

    private void onServerItemClick(AdapterView<?> parent, View view, int position, long id) {
        Device server = serverAdapter.getItem(position);
        if (showSaveDialog) {
            fillFields(server);
            showEditLayout();
        } else {
            returnResult(server);
        }
    }

    private void onSaveClick(View view) {
        // Bluetooth accepts only the MAC pattern. WiFi accepts an IPv4 address or anything
        // Patterns.WEB_URL matches, such as a host name. The server name is not checked.
        if (isValidAddress(getAddress()) || (connectionType == ConnectionType.WiFi && Patterns.WEB_URL.matcher(getAddress()).matches())) {
            // Each save creates a fresh random UUID, so saving a found server after editing yields
            // a new id rather than reusing one from the list.
            returnResult(new Device(UUID.randomUUID().toString(), getServerName(), getAddress(), connectionType));
        } else {
            // Invalid input leaves the form open and shows a red, centred snackbar.
            Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), getString(R.string.enterValidAddress), Snackbar.LENGTH_SHORT);
            View snackbarView = snackbar.getView();
            snackbarView.setBackgroundColor(ContextCompat.getColor(this, R.color.colorRed));
            TextView textView = snackbarView.findViewById(R.id.snackbar_text);
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
            snackbar.show();
        }
    }

    private void onCancelClick(View view) {
        // Finishes without setResult, so the caller receives RESULT_CANCELED and no device.
        finish();
    }

    private void returnResult(Device server) {
        Intent returnIntent = new Intent();
        // The caller reads the Device from this extra key.
        returnIntent.putExtra(IntentMsg.NEW_SERVER_OBJECT.toString(), server);
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }

    private final View.OnClickListener saveClickListener = this::onSaveClick;
    private final View.OnClickListener cancelClickListener = this::onCancelClick;
    private final AdapterView.OnItemClickListener itemClickListener = this::onServerItemClick;

    private void fillFields(Device server) {
        addressInput.setText(server.getAddress());
        serverNameInput.setText(server.getName());
    }

    // Sets the address hint and the validation pattern for the connection type.
    private void updateAddressHint() {
        // Must run before any save, since isValidAddress uses the pattern compiled here.
        switch (connectionType) {
            case BLUETOOTH:
                addressRegex = macRegex;
                ((TextInputLayout) findViewById(R.id.editTextAddressInputOverlay)).setHint(getString(R.string.macAddressHint));
                // Upper-case input matches the normalised form produced by getAddress.
                addressInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
                break;
            case WiFi:
                addressRegex = ipRegex;
                ((TextInputLayout) findViewById(R.id.editTextAddressInputOverlay)).setHint(getString(R.string.ipAddressHint));
                break;
            default:
                break;
        }
        addressPattern = Pattern.compile(addressRegex);
    }

    private boolean isValidAddress(String address) {
        // matches() requires the whole string to fit the pattern, not just a part of it.
        return addressPattern.matcher(address).matches();
    }

    // Assigned and wired to their listeners in onCreate.
    private Button saveButton;
    private Button cancelButton;
}
