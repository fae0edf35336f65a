package com.platform.widget;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

/**
 * Shows a loaded image, fading it in over the given number of milliseconds (0: at once).
 */
public class Displayer extends FadeInBitmapDisplayer {

	public Displayer(int durationMillis) {
		super(durationMillis);
	}
}
