/*
 * A list adapter that shows each PaikeItem as a title and a photo fetched through the shared
 * Volley ImageLoader. getView reuses rows through a ViewHolder stored under the key_tag tag. On
 * each bind it cancels the row's earlier image request before it starts a new one, whose bitmap is
 * drawn into the holder's ImageView. getItem returns null and getItemId returns 0; the bound item
 * is reachable through the row view's plain tag.
 */
package com.nortalix.meixian.newuc;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.nortalix.meixian.R;
import com.nortalix.meixian.adapter.Common4TypesItemAdapter;
import com.nortalix.meixian.bean.PaikeItem;
import com.nortalix.meixian.common.ImageWorkerManager;

import java.util.List;

public class PaikeAdapter extends BaseAdapter{

	
	private List<PaikeItem> paikeItems;

	private LayoutInflater inflater;
	private Context context;
	private ImageLoader imageLoader;
	
	public PaikeAdapter(List<PaikeItem> pakeItems,Context context) {
		this.paikeItems = pakeItems;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		imageLoader=ImageWorkerManager.getInstance(context).getImageLoader();
	}
	@Override
	public int getCount() {
		return paikeItems.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final PaikeItem item = paikeItems.get(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.paike_item, null);
			viewHolder = new ViewHolder();
			viewHolder.photoImageView = (ImageView)convertView.findViewById(R.id.photoImageview);
			viewHolder.titleTextView = (TextView)convertView.findViewById(R.id.titleTextView);
			// The holder is kept under a keyed tag because the plain tag is overwritten with the
			// current item on every bind.
			convertView.setTag(R.id.key_tag,viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag(R.id.key_tag);
		}
		convertView.setTag(item);
		viewHolder.titleTextView.setText(item.getTitle());
		// This only logs. The URL is still passed to the loader unchanged, and an "https:" address
		// is logged too because it does not start with "http:".
		if(item.getPicUrl()!=null && !item.getPicUrl().startsWith("http:")){
			Log.e("test", "pic url is error! 需要加上前缀地址！！！！");
		}
		// A recycled row drops the request of the item it showed before, and shows the layout's
		// default picture again until its own arrives.
		Common4TypesItemAdapter.cancelAndClear(viewHolder.imageContainer, viewHolder.photoImageView, R.drawable.home_news_default);
		final ViewHolder holder = viewHolder;
		holder.imageContainer = imageLoader.get(item.getPicUrl(), new ImageLoader.ImageListener() {
			
			// Errors are ignored, so the row keeps the default picture.
			@Override
			public void onErrorResponse(VolleyError error) {
				
			}
			
			@Override
			public void onResponse(ImageLoader.ImageContainer imageContainer, boolean isImmediate) {
				// Volley calls back at once, with a null bitmap when the image is not cached yet.
				// That null is skipped so the default picture stays until the real image arrives.
				if(imageContainer!=null && imageContainer.getBitmap()!=null){
					holder.photoImageView.setImageBitmap(imageContainer.getBitmap());
				}
			}
		});
		
		return convertView;
	}

	static class ViewHolder {
		ImageView photoImageView;
		TextView titleTextView;
		ImageLoader.ImageContainer imageContainer;
	}
	
}
