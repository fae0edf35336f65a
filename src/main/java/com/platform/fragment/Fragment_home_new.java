/*
 * Builds and fills a comic home screen: a rotating header pager with dot indicators, three item
 * grids and a category grid. onCreateView inflates the layout once, wires each section's grid and
 * more link, then starts getRecommendData_Special, which fetches one response string in the
 * background. Its onPostExecute hands that same string to each dealWith method, which parses its
 * own section and either hides it when empty or refills its list and notifies its adapter. A
 * loading layout shows while the request runs, and a reload layout appears when the response is
 * null or empty. Once header data arrives, a single-thread scheduler posts a message every four
 * seconds to handler, which advances the pager; the timer and user swipes share currentPos.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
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
import com.platform.units.UmengEventUtil;
import com.platform.widget.CalendarGridView;
import com.platform.widget.ScrollViewHome;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class Fragment_home_new extends Fragment {

    /**
     * Section titles, starting empty. Each is written to its section's title view when a response
     * is processed, and sent as categoryname when that section's more link opens
     * FragHomeDetaitAct. Being static, they are shared by every instance of this fragment.
     */
    public static String boutiquesName = "";//精品推荐
    public static String rankings = "";//玩命热更
    public static String news = "";//新番连载

    /**
     * The inflated root is kept across view recreation. Only the first onCreateView inflates,
     * binds and requests; later calls return this same view.
     */
    private View fragmentView;
    private HeaderVpAdapter headerVpAdapter;
    private ViewPager viewPager;
    private FrameLayout headerviewpager_layout;

    GalleryAdapter_HomeRec adapter;
    GalleryAdapter_HomeRec adapter_por;
    GalleryAdapter_HomeRec adapter_new;
    private ClassifyAdapter classify_adapter;
    private TextView textView;
    private LinearLayout layout;//轮播layout
    private RelativeLayout home_recommend_layout;
    private RelativeLayout home_popur_layout;
    private RelativeLayout home_new_layout;
    private RelativeLayout home_classify_layout;
    private TextView home_recommend_title;
    private TextView home_new_title;
    private TextView home_popur_title;

    /**
     * Backing lists for the three item grids, the category grid and the header pager. The dealWith
     * methods refill these same objects in place with clear and addAll and then notify the
     * matching adapter, so the fields are never reassigned.
     */
    List<CategoryListEntity> items = new ArrayList<CategoryListEntity>();
    List<CategoryListEntity> items_por = new ArrayList<CategoryListEntity>();
    List<CategoryListEntity> items_new = new ArrayList<CategoryListEntity>();
    List<ClassifyEntity> classifyEntities = new ArrayList<ClassifyEntity>();
    List<CategoryListEntity> newsListEntities = new ArrayList<CategoryListEntity>();
    /**
     * oldPos is the last selected pager position, used to reset its dot. currentPos is where the
     * timer advances from, and it is set on every selection, so auto-rotation continues from a
     * page the user swiped to.
     */
    private int oldPos = 0;
    private int currentPos = 0;
    /**
     * Drives header auto-rotation. It is replaced on each header reload and shut down in
     * onDestroy.
     */
    private ScheduledExecutorService scheduledExecutorService;

    //更新页面加载图标
    private LinearLayout above_framlayout;
    //重新加载布局
    private LinearLayout reload_layout;
    private ScrollViewHome home_scroll_layout;

    @Override
    public void onResume() {
        super.onResume();
        // Page start here and page end in onPause use the same name, so the pair brackets the time
        // the fragment is visible.
        MobclickAgent.onPageStart("Fragment_home");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Fragment_home");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching the cached root from its old container lets the next onCreateView return it
        // again, because a view that still has a parent cannot be added to another one.
        if (fragmentView != null)
            ((ViewGroup) fragmentView.getParent()).removeView(fragmentView);
        try {
            // Frees the image loader's in-memory cache when the view goes away. Any exception is
            // swallowed so teardown continues.
            ImageLoader.getInstance().clearMemoryCache();
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Shutting down stops further runs of the periodic rotation task, so no page-advance
        // messages are posted after destruction.
        if (scheduledExecutorService != null)
            scheduledExecutorService.shutdown();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The grids start empty; entries arrive only through the dealWith methods after the
        // response is parsed.
        items.clear();
        adapter = new GalleryAdapter_HomeRec(getActivity(), items);

        items_por.clear();
        adapter_por = new GalleryAdapter_HomeRec(getActivity(), items_por);

        items_new.clear();
        adapter_new = new GalleryAdapter_HomeRec(getActivity(), items_new);

        classifyEntities.clear();
        classify_adapter = new ClassifyAdapter(getActivity(), classifyEntities);

        newsListEntities.clear();

        // intiHomeheader later builds another HeaderVpAdapter over this same newsListEntities list
        // and assigns it to this field; that second one is the adapter set on the pager.
        headerVpAdapter = new HeaderVpAdapter(getActivity(), newsListEntities);

    }

    @SuppressLint("InflateParams")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.fragment_home, null);
            findView(getActivity(), fragmentView);
            intiAboveLayout(fragmentView);
            // The loading layout stays visible until onPostExecute hides it.
            showAboveLayout();
            //重新加载
            reloadData(fragmentView);
            home_scroll_layout = (ScrollViewHome) fragmentView.findViewById(R.id.home_scroll_layout);
            home_scroll_layout.scrollTo(0, 0);
            // Without a connection, the toast is shown and the scroll area hidden, but the request
            // below is still sent. Its result then shows either the reload layout or the sections
            // that have data.
            if (!NetUtil.isNetConnected(getActivity())) {
                Toast.makeText(getActivity(), "亲，网速不给力~~", Toast.LENGTH_SHORT).show();
                home_scroll_layout.setVisibility(View.GONE);
            } else {
                home_scroll_layout.setVisibility(View.VISIBLE);
            }
            //请求
            getRecommend();
        }
        return fragmentView;
    }


    /**
     * The views looked up here are used by the dealWith methods, so this must run before the
     * request result is processed.
     */
    public void findView(Context context, View v) {
        intiHomeRec(context, v);
        intiHomeClss(context, v);
        intiHomeHot(context, v);
        intiHomeNew(context, v);
        intiHomeheader(context, v);
    }


    private void intiHomeheader(Context context, View v) {
        headerviewpager_layout = (FrameLayout) v.findViewById(R.id.headerviewpager_layout);
        layout = (LinearLayout) v.findViewById(R.id.homeheader_bottomlin);
        textView = (TextView) v.findViewById(R.id.homeheader_title);
        viewPager = (ViewPager) v.findViewById(R.id.homeheader_viewpager);
        headerVpAdapter = new HeaderVpAdapter(getActivity(), newsListEntities);
        viewPager.setAdapter(headerVpAdapter);
        // Keeps the title and dots in step with the page shown, whether the page changed by a
        // swipe or by a timer tick.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            public void onPageSelected(int position) {

                // Syncing currentPos means the next timer tick moves one page past the page that
                // was swiped to, not past the old timer position.
                currentPos = position;
                if (newsListEntities.size() > 0) {
                    // The pager index is unbounded, so it is folded onto the entry count with a
                    // modulo. For example, with 3 entries, position 7 shows entry 1 and highlights
                    // dot 1. The previous dot is found the same way from oldPos and reset first, so a
                    // dot that is both stays highlighted.
                    textView.setText(newsListEntities.get(position % newsListEntities.size()).getName());
                    layout.getChildAt(oldPos % newsListEntities.size()).setBackgroundResource(R.drawable.yuan_normal);
                    layout.getChildAt(position % newsListEntities.size()).setBackgroundResource(R.drawable.yuan_pressed);
                }
                // oldPos is recorded even when there are no entries yet, so the next selection
                // resets the correct dot.
                oldPos = position;

            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            public void onPageScrollStateChanged(int state) {

            }
        });

    }


    private void intiHomeClss(final Context context, View v) {
        home_classify_layout = (RelativeLayout) v.findViewById(R.id.home_classify_layout);
        CalendarGridView home_classify_grid = (CalendarGridView) v.findViewById(R.id.home_classify_grid);
        home_classify_grid.setAdapter(classify_adapter);
        home_classify_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!NetUtil.isNetConnected(context)) {
                    Toast.makeText(context, "亲，网速不给力~~", Toast.LENGTH_SHORT).show();
                } else {
                    String itemid = classifyEntities.get(position).getId();
                    String categoryname = classifyEntities.get(position).getName();
                    // An entry with a null or empty id is ignored: no screen opens and no
                    // analytics event is sent.
                    if (itemid == null || "".equals(itemid)) {

                    } else {
                        Intent intent = new Intent(getActivity(), ClassifyDetaitAct.class);
                        intent.putExtra("itemid", itemid);
                        intent.putExtra("categoryname", categoryname);
                        // The analytics event is logged before the category screen starts.
                        UmengEventUtil.boutiqueClassify(context, itemid, categoryname);
                        startActivity(intent);
                    }
                }
            }
        });
    }


    /**
     * @param umengflag 1精品推荐，2玩命热更，3新番连载
     */
    private void jumpTodetail(Context context, List<CategoryListEntity> categoryListEntities, int position, int umengflag) {
        if (!NetUtil.isNetConnected(context)) {
            Toast.makeText(context, "亲，网速不给力~~", Toast.LENGTH_SHORT).show();
        } else {
            // position comes straight from the grid click, so it indexes the list that backs that
            // grid. The entry's fields are put into extras for ChapterListAct.
            CategoryListEntity newsListEntity = categoryListEntities.get(position);
            Intent intent = new Intent(context, ChapterListAct.class);
            intent.putExtra("itemid", newsListEntity.getId());
            intent.putExtra("categoryname", newsListEntity.getName());
            intent.putExtra("iconurl", newsListEntity.getIcon());
            intent.putExtra("author", newsListEntity.getAuthor());
            intent.putExtra("state", newsListEntity.getState());
            intent.putExtra("description", newsListEntity.getDescribtion());
            intent.putExtra("theme", newsListEntity.getTheme());
            intent.putExtra("ranking", newsListEntity.getRanking());
            // umengflag only chooses the analytics event. For example, a tap in the popular grid
            // passes 2 and logs boutiquePopur. Any value other than 1, 2 or 3 sends no event but
            // still opens the screen.
            if (umengflag == 1) {
                UmengEventUtil.boutiqueRecomend(context, newsListEntity.getId(), newsListEntity.getName());
            } else if (umengflag == 2) {
                UmengEventUtil.boutiquePopur(context, newsListEntity.getId(), newsListEntity.getName());
            } else if (umengflag == 3) {
                UmengEventUtil.boutiqueNew(context, newsListEntity.getId(), newsListEntity.getName());
            }

            // The activity is started from the passed context rather than from the fragment.
            context.startActivity(intent);
        }

    }

    private void intiHomeRec(final Context context, View v) {
        home_recommend_layout = (RelativeLayout) v.findViewById(R.id.home_recommend_layout);
        home_recommend_title = (TextView) v.findViewById(R.id.home_recommend_title);
        TextView home_recommendMoreText = (TextView) v.findViewById(R.id.home_recommendMoreText);
        home_recommendMoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到更多
                Intent intent = new Intent(getActivity(), FragHomeDetaitAct.class);
                // The more links pass 1, 2 and 3 as itemid, the same numbers each section's grid
                // passes as umengflag, together with the section title from the static field.
                intent.putExtra("itemid", 1);
                intent.putExtra("categoryname", boutiquesName);
                UmengEventUtil.boutiqueRecomendMore(context, boutiquesName);
                startActivity(intent);
            }
        });
        CalendarGridView home_recommend_grid = (CalendarGridView) v.findViewById(R.id.home_recommend_grid);
        home_recommend_grid.setAdapter(adapter);
        home_recommend_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!NetUtil.isNetConnected(context)) {
                    Toast.makeText(context, "亲，网速不给力~~", Toast.LENGTH_SHORT).show();
                } else {
                    // Passes items, the list behind this grid, with flag 1.
                    jumpTodetail(context, items, position, 1);
                }
            }
        });
    }

    private void intiHomeHot(final Context context, View v) {
        home_popur_layout = (RelativeLayout) v.findViewById(R.id.home_popur_layout);
        TextView home_popurMoreText = (TextView) v.findViewById(R.id.home_popurMoreText);
        home_popur_title = (TextView) v.findViewById(R.id.home_popur_title);
        home_popurMoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), FragHomeDetaitAct.class);
                intent.putExtra("itemid", 2);
                intent.putExtra("categoryname", rankings);
                UmengEventUtil.boutiquePopurMore(context, rankings);
                startActivity(intent);
            }
        });
        CalendarGridView home_popur_grid = (CalendarGridView) v.findViewById(R.id.home_popur_grid);
        home_popur_grid.setAdapter(adapter_por);
        home_popur_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!NetUtil.isNetConnected(context)) {
                    Toast.makeText(context, "亲，网速不给力~~", Toast.LENGTH_SHORT).show();
                } else {
                    // Passes items_por, the list behind this grid, with flag 2.
                    jumpTodetail(context, items_por, position, 2);
                }
            }
        });
    }

    private void intiHomeNew(final Context context, View v) {
        home_new_layout = (RelativeLayout) v.findViewById(R.id.home_new_layout);
        TextView home_newMoreText = (TextView) v.findViewById(R.id.home_newMoreText);
        home_new_title = (TextView) v.findViewById(R.id.home_new_title);
        home_newMoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到更多
                Intent intent = new Intent(getActivity(), FragHomeDetaitAct.class);
                intent.putExtra("itemid", 3);
                intent.putExtra("categoryname", news);
                UmengEventUtil.boutiqueNewMore(context, news);
                startActivity(intent);
            }
        });
        CalendarGridView home_new_grid = (CalendarGridView) v.findViewById(R.id.home_new_grid);
        home_new_grid.setAdapter(adapter_new);
        home_new_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!NetUtil.isNetConnected(context)) {
                    Toast.makeText(context, "亲，网速不给力~~", Toast.LENGTH_SHORT).show();
                } else {
                    jumpTodetail(context, items_new, position, 3);
                }
            }
        });
    }

    /**
     * 专题推荐
     */
    private void getRecommend() {
        // Each call starts a new task. The reload button calls this again, and each task's result
        // is processed when that task finishes.
        new getRecommendData_Special().execute();
    }

    class CommandTask implements Runnable {
        public void run() {
            // This runs on the scheduler's background thread, so it only signals the handler. The
            // counter is advanced and the page changed there, on the thread that created this
            // fragment, where views may be touched and swipes set the counter too.
            handler.sendEmptyMessage(0);
        }
    }


    public interface OnItemSelectListener {
        public void onItemSelected(int position);
    }


    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // Incrementing and then setting the item moves one page forward per tick.
            // onPageSelected then updates the title and dots and sets currentPos to the same
            // value.
            currentPos++;
            if (viewPager != null) {
                viewPager.setCurrentItem(currentPos);
            }
        }
    };

    private void dealWithClassify(String result) {

        // Parses category entries from the shared response. A null or empty result hides only this
        // section and leaves the other sections as they are.
        List<ClassifyEntity> newsList = ReturnList.getHomePageClassifyData(result, getActivity());
        if (newsList == null || newsList.size() == 0) {
            home_classify_layout.setVisibility(View.GONE);
        } else {

            // Any section with data re-shows the scroll area, which may have been hidden for lack
            // of a connection, and scrolls it back to the top.
            if (home_scroll_layout != null) {
                home_scroll_layout.setVisibility(View.VISIBLE);
                home_scroll_layout.scrollTo(0, 0);
            }
            classifyEntities.clear();
            home_classify_layout.setVisibility(View.VISIBLE);
            classifyEntities.addAll(newsList);
            classify_adapter.notifyDataSetChanged();
        }
    }

    private void dealWithNews(String result) {

        // The number passed to getHomePageData selects the section: this method passes 4,
        // dealWithPour 3, dealWithRecommend 2 and dealWithHeaderFligure 1.
        List<CategoryListEntity> comicList = ReturnList.getHomePageData(result, 4, getActivity());
        // The title is set before the empty check, so it is updated even when the section ends up
        // hidden.
        home_new_title.setText(news);
        if (comicList == null || comicList.size() == 0) {
            home_new_layout.setVisibility(View.GONE);
        } else {

            if (home_scroll_layout != null) {
                home_scroll_layout.setVisibility(View.VISIBLE);
                home_scroll_layout.scrollTo(0, 0);
            }
            // Clearing before addAll replaces the earlier entries, so a reload does not append
            // duplicates.
            items_new.clear();
            home_new_layout.setVisibility(View.VISIBLE);
            items_new.addAll(comicList);
            adapter_new.notifyDataSetChanged();
        }
    }

    private void dealWithPour(String result) {

        List<CategoryListEntity> comicList = ReturnList.getHomePageData(result, 3, getActivity());
        home_popur_title.setText(rankings);
        if (comicList == null || comicList.size() == 0) {
            home_popur_layout.setVisibility(View.GONE);
        } else {

            if (home_scroll_layout != null) {
                home_scroll_layout.setVisibility(View.VISIBLE);
                home_scroll_layout.scrollTo(0, 0);
            }
            items_por.clear();
            home_popur_layout.setVisibility(View.VISIBLE);
            items_por.addAll(comicList);
            adapter_por.notifyDataSetChanged();
        }
    }

    private void dealWithRecommend(String result) {

        List<CategoryListEntity> comicList = ReturnList.getHomePageData(result, 2, getActivity());
        home_recommend_title.setText(boutiquesName);
        if (comicList == null || comicList.size() == 0) {
            home_recommend_layout.setVisibility(View.GONE);
        } else {

            if (home_scroll_layout != null) {
                home_scroll_layout.setVisibility(View.VISIBLE);
                home_scroll_layout.scrollTo(0, 0);
            }
            items.clear();
            home_recommend_layout.setVisibility(View.VISIBLE);
            items.addAll(comicList);
            adapter.notifyDataSetChanged();
        }
    }

    private void dealWithHeaderFligure(String result) {

        List<CategoryListEntity> comicList = ReturnList.getHomePageData(result, 1, getActivity());
        // Header entries use section 1. Treating a size of zero or less as empty hides the whole
        // header frame, and the dots and timer are then left unchanged.
        if (comicList == null || comicList.size() <= 0) {
            if (headerviewpager_layout != null)
                headerviewpager_layout.setVisibility(View.GONE);
        } else {

            if (home_scroll_layout != null) {
                home_scroll_layout.setVisibility(View.VISIBLE);
                home_scroll_layout.scrollTo(0, 0);
            }
            if (headerviewpager_layout != null)
                headerviewpager_layout.setVisibility(View.VISIBLE);
            newsListEntities.clear();
            newsListEntities.addAll(comicList);
            // There is one indicator dot per header entry. Only the first starts highlighted, to
            // match page 0 being shown first. A reload replaces the earlier dots.
            layout.removeAllViews();
            for (int i = 0; i < newsListEntities.size(); i++) {
                if (i == 0) {
                    layout.addView(createDot(false));
                } else {
                    layout.addView(createDot(true));
                }
            }
            headerVpAdapter.notifyDataSetChanged();
            // 定时轮播图片，需要在主线程里面修改 UI；重新加载时先停掉上一个
            if (scheduledExecutorService != null)
                scheduledExecutorService.shutdown();
            scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
            // The first advance comes after four seconds and then one every four seconds. Each run
            // only posts to handler, which changes the page.
            scheduledExecutorService.scheduleAtFixedRate(new CommandTask(), 4, 4, TimeUnit.SECONDS);
        }
    }

    /**
     * Builds one indicator dot; normal true gives the unselected drawable and false the selected
     * one. Width and height are 5+5 = 10 and the side margins 3+3 = 6, all in pixels, since
     * LayoutParams take pixel values.
     */
    public View createDot(boolean normal) {
        View view = new View(getActivity());
        int space_3 = 3;
        int space_5 = 5;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(space_5 + space_5, space_5 + space_5);
        params.setMargins(space_3 + space_3, 0, space_3 + space_3, 0);
        view.setLayoutParams(params);
        if (normal) {
            view.setBackgroundResource(R.drawable.yuan_normal);
        } else {
            view.setBackgroundResource(R.drawable.yuan_pressed);
        }
        return view;
    }

    /**
     * The loading layout is shown while a request runs. showAboveLayout and hindAboveLayout check
     * for null, so calling them before this lookup does nothing.
     */
    public void intiAboveLayout(View view) {
        above_framlayout = (LinearLayout) view.findViewById(R.id.above_framlayout);
    }

    public void showAboveLayout() {
        if (above_framlayout != null)
            above_framlayout.setVisibility(View.VISIBLE);
    }

    public void hindAboveLayout() {
        if (above_framlayout != null)
            above_framlayout.setVisibility(View.GONE);
    }

    private void reloadData(View v) {
        reload_layout = (LinearLayout) v.findViewById(R.id.reload_layout);
        // Tapping the reload layout repeats the request and shows the loading layout again.
        // onPostExecute then hides the reload layout and shows it again only if the new result is
        // empty.
        reload_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getRecommend();
                showAboveLayout();
            }
        });
    }

    public class getRecommendData_Special extends AsyncTask<Object, Object, String> {

        @Override
        protected String doInBackground(Object... params) {
            // Runs off the main thread. The returned string goes to onPostExecute, where a null or
            // empty value counts as a failed load.
            return MyGet_1.getResult(ConstantsUrl.homeUrl_new);

        }

        protected void onPostExecute(String result) {
            // When the fragment is no longer attached to an activity, the result is dropped and no
            // view is touched.
            if (getActivity() == null)
                return;
            // The reload and loading layouts are hidden first; the reload layout is shown again
            // only on failure, together with hiding the scroll area.
            reload_layout.setVisibility(View.GONE);
            hindAboveLayout();
            if (result == null || "".equals(result)) {
                home_scroll_layout.setVisibility(View.GONE);
                reload_layout.setVisibility(View.VISIBLE);
            } else {
                // Every section parses the same response string, and each one hides or shows
                // itself on its own.
                dealWithHeaderFligure(result);
                dealWithRecommend(result);
                dealWithPour(result);
                dealWithNews(result);
                dealWithClassify(result);
            }
        }

    }
}
