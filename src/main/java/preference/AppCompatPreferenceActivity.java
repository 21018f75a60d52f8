package preference;

import android.preference.PreferenceActivity;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

/**
 * A PreferenceActivity with the support action bar calls of the app's other activities: a Toolbar
 * from the layout becomes the action bar, so the theme must have no action bar of its own.
 */
public abstract class AppCompatPreferenceActivity extends PreferenceActivity {

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    public ActionBar getSupportActionBar() {
        android.app.ActionBar actionBar = getActionBar();
        return actionBar == null ? null : new ActionBar(actionBar);
    }
}
