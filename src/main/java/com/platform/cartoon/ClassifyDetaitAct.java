/*
 * Shows one category's comic list, fetched page by page from a remote URL built from the "itemid"
 * extra, with the "categoryname" extra as the title. onCreate makes this activity the
 * pull-to-refresh list's listener and starts the first load. onRefresh resets page to 0 and marks
 * the load as a replace, while onNextPage increments page and marks it as an append. Each load is
 * a getRecommendData task that fetches text in the background, then parses it on the main thread
 * and adds entries to newsListEntities, which the adapter shares, or shows the reload panel when
 * nothing is listed.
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
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

public class ClassifyDetaitAct extends Activity implements RefreshLoadListView.OnRefreshOrLoadListener {
	private RefreshLoadListView listView;
	private CategoryAdapter recommendAdapter;
	private LinearLayout reload_layout;

	private ImageButton img_btn_back;
	private TextView tv_back_title;
	/**
	 * Page index sent with the next request; 0 is the first page and onRefresh sets it back to 0.
	 */
	private int page = 0;
	private boolean refresh_commend = false;// 为true是刷新
	/**
	 * The same list object is handed to recommendAdapter, so the task's clear and addAll calls
	 * show up after notifyDataSetChanged.
	 */
	List<CategoryListEntity> newsListEntities = new ArrayList<CategoryListEntity>();
	
	private String id = "";
	/**
	 * Static, so the value is shared by every instance; each onCreate overwrites it from its own
	 * intent.
	 */
	private static String category_name = "";
	
	private LinearLayout above_framlayout;
	
	public static String CurrentPage="";
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ClassifyDetaitAct");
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
		//去除宝标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		id = getIntent().getStringExtra("itemid");
		category_name = getIntent().getStringExtra("categoryname");
		if(category_name==null){
			category_name = "";
		}
		// Built before the views exist; it only needs the list reference, which stays the same
		// object for the activity's life.
		recommendAdapter = new CategoryAdapter(ClassifyDetaitAct.this, newsListEntities, "");

		View v = LayoutInflater.from(this).inflate(R.layout.base_listview, null);
		setContentView(v);
		//友盟推送
		PushAgent.getInstance(ClassifyDetaitAct.this).onAppStart();
		// 推荐xlist
		listView = (RefreshLoadListView) v.findViewById(R.id.base_xlistview);
		listView.setonRefreshListener(this);
		tv_back_title = (TextView) findViewById(R.id.tv_title);
		if(category_name!=null&&!"".equals(category_name)){
			tv_back_title.setText(category_name);
		}else{
			tv_back_title.setText("");
		}
		
		img_btn_back = (ImageButton) findViewById(R.id.ibtn_back);
		img_btn_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ClassifyDetaitAct.this.finish();
			}
		});
		intiAboveLayout(v);
		showAboveLayout();
		// Must run before the first getRecommend, because onPostExecute sets reload_layout's
		// visibility and reload_layout is null until this call.
		reloadData(v);

		listView.setAdapter(recommendAdapter);
		getRecommend();
	}

	/**
	 * 点击刷新加载数据
	 * 
	 * @param v
	 */
	private void reloadData(View v) {
		reload_layout = (LinearLayout) v.findViewById(R.id.reload_layout);
		reload_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap on the reload panel repeats the load from page 0 as a full replace and
				// shows the loading overlay again.
				onRefresh(v);
				showAboveLayout();
			}
		});
	}

	@Override
	public void onRefresh(View view) {
		page = 0;
		refresh_commend = true;
		getRecommend();
		// Called right after the task is started, so the list leaves its refresh state before the
		// response arrives.
		listView.onRefreshComplete();
	}

	@Override
	public void onNextPage(View view) {
		// Example: after page 0 has loaded, reaching the end asks for page 1, then page 2, each
		// appended because refresh_commend is false.
		page += 1;
		refresh_commend = false;
		getRecommend();
	}

	private void getRecommend() {
		new getRecommendData().execute();
	}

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

	/**
	 * 按分类加载漫画列表
	 * 
	 */
	public class getRecommendData extends AsyncTask<Object, Object, String> {
		// Taken when the request is started, so a next-page call made before a refresh returns
		// does not turn that refresh into an append.
		private final boolean refresh = refresh_commend;

		@Override
		protected String doInBackground(Object... params) {
			// Page numbers start at 0 and go into the request as decimal text. The id is this
			// instance's own, so a second instance of this activity leaves it as it is.
			String url = ConstantsUrl.listclassifyId.replace("MYID", id).replace("MYPAGE", page+"");
			return MyGet_1.getResult(url);
		}

		@Override
		protected void onPostExecute(String jsonstr) {
			// Hidden first, then shown again below only if the list ends up empty.
			reload_layout.setVisibility(View.GONE);
			// A null result counts as a failed fetch: existing entries are kept, and only the
			// panel, footer and overlay change.
			if (jsonstr != null) {
				// Clearing before the parse means a refresh that returns no entries leaves the
				// list empty and brings up the reload panel.
				if (refresh) {
					newsListEntities.clear();
				}
				
				List<CategoryListEntity> newsList = ReturnList.getListClassifyId(jsonstr,ClassifyDetaitAct.this);
				// An empty page ends paging: the footer is removed and a "no more data" toast
				// shows, with the reload panel only if nothing is listed at all.
				if ((newsList == null) || (newsList.size() == 0)) {
					if ((newsListEntities != null)&& (newsListEntities.size() == 0)) {
						reload_layout.setVisibility(View.VISIBLE);
					} else {
						reload_layout.setVisibility(View.GONE);
					}
					listView.removeFooterView();
					Toast.makeText(ClassifyDetaitAct.this, "无更多数据",Toast.LENGTH_SHORT).show();
				} else {
					newsListEntities.addAll(newsList);
					listView.onNextPageComplete();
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
	}

}
