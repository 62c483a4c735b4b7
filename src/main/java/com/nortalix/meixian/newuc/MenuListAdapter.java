/*
 * Supplies grid cells from two parallel resource-id arrays. A cell inflates the given layout only
 * once, fixes its height, and on every bind gets the icon and name for its position.
 */
package com.nortalix.meixian.newuc;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortalix.meixian.R;

/**
 * Left menu grid. icons[i] and names[i] (string resource ids) describe entry i; the position is
 * the page index the host switches to. Rows are a fifth of the screen high, so four rows of
 * three fill most of it.
 */
public class MenuListAdapter extends BaseAdapter {
	private Context mContext;
	private Integer[] mIcons;
	private Integer[] mNames;
	private int mItemLayout;
	private int mItemHeight;

	public MenuListAdapter(Context context, Integer[] icons, Integer[] names, int itemLayout, int screenHeight) {
		mContext = context;
		mIcons = icons;
		mNames = names;
		mItemLayout = itemLayout;
		// Integer division: a 1920-pixel screen gives 384-pixel rows, and 1001 gives 200.
		mItemHeight = screenHeight / 5;
	}

	public int getCount() {
		// The count follows the icons only, so names must be at least as long or binding a later
		// position throws.
		return mIcons.length;
	}

	public Object getItem(int position) {
		// The item is the position itself, so a click handler can use it directly as the page
		// index.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		// Layout params are set only on a fresh view; a recycled view keeps the height it already
		// has.
		if (v == null) {
			v = View.inflate(mContext, mItemLayout, null);
			v.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, mItemHeight));
		}
		((ImageView) v.findViewById(R.id.menu_nev_left_icon)).setImageResource(mIcons[position]);
		((TextView) v.findViewById(R.id.menu_nev_left_name)).setText(mNames[position]);
		return v;
	}
}
