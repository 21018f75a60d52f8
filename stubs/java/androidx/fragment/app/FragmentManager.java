/*
 * Stand-in for androidx.fragment's FragmentManager: shows a fragment in its activity by having it
 * make its view into a container there.
 */
package androidx.fragment.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

public class FragmentManager {
    private final Context context;

    public FragmentManager(Context context) {
        this.context = context;
    }

    void add(ViewGroup container, Fragment fragment) {
        container.addView(fragment.onCreateView(LayoutInflater.from(context), container, null));
    }
}
