/*
 * Binds VideoSpecialEntity items to rows showing a picture, a name, a total count and an update
 * text. Views are cached in a Holder kept in the row's tag. Every field is rewritten on each bind,
 * with null values shown as empty text, so recycled rows never keep stale data.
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
import com.platform.entity.VideoSpecialEntity;

import java.util.List;

public class VideoSpecial_Adapter extends BaseAdapter{

	Context mContext;
	List<VideoSpecialEntity> newsListEntities;
	
	public VideoSpecial_Adapter(Context context, List<VideoSpecialEntity> mGallPic) {
		this.mContext = context;
        this.newsListEntities = mGallPic;
        
	}

	@Override
	public int getCount() {
		// A null list is treated as empty, although getItem and getView still index it directly.
		return newsListEntities==null?0:newsListEntities.size();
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
			// The row is inflated from video_special_item without a parent. Its four views are
			// looked up once and reused through the holder.
			convertView = View.inflate(mContext, R.layout.video_special_item, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.video_special_itme_img);
			holder.name = (TextView) convertView.findViewById(R.id.video_special_itme_name);
			holder.video_special_totalcount= (TextView) convertView.findViewById(R.id.video_special_totalcount);
			holder.video_special_updatetime=(TextView) convertView.findViewById(R.id.video_special_updatetime);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		VideoSpecialEntity newsListEntity=newsListEntities.get(position);
		// The picture is only loaded when a URL is present; otherwise the recycled row's image
		// is cleared.
		if (!TextUtils.isEmpty(newsListEntity.getPicture())) {
			// displayImage ties the picture to this ImageView, so when the view is recycled the
			// loader serves the newest URL.
			ImageLoader.getInstance().displayImage(newsListEntity.getPicture(), holder.icon, App.getIns().options);
		} else {
			holder.icon.setImageDrawable(null);
		}
	    holder.name.setText(newsListEntity.getName()!=null?newsListEntity.getName():"");
	    // A total of 12 shows as "共12部". A null total shows as empty text, not "共null部".
	    holder.video_special_totalcount.setText(newsListEntity.getTotal()!=null?"共"+newsListEntity.getTotal()+"部":"");
	    // The update value is shown as given, with no formatting.
	    holder.video_special_updatetime.setText(newsListEntity.getUpdate()!=null?newsListEntity.getUpdate():"");
		return convertView;
	}
	public class Holder {
		
		public ImageView icon;
		public TextView name;
		public TextView video_special_totalcount;
		public TextView video_special_updatetime;
		
	}

}
