// Stand-in for the volley extension's TransitionImageListener: shows a default, the loaded or the error image.
package com.android.volley.plus;

import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;

public class TransitionImageListener {

	public static ImageLoader.ImageListener obtain(ImageView view, int defaultResId, int errorResId) {
		// Sets the image with no fade, unlike the library's listener, which fades it in.
		return ImageLoader.getImageListener(view, defaultResId, errorResId);
	}
}
