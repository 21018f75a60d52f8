/*
 * Shows the connection guide as seven swipeable pages: onCreate sets the layout and toolbar, then
 * setupPages creates the seven step fragments in page order and gives them to a GuidePagerAdapter
 * on the ViewPager.
 */
package com.bellarex.shockpad;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;
import java.util.Vector;

import guide.ConnectionGuideStep1Fragment;
import guide.ConnectionGuideStep2Fragment;
import guide.ConnectionGuideStep3Fragment;
import guide.ConnectionGuideStep4Fragment;
import guide.ConnectionGuideStep5Fragment;
import guide.ConnectionGuideStep6Fragment;
import guide.ConnectionGuideStep7Fragment;
import adapter.GuidePagerAdapter;

public class ConnectionGuideActivity extends AppCompatActivity {
    /**
     * Kept as a field but only assigned and used inside setupPages.
     */
    private PagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_guide_template);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        setupPages();
    }

    /**
     * List order is page order. Each fragment is created by class name with no arguments, and the
     * adapter works through the support fragment manager.
     */
    private void setupPages() {
        List<Fragment> fragments = new Vector<>();
        fragments.add(Fragment.instantiate(this, ConnectionGuideStep1Fragment.class.getName()));
        fragments.add(Fragment.instantiate(this, ConnectionGuideStep2Fragment.class.getName()));
        fragments.add(Fragment.instantiate(this, ConnectionGuideStep3Fragment.class.getName()));
        fragments.add(Fragment.instantiate(this, ConnectionGuideStep4Fragment.class.getName()));
        fragments.add(Fragment.instantiate(this, ConnectionGuideStep5Fragment.class.getName()));
        fragments.add(Fragment.instantiate(this, ConnectionGuideStep6Fragment.class.getName()));
        fragments.add(Fragment.instantiate(this, ConnectionGuideStep7Fragment.class.getName()));

        pagerAdapter = new GuidePagerAdapter(super.getSupportFragmentManager(), fragments);
        ViewPager pager = super.findViewById(R.id.viewpager);
        pager.setAdapter(pagerAdapter);
    }
}
