/*
 * Shows one comic chapter as a vertically scrolling list of images and lets the reader step to the
 * previous or next chapter. Chapters come from a list sorted by order. The current chapter number,
 * title, chapter index and page index are static fields, so every instance shares them, and they
 * are copied into ComicImageViewActivity's statics whenever they change. onCreate reads the
 * arguments and sorts the chapters, and onViewCreated binds the views. onActivityCreated then runs
 * the background load, registers two receivers and starts a clock thread, all of which
 * onDestroyView stops. A "seekbar_page" broadcast jumps to a page, while battery broadcasts and a
 * once-per-second thread keep a status bar current.
 */
package com.platform.cartoon.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.platform.adapter.ListViewAdapter;
import com.platform.app.App;
import com.platform.cartoon.ComicImageViewActivity;
import com.platform.cartoon.R;
import com.platform.entity.ChapterListEntity;
import com.platform.units.ConstantsUrl;
import com.platform.units.MyGet_1;
import com.platform.units.ReturnList;
import com.platform.widget.HackyListView;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class ComicImageListViewFragment extends Fragment {

	private static final String ISLOCKED_ARG = "isLocked";
	/**
	 * Set in onCreate, so it refers to the most recently created fragment.
	 */
	public static ComicImageListViewFragment instance;

	/**
	 * Static, so a newly created fragment's onCreate overwrites these from its arguments, and
	 * reloadPreData or reloadNextData change them as the chapter moves.
	 */
	private static String number = "";
	private static String chapterName = "";
	private static String itemid = "";
	private static String name = "";
	private static int chapterlistposition = 0;
	/**
	 * Zero-based index of the image at the top of the list; showTitle displays it one-based.
	 */
	private static int viewpagerPosition = 0;
	private HackyListView hackyListView;
	private ComicDataAsyncTask task;
	private MyImageNumberFragmentCallBack imageNumberFragmentCallBack;// 回调接口对象
	private ListViewAdapter listViewAdapter;
	String link = "";
	String title = "";
    private ImageView iv_battery;
    private TextView tv_title;
    private TextView tv_time;
	private ImageView iv_shaonv;
	private LinearLayout ll_shaonv;
	private AnimationDrawable animationDrawable;
    private BatteryBroadcastReceiver batteryBroadcastReceiver;
    private RelativeLayout rl_tile;
    private RelativeLayout rl_time_battery;
    /**
     * TimeThread loops while this is true; onDestroyView clears it.
     */
    private boolean timeFlag = true;
    /**
     * onPostExecute rebinds the list only while this stays false.
     */
    private boolean isListView = false;
    private Shimmer shimmer;
	private LinearLayout listview_toplayout,listview_bottomlayout;

	/**
	 * The page index is stored under the key "page", which onCreate reads back into
	 * viewpagerPosition.
	 */
	public static ComicImageListViewFragment newInstance(String itemid, String name, String chapterName,
			int chapterlistposition, String number, int viewpagerPosition) {
		ComicImageListViewFragment f = new ComicImageListViewFragment();
		Bundle b = new Bundle();
		b.putString("itemid", itemid);
		b.putString("name", name);
		b.putString("chapterName", chapterName);
		b.putInt("chapterlistposition", chapterlistposition);
		b.putString("number", number);
		b.putInt("page", viewpagerPosition);

		f.setArguments(b);
		return f;
	}


	/**
	 * Moves one entry back in the sorted newsListEntities and starts a task with flag -1, so the
	 * previous chapter opens on its last image. For example, index 3 becomes 2 and entry 2's
	 * number and title are loaded. At index 0 only a toast appears. The pageString argument is not
	 * read.
	 */
	public void reloadPreData(String pageString) {
		if (chapterlistposition > 0) {
			chapterlistposition -= 1;
			ChapterListEntity newsListEntity = newsListEntities.get(chapterlistposition);
			if (newsListEntity != null) {
				number = newsListEntity.getNumber();
				chapterName = newsListEntity.getTitle();
				ComicImageListViewFragment.this.title = chapterName;
				ComicImageViewActivity.comicImageViewActivity.showTitle(title);
			}
			ComicImageViewActivity.number = number;
			ComicImageViewActivity.chapterlistposition = chapterlistposition;
			ComicImageViewActivity.chapterName = chapterName;
			
			// Cancelling keeps the old task's onPostExecute from running, so a slower earlier load
			// cannot replace the new chapter's images.
			if (task != null) {
				try {
					task.cancel(true);
					task = null;
				} catch (Exception e) {
				}
			}
			task = new ComicDataAsyncTask(-1);
			task.execute();
		} else {
			Toast.makeText(getActivity(), "当前已经是最开始了", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Mirror of reloadPreData: it moves one entry forward and uses flag 1, so the next chapter
	 * opens on its first image. With 10 chapters, index 9 is the last one, and only a toast
	 * appears there. If the chapter list is empty the bound is -1, so it never advances.
	 */
	public void reloadNextData(final String pageString) {
		if (chapterlistposition < newsListEntities.size() - 1) {
			chapterlistposition += 1;
			ChapterListEntity newsListEntity = newsListEntities.get(chapterlistposition);
			if (newsListEntity != null) {
				number = newsListEntity.getNumber();
				chapterName = newsListEntity.getTitle();
				ComicImageListViewFragment.this.title = chapterName;
				ComicImageViewActivity.comicImageViewActivity.showTitle(title);
			}

			ComicImageViewActivity.number = number;
			ComicImageViewActivity.chapterlistposition = chapterlistposition;
			ComicImageViewActivity.chapterName = chapterName;
			
			if (task != null) {
				try {
					task.cancel(true);
					task = null;
				} catch (Exception e) {
				}
			}
			task = new ComicDataAsyncTask(1);
			task.execute();
		} else {
			Toast.makeText(getActivity(), "当前已经是最后了", Toast.LENGTH_SHORT).show();
		}
	}
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			String action = intent.getAction();
			// pro is a one-based page number; 0 and 1 both map to index 0, and pro 5 maps to index
			// 4.
			int pro = intent.getIntExtra("pro", 0);
			if (action.equals("seekbar_page")) {
				if (pro == 0) {
					viewpagerPosition = 0;
				} else {
					viewpagerPosition = pro - 1;
				}
				if(pro > 1){
					// setSelection places the row at once, right after the smooth scroll is
					// started.
					hackyListView.smoothScrollToPositionFromTop(viewpagerPosition,0);
					hackyListView.setSelection(viewpagerPosition);
				}else{
					hackyListView.smoothScrollToPositionFromTop(0,0);
					hackyListView.setSelection(0);
				}
				
				showTitle();
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		instance = this;
		// Created here with flag 0, so the first load keeps the page index taken from the
		// arguments.
		task = new ComicDataAsyncTask(0);
		Bundle bundle = getArguments();
		if (bundle != null) {
			itemid = bundle.getString("itemid");
			name = bundle.getString("name");
			chapterName = bundle.getString("chapterName");
			chapterlistposition = bundle.getInt("chapterlistposition", 0);
			number = bundle.getString("number");
			viewpagerPosition = bundle.getInt("page", 0);
			
			title = chapterName;
			ComicImageViewActivity.comicImageViewActivity.showTitle(title);
		}

		super.onCreate(savedInstanceState);

		// chapterlistposition indexes this sorted copy of the App's shared list, not the shared
		// list itself.
		newsListEntities.clear();
		List< ChapterListEntity> sharedList = App.getIns().getNewsListEntities();
		comparator_ascendorder = new Comparator<ChapterListEntity>() {
			@Override
			public int compare(ChapterListEntity lhs, ChapterListEntity rhs) {
				// Returns 1, 0 or -1 by comparison; with orders 5 and 2 it returns 1, so the entry
				// with order 2 sorts first.
				return lhs.getOrder() > rhs.getOrder() ? 1 : (lhs.getOrder() == rhs.getOrder() ? 0 : -1);
			}
		}; 

		if (sharedList != null && sharedList.size() > 0) {
			newsListEntities.addAll(sharedList);
			Collections.sort(newsListEntities, comparator_ascendorder);
		}
	}

	private void registerBatteryReceiver() {
		batteryBroadcastReceiver = new BatteryBroadcastReceiver();
		// ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current level as
		// soon as it is registered.
		getActivity().registerReceiver(batteryBroadcastReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	}

	private void registerVpReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("seekbar_page");
		getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_comic_listview, null);
	}

	private Comparator<ChapterListEntity> comparator_ascendorder;
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		hackyListView = (HackyListView) view.findViewById(R.id.comic_listview);
		hackyListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// When scrolling stops, the first visible row becomes the current page and is
				// reported to the callback and the activity.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					viewpagerPosition = view.getFirstVisiblePosition();
					if (imageNumberFragmentCallBack != null) {
						imageNumberFragmentCallBack.currentPage(viewpagerPosition);
						ComicImageViewActivity.page = viewpagerPosition;
					}
					// The last-page test comes first, so a one-image list, where 0 also equals
					// size-1, is marked 1.
					if(viewpagerPosition == listPics.size()-1){
						hackyListView.setIslastPage(1);
					}else if(viewpagerPosition == 0){
						hackyListView.setIslastPage(-1);
					}else{
						hackyListView.setIslastPage(0);
					}
					showTitle();
					showTopOrBottom();
				} else {
					// Both chapter-switch bars are hidden while the list moves and are
					// reconsidered by showTopOrBottom once it settles.
					listview_toplayout.setVisibility(View.GONE);
					listview_bottomlayout.setVisibility(View.GONE);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
		try {
			ComicImageViewActivity.page = viewpagerPosition;
		} catch (Exception e) {
		}

        rl_tile = (RelativeLayout) view.findViewById(R.id.rl_title_listview);
        tv_title = (TextView) view.findViewById(R.id.tv_title_listview);
        rl_time_battery = (RelativeLayout) view.findViewById(R.id.rl_time_battery_listview);
        iv_battery = (ImageView) view.findViewById(R.id.iv_battery_listview);
        tv_time = (TextView) view.findViewById(R.id.tv_time_listview);
	
        iv_shaonv = (ImageView) view.findViewById(R.id.imageView_load_listview);
        // The view's background must be an AnimationDrawable for this cast to succeed; the
        // animation runs until onDestroyView stops it.
        animationDrawable = (AnimationDrawable) iv_shaonv.getBackground();
        animationDrawable.start();

        ShimmerTextView tv_wait = (ShimmerTextView) view.findViewById(R.id.shimmer_tv_listview);
		// Shimmer starts only on API 11 and above, and onDestroyView cancels it under the same
		// check, so shimmer is never null when it is cancelled.
		if(checkVersionForShimmerEnable()){
        shimmer = new Shimmer();
        shimmer.start(tv_wait);
		}
        
        ll_shaonv = (LinearLayout) view.findViewById(R.id.ll_shaonv_listview);
        listview_toplayout = (LinearLayout) view.findViewById(R.id.listview_toplayout);
        listview_bottomlayout = (LinearLayout) view.findViewById(R.id.listview_bottomlayout);
        // Tapping the top bar loads the previous chapter and tapping the bottom bar loads the next
        // one; showTopOrBottom decides which bar is visible.
        listview_toplayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				reloadPreData("");
			}
		});
        listview_bottomlayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				reloadNextData("");
			}
		});
        
        
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		// Runs the initial load for the task created in onCreate. An AsyncTask can execute only
		// once, so reloads build a new task, and so does a view created again (e.g. after a detach),
		// with flag 0 to keep the current page.
		if (task.getStatus() != AsyncTask.Status.PENDING) {
			task = new ComicDataAsyncTask(0);
		}
		task.execute();

		// Receivers are registered on the activity here and unregistered in onDestroyView. Each
		// view created again registers them again.
		registerVpReceiver();
		registerBatteryReceiver();

		// TimeThread keeps running until onDestroyView clears timeFlag; a view created again sets it
		// and starts a new one.
		timeFlag = true;
		new TimeThread().start();
		
		showTitle();
		
		super.onActivityCreated(savedInstanceState);
	}
	
	
	private void showTitle() {
		if (listPics.size() > 0) {
			// For example, title "Ch 3", index 4 and 20 images give "Ch 3  5/20"; before any
			// images load, only the title is shown.
			tv_title.setText(title + "  " + (viewpagerPosition + 1) + "/" + listPics.size());
		} else {
			tv_title.setText(title);
		}
	}
	

	@Override
	public void onDestroyView() {
		// Both receivers were registered on the activity in onActivityCreated, so they are
		// unregistered from it here.
		getActivity().unregisterReceiver(mBroadcastReceiver);
		getActivity().unregisterReceiver(batteryBroadcastReceiver);
		if (animationDrawable != null && animationDrawable.isRunning()) {
			animationDrawable.stop();
			animationDrawable = null;
		}
		// TimeThread sees this after its current one-second sleep and then ends.
		timeFlag = false;
		if(checkVersionForShimmerEnable()){
			shimmer.cancel();
        }
		super.onDestroyView();
	}

	/**
	 * Replaced by each successful load; a new adapter is built over it.
	 */
	List<String> listPics = new ArrayList<String>();// 图片地址集合
	private List< ChapterListEntity> newsListEntities = new ArrayList<ChapterListEntity>();
	/**
	 * Each of these counters makes a second press needed at a list edge. The first press scrolls
	 * to the edge and sets it to 1, and the next press resets it and loads the neighbouring
	 * chapter.
	 */
	private int TopPrePage = 0 ;
	private int bottomNextPage = 0 ;

	/**
	 * 显示前一张图片
	 */
	public void showPrePage() {
		// For example, at index 3 this moves to 2. At index 0, the first call scrolls to the top
		// and the second call loads the previous chapter.
		if (viewpagerPosition > 0) {
			viewpagerPosition--;
			hackyListView.requestPositionToScreen(viewpagerPosition,true);
		}else{
			if(TopPrePage == 0){
				TopPrePage = 1;
				hackyListView.smoothScrollToPositionFromTop(0,0);
			}else{
				TopPrePage = 0;
				reloadPreData("");
			}
		}
		showTopOrBottom();
	}

	/**
	 * 显示后一张图片
	 */
	public void showNextPage() {
		// With 12 images, index 11 is the edge. There the first call scrolls to the last row and
		// the second loads the next chapter.
		if (viewpagerPosition < listPics.size() - 1) {
			viewpagerPosition++;
			hackyListView.requestPositionToScreen(viewpagerPosition,true);
		}else{
			if(bottomNextPage == 0){
				bottomNextPage = 1;
				hackyListView.smoothScrollToPositionFromTop(listPics.size() - 1,0);
			}else{
				bottomNextPage = 0;
				reloadNextData("");
			}
		}
		showTopOrBottom();
	}

	private class ComicDataAsyncTask extends AsyncTask<String, Integer, String> {
		/**
		 * 1 opens the first image, -1 opens the last image, and 0 keeps the current
		 * viewpagerPosition.
		 */
		private int flag = 0;

		public ComicDataAsyncTask(int flag) {
			super();
			this.flag = flag;
		}

		@Override
		protected void onPostExecute(String result) {
			// A null or empty response, or an empty parsed list, leaves the old images and the
			// loading view as they are.
			if (null != result && !"".equals(result)) {
				List<String> list = ReturnList.getChapterDetail_iconstring(result, getActivity());
				if (null != list && list.size() > 0) {
					listPics.clear();
					listPics.addAll(list);
					if (!isListView) {
						if (imageNumberFragmentCallBack != null) {
							imageNumberFragmentCallBack.pageCount(listPics.size());
						}
						
						ListViewAdapter mAdapter = new ListViewAdapter(getActivity(), listPics);
						hackyListView.setAdapter(mAdapter);
						if (flag == 1) {
							viewpagerPosition = 0;
						} else if (flag == -1) {
							viewpagerPosition = listPics.size() - 1;
						}
						ComicImageViewActivity.page = viewpagerPosition;
						// With flag 0 the kept index can exceed the new chapter's size. In that
						// case no scroll or callback happens, though the activity's page has
						// already been written.
						if (viewpagerPosition < list.size()) {
							if (imageNumberFragmentCallBack != null) {
								imageNumberFragmentCallBack.currentPage(viewpagerPosition);
							}
							hackyListView.smoothScrollToPositionFromTop(viewpagerPosition,0);
							hackyListView.setSelection(viewpagerPosition);
							
							if(viewpagerPosition == listPics.size()-1){
								hackyListView.setIslastPage(1);
							}else if(viewpagerPosition == 0){
								hackyListView.setIslastPage(-1);
							}else{
								hackyListView.setIslastPage(0);
							}
						}

						showTitle();
						showTopOrBottom();
					}
					// The loading layout is hidden only after a non-empty image list has been
					// parsed.
					ll_shaonv.setVisibility(View.GONE);
				}
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected String doInBackground(String... params) {
			// Reads the static number and itemid when the task runs, so it uses the chapter that
			// reloadPreData or reloadNextData set before calling execute. The page placeholder is
			// always "0".
			String url = ConstantsUrl.chapterPic.replace("MYID", number).replace("COMIC_ITEMID", itemid).replace("MYPAGE",
					"0");
			return MyGet_1.getResult(url);
		}
	}

	/**
	 * 回调接口
	 */

	public interface MyImageNumberFragmentCallBack {
		void pageCount(int number);

		void currentPage(int number);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The activity is used as the page callback, so attaching to an activity that does not
		// implement MyImageNumberFragmentCallBack fails here.
		if (!(activity instanceof MyImageNumberFragmentCallBack)) {
			throw new IllegalStateException("ComicImageFragment所在的Activity必须实现ImageNumberFragmentCallBack接口");
		}
		imageNumberFragmentCallBack = (MyImageNumberFragmentCallBack) activity;
	}
	class BatteryBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
				int level = intent.getIntExtra("level", 0);// 获取当前电量
				int scale = intent.getIntExtra("scale", 100);// 电量的总刻度
				// Integer maths throughout. For example, level 60 and scale 100 give 60, then 60 /
				// 25 = 2, which selects battery_50. Only a full 100 reaches case 4, and values
				// outside 0 to 4 leave the icon unchanged.
				int curPower = (level * 100) / scale;// 把它转成百分比
				curPower = curPower / 25;
				switch (curPower) {
				case 0:
					iv_battery.setImageResource(R.drawable.battery_4);
					break;
				case 1:
					iv_battery.setImageResource(R.drawable.battery_25);
					break;
				case 2:
					iv_battery.setImageResource(R.drawable.battery_50);
					break;
				case 3:
					iv_battery.setImageResource(R.drawable.battery_75);
					break;
				case 4:
					iv_battery.setImageResource(R.drawable.battery_100);
					break;
				}
			}
		}

	}
	
	
    /**
     * Formats the time as HH:mm every second and sends it to the handler as message 100, because
     * tv_time may only be changed on the UI thread.
     */
    public class TimeThread extends Thread {
        @Override
        public void run() {
            
            try {
                while (timeFlag) {
                      SimpleDateFormat    sdf    = new SimpleDateFormat("HH:mm");      
                      String    str    = sdf.format(new Date()); 
                    handler.sendMessage(handler.obtainMessage(100, str));     
                    Thread.sleep(1000);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Built when the fragment is constructed, so it runs on that thread's looper and updates
     * tv_time from messages with what 100.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
	        case 100:  
	        	tv_time.setText(String.valueOf(msg.obj));
	            break;
	        }
        }
    };

    public void showBatteryTip() {
    	// The views are assigned only in onViewCreated, so the null check makes calls made earlier
    	// do nothing.
    	if(rl_time_battery!=null){
        	rl_time_battery.setVisibility(View.VISIBLE);
        	rl_tile.setVisibility(View.VISIBLE);
        	rl_time_battery.startAnimation(AnimationUtils.loadAnimation(getActivity(),R.anim.fade_in_time));
        	rl_tile.startAnimation(AnimationUtils.loadAnimation(getActivity(),R.anim.fade_in_title));
    	}
    }
    public void hideBatteryTip() {
    	if(rl_time_battery!=null){
        	rl_time_battery.setVisibility(View.GONE);
        	rl_tile.setVisibility(View.GONE);
        	rl_time_battery.startAnimation(AnimationUtils.loadAnimation(getActivity(),R.anim.fade_out_time));
        	rl_tile.startAnimation(AnimationUtils.loadAnimation(getActivity(),R.anim.fade_out_title));
    	}
    }
    
    
    public boolean checkVersionForShimmerEnable(){
    	// HONEYCOMB is API level 11.
    	return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }
    
    /**
     * Shows the top bar at index 0 and the bottom bar at the last two indexes. With 10 images,
     * indexes 8 and 9 show the bottom bar. Index 0 is tested first, so with one or two images the
     * top bar wins there.
     */
    private void showTopOrBottom() {
    	if(viewpagerPosition == 0){
    		listview_toplayout.setVisibility(View.VISIBLE);
    		listview_bottomlayout.setVisibility(View.GONE);
    	}else if(viewpagerPosition == listPics.size()-1||viewpagerPosition == listPics.size()-2){
    		listview_toplayout.setVisibility(View.GONE);
    		listview_bottomlayout.setVisibility(View.VISIBLE);
    	}else{
    		listview_toplayout.setVisibility(View.GONE);
    		listview_bottomlayout.setVisibility(View.GONE);
    	}
	}
}
