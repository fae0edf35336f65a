/*
 * Shows the splash layout, then after SPLASH_TIME milliseconds starts MainActivity and finishes,
 * so Back does not return to the splash.
 */
package com.platform.cartoon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

/**
 * 启动页：显示片刻后打开 MainActivity 并关闭自己。
 */
public class SplashActivity extends Activity {

	private static final long SPLASH_TIME = 1500;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				startActivity(new Intent(SplashActivity.this, MainActivity.class));
				finish();
			}
		}, SPLASH_TIME);
	}
}
