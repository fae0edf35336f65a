/*
 * Shows a paged grid of video specials inside a pull-to-refresh list: the grid sits in a header
 * view of RefreshLoadListView, and the list reports refresh and next-page gestures back through
 * onRefresh and onNextPage. Both gestures set page and refresh_commend and then start
 * getRecommendData, which builds the URL from page, parses the response into items and updates the
 * grid, the footer and the reload layout. A tap on a grid item opens VideoDetailListAact with its
 * id and name after a network check. The inflated view is cached and detached again in
 * onDestroyView, which also clears the image loader's memory cache.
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
import com.platform.adapter.VideoSpecial_Adapter;
import com.platform.adapter.WallPaperUnUsedAdapter;
import com.platform.cartoon.R;
import com.platform.cartoon.VideoDetailListAact;
import com.platform.entity.PicListEntity;
import com.platform.entity.VideoSpecialEntity;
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

public class Fragment_VideoSpecial extends Fragment implements
		RefreshLoadListView.OnRefreshOrLoadListener {

	private View fragmentView;

	private CalendarGridView gridview;
	// 主菜单数据条目集合
	List<PicListEntity> newsListEntities = new ArrayList<PicListEntity>();
	List<VideoSpecialEntity> items = new ArrayList<VideoSpecialEntity>();
	/**
	 * Zero-based page sent in place of MYPAGE; onRefresh resets it to 0 and onNextPage adds one.
	 */
	private int page = 0;
	/**
	 * True while the pending load is a pull-to-refresh; getRecommendData copies it when the task
	 * is created.
	 */
	private boolean refresh_commend = false;

	private RefreshLoadListView listView;
	private View ad_head;

	private WallPaperUnUsedAdapter recommendAdapter;
	private VideoSpecial_Adapter adapter;

	private LinearLayout above_framlayout;
	/**
	 * Shown when a load leaves items empty; tapping it refreshes from page 0.
	 */
	private LinearLayout reload_layout;

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("Fragment_VideoSpecial"); // 统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Fragment_VideoSpecial");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (fragmentView != null) {
			ViewGroup parent = (ViewGroup) fragmentView.getParent();
			parent.removeView(fragmentView);
		}
		// Any exception from clearing the cache is caught and ignored, so tearing down the view
		// goes on regardless.
		try {
			ImageLoader.getInstance().clearMemoryCache();
		} catch (Exception e) {
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		newsListEntities.clear();
		items.clear();
		recommendAdapter = new WallPaperUnUsedAdapter(getActivity(),
				newsListEntities);
		adapter = new VideoSpecial_Adapter(getActivity(), items);
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (fragmentView == null) {
			fragmentView = inflater.inflate(R.layout.base_listview_notitle,
					null);

			listView = (RefreshLoadListView) fragmentView
					.findViewById(R.id.base_xlistview);

			listView.setonRefreshListener(this);
			findView(getActivity());

			intiAboveLayout(fragmentView);
			showAboveLayout();
			reloadData(fragmentView);
			// The list body gets recommendAdapter over newsListEntities, while the video specials
			// live in the header grid that findView added above; on older Android versions
			// addHeaderView has to come before setAdapter.
			listView.setAdapter(recommendAdapter);
			getRecommend();
		}
		return fragmentView;
	}

	public void findView(final Context context) {

		ad_head = LayoutInflater.from(context).inflate(R.layout.headergridview,
				null);

		gridview = (CalendarGridView) ad_head
				.findViewById(R.id.hotfragment_showtitle_product);

		gridview.setNumColumns(2);
		gridview.setHorizontalSpacing(10);
		gridview.setVerticalSpacing(10);
		listView.addHeaderView(ad_head);
		listView.setHeaderDividersEnabled(false);

		gridview.setAdapter(adapter);

		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				if (!NetUtil.isNetConnected(context)) {
					Toast.makeText(context, "亲，网速不给力~~", Toast.LENGTH_SHORT).show();
				} else {
					// Positions map straight into items, since this grid has no header of its own.
					VideoSpecialEntity videoEntity = items.get(position);
					String itemid = videoEntity.getId();
					String categoryname = videoEntity.getName();

					// An item with a null or empty id opens nothing.
					if (itemid != null && !"".equals(itemid)) {
						Intent intent = new Intent(getActivity(),
								VideoDetailListAact.class);
						intent.putExtra("itemid", itemid);
						intent.putExtra("categoryname", categoryname);
						UmengEventUtil.videoSpecial(context, itemid,
								categoryname);
						startActivity(intent);
					}
				}
			}

		});
		// Image loading pauses while the grid scrolls or flings, as the two true arguments
		// request.
		gridview.setOnScrollListener(new PauseOnScrollListener(ImageLoader
				.getInstance(), true, true));

	}

	// 推荐下拉刷新
	@Override
	public void onRefresh(View view) {
		page = 0;
		refresh_commend = true;
		getRecommend();
	}

	// 推荐上拉加载
	@Override
	public void onNextPage(View view) {
		page++;
		refresh_commend = false;
		getRecommend();
	}

	private void getRecommend() {
		new getRecommendData().execute();
	}

	// 主菜单推荐数据加载
	public class getRecommendData extends AsyncTask<Object, Object, String> {
		// Whether this request is a refresh, taken when it starts: a next page resets refresh_commend.
		private final boolean refresh = refresh_commend;

		@Override
		protected String doInBackground(Object... params) {
			// page is read when the task runs, not when it was created; after a refresh and two
			// next-page gestures it is 2, and "2" takes the place of MYPAGE in the URL.
			String url = ConstantsUrl.video_special_list.replace("MYPAGE", page
					+ "");
			return MyGet_1.getResult(url);
		}

		@Override
		protected void onPostExecute(String json) {
			// The fragment may have left its activity while the request ran; then nothing is
			// updated.
			if (getActivity() == null) {
				return;
			}
			if (refresh) {
				listView.onRefreshComplete();
			}
			reload_layout.setVisibility(View.GONE);
			if (json != null) {
				// A refresh clears the old data only once a response has arrived, so a refresh
				// that gets no response keeps the current grid.
				if (refresh) {
					newsListEntities.clear();
					items.clear();
				}

				List<VideoSpecialEntity> putList = ReturnList
						.getVideoSpecilList(json, getActivity());

				// A non-empty page is appended and the footer is told the page is done. An empty
				// page means the end was reached: the footer is removed, a toast says there is no
				// more data, and reload_layout appears only if nothing was loaded at all.
				if (putList != null && putList.size() != 0) {
					items.addAll(putList);
					listView.onNextPageComplete();
				} else {
					if (items != null && items.size() == 0) {
						reload_layout.setVisibility(View.VISIBLE);
					} else {
						reload_layout.setVisibility(View.GONE);
					}
					listView.removeFooterView();
					Toast.makeText(getActivity(), "无更多数据", Toast.LENGTH_SHORT)
							.show();
				}
				adapter.notifyDataSetChanged();
				hindAboveLayout();

			} else {
				// A null response is handled like the end of data, but without the toast.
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

	private void reloadData(View v) {
		reload_layout = (LinearLayout) v.findViewById(R.id.reload_layout);

		View.OnClickListener listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reload runs a full refresh from page 0 and shows the loading cover again.
				onRefresh(v);
				showAboveLayout();
			}
		};

		reload_layout.setOnClickListener(listener);

	}

}
