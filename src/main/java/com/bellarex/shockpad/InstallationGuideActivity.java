/*
 * Shows a six-step installation guide as swipeable pages. onCreate fills the shared
 * toolbar-and-pager layout, then initPages builds one fragment per step in order and sets them on
 * the ViewPager through a GuidePagerAdapter.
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
import installation.InstallStepFiveFragment;
import installation.InstallStepFourFragment;
import installation.InstallStepOneFragment;
import installation.InstallStepSixFragment;
import installation.InstallStepThreeFragment;
import installation.InstallStepTwoFragment;

public class InstallationGuideActivity extends AppCompatActivity {

	private PagerAdapter pagerAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_help_guide_template);
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		initPages();
	}

	private void initPages() {
		// Pages appear in the order they are added. Fragment.instantiate creates each page with no
		// arguments.
		List<Fragment> fragments = new Vector<>();
		
		fragments.add(Fragment.instantiate(this, InstallStepOneFragment.class.getName()));
		fragments.add(Fragment.instantiate(this, InstallStepTwoFragment.class.getName()));
		fragments.add(Fragment.instantiate(this, InstallStepThreeFragment.class.getName()));
		fragments.add(Fragment.instantiate(this, InstallStepFourFragment.class.getName()));
		fragments.add(Fragment.instantiate(this, InstallStepFiveFragment.class.getName()));
		fragments.add(Fragment.instantiate(this, InstallStepSixFragment.class.getName()));

		// The adapter is given the support fragment manager, so the pages are managed by this
		// activity.
		pagerAdapter = new GuidePagerAdapter(super.getSupportFragmentManager(), fragments);
		ViewPager pager = super.findViewById(R.id.viewpager);
		pager.setAdapter(pagerAdapter);
	}

}
