/*
 * Shows temperature and weather text that the caller passes in the intent extras "temperature" and
 * "weather". The text sits over a transparent top bar whose only active control is the back
 * button. initView must run before initViewData, because the latter writes into the TextViews the
 * former looks up.
 */
package com.nortalix.meixian.ui.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nortalix.meixian.R;

public class WeatherActivity extends Activity implements View.OnClickListener{
	
	private TextView tv_temperature_center,tv_weather_center;
	private String text_temperature_center,text_weather_center;
	private ImageView right_Btn;
	private RelativeLayout common_top_bar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weather);
		// An absent extra gives null here, and that null is passed on to setText in initViewData.
		text_temperature_center=getIntent().getStringExtra("temperature");
		text_weather_center=getIntent().getStringExtra("weather");
		initView();
		initViewData();
		initClickListener() ;
		
	}

	private void initView() {
		tv_temperature_center=(TextView) findViewById(R.id.tv_temperature_center);
		tv_weather_center=(TextView) findViewById(R.id.tv_weather_center);
		right_Btn=(ImageView) findViewById(R.id.right_Btn);
		common_top_bar=(RelativeLayout) findViewById(R.id.common_top_bar);
		common_top_bar.setBackgroundColor(Color.TRANSPARENT);
		right_Btn.setVisibility(View.INVISIBLE);
		findViewById(R.id.left_returnBtn).setOnClickListener(this);
		
	}

	private void initViewData() {
		tv_temperature_center.setText(text_temperature_center);
		tv_weather_center.setText(text_weather_center);
		
	}

	private void initClickListener() {
		tv_temperature_center.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
			}
		});
		tv_weather_center.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Only the return button is registered with this listener, so any other id falls through
		// to default.
		switch (v.getId()) {

		case R.id.left_returnBtn:// 返回
			finish();
			break;
		default:
			break;
		}
	}
}
