package com.platform.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The wallpaper preview: a clear full-screen layer over the picture that shows the time and date
 * as a home screen would. A tap anywhere (or back) closes it.
 */
public class SelectPicPopupWindow extends PopupWindow {

	private final TextView time;
	private final TextView date;

	public SelectPicPopupWindow(Activity context) {
		super(context);
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setGravity(Gravity.CENTER_HORIZONTAL);
		content.setPadding(0, (int) (80 * context.getResources().getDisplayMetrics().density), 0, 0);
		time = new TextView(context);
		time.setTextSize(56);
		date = new TextView(context);
		date.setTextSize(18);
		for (TextView t : new TextView[] { time, date }) {
			t.setTextColor(Color.WHITE);
			t.setShadowLayer(4, 0, 0, Color.BLACK);
			content.addView(t);
		}
		content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(content);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		Date now = new Date();
		time.setText(new SimpleDateFormat("HH:mm").format(now));
		date.setText(new SimpleDateFormat("M月d日 EEEE").format(now));
		super.showAtLocation(parent, gravity, x, y);
	}
}
