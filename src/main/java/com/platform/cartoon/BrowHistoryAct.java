/*
 * Shows the browsing history kept in local storage, not network data. Each load runs
 * BrowsHistoryDao.query on a background thread and puts the rows into newsListEntities, which
 * CollectAdapter displays. The history is loaded in onCreate and again in every onResume, so
 * returning to the screen picks up changes. A tap opens ChapterListAct with that entry's fields
 * when the network is connected. A long press offers to delete one entry, and the delete button
 * offers to clear the whole history through the same DAO.
 */
package com.platform.cartoon;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.platform.adapter.CollectAdapter;
import com.platform.database.BrowsHistoryDao;
import com.platform.entity.CategoryListEntity;
import com.platform.units.IgaUtil;
import com.platform.units.NetUtil;
import com.platform.widget.MyAlertDialog;
import com.platform.widget.RefreshLoadListView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

public class BrowHistoryAct extends Activity implements
		RefreshLoadListView.OnRefreshOrLoadListener {
	private LinearLayout reload_layout;
	private RefreshLoadListView listView;
	private CollectAdapter recommendAdapter;
	private LinearLayout above_framlayout;
	private View fragmentView;
	private TextView tv_back_title;
	private ImageButton img_btn_back;
	private ImageButton img_btn_delete;
	public static String CurrentPage = "";
	private int page = 0;
	private boolean refresh_commend = false;
	/**
	 * Every change in this class is made in place with clear, addAll or remove, followed by
	 * notifyDataSetChanged on the adapter built from this list.
	 */
	List<CategoryListEntity> newsListEntities = new ArrayList<CategoryListEntity>();

	public void onResume() {
		super.onResume();
		// 友盟统计
		MobclickAgent.onPageStart("BrowHistoryAct");
		MobclickAgent.onResume(this);
		// Marks the reload as a replacement, so rows from the previous load are cleared rather
		// than doubled.
		refresh_commend = true;
		getRecommend();
		IgaUtil.intiIgaOtherAct_OnResume(this);
	}

	public void onPause() {
		super.onPause();
		// 友盟统计
		MobclickAgent.onPageEnd("BrowHistoryAct");
		MobclickAgent.onPause(this);
		IgaUtil.intiIgaOtherAct_OnPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		fragmentView = LayoutInflater.from(this).inflate(
				R.layout.base_listview, null);
		setContentView(fragmentView);

		tv_back_title = (TextView) findViewById(R.id.tv_title);
		tv_back_title.setText("浏览历史");
		img_btn_back = (ImageButton) findViewById(R.id.ibtn_back);
		img_btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BrowHistoryAct.this.finish();
			}
		});

		newsListEntities.clear();
		recommendAdapter = new CollectAdapter(BrowHistoryAct.this,
				newsListEntities);
		listView = (RefreshLoadListView) fragmentView
				.findViewById(R.id.base_xlistview);
		listView.setonRefreshListener(this);

		intiAboveLayout(fragmentView);
		showAboveLayout();
		reloadData(fragmentView);

		listView.setAdapter(recommendAdapter);
		// The footer is removed up front, since each query returns the whole history at once
		// rather than one page.
		listView.removeFooterView();
		getRecommend();

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The connectivity check comes first, so with no network a tap only shows a toast
				// even though the history itself is local.
				if (!NetUtil.isNetConnected(BrowHistoryAct.this)) {
					Toast.makeText(BrowHistoryAct.this, "亲，网速不给力~~",
							Toast.LENGTH_SHORT).show();
				} else {
					// Position 0 is not an entry: position p maps to index p-1, so tapping
					// position 3 opens newsListEntities.get(2).
					if (position > 0 && newsListEntities != null
							&& newsListEntities.size() > 0) {
						CategoryListEntity newsListEntity = newsListEntities
								.get(position - 1);
						if (newsListEntity != null) {
							Intent intent = new Intent(BrowHistoryAct.this,
									ChapterListAct.class);
							intent.putExtra("itemid",
									newsListEntity.getId());
							intent.putExtra("categoryname",
									newsListEntity.getName());
							intent.putExtra("iconurl",
									newsListEntity.getIcon());
							intent.putExtra("author",
									newsListEntity.getAuthor());
							intent.putExtra("state",
									newsListEntity.getState());
							intent.putExtra("theme",
									newsListEntity.getTheme());
							intent.putExtra("ranking",
									newsListEntity.getRanking());
							intent.putExtra("description",
									newsListEntity.getDescribtion());
							BrowHistoryAct.this.startActivity(intent);
						}
					}
				}
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// With these empty defaults, a long press on position 0 or on a null entry opens
				// no dialog but still returns true, marking the event handled.
				String itemId = "";
				String itemName = "";
				if (newsListEntities != null && newsListEntities.size() > 0
						&& position > 0) {
					CategoryListEntity newsListEntity = newsListEntities
							.get(position - 1);
					if (newsListEntity != null) {
						itemId = newsListEntity.getId();
						itemName = newsListEntity.getName();
					}
				}
				final String comicName = itemName;
				final String comicId = itemId;
				if (comicId != null && !"".equals(comicId)) {
					new MyAlertDialog(BrowHistoryAct.this)
							.builder()
							.setTitle("删除浏览记录")
							.setMsg("是否删除浏览记录[" + comicName + "]?")
							.setPositiveButton("是", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// An exception from the removal closes the dialog with a
									// message that the deletion failed.
									try {
										deleteFromHistory(comicId);
										// Removes by the index captured at long-press time, and
										// only after the store deletion returned; if
										// deleteFromHistory throws, the row stays in the list.
										newsListEntities.remove(position - 1);
										recommendAdapter
												.notifyDataSetChanged();

										// Emptying the list here only shows a toast; reload_layout
										// keeps its state until the next load.
										if (newsListEntities == null
												|| newsListEntities.size() <= 0) {
											Toast.makeText(BrowHistoryAct.this,
													"当前无浏览记录",
													Toast.LENGTH_SHORT).show();
										}
									} catch (Exception e) {
										Toast.makeText(BrowHistoryAct.this, "删除失败",
												Toast.LENGTH_SHORT).show();
									}
								}
							}).setNegativeButton("否", new View.OnClickListener() {
								@Override
								public void onClick(View v) {

								}
							}).show();
				}
				return true;
			}
		});

		img_btn_delete = (ImageButton) findViewById(R.id.ibtn_delete);
		img_btn_delete.setVisibility(View.VISIBLE);
		img_btn_delete.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new MyAlertDialog(BrowHistoryAct.this).builder()
						.setTitle("删除所有浏览记录").setMsg("是否删除所有浏览记录?")
						.setPositiveButton("是", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Clears the store, then re-runs the query so the list shows
								// whatever remains; refresh_commend, already set by onResume,
								// makes that load replace the rows.
								BrowsHistoryDao browsHistoryDao = new BrowsHistoryDao(
										BrowHistoryAct.this);
								browsHistoryDao.deleteAll();
								getRecommend();
							}
						}).setNegativeButton("否", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
							}
						}).show();
			}
		});
		PushAgent.getInstance(BrowHistoryAct.this).onAppStart();
	}

	// Removes the given comic from the browsing history if it is stored there
	private void deleteFromHistory(final String itemid) {
		BrowsHistoryDao browsHistoryDao = new BrowsHistoryDao(
				BrowHistoryAct.this);
		boolean query = browsHistoryDao.isQuery(itemid);
		if (query) {
			browsHistoryDao.delete(itemid);
		}
	}

	private void reloadData(View v) {
		reload_layout = (LinearLayout) v.findViewById(R.id.reload_layout);
		TextView reload_layout_text = (TextView) v
				.findViewById(R.id.reload_layout_text);
		// Turns the shared reload layout into the empty-history message, still reloading on tap.
		reload_layout_text.setText("当前无浏览记录~_~");
		reload_layout.setOnClickListener(new View.OnClickListener() {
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
		page++;
		refresh_commend = true;
		getRecommend();
	}

	private void getRecommend() {
		new getRecommendData().execute();
	}

	public class getRecommendData extends
			AsyncTask<Object, Object, List<CategoryListEntity>> {
		@Override
		protected List<CategoryListEntity> doInBackground(Object... params) {
			BrowsHistoryDao browsHistoryDao = new BrowsHistoryDao(
					BrowHistoryAct.this);
			// The DAO is created per load with the activity as context and queried off the main
			// thread.
			return browsHistoryDao.query();
		}

		@Override
		protected void onPostExecute(List<CategoryListEntity> result) {
			// Hidden first, then shown again only when both the query result and the kept rows are
			// empty: a refresh that gets an empty result clears the list, so the empty-history
			// text becomes visible.
			reload_layout.setVisibility(View.GONE);
			if (refresh_commend) {
				newsListEntities.clear();
			}
			List<CategoryListEntity> newsList = result;
			if (newsList == null || newsList.size() == 0) {
				if (newsListEntities != null && newsListEntities.size() == 0) {
					reload_layout.setVisibility(View.VISIBLE);
				} else {
					reload_layout.setVisibility(View.GONE);
				}
				listView.removeFooterView();
				Toast.makeText(BrowHistoryAct.this, "当前无浏览记录",
						Toast.LENGTH_SHORT).show();
			} else {
				newsListEntities.addAll(newsList);
				listView.removeFooterView();
			}
			// The adapter is notified on both paths, so a cleared list is redrawn as empty too.
			recommendAdapter.notifyDataSetChanged();
			hindAboveLayout();
		}
	};

	public void intiAboveLayout(View view) {
		above_framlayout = (LinearLayout) view
				.findViewById(R.id.above_framlayout);
	}

	public void showAboveLayout() {
		if (above_framlayout != null) {
			above_framlayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Hides the overlay shown in onCreate and by a reload tap; the null check covers calls made
	 * before intiAboveLayout.
	 */
	public void hindAboveLayout() {
		if (above_framlayout != null) {
			above_framlayout.setVisibility(View.GONE);
		}
	}
}
