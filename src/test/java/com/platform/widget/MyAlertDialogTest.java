/*
 * Builds a MyAlertDialog through its builder, with a title, a message and two buttons, once for
 * each button kind. Each pass finds the dialog Robolectric showed last, checks the button's label,
 * clicks the button and checks that the dialog closed. At the end the recorded listener names
 * prove that each click ran its own listener, in order.
 */
package com.platform.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyAlertDialogTest {

	/**
	 * Each record listener appends its name and a space, so "yes no " means that exactly the
	 * positive and then the negative listener ran.
	 */
	private final StringBuilder ran = new StringBuilder();

	@Test
	public void aTappedButtonRunsItsListenerAndClosesTheDialog() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		for (int button : new int[] { DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE }) {
			// As CollectAct asks before removing a favourite.
			new MyAlertDialog(activity).builder().setTitle("取消收藏").setMsg("是否取消收藏漫画[x]?")
					.setPositiveButton("是", record("yes")).setNegativeButton("否", record("no")).show();
			// Every pass shows a newly built dialog, so the latest one is the dialog from this
			// pass.
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(button == DialogInterface.BUTTON_POSITIVE ? "是" : "否",
					dialog.getButton(button).getText().toString());
			dialog.getButton(button).performClick();
			// Runs pending main-looper tasks, so that a dismiss posted by the click has happened
			// before isShowing is read.
			shadowOf(Looper.getMainLooper()).idle();
			assertFalse(dialog.isShowing());
		}
		assertEquals("yes no ", ran.toString());
	}

	private View.OnClickListener record(final String name) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ran.append(name).append(' ');
			}
		};
	}
}
