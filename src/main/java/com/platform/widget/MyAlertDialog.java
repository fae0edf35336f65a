package com.platform.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * Builder-style confirm dialog: builder() first, then the setters, then show(). Each button runs
 * its listener with the tapped button and closes the dialog.
 */
public class MyAlertDialog {

	private final Context context;
	private AlertDialog.Builder builder;

	public MyAlertDialog(Context context) {
		this.context = context;
	}

	public MyAlertDialog builder() {
		builder = new AlertDialog.Builder(context);
		return this;
	}

	public MyAlertDialog setTitle(String title) {
		builder.setTitle(title);
		return this;
	}

	public MyAlertDialog setMsg(String msg) {
		builder.setMessage(msg);
		return this;
	}

	public MyAlertDialog setPositiveButton(String text, View.OnClickListener listener) {
		builder.setPositiveButton(text, run(listener));
		return this;
	}

	public MyAlertDialog setNegativeButton(String text, View.OnClickListener listener) {
		builder.setNegativeButton(text, run(listener));
		return this;
	}

	public void show() {
		builder.show();
	}

	private static DialogInterface.OnClickListener run(final View.OnClickListener listener) {
		return new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// AlertDialog closes itself once this returns.
				listener.onClick(((AlertDialog) dialog).getButton(which));
			}
		};
	}
}
