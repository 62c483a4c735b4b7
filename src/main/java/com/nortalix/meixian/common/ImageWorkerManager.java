/*
 * Owns one Volley ImageLoader backed by an ImageCache stored under FileManager.CACHE_IMAGE_PATH,
 * and loads images into ImageViews with a placeholder drawable. getInstance builds the cache and
 * loader once, using the request queue from Downloader. release flushes and closes the cache and
 * clears the singleton, so the next getInstance builds everything again.
 */
package com.nortalix.meixian.common;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.android.volley.plus.ImageCache;
import com.android.volley.plus.TransitionImageListener;
import com.android.volley.toolbox.ImageLoader;
import com.nortalix.meixian.R;
import com.nortalix.meixian.util.FileManager;

public class ImageWorkerManager {
    private ImageLoader mImageLoader;

    private static ImageWorkerManager instance;

    private static ImageCache imageCache;

    private ImageWorkerManager(Context context) {
        init(context);
    }

    public static synchronized ImageWorkerManager getInstance(Context context) {
        if (instance == null) {
            instance = new ImageWorkerManager(context);
        }
        return instance;
    }

    /**
     * Uses the same placeholder drawable for both the loading state and the error state.
     */
    public static ImageLoader.ImageListener getDefaultListener(final ImageView imageView) {
        return TransitionImageListener.obtain(imageView, R.drawable.potodetail, R.drawable.potodetail);
    }

    /**
     * 
     * 获取图片ImageView
     * 
     */
    public void loadImage(String url, final ImageView imageView) {
        getImageLoader().get(url, getDefaultListener(imageView));
    }

    public void loadImage(final String url, final ImageView imageView, final boolean diy) {
        // Volley's ImageLoader calls onResponse at once with a null bitmap when the image is not
        // cached. The placeholder branch therefore also covers the loading state before the real
        // bitmap arrives.
        getImageLoader().get(url, new ImageLoader.ImageListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                // Both branches show the placeholder, so the result does not depend on url.
                if (!"".equals(url)) {
                    imageView.setImageResource(R.drawable.potodetail);
                } else {
                    imageView.setImageResource(R.drawable.potodetail);
                }

            }

            @Override
            public void onResponse(ImageLoader.ImageContainer container, boolean arg1) {
                if (container.getBitmap() != null) {
                    imageView.setImageBitmap(container.getBitmap());
                    RelativeLayout.LayoutParams linearParams =
                            new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT);
                } else {
                    imageView.setImageResource(R.drawable.potodetail);

                    RelativeLayout.LayoutParams linearParams =
                            new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT);
                }
            }
        });
    }

    private void init(Context context) {
        ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(context, FileManager.CACHE_IMAGE_PATH);
        // Sizes the memory cache at a 0.2 share of the memory budget the library derives from the
        // context.
        cacheParams.setMemCacheSizePercent(context, 0.2f);
        imageCache = new ImageCache(cacheParams);
        mImageLoader = new ImageLoader(Downloader.getInstance(context).getRequestQueue(), imageCache);
    }

    public ImageCache getImageCache() {
        return imageCache;
    }

    /**
     * After release this returns null, so loadImage on a manager reference kept from before
     * release throws.
     */
    public ImageLoader getImageLoader() {
        return mImageLoader;
    }

    public void release() {

        // The null check makes a second release do nothing.
        if (imageCache != null) {
            imageCache.flush();
            imageCache.close();
            imageCache = null;
            mImageLoader = null;
            instance = null;
        }
    }

}
