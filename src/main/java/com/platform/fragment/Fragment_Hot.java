/*
 * Shows a paged hot list as a header grid of entries fetched page by page from hoturl, above a
 * pull-to-refresh list. onCreate builds two adapters: GalleryAdapter over items for the grid and
 * CategoryAdapter over newsListEntities for the list. onCreateView builds the view once, adds the
 * grid as a list header and starts the first load. Refresh sets page to 0 and refresh_commend to
 * true, while next page increments page and clears the flag. onPostExecute clears or appends to
 * items and then notifies both adapters.
 */
package com.platform.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.platform.adapter.CategoryAdapter;
import com.platform.adapter.GalleryAdapter;
import com.platform.cartoon.ChapterListAct;
import com.platform.cartoon.R;
import com.platform.entity.CategoryListEntity;
import com.platform.units.ConstantsUrl;
import com.platform.units.MyGet_1;
import com.platform.units.NetUtil;
import com.platform.units.ReturnList;
import com.platform.widget.CalendarGridView;
import com.platform.widget.RefreshLoadListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class Fragment_Hot extends Fragment implements RefreshLoadListView.OnRefreshOrLoadListener {

	private View fragmentView;
	private RefreshLoadListView listView;
	private CategoryAdapter recommendAdapter;// listView的适配器
	private GalleryAdapter adapter;// gridview的适配器
	/**
	 * Cleared on refresh and bound to the list adapter. onPostExecute adds parsed entries to
	 * items, not to this list.
	 */
	List<CategoryListEntity> newsListEntities = new ArrayList<CategoryListEntity>();
	/**
	 * Backs the header grid. Parsed pages are appended here, and the grid's click handler indexes
	 * this list by position.
	 */
	List<CategoryListEntity> items = new ArrayList<CategoryListEntity>();
	/**
	 * Substituted for MYPAGE in hoturl. It is read on the worker thread when the task runs, not
	 * when the task is created.
	 */
	private int page = 0;
	private LinearLayout above_framlayout;
	private boolean refresh_commend = false;// 为true时先清空列表再加载
	private LinearLayout reload_layout;
	private CalendarGridView gridview;
	private View ad_head;// 头部

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(Fragment_Hot.class.getSimpleName());
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(Fragment_Hot.class.getSimpleName());
	}

	@Override
	public void onDestroyView() {// 释放。
		super.onDestroyView();
		if (fragmentView != null) {
			((ViewGroup) fragmentView.getParent()).removeView(fragmentView);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		newsListEntities.clear();
		items.clear();
		recommendAdapter = new CategoryAdapter(getActivity(), newsListEntities, "");
		adapter = new GalleryAdapter(getActivity(), items);
	}

	@SuppressLint("InflateParams")
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (fragmentView == null) {
			fragmentView = inflater.inflate(R.layout.base_listview_notitle, null);
			listView = (RefreshLoadListView) fragmentView.findViewById(R.id.base_xlistview);
			listView.setonRefreshListener(this);
			// findView adds its header to listView, so it must run after listView is found above.
			findView(getActivity());
			// 初始化加载框和数据重试框
			intiAboveLayout(fragmentView);
			showAboveLayout();
			reloadData(fragmentView);// 重试数据
			listView.setAdapter(recommendAdapter);// 绑定数据
			getRecommend();
		}
		return fragmentView;
	}

	public void findView(final Context context) {
		// Inflated with no parent. It is added below as the list header and holds the grid of
		// items.
		ad_head = LayoutInflater.from(context).inflate(R.layout.headergridview, null);
		gridview = (CalendarGridView) ad_head.findViewById(R.id.hotfragment_showtitle_product);
		listView.addHeaderView(ad_head);
		listView.setHeaderDividersEnabled(false);
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Without a connection, a tap only shows a toast. Otherwise the entry at the
				// tapped position is passed to the chapter screen as extras.
				if (!NetUtil.isNetConnected(context)) {// 无网络就不加载数据,并提示网速不给力
					Toast.makeText(context, "亲，网速不给力~~", Toast.LENGTH_SHORT).show();
				} else {
					CategoryListEntity newsListEntity = items.get(position);
					Intent intent = new Intent(context, ChapterListAct.class);
					intent.putExtra("itemid", newsListEntity.getId());
					intent.putExtra("categoryname", newsListEntity.getName());
					intent.putExtra("iconurl", newsListEntity.getIcon());
					intent.putExtra("author", newsListEntity.getAuthor());
					intent.putExtra("state", newsListEntity.getState());
					intent.putExtra("description", newsListEntity.getDescribtion());
					context.startActivity(intent);
				}
			}
		});
	}

	// 实现下拉刷新
	@Override
	public void onRefresh(View view) {
		page = 0;
		refresh_commend = true;
		getRecommend();// 刷新热门数据
	}

	// 实现上拉加载
	@Override
	public void onNextPage(View view) {
		page++;
		refresh_commend = false;
		getRecommend();

	}

	// ===========加载头部数据=========
	private void getRecommend() {
		new getRecommendData().execute();
	}

	public class getRecommendData extends AsyncTask<Object, Object, String> {
		// Whether this request is a refresh, taken when it starts: a next page resets refresh_commend.
		private final boolean refresh = refresh_commend;

		@Override
		protected String doInBackground(Object... params) {
			// 加载热门数据
			String url = ConstantsUrl.hoturl.replace("MYPAGE", page + "");
			return MyGet_1.getResult(url);
		}

		protected void onPostExecute(String result) {
			if (getActivity() == null) {
				return;
			}
			// Only a refresh ends the pull-to-refresh state. A next-page request leaves that state
			// alone.
			if (refresh) {
				listView.onRefreshComplete();
			}
			reload_layout.setVisibility(View.GONE);
			// A null response keeps the existing items and shows the retry layout only when there
			// are none. A non-null response, even an empty one, goes through parsing.
			if (result != null) {
				// Clearing waits until a response arrives, so a failed refresh keeps the old
				// entries on screen.
				if (refresh) {
					newsListEntities.clear();
					items.clear();
				}
				List<CategoryListEntity> newsList = ReturnList.getListClassifyId(result, getActivity());// 列表数据
				// A non-empty page is appended after earlier pages. An empty page removes the
				// footer and shows the retry layout only if nothing has been loaded at all.
				if (newsList != null && newsList.size() != 0) {
					items.addAll(newsList);
					listView.onNextPageComplete();
				} else {
					if (items != null && items.size() == 0) {
						reload_layout.setVisibility(View.VISIBLE);
					} else {
						reload_layout.setVisibility(View.GONE);
					}
					listView.removeFooterView();
					Toast.makeText(getActivity(), "无更多数据", Toast.LENGTH_SHORT).show();
				}
				adapter.notifyDataSetChanged();
				recommendAdapter.notifyDataSetChanged();
				hindAboveLayout();
			}else{
				if (items.size() == 0) {
					reload_layout.setVisibility(View.VISIBLE);
				} else {
					reload_layout.setVisibility(View.GONE);
				}
				listView.removeFooterView();
				hindAboveLayout();
			}

		}
	}

	/*******************************************************
	 * 对话框布局等相关
	 ********************************************/
	public void intiAboveLayout(View view) {
		above_framlayout = (LinearLayout) view.findViewById(R.id.above_framlayout);
	}

	// 显示加载对话框
	public void showAboveLayout() {
		if (above_framlayout != null) {
			above_framlayout.setVisibility(View.VISIBLE);
		}
	}

	// 隐藏加载对话框
	public void hindAboveLayout() {
		if (above_framlayout != null) {
			above_framlayout.setVisibility(View.GONE);
		}
	}

	// 重新加载
	private void reloadData(View v) {
		reload_layout = (LinearLayout) v.findViewById(R.id.reload_layout);
		reload_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Retry reuses the refresh path. It requests page 0, and the lists are cleared
				// when the response arrives.
				onRefresh(v);
				showAboveLayout();
			}
		});
	}
}
