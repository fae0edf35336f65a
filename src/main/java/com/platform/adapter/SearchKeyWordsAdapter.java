/*
 * Shows a list of strings, each in a centred, single-line TextView that ends in an ellipsis when
 * too long. Cells are built in code rather than inflated. A recycled cell keeps its settings and
 * only gets new text.
 */
package com.platform.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 搜索热词: one keyword a cell. It keeps the caller's list, so changes made to it in place show
 * after notifyDataSetChanged.
 */
public class SearchKeyWordsAdapter extends BaseAdapter {

	private List<String> keyWords;
	private Context mContext;

	public SearchKeyWordsAdapter(List<String> keyWords, Context mContext) {
		this.keyWords = keyWords;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		return keyWords.size();
	}

	@Override
	public Object getItem(int position) {
		return keyWords.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids shift whenever items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast holds because every view this adapter returns is a TextView, so any convertView
		// it gets back is one too.
		TextView cell = (TextView) convertView;
		if (cell == null) {
			cell = new TextView(mContext);
			cell.setGravity(Gravity.CENTER);
			cell.setSingleLine(true);
			cell.setEllipsize(TextUtils.TruncateAt.END);
			// 8 dp converted to pixels; at a density of 2.0 this gives 16 px, truncated by the int
			// cast.
			int padding = (int) (8 * mContext.getResources().getDisplayMetrics().density);
			cell.setPadding(padding, padding, padding, padding);
		}
		cell.setText(keyWords.get(position));
		return cell;
	}
}
