package com.universalvideoview;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.VideoView;

/**
 * Stand-in for the video view of a modified UniversalVideoView library that no registry serves:
 * the platform VideoView plays; this adds the fullscreen switch, the UniversalMediaController
 * and the VideoViewCallback reports the app listens to.
 */
public class UniversalVideoView extends VideoView {

	public interface VideoViewCallback {
		void onScaleChange(boolean isFullscreen);

		void onPause(MediaPlayer mediaPlayer);

		void onStart(MediaPlayer mediaPlayer);

		void onBufferingStart(MediaPlayer mediaPlayer);

		void onBufferingEnd(MediaPlayer mediaPlayer);
	}

	private VideoViewCallback callback;
	private UniversalMediaController controller;
	private MediaPlayer player;
	boolean fullscreen;

	public UniversalVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				player = mp;
			}
		});
		setOnInfoListener(new MediaPlayer.OnInfoListener() {
			@Override
			public boolean onInfo(MediaPlayer mp, int what, int extra) {
				if (callback != null && what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
					callback.onBufferingStart(mp);
				} else if (callback != null && what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
					callback.onBufferingEnd(mp);
				}
				return false;
			}
		});
	}

	public void setMediaController(UniversalMediaController controller) {
		this.controller = controller;
		controller.setVideoView(this);
	}

	public void setVideoViewCallback(VideoViewCallback callback) {
		this.callback = callback;
	}

	@Override
	public void start() {
		// VideoView calls this again itself once the player is prepared.
		super.start();
		if (callback != null && player != null) {
			callback.onStart(player);
		}
		if (controller != null) {
			controller.update();
		}
	}

	@Override
	public void pause() {
		super.pause();
		if (callback != null && player != null) {
			callback.onPause(player);
		}
		if (controller != null) {
			controller.update();
		}
	}

	/** Hides or shows the status bar and reports the change; the app resizes its layout. */
	public void setFullscreen(boolean fullscreen) {
		this.fullscreen = fullscreen;
		if (getContext() instanceof Activity) {
			if (fullscreen) {
				((Activity) getContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			} else {
				((Activity) getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}
		}
		if (controller != null) {
			controller.update();
		}
		if (callback != null) {
			callback.onScaleChange(fullscreen);
		}
	}
}
