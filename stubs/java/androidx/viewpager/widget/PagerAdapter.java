/*
 * Stand-in for androidx's PagerAdapter: the pages a ViewPager shows.
 */
package androidx.viewpager.widget;

import android.view.ViewGroup;

public abstract class PagerAdapter {

    public abstract int getCount();

    /** Adds the page at position to the container and returns what stands for it. */
    public abstract Object instantiateItem(ViewGroup container, int position);
}
