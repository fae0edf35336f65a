/*
 * Lists an author's works fetched over the network. The item id from the launching intent fills
 * the ConstantsUrl.authorSearch template, the page is fetched on a background thread, and it is
 * parsed into CategoryListEntity rows shown through CategoryAdapter. The loading overlay
 * above_framlayout is shown on start and hidden when a result arrives. reload_layout appears when
 * no rows can be shown and fetches again on tap. page and refresh_commend, both set by onRefresh,
 * decide which page is requested and whether old rows are discarded.
 */
package com.platform.cartoon;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.platform.adapter.CategoryAdapter;
import com.platform.entity.CategoryListEntity;
import com.platform.units.ConstantsUrl;
import com.platform.units.IgaUtil;
import com.platform.units.MyGet_1;
import com.platform.units.ReturnList;
import com.platform.units.StringFormat;
import com.platform.widget.RefreshLoadListView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

public class AuthorWorksAct extends Activity implements RefreshLoadListView.OnRefreshOrLoadListener {
	private LinearLayout reload_layout;
	private RefreshLoadListView listView;
	private CategoryAdapter recommendAdapter;
	private LinearLayout above_framlayout;
	private TextView tv_back_title;
	private ImageButton img_btn_back;
	/**
	 * Static, so the value is shared by every instance of this activity and replaced by each
	 * onCreate.
	 */
	private static String id = "";
	private static String category_name = "";
	private int page = 0;
	/**
	 * While true, each result clears the rows before adding to them; onRefresh sets it.
	 */
	private boolean refresh_commend = false;
	List<CategoryListEntity> newsListEntities = new ArrayList<CategoryListEntity>();

	protected void onResume() {
		super.onResume();
		// 友盟统计
		MobclickAgent.onPageStart("AuthorWorksAct");
		MobclickAgent.onResume(this);
		IgaUtil.intiIgaOtherAct_OnResume(this);
	}

	protected void onPause() {
		super.onPause();
		// 友盟统计
		MobclickAgent.onPageEnd("AuthorWorksAct");
		MobclickAgent.onPause(this);
		IgaUtil.intiIgaOtherAct_OnPause(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		id = AuthorWorksAct.this.getIntent().getStringExtra("itemid");
		recommendAdapter = new CategoryAdapter(AuthorWorksAct.this,
				newsListEntities, "");
		View v = LayoutInflater.from(this).inflate(R.layout.base_listview, null);
		setContentView(v);
		PushAgent.getInstance(AuthorWorksAct.this).onAppStart();

		listView = (RefreshLoadListView) v.findViewById(R.id.base_xlistview);
		listView.setonRefreshListener(this);
		tv_back_title = (TextView) findViewById(R.id.tv_title);
		tv_back_title.setText("作者作品");
		img_btn_back = (ImageButton) findViewById(R.id.ibtn_back);
		img_btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AuthorWorksAct.this.finish();
			}
		});

		intiAboveLayout(v);
		showAboveLayout();
		reloadData(v);

		// The adapter was built from newsListEntities, which the task changes in place and then
		// only notifies the adapter.
		listView.setAdapter(recommendAdapter);
		getRecommend();
		PushAgent.getInstance(AuthorWorksAct.this).onAppStart();
	}

	private void reloadData(View v) {
		reload_layout = (LinearLayout) v.findViewById(R.id.reload_layout);
		reload_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onRefresh(v);
				showAboveLayout();
			}
		});
	}

	/**
	 * Restarts from page 0 and marks results to replace the rows; onRefreshComplete runs right
	 * after the task is started, not when its result arrives.
	 */
	public void onRefresh(View view) {
		page = 0;
		refresh_commend = true;
		getRecommend();
		listView.onRefreshComplete();
	}

	@Override
	public void onNextPage(View view) {
	}

	private void getRecommend() {
		new getRecommendData().execute();
	}

	public class getRecommendData extends
			AsyncTask<Object, Object, String> {
		@Override
		protected String doInBackground(Object... params) {
			// Both placeholders are replaced literally, the id after StringFormat.toUtf8String;
			// page is read when the task runs, so page 0 turns MYPAGE into "0".
			String url = ConstantsUrl.authorSearch
					.replace("MYID", StringFormat.toUtf8String(id)).replace(
							"MYPAGE", page + "");
			return MyGet_1.getResult(url);
		}

		@Override
		protected void onPostExecute(String result) {
			reload_layout.setVisibility(View.GONE);
			// A null result leaves the rows untouched and shows reload_layout only if no rows
			// exist; a non-null result is parsed, after clearing the rows when refreshing.
			if (result != null) {
				if (refresh_commend) {
					newsListEntities.clear();
				}
				List<CategoryListEntity> newsList = ReturnList.getListClassifyId(
						result, AuthorWorksAct.this);
				// An empty parse shows reload_layout only when no rows remain, as after a refresh
				// that clears the list and gets nothing back; either way a no-more-data toast is
				// shown.
				if (newsList == null || newsList.size() == 0) {
					if (newsListEntities != null
							&& newsListEntities.size() == 0) {
						reload_layout.setVisibility(View.VISIBLE);
					} else {
						reload_layout.setVisibility(View.GONE);
					}
					listView.removeFooterView();
					Toast.makeText(AuthorWorksAct.this, "无更多数据",
							Toast.LENGTH_SHORT).show();
				} else {
					newsListEntities.addAll(newsList);
					listView.removeFooterView();
				}
				recommendAdapter.notifyDataSetChanged();
				hindAboveLayout();
			} else {
				if (newsListEntities.size() == 0) {
					reload_layout.setVisibility(View.VISIBLE);
				} else {
					reload_layout.setVisibility(View.GONE);
				}
				listView.removeFooterView();
				hindAboveLayout();
			}
		}
	};

	public void intiAboveLayout(View view) {
		above_framlayout = (LinearLayout) view
				.findViewById(R.id.above_framlayout);
	}

	public void showAboveLayout() {
		if (above_framlayout != null) {
			above_framlayout.setVisibility(View.VISIBLE);
		}
	}

	public void hindAboveLayout() {
		if (above_framlayout != null) {
			above_framlayout.setVisibility(View.GONE);
		}
	}
}
