/*
 * Shows the videoplayact layout without a title bar and keeps the intent's id extra in videoId; it
 * starts no loading or playback itself.
 */
package com.platform.cartoon;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

/**
 * 视频播放
 */
public class VideoPlayAct extends Activity {

	private String videoId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 不显示标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		videoId = getIntent().getStringExtra("id");
		setContentView(R.layout.videoplayact);
	}

}
