// Stand-in for the volley extension's ImageCache: a memory LruCache for volley's ImageLoader.
package com.android.volley.plus;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

public class ImageCache implements ImageLoader.ImageCache {
	private final LruCache<String, Bitmap> memCache;

	public ImageCache(ImageCacheParams params) {
		memCache = new LruCache<String, Bitmap>(params.memCacheSizeKb) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return bitmap.getRowBytes() * bitmap.getHeight() / 1024 + 1;
			}
		};
	}

	@Override
	public Bitmap getBitmap(String url) {
		return memCache.get(url);
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		memCache.put(url, bitmap);
	}

	/**
	 * Empty here, as this stub keeps only a memory cache; the library's ImageCache flushes its
	 * disk cache.
	 */
	public void flush() {
	}

	public void close() {
		memCache.evictAll();
	}

	public static class ImageCacheParams {
		private int memCacheSizeKb;

		public ImageCacheParams(Context context, String dir) {
		}

		public void setMemCacheSizePercent(Context context, float percent) {
			memCacheSizeKb = Math.round(percent * Runtime.getRuntime().maxMemory() / 1024);
		}
	}
}
