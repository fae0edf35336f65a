/*
 * Lists the entries read from the local ApplicationNameDao store and reloads them each time the
 * fragment resumes. onCreateView builds the view once and starts a load. onResume starts another
 * load with refresh_commend set, so the list is rebuilt rather than appended to. getRecommendData
 * queries the store off the main thread, and onPostExecute clears and refills newsListEntities,
 * the list the adapter was built over, then notifies the adapter. Pull-to-refresh, next page and
 * the retry layout all run the same query.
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

import com.platform.adapter.CategoryAdapter;
import com.platform.cartoon.R;
import com.platform.database.ApplicationNameDao;
import com.platform.entity.CategoryListEntity;
import com.platform.widget.RefreshLoadListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class Fragment_Collect extends Fragment implements RefreshLoadListView.OnRefreshOrLoadListener{
	private View fragmentView;
	private RefreshLoadListView listView;
	private CategoryAdapter recommendAdapter;//我的收藏列表,recommentAdapter适配器
	List<CategoryListEntity> newsListEntities = new ArrayList<CategoryListEntity>();//集合
	private LinearLayout above_framlayout;
	/**
	 * Reset and incremented by the refresh callbacks but not passed to the query.
	 */
	private int  page = 0;
	private boolean refresh_commend = false;// 为true时先清空列表再加载
	public static String CurrentPage = "";
	private LinearLayout reload_layout;
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(Fragment_Collect.class.getSimpleName());
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(Fragment_Collect.class.getSimpleName());
		// Setting the flag before loading makes onPostExecute clear the list first. Returning to
		// this screen then shows the store's current contents without duplicates.
		refresh_commend = true;
		getRecommend();
	}
	@Override
	public void onDestroyView() {//释放
		super.onDestroyView();
		if (fragmentView != null) {
			((ViewGroup) fragmentView.getParent()).removeView(fragmentView);
		}
	}
	// =========生命周期=============
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (fragmentView == null) {
			fragmentView = inflater.inflate(R.layout.base_listview_notitle, null);
			listView = (RefreshLoadListView) fragmentView.findViewById(R.id.base_xlistview);
			listView.setonRefreshListener(this);
			//初始化加载框和数据重试框
			intiAboveLayout(fragmentView);
			showAboveLayout();
			reloadData(fragmentView);//重试数据
			listView.setAdapter(recommendAdapter);//listView绑定适配器
			// The footer is removed up front, and every result path in onPostExecute removes it
			// again.
			listView.removeFooterView();//移除listview的页脚
			getRecommend();
		}
     return fragmentView;
	}
//	 能够与Activity关联上，处理一些必须依赖Acitivity存在的语句
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		newsListEntities.clear();
		recommendAdapter = new CategoryAdapter(getActivity(), newsListEntities,"");
	}

//  重新加载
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

//  实现下拉刷新方法
	@Override
	public void onRefresh(View view) {
		page = 0;
		refresh_commend = true;
		getRecommend();//刷新收藏列表
		// The refresh is marked complete right after the task starts, not when the data arrives.
		listView.onRefreshComplete();
	}
//实现上拉加载更多方法
	@Override
	public void onNextPage(View view) {
		page++;
		// This also sets refresh_commend, so a next page clears the list and reloads the whole
		// query result rather than appending to it.
		refresh_commend = true;
		getRecommend();
	}
	//==============加载收藏数据=========================
	private void getRecommend() {
		new getRecommendData().execute();
	}
	
	public class getRecommendData extends AsyncTask<Object, Object, List<CategoryListEntity>>{
		@Override
		protected List<CategoryListEntity> doInBackground(Object... params) {
			// getActivity() is called on the worker thread here. The list returned by the query is
			// handed to onPostExecute.
			ApplicationNameDao applicationNameDao = new ApplicationNameDao(getActivity());
			return applicationNameDao.query();//交给onPostExecute
		}
		@Override
		protected void onPostExecute(List<CategoryListEntity> result) {
			if (getActivity() == null) {
				return;
			}
			reload_layout.setVisibility(View.GONE);	
			//判断是否为refresh_commend（true 为刷新）
				if (refresh_commend) {
					newsListEntities.clear();
				}
				if (result != null && result.size() != 0) {
					newsListEntities.addAll(result);
					listView.removeFooterView();
				} else {
					// With an empty result the retry layout shows only if the list holds nothing.
					// The toast appears on every empty result.
					if(newsListEntities!=null && newsListEntities.size()==0){
						reload_layout.setVisibility(View.VISIBLE);
					}else{
						reload_layout.setVisibility(View.GONE);
					}
					listView.removeFooterView();
					Toast.makeText(getActivity(), "当前无收藏，快去收藏您喜欢的漫画吧", Toast.LENGTH_SHORT).show();
				}
				recommendAdapter.notifyDataSetChanged();
			hindAboveLayout();
		}
	}
//============对话框布局等相关===================================
	public void intiAboveLayout(View view){
		above_framlayout = (LinearLayout) view.findViewById(R.id.above_framlayout);
	}
//	显示加载对话框
	public void showAboveLayout(){
		if(above_framlayout != null){
			above_framlayout.setVisibility(View.VISIBLE);
		}
	}
//	隐藏加载对话框
	public void hindAboveLayout(){
		if(above_framlayout != null){
			above_framlayout.setVisibility(View.GONE);
		}
	}
}
