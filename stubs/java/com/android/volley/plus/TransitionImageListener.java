// Stand-in for the volley extension's TransitionImageListener: shows a default, the loaded or the error image.
package com.android.volley.plus;

import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

public class TransitionImageListener implements ImageLoader.ImageListener {
	private final ImageView view;
	private final int defaultResId;
	private final int errorResId;

	private TransitionImageListener(ImageView view, int defaultResId, int errorResId) {
		this.view = view;
		this.defaultResId = defaultResId;
		this.errorResId = errorResId;
	}

	public static ImageLoader.ImageListener obtain(ImageView view, int defaultResId, int errorResId) {
		return new TransitionImageListener(view, defaultResId, errorResId);
	}

	@Override
	public void onResponse(ImageLoader.ImageContainer container, boolean isImmediate) {
		if (container.getBitmap() != null)
			view.setImageBitmap(container.getBitmap());
		else
			view.setImageResource(defaultResId);
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		view.setImageResource(errorResId);
	}
}
