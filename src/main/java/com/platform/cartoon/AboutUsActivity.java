/*
 * Shows an about screen without a title bar, with a back button that finishes the activity and the
 * app name and version as text. It also runs a frame animation that is started from the image's
 * background drawable and stopped in onDestroy.
 */
package com.platform.cartoon;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.platform.units.AppUtil;

public class AboutUsActivity extends Activity {
	private TextView tv_back_title;
	private ImageButton img_btn_back;
	private AnimationDrawable animationDrawable; // 帧动画

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.aboutusact);

		tv_back_title = (TextView) findViewById(R.id.tv_title);
		tv_back_title.setText("关于");
		img_btn_back = (ImageButton) findViewById(R.id.ibtn_back);
		img_btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AboutUsActivity.this.finish();
			}
		});

		String version = AppUtil.getAppVersionName(AboutUsActivity.this);
		String appName = AppUtil.getAppNameFromPackageName(
				AboutUsActivity.this, getPackageName());
		TextView aboutus_appname = (TextView) findViewById(R.id.aboutus_appname);
		// The \r\n puts the version on its own line after the name, prefixed with v.
		aboutus_appname.setText(appName + "\r\n v" + version);

		/** 让背景动起来 */
		// 获得ImageView的实例，并设置帧动画
		ImageView aboutus_img = (ImageView) findViewById(R.id.aboutus_img);
		// The cast requires the layout to give aboutus_img an AnimationDrawable background; any
		// other drawable throws ClassCastException here.
		animationDrawable = (AnimationDrawable) aboutus_img.getBackground();

		animationDrawable.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only a running animation is stopped and its reference dropped.
		if (animationDrawable != null && animationDrawable.isRunning()) {
			animationDrawable.stop();
			animationDrawable = null;
		}

	}

}
