/*
 * Shows an about screen with a toolbar and a two-row list, open source licences and the full EULA.
 * A row click goes to onPrivacyItemClick. The licences row opens a dialog whose WebView loads a
 * bundled HTML asset; that dialog is built once and kept for reuse. The other row reads the raw
 * EULA resource into a string and shows it in a new dialog each time. The toolbar's home arrow
 * goes back.
 */
package com.bellarex.shockpad;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import adapter.PrivacyInfoAdapter;

public class AboutActivity extends AppCompatActivity {

    private PrivacyInfoAdapter privacyAdapter;
    private AlertDialog licencesDialog;

    /**
     * The method reference is bound when the instance is created, and it is attached to the list
     * in onCreate.
     */
    private final AdapterView.OnItemClickListener onItemClickListener = this::onPrivacyItemClick;

    private void showOpenSourceLicences() {
        try {
            // Reusing the dialog keeps the WebView and its loaded page, so the asset is not loaded
            // again.
            if (licencesDialog != null) {
                //use old dialog
                licencesDialog.show();
                return;
            }

            //create a new dialog
            LayoutInflater layoutInflater = LayoutInflater.from(this);
            WebView licencesView = (WebView) layoutInflater.inflate(R.layout.licences_dialog, null);
            licencesView.loadUrl("file:///android_asset/open_source_licences.html");

            licencesDialog = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert)
                    .setTitle(getString(R.string.openSource))
                    .setView(licencesView)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();

        } catch (Exception ex) {
            // On any exception in inflating, loading or building, licencesDialog is never
            // assigned, so the next click tries to build the dialog again.
            Toast.makeText(this, R.string.unexpectedErrorOccurred, Toast.LENGTH_SHORT).show();
        }
    }

    private String readEula() {
        // This string resource is the fallback when the file is too large, reading throws, or read
        // returns -1.
        String termsOfUse = getString(R.string.eula);

        try (InputStream inputStream = getResources().openRawResource(R.raw.eula)) {
            // The size reported by available() sets both the bound check and the buffer length.
            // For example, a 4000 byte file passes the bound and is read into a 4000 byte array in
            // one call.
            int size = inputStream.available();

            //only read the file if it is small enough
            if (size < 10000) {
                byte[] data = new byte[size];
                int len = inputStream.read(data);

                if (len != -1) {
                    //to string
                    termsOfUse = new String(data);
                }
            }
        } catch (IOException e) {
            //default is used
        }

        return termsOfUse;
    }

    private static void cancelDialog(DialogInterface dialog, int id) {
        dialog.cancel();
    }

    private void onPrivacyItemClick(AdapterView parent, View clickedItemView, int position, long id) {
        String item = privacyAdapter.getItem(position);

        // Rows are matched by their text. Only the licences row takes this branch, so the EULA row
        // takes the else branch.
        if (getString(R.string.openSource).equals(item)) {
            showOpenSourceLicences();
        } else {
            String termsOfUse = readEula();

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.eula));
            builder.setMessage(termsOfUse)
                    .setCancelable(true)
                    .setPositiveButton(
                            getString(R.string.ok),
                            (dialog, which) -> cancelDialog(dialog, which));
            builder.create().show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        ListView privacyListView = findViewById(R.id.privacyListView);
        // The adapter starts empty. The adds at the end of onCreate put the licences row at
        // position 0 and the EULA row at position 1.
        privacyAdapter = new PrivacyInfoAdapter(this, R.layout.privacy_info_row, new ArrayList<>());
        privacyListView.setAdapter(privacyAdapter);
        privacyListView.setOnItemClickListener(onItemClickListener);

        privacyAdapter.add(getString(R.string.openSource));
        privacyAdapter.add(getString(R.string.eulaFull));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home id comes from the up arrow enabled above. After going back, the call still
        // falls through to the superclass handler.
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }
}
