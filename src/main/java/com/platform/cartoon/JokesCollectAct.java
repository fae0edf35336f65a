/*
 * Lists the jokes saved in the local JokesCollectDao store. They are reloaded on a background
 * AsyncTask from onCreate, from every onResume, and from pull-to-refresh or next-page requests.
 * Each result arrives in onPostExecute, which fills newsListEntities, the list JokesAdapter
 * displays, and switches between the list, an empty-state layout and a top progress layout. A long
 * press asks the adapter to delete the saved joke at that position.
 */
package com.platform.cartoon;

import android.app.Activity;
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

import com.platform.adapter.JokesAdapter;
import com.platform.database.JokesCollectDao;
import com.platform.entity.JokesEntity;
import com.platform.units.IgaUtil;
import com.platform.widget.RefreshLoadListView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

public class JokesCollectAct extends Activity implements
        RefreshLoadListView.OnRefreshOrLoadListener {

    private ImageButton img_btn_back;
    private TextView tv_back_title;
    private LinearLayout reload_layout;
    private View fragmentView;
    private LinearLayout above_framlayout;

    public static String CurrentPage = "";

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("JokesCollectAct");
        MobclickAgent.onResume(this); // 统计时长
        // Setting the flag makes the result replace the list, so returning from another screen
        // shows the current saved set instead of appending to it.
        refresh_commend = true;
        getRecommend();

        IgaUtil.intiIgaOtherAct_OnResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("JokesCollectAct");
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

        // 集成推送SDK
        PushAgent.getInstance(this).onAppStart();
        newsListEntities.clear();
        // The adapter holds newsListEntities itself, so onPostExecute only edits that list and
        // then calls notifyDataSetChanged.
        recommendAdapter = new JokesAdapter(this, newsListEntities, 1);

        tv_back_title = (TextView) findViewById(R.id.tv_title);
        tv_back_title.setText("段子收藏");
        img_btn_back = (ImageButton) findViewById(R.id.ibtn_back);
        img_btn_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                JokesCollectAct.this.finish();
            }
        });

        listView = (RefreshLoadListView) fragmentView
                .findViewById(R.id.base_xlistview);
        listView.setonRefreshListener(this);

        intiAboveLayout(fragmentView);
        showAboveLayout();// 显示顶部进度
        reloadData(fragmentView);

        listView.setAdapter(recommendAdapter);

        // The footer is removed because a single query returns the whole saved set; onPostExecute
        // removes it again after every load.
        listView.removeFooterView();

        getRecommend();

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                recommendAdapter.deleteCollect(JokesCollectAct.this, position);
                // Returning true consumes the long press, so no ordinary item click follows it.
                return true;
            }
        });

    }

    /**
     * Sets up the empty-state view shown when there are no saved jokes; tapping it reruns the load
     * and shows the progress layout.
     */
    private void reloadData(View v) {

        reload_layout = (LinearLayout) v.findViewById(R.id.reload_layout);

        TextView reload_content = (TextView) v
                .findViewById(R.id.reload_layout_text);

        reload_content.setText("当前无收藏，快去收藏您喜欢的段子吧");

        reload_layout.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                JokesCollectAct.this.onRefresh(v);
                showAboveLayout();
            }
        });
    }

    private RefreshLoadListView listView;
    private JokesAdapter recommendAdapter;
    private int page = 0;
    private boolean refresh_commend = false;

    @Override
    public void onRefresh(final View view) {
        // page is reset, but query takes no page, so every load returns the full saved set.
        page = 0;

        refresh_commend = true;

        getRecommend();

        // The refresh indicator is ended at once, while the query is still running on the
        // background thread.
        listView.onRefreshComplete();
    }

    @Override
    public void onNextPage(View view) {
        // The flag is set here too, so a next-page result replaces the list rather than being
        // appended to it.
        page = page + 1;
        refresh_commend = true;
        getRecommend();
    }

    private void getRecommend() {

        new getRecommendData().execute();
    }

    public class getRecommendData extends AsyncTask<Object, Object, List<JokesEntity>> {

        @Override
        protected List<JokesEntity> doInBackground(Object... params) {
            // Runs off the main thread, and a new DAO is created for each load.
            JokesCollectDao jokesCollectDao = new JokesCollectDao(JokesCollectAct.this);
            return jokesCollectDao.query();
        }

        @Override
        protected void onPostExecute(List<JokesEntity> result) {

            // Hidden first; it is shown again below only when both the result and the current list
            // are empty.
            reload_layout.setVisibility(View.GONE);

            // refresh_commend is never set back to false in this class, so once onResume has set
            // it, every later result replaces the list.
            if (refresh_commend) {
                newsListEntities.clear();
            }

            List<JokesEntity> newsList = result;
            // Example: a refresh clears the list and the query returns nothing, so the list is
            // still empty and both the empty-state layout and a toast appear.
            if (newsList == null || newsList.size() == 0) {// 数据为空
                if (newsListEntities == null || newsListEntities.size() == 0) {
                    reload_layout.setVisibility(View.VISIBLE);
                } else {
                    reload_layout.setVisibility(View.GONE);
                }

                listView.removeFooterView();
                Toast.makeText(JokesCollectAct.this,
                        "当前无收藏，快去收藏您喜欢的段子吧", Toast.LENGTH_SHORT)
                        .show();
            } else {
                newsListEntities.addAll(newsList);
                listView.removeFooterView();
            }

            recommendAdapter.notifyDataSetChanged();
            // The top progress layout is hidden after every result, empty or not.
            hindAboveLayout();

        }

    }

    /**
     * Backing list shared with the adapter; onCreate and onPostExecute are the only places in this
     * class that change it.
     */
    List<JokesEntity> newsListEntities = new ArrayList<JokesEntity>();

    // 以下代码为显示顶部进度条与隐层
    public void intiAboveLayout(View view) {
        above_framlayout = (LinearLayout) view
                .findViewById(R.id.above_framlayout);

    }

    public void showAboveLayout() {
        // The null check covers any call made before intiAboveLayout has found the view.
        if (above_framlayout != null) {
            above_framlayout.setVisibility(View.VISIBLE);
        }
    }

    public void hindAboveLayout() {
        if (above_framlayout != null) {
            above_framlayout.setVisibility(View.GONE);
        }
    }

}
