/*
 * Shows a paged list of category entries loaded from a URL template picked by the itemid extra.
 * onCreate builds the header, list and adapter, then starts the first load. Pull-to-refresh and
 * next-page callbacks from RefreshLoadListView set page and refresh_commend before launching
 * getRecommendData. That task fetches the page off the main thread and parses it into entities.
 * Back on the main thread it clears or appends to newsListEntities, then toggles the loading
 * overlay and the reload panel. onResume and onPause pair the analytics page and session calls.
 */
package com.platform.cartoon;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.platform.widget.RefreshLoadListView;
import com.platform.widget.RefreshLoadListView.OnRefreshOrLoadListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

public class FragHomeDetaitAct extends Activity implements
		OnRefreshOrLoadListener {
	private TextView tv_back_title;
	private ImageButton img_btn_back;
	private CategoryAdapter recommendAdapter;
	private LinearLayout above_framlayout;
	private RefreshLoadListView listView;
	/**
	 * Zero-based page index that replaces MYPAGE in dataUrl; it is reset to 0 on refresh and
	 * incremented for each next-page request.
	 */
	private int page = 0;
	/**
	 * When true, the next non-null response clears the list before adding entries instead of
	 * appending to what is already shown.
	 */
	private boolean refresh_commend = false;
	/**
	 * The adapter holds this same list, so it is changed in place and then followed by
	 * notifyDataSetChanged.
	 */
	List<CategoryListEntity> newsListEntities = new ArrayList<CategoryListEntity>();
	/**
	 * Static, so this value and category_name are shared by every instance of the activity.
	 */
	private static int id = 0;
	private static String category_name="";
	private String dataUrl = "";
	private LinearLayout reload_layout;
	public static String CurrentPage="";
	@Override
	protected void onResume() {
		super.onResume();
		// The page name must match the one passed to onPageEnd in onPause so each visit is
		// recorded as one page session.
		MobclickAgent.onPageStart("ClassifyDetaitAct"); // 统计页面
		MobclickAgent.onResume(this);
		IgaUtil.intiIgaOtherAct_OnResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ClassifyDetaitAct");
		MobclickAgent.onPause(this);
		IgaUtil.intiIgaOtherAct_OnPause(this);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		id = getIntent().getIntExtra("itemid", 0);
		
		// Only itemid 1, 2 or 3 selects a template; any other value, including the default 0,
		// leaves dataUrl empty.
		if (id==1){
			dataUrl=ConstantsUrl.hoturl;
		}else if(id==2){
			dataUrl=ConstantsUrl.rankurl_today;
		}else if(id==3){
			dataUrl=ConstantsUrl.newest_today;
		}
		category_name=getIntent().getStringExtra("categoryname");
		recommendAdapter = new CategoryAdapter(this, newsListEntities,"");
		View v = LayoutInflater.from (this).inflate(R.layout.base_listview, null);
		setContentView(v);
		PushAgent.getInstance(this).onAppStart();
		listView = (RefreshLoadListView) v.findViewById(R.id.base_xlistview);
		listView.setonRefreshListener(this);
		tv_back_title = (TextView) findViewById(R.id.tv_title);
		if (category_name != null && !"".equals(category_name)) {
			tv_back_title.setText(category_name);

		} else {
			tv_back_title.setText("");
		}
		img_btn_back = (ImageButton) findViewById(R.id.ibtn_back);
		img_btn_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The overlay appears before the first request and is hidden in onPostExecute whether the
		// fetch succeeds or fails.
		intiAboveLayout(v);
		showAboveLayout();
		reloadData(v);
		listView.setAdapter(recommendAdapter);
		getRecommend();
	}
	private void reloadData(View v) {
		reload_layout = (LinearLayout) v.findViewById(R.id.reload_layout);
		reload_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap on the reload panel restarts from page 0 and brings the loading overlay
				// back.
				onRefresh(v);
				showAboveLayout();
			}
		});
	}
	@Override
	public void onRefresh(View view) {
		// Together with refresh_commend, this makes the response replace the old entries rather
		// than append to them.
		page = 0;
		refresh_commend = true;
		getRecommend();
		listView.onRefreshComplete();
	}

	@Override
	public void onNextPage(View view) {
		// For example, after pages 0 and 1 have loaded, this requests page 2, and its entries are
		// added to the end of the list.
		page++;
		refresh_commend = false;
		getRecommend();
	}
	
	private void getRecommend() {
		new getRecommendData().execute();
	}

	public class getRecommendData extends AsyncTask<Object, Object, String> {
		@Override
		protected String doInBackground(Object... params) {
			// the url template carries a MYPAGE placeholder for the page number
			String url = dataUrl.replace("MYPAGE", page + "");
			// page is read when the task runs, so it reflects its value at that moment rather than
			// when execute was called.
			return MyGet_1.getResult(url);
		}
		@Override
		protected void onPostExecute(String result) {
			reload_layout.setVisibility(View.GONE);
			// A null result is treated as a failed fetch and handled in the else branch.
			if (result != null) {
				if (refresh_commend) {
					newsListEntities.clear();
				}
				List<CategoryListEntity> newsList=ReturnList.getListClassifyId(result,FragHomeDetaitAct.this);
				// An empty page shows the reload panel only if nothing is listed. It also drops
				// the footer and shows a no-more-data toast. After a refresh the list was just
				// cleared, so the panel appears.
				if (newsList == null || newsList.size() == 0) {
					if (newsListEntities != null && newsListEntities.size() == 0) {
						reload_layout.setVisibility(View.VISIBLE);
					} else {
						reload_layout.setVisibility(View.GONE);
					}
					listView.removeFooterView();
					Toast.makeText(FragHomeDetaitAct.this, "无更多数据", Toast.LENGTH_SHORT).show();
				} else {
					newsListEntities.addAll(newsList);
					listView.onNextPageComplete();
				}
				recommendAdapter.notifyDataSetChanged();
				hindAboveLayout();
			} else {
				// After a failed fetch, the entries already shown stay in place, and the reload
				// panel appears only when the list is empty.
				if (newsListEntities.size() == 0) {
					reload_layout.setVisibility(View.VISIBLE);
				} else {
					reload_layout.setVisibility(View.GONE);
				}
				listView.removeFooterView();
				hindAboveLayout();
			}
		}
	}
	
	public void intiAboveLayout(View view) {
		above_framlayout = (LinearLayout) view.findViewById(R.id.above_framlayout);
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
