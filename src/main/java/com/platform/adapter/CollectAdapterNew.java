/*
 * Shows a list of CategoryListEntity items as rows, one row layout per item. getView reuses
 * recycled rows through a Holder stored as the view tag, then fills each labelled field or clears
 * it. Each row gets a click listener that checks the network first. When online, the click opens
 * ChapterListAct with the item's fields as extras; when offline, it only shows a toast.
 */
package com.platform.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.platform.app.App;
import com.platform.cartoon.ChapterListAct;
import com.platform.cartoon.R;
import com.platform.entity.CategoryListEntity;
import com.platform.units.NetUtil;

import java.util.List;

public class CollectAdapterNew extends BaseAdapter {
	public Context context;
	/**
	 * Holds the caller's list reference. Changes to that list show up after the owner calls
	 * notifyDataSetChanged.
	 */
	public List<CategoryListEntity> newsListEntities;

	public CollectAdapterNew(Context context,
							 List<CategoryListEntity> newsListEntities) {
		this.context = context;
		this.newsListEntities = newsListEntities;
	}

	@Override
	public int getCount() {

		// A null list is treated as empty, so the list view asks for no rows.
		return newsListEntities != null ? newsListEntities.size() : 0;
	}

	@Override
	public Object getItem(int position) {

		return newsListEntities.get(position);
	}

	@Override
	public long getItemId(int position) {

		// The id is just the position, so ids are not stable when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// Inflates and looks up child views only for new rows. Recycled rows take their cached
		// Holder from the tag, so a row's tag must always be a Holder.
		if (convertView == null) {
			holder = new Holder();
			convertView = View
					.inflate(context, R.layout.item_list_gooods, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.logo);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.popularity = (TextView) convertView
					.findViewById(R.id.popularity);
			holder.status = (TextView) convertView.findViewById(R.id.status);
			holder.author = (TextView) convertView.findViewById(R.id.item_author);
			holder.category = (TextView) convertView.findViewById(R.id.item_category);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Declared final so the click listener below can capture the entity bound to this row.
		final CategoryListEntity newsListEntity = newsListEntities
				.get(position);
		// Every field is written on every bind, including with empty text, so a recycled row never
		// keeps the previous item's values.
		holder.name.setText(newsListEntity.getName() != null ? newsListEntity.getName() : "");
		String categoryName = "";
		// The category prefix is added only for a non-empty theme. A null or "" theme leaves
		// categoryName as "", which clears the view.
		if(newsListEntity.getTheme() != null && !"".equals(newsListEntity.getTheme())){
			categoryName = "类别：" +newsListEntity.getTheme();
		}
		holder.category.setText(categoryName);
		String popularity = "";
		// A null ranking leaves popularity empty. Any other value, even an empty one, gets the
		// prefix.
		if(newsListEntity.getRanking() != null){
			popularity ="人气："+newsListEntity.getRanking();
		}
		if(popularity != null && !"".equals(popularity)){
			holder.popularity.setText(popularity);
		} else {
			holder.popularity.setText("");
		}

		if(newsListEntity.getState() != null && !"".equals(newsListEntity.getState())){
			holder.status.setText("状态："+newsListEntity.getState());
		} else {
			holder.status.setText("");
		}

		if(newsListEntity.getAuthor() != null && !"".equals(newsListEntity.getAuthor())){
			holder.author.setText("作者："+newsListEntity.getAuthor());
		} else {
			holder.author.setText("");
		}
		// The author text is filled, but the view is hidden on every bind, so it never shows.
		holder.author.setVisibility(View.GONE);
		/**
		 * 图片处理
		 */
		if (!TextUtils.isEmpty(newsListEntity.getIcon())) {
			ImageLoader.getInstance().displayImage(newsListEntity.getIcon(),
					holder.icon, App.getIns().options);
		} else {
			holder.icon.setImageDrawable(null);
		}
		/**
		 * 设置点击监听
		 */
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When offline, only the toast appears and no activity starts.
				if (!NetUtil.isNetConnected(context)) {
					Toast.makeText(context, "亲，网速不给力~~", Toast.LENGTH_SHORT)
							.show();
				} else {
					// Seven entity fields are passed under fixed string keys. The receiving
					// activity must read the same key names.
					Intent intent = new Intent(context,
							ChapterListAct.class);
					intent.putExtra("itemid", newsListEntity.getId());
					intent.putExtra("categoryname", newsListEntity.getName());
					intent.putExtra("iconurl", newsListEntity.getIcon());
					intent.putExtra("author", newsListEntity.getAuthor());
					intent.putExtra("state", newsListEntity.getState());
					intent.putExtra("theme", newsListEntity.getTheme());
					intent.putExtra("description", newsListEntity.getDescribtion());
					context.startActivity(intent);
				}
			}
		});
		return convertView;

	}

	/**
	 * Caches one row's child views so findViewById runs only once per inflated row.
	 */
	public class Holder {

		public ImageView icon;
		public TextView name;
		public TextView popularity;
		public TextView status;
		public TextView author;
		public TextView category;
	}
}
