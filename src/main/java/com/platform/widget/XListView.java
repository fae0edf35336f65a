package com.platform.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The search screens' list: RefreshLoadListView's pull-down refresh and load-more footer under
 * the XListView calls they make.
 */
public class XListView extends RefreshLoadListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setXListViewListener(final IXListViewListener listener) {
		setonRefreshListener(new OnRefreshOrLoadListener() {
			@Override
			public void onRefresh(View view) {
				listener.onRefresh();
			}

			@Override
			public void onNextPage(View view) {
				listener.onLoadMore();
			}
		});
	}

	public void stopRefresh() {
		onRefreshComplete();
	}

	public void stopLoadMore() {
		onNextPageComplete();
	}

	/** false hides the load-more footer and stops paging; true brings it back. */
	public void setPullLoadEnable(boolean enable) {
		if (enable) {
			showFooter();
		} else {
			removeFooterView();
		}
	}

	public void setRefreshTime(String time) {
		refreshTime = time;
	}
}
