/*
 * Lists the comics saved as favourites in the local ApplicationNameDao store and lets the user
 * open one or remove one. Each load runs getRecommendData, which reads the whole saved list on a
 * background thread and then, on the main thread, fills newsListEntities, which the adapter
 * shares. Both onCreate and onResume start a load, so a first launch runs two reads. A tap opens
 * ChapterListAct with the entry's details when the network is up. A long press asks for
 * confirmation, then deletes the entry from the store and from the list.
 */
package com.platform.cartoon;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.platform.adapter.CollectAdapter;
import com.platform.database.ApplicationNameDao;
import com.platform.entity.CategoryListEntity;
import com.platform.units.IgaUtil;
import com.platform.units.NetUtil;
import com.platform.widget.MyAlertDialog;
import com.platform.widget.RefreshLoadListView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

public class CollectAct extends Activity implements RefreshLoadListView.OnRefreshOrLoadListener{
	private RefreshLoadListView listView;
	private CollectAdapter recommendAdapter;
	private LinearLayout reload_layout;

	private ImageButton img_btn_back;
	private TextView tv_back_title;
	private int page = 0;
	private boolean refresh_commend = false;// 为true是刷新
	/**
	 * Shared by reference with recommendAdapter; the task and the delete handler change it and
	 * then notify the adapter.
	 */
	List<CategoryListEntity> newsListEntities = new ArrayList<CategoryListEntity>();
	
	/****
	 * 声明全局界面对象
	 */
	private View fragmentView;
	
	private LinearLayout above_framlayout;
	
	public static String CurrentPage="";
	private TextView reload_layout_text;
	
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("CollectAct");
		MobclickAgent.onResume(CollectAct.this);
		// Set before loading, so each return to this screen rereads the store and replaces the
		// list instead of appending the same favourites again.
		refresh_commend=true;
		getRecommend();
		IgaUtil.intiIgaOtherAct_OnResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("CollectAct");
		MobclickAgent.onPause(CollectAct.this);
		IgaUtil.intiIgaOtherAct_OnPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//去除宝标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		fragmentView = LayoutInflater.from(CollectAct.this).inflate(R.layout.base_listview, null);
		setContentView(fragmentView);
		
		//友盟推送
		PushAgent.getInstance(CollectAct.this).onAppStart();
		
		// Ensures the adapter starts with no rows before the first read arrives.
		newsListEntities.clear();
		recommendAdapter = new CollectAdapter(CollectAct.this, newsListEntities);

		tv_back_title = (TextView) findViewById(R.id.tv_title);
		tv_back_title.setText("漫画收藏");
		img_btn_back = (ImageButton) findViewById(R.id.ibtn_back);
		img_btn_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				CollectAct.this.finish();
			}
		});
		
		// 推荐xlist
		listView = (RefreshLoadListView) fragmentView.findViewById(R.id.base_xlistview);
		listView.setonRefreshListener(this);
		intiAboveLayout(fragmentView);
		showAboveLayout();
		
		reloadData(fragmentView);

		listView.setAdapter(recommendAdapter);
		// The footer is removed up front, since each load reads the full list in one step.
		listView.removeFooterView();
		getRecommend();
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// With no network, only a toast shows; the position check is not reached.
				if (!NetUtil.isNetConnected(CollectAct.this)) {
					Toast.makeText(CollectAct.this, "亲，网速不给力~~", Toast.LENGTH_SHORT).show();
				} else {
					// Position 0 is skipped, and position n maps to index n-1; for example,
					// tapping position 3 opens newsListEntities.get(2).
					if (position > 0
							&& newsListEntities != null
							&& newsListEntities.size() > 0) {
						
						CategoryListEntity newsListEntity = newsListEntities.get(position-1);
						if (newsListEntity != null) {
							// 打开章节列表
							Intent intent = new Intent(CollectAct.this, ChapterListAct.class);
							intent.putExtra("itemid", newsListEntity.getId());
							intent.putExtra("categoryname", newsListEntity.getName());
							intent.putExtra("iconurl", newsListEntity.getIcon());
							intent.putExtra("author", newsListEntity.getAuthor());
							intent.putExtra("state", newsListEntity.getState());
							intent.putExtra("theme", newsListEntity.getTheme());
							intent.putExtra("ranking", newsListEntity.getRanking());
							intent.putExtra("description", newsListEntity.getDescribtion());
							CollectAct.this.startActivity(intent);
						}
					}
				}
			}
		});
		
		listView.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				/**
				 * 取消收藏
				 */
				String itemId = "";
				String itemName = "";
				if (newsListEntities != null
						&& newsListEntities.size() > 0
						&& position > 0) {
					CategoryListEntity newsListEntity = newsListEntities.get(position-1);
					if (newsListEntity != null) {
						itemId = newsListEntity.getId();
						itemName = newsListEntity.getName();
					}
				}
				final String comicName = itemName;
				final String comicId = itemId;
				/**
				 * 删除本地列表
				 */
				if(comicId!=null&&!"".equals(comicId)){
					new MyAlertDialog(CollectAct.this).builder()
					.setTitle("取消收藏")
					.setMsg("是否取消收藏漫画["+comicName+"]?")
					.setPositiveButton("是", new OnClickListener() {
						@Override
						public void onClick(View v) {
							try{
								// The store row is deleted first, then the list entry at
								// position-1, using the position captured when the long press
								// happened.
								cancelCollect(comicId);
								newsListEntities.remove(position-1);
								recommendAdapter.notifyDataSetChanged();
								if(newsListEntities==null||newsListEntities.size()<=0){
									// The toast appears only when this removal emptied the list.
									Toast.makeText(CollectAct.this, "当前无收藏，快去收藏您喜欢的漫画吧", Toast.LENGTH_SHORT).show();
								}
							} catch (Exception e) {
							}
						}
					})
					.setNegativeButton("否", new OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					}).show();
				}
				// Returning true consumes the long press, so onItemClick does not also fire for
				// it.
				return true;
			}
		});
	}

	/**
	 * 取消收藏：若本地已收藏则删除
	 * @param itemid
	 */
	private void cancelCollect(String itemid) {
		ApplicationNameDao applicationNameDao = new ApplicationNameDao(CollectAct.this);
		// Delete runs only when isQuery reports the id as stored; an unknown id leaves the store
		// unchanged.
		boolean query = applicationNameDao.isQuery(itemid);
		if (query) {
			// 存在
			applicationNameDao.delete(itemid);
		}
	}

	private void reloadData(View v) {
		reload_layout = (LinearLayout) v.findViewById(R.id.reload_layout);
		reload_layout_text = (TextView) v.findViewById(R.id.reload_layout_text);
		// The reload panel's text is replaced, so the empty state reads as having no favourites.
		reload_layout_text.setText("当前无收藏，快去收藏您喜欢的漫画吧");
		reload_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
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
		listView.onRefreshComplete();
	}

	@Override
	public void onNextPage(View view) {
		page += 1;
		// Unlike the category screen, a next-page request also sets refresh_commend, so every load
		// here replaces the list.
		refresh_commend = true;
		getRecommend();
	}

	private void getRecommend() {
		new getRecommendData().execute();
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

	/**
	 * 从本地数据库读取收藏列表
	 * 
	 */
	public class getRecommendData extends AsyncTask<Object, Object, List<CategoryListEntity>> {
		@Override
		protected List<CategoryListEntity> doInBackground(Object... params) {
			ApplicationNameDao applicationNameDao = new ApplicationNameDao(CollectAct.this);
			return applicationNameDao.query();
		}

		@Override
		protected void onPostExecute(List<CategoryListEntity> result) {
			reload_layout.setVisibility(View.GONE);
			// refresh_commend is read when the result arrives, not when the task is created, so a
			// flag set by onResume in the meantime applies to this result.
			if (refresh_commend) {
				newsListEntities.clear();
			}
			List<CategoryListEntity> newsList = result;
			if ((newsList == null) || (newsList.size() == 0)) {
				if ((newsListEntities != null)&& (newsListEntities.size() == 0)) {
					reload_layout.setVisibility(View.VISIBLE);
				} else {
					reload_layout.setVisibility(View.GONE);
				}
				
				listView.removeFooterView();
				Toast.makeText(CollectAct.this, "当前无收藏，快去收藏您喜欢的漫画吧",Toast.LENGTH_SHORT).show();
			} else {
				newsListEntities.addAll(newsList);
				// The footer is removed after a successful read too, so this list never offers
				// another page.
				listView.removeFooterView();
			}
			
			recommendAdapter.notifyDataSetChanged();
			hindAboveLayout();
		}
	}

}
