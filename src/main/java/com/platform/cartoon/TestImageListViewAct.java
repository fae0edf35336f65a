/*
 * Shows a chapter's pictures in a vertical list, loaded once in the background from a URL built
 * out of the launching intent's extras. onCreate copies those extras into static fields and stores
 * the running instance in the static field instance. ComicDataAsyncTask fills listPics on the UI
 * thread and notifies the adapter. The scroll listener and showPrePage/showNextPage keep
 * currentPosition as the first visible index. showTopOrBottom uses that index to show the top or
 * bottom bar, whose clicks only show a toast.
 */
package com.platform.cartoon;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.platform.adapter.ListViewAdapter;
import com.platform.units.ConstantsUrl;
import com.platform.units.MyGet_1;
import com.platform.units.ReturnList;
import com.platform.widget.HackyListView;

import java.util.ArrayList;
import java.util.List;

public class TestImageListViewAct extends Activity{

	public static TestImageListViewAct instance;

	private static String number = "";
	public static String chapterName = "";
	public static String itemid = "";
	public static String name = "";
	public static int chapterlistposition = 0;
	public static int page = 0;// 该章第几页;

	private HackyListView hackyListView;

	private int currentPosition = 0;
	private ListViewAdapter listViewAdapter;

	private LinearLayout listview_toplayout, listview_bottomlayout;
	/**
	 * Index the list jumps to after loading, but only when more than five pictures arrive; with
	 * three pictures the list stays at index 0.
	 */
	private int ViewpagerPosition = 5;
	List<String> listPics = new ArrayList<String>();// 图片List

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);// 不显示竖屏状态栏
		instance = this;
		itemid = getIntent().getStringExtra("itemid");
		name = getIntent().getStringExtra("name");
		chapterName = getIntent().getStringExtra("chapterName");
		chapterlistposition = getIntent().getIntExtra("chapterlistposition", 0);
		number = getIntent().getStringExtra("number");
		page = getIntent().getIntExtra("chapterDetailListPage", 0);

		setContentView(R.layout.listviewact);
		hackyListView = (HackyListView) findViewById(R.id.comic_listview);

		listViewAdapter = new ListViewAdapter(TestImageListViewAct.this,
				listPics);
		hackyListView.setAdapter(listViewAdapter);

		// Both bars are hidden while the list moves; once it settles, the first visible index is
		// recorded and the bars are re-evaluated, so a bar appears only at rest.
		hackyListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					currentPosition = view.getFirstVisiblePosition();// 获取当前的位置
					showTopOrBottom();
				} else {
					listview_toplayout.setVisibility(View.GONE);
					listview_bottomlayout.setVisibility(View.GONE);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});

		listview_toplayout = (LinearLayout) findViewById(R.id.listview_toplayout);
		listview_bottomlayout = (LinearLayout) findViewById(R.id.listview_bottomlayout);

		listview_toplayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(TestImageListViewAct.this, "获取上一话...",
						Toast.LENGTH_SHORT).show();
			}
		});

		listview_bottomlayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(TestImageListViewAct.this, "获取下一话",
						Toast.LENGTH_SHORT).show();
			}
		});

		new ComicDataAsyncTask(0).execute();
	}

	/**
	 * listview 翻页
	 */
	private void showTopOrBottom() {
		// Index 0 is tested before the end test, so an empty or one-picture list shows the top
		// bar. With 10 pictures, a first visible index of 8 or 9 shows the bottom bar, and 1
		// through 7 hide both bars.
		if (currentPosition == 0) {
			listview_toplayout.setVisibility(View.VISIBLE);
			listview_bottomlayout.setVisibility(View.GONE);
		} else if (currentPosition == listPics.size() - 1
				|| currentPosition == (listPics.size() - 2)) {
			listview_toplayout.setVisibility(View.GONE);
			listview_bottomlayout.setVisibility(View.VISIBLE);
		} else {
			listview_toplayout.setVisibility(View.GONE);
			listview_bottomlayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Steps back one picture and hands the new index to hackyListView; at index 0 it scrolls
	 * smoothly to the top instead, then refreshes the bars.
	 */
	public void showPrePage() {
		if (currentPosition > 0) {
			currentPosition--;
			hackyListView.requestPositionToScreen(currentPosition, true);
		} else {
			hackyListView.smoothScrollToPositionFromTop(0, 0);
		}
		showTopOrBottom();
	}

	public void showNextPage() {
		// Stops at the last index; from there a further call scrolls to the last picture rather
		// than moving currentPosition past the list.
		if (currentPosition < listPics.size() - 1) {
			currentPosition++;
			hackyListView.requestPositionToScreen(currentPosition, true);
		} else {
			hackyListView.smoothScrollToPositionFromTop(
					(listPics.size() - 1), 0);
		}
		showTopOrBottom();
	}

	private class ComicDataAsyncTask extends AsyncTask<String, Integer, String> {

		private int flag = 0;

		public ComicDataAsyncTask(int flag) {
			super();
			this.flag = flag;
		}

		@Override
		protected String doInBackground(String... params) {
			// Fills the chapterPic template from the static number and itemid; the page
			// placeholder is always "0", so the request always asks for page 0.
			String item_url = ConstantsUrl.chapterPic
					.replace("MYID", number).replace("COMIC_ITEMID", itemid)
					.replace("MYPAGE", "0");
			return MyGet_1.getResult(item_url);
		}

		@Override
		protected void onPostExecute(String result) {
			// A null or empty reply, or one that parses to no pictures, leaves the current
			// pictures untouched. Only a non-empty parsed list replaces listPics, which the
			// adapter shares, so listPics is changed in place before notifyDataSetChanged.
			if (result != null && !"".equals(result)) {
				List<String> list = ReturnList.getChapterDetail_iconstring(
						result, TestImageListViewAct.this);
				if (list != null && list.size() > 0) {
					listPics.clear();
					listPics.addAll(list);
					listViewAdapter.notifyDataSetChanged();
					if(listPics.size() > 5){
						currentPosition = ViewpagerPosition;
						hackyListView.setSelection(ViewpagerPosition);
					}
				}
			}
		}

	}
	

}
