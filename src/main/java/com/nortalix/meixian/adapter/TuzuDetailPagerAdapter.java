/*
 * Pages are ImageViews built on demand and dropped when ViewPager destroys them. Each page asks
 * the image loader for its URL, showing potodetail while loading and image_loading_error if the
 * load fails; the count always follows the current size of the held list.
 */
package com.nortalix.meixian.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.nortalix.meixian.R;
import com.nortalix.meixian.common.ImageWorkerManager;

import java.util.List;

/**
 * One full-screen image per URL. The list is held, not copied, so the caller calls
 * notifyDataSetChanged after filling it.
 */
public class TuzuDetailPagerAdapter extends PagerAdapter {
	private Activity mContext;
	private List<String> mPhotos;

	public TuzuDetailPagerAdapter(Activity context, List<String> photos) {
		mContext = context;
		mPhotos = photos;
	}

	@Override
	public int getCount() {
		return mPhotos.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the ImageView itself as the key, so identity matches a page to
		// its view.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(mContext);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// Added at full size so FIT_CENTER scales the whole image into the page.
		container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// The listener sets the loaded image on this view when the response arrives; the request
		// is tied to the URL at this position.
		ImageWorkerManager.getInstance(mContext).getImageLoader().get(mPhotos.get(position),
				ImageLoader.getImageListener(imageView, R.drawable.potodetail, R.drawable.image_loading_error));
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
