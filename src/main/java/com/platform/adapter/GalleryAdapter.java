/*
 * Shows CategoryListEntity items as tiles with an image and a name, reusing tile views through a
 * Holder in the view tag. The image comes from the big icon URL when present, otherwise from the
 * small icon URL, otherwise it is cleared. The adapter sets no click handling.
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

/**
 * 首页推荐中漫画
 */
public class GalleryAdapter extends BaseAdapter {

	Context mContext;
	List<CategoryListEntity> newsListEntities;

	public GalleryAdapter(Context mContext,
						  List<CategoryListEntity> mGallPic) {
		this.mContext = mContext;
		this.newsListEntities = mGallPic;

	}

	@Override
	public int getCount() {
		// A null list counts as zero tiles.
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
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			// Uses the same tile layout and view ids as GalleryAdapter_HomeRec. Only the image
			// source rule differs.
			convertView = View.inflate(mContext, R.layout.item_recommend2, null);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.home_item_img_type);
			holder.name = (TextView) convertView
					.findViewById(R.id.home_item_typeName);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		CategoryListEntity newsListEntity = newsListEntities.get(position);

		// 优先显示大图，没有时用小图
		if (!TextUtils.isEmpty(newsListEntity.getBigicon())) {
			// Example: bigicon "" and icon "u" loads "u". Both empty clears the image so a
			// recycled tile shows none.
			ImageLoader.getInstance().displayImage(newsListEntity.getBigicon(),
					holder.icon, App.getIns().options);
		} else {
			if (!TextUtils.isEmpty(newsListEntity.getIcon())) {
				ImageLoader.getInstance().displayImage(newsListEntity.getIcon(),
						holder.icon, App.getIns().options);
			} else {
				holder.icon.setImageDrawable(null);
			}
		}

		// A null name becomes "", which clears text left over from a recycled tile.
		holder.name.setText(newsListEntity.getName() != null ? newsListEntity 
				.getName() : "");
		return convertView;
	}

	public class Holder {
		public ImageView icon;
		public TextView name;
	}

}
