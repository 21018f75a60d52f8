/*
 * Base preference screen that keeps the context it is first attached to and uses that context's
 * application context in onCreate to get the app's own preference manager. It listens to the
 * framework's shared preferences only between onResume and onPause, so subclasses get change
 * callbacks only while the screen is in the foreground.
 */
package com.bellarex.shockpad.fragment.preference;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceFragment;

public abstract class BaseSettingsFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {

    protected Context context;
    protected com.bellarex.shockpad.preference.PreferenceManager appPreferenceManager;
    /**
     * Starts false; it is protected so subclasses can read and set it.
     */
    protected boolean resetting;


    public BaseSettingsFragment() {
        this.resetting = false;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // One attach can call both overloads, so the null check keeps the first context delivered
        // and ignores the second.
        if (this.context == null) {
            this.context = activity;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (this.context == null) {
            this.context = context;
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Depends on onAttach having stored the context already. The manager gets the
        // application-wide context rather than the activity.
        this.appPreferenceManager = com.bellarex.shockpad.preference.PreferenceManager.getInstance(this.context.getApplicationContext());
    }

    @Override
    public void onDestroy() {
        this.appPreferenceManager = null;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }
}
