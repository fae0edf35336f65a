/*
 * Binds a list of CategoryListEntity items into the same item_list_gooods row layout used for
 * category listings, showing icon, name and labelled theme, popularity and status. Unlike the
 * category listing, it sets no click listener on its rows. Rows are recycled through the Holder
 * tag, and every field is rewritten on each bind.
 */
package com.platform.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.platform.app.App;
import com.platform.cartoon.R;
import com.platform.entity.CategoryListEntity;

import java.util.List;

public class CollectAdapter extends BaseAdapter {
	public List<CategoryListEntity> newsListEntities;
	public Context context;
	

	public CollectAdapter(Context context,
			List<CategoryListEntity> newsListEntities
			) {
		this.context = context;
		this.newsListEntities = newsListEntities;
	}

	@Override
	public int getCount() {
		// A null list is treated as empty.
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

		// Views are looked up only when a row is first inflated; the Holder stored as the tag lets
		// recycled rows skip findViewById.
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(context, R.layout.item_list_gooods, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.logo);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.popularity = (TextView) convertView.findViewById(R.id.popularity);
			holder.status = (TextView) convertView.findViewById(R.id.status);
			holder.author = (TextView) convertView.findViewById(R.id.item_author);
			holder.category = (TextView) convertView.findViewById(R.id.item_category);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		final CategoryListEntity newsListEntity = newsListEntities.get(position);

		holder.name.setText(newsListEntity.getName() == null ? "" : newsListEntity.getName());
		// A null or empty theme gives an empty label instead of the prefix alone.
		String category = (newsListEntity.getTheme() == null||"".equals(newsListEntity.getTheme())?"":"类别：" + newsListEntity.getTheme());
		holder.category.setText(category);
		// A null ranking gives an empty string, so the popularity field is left blank.
		String popularity = newsListEntity.getRanking() == null ? "" : "人气："+newsListEntity.getRanking();
		if(popularity != null && !"".equals(popularity)){
			holder.popularity.setText(popularity);
		}else{
			holder.popularity.setText("");
		}
		if(newsListEntity.getState() != null&&!"".equals(newsListEntity.getState())){
			holder.status.setText("状态：" + newsListEntity.getState());
		}else{
			holder.status.setText("");
		}
		if(newsListEntity.getAuthor() != null&&!"".equals(newsListEntity.getAuthor())){
			holder.author.setText("作者：" + newsListEntity.getAuthor());
		}else{
			holder.author.setText("");
		}
		
		// The author is set above but hidden on every bind.
		holder.author.setVisibility(View.GONE);
		
		if(!TextUtils.isEmpty(newsListEntity.getIcon())){
			ImageLoader.getInstance().displayImage(newsListEntity.getIcon(), holder.icon,
					App.getIns().options);
		}else{
			// Clearing the drawable keeps a recycled row from showing its old icon.
			holder.icon.setImageDrawable(null);
		}
		
		return convertView;
	}

	public class Holder {
		public ImageView icon;
		public TextView name;
		public TextView popularity;
		public TextView status;
		public TextView author;
		public TextView category;
	}

}
