/*
 * Test helpers for Robolectric that let background work finish, drive touch input and read the
 * screen. waitUntil repeatedly drains the main looper until a condition holds, so results posted
 * back from other threads are delivered before each check. drag sends a synthetic vertical swipe
 * straight to one view and then advances the main looper by two seconds. texts walks a view tree
 * depth-first and joins the text of each visible TextView.
 */
package com.platform;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * 测试用：等后台任务（AsyncTask、图片加载）把结果交回主线程，以及读出界面上看得见的文字。
 */
public final class Ui {

	private Ui() {
	}

	/** 反复运行主线程的消息队列，直到条件成立；10 秒内不成立则失败 */
	public static void waitUntil(Callable<Boolean> condition) throws Exception {
		// The deadline uses the wall clock, not the looper's simulated time, because background
		// threads run in real time.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Runs every message already due on the main thread, so the condition sees anything a
			// background task has posted back.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met within 10 s");
			}
			// The sleep gives background threads real time to progress between checks.
			Thread.sleep(50);
		}
	}

	/** 一指从 fromY 拖到 toY（x 为 100），慢得不会甩动；之后让主线程走 2 秒 */
	public static void drag(View view, int fromY, int toY) {
		// Moves arrive 50 ms apart in ten equal steps. For example, fromY 0 and toY 200 gives y =
		// 20, 40, … 200. The UP comes 500 ms after the last move at the same point, so the gesture
		// ends with no speed.
		long down = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 50, MotionEvent.ACTION_MOVE, 100,
					fromY + (toY - fromY) * i / 10, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(down, down + 1000, MotionEvent.ACTION_UP, 100, toY, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	/** 看得见的 TextView（含按钮）的文字，以 " | " 隔开 */
	public static String texts(View view) {
		StringBuilder sb = new StringBuilder();
		texts(view, sb);
		return sb.toString();
	}

	private static void texts(View view, StringBuilder sb) {
		// A view that is not VISIBLE (INVISIBLE or GONE) returns before its children, so a hidden
		// parent hides its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			// Buttons extend TextView, so their labels are included. Every entry, the last one
			// too, is followed by " | ", for example "甲 | 资讯 | ".
			sb.append(((TextView) view).getText()).append(" | ");
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				texts(group.getChildAt(i), sb);
			}
		}
	}
}
