/*
 * Shows jokes as a paged list with pull-to-refresh and load-more, filled from a web request whose
 * URL carries the page number. The view is inflated once and then reused: onCreateView builds it
 * on the first call and starts the first fetch, and onDestroyView detaches it so it can be
 * attached again later. onRefresh and onNextPage set the page and the refresh flag, then start a
 * getRecommendData task. That task downloads in the background and, on the UI thread, updates
 * newsListEntities, the list the adapter reads.
 */
package com.platform.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.platform.adapter.JokesAdapter;
import com.platform.cartoon.R;
import com.platform.entity.JokesEntity;
import com.platform.units.ConstantsUrl;
import com.platform.units.MyGet_1;
import com.platform.units.ReturnList;
import com.platform.widget.RefreshLoadListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class Fragment_jokes extends Fragment implements
		RefreshLoadListView.OnRefreshOrLoadListener {
	private View fragmentView;
	public static String CurrentPage = "";
	private RefreshLoadListView listView;
	private JokesAdapter recommendAdapter;
	private LinearLayout reload_layout, above_framlayout;
	/**
	 * Zero-based page index written into the request URL: onRefresh resets it to 0 and onNextPage
	 * raises it before the request is sent, so from page 0 the next load asks for page 1.
	 */
	private int page = 0;
	private boolean refresh_commend = false;
	/**
	 * The adapter holds this same list object, so it is only changed in place with clear and
	 * addAll; assigning a new list would leave the adapter showing the old one.
	 */
	List<JokesEntity> newsListEntities = new ArrayList<JokesEntity>();

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("Fragment_jokes");
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Fragment_jokes");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView(); // 调用父类的onDestroyView()方法
		// The cached view is kept across view rebuilds, so it must leave its old parent here; a
		// view that still has a parent cannot be added to a new container.
		if (fragmentView != null) { // 判断fragmentView是否为空，如果不为空
			((ViewGroup) fragmentView.getParent()).removeView(fragmentView); // 则把视图从父组件中删除
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Built only on the first call; later calls return the same view without starting a new
		// fetch.
		if (fragmentView == null) {
			fragmentView = inflater.inflate(R.layout.base_listview_notitle,
					null);
			listView = (RefreshLoadListView) fragmentView
					.findViewById(R.id.base_xlistview);
			listView.setonRefreshListener(this);
			intiAboveLayout(fragmentView);
			showAboveLayout();
			reloadData(fragmentView);
			// The adapter was created in onCreate, which runs before onCreateView, so it is not
			// null here.
			listView.setAdapter(recommendAdapter);
			getRecommend();
		}
		return fragmentView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		newsListEntities.clear();
		recommendAdapter = new JokesAdapter(getActivity(), newsListEntities, 0);
	}

	private void reloadData(View v) {
		reload_layout = (LinearLayout) v.findViewById(R.id.reload_layout);
		reload_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the reload area runs a full refresh from page 0 and shows the overlay
				// again until that response arrives.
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
	}

	@Override
	public void onNextPage(View view) {
		page++;
		refresh_commend = false;
		getRecommend();
	}

	private void getRecommend() {
		new getRecommendData().execute();
	}

	public class getRecommendData extends AsyncTask<Object, Object, String> {
		// Whether this request is a refresh, taken when it starts: a next page resets refresh_commend.
		private final boolean refresh = refresh_commend;
		@Override
		protected String doInBackground(Object... params) {
			// The page is read on the worker thread and replaces MYPAGE in the template, so page 3
			// puts "3" in its place.
			String url = ConstantsUrl.jokesUrl.replace("MYPAGE", page + "");
			return MyGet_1.getResult(url);
		}

		@Override
		protected void onPostExecute(String result) {
			// The fragment may have been detached while the request ran; without an activity,
			// neither the toast nor the parser can get a context.
			if (getActivity() == null)
				return;
			if (refresh)
				listView.onRefreshComplete();
			reload_layout.setVisibility(View.GONE);
			if (result != null) {
				// The old items are dropped only once a response has arrived, so a failed refresh
				// keeps the current list on screen.
				if (refresh)
					newsListEntities.clear();
				List<JokesEntity> newsList = ReturnList.getJokesList(result,
						getActivity());
				// An empty page shows the reload area only if nothing is listed at all. In every
				// case it removes the load-more footer and shows a "no more data" toast.
				if (newsList == null || newsList.size() == 0) {
					if (newsListEntities != null
							&& newsListEntities.size() == 0) {
						reload_layout.setVisibility(View.VISIBLE);
					} else
						reload_layout.setVisibility(View.GONE);
					listView.removeFooterView();
					Toast.makeText(getActivity(), "无更多数据", Toast.LENGTH_SHORT)
							.show();
				} else {
					newsListEntities.addAll(newsList);
					// Only a page that added items marks the load as complete, which lets the list
					// ask for the next page.
					listView.onNextPageComplete();
				}
				recommendAdapter.notifyDataSetChanged();
				hindAboveLayout();
			} else {
				// A null result means the fetch failed: with no items the reload area is offered,
				// otherwise the list stays as it is.
				if (newsListEntities.size() == 0)
					reload_layout.setVisibility(View.VISIBLE);
				else
					reload_layout.setVisibility(View.GONE);
				listView.removeFooterView();
				hindAboveLayout();
			}
		}
	}

	public void intiAboveLayout(View view) {
		above_framlayout = (LinearLayout) view
				.findViewById(R.id.above_framlayout);
	}

	public void showAboveLayout() {
		if (above_framlayout != null)
			above_framlayout.setVisibility(View.VISIBLE);
	}

	public void hindAboveLayout() {
		if (above_framlayout != null)
			above_framlayout.setVisibility(View.GONE);
	}
}
