/*
 * Shows News items as photo-group rows with up to three thumbnails and opens a detail screen when
 * a row is tapped. It borrows PhotosTypeViewHolder and cancelAndClear from
 * Common4TypesItemAdapter. getView recycles rows, passes each image slot to cancelAndClear, starts
 * Volley loads for up to three URLs and keeps the returned containers in the holder. The row's
 * News is also stored under R.id.key_tag, and onClick reads it back to choose the activity from
 * the News type.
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
import com.nortalix.meixian.newuc.TuzuDetailActivity;

import java.util.List;

public class PicGroupsAdapter extends BaseAdapter implements View.OnClickListener {

	private Context context;
	private List<News> news;
	private LayoutInflater inflater;
	/**
	 * Shared Volley loader; its get calls return the containers that are saved in the holder.
	 */
	private ImageLoader imageloader; // 图片缓存加载器

	public PicGroupsAdapter(Context mContext, List<News> news) {
		this.context = mContext;
		this.news = news;
		this.inflater = LayoutInflater.from(mContext);
		imageloader = ImageWorkerManager.getInstance(mContext).getImageLoader();
	}

	@Override
	public int getCount() {
		return news == null ? 0 : news.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the News; the clicked News comes from the row tag instead.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final News news = this.news.get(position);
		final Common4TypesItemAdapter.PhotosTypeViewHolder holder;

		// Views are inflated and looked up only for a new row; a recycled row reuses the holder
		// stored as its tag.
		if (convertView == null) {
			holder = new Common4TypesItemAdapter.PhotosTypeViewHolder();
			convertView = inflater.inflate(R.layout.common_listview_item_photoes_type, null); // 此处为通用的组图列表
			holder.titleTextView = (TextView) convertView.findViewById(R.id.photos_type_title);
			holder.imageView1 = (ImageView) convertView.findViewById(R.id.photos_type_image1);
			holder.imageView2 = (ImageView) convertView.findViewById(R.id.photos_type_image2);
			holder.imageView3 = (ImageView) convertView.findViewById(R.id.photos_type_image3);

			convertView.setTag(holder);
		} else {
			holder = (Common4TypesItemAdapter.PhotosTypeViewHolder) convertView.getTag();
		}
		holder.titleTextView.setText(news.getTitle());
		// Each slot's container saved by the previous bind is passed, with its view and 0, to
		// cancelAndClear before new requests replace it in the holder.
		Common4TypesItemAdapter.cancelAndClear(holder.imageContainer1, holder.imageView1, 0);
		Common4TypesItemAdapter.cancelAndClear(holder.imageContainer2, holder.imageView2, 0);
		Common4TypesItemAdapter.cancelAndClear(holder.imageContainer3, holder.imageView3, 0);
		String[] img = news.getHomeImg();
		// The URL count sets the slots. With 1 URL, imageView1 is shown and 2 and 3 are hidden.
		// With 2 URLs, the first else hides 2 and 3, then 1 and 2 are shown and loaded. With 3 or
		// more, all three are shown and img[0] to img[2] are loaded. INVISIBLE keeps the hidden
		// slots' space in the row.
		if (img.length == 1) {
			holder.imageView1.setVisibility(View.VISIBLE);
			holder.imageView2.setVisibility(View.INVISIBLE);
			// 读取ImageView的图片
			holder.imageContainer1 = imageloader.get(img[0], new com.android.volley.toolbox.ImageLoader.ImageListener() {

				@Override
				public void onErrorResponse(VolleyError arg0) {
				}

				@Override
				public void onResponse(ImageLoader.ImageContainer response, boolean arg1) {
					// Volley first answers with a null bitmap when the image is not cached, so
					// only a real bitmap is set.
					if ((response != null) && (response.getBitmap() != null)) {
						holder.imageView1.setImageBitmap(response.getBitmap());
					}
				}
			});
		} else {
			holder.imageView2.setVisibility(View.INVISIBLE);
			holder.imageView3.setVisibility(View.INVISIBLE);
		}
		if (img.length == 2) {
			holder.imageView1.setVisibility(View.VISIBLE);
			holder.imageView2.setVisibility(View.VISIBLE);
			// 读取ImageView的图片
			holder.imageContainer1 = imageloader.get(img[0], new com.android.volley.toolbox.ImageLoader.ImageListener() {

				@Override
				public void onErrorResponse(VolleyError arg0) {
				}

				@Override
				public void onResponse(ImageLoader.ImageContainer response, boolean arg1) {
					if ((response != null) && (response.getBitmap() != null)) {
						holder.imageView1.setImageBitmap(response.getBitmap());
					}
				}
			});
			holder.imageContainer2 = imageloader.get(img[1], new com.android.volley.toolbox.ImageLoader.ImageListener() {

				@Override
				public void onErrorResponse(VolleyError arg0) {
				}

				@Override
				public void onResponse(ImageLoader.ImageContainer response, boolean arg1) {
					if ((response != null) && (response.getBitmap() != null)) {
						holder.imageView2.setImageBitmap(response.getBitmap());
					}
				}
			});
		} else {
			holder.imageView3.setVisibility(View.INVISIBLE);
		}
		if (img.length >= 3) {
			holder.imageView1.setVisibility(View.VISIBLE);
			holder.imageView2.setVisibility(View.VISIBLE);
			holder.imageView3.setVisibility(View.VISIBLE);
			// 读取ImageView的图片
			holder.imageContainer1 = imageloader.get(img[0], new com.android.volley.toolbox.ImageLoader.ImageListener() {

				@Override
				public void onErrorResponse(VolleyError arg0) {
				}

				@Override
				public void onResponse(ImageLoader.ImageContainer response, boolean arg1) {
					if ((response != null) && (response.getBitmap() != null)) {
						holder.imageView1.setImageBitmap(response.getBitmap());
					}
				}
			});
			holder.imageContainer2 = imageloader.get(img[1], new com.android.volley.toolbox.ImageLoader.ImageListener() {

				@Override
				public void onErrorResponse(VolleyError arg0) {
				}

				@Override
				public void onResponse(ImageLoader.ImageContainer response, boolean arg1) {
					if ((response != null) && (response.getBitmap() != null)) {
						holder.imageView2.setImageBitmap(response.getBitmap());
					}
				}
			});
			holder.imageContainer3 = imageloader.get(img[2], new com.android.volley.toolbox.ImageLoader.ImageListener() {

				@Override
				public void onErrorResponse(VolleyError arg0) {
				}

				@Override
				public void onResponse(ImageLoader.ImageContainer response, boolean arg1) {
					if ((response != null) && (response.getBitmap() != null)) {
						holder.imageView3.setImageBitmap(response.getBitmap());
					}
				}
			});
		}

		// A keyed tag keeps the holder in the plain tag intact. R.id.key_tag must be an app
		// resource id, as Android requires for keyed tags.
		convertView.setTag(R.id.key_tag, this.news.get(position));
		// The adapter itself is the click listener for every row.
		convertView.setOnClickListener(this);
		return convertView;

	}
	
	static class PhotosViewHolder {
        public ImageView imageView;
        public TextView textView;
    }

	@Override
	public void onClick(View v) {
		// The News saved under R.id.key_tag picks the target. Types 1, 3 and 4 open
		// CommonInformationActivity with the id and title. Type 2 opens TuzuDetailActivity with
		// the id, title and menu id. Each id is passed as a string.
		switch (((News) v.getTag(R.id.key_tag)).getType()) {
		case 1:
		case 3:
		case 4:
			Intent i1 = CommonInformationActivity.getStartIntent(context, ((News) v.getTag(R.id.key_tag)).getId() + "", ((News) v.getTag(R.id.key_tag)).getTitle());
			context.startActivity(i1);
			break;
		case 2:
			// 启动组图Activity
			Intent intent = TuzuDetailActivity.getStartIntent(context,
					((News) v.getTag(R.id.key_tag)).getId() + "",
					((News) v.getTag(R.id.key_tag)).getTitle(),
					((News) v.getTag(R.id.key_tag)).getMenuId()+"");
			context.startActivity(intent);
			break;

		// Any other type ignores the tap.
		default:
			break;
		}
	}

}
