/*
 * Builds the settings screen from the preference headers in R.xml.preference_headers. When the
 * screen is created, it changes the framework's layout: it hides the built-in title view and
 * inserts a toolbar above the header list. isValidFragment loads the same headers resource again
 * and accepts only fragment class names listed there. The Up button acts exactly like Back.
 */
package com.bellarex.shockpad;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.List;

import preference.AppCompatPreferenceActivity;

import util.AppUtils;

public class SettingsActivity extends AppCompatPreferenceActivity {

    /**
     * Any exception is swallowed, so a missing title view never stops the screen from opening.
     */
    private void hideTitleView() {
        try {
            View title = findViewById(android.R.id.title);
            if (title != null)
                title.setVisibility(View.GONE);
        } catch (Exception e) {
        }
    }

    private void setupToolbarLayout() {
        try {
            // Expects the header list to sit three parents below a LinearLayout. If the view tree
            // differs, the cast or a getParent call throws, and the catch leaves the screen
            // without the toolbar, divider height or margin change.
            ListView list = findViewById(android.R.id.list);
            list.setDividerHeight(AppUtils.dpToPx(this, 10));

            // Setup toolbar
            LinearLayout layout = (LinearLayout) list.getParent().getParent().getParent();
            LayoutInflater inflater = LayoutInflater.from(this);
            // Inflated against the layout so it gets matching layout params, but not attached; it
            // is then added at index 0 so the bar sits above the list.
            AppBarLayout bar = (AppBarLayout) inflater.inflate(R.layout.standard_toolbar, layout, false);
            layout.addView(bar, 0);
            // The toolbar can only be found once the inflated bar has been added to the activity's
            // view tree.
            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
            }

            // Apply margins
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) list.getLayoutParams();
            // Only the top margin changes, to 5 dp; the left, right and bottom margins are kept as
            // they were.
            layoutParams.setMargins(layoutParams.leftMargin, AppUtils.dpToPx(this, 5), layoutParams.rightMargin, layoutParams.bottomMargin);
        } catch (Exception e) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both calls run after super.onCreate, because the list and title views exist only once
        // the base activity has built its content.
        hideTitleView();
        setupToolbarLayout();
    }

    @Override
    public void onBuildHeaders(List<PreferenceActivity.Header> target) {
        loadHeadersFromResource(R.xml.preference_headers, target);
    }

    @Override
    protected boolean isValidFragment(String fragmentName) {
        // A null name is rejected before the loop because the loop calls equals on fragmentName.
        if (fragmentName == null)
            return false;
        // Headers are loaded into a fresh list on each call. Any class name that no header in the
        // XML names returns false.
        List<PreferenceActivity.Header> headers = new ArrayList<>();
        loadHeadersFromResource(R.xml.preference_headers, headers);
        for (PreferenceActivity.Header header : headers) {
            if (fragmentName.equals(header.fragment))
                return true;
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Up returns exactly as the back button does.
            super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
