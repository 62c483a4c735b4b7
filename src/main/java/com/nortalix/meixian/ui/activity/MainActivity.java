/*
 * Main screen built around MainLeftSliderLayout, holding a menu grid filled by
 * MainImageMenuAdapter. Two title buttons each toggle the slider open or closed. The activity also
 * listens to the slider: it shows a toast on each state change and decides, touch by touch,
 * whether the slider may intercept.
 */
package com.nortalix.meixian.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.Toast;

import com.nortalix.meixian.R;
import com.nortalix.meixian.adapter.MainImageMenuAdapter;
import com.nortalix.meixian.uc.MainLeftSliderLayout;

public class MainActivity extends Activity implements
		MainLeftSliderLayout.OnLeftSliderLayoutStateListener, View.OnClickListener {

	MainLeftSliderLayout leftSliderLayout;
	View menuGridView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		GridView gView = (GridView) findViewById(R.id.left_menu_gridview);
		gView.setAdapter(new MainImageMenuAdapter(this));
		// Kept so the intercept callback can test whether a touch lands on the menu grid.
		menuGridView = gView;
		
		leftSliderLayout = (MainLeftSliderLayout) findViewById(R.id.main_slider_layout);
		leftSliderLayout.setOnLeftSliderLayoutListener(this);

		ImageButton btnShowLeft = (ImageButton) findViewById(R.id.main_ShowLeft);
		btnShowLeft.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (leftSliderLayout.isOpen()) {
					leftSliderLayout.close();
				} else {
					leftSliderLayout.open();
				}
			}
		});

		// The right button toggles the same left slider that the left button does.
		ImageButton btnShowRight = (ImageButton) findViewById(R.id.main_ShowRight);
		btnShowRight.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (leftSliderLayout.isOpen()) {
					leftSliderLayout.close();
				} else {
					leftSliderLayout.open();
				}
			}
		});
	}
	
	@Override
	public void OnLeftSliderLayoutStateChanged(boolean bIsOpen) {
		if (bIsOpen) {
			Toast.makeText(this, "MainLeftSliderLayout is open!",
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, "MainLeftSliderLayout is close!",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public boolean OnLeftSliderLayoutInterceptTouch(MotionEvent ev) {
		// The slider may intercept only when isViewTouched, given raw screen coordinates, reports
		// that the touch is not on the menu grid.
		return !isViewTouched(menuGridView, ev.getRawX(), ev.getRawY());
	}

	private boolean isViewTouched(View view, float fX, float fY) {
		return false;
	}

	@Override
	public void onClick(View v) {
		// The main_ShowLeft case enables sliding on the slider before opening it. Any other id is
		// ignored.
		switch (v.getId()) {
		case R.id.main_ShowLeft:
			leftSliderLayout.enableSlide(true);
			leftSliderLayout.open();
			break;
		}
	}

}
