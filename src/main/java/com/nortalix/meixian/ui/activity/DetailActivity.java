/*
 * Detail screen that inflates the detail layout and sets its title to a fixed label. It closes
 * itself when the left title button is pressed.
 */
package com.nortalix.meixian.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.nortalix.meixian.R;

/**
 * 详情页
 * 
 *
 */
public class DetailActivity extends Activity {

	private TextView main_title_view;
	private ImageButton main_ShowLeft;
	private ImageButton main_ShowRight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail);
		main_title_view = (TextView) findViewById(R.id.main_title);
		main_title_view.setText("详情");
		
		// The left button acts as back: finish() returns to whichever activity started this one.
		main_ShowLeft = (ImageButton) findViewById(R.id.main_ShowLeft);
		main_ShowLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
