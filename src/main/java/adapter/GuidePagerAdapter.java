/*
 * Serves a fixed list of fragments to a view pager, one page per entry in list order; the page
 * count is the list's size.
 */
package adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The pages of a help guide, one fragment each, in list order.
 */
public class GuidePagerAdapter extends FragmentPagerAdapter {
    /**
     * Held as passed in and indexed directly by position, so a position outside 0 to size minus
     * one throws.
     */
    private final List<Fragment> fragments;

    public GuidePagerAdapter(FragmentManager fragmentManager, List<Fragment> fragments) {
        super(fragmentManager);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
