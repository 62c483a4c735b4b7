/*
 * Binds a list of News items to rows that each show the item's first home image, loaded through a
 * shared Volley ImageLoader, and opens a detail screen when a row is tapped. getView reuses rows
 * through a PhotoHolder stored as the view's tag. It keeps each async image request's container in
 * that holder, and stores the row's News under R.id.key_tag. The adapter itself is every row's
 * click listener: onClick reads that tagged News and picks the screen by its type.
 */
package com.nortalix.meixian.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.nortalix.meixian.R;
import com.nortalix.meixian.bean.News;
import com.nortalix.meixian.common.ImageWorkerManager;
import com.nortalix.meixian.newuc.CommonInformationActivity;
import com.nortalix.meixian.newuc.TuzuActivity;

import java.util.List;

/**
 * 今天活动的adapter，需要独立的原因是需要区分类型，点击事件不同
 *
 */
public class ActivityItemAdapter extends BaseAdapter implements View.OnClickListener{

	private Context mContext;
	private LayoutInflater inflater;
	private ImageLoader imageloader;
	private List<News> newsList;
	
	public ActivityItemAdapter(Context mContext , List<News> newsList) {
		this.mContext = mContext ;
		this.newsList = newsList ;
		inflater = LayoutInflater.from(mContext);
		imageloader = ImageWorkerManager.getInstance(mContext).getImageLoader();
	}
	
	
	@Override
	public int getCount() {
		return newsList.size() ;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		News currentNews = newsList.get(position);
		final PhotoHolder holder ;
		
		if(convertView == null){
			holder = new PhotoHolder();
			convertView = inflater.inflate(R.layout.bigimage_layout, null);
			holder.imageView = (ImageView) convertView.findViewById(R.id.activity_image);
			convertView.setTag(holder);
		}else{
			holder = (PhotoHolder) convertView.getTag();
		}
		
		// Called on every bind with the holder's previous container and view, before any new
		// request; when this item has no image URL, the holder keeps that old container.
		Common4TypesItemAdapter.cancelAndClear(holder.imageContainer, holder.imageView, 0);
		String[] imageUrl = currentNews.getHomeImg();
		// Only the first URL is loaded; a null or empty array starts no request.
		if(imageUrl != null && imageUrl.length >=1 )
			holder.imageContainer = imageloader.get(imageUrl[0], new ImageLoader.ImageListener(){

				@Override
				public void onErrorResponse(VolleyError arg0) {
				}

				@Override
				public void onResponse(ImageLoader.ImageContainer imgContainer,
						boolean arg1) {
					// Volley may answer first with no bitmap, so only a non-null bitmap is shown.
					if(imgContainer != null && imgContainer.getBitmap()!= null)
						holder.imageView.setImageBitmap(imgContainer.getBitmap());
				}
				
			});
		
		// Stored under a separate key so the holder tag set above is kept.
		convertView.setTag(R.id.key_tag, newsList.get(position));
		convertView.setOnClickListener(this);
		
		return convertView;
	}

	
	@Override
	public void onClick(View v) {
		News currentNews = (News)v.getTag(R.id.key_tag);
		Intent actIntent = null ;
		// Types 1, 3 and 4 open CommonInformationActivity, type 2 opens TuzuActivity with a fixed
		// "-1" argument, and any other type opens nothing.
		switch (currentNews.getType()) {
		case 1:
		case 4 :
		case 3 :
			actIntent = CommonInformationActivity.getStartIntent(mContext, 
					""+currentNews.getId() , currentNews.getTitle());
			mContext.startActivity(actIntent);
			break;
		case 2 : 
			actIntent  = TuzuActivity.getStartIntent(mContext, 
					"" + currentNews.getId(), currentNews.getTitle(), "-1");
			mContext.startActivity(actIntent);
		default:
			break;
		}
	}

	
	static class PhotoHolder {
		public ImageView imageView ;
		public ImageLoader.ImageContainer imageContainer ;
	}

}
