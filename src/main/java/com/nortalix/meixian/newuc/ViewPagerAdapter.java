/*
 * Feeds a ViewPager with one page per News item. Each page inflates a header layout, shows the
 * item's title, loads its first home image through the shared Volley ImageLoader from
 * ImageWorkerManager, and shows a play icon for items of type 4. Tapping a page hands its News to
 * the OnClickListener given at construction.
 */
package com.nortalix.meixian.newuc;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.nortalix.meixian.R;
import com.nortalix.meixian.bean.News;
import com.nortalix.meixian.common.ImageWorkerManager;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {

	private Context mContext;
	private List<News> mNews;
	/**
	 * Receives the News of the page that was tapped.
	 */
	public interface OnClickListener{
		public void onImageClick(News obj);
	}
	private OnClickListener listener;
	
	public ViewPagerAdapter(Context context,List<News> news,OnClickListener listener) {
		mContext = context;
		mNews = news;
		this.listener=listener;
	}

	/**
	 * On error, an empty url gets the potodetail placeholder and any other url gets the error
	 * drawable, both at wrap-content size. On response, a bitmap fills the parent, while a null
	 * bitmap gets the placeholder at wrap-content size. Volley calls onResponse with a null bitmap
	 * right away when the image is not cached, so the placeholder shows until the real bitmap
	 * arrives.
	 */
	private void loadImage(String url, ImageView imageView) {
		ImageWorkerManager.getInstance(mContext).getImageLoader()
				.get(url, new ImageLoader.ImageListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if ("".equals(url)) {
							imageView.setImageResource(R.drawable.potodetail);
						} else {
							imageView.setImageResource(R.drawable.image_loading_error);
						}
						RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.WRAP_CONTENT,
								RelativeLayout.LayoutParams.WRAP_CONTENT);
						imageView.setLayoutParams(params);
					}

					@Override
					public void onResponse(ImageLoader.ImageContainer response,
							boolean arg1) {
						RelativeLayout.LayoutParams params;
						if (response.getBitmap() != null) {
							imageView.setImageBitmap(response.getBitmap());
							params = new RelativeLayout.LayoutParams(
									RelativeLayout.LayoutParams.MATCH_PARENT,
									RelativeLayout.LayoutParams.MATCH_PARENT);
						} else {
							imageView
									.setImageResource(R.drawable.potodetail);
							params = new RelativeLayout.LayoutParams(
									RelativeLayout.LayoutParams.WRAP_CONTENT,
									RelativeLayout.LayoutParams.WRAP_CONTENT);
						}
						imageView.setLayoutParams(params);
					}
				});
	}

	@Override
	public int getCount() {
		// Gives the same value as mNews.size() for any list; an empty list yields zero pages.
		return mNews.size() > 0 ? mNews.size() : 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The modulo keeps the index inside the list; with getCount equal to the size, position is
		// already in range.
		final News news = mNews.get(position % mNews.size());
		Context context = container.getContext();
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.news_listview_header_image, null);
		ImageView play = (ImageView) view.findViewById(R.id.home_head_vedio_play);
		// Each page is freshly inflated, so non-video items keep the layout's default visibility
		// for the play icon without a reset.
		if (news.getType() == 4) {
			play.setVisibility(View.VISIBLE);
		}
		assert view != null;
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.onImageClick(news);
			}
		});

		TextView name = (TextView) view.findViewById(R.id.name);
		name.setText(news.getTitle());
		((ImageView) view.findViewById(R.id.home_head_viewpager_image))
				.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Uses only the first image, so getHomeImg() must return at least one entry.
		loadImage(news.getHomeImg()[0],
				(((ImageView) view
						.findViewById(R.id.home_head_viewpager_image))));
		// The page view itself is returned as the key, which isViewFromObject matches by identity
		// and destroyItem removes.
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
