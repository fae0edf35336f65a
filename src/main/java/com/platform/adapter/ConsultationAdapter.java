/*
 * Shows ConsultationEntity items as rows with a cover image, title, type, source and like count,
 * using a Holder cached in each row's tag. Each text view is set or cleared on every bind, so
 * recycled rows stay correct. A row click checks the network. When online, it logs an analytics
 * event through UmengEventUtil and then opens WebViewAct with the item's id and title.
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
import com.platform.cartoon.R;
import com.platform.cartoon.WebViewAct;
import com.platform.entity.ConsultationEntity;
import com.platform.units.NetUtil;
import com.platform.units.UmengEventUtil;

import java.util.List;

public class ConsultationAdapter extends BaseAdapter {
	public Context context;
	/**
	 * Holds the caller's list reference and does not copy it. The caller must call
	 * notifyDataSetChanged after changing the list.
	 */
	public List<ConsultationEntity> newsListEntities;

	public ConsultationAdapter(Context context,
							   List<ConsultationEntity> newsListEntities) {
		this.context = context;
		this.newsListEntities = newsListEntities;
	}

	@Override
	public int getCount() {

		// A null list yields zero rows, so getItem and getView are not reached for it.
		return newsListEntities != null ? newsListEntities.size() : 0;
	}

	@Override
	public Object getItem(int position) {

		return newsListEntities.get(position);
	}

	@Override
	public long getItemId(int position) {

		// The position doubles as the id, which changes when the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// A new row is inflated and its views are cached in a Holder. A recycled row reuses the
		// Holder from its tag.
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(context, R.layout.information_item_one_small, null);
			holder.consultation_iv1 = (ImageView) convertView.findViewById(R.id.consultation_iv1);
			holder.consultation_title = (TextView) convertView.findViewById(R.id.consultation_title);
			holder.tv_typed = (TextView) convertView.findViewById(R.id.tv_typed);
			holder.tv_from = (TextView) convertView.findViewById(R.id.tv_from);
			holder.tv_like_count = (TextView) convertView
					.findViewById(R.id.tv_like_count);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Final so the click listener can capture the item bound at this position.
		final ConsultationEntity newsListEntity = newsListEntities.get(position);
		holder.consultation_title.setText(newsListEntity.getTitle() != null ? newsListEntity.getTitle() : "");
		// Null and "" both clear the type text, so no stale value survives recycling. The same
		// pattern follows for the source and like count.
		if (newsListEntity.getNewstype_content() != null && !"".equals(newsListEntity.getNewstype_content())) {
			holder.tv_typed.setText(newsListEntity.getNewstype_content());
		} else {
			holder.tv_typed.setText("");
		}
		if (newsListEntity.getNewsauthor_content() != null && !"".equals(newsListEntity.getNewsauthor_content())) {
			holder.tv_from.setText(newsListEntity.getNewsauthor_content());
		} else {
			holder.tv_from.setText("");
		}
		if (newsListEntity.getPopularity() != null && !"".equals(newsListEntity.getPopularity())) {
			holder.tv_like_count.setText(newsListEntity.getPopularity());
		} else {
			holder.tv_like_count.setText("");
		}
		/**
		 * 图片处理
		 */
		if (!TextUtils.isEmpty(newsListEntity.getCover())) {
			ImageLoader.getInstance().displayImage(newsListEntity.getCover(),
					holder.consultation_iv1, App.getIns().options);
		} else {
			holder.consultation_iv1.setImageDrawable(null);
		}
		/**
		 * 设置点击监听
		 */
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When offline, only a toast appears: no event is logged and nothing opens.
				if (!NetUtil.isNetConnected(context)) {
					Toast.makeText(context, "亲，网速不给力~~", Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent(context, WebViewAct.class);
					// The item id goes under "id" and the title under "categoryname". These keys
					// match those used for WebViewAct in HeaderVpAdapter.
					intent.putExtra("id", newsListEntity.getId());
					intent.putExtra("categoryname", newsListEntity.getTitle());
					// The analytics event is recorded just before the activity starts, so only
					// clicks made while online are counted.
					UmengEventUtil.consultatList(context,newsListEntity.getId(),newsListEntity.getTitle());
					context.startActivity(intent);
				}
			}
		});
		return convertView;
	}

	public class Holder {

		public ImageView consultation_iv1;
		public TextView consultation_title;
		public TextView tv_typed;
		public TextView tv_from;
		public TextView tv_like_count;
	}
}
