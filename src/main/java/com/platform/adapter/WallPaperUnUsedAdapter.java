/*
 * Inflates one item_list_gooods row per PicListEntity without binding any entity data to it. Each
 * row's click handler shows a toast when NetUtil reports no network connection, and does nothing
 * otherwise. The Holder is created and stored in the tag, but none of its fields are filled in.
 */
package com.platform.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.platform.cartoon.R;
import com.platform.entity.PicListEntity;
import com.platform.units.NetUtil;

import java.util.List;

public class WallPaperUnUsedAdapter extends BaseAdapter {

	public List<PicListEntity> newsListEntities;
	public Context context;

	public WallPaperUnUsedAdapter(Context context,
			List<PicListEntity> newsListEntities) {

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
			 // The row comes straight from the layout, so whatever it shows is fixed by the XML.
			 convertView = View.inflate(context, R.layout.item_list_gooods, null);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		
          // A new listener is set on every bind and replaces the one on a recycled row. It does
          // not use position, so every row behaves the same.
          convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// With a connection present the click has no effect.
				if(!NetUtil.isNetConnected(context)){
					Toast.makeText(context, "亲，网速不给力~~", Toast.LENGTH_SHORT).show();
					
				}
				
			}
		});

		
		return convertView;
	}
	public class Holder {

		public ImageView icon;
		public TextView status;
		public TextView text;
		public TextView name;
		
	}
}
