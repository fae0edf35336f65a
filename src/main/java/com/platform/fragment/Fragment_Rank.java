/*
 * Shows a paged ranking list fetched from rankurl in a pull-to-refresh list. onCreate builds a
 * CategoryAdapter over newsListEntities and passes it CurrentPage. onCreateView builds the view
 * once and starts loading page 0. Refresh resets page to 0 and sets refresh_commend, while next
 * page increments page and clears the flag. Each getRecommendData copies the flag when it is
 * created, so onPostExecute knows whether to clear the list before appending.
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
import com.platform.entity.CategoryListEntity;
import com.platform.units.ConstantsUrl;
import com.platform.units.MyGet_1;
import com.platform.units.ReturnList;
import com.platform.widget.RefreshLoadListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜漫画列表
 */
public class Fragment_Rank extends Fragment implements RefreshLoadListView.OnRefreshOrLoadListener{
	public static String CurrentPage = "首页排行列表";
	private View fragmentView;
	private RefreshLoadListView listView;
	private CategoryAdapter recommendAdapter;//主页适配器
	List<CategoryListEntity> newsListEntities = new ArrayList<CategoryListEntity>();//集合
	private LinearLayout above_framlayout;
	private LinearLayout reload_layout;
	
	/**
	 * Substituted for MYPAGE in rankurl. It is read on the worker thread when the task runs.
	 */
	private int  page = 0;
	private boolean refresh_commend = false;// 为true时先清空列表再加载
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(Fragment_Rank.class.getSimpleName());
	}
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(Fragment_Rank.class.getSimpleName());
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
		// Only the first call inflates the view and loads data. Later calls return the cached view
		// with its list contents, and onDestroyView detaches that view so it can be attached
		// again.
		if (fragmentView == null) {
			fragmentView = inflater.inflate(R.layout.base_listview_notitle, null);
			listView = (RefreshLoadListView) fragmentView.findViewById(R.id.base_xlistview);
			listView.setonRefreshListener(this);
			//初始化加载框和重试框
			intiAboveLayout(fragmentView);
			showAboveLayout();
			reloadData(fragmentView);//重试数据
			listView.setAdapter(recommendAdapter);//listView绑定适配器
			getRecommend();
		}
     return fragmentView;
	}
//	 能够与Activity关联上,处理一些必须依赖Acitivity存在的语句
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		newsListEntities.clear();
		recommendAdapter = new CategoryAdapter(getActivity(), newsListEntities,CurrentPage);
	}
    //点击重试框时重新加载
	private void reloadData(View v) {
		reload_layout = (LinearLayout) v.findViewById(R.id.reload_layout);
		reload_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
		      // Retry goes through onRefresh, so it requests page 0 and clears the list when data
		      // arrives.
		      onRefresh(v);
		      showAboveLayout();//重新加载显示等待
            	
      }
		});
	}
//下拉刷新
	@Override
	public void onRefresh(View view) {
		page = 0;
		refresh_commend = true;//判断在onPostExecute()为真 clear集合数据
		getRecommend();//刷新排行列表
	}
	//上拉加载下一页
	@Override
	public void onNextPage(View view) {
		page++;
		// Appending mode: the next response is added after the entries already shown.
		refresh_commend = false;
		getRecommend();

	}
	
//	请求首页中的列表数据
	private void getRecommend() {
		new getRecommendData().execute();
	}
	public class getRecommendData extends AsyncTask<Object, Object, String>{
		// Whether this request is a refresh, taken when it starts: a next page resets refresh_commend.
		private final boolean refresh = refresh_commend;

		@Override
		protected String doInBackground(Object... params) {
			// For example, with page 3 the request URL is rankurl with MYPAGE replaced by 3.
			String url = ConstantsUrl.rankurl.replace("MYPAGE", page + "");
			return MyGet_1.getResult(url);
		}
		
		@Override
		protected void onPostExecute(String result) {
			// A result that arrives after the fragment is detached is discarded.
			if (getActivity() == null) {
				return;
			}
			if (refresh) {
				listView.onRefreshComplete();
			}
			reload_layout.setVisibility(View.GONE);

				if (result != null) {
					// The list is cleared only once a response arrives, so a failed refresh leaves
					// the old entries visible.
					if (refresh) {
						newsListEntities.clear();
					}
					List<CategoryListEntity> newsList = ReturnList.getListClassifyId(result,getActivity());//列表数据
					if (newsList != null && newsList.size() != 0) {
						newsListEntities.addAll(newsList);
						listView.onNextPageComplete();//更新加载
					} else {
						// An empty page removes the footer. It shows the retry layout only when
						// the list holds nothing.
						if(newsListEntities!=null && newsListEntities.size()==0){
							reload_layout.setVisibility(View.VISIBLE);
						}else{
							reload_layout.setVisibility(View.GONE);
						}
						listView.removeFooterView();//移除上拉加载
						Toast.makeText(getActivity(), "无更多数据", Toast.LENGTH_SHORT).show();
					}
					recommendAdapter.notifyDataSetChanged();
					hindAboveLayout();//隐藏加载框
				}else{//数据null情况
					// On a failed request the entries already loaded stay visible. When there are
					// none, the retry layout offers another attempt.
					if (newsListEntities.size() == 0) {//如果集合为空
						reload_layout.setVisibility(View.VISIBLE);
					} else {
						reload_layout.setVisibility(View.GONE);//否则隐藏重试框
					}
					listView.removeFooterView();//移除上拉加载
					hindAboveLayout();// 隐藏加载框
				}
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
