/*
 * Supplies the fifteen cells of the main menu grid. Each cell is an icon with a caption, taken
 * from two parallel arrays at the same index.
 */
package com.nortalix.meixian.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nortalix.meixian.R;

public class MainImageMenuAdapter extends BaseAdapter {
	/**
	 * Captions in menu order. Index i must line up with mImageIds[i]; both arrays hold fifteen
	 * entries.
	 */
	private String[] titles = new String[] { "首页", "梅县新闻", "梅县政务", "专题", "投票",
			"招商", "新华咨询", "印象梅县", "图说梅县", "拍客", "活动", "播客", "便民服务", "慢游梅县",
			"梦里客家" };
	private Integer[] mImageIds = { R.drawable.menu_home_03,
			R.drawable.menu_news_03, R.drawable.menu_government_03,
			R.drawable.menu_topic_03_03, R.drawable.menu_vote_03,
			R.drawable.menu_attracting_03, R.drawable.menu_xinhua_03,
			R.drawable.menu_sensation_03, R.drawable.menu_photo_03,
			R.drawable.menu_making_03, R.drawable.menu_activity_03,
			R.drawable.menu_podcast_03, R.drawable.menu_services_03,
			R.drawable.menu_zoujinpingyuan_03, R.drawable.menu_famil_03 };
	private Context mContext;

	public MainImageMenuAdapter(Context c) {
		mContext = c;
	}

	public int getCount() {
		// The icon array sets the count, so titles must be at least as long, or getView fails with
		// an index out of range.
		return mImageIds.length;
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Each call inflates a new cell instead of reusing convertView. getItem returns only the
		// position.
		View v = View.inflate(mContext, R.layout.main_menu_item, null);
		RelativeLayout rl = (RelativeLayout) v.findViewById(R.id.main_menu_grid);
		ImageView imageView = (ImageView) rl.findViewById(R.id.main_menu_image);
		TextView textView = (TextView) rl.findViewById(R.id.main_menu_desc);
		imageView.setImageResource(mImageIds[position]);
		textView.setText(titles[position]);
		return v;
	}
}
