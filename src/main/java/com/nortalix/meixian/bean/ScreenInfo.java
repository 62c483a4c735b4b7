/*
 * Stores a screen size as a Point and a density; both are set here but have no getters.
 */
package com.nortalix.meixian.bean;

import android.graphics.Point;

public class ScreenInfo {
	private Point size;
	private float density;

	public void setSize(Point size) {
		this.size = size;
	}

	public void setDensity(float density) {
		this.density = density;
	}
}
