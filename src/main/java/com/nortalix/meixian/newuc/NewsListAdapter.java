/*
 * Feeds a list view with news rows, each showing a title and an icon fetched through Volley's
 * ImageLoader. getView reuses a row's ViewHolder through the view tag and shows a loading
 * drawable. It then requests the item's first home image and stores the returned ImageContainer on
 * the icon's tag, so a later bind of the same recycled row can cancel it. The adapter reads the
 * list given to its constructor directly, so callers change that list and then notify the adapter.
 * The nothing-more flag is only stored and returned here.
 */
package com.nortalix.meixian.newuc;

import android.app.Activity;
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

import java.util.List;

public class NewsListAdapter extends BaseAdapter {
    private Activity mContext = null;
    private List<News> mNewsArray = null;

    private boolean mIsNothingMore = false;

    /**
     * Caches a row's child views so a recycled row skips the findViewById lookups.
     */
    private class ViewHolder {
        TextView newsTitle;
        ImageView newsIcon;
    }

    public NewsListAdapter(final Activity context, final List<News> newsList) {
        mContext = context;
        mNewsArray = newsList;
    }

    @Override
    public int getCount() {
        return mNewsArray.size();
    }

    @Override
    public Object getItem(int position) {
        return mNewsArray.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes whenever items before it are
        // added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A recycled view without a tag is handled as if there were none, and a fresh row is
        // inflated.
        if (convertView != null && convertView.getTag() != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.news_listview_item, null);
            assert convertView != null;
            holder.newsTitle = (TextView) convertView.findViewById(R.id.news_title);
            holder.newsIcon = (ImageView) convertView.findViewById(R.id.news_icon);
            convertView.setTag(holder);
        }

        final News news = mNewsArray.get(position);

        // Reset to the loading drawable first, so a recycled row does not keep showing the
        // previous item's picture while the new one loads.
        holder.newsIcon.setImageResource(R.drawable.loading_rotate2);

        holder.newsTitle.setText(news.getTitle());
        // A recycled row may still have a request in flight for its old item; cancelling it stops
        // that late response from replacing this item's icon.
        if(holder.newsIcon.getTag() != null){
            ImageLoader.ImageContainer container = (ImageLoader.ImageContainer)holder.newsIcon.getTag();
            container.cancelRequest();
        }

        // Only element 0 of the home image array is requested, with the icon's current size as the
        // limit; that size can be 0 before the view is first laid out.
        ImageLoader.ImageContainer container = ImageWorkerManager.getInstance(mContext).getImageLoader().get(news.getHomeImg()[0],
                new ImageLoader.ImageListener() {
                    @Override
                    public void onResponse(ImageLoader.ImageContainer imageContainer, boolean b) {
                        if(imageContainer != null && imageContainer.getBitmap() != null)
                            holder.newsIcon.setImageBitmap(imageContainer.getBitmap());
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        holder.newsIcon.setImageResource(R.drawable.newsphoto_small);
                    }
                }, holder.newsIcon.getWidth(), holder.newsIcon.getHeight());
        // Kept on the icon so the next bind of this row can cancel the request.
        holder.newsIcon.setTag(container);
        return convertView;
    }

    public boolean ismIsNothingMore() {
        return mIsNothingMore;
    }

    public void setmIsNothingMore(boolean mIsNothingMore) {
        this.mIsNothingMore = mIsNothingMore;
    }
}
