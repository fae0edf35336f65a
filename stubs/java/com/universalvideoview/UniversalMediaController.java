/*
 * The video view attaches itself through setVideoView when given this controller, and it calls
 * update after start, pause and fullscreen changes, which refreshes both labels. The play and
 * fullscreen buttons act on that view, so setMediaController must come before they are clicked.
 */
package com.universalvideoview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the media controller of a modified UniversalVideoView library that no registry
 * serves: bars over the video with back (callActInterface.callBack()), the title, play/pause and
 * the fullscreen switch, built in code.
 */
public class UniversalMediaController extends FrameLayout {

	public interface callActInterface {
		void callBack();
	}

	private final TextView title;
	private final Button playButton;
	private final Button scaleButton;
	private UniversalVideoView videoView;
	private callActInterface call;

	public UniversalMediaController(Context context, AttributeSet attrs) {
		super(context, attrs);
		Button back = new Button(context);
		back.setText("返回");
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (call != null) {
					call.callBack();
				}
			}
		});
		title = new TextView(context);
		title.setTextColor(Color.WHITE);
		title.setSingleLine(true);
		LinearLayout top = bar(context);
		top.addView(back);
		top.addView(title, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
		addView(top, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

		playButton = new Button(context);
		playButton.setText("播放");
		playButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (videoView.isPlaying()) {
					videoView.pause();
				} else {
					videoView.start();
				}
			}
		});
		scaleButton = new Button(context);
		scaleButton.setText("全屏");
		scaleButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				videoView.setFullscreen(!videoView.fullscreen);
			}
		});
		LinearLayout bottom = bar(context);
		bottom.addView(playButton, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
		bottom.addView(scaleButton, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
		addView(bottom, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
	}

	private static LinearLayout bar(Context context) {
		LinearLayout bar = new LinearLayout(context);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		bar.setBackgroundColor(0x99000000);
		return bar;
	}

	public void setTitle(String text) {
		title.setText(text);
	}

	public void setCall(callActInterface call) {
		this.call = call;
	}

	void setVideoView(UniversalVideoView videoView) {
		this.videoView = videoView;
	}

	void update() {
		playButton.setText(videoView.isPlaying() ? "暂停" : "播放");
		scaleButton.setText(videoView.fullscreen ? "退出全屏" : "全屏");
	}
}
