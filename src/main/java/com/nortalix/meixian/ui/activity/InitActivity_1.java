/*
 * Intro pager that builds one page per drawable in pics and hands the pages to a ViewPager through
 * MyViewPagerAdapter. Every page except the last is a RelativeLayout with its picture as the
 * background. The last page is the inflated init_lastin layout instead; its button starts
 * HomeActivity and finishes this activity. The page-change callbacks are empty. onClick jumps to
 * the page given by the clicked view's Integer tag.
 */
package com.nortalix.meixian.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nortalix.meixian.R;
import com.nortalix.meixian.adapter.MyViewPagerAdapter;
import com.nortalix.meixian.newuc.HomeActivity;

import java.util.ArrayList;
import java.util.List;

public class InitActivity_1 extends Activity implements View.OnClickListener,ViewPager.OnPageChangeListener {

	private ViewPager vp;
	private MyViewPagerAdapter vpAdapter;
	private List<View> views;
	
	/**
	 * The array order sets the page order. Its length fixes the page count and the valid index
	 * range for setCurView.
	 */
	private static final int[] pics = {R.drawable.dt2, R.drawable.dt1,R.drawable.dt3};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.init_2);
		
		views = new ArrayList<View>();

		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		
		for (int i = 0; i < pics.length; i++) {
			// 往viewpage中添加图片view容器
			RelativeLayout lyLayout = new RelativeLayout(this);
			lyLayout.setLayoutParams(mParams);
			lyLayout.setBackgroundResource(pics[i]);
			// On the last page (index 2 of 3), the RelativeLayout built above is not added. The
			// inflated init_lastin view takes its place, so that layout alone decides how the page
			// looks.
			if (i == pics.length - 1) {
				// 最后一页处理
				View lastView = getLayoutInflater().inflate(R.layout.init_lastin, null);
				Button btnNext = (Button) lastView.findViewById(R.id.init_lastin);
				btnNext.setOnClickListener(new View.OnClickListener() {					
					@Override
					public void onClick(View arg0) {
						GoToMainActivity();						
					}
				});
				views.add(lastView);
			} else {
				views.add(lyLayout);
			}		
			
		}
		
		vp = (ViewPager) findViewById(R.id.init_imageswitch);
		vpAdapter = new MyViewPagerAdapter(views);
		vp.setAdapter(vpAdapter);
		vp.setOnPageChangeListener(this);
	}
	
	// 跳转到主页
	void GoToMainActivity()
	{
		Intent i = new Intent(this, HomeActivity.class);
		startActivity(i);

		// finish() takes the intro off the back stack, so pressing back from the home screen does
		// not return here.
		finish();
	}
	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}
	@Override
	public void onPageSelected(int arg0) {
	}
	@Override
	public void onClick(View v) {
		// The tag must be an Integer page index. A missing tag or one of another type fails this
		// cast.
		int position=(Integer)v.getTag();
		setCurView(position);
	}
	private void setCurView(int position){
		// Out-of-range indexes are ignored; for example, 3 is rejected when there are three
		// pictures.
		if(position<0||position>=pics.length){
		return;
		}
		vp.setCurrentItem(position);
		}
}
