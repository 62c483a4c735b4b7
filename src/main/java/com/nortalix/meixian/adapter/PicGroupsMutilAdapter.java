/*
 * Backs a list of News rows, each showing a title and the first image from the item's home-image
 * list. getView reuses rows through a holder stored as the view's plain tag and stores the row's
 * News under R.id.key_tag. It also makes this adapter the click listener of every row. onClick
 * reads that News back and starts a detail activity chosen by its type. Images come from the
 * shared Volley ImageLoader fetched once in the constructor.
 */
package com.nortalix.meixian.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.nortalix.meixian.R;
import com.nortalix.meixian.bean.News;
import com.nortalix.meixian.common.ImageWorkerManager;
import com.nortalix.meixian.newuc.CommonInformationActivity;
import com.nortalix.meixian.newuc.TuzuActivity;

import java.util.List;

public class PicGroupsMutilAdapter extends BaseAdapter implements View.OnClickListener {

	private Context context;
	private LayoutInflater inflater;
	private List<News> news;
	private ImageLoader imageloader;

	public PicGroupsMutilAdapter(Context mContext,List<News> news){
		this.context = mContext;
		this.news = news;
		inflater = LayoutInflater.from(mContext);
		imageloader = ImageWorkerManager.getInstance(mContext).getImageLoader();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are built.
		return news==null?0:news.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		News currentNews = news.get(position);

		final PhotosTypeViewHolder holder;

		if (convertView == null) {
			holder = new PhotosTypeViewHolder();
			convertView = inflater.inflate(
					R.layout.common_listview_item_mutilphotoes_type, null);
			holder.txtView = (TextView) convertView
					.findViewById(R.id.mutilphotos_type_title);
			holder.imgView = (ImageView) convertView
					.findViewById(R.id.mutilphotos_type_image);
			convertView.setTag(holder);
		} else {
			holder = (PhotosTypeViewHolder) convertView.getTag();
		}
		holder.txtView.setText(currentNews.getTitle());
		// A recycled holder may still hold the request container of its previous row, and it is
		// handed to cancelAndClear before a new request replaces it.
		Common4TypesItemAdapter.cancelAndClear(holder.imageContainer, holder.imgView, 0);

		String[] imageurl = currentNews.getHomeImg();

		if (imageurl != null && imageurl.length >= 0) {
				holder.imgView.setVisibility(View.VISIBLE);
				// Only the first URL returned by getHomeImg is loaded into the row's single image
				// view.
				holder.imageContainer = imageloader.get(imageurl[0], new ImageLoader.ImageListener(){
					@Override
					public void onResponse(ImageLoader.ImageContainer response,
							boolean isImmediate) {
						// Volley's ImageLoader can call onResponse at once with no bitmap while
						// the request is still running, so only a real bitmap is set on the view.
						if(response!=null&&response.getBitmap()!=null){
							holder.imgView.setImageBitmap(response.getBitmap());
						}
					}

					@Override
					public void onErrorResponse(VolleyError error) {

					}

				});
		}
		// The News is stored under its own key so it does not clash with the holder kept as the
		// plain tag.
		convertView.setTag(R.id.key_tag, news.get(position));
		convertView.setOnClickListener(this);

		return convertView;
	}

	@Override
	public void onClick(View v) {
		News news = (News) v.getTag(R.id.key_tag);
		// Types 1, 3 and 4 open CommonInformationActivity and type 2 opens TuzuActivity with the
		// extra argument "130". Any other type does nothing. The Integer id is turned into a
		// string by concatenation.
		switch (news.getType()) {
		case 1:
		case 3:
		case 4:
			Intent intent = CommonInformationActivity.getStartIntent(context,""+news.getId(),news.getTitle());
			context.startActivity(intent);
			break;
		case 2:// 图组
			Intent i = TuzuActivity.getStartIntent(context,""+news.getId(),news.getTitle(),"130");
			context.startActivity(i);
			break;
		default:
			break;
		}
	}

	static class PhotosTypeViewHolder {
		public TextView txtView;
		public ImageView imgView;
		public ImageLoader.ImageContainer imageContainer;
	}

}
