/*
 * Comic search screen: it shows a grid of hot keywords and, once a search runs, a pull-to-refresh
 * list of results fetched one page at a time. A search starts from the intent's keyword, a tapped
 * keyword, the search button, or the list's refresh and load-more callbacks, and each path ends in
 * GetSearchData, which requests one page and appends it to search_list, the list the adapter
 * shows. page_search, isRefresh and search are shared by these paths. A new search or a refresh
 * sets page 0 and clears the list before the request, while load-more raises the page and keeps
 * the list. Two panels swap places: the keyword guide (search_anim) and the results
 * (search_linear), driven by search starts, the back key and an emptied text field.
 */
package com.platform.cartoon;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.platform.adapter.CategoryAdapter;
import com.platform.adapter.SearchKeyWordsAdapter;
import com.platform.entity.CategoryListEntity;
import com.platform.units.ConstantsUrl;
import com.platform.units.IgaUtil;
import com.platform.units.MyGet_1;
import com.platform.units.NetUtil;
import com.platform.units.ReturnList;
import com.platform.units.StringFormat;
import com.platform.widget.CalendarGridView;
import com.platform.widget.XListView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索界面
 */

public class SearchAct extends Activity implements XListView.IXListViewListener {
    private TextView search_back;
    private LinearLayout search_anim;
    private LinearLayout search_linear;
    private ImageView clear_keyword;
    private CalendarGridView gridview;
    private TextView search_bt1;
    private EditText search_et1;
    private XListView searchListview;
    /**
     * Results shown by searchAdapter; each page is appended here, and the list is cleared before
     * every new search or refresh.
     */
    private List<CategoryListEntity> search_list = new ArrayList<CategoryListEntity>();
    private ProgressDialog dialog;
    private CategoryAdapter searchAdapter;
    /**
     * Set when the last request returned null; the next non-null result then sets the adapter on
     * the list again instead of only notifying it.
     */
    private boolean isOffNet;
    private boolean isRefresh;// 判断是否是刷新
    /**
     * Current keyword: starts as the intent's "searchkey" value and is read again from the text
     * field on each new search or refresh.
     */
    private String search;
    /**
     * True only when the last page held exactly 20 items; it decides whether load-more stays
     * enabled.
     */
    private boolean hasMore;
    private boolean falg_search;
    /**
     * Public and static, so readers outside the activity see the latest keyword label; it is
     * rewritten when a search starts and again when a page arrives.
     */
    public static String CurrentPagekeyWord = "搜索页面关键词";
    /**
     * Keywords shown in the grid; the grid adapter holds this same list, and a tap reads its
     * keyword by position here.
     */
    private List<String> searchString = new ArrayList<String>();// 热门搜索
    private SearchKeyWordsAdapter adapter;
    /**
     * Zero-based page number sent with the request.
     */
    private int page_search = 0;
    private GetSearchData task;
    String defaultKeyWords[];
    /**
     * Highest index into listkeyWords, used by getRandom as its upper bound.
     */
    int max;
    int maxProduct;
    /**
     * Source keywords: the shared hot words from MainActivity when it has entries, otherwise the
     * resource defaults.
     */
    List<String> listkeyWords = new ArrayList<String>();

    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("SearchAct"); // 统计页面
        MobclickAgent.onResume(this);
        IgaUtil.intiIgaOtherAct_OnResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SearchAct");
        MobclickAgent.onPause(this);
        /** IGA退出界面监测 **/
        IgaUtil.intiIgaOtherAct_OnPause(this);
    }

    @Override
    protected void onDestroy() {
        // Closes the loading dialog and cancels a search still running, so its result does not
        // reach this destroyed screen.
        if (dialog != null) {
            dialog.dismiss();
        }
        if (task != null) {
            task.cancel(true);
        }
        super.onDestroy();
    }

    /**
     * The adapter is built before findView because findView attaches it to the result list. The
     * keyword download only fills MainActivity.listkeyWord for later. intiKeyWords runs right away
     * without waiting for it, so on this first pass the grid shows the resource defaults.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        /* 获取接收数据 */
        search = this.getIntent().getStringExtra("searchkey");
        setContentView(R.layout.search);
        PushAgent.getInstance(this).onAppStart();
        searchAdapter = new CategoryAdapter(SearchAct.this, search_list, "");
        findView();
        // 关键词请求数据
        if (MainActivity.listkeyWord == null || MainActivity.listkeyWord.size() == 0) {
            new GetKeyWords().execute();
        }
        intiKeyWords();
        intijumpKey();
    }

    /**
     * Runs a search for the intent's keyword at start. Unlike the button and grid paths, it checks
     * no network and bypasses getSearch. It sets isRefresh so a later refresh rereads the field.
     * Setting the text first fires the text watcher, which for non-empty text only shows the clear
     * icon.
     */
    private void intijumpKey() {
        if (search == null || search.length() == 0) {
            Toast.makeText(SearchAct.this, getResources().getString(R.string.nosearchinfo), Toast.LENGTH_LONG).show();
        } else {
            search_et1.setText(search);
            /* 隐藏引导 */
            search_anim.setVisibility(View.GONE);
            /* 显示列表和搜索结果相关组件 */
            search_linear.setVisibility(View.VISIBLE);
            page_search = 0;
            falg_search = false;
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(search_et1.getWindowToken(), 0);
            showDialog();
            isRefresh = true;
            search_list.clear();
            searchAdapter.notifyDataSetChanged();
            task = new GetSearchData();
            task.execute();
        }
    }

    /**
     * Builds the keyword list from the shared hot words or the defaults, copies it into
     * searchString for the grid, and wires taps to start a search.
     */
    private void intiKeyWords() {

        listkeyWords.clear();
        if (MainActivity.listkeyWord == null || MainActivity.listkeyWord.size() == 0) {
            // 默认一开始几个热词
            defaultKeyWords = this.getResources().getStringArray(R.array.search_key);
            for (int i = 0; i <= defaultKeyWords.length - 1; i++) {
                listkeyWords.add(defaultKeyWords[i]);
            }
        } else {// 不为空
            listkeyWords.addAll(MainActivity.listkeyWord);
        }
        // 最大值
        max = listkeyWords.size() - 1;
        getSearchStringData();
        adapter = new SearchKeyWordsAdapter(searchString, this);
        gridview.setAdapter(adapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The tapped keyword is put in the field first because getSearch, with isRefresh
                // set, takes the keyword from the field.
                search_et1.setText(searchString.get(position));
                if (!NetUtil.isNetConnected(SearchAct.this)) {
                    Toast.makeText(SearchAct.this, "亲，网速不给力~~", Toast.LENGTH_SHORT).show();

                } else if (search_et1.getText().toString().length() == 0) {

                    Toast.makeText(SearchAct.this, getResources().getString(R.string.nosearchinfo), Toast.LENGTH_LONG)
                            .show();

                } else {
                    /* 隐藏引导 */
                    search_anim.setVisibility(View.GONE);
                    /* 显示列表和搜索结果相关组件 */
                    search_linear.setVisibility(View.VISIBLE);
                    page_search = 0;
                    falg_search = false;
                    searchListview.setOnScrollListener(null);
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(search_et1.getWindowToken(), 0);
                    showDialog();
                    /* 搜索 */
                    isRefresh = true;
                    search_list.clear();
                    if (searchString.get(position) != null) {
                        CurrentPagekeyWord = "搜索页面关键词" + searchString.get(position);
                    }
                    searchAdapter.notifyDataSetChanged();
                    getSearch();
                }

            }
        });

    }

    /** 初始化搜索数据 **/
    private void getSearchStringData() {
        if (searchString != null) {
            searchString.clear();
        }

        if (listkeyWords != null && listkeyWords.size() != 0) {
            searchString.addAll(listkeyWords);
        }
    }

    /**
     * Notifies the result adapter on any message. It is created during construction on the main
     * thread, so it handles messages there.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (searchAdapter != null) {
                searchAdapter.notifyDataSetChanged();
            }
        }
    };

    /** 显示加载对话框 **/
    public void showDialog() {

        // One dialog is kept; if it already exists it is dismissed and shown again rather than
        // created anew.
        if (dialog == null) {
            dialog = new ProgressDialog(this, R.style.dialog);
            dialog.setMessage(getResources().getString(R.string.dialogloading));
            dialog.getWindow().getAttributes().alpha = 0.1f;
            dialog.setIndeterminate(true);
            dialog.setCancelable(true);
        } else {
            dialog.dismiss();
        }
        dialog.show();
    }

    public int getRandom() {

        // Rounding random()*max gives 0..max inclusive, and both end values get half the chance of
        // the others. Example: with max 4, 0 comes only from products below 0.5 and 4 only from
        // 3.5 up.
        return (int) Math.round(Math.random() * max);
    }

    public int getRandomProduct() {

        // Same rounding as getRandom, bounded by maxProduct.
        return (int) Math.round(Math.random() * maxProduct);
    }

    /**
     * Looks up the views, wires the listeners and attaches searchAdapter, so it must run after the
     * adapter exists; it ends with the guide panel shown.
     */
    public void findView() {
        gridview = (CalendarGridView) findViewById(R.id.show_searchtext);

        search_back = (TextView) findViewById(R.id.search_back);
        search_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                backMethod();
            }
        });
        search_anim = (LinearLayout) findViewById(R.id.search_anim);
        search_linear = (LinearLayout) findViewById(R.id.search_linear);
        search_bt1 = (TextView) findViewById(R.id.search_bt1);
        search_et1 = (EditText) findViewById(R.id.search_et1);

        clear_keyword = (ImageView) findViewById(R.id.clear_keyword);

        search_et1.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field, whether typed empty or cleared by the icon, returns to the
                // keyword guide and hides the results and the clear icon.
                if (TextUtils.isEmpty(s.toString())) {
                    search_et1.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    search_anim.setVisibility(View.VISIBLE);
                    search_linear.setVisibility(View.GONE);
                    clear_keyword.setVisibility(View.GONE);
                } else {
                    clear_keyword.setVisibility(View.VISIBLE);

                }
            }
        });

        clear_keyword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String textString = search_et1.getText().toString();
                if (textString == null || "".equals(textString)) {
                    return;
                } else {
                    // Emptying the field lets the text watcher switch back to the guide.
                    search_et1.setText("");
                }
            }
        });

        searchListview = (XListView) findViewById(R.id.base_old_xlistview);

        search_bt1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                search_bt1_method();
            }
        });

        searchListview.setAdapter(searchAdapter);
        // Load-more starts enabled; onLoad later sets it from hasMore after each page.
        searchListview.setPullLoadEnable(true);
        searchListview.setXListViewListener(this);

        /* 显示引导 */
        search_anim.setVisibility(View.VISIBLE);
        /* 隐藏列表和搜索结果相关组件 */
        search_linear.setVisibility(View.GONE);
    }

    public void onBackPressed() {
        backMethod();
    }

    /**
     * Back from the results returns to the keyword guide; only back from the guide closes the
     * screen.
     */
    private void backMethod() {
        if (search_anim.getVisibility() == View.GONE) {
            /* 显示引导 */
            search_anim.setVisibility(View.VISIBLE);
            /* 隐藏列表和搜索结果相关组件 */
            search_linear.setVisibility(View.GONE);
        } else {
            finish();
        }
    }

    private void getSearch() {
        // The keyword is read from the field again for a new search or a refresh, which clear the
        // list; load-more keeps the keyword of the results on screen.
        if (isRefresh) {
            search = search_et1.getText().toString().trim();
        }
        if (search != null && !"".equals(search)) {
            CurrentPagekeyWord = "搜索页面--" + search;
        }
        if (TextUtils.isEmpty(search)) {
            Toast.makeText(SearchAct.this, getResources().getString(R.string.nosearchinfo), Toast.LENGTH_SHORT).show();
        } else {
            // A new search or a refresh drops the request still running, so its page is not added
            // to the cleared list.
            if (isRefresh && task != null) {
                task.cancel(true);
            }
            task = new GetSearchData();
            task.execute();
        }

    }

    /**
     * Ends every request, found or not: closes the dialog, stops both pull indicators, and allows
     * load-more only while hasMore holds.
     */
    private void onLoad() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        searchListview.stopRefresh();
        searchListview.stopLoadMore();
        searchListview.setPullLoadEnable(hasMore);
        searchListview.setRefreshTime("刚刚");
    }

    /**
     * Pull-to-refresh resets to page 0 and clears the shown results before getSearch, which
     * rereads the field because isRefresh is set.
     */
    @Override
    public void onRefresh() {
        page_search = 0;
        isRefresh = true;
        search_list.clear();
        searchAdapter.notifyDataSetChanged();
        getSearch();
    }

    /**
     * Asks for the next page and keeps the results; with isRefresh false, getSearch keeps the
     * current keyword and cancels nothing.
     */
    @Override
    public void onLoadMore() {
        page_search++;
        isRefresh = false;
        getSearch();

    }

    /**
     * Button search checks the network first, then rejects a field that is blank after trimming,
     * so spaces alone do not search.
     */
    private void search_bt1_method() {
        if (!NetUtil.isNetConnected(SearchAct.this)) {
            Toast.makeText(SearchAct.this, "亲，网速不给力~~", Toast.LENGTH_SHORT).show();

        } else if (search_et1.getText().toString().trim().length() == 0) {

            Toast.makeText(SearchAct.this, getResources().getString(R.string.nosearchinfo), Toast.LENGTH_LONG).show();

        } else {
            /* 隐藏引导 */
            search_anim.setVisibility(View.GONE);
            /* 显示列表和搜索结果相关组件 */
            search_linear.setVisibility(View.VISIBLE);
            page_search = 0;
            falg_search = false;
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(search_et1.getWindowToken(), 0);
            showDialog();
            /* 搜索 */
            isRefresh = true;
            search_list.clear();
            searchAdapter.notifyDataSetChanged();
            getSearch();
        }
    }

    /**
     * 搜索结果异步加载
     */
    public class GetSearchData extends AsyncTask<Object, Object, String> {
        // The page is taken when the request is started, so a load-more started while it runs
        // does not change the page it asks for.
        private final int page = page_search;

        protected String doInBackground(Object... params) {
            // search is read on the background thread. It changes only for a new search or a
            // refresh, which drop this request.
            return MyGet_1.getResult(ConstantsUrl.SEARCH + "&page=" + page + "&key="
                    + StringFormat.toUtf8String(search));
        }

        protected void onPostExecute(String strResult) {
            if (strResult != null) {
                // "ZERO" in any letter case, or a reply that parses to no items, means nothing was
                // found; paging then stops.
                if (strResult.equalsIgnoreCase("ZERO")) {
                    hasMore = false;
                    Toast.makeText(SearchAct.this, "没有搜索到该类漫画", Toast.LENGTH_SHORT).show();
                } else {
                    List<CategoryListEntity> list = ReturnList.getListClassifyId(strResult, SearchAct.this);
                    if (list == null || list.size() == 0) {
                        hasMore = false;
                        Toast.makeText(SearchAct.this, "没有搜索到该类漫画", Toast.LENGTH_SHORT).show();
                    } else {
                        // A full page of 20 means more may follow. Example: 20 items keep
                        // load-more on; 13 items turn it off.
                        if (list.size() != 20) {
                            hasMore = false;
                        } else {
                            hasMore = true;
                        }
                        search_list.addAll(list);
                    }
                }

                // After a null result (isOffNet) the adapter is set on the list again rather than
                // only notified; the flag is cleared afterwards.
                if (!isOffNet) {
                    if (search != null) {
                        CurrentPagekeyWord = "搜索页面关键词" + search;
                    }
                    searchAdapter.notifyDataSetChanged();
                } else {
                    if (search != null) {
                        CurrentPagekeyWord = "搜索页面关键词" + search;
                    }
                    searchListview.setAdapter(searchAdapter);
                }
                isOffNet = false;
                onLoad();
            } else {
                // A null reply shows the not-found toast, marks isOffNet and stops paging.
                Toast.makeText(SearchAct.this, "没有搜索到该类漫画", Toast.LENGTH_SHORT).show();
                isOffNet = true;
                hasMore = false;
                onLoad();
            }
        }
    }

    /**
     * Downloads hot keywords into the shared MainActivity.listkeyWord. A "0" reply or an empty
     * parsed list leaves the shared list as it was. This screen's grid is not rebuilt from the new
     * list.
     */
    public class GetKeyWords extends AsyncTask<Object, Object, String> {
        protected String doInBackground(Object... params) {
            return MyGet_1.getResult(ConstantsUrl.KEY_WORDS_NEW);

        }

        protected void onPostExecute(String strResult) {
            if (strResult != null && !"0".equals(strResult)) {
                List<String> list = ReturnList.getKeyWords(strResult);
                if (list != null && list.size() != 0) {
                    MainActivity.listkeyWord.clear();
                    MainActivity.listkeyWord.addAll(list);
                }
            }
        }
    }
}
