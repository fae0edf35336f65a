/*
 * Binds VideoDetailListEntity items to video card rows showing title, formatted duration, a
 * play/favourite count line and a thumbnail. Views are cached in a Holder stored in the row's tag.
 * Each bind writes every visible field again, so a recycled row never keeps the text or image of
 * an earlier entry.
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
import com.platform.entity.VideoDetailListEntity;
import com.platform.units.Utiltool;

import java.util.List;

public class VideoDetaiListAdapter extends BaseAdapter{

	
	public List<VideoDetailListEntity> newsListEntities;
	public Context context;
	
	public VideoDetaiListAdapter(Context context, List<VideoDetailListEntity> newsListEntities) {
		
		this.context = context;
		this.newsListEntities = newsListEntities;
		
		
	}

	@Override
	public int getCount() {
		
		return newsListEntities != null ? newsListEntities.size() : 0;
		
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Holder holder;
		if (convertView == null) {
			holder = new Holder();
			// Inflated without a parent, so the card's root layout params come from the list when
			// the row is added.
			convertView = View.inflate(context, R.layout.include_card_video, null);
			holder.video_list_thumbnail = (ImageView) convertView.findViewById(R.id.video_list_thumbnail);
			holder.video_title = (TextView) convertView.findViewById(R.id.video_title);
			holder.tv_duration = (TextView) convertView.findViewById(R.id.tv_duration);
			holder.tv_video_topic = (TextView) convertView.findViewById(R.id.tv_video_topic);
			
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		// Throws if position is outside the list, so getCount and the list must stay in step.
		VideoDetailListEntity newsListEntity = newsListEntities.get(position);
		String videoTitle = newsListEntity.getTitle();
		
		//标题
		if(videoTitle!=null && !"".equals(videoTitle))
		holder.video_title.setText(videoTitle);
		else holder.video_title.setText("");
		
		//视频时长
		String during = newsListEntity.getDuration();
		// The duration text is cleared first, so a recycled row shows none when this entry's
		// duration is missing, not numeric, or formats to empty.
		holder.tv_duration.setText("");
		if(during!=null && !"".equals(during))
		{
			try {
				// The duration string must parse as an int for Utiltool.returnFullTimes. A parse
				// failure or exception is swallowed, and the text stays empty.
				String duringformat = Utiltool.returnFullTimes(Integer.parseInt(during));
				if(duringformat!=null && !"".equals(duringformat))
					holder.tv_duration.setText(duringformat);
			} catch (Exception e) {
				
			}
			
			
		}
		
		//视频收藏数和观看数
		String favCount = newsListEntity.getFavCount();
		if(favCount==null || "".equals(favCount))
		{
			// A missing favourite count is shown as "100", as is a missing watch count below.
			favCount = "100";
		}
		String watchCount = newsListEntity.getWatchCount();
		if(watchCount==null || "".equals(watchCount))
		{
			watchCount = "100";
		}
		
		// With watch count missing and favourite count "7", this shows "100播放-7收藏".
		holder.tv_video_topic.setText(watchCount+"播放-"+favCount+"收藏");
		// With no image URL the recycled thumbnail is cleared.
		if (!TextUtils.isEmpty(newsListEntity.getImgUrl())) {

			// displayImage binds the image to the view, so the loader handles requests for
			// recycled views.
			ImageLoader.getInstance()
					.displayImage(newsListEntity.getImgUrl(), holder.video_list_thumbnail,
							App.getIns().options);

		} else {
			holder.video_list_thumbnail.setImageDrawable(null);
		}
		return convertView;
	}

	public class Holder {
		
		public ImageView video_list_thumbnail;
		public TextView video_title;
		public TextView tv_duration;
		public TextView category;
		public TextView status;
		public TextView author;
		public TextView tv_video_topic;
	}
}
