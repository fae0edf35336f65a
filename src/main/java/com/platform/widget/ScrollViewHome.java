package com.platform.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The scroll container of the home page and the comic detail screen.
 */
public class ScrollViewHome extends ScrollView {

	public ScrollViewHome(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
