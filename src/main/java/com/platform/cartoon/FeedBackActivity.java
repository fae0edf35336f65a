/*
 * Shows the feedback screen without a title bar, sets its header text and wires the back image
 * button so a tap finishes the activity.
 */
package com.platform.cartoon;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

public class FeedBackActivity extends Activity {

	private TextView tv_back_title;
	private ImageButton img_btn_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content, so this call has
		// to stay first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_feedback);
		tv_back_title = (TextView) findViewById(R.id.tv_title);
		tv_back_title.setText("意见反馈");
		img_btn_back = (ImageButton) findViewById(R.id.ibtn_back);
		img_btn_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
