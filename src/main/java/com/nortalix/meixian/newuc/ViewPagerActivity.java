/*
 * Full-screen pager activity; the adapter holds the photos list from the intent, so pages follow
 * its order and count.
 */
package com.nortalix.meixian.newuc;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.nortalix.meixian.R;
import com.nortalix.meixian.adapter.TuzuDetailPagerAdapter;

/**
 * Full-screen pager over the image URLs passed in the "photos" extra, one image a page.
 */
public class ViewPagerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.viewpager_activity);
		ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
		// The list is passed as received, with no copy, so the adapter reads the same object the
		// intent gave.
		viewPager.setAdapter(new TuzuDetailPagerAdapter(this, getIntent().getStringArrayListExtra("photos")));
	}
}
