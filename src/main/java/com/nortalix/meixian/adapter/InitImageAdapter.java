/*
 * Backs a list with one plain TextView per ImgDto entry showing its description, and logs adapter
 * calls under the DEBUG tag.
 */
package com.nortalix.meixian.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nortalix.meixian.dto.ImgDto;

import java.util.List;

public class InitImageAdapter extends BaseAdapter {

	private List<ImgDto> list;
	private Context mContext;
	LayoutInflater inflater;

	public InitImageAdapter(Context c, List<ImgDto> list) {
		this.list = list;
		this.mContext = c;
		inflater = LayoutInflater.from(c);
		Log.e("DEBUG", "InitImageAdapter");
	}

	@Override
	public int getCount() {
		Log.e("DEBUG", "getCount");
		// One row for each entry. The list must not be null.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		Log.e("DEBUG", "getItem");
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		Log.e("DEBUG", "getItemId");
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CacheView cacheView;
		// A new TextView is created only when there is no view to recycle. Its CacheView is stored
		// as the tag, so a reused view gets it back without a lookup.
		if (convertView == null) {
			cacheView = new CacheView();
			cacheView.init_image_txtview = new TextView(mContext);
			convertView = cacheView.init_image_txtview;
			convertView.setTag(cacheView);
		} else {
			cacheView = (CacheView) convertView.getTag();
		}
		// The text is set on every call so that a recycled view never shows the previous row's
		// description.
		cacheView.init_image_txtview.setText(list.get(position).getDes());
		return convertView;

	}

	/*** viewholder类 */
	private static class CacheView {
		TextView init_image_txtview;
	}
}
