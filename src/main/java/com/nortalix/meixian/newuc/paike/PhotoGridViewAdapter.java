/*
 * Feeds the photo grid: one thumbnail cell for each path in the list it is given, followed by one
 * add cell. It keeps that list by reference, so the delete badge removes from the same list the
 * caller passed in. Thumbnails are decoded once per path and cached. Each notifyDataSetChanged
 * first resizes the GridView's width to fit all the cells.
 */
package com.nortalix.meixian.newuc.paike;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.nortalix.meixian.R;
import com.nortalix.meixian.common.ViewMapping;
import com.nortalix.meixian.util.LayoutUtil;
import com.nortalix.meixian.util.StringUtil;
import com.nortalix.meixian.util.ViewMappingUtil;

import java.util.HashMap;
import java.util.List;

public class PhotoGridViewAdapter extends BaseAdapter
{

    class ViewHolder
    {
        @ViewMapping(id = R.id.forum_photo_img)
        private ImageView imageView;

        @ViewMapping(id = R.id.forum_photo_delete)
        private ImageView deleteImageView;
    }

    private List<String> mFileItems;

    private Context mContext;

    /**
     * Thumbnail cache keyed by file path; each path is decoded once and reused on later binds, and
     * this class removes no entries.
     */
    private HashMap<String, Bitmap> bitmapHash = new HashMap<String, Bitmap>();

    private GridView mGridView;

    public PhotoGridViewAdapter(Context context, GridView gridView, List<String> items)
    {
        this.mContext = context;
        this.mGridView = gridView;
        this.mFileItems = items;
    }

    @Override
    public int getCount()
    {
        // With 2 photos this returns 3; the last position is the add cell.
        return mFileItems.size() + 1;
    }

    @Override
    public Object getItem(int position)
    {
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder = null;
        // A recycled view without a ViewHolder tag is inflated again rather than reused.
        if (convertView == null || convertView.getTag() == null)
        {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.forum_photo_gallery_item, null);
            holder = new ViewHolder();
            ViewMappingUtil.mapView(holder, convertView);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        // Positions past the list, and null or empty paths, show the default add image with no
        // delete badge.
        if (position >= mFileItems.size() || StringUtil.isNullOrEmpty(mFileItems.get(position)))
        {
            holder.deleteImageView.setVisibility(View.GONE);
            holder.imageView.setImageResource(R.drawable.forum_default_gallery_item);
        }
        else
        {
            final String filePath = mFileItems.get(position);
            if (!bitmapHash.containsKey(filePath))
            {
                // Thumbnails are decoded at a 60dp square and cached after the first decode.
                Bitmap b = ImageUtil.getBitmap(filePath, LayoutUtil.GetPixelByDIP(mContext, 60), LayoutUtil.GetPixelByDIP(
                        mContext, 60));
                holder.imageView.setImageBitmap(b);
                bitmapHash.put(filePath, b);
            }
            else
            {
                holder.imageView.setImageBitmap(bitmapHash.get(filePath));
            }
            holder.deleteImageView.setVisibility(View.VISIBLE);
            // The listener keeps the position from this bind; notifyDataSetChanged rebinds the
            // cells, so positions are current again after a removal.
            holder.deleteImageView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    mFileItems.remove(position);
                    notifyDataSetChanged();
                }
            });
        }
        return convertView;
    }

    @Override
    public void notifyDataSetChanged()
    {
        // Resizing runs on every data change, including the ones the activity triggers after its
        // own removals.
        updateGridViewWidth();
        super.notifyDataSetChanged();
    }

    private void updateGridViewWidth()
    {
        // Needs the grid to have layout params already. Example: with 2 photos the width is 3
        // cells of 80dp plus 2 gaps of 5dp, 250dp in all, converted to pixels.
        android.view.ViewGroup.LayoutParams params = mGridView.getLayoutParams();
        // one 80dp cell per photo plus the add cell, with 5dp spacing between cells
        params.width = (mFileItems.size() + 1) * LayoutUtil.GetPixelByDIP(mContext, 80)
                + mFileItems.size() * LayoutUtil.GetPixelByDIP(mContext, 5);
        Log.d("testWidth", "**** width =" + params.width);
        mGridView.setLayoutParams(params);
    }
}
