/*
 * Shows a grid of categories fetched from one URL and opens a detail screen for the tapped
 * category. onCreate builds the adapter over the shared classifyEntities list. onCreateView
 * inflates the view once, wires the loading and retry layouts and the grid, and then starts
 * getRecommendData. That task fetches the response text off the main thread, and onPostExecute
 * refills the same list in place and notifies the adapter. The retry layout restarts the same
 * fetch.
 */
package com.platform.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.platform.adapter.ClassifyAdapter;
import com.platform.cartoon.ClassifyDetaitAct;
import com.platform.cartoon.R;
import com.platform.entity.ClassifyEntity;
import com.platform.units.ConstantsUrl;
import com.platform.units.MyGet_1;
import com.platform.units.NetUtil;
import com.platform.units.ReturnList;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class Fragment_Classify extends Fragment{
	/**
	 * Shared with the adapter built in onCreate. It is only cleared and refilled, never replaced,
	 * so the adapter keeps seeing each update.
	 */
	List<ClassifyEntity> classifyEntities = new ArrayList<ClassifyEntity>();
	private LinearLayout above_framlayout;
	private GridView classify_gridview;
	private View fragmentView;
	private LinearLayout reload_layout;
	private ClassifyAdapter adapter;//分类适配器
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(Fragment_Classify.class.getSimpleName());
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(Fragment_Classify.class.getSimpleName());
	}
	
	@Override
	public void onDestroyView() {//释放
		super.onDestroyView();
		// The view is kept across onDestroyView so onCreateView can reuse it. Detaching it from
		// its old parent lets it be added to a new container later.
		if (fragmentView != null) {
			((ViewGroup) fragmentView.getParent()).removeView(fragmentView);
		}
	}
	// =========生命周期=============
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Only the first call builds the view, wires listeners and starts a load. Later calls
		// return the cached view with whatever data it already shows.
		if (fragmentView == null) {
			fragmentView = inflater.inflate(R.layout.fragment_classify, null);
			
			classify_gridview = (GridView)fragmentView.findViewById(R.id.classify_gridview);
			
			//初始化加载框和数据重试框
			intiAboveLayout(fragmentView);
			showAboveLayout();
			reloadData(fragmentView);//重试数据
			classify_gridview.setAdapter(adapter);
			classify_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
						// position indexes classifyEntities directly because the grid has no
						// header. An item with a null or empty id opens nothing.
						String itemid = classifyEntities.get(position).getId();//得到对应的id
						String categoryname =classifyEntities.get(position).getName();//得到分类的名称
						if(itemid !=null && !"".equals(itemid)){
							Intent intent = new Intent(getActivity(),ClassifyDetaitAct.class);
							intent.putExtra("itemid", itemid);
							intent.putExtra("categoryname", categoryname);
							startActivity(intent);
						}
					}
				});
			getRecommend();
		}
     return fragmentView;
	 }
//	 能够与Activity关联上，处理一些必须依赖Acitivity存在的语句
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		classifyEntities.clear();
		// getActivity() is usable here because onCreate runs after the fragment is attached to its
		// activity.
		adapter = new ClassifyAdapter(getActivity(), classifyEntities);
	}
	//===================数据加载===========================
//	加载数据
	private void getRecommend() {
		new getRecommendData().execute();
	}
	public class getRecommendData extends AsyncTask<Object, Object, String>{

		@Override
		protected String doInBackground(Object... params) {
			// Runs off the main thread. Its return value, which may be null or empty, is handed to
			// onPostExecute.
			return MyGet_1.getResult(ConstantsUrl.classifyUrl);
		}
		@Override
		protected void onPostExecute(String result) {
			// If the fragment was detached while the request ran, there is no context for parsing
			// or toasts, so the result is dropped.
			if (getActivity() == null) {
				return;
			}
			reload_layout.setVisibility(View.GONE);
			
			// A non-empty response replaces the list even when parsing yields nothing. A null or
			// empty response leaves old data untouched, and it shows the retry layout only when
			// the network is down.
			if (result != null && !"".equals(result)) {
				classifyEntities.clear();
				List<ClassifyEntity> ClassifyList = ReturnList.getClassifyList(result,getActivity());
				if (ClassifyList != null && ClassifyList.size() != 0) {
					classifyEntities.addAll(ClassifyList);
				} else {
					Toast.makeText(getActivity(), "无数据", Toast.LENGTH_SHORT).show();
				}
				adapter.notifyDataSetChanged();
			} else {
				if(NetUtil.isNetConnected(getActivity())){
					Toast.makeText(getActivity(), "无数据", Toast.LENGTH_SHORT).show();
				}else{
					reload_layout.setVisibility(View.VISIBLE);
				}
			}
			// Reached on every path, so the loading layout is hidden whatever the outcome.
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
//	重新加载
	private void reloadData(View v) {
		reload_layout = (LinearLayout) v.findViewById(R.id.reload_layout);
		reload_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
		    // Retry hides itself and shows the loading layout before fetching again. onPostExecute
		    // hides the loading layout once the result arrives.
		    reload_layout.setVisibility(View.GONE);
		    showAboveLayout();
            getRecommend();
      }
		});
	}
}
