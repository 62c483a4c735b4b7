/*
 * Pages through a list of gallery items; each page is inflated from a layout and shows the item's
 * remark and its first image. instantiateItem builds a view and adds it to the container,
 * destroyItem removes it, and the view itself is the key that isViewFromObject matches back.
 * Clicks on a page go to the listener given in the constructor. loadImage sizes the ImageView by
 * whether a bitmap arrived.
 */
package com.nortalix.meixian.newuc;

import android.app.Activity;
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
import com.nortalix.meixian.bean.TuzuContent;
import com.nortalix.meixian.common.ImageWorkerManager;

import java.util.List;

public class TuzuPagerAdapter extends PagerAdapter {
	/**
	 * The list is kept as given, and getCount reads its size on each call, so changes appear after
	 * notifyDataSetChanged.
	 */
	private List<TuzuContent.TuzuItem> mNews;
	private Activity mContext;
	private TuzuPagerAdapter.OnClickListener listener;
	
	/**
	 * listener must not be null, since every page click calls it.
	 */
	public TuzuPagerAdapter(Activity context, List<TuzuContent.TuzuItem> news, TuzuPagerAdapter.OnClickListener listener) {
		mContext = context;
		mNews = news;
		this.listener = listener;
	}
	
	@Override
	public int getCount() {
		int size = mNews.size();
		// A list size is never negative, so the count is always the list size.
		return size > 0 ? size : 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
        return view == object; 
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Because getCount equals the list size, position is always below it and the modulo
		// returns position, e.g. position 3 of 5 gives item 3.
		final TuzuContent.TuzuItem news = mNews.get(position % mNews.size());

		Context context = container.getContext();
		View view = LayoutInflater.from(context).inflate(R.layout.tuzu_header_image, null);
		assert view != null;
		
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onImageClick(news);
			}
		});
		
		TextView remarkView = (TextView) view.findViewById(R.id.name);
		remarkView.setText(news.getRemark());

		ImageView imageView = (ImageView) view.findViewById(R.id.home_head_viewpager_image);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		loadImage(news.getUrl()[0], imageView);
		
		// The view must be added before it is returned, because destroyItem later removes the same
		// object.
		container.addView(view);

		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View)object);
	}

	/**
	 * A bitmap fills the parent. An error for an empty url shows potodetail, and any other error
	 * shows image_loading_error, both sized to wrap their content. A response without a bitmap,
	 * such as the immediate one for an uncached url, shows potodetail until the next response
	 * arrives.
	 */
	private void loadImage(final String url, final ImageView imageView) {
		ImageWorkerManager.getInstance(mContext).getImageLoader()
		.get(url, new ImageLoader.ImageListener() {
		    @Override
		    public void onErrorResponse(VolleyError volleyError) {
		    	RelativeLayout.LayoutParams ps;
				if("".equals(url)) {
					imageView.setImageResource(R.drawable.potodetail);
					ps = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				} else {
					imageView.setImageResource(R.drawable.image_loading_error);
					ps = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				}
				imageView.setLayoutParams(ps);
				
		    }

		    @Override
		    public void onResponse(ImageLoader.ImageContainer imageContainer,
		            boolean b) {
		    	RelativeLayout.LayoutParams ps;
		        if(imageContainer.getBitmap() != null){
		        	imageView.setImageBitmap(imageContainer.getBitmap());
					ps = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		        }else{ 
		        	imageView.setImageResource(R.drawable.potodetail);
					ps = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		        }
		        imageView.setLayoutParams(ps);
		    }
		});
	}
	
	public interface OnClickListener {
		public void onImageClick(TuzuContent.TuzuItem news);
	}
}
