/*
 * Settings and tools screen: each row either opens an activity or clears the image loader's
 * caches. Clearing the memory cache runs in a background task that ends with a toast. Clearing the
 * disk cache first asks for confirmation, then shows a progress dialog and starts a background
 * task whose onPostExecute closes that dialog. The progressDialog field is shared by the confirm
 * handler, that task and onDestroy, so whichever of the task or onDestroy runs first closes the
 * dialog and the other finds nothing left to close.
 */
package com.platform.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.platform.cartoon.AboutUsActivity;
import com.platform.cartoon.BrowHistoryAct;
import com.platform.cartoon.CollectAct;
import com.platform.cartoon.FeedBackActivity;
import com.platform.cartoon.JokesCollectAct;
import com.platform.cartoon.R;
import com.platform.widget.MyAlertDialog;
import com.umeng.analytics.MobclickAgent;

public class Manage extends Fragment {
	private LinearLayout wallpaper_cache_layout;
	/**
	 * At most one progress dialog is referenced at a time; each confirmation replaces it and both
	 * closing paths set the field back to null.
	 */
	private ProgressDialog progressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// A progress dialog still showing is closed with the fragment, before its window goes.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		progressDialog = null;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("Manage");
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Manage");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.manage, null);
		LinearLayout set_about = (LinearLayout) v.findViewById(R.id.set_about);
		set_about.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), AboutUsActivity.class);
				startActivity(intent);
			}
		});
		LinearLayout set_feedback = (LinearLayout) v
				.findViewById(R.id.set_feedback);
		set_feedback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						FeedBackActivity.class);
				startActivity(intent);
			}
		});
		// The feedback row gets a listener but is hidden, so users cannot reach it.
		set_feedback.setVisibility(View.GONE);

		LinearLayout comic_collect = (LinearLayout) v
				.findViewById(R.id.comic_collect);
		comic_collect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), CollectAct.class);
				// These rows start activities through the host activity rather than through the
				// fragment's own startActivity.
				getActivity().startActivity(intent);
			}
		});

		LinearLayout jokes_collect = (LinearLayout) v
				.findViewById(R.id.jokes_collect);

		jokes_collect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						JokesCollectAct.class);
				getActivity().startActivity(intent);
			}
		});
		LinearLayout comic_browse = (LinearLayout) v
				.findViewById(R.id.comic_browse);

		comic_browse.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), BrowHistoryAct.class);
				getActivity().startActivity(intent);
			}
		});

		LinearLayout wallpaper_cleanmemorycache = (LinearLayout) v
				.findViewById(R.id.wallpaper_cleanmemorycache);
		wallpaper_cleanmemorycache.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each tap starts a new task, so repeated taps clear the memory cache more than
				// once and show one toast per run.
				new cleanMemoryCache().execute();

			}
		});

		LinearLayout wallpaper_cleandiskcache = (LinearLayout) v
				.findViewById(R.id.wallpaper_cleandiskcache);
		wallpaper_cleandiskcache.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Drops the reference to any earlier confirmation dialog so the field always holds
				// the one just built.
				if (alertDialog != null)
					alertDialog = null;
				alertDialog = new MyAlertDialog(getActivity()).builder()
						.setTitle("确定清理本地缓冲?")
						.setPositiveButton("确定", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Any progress dialog still showing is closed before a new one is
								// made, so repeated confirmations never stack dialogs.
								if (progressDialog != null
										&& progressDialog.isShowing())
									progressDialog.dismiss();
								progressDialog = null;
								progressDialog = new ProgressDialog(
										getActivity());
								progressDialog.setTitle("清理本地缓冲");
								progressDialog.setMessage("正在清理,请稍等....");
								progressDialog.setIndeterminate(true);
								// The dialog cannot be cancelled; only onPostExecute of the disk
								// cache task, or onDestroy, closes it.
								progressDialog.setCancelable(false);
								progressDialog.show();
								// The task is started only after the dialog is showing, so its
								// onPostExecute always has a dialog to close unless onDestroy got
								// there first.
								new cleanDiskCache().execute();
							}
						})
						.setNegativeButton("取消", new View.OnClickListener() {
							@Override
							public void onClick(View v) {

							}
						});
				alertDialog.show();

			}
		});
		wallpaper_cache_layout = (LinearLayout) v
				.findViewById(R.id.wallpaper_cache_layout);
		LinearLayout wallpaper_cleancache = (LinearLayout) v
				.findViewById(R.id.wallpaper_cleancache);
		wallpaper_cleancache.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

		return v;
	}

	public class cleanMemoryCache extends AsyncTask<Object, Object, String> {
		@Override
		protected String doInBackground(Object... params) {

			// Runs on the worker thread; onPostExecute then reports back on the UI thread.
			onClearMemoryClick();
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			if (getActivity() == null) {
				return;
			}
			Toast.makeText(getActivity(), "清除内存缓存成功", Toast.LENGTH_SHORT).show();
		}
	}

	public void onClearMemoryClick() {
		ImageLoader.getInstance().clearMemoryCache();
	}

	public class cleanDiskCache extends AsyncTask<Object, Object, String> {
		@Override
		protected String doInBackground(Object... params) {
			onClearDiskClick();
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// The dialog is closed before the activity check, so it is dismissed even when no
			// toast can be shown.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			if (getActivity() == null) {
				return;
			}
			Toast.makeText(getActivity(), "清除本地缓存成功 ", Toast.LENGTH_SHORT).show();
		}
	}

	public void onClearDiskClick() {
		ImageLoader.getInstance().clearDiskCache();
	}

	/**
	 * Most recent disk-cache confirmation dialog, rebuilt on each tap of that row.
	 */
	private MyAlertDialog alertDialog;
}
