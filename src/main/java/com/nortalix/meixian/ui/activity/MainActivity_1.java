/*
 * Main screen that assembles a three-pane SlidingMenuInRelaLayout from a left menu, a right user
 * panel and a center page, each inflated from its own layout. The pane width is set to four fifths
 * of the screen. The center's title buttons route through onClick to reveal the left or right
 * pane. Tapping the center's top view opens DetailActivity, and tapping the right pane's user area
 * opens UserLoginActivity.
 */
package com.nortalix.meixian.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.nortalix.meixian.R;
import com.nortalix.meixian.adapter.MainImageMenuAdapter;
import com.nortalix.meixian.uc.SlidingMenuInRelaLayout;

public class MainActivity_1 extends Activity implements View.OnClickListener{
	SlidingMenuInRelaLayout mSlidingMenu;
	LinearLayout main_page_user;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_1);
		
		//获取屏幕的宽度
		DisplayMetrics dm = new DisplayMetrics();
		// Metrics are read first because the pane width comes from widthPixels. On a 1080-pixel
		// screen, 1080 / 5 * 4 = 864. Integer division runs first, so 1079 gives 215 * 4 = 860.
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		//实例化自定义布局slidingmenurelalayout
		mSlidingMenu = (SlidingMenuInRelaLayout) findViewById(R.id.main_page);
		//设置为屏幕宽度的五分之四
		mSlidingMenu.setAlignScreenWidth(dm.widthPixels / 5 * 4);
		//将左侧、右侧菜单和中间主屏分别在不同的布局创建
		View leftView = getLayoutInflater().inflate(R.layout.menu_leftlayout, null);
		View rightView = getLayoutInflater().inflate(R.layout.menu_rightlayout, null);
		View centerView = getLayoutInflater().inflate(R.layout.main_center, null);
		// top_view is looked up in centerView rather than in the activity, because the inflated
		// panes are not yet part of the activity's view tree.
		centerView.findViewById(R.id.top_view).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity_1.this, DetailActivity.class));
			}
		});
		//参数为布局后的view视图
		mSlidingMenu.setLeftView(leftView);
		mSlidingMenu.setRightView(rightView);
		mSlidingMenu.setCenterView(centerView);
		//对左侧视图中菜单项的设置
		GridView gView = (GridView) leftView.findViewById(R.id.left_menu_gridview); 
		gView.setAdapter(new MainImageMenuAdapter(this));
		//对title按钮视图的设置
		ImageButton showLeftMenu = (ImageButton)centerView.findViewById(R.id.main_ShowLeft);
		showLeftMenu.setOnClickListener(this);
		
		ImageButton showRightMenu = (ImageButton)centerView.findViewById(R.id.main_ShowRight);
		showRightMenu.setOnClickListener(this);
		
		// The right pane's user row leads to the login screen through showLogin.
		main_page_user = (LinearLayout) rightView.findViewById(R.id.main_page_right);
		main_page_user.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showLogin();
			}
		});
	}
	@Override
	public void onClick(View v) {
		// Both title buttons share this listener and are told apart by id. Other ids do nothing.
		switch (v.getId()) {
		case R.id.main_ShowLeft:
			mSlidingMenu.showLeftView();
			break;
		case R.id.main_ShowRight:
			mSlidingMenu.showRightView();
			break;

		default:
			break;
		}
	}
	
	void showLogin()
	{     
		//启动login UI 
		Intent intent = new Intent();
		intent.setClass(this, UserLoginActivity.class); 
		startActivity(intent);
	
	}
	
}
