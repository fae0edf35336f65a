/*
 * Result-only search screen for the keyword in the intent's "searchkey" extra, which also becomes
 * the title. onCreate shows the loading dialog and requests page 0 at once. With no text field,
 * the keyword stays fixed for the life of the screen. Pull-to-refresh clears the list and starts
 * again at page 0, and load-more asks for the next page. GetSearchData appends each reply and
 * decides from its size whether more pages may exist.
 */
package com.platform.cartoon;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.platform.adapter.CategoryAdapter;
import com.platform.entity.CategoryListEntity;
import com.platform.units.ConstantsUrl;
import com.platform.units.MyGet_1;
import com.platform.units.ReturnList;
import com.platform.units.StringFormat;
import com.platform.widget.XListView;

import java.util.ArrayList;
import java.util.List;

public class SearchActNew extends Activity implements XListView.IXListViewListener {
    private ImageButton img_btn_back;
    private TextView tv_back_title;
    private XListView searchListview;
    /**
     * Results shown by searchAdapter; pages are appended, and a refresh clears it.
     */
    private List<CategoryListEntity> search_list = new ArrayList<CategoryListEntity>();
    private ProgressDialog dialog;
    private CategoryAdapter searchAdapter;
    private boolean isRefresh;// 判断是否是刷新
    /**
     * Replaced in onCreate by the intent extra, which is null when the extra is absent; it never
     * changes after that.
     */
    private String search = "";
    /**
     * True only when the last page held exactly 20 items; onLoad uses it to enable load-more.
     */
    private boolean hasMore;
    /**
     * Zero-based page number sent with the request.
     */
    private int page_search = 0;
    private GetSearchData task;

    /**
     * The back button closes the screen directly. The first request runs with isRefresh false, so
     * getSearch starts it without cancelling anything.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        /* 获取接收数据 */
        search = this.getIntent().getStringExtra("searchkey");
        setContentView(R.layout.searchactnew);
        tv_back_title = (TextView) findViewById(R.id.tv_title);
        if (search != null && !"".equals(search)){
            tv_back_title.setText(search);
        }else{
            tv_back_title.setText("");
        }
        img_btn_back = (ImageButton) findViewById(R.id.ibtn_back);
        img_btn_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        search_list.clear();
        searchAdapter = new CategoryAdapter(SearchActNew.this, search_list, "");
        searchListview = (XListView) findViewById(R.id.base_old_xlistview);
        searchListview.setAdapter(searchAdapter);
        searchListview.setPullLoadEnable(true);
        searchListview.setXListViewListener(this);
        showDialog();
        getSearch();
    }

    /** 显示加载对话框 **/
    public void showDialog() {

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

    private void getSearch() {
        // A refresh drops the search still running, so its page is not added to the cleared list.
        if (isRefresh && task != null) {
            task.cancel(true);
        }
        task = new GetSearchData();
        task.execute();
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
     * Ends every request: closes the dialog, stops both pull indicators, and allows load-more only
     * while hasMore holds.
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
     * Resets to page 0 and clears the results before requesting, so the reply replaces the list.
     */
    @Override
    public void onRefresh() {
        page_search = 0;
        isRefresh = true;
        search_list.clear();
        searchAdapter.notifyDataSetChanged();
        getSearch();
    }

    @Override
    public void onLoadMore() {
        page_search++;
        isRefresh = false;
        getSearch();

    }

    /**
     * 搜索结果异步加载
     */
    public class GetSearchData extends AsyncTask<Object, Object, String> {
        // The page is taken when the request is started, so a load-more started during a request
        // does not change the page that request asks for.
        private final int page = page_search;

        protected String doInBackground(Object... params) {
            return MyGet_1.getResult(ConstantsUrl.SEARCH + "&page=" + page + "&key="
                    + StringFormat.toUtf8String(search));
        }

        protected void onPostExecute(String strResult) {
            if (strResult != null) {
                // "ZERO" in any letter case, or a reply that parses to no items, means nothing was
                // found and paging stops.
                if (strResult.equalsIgnoreCase("ZERO")) {
                    hasMore = false;
                    Toast.makeText(SearchActNew.this, "没有搜索到该类漫画", Toast.LENGTH_SHORT).show();
                } else {
                    List<CategoryListEntity> list = ReturnList.getListClassifyId(strResult, SearchActNew.this);
                    if (list == null || list.size() == 0) {
                        hasMore = false;
                        Toast.makeText(SearchActNew.this, "没有搜索到该类漫画", Toast.LENGTH_SHORT).show();
                    } else {
                        // A full page of 20 keeps load-more on; 13 items, for example, turn it
                        // off.
                        if (list.size() != 20) {
                            hasMore = false;
                        } else {
                            hasMore = true;
                        }
                        search_list.addAll(list);
                    }
                }

                searchAdapter.notifyDataSetChanged();
                onLoad();
            } else {
                // A null reply is shown as nothing found, and paging stops.
                Toast.makeText(SearchActNew.this, "没有搜索到该类漫画", Toast.LENGTH_SHORT).show();
                hasMore = false;
                onLoad();
            }
        }
    }

}
