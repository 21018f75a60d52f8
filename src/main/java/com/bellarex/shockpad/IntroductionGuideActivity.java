/*
 * Shows the four-page introduction as swipeable pages in the same layout as the installation
 * guide. HomeActivity opens it on the first start with the INTRODUCTION request code and ignores
 * its result.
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
import introduction.IntroLastPageFragment;
import introduction.IntroPageOneFragment;
import introduction.IntroPageThreeFragment;
import introduction.IntroPageTwoFragment;

public class IntroductionGuideActivity extends AppCompatActivity {
	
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
		// Page order is add order, ending with the last-page fragment; each page is created with
		// no arguments.
		List<Fragment> fragments = new Vector<>();
		fragments.add(Fragment.instantiate(this, IntroPageOneFragment.class.getName()));
		fragments.add(Fragment.instantiate(this, IntroPageTwoFragment.class.getName()));
		fragments.add(Fragment.instantiate(this, IntroPageThreeFragment.class.getName()));
		fragments.add(Fragment.instantiate(this, IntroLastPageFragment.class.getName()));

		// The adapter is built on the support fragment manager and set on the pager found in the
		// template layout.
		pagerAdapter = new GuidePagerAdapter(super.getSupportFragmentManager(), fragments);
		ViewPager pager = super.findViewById(R.id.viewpager);
		pager.setAdapter(pagerAdapter);
	}

}
