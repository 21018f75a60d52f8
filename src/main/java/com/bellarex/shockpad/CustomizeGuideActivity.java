/*
 * Shows the eight customization guide steps as swipeable pages under a toolbar. onCreate sets the
 * layout and toolbar, then setupPages builds one fragment per step and hands them in step order to
 * GuidePagerAdapter, which backs the ViewPager.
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

import adapter.GuidePagerAdapter;

import guide.CustomizeStepOneFragment;
import guide.CustomizeStepTwoFragment;
import guide.CustomizeStepThreeFragment;
import guide.CustomizeStepFourFragment;
import guide.CustomizeStepFiveFragment;
import guide.CustomizeStepSixFragment;
import guide.CustomizeStepSevenFragment;
import guide.CustomizeStepEightFragment;

public class CustomizeGuideActivity extends AppCompatActivity {
    private PagerAdapter pagerAdapter;

    private void setupPages() {
        // The order of adds is the page order, so step one is the first page and step eight the
        // last.
        List<Fragment> fragments = new Vector<>();

        fragments.add(Fragment.instantiate(this, CustomizeStepOneFragment.class.getName()));
        fragments.add(Fragment.instantiate(this, CustomizeStepTwoFragment.class.getName()));
        fragments.add(Fragment.instantiate(this, CustomizeStepThreeFragment.class.getName()));
        fragments.add(Fragment.instantiate(this, CustomizeStepFourFragment.class.getName()));
        fragments.add(Fragment.instantiate(this, CustomizeStepFiveFragment.class.getName()));
        fragments.add(Fragment.instantiate(this, CustomizeStepSixFragment.class.getName()));
        fragments.add(Fragment.instantiate(this, CustomizeStepSevenFragment.class.getName()));
        fragments.add(Fragment.instantiate(this, CustomizeStepEightFragment.class.getName()));

        // The fragments are handed to the adapter with the support fragment manager. The pager is
        // looked up after setContentView, which onCreate calls before setupPages.
        pagerAdapter = new GuidePagerAdapter(super.getSupportFragmentManager(), fragments);
        ViewPager pager = super.findViewById(R.id.viewpager);
        pager.setAdapter(pagerAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout must contain both the toolbar and the viewpager ids looked up below.
        super.setContentView(R.layout.activity_help_guide_template);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        setupPages();
    }
}
