package com.platform.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The reader's list of chapter images, one image a row.
 */
public class HackyListView extends ListView {

	/** 1 at the last image, -1 at the first, 0 in between; set by the reader when a scroll stops. */
	private int islastPage;

	public HackyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Brings image row position to the top of the screen, scrolling there when smooth. */
	public void requestPositionToScreen(int position, boolean smooth) {
		if (smooth) {
			smoothScrollToPositionFromTop(position, 0);
		} else {
			setSelection(position);
		}
	}

	public void setIslastPage(int islastPage) {
		this.islastPage = islastPage;
	}
}
