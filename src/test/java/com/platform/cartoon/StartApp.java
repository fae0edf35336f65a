/*
 * Launches the app from the package manager's launch intent, so the first activity is whichever
 * the manifest names for the launcher. Main-looper time is advanced two seconds so that screen
 * starts its successor, whose intent builds MainActivity. A polling wait then requires every cover
 * in the three home grids to hold a BitmapDrawable. Only then is the decor view drawn with native
 * graphics into an ARGB_8888 bitmap and written out as PNG.
 */
package com.platform.cartoon;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.platform.ContentServerRule;
import com.platform.Ui;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

/**
 * 启动命令，不在测试之列（surefire 默认只收 *Test 类）：
 * mvn -q clean test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 * 起内容服务替身，像桌面那样按清单里的启动项打开应用，过启动页到主界面，等首页数据和封面到齐，
 * 打印界面上看得见的文字，并把窗口画成 target/start.png。
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Rule
	public ContentServerRule server = new ContentServerRule();

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity splash = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
				.setup().get();
		System.out.println("启动页: " + Ui.texts(splash.getWindow().getDecorView()));

		// The successor is read from the splash's started intents after the two seconds, so a
		// longer splash delay would leave it null.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		final MainActivity main = Robolectric
				.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
		final int[] grids = { R.id.home_recommend_grid, R.id.home_popur_grid, R.id.home_new_grid };
		Ui.waitUntil(() -> {
			for (int id : grids) {
				ViewGroup grid = (ViewGroup) main.findViewById(id);
				// An empty grid means its data has not arrived yet, so the wait continues.
				if (grid.getChildCount() == 0) {
					return false;
				}
				for (int i = 0; i < grid.getChildCount(); i++) {
					ImageView cover = (ImageView) grid.getChildAt(i).findViewById(R.id.home_item_img_type);
					// A cover counts as loaded only once its drawable is a BitmapDrawable; a
					// drawable of any other type keeps the wait going.
					if (!(cover.getDrawable() instanceof BitmapDrawable)) {
						return false;
					}
				}
			}
			return true;
		});

		View root = main.getWindow().getDecorView();
		System.out.println("主界面: " + Ui.texts(root));
		// The bitmap takes the laid-out decor view size; NATIVE graphics mode makes draw produce
		// real pixels.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/start.png");
		try (OutputStream out = new FileOutputStream(png)) {
			// PNG is lossless, so the quality argument of 100 has no effect on the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("截图: " + png.getAbsolutePath());
	}
}
