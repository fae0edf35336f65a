/*
 * Shows a paged wallpaper gallery as a two-column grid, placed as the header of a pull-to-refresh
 * list and filled by background HTTP fetches. onCreateView builds the view once and starts the
 * first fetch. onRefresh sets page to 0 and onNextPage advances it; each then starts a
 * getRecommendData task, which reads the shared page and refresh_commend fields. When a task
 * completes, it adds the parsed entries to items, refreshes the grid, and switches the loading
 * overlay and reload panel. Tapping a grid cell hands items to the App singleton and opens
 * ImagePagerActivity at that index.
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

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.platform.adapter.GalleryAdapter_Wallpaper;
import com.platform.adapter.WallPaperUnUsedAdapter;
import com.platform.app.App;
import com.platform.cartoon.ImagePagerActivity;
import com.platform.cartoon.R;
import com.platform.entity.PicListEntity;
import com.platform.units.ConstantsUrl;
import com.platform.units.MyGet_1;
import com.platform.units.NetUtil;
import com.platform.units.ReturnList;
import com.platform.units.UmengEventUtil;
import com.platform.widget.CalendarGridView;
import com.platform.widget.RefreshLoadListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class Fragment_Wallpaper extends Fragment implements RefreshLoadListView.OnRefreshOrLoadListener {
	private View fragmentView;
	private RefreshLoadListView listView;
	/**
	 * The list adapter built in onCreate is given this same list object, so clearing it here
	 * changes what that adapter shows.
	 */
	List<PicListEntity> newsListEntities = new ArrayList<PicListEntity>();
	/**
	 * Backs the grid adapter and is what the pager activity receives. Tasks add to it and clear it
	 * on the main thread in onPostExecute.
	 */
	List<PicListEntity> items = new ArrayList<PicListEntity>();
	private View ad_head;
	private CalendarGridView gridview;
	private WallPaperUnUsedAdapter recommendAdapter;
	private GalleryAdapter_Wallpaper adapter;
	/**
	 * Zero-based page number that doInBackground puts into the request URL.
	 */
	private int page = 0;
	/**
	 * onRefresh sets this to true and onNextPage sets it to false. Each task copies it when the
	 * task is constructed.
	 */
	private boolean refresh_commend = false;
	private LinearLayout above_framlayout;
	private LinearLayout reload_layout;

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("Fragment_Wallpaper");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Fragment_Wallpaper");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// fragmentView is kept after its view is destroyed and returned again by onCreateView. It
		// must be detached from the old container first, because a view that still has a parent
		// cannot be added to another one.
		if (fragmentView != null) {
			ViewGroup parent = (ViewGroup) fragmentView.getParent();
			parent.removeView(fragmentView);
		}
		try {
			ImageLoader.getInstance().clearMemoryCache();
		} catch (Exception e) {
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Start with empty lists, so both adapters are created over empty data.
		newsListEntities.clear();
		items.clear();
		recommendAdapter = new WallPaperUnUsedAdapter(getActivity(), newsListEntities);
		adapter = new GalleryAdapter_Wallpaper(getActivity(), items);
	}

	@Override
	@SuppressLint("InflateParams")
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is built once per fragment instance. Coming back to the fragment reuses it and
		// does not fetch again.
		if (fragmentView == null) {
			fragmentView = inflater.inflate(R.layout.base_listview_notitle, null);
			listView = (RefreshLoadListView) fragmentView.findViewById(R.id.base_xlistview);
			listView.setonRefreshListener(this);
			findView(getActivity());
			intiAboveLayout(fragmentView);
			showAboveLayout();
			// reload_layout must be bound here, because onPostExecute always sets its visibility.
			reloadData(fragmentView);
			listView.setAdapter(recommendAdapter);
			getRecommend();
		}
		return fragmentView;
	}

	public void findView(final Context context) {
		ad_head = LayoutInflater.from(context).inflate(R.layout.headergridview, null);
		gridview = (CalendarGridView) ad_head.findViewById(R.id.hotfragment_showtitle_product);
		gridview.setNumColumns(2);
		gridview.setHorizontalSpacing(1);
		gridview.setVerticalSpacing(1);
		// The header must be added before setAdapter in onCreateView, as ListView requires on older
		// platform versions.
		listView.addHeaderView(ad_head);
		listView.setHeaderDividersEnabled(false);
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// When offline, a tap only shows a toast and does not navigate.
				if (!NetUtil.isNetConnected(context)) {
					Toast.makeText(context, "亲，网速不给力~~", Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent(context, ImagePagerActivity.class);
					// The grid is its own adapter view, so position is a direct index into items,
					// for example 3 for the fourth cell.
					intent.putExtra("position", position);
					UmengEventUtil.wallpaperList(getActivity());
					// The pager activity gets the list from the App singleton rather than from the
					// intent extras.
					App.getIns().setList(items);
					context.startActivity(intent);
				}
			}
		});
		// Image loading pauses while the grid is scrolled and while it flings.
		gridview.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
	}

	public class getRecommendData extends AsyncTask<Object, Object, String> {
		// Whether this request is a refresh, taken when it starts: a next page resets refresh_commend.
		private final boolean refresh = refresh_commend;
		@Override
		protected String doInBackground(Object... params) {
			// page is read when the background work runs. For example, after two onNextPage calls,
			// MYPAGE becomes "2".
			String url = ConstantsUrl.wallpaperUrl.replace("MYPAGE", page + "");
			return MyGet_1.getResult(url);
		}

		@Override
		protected void onPostExecute(String result) {
			// If the fragment is no longer attached, the result is dropped.
			if (getActivity() == null) {
				return;
			}
			if (refresh) {
				listView.onRefreshComplete();
			}
			// The reload panel is hidden first; the branches below show it again only when nothing
			// has loaded.
			reload_layout.setVisibility(View.GONE);
			if (null != result) {
				// A refresh replaces the data instead of adding to it. The clear happens only once
				// a response has arrived, so a failed refresh keeps the old items on screen.
				if (refresh) {
					newsListEntities.clear();
					items.clear();
				}
				List<PicListEntity> newsList = ReturnList.getWallPaperList(result, getActivity());
				if (null != newsList && newsList.size() != 0) {
					items.addAll(newsList);
					listView.onNextPageComplete();
				} else {
					// On an empty page, the reload panel appears only if the grid holds nothing at
					// all. Otherwise the existing cells stay and the toast reports that there is
					// no more data.
					if (null != items && items.size() == 0) {
						reload_layout.setVisibility(View.VISIBLE);
					} else {
						reload_layout.setVisibility(View.GONE);
					}
					listView.removeFooterView();
					Toast.makeText(getActivity(), "无更多数据", Toast.LENGTH_SHORT).show();
				}
				adapter.notifyDataSetChanged();
				hindAboveLayout();
			} else {// 去服务器获取失败
				// Same reload-panel rule as for an empty page, but without the toast.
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

	@Override
	public void onRefresh(View view) {
		page = 0;
		refresh_commend = true;
		getRecommend();
	}

	@Override
	public void onNextPage(View view) {
		// page is advanced before the fetch starts, and the shown code never moves it back if the
		// fetch fails.
		page++;
		refresh_commend = false;
		getRecommend();
	}

	private void getRecommend() {
		// A new task is made for each request, because an AsyncTask instance can be executed only
		// once.
		new getRecommendData().execute();
	}

	public void intiAboveLayout(View view) {
		above_framlayout = (LinearLayout) view.findViewById(R.id.above_framlayout);
	}

	public void showAboveLayout() {
		// The overlay is shown while a request is pending. The null check allows calls before
		// intiAboveLayout has run.
		if (null != above_framlayout)
			above_framlayout.setVisibility(View.VISIBLE);
	}

	public void hindAboveLayout() {
		if (null != above_framlayout)
			above_framlayout.setVisibility(View.GONE);
	}

	private void reloadData(View v) {
		reload_layout = (LinearLayout) v.findViewById(R.id.reload_layout);
		reload_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A tap on the reload panel runs a full refresh from page 0 and shows the loading
				// overlay again.
				onRefresh(v);
				showAboveLayout();
			}
		});
	}
}
