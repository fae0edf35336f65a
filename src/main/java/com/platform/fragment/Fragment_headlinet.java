/*
 * Shows a paged news list whose header is a ViewPager that cycles on its own, with a title and a
 * row of indicator dots. getRecommendData fetches each page. From the first page with at least
 * headCount entries after a clear, the first headCount entries go to items for the header and the
 * rest go to newsListEntities for the list. A single-thread scheduled executor, created in
 * onCreate and shut down in onDestroy, messages handler every 4 seconds; handler advances the
 * pager on the main thread. onPageSelected then updates the title and dots, using the position
 * modulo the number of header entries. When a request fails or a page is empty, the header is
 * collapsed to a sliver with setHeadHeight.
 */
package com.platform.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.platform.adapter.ConsultationAdapter;
import com.platform.adapter.HeadlineVpAdapter;
import com.platform.cartoon.R;
import com.platform.constants.Constant;
import com.platform.entity.ConsultationEntity;
import com.platform.units.ConstantsUrl;
import com.platform.units.MyGet_1;
import com.platform.units.NetUtil;
import com.platform.units.ReturnList;
import com.platform.widget.RefreshLoadListView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

//资讯界面
public class Fragment_headlinet extends Fragment implements RefreshLoadListView.OnRefreshOrLoadListener{
    private View fragmentView;
    private RefreshLoadListView listView;
    /**
     * Backs the list adapter; it holds every entry that does not go to the header.
     */
    List<ConsultationEntity> newsListEntities = new ArrayList<ConsultationEntity>();
    /**
     * Backs the header pager adapter. While it is empty, the next full page fills it.
     */
    List<ConsultationEntity> items = new ArrayList<ConsultationEntity>();
    private ConsultationAdapter recommendAdapter;
    private LinearLayout reload_layout;
    private View ad_head;
    private int page=0;
    private ScheduledExecutorService service;
    /**
     * The number of header entries and also the number of dots created. A page with fewer entries
     * than this never fills the header.
     */
    private static final int headCount = 6;
    private ViewPager viewPager;
    private HeadlineVpAdapter headerVpAdapter;
    private TextView textView;
    private LinearLayout layout;
    private LinearLayout above_framlayout;
    private FrameLayout headerviewpager_layout;
    private boolean refresh_commend = false;
    /**
     * The last selected pager position. Like currentPos, it is used modulo items.size() when it
     * picks a dot.
     */
    private int oldPos = 0;
    /**
     * The auto-advance handler increments this and a swipe overwrites it; both happen on the main
     * thread.
     */
    private int currentPos = 0;
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (fragmentView != null) {
            ViewGroup parent = (ViewGroup) fragmentView.getParent();
            parent.removeView(fragmentView);
        }
        try {
            ImageLoader.getInstance().clearMemoryCache();
        }catch (Exception e){}
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops further scheduled ticks. Destroying the view alone leaves the executor running,
        // and handler only null-checks viewPager.
        service.shutdown();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        newsListEntities.clear();
        items.clear();
        recommendAdapter = new ConsultationAdapter(getActivity(),newsListEntities);
        headerVpAdapter = new HeadlineVpAdapter(getActivity() ,items);
        // The first tick fires 4 seconds after onCreate, possibly before onCreateView has built
        // the pager.
        service = Executors.newSingleThreadScheduledExecutor();
        // 每隔时间轮询一次图片的展示
        service.scheduleAtFixedRate(new CommandTask(), 4, 4, TimeUnit.SECONDS);
    }
    @SuppressLint("InflateParams")
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(fragmentView==null){
            fragmentView = inflater.inflate(R.layout.base_listview_notitle, null);
            listView = (RefreshLoadListView)fragmentView.findViewById(R.id.base_xlistview);
            listView.setonRefreshListener(this);
            intiHomeheader(getActivity());
            intiAboveLayout(fragmentView);
            showAboveLayout();
            reloadData(fragmentView);
            listView.setAdapter(recommendAdapter);
            getRecommend();
        }
        return fragmentView;
    }
    private void intiHomeheader(Context context) {// 添加头布局
        ad_head = LayoutInflater.from(context).inflate(R.layout.fragment_home_headerviewpager, null);
        headerviewpager_layout = (FrameLayout) ad_head.findViewById(R.id.headerviewpager_layout);
        layout = (LinearLayout) ad_head.findViewById(R.id.homeheader_bottomlin);// 用于显示类型和点
		textView = (TextView) ad_head.findViewById(R.id.homeheader_title);
		viewPager = (ViewPager) ad_head.findViewById(R.id.homeheader_viewpager);
		// The header gets list-child layout params, and setHeadHeight later changes the height
		// field of this same object.
		ad_head.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT,AbsListView.LayoutParams.WRAP_CONTENT));
		// Dot 0 starts highlighted (createDot(false) gives the pressed drawable) and the other
		// five start normal.
		for (int i = 0; i < headCount; i++) {
			if (i == 0) {
				layout.addView(createDot(false));
			}else{
				layout.addView(createDot(true));
			}
		}
		listView.addHeaderView(ad_head);
		listView.setHeaderDividersEnabled(false);
		viewPager.setAdapter(headerVpAdapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Recorded before the size check, so auto-advance continues from a page the user
				// swiped to.
				currentPos = position;
				if (items.size() > 0) {
					// The position is wrapped onto the header entries. With 6 items, position 8
					// shows entry 2 and, coming from oldPos 7, dot 1 is reset.
					textView.setText(items.get(position% items.size()).getTitle());
					layout.getChildAt(position % items.size()).setBackgroundResource(R.drawable.yuan_pressed);
					layout.getChildAt(oldPos % items.size()).setBackgroundResource(R.drawable.yuan_normal);
				}
				// Updated even when items is empty, so the next selection resets the right dot.
				oldPos = position;
			}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
    }
    public class getRecommendData extends AsyncTask<Object , Object , String >{
        // Whether this request is a refresh, taken when it starts: a next page resets refresh_commend.
        private final boolean refresh = refresh_commend;
        @Override
        protected String doInBackground(Object... params) {
            // page is read when the background work runs, not when the task is built.
            String url= ConstantsUrl.Consultation.replace("MYPAGE", page + "");
            return MyGet_1.getResult(url);
        }
        @Override
        protected void onPostExecute(String result) {
            if (getActivity() == null) {
                return;
            }
            if (refresh) {
                listView.onRefreshComplete();
            }
            reload_layout.setVisibility(View.GONE);
            if(null!=result){
                if(refresh){
                    newsListEntities.clear();
                    items.clear();
                }
                List<ConsultationEntity> newsList= ReturnList.getConsultationList(result,getActivity());
                if(null!=newsList && newsList.size() != 0){
                    // For example, a page of 4 entries goes entirely to the list and the header is
                    // left as it is.
                    if (newsList.size() < headCount) {
                        newsListEntities.addAll(newsList);
                    } else {
                        // The header is filled just once, from the first full page after a clear;
                        // those entries leave the page, later pages go wholly to the list.
                        if (null != items && items.size() == 0) {
                            for (int i = 0; i < headCount; i++) {
                                items.add(newsList.get(i));
                            }
                            headerVpAdapter.notifyDataSetChanged();
                            newsList = newsList.subList(headCount, newsList.size());
                        }
                        // The header keeps its natural height once it has entries. Otherwise it
                        // shrinks to a thousandth of the screen height, for example (int)(1920 *
                        // 0.001) = 1 pixel.
                        if (null != items && items.size() != 0) {
                            setHeadHeight(AbsListView.LayoutParams.WRAP_CONTENT);
                        } else {
                            setHeadHeight((int) ((Constant.screenHeight) * 0.001));
                        }
                        // For a first page of 10 entries, entries 0 to 5 go to the header and
                        // entries 6 to 9 go to the list.
                        newsListEntities.addAll(newsList);
                    }
                   listView.onNextPageComplete();
                }else {
                    // The reload panel appears only when the list itself is empty. An empty page
                    // also collapses the header, even if it already has entries.
                    if (null != newsListEntities && newsListEntities.size() == 0) {
                        reload_layout.setVisibility(View.VISIBLE);
                    } else {
                        reload_layout.setVisibility(View.GONE);
                    }
                    setHeadHeight((int) ((Constant.screenHeight) * 0.001));
                    listView.removeFooterView();
                    Toast.makeText(getActivity(), "无更多数据", Toast.LENGTH_SHORT).show();
                }
                recommendAdapter.notifyDataSetChanged();
                hindAboveLayout();
            }else {
                // A failed request collapses the header to the same sliver height.
                setHeadHeight((int) ((Constant.screenHeight) * 0.001));
                if(newsListEntities.size()==0){
                    reload_layout.setVisibility(View.VISIBLE);
                }else{
                    reload_layout.setVisibility(View.GONE);
                }
                listView.removeFooterView();
                hindAboveLayout();
            }
        }
    }
    @Override
    public void onRefresh(View view) {
        // A refresh restarts from page 0; the flag makes the next task clear both lists once a
        // response arrives.
        page=0;
        refresh_commend = true;
        getRecommend();
    }
    @Override
    public void onNextPage(View view) {
        // The page advances before the fetch starts and is not moved back if the fetch fails.
        page++;
        refresh_commend = false;
        getRecommend();
    }
    @SuppressLint("HandlerLeak")
	public Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Each tick moves one page forward from wherever the user last left the pager.
			currentPos++;
			if (viewPager != null) {
				viewPager.setCurrentItem(currentPos);
			}
		}
	};
    
	class CommandTask implements Runnable { 
		@Override
		public void run() {
			// currentPos is changed only on the main thread, in handleMessage and (by swipes) in
			// onPageSelected; this thread just signals the handler.
			handler.sendEmptyMessage(0);
		}
	}

    /** 只改头部的高：换上新的 LayoutParams 会丢掉列表记下的“头部”类型，列表回收时把它当普通行交给适配器 */
    private void setHeadHeight(int height) {
        ad_head.getLayoutParams().height = height;
        // Changing the height inside the existing params does not trigger a layout pass by itself,
        // so one is requested.
        ad_head.requestLayout();
    }

    private void getRecommend(){
        // A new task is made each time, because an AsyncTask instance can be executed only once.
        new getRecommendData().execute();
    }

    /**
     * showBg set to true gives a normal dot and false gives the highlighted one. Each dot is a
     * space_5 square with space_3 margins on the left and right.
     */
    public View createDot(boolean showBg) {// 底下点
		View view = new View(getActivity());
		int space_5 = (int) getResources().getDimension(R.dimen.space_5);
		int space_3 = (int) getResources().getDimension(R.dimen.space_3);
		android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(space_5, space_5);
		lp.setMargins(space_3, 0, space_3, 0);
		view.setLayoutParams(lp);
		if (showBg) {
			view.setBackgroundResource(R.drawable.yuan_normal);
		} else {
			view.setBackgroundResource(R.drawable.yuan_pressed);
		}
		return view;
	}

    public void intiAboveLayout(View view) {
        above_framlayout = (LinearLayout) view.findViewById(R.id.above_framlayout);
    }

    public void showAboveLayout() {
        // The loading overlay is shown while a request is pending. The null check allows calls
        // before intiAboveLayout.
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
                 // Unlike a pull-to-refresh, a tap on the reload panel first checks the network
                 // and, when offline, only shows a toast.
                 if(!NetUtil.isNetConnected(getActivity())){
                 	Toast.makeText(getActivity(), "亲，网速不给力~~", Toast.LENGTH_SHORT).show();
                 }else{
                     // When online, the tap runs a full refresh from page 0 and shows the loading
                     // overlay again until the response arrives.
                     onRefresh(v);
                     showAboveLayout();
                 }
            }
        });
    }
}
