/*
 * Builds the home screen: it inflates one layout once, wires three item grids, a category grid and
 * a header carousel, then starts five background downloads that refill the lists the adapters were
 * built over. Each AsyncTask fetches on a worker thread and, in onPostExecute, clears and refills
 * its list in place before notifying the adapter, so the adapters and lists must stay paired for
 * the fragment's life. The carousel task also rebuilds the dot row and starts a four-second timer.
 * Its ticks reach the handler, which advances the pager, and the page listener then updates the
 * title and dots. A loading overlay is shown on creation and on reload, and it is hidden when any
 * of the recommend, popular, newest or carousel tasks finishes.
 */
package com.platform.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.platform.adapter.ClassifyAdapter;
import com.platform.adapter.GalleryAdapter_HomeRec;
import com.platform.adapter.HeaderVpAdapter;
import com.platform.cartoon.ChapterListAct;
import com.platform.cartoon.ClassifyDetaitAct;
import com.platform.cartoon.FragHomeDetaitAct;
import com.platform.cartoon.R;
import com.platform.entity.CategoryListEntity;
import com.platform.entity.ClassifyEntity;
import com.platform.units.ConstantsUrl;
import com.platform.units.MyGet_1;
import com.platform.units.NetUtil;
import com.platform.units.ReturnList;
import com.platform.widget.CalendarGridView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The host activity must implement OnItemSelectListener, because onAttach casts it without a
 * check.
 */
public class Fragment_home extends Fragment
{

	/**
	 * The cached root view. onCreateView builds it only while this is null, so later calls reuse
	 * the same views, adapters and downloaded data.
	 */
	private View fragmentView;
	
	/**
	 * The loading overlay. It is made visible on first build and on reload, and each finishing
	 * task except the category one hides it.
	 */
	private LinearLayout above_framlayout;
	GalleryAdapter_HomeRec adapter;
	GalleryAdapter_HomeRec adapter_por;
	GalleryAdapter_HomeRec adapter_new;
	/**
	 * These three lists are held by their adapters. The tasks mutate them with clear and addAll
	 * and never reassign them, which is what lets notifyDataSetChanged show new data.
	 */
	List<CategoryListEntity> items = new ArrayList<CategoryListEntity>();
	List<CategoryListEntity> items_por = new ArrayList<CategoryListEntity>();
	List<CategoryListEntity> items_new = new ArrayList<CategoryListEntity>();
	
	List<ClassifyEntity> classifyEntities = new ArrayList<ClassifyEntity>();
	private ClassifyAdapter classify_adapter;
	
	/**
	 * Backs the carousel. Its size is also the modulus used to map a raw page index to a title and
	 * a dot.
	 */
	List<CategoryListEntity> newsListEntities = new ArrayList<CategoryListEntity>();
	private HeaderVpAdapter headerVpAdapter;

	private FrameLayout headerviewpager_layout;
	/**
	 * layout holds one dot view per carousel entry, in entry order.
	 */
	private LinearLayout layout,reload_layout;
	private TextView textView;
	private View home_scroll_layout;
	private ViewPager viewPager;

	// 这个是viewpager的滚动序号
	private int oldPos = 0;
	/**
	 * The raw page index, not reduced by the list size. The handler increments it and
	 * onPageSelected overwrites it, so swipes and timer ticks share one counter.
	 */
	private int currentPos = 0;
	// 轮播的定时器
	private ScheduledExecutorService service;

	/**
	 * Each message ignores its content and advances one page. For example, currentPos 3 becomes 4,
	 * and setCurrentItem(4) triggers onPageSelected, which shows entry 4 % size.
	 */
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			currentPos++;
			if (viewPager != null)
			{
				viewPager.setCurrentItem(currentPos);
			}
		}
	};

	@Override
	public void onResume()
	{
		super.onResume();
		// Page statistics are started here and ended under the same name in onPause, so the two
		// calls stay paired.
		MobclickAgent.onPageStart("Fragment_home");
	}

	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPageEnd("Fragment_home"); 
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// onCreateView hands back this same view instance, and a view that still has a parent
		// cannot be added to a new container, so it is detached here.
		if (fragmentView!=null){
			((ViewGroup)fragmentView.getParent()).removeView(fragmentView);
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		if (service != null)
		{
			// Stops further carousel ticks. The field is not cleared, and a later carousel load
			// shuts it down again before replacing it.
			service.shutdown();
		}
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity); 
		// Throws ClassCastException if the activity does not implement the interface.
		itemSelectListener = (OnItemSelectListener) activity;
	}


	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		items.clear();
		// Each adapter wraps the field list it is paired with. The tasks later fill those same
		// lists.
		adapter = new GalleryAdapter_HomeRec(getActivity(), items);
		items_por.clear();
		adapter_por = new GalleryAdapter_HomeRec(getActivity(), items_por);
		items_new.clear();
		adapter_new = new GalleryAdapter_HomeRec(getActivity(), items_new);
		classifyEntities.clear();
		classify_adapter = new ClassifyAdapter(getActivity(), classifyEntities);
		newsListEntities.clear();
		headerVpAdapter = new HeaderVpAdapter(getActivity(), newsListEntities);
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		if (fragmentView == null)
		{
			// Inflated with a null parent, so the container's layout params do not apply here.
			fragmentView = inflater.inflate(R.layout.fragment_home, null);
			findView(getActivity(), fragmentView);
			intiAboveLayout(fragmentView);
			showAboveLayout();
			reloadData(fragmentView);
			home_scroll_layout = fragmentView.findViewById(R.id.home_scroll_layout);
			// When offline on first build, the content area is hidden, but the downloads below
			// still run. Any task that gets a non-empty result makes the area visible again.
			if (!NetUtil.isNetConnected(getActivity()))
			{
				Toast.makeText(getActivity(), "亲，网速不给力~~", Toast.LENGTH_SHORT).show();
				home_scroll_layout.setVisibility(View.GONE);
			}else {
				home_scroll_layout.setVisibility(View.VISIBLE);
			}
			// Runs after findView, because the carousel's onPostExecute uses layout and
			// headerVpAdapter, which intiHomeheader assigns.
			getRecommend();
		}
		return fragmentView;
	}

	public void findView(final Context context, View v)
	{
		// Each helper only binds views and listeners. None of them loads data.
		intiHomeRec(context, v);
		intiHomeClss(context, v);
		intiHomeHot(context, v);
		intiHomeNew(context, v);
		intiHomeheader(context, v);
	}

	private void intiHomeheader(final Context context, View v)
	{
		headerviewpager_layout = (FrameLayout) v.findViewById(R.id.headerviewpager_layout);
		layout = (LinearLayout) v.findViewById(R.id.homeheader_bottomlin);
		textView = (TextView) v.findViewById(R.id.homeheader_title);
		viewPager = (ViewPager) v.findViewById(R.id.homeheader_viewpager);
		// Replaces the adapter made in onCreate with one over the same list. The field now points
		// at the adapter the pager uses, so later notifications reach it.
		headerVpAdapter = new HeaderVpAdapter(getActivity(), newsListEntities);
		viewPager.setAdapter(headerVpAdapter);

		viewPager.setOnPageChangeListener(new OnPageChangeListener()
		{
			@Override
			public void onPageSelected(int position)
			{
				// A swipe resets the shared counter, so the next timer tick continues from the
				// page being shown.
				currentPos = position;
				// Guards against a modulo by zero before any carousel data has arrived.
				if (newsListEntities.size() > 0)
				{
					// 切换描述
					textView.setText(newsListEntities.get(position % newsListEntities.size()).getName());

					// 切换点状态
					// oldPos is cleared before the new dot is set, so when both fall on the same dot
					// it stays pressed. oldPos starts at 0, which matches the first dot that
					// createDot(false) draws pressed.
					layout.getChildAt(oldPos % newsListEntities.size()).setBackgroundResource(R.drawable.yuan_normal);
					layout.getChildAt(position % newsListEntities.size()).setBackgroundResource(R.drawable.yuan_pressed);
				}
				// Updated even when the list is empty, so the next selection clears the right dot.
				oldPos = position;
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{
			}

			@Override
			public void onPageScrollStateChanged(int state)
			{
			}
		});
	}

	private void intiHomeClss(final Context context, View v)
	{
		CalendarGridView home_classify_grid = (CalendarGridView) v.findViewById(R.id.home_classify_grid);
		home_classify_grid.setAdapter(classify_adapter);
		home_classify_grid.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				if (!NetUtil.isNetConnected(context))
				{
					Toast.makeText(context, "亲，网速不给力~~", Toast.LENGTH_SHORT).show();
				}else {
					String itemid = classifyEntities.get(position).getId();
					String categoryname = classifyEntities.get(position).getName();
					// A null or empty id ignores the click without any message.
					if (itemid != null && !"".equals(itemid))
					{
						Intent intent = new Intent(getActivity(), ClassifyDetaitAct.class);
						intent.putExtra("itemid", itemid);
						intent.putExtra("categoryname", categoryname);
						startActivity(intent);
					}
				}
			}
		});
	}
    
	/**
	 * The position indexes the list that the clicked grid's adapter wraps. Eight fields of that
	 * entry are copied into extras under fixed keys.
	 */
	private void jumpTodetail(final Context context, List<CategoryListEntity> categoryListEntities, int position)
	{
		if (!NetUtil.isNetConnected(context))
		{
			Toast.makeText(context, "亲，网速不给力~~", Toast.LENGTH_SHORT).show();
		}else {
			CategoryListEntity  newsListEntity= categoryListEntities.get(position);
			Intent intent = new Intent(context,ChapterListAct.class);
			intent.putExtra("itemid", newsListEntity.getId());
			intent.putExtra("categoryname", newsListEntity.getName());
			intent.putExtra("iconurl", newsListEntity.getIcon());
			intent.putExtra("author", newsListEntity.getAuthor());
			intent.putExtra("state", newsListEntity.getState());
			intent.putExtra("description", newsListEntity.getDescribtion());
			intent.putExtra("theme", newsListEntity.getTheme());
			intent.putExtra("ranking", newsListEntity.getRanking());
			context.startActivity(intent);	
		}
	}
	
	private void intiHomeRec(final Context context, View v)
	{
		TextView home_recommendMoreText = (TextView) v.findViewById(R.id.home_recommendMoreText);
		home_recommendMoreText.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(getActivity(), FragHomeDetaitAct.class);
				// The section id is sent as an int (1 for recommended, 2 for popular, 3 for
				// newest), unlike the String itemid sent to the other screens.
				intent.putExtra("itemid", 1);
				intent.putExtra("categoryname", "今日推荐");
				startActivity(intent);
			}
		});

		CalendarGridView home_recommend_grid = (CalendarGridView) v.findViewById(R.id.home_recommend_grid);
		home_recommend_grid.setAdapter(adapter);
		home_recommend_grid.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				if (!NetUtil.isNetConnected(context))
				{
					Toast.makeText(context, "亲，网速不给力~~", Toast.LENGTH_SHORT).show();
				}else {
					jumpTodetail(context,items,position);
				}
			}

		});

	}

	private void intiHomeHot(final Context context, View v)
	{
		TextView home_popurMoreText = (TextView) v.findViewById(R.id.home_popurMoreText);
		home_popurMoreText.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(getActivity(), FragHomeDetaitAct.class);
				intent.putExtra("itemid", 2);
				intent.putExtra("categoryname", "今日热门");
				startActivity(intent);
			}
		});

		CalendarGridView home_popur_grid = (CalendarGridView) v.findViewById(R.id.home_popur_grid);
		home_popur_grid.setAdapter(adapter_por);
		home_popur_grid.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				if (!NetUtil.isNetConnected(context))
				{
					Toast.makeText(context, "亲，网速不给力~~", Toast.LENGTH_SHORT).show();
				}else {
					jumpTodetail(context,items_por,position);
				}
			}
		});
	}

	private void intiHomeNew(final Context context, View v)
	{
		TextView home_newMoreText = (TextView) v.findViewById(R.id.home_newMoreText);
		home_newMoreText.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(getActivity(), FragHomeDetaitAct.class);
				intent.putExtra("itemid", 3);
				intent.putExtra("categoryname", "今日最新");
				startActivity(intent);
			}
		});

		CalendarGridView home_new_grid = (CalendarGridView) v.findViewById(R.id.home_new_grid);
		home_new_grid.setAdapter(adapter_new);
		home_new_grid.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				if (!NetUtil.isNetConnected(context))
				{
					Toast.makeText(context, "亲，网速不给力~~", Toast.LENGTH_SHORT).show();
				}else {
					jumpTodetail(context,items_new,position);
				}
			}
		});
	}

	private void getRecommend()
	{
		// The five tasks finish in no fixed order. Each one touches only its own list and adapter,
		// plus the shared overlay and scroll-layout visibility.
		new getRecommendData_Recommend().execute();
		new getRecommendData_Popur().execute();
		new getRecommendData_New().execute();
		new getRecommendData_Classify().execute();
		new getRecommendData_Special().execute();
	}

	/**
	 * 这个呢其实就是中间的白点点中一个是淡色一个是深色的，这个就是定时换的
	 */
	public View createDot(boolean normal)
	{
		// Sizes are raw pixels, not dp: a 5×5 dot with 3 px side margins. Passing normal=true
		// gives the unselected look.
		View view = new View(getActivity());
		int space_5 = 5;
		int space_3 = 3;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(space_5, space_5);
		params.setMargins(space_3, 0, space_3, 0);
		view.setLayoutParams(params);
		if (normal)
		{
			view.setBackgroundResource(R.drawable.yuan_normal);
		} else
		{
			view.setBackgroundResource(R.drawable.yuan_pressed);
		}
		return view;
	}

	public int getRandom(int max)
	{
		// Returns 0 to max inclusive, and rounding makes the two ends half as likely. For example,
		// max 2 yields 0 for [0,0.5), 1 for [0.5,1.5) and 2 for [1.5,2), which is a 25/50/25
		// split.
		return (int) Math.round(Math.random() * max);
	}

	/**
	 * Scheduled on the carousel executor with a four-second initial delay and a four-second
	 * period.
	 */
	class CommandTask implements Runnable
	{
		@Override
		public void run()
		{
			// This runs on the executor thread, not the UI thread, so it only signals the handler,
			// which moves the index and applies it on the main thread: ViewPager must not be
			// touched from a background thread, and swipes change the index there too.
			handler.sendEmptyMessage(0);
		}
	}

	public void intiAboveLayout(View view)
	{
		// Looked up once per inflated view. The show and hide methods skip the call while this is
		// still null.
		above_framlayout = (LinearLayout) view.findViewById(R.id.above_framlayout);
	}

	public void showAboveLayout()
	{
		if (above_framlayout != null)
		{
			above_framlayout.setVisibility(View.VISIBLE);
		}
	}

	public void hindAboveLayout()
	{
		if (above_framlayout != null)
		{
			above_framlayout.setVisibility(View.GONE);
		}
	}

	public class getRecommendData_Recommend extends AsyncTask<Object, Object, String>
	{
		@Override
		protected String doInBackground(Object... params)
		{
			// Only the first page is fetched, because the MYPAGE placeholder is replaced with 0.
			String url = ConstantsUrl.hoturl_home.replace("MYPAGE", "0");
			return MyGet_1.getResult(url);
		}

		@Override
		protected void onPostExecute(String result)
		{
			// The overlay is hidden whether or not the load succeeded, so a failed load leaves the
			// earlier content or an empty grid.
			hindAboveLayout();
			if (result != null)
			{
				List<CategoryListEntity> newsList = ReturnList.getListClassifyId(result,getActivity());
				// A null response, an unparsable one or an empty list leaves the previous items
				// untouched.
				if (newsList != null && newsList.size() != 0)
				{
					if (home_scroll_layout != null)
					{
						home_scroll_layout.setVisibility(View.VISIBLE);
					}
					items.clear();
					items.addAll(newsList);
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

	public class getRecommendData_Popur extends AsyncTask<Object, Object, String>
	{
		@Override
		protected String doInBackground(Object... params)
		{
			String url = ConstantsUrl.rankurl_today_home.replace("MYPAGE", "0");
			return MyGet_1.getResult(url);
		}

		@Override
		protected void onPostExecute(String result)
		{
			// Same flow as the recommend task, applied to the popular list and its adapter.
			hindAboveLayout();
			if (result != null)
			{
				List<CategoryListEntity> newsList = ReturnList.getListClassifyId(result,getActivity());
				if (newsList != null && newsList.size() != 0)
				{
					if (home_scroll_layout != null)
					{
						home_scroll_layout.setVisibility(View.VISIBLE);
					}
					items_por.clear();
					items_por.addAll(newsList);
					adapter_por.notifyDataSetChanged();
				}
			}
		}
	}

	public class getRecommendData_New extends AsyncTask<Object, Object, String>
	{
		@Override
		protected String doInBackground(Object... params)
		{
			String url = ConstantsUrl.newest_today_home.replace("MYPAGE", "0");
			return MyGet_1.getResult(url);
		}

		@Override
		protected void onPostExecute(String result)
		{
			// Same flow again, for the newest list.
			hindAboveLayout();
			if (result != null)
			{
				List<CategoryListEntity> newsList = ReturnList.getListClassifyId(result,getActivity());
				if (newsList != null && newsList.size() != 0)
				{
					if (home_scroll_layout != null)
					{
						home_scroll_layout.setVisibility(View.VISIBLE);
					}
					items_new.clear();
					items_new.addAll(newsList);
					adapter_new.notifyDataSetChanged();
				}
			} 
		}
	}

	public class getRecommendData_Classify extends AsyncTask<Object, Object, String>
	{
		@Override
		protected String doInBackground(Object... params)
		{
			return MyGet_1.getResult(ConstantsUrl.classifyUrl);
		}

		@Override
		protected void onPostExecute(String result)
		{
			// Unlike the other tasks, this one does not hide the loading overlay.
			if (result != null)
			{
				List<ClassifyEntity> newsList = ReturnList.getClassifyList(result,getActivity());
				if (newsList != null && newsList.size() != 0)
				{
					if (home_scroll_layout != null)
					{
						home_scroll_layout.setVisibility(View.VISIBLE);
					}
					classifyEntities.clear();
					classifyEntities.addAll(newsList);
					classify_adapter.notifyDataSetChanged();
				}
			}
		}
	}

	public class getRecommendData_Special extends AsyncTask<Object, Object, List<CategoryListEntity>>
	{
		@Override
		protected List<CategoryListEntity> doInBackground(Object... params)
		{
			// Parsing happens on the worker thread here. The result is never null, and an empty
			// list stands for a failed or empty load.
			String url = ConstantsUrl.w_special_list_home.replace("MYPAGE", "0");
			List<CategoryListEntity> comicList = new ArrayList<CategoryListEntity>();
			String result = MyGet_1.getResult(url);
			if (result != null)
			{
				List<CategoryListEntity> newsList = ReturnList.getListClassifyId(result,getActivity());
				if (newsList != null && newsList.size() != 0)
				{
					comicList.addAll(newsList);
				}
			}
			return comicList;
		}

		@Override
		protected void onPostExecute(List<CategoryListEntity> result)
		{
			hindAboveLayout();
			if (result != null && result.size() > 0)
			{
				if (home_scroll_layout != null)
				{
					home_scroll_layout.setVisibility(View.VISIBLE);
				}
				if (headerviewpager_layout != null)
				{
					headerviewpager_layout.setVisibility(View.VISIBLE);
				}
				newsListEntities.clear();
				newsListEntities.addAll(result);
				// A reload replaces the earlier dots. Dot i matches entry i, and only dot 0 starts
				// pressed, which matches page 0.
				layout.removeAllViews();
				for (int i = 0; i < newsListEntities.size(); i++)
				{
					if (i == 0)
					{
						layout.addView(createDot(false));
					} else
					{
						layout.addView(createDot(true));
					}
				}
				// Called only after the list has been refilled, so the pager sees the new count.
				headerVpAdapter.notifyDataSetChanged();
				// 定时轮播，每4秒切换一页；重新加载时先停掉上一个
				if (service != null)
				{
					service.shutdown();
				}
				// A fresh single-thread executor is created for each load. Its first tick comes
				// four seconds after the load.
				service = Executors.newSingleThreadScheduledExecutor();
				service.scheduleAtFixedRate(new CommandTask(), 4, 4, TimeUnit.SECONDS);
			} else
			{
				// No entries hides the carousel. Any running timer is left as it is.
				if (headerviewpager_layout != null)
				{
					headerviewpager_layout.setVisibility(View.GONE);
				}
			}
		}
	}

	private void reloadData(View v)
	{
		reload_layout = (LinearLayout) v.findViewById(R.id.reload_layout);
		// A tap starts all five downloads again and shows the overlay. It does not re-check the
		// network or hide the current content.
		reload_layout.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				getRecommend();
				showAboveLayout();
			}
		});	
	}

	/**
	 * The callback contract the host activity must implement, receiving an int category id.
	 */
	public interface OnItemSelectListener{
		void onItemSelected(int categoryid);
	}
	
	private OnItemSelectListener itemSelectListener;
}
