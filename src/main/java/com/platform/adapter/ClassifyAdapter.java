/*
 * Fills a grid of category tiles from a list of ClassifyEntity items, each tile with an icon
 * loaded by URL and a name. Tiles are recycled through the Holder tag, and each bind rewrites both
 * the image and the text.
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
import com.platform.entity.ClassifyEntity;

import java.util.List;

public class ClassifyAdapter extends BaseAdapter {
	public List<ClassifyEntity> newsListEntities;
	public Context context;

	public ClassifyAdapter(Context context,
			List<ClassifyEntity> newsListEntities) {

		this.context = context;
		this.newsListEntities = newsListEntities;
	}

	@Override
	public int getCount() {
		// A null list yields zero tiles.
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

		// The layout is inflated and its two child views are looked up only for a new tile;
		// recycled tiles reuse the Holder stored in the tag.
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(context, R.layout.item_grid_search_recom,
					null);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.gridItemLogo);
			holder.name = (TextView) convertView
					.findViewById(R.id.gridItemTitle);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		final ClassifyEntity classifyEntity = newsListEntities
				.get(position);
		
		// A null or empty URL clears the image, so a recycled tile does not keep the previous
		// category's icon.
		if(!TextUtils.isEmpty(classifyEntity.getIcon())){
			// Uses exactOptions display options, unlike the list adapters, which use options.
			ImageLoader.getInstance().displayImage(classifyEntity.getIcon(), holder.icon,
					App.getIns().exactOptions);
		}else{
			holder.icon.setImageDrawable(null);
		}
		String name = classifyEntity.getName();
        // A null or empty name leaves the title blank instead of keeping an earlier tile's text.
        if(null != name && !"".equals(name)){
        	holder.name.setText(name);
        }else{
        	holder.name.setText("");
        }
		return convertView;
	}

	public class Holder {
		public ImageView icon;
		public TextView name;
	}

}
