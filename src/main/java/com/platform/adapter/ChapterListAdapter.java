/*
 * Lists chapter titles as striped rows and highlights one selected row. setSelectposition stores
 * the index that getView compares with each position. A new highlight appears only when rows are
 * next bound.
 */
package com.platform.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.platform.cartoon.R;
import com.platform.entity.ChapterListEntity;

import java.util.List;

public class ChapterListAdapter extends BaseAdapter {
	public List<ChapterListEntity> newsListEntities;
	public Context context;
	/**
	 * -1 matches no position, so no row is highlighted until a selection is set.
	 */
	private int selectposition = -1;

	public ChapterListAdapter(Context context,
			List<ChapterListEntity> newsListEntities) {
		this.context = context;
		this.newsListEntities = newsListEntities;
	}

	public void setSelectposition(int position){
		selectposition = position;
	}
	
	@Override
	public int getCount() {
		return newsListEntities == null ? 0 : newsListEntities.size();
	}

	@Override
	public Object getItem(int position) {
		return newsListEntities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Holder holder = null;

		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(context, R.layout.item_chapter_list,
					null);
			holder.title = (TextView) convertView
					.findViewById(R.id.chapter_item_name);
			holder.chater_list_layout = (LinearLayout) convertView.findViewById(R.id.chater_list_layout);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		final ChapterListEntity newsListEntity = newsListEntities
				.get(position);

		// Stripes alternate by position: row 0 is light gray, row 1 white, row 2 light gray again.
		if (position%2 == 1) {
			holder.title.setBackgroundResource(R.color.white);
		}else{
			holder.title.setBackgroundResource(R.color.lightgray);
		}
		holder.title.setText(newsListEntity.getTitle() == null ? ""
				: newsListEntity.getTitle());
		
		// Both branches set a colour, so a recycled row drops a highlight it had at another
		// position.
		if(selectposition == position){
			holder.chater_list_layout.setBackgroundResource(R.color.gray);
		}else{
			holder.chater_list_layout.setBackgroundResource(R.color.white);
		}
		return convertView;
	}

	public class Holder {
		public TextView title;
		public LinearLayout chater_list_layout;
	}

}
