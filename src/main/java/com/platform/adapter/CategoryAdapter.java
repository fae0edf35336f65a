/*
 * Binds a list of CategoryListEntity items into rows of the item_list_gooods layout, each showing
 * an icon, a name and labelled theme, popularity and status. Tapping a row opens ChapterListAct
 * with the item's details. getView reuses recycled rows through the Holder tag and rewrites every
 * field, so no text or image is left over from an earlier position. On a tap, CurrentPage is
 * compared with Fragment_Rank.CurrentPage to decide whether a ranking analytics event is sent.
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
import com.platform.fragment.Fragment_Rank;
import com.platform.units.NetUtil;
import com.platform.units.UmengEventUtil;

import java.util.List;

public class CategoryAdapter extends BaseAdapter {
	public List<CategoryListEntity> newsListEntities;
	public Context context;
	/**
	 * Names the page this adapter serves; it is read only on click, to decide whether the
	 * analytics event is logged.
	 */
	public String CurrentPage;

	public CategoryAdapter(Context context,
			List<CategoryListEntity> newsListEntities,String mCurrentPage) {
		this.context = context;
		this.newsListEntities = newsListEntities;
		this.CurrentPage = mCurrentPage;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view shows no rows.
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

		// A new row is inflated and its child views are looked up once; recycled rows get the
		// Holder back from the tag and skip findViewById.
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
		// A null or empty theme gives an empty string rather than the bare label; a theme such as
		// "Action" shows as the label followed by "Action".
		String category = (newsListEntity.getTheme() == null||"".equals(newsListEntity.getTheme())?"":"类别：" + newsListEntity.getTheme());
		holder.category.setText(category);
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
		
		// The author text is filled in above, but the view is hidden on every bind.
		holder.author.setVisibility(View.GONE);
		
		if(!TextUtils.isEmpty(newsListEntity.getIcon())){
			ImageLoader.getInstance().displayImage(newsListEntity.getIcon(), holder.icon,
					App.getIns().options);
		}else{
			// Clearing the drawable keeps a recycled row from showing the previous item's icon.
			holder.icon.setImageDrawable(null);
		}

		// A new listener is attached on every bind, so it captures this position's entity and not
		// the one the recycled row showed before.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no connection, a tap only shows a short toast and does not navigate.
				if(!NetUtil.isNetConnected(context)){
					Toast.makeText(context, "亲，网速不给力~~", Toast.LENGTH_SHORT).show();
					return;
				}
				Intent intent = new Intent(context,ChapterListAct.class);
				intent.putExtra("itemid",newsListEntity.getId());
				intent.putExtra("categoryname",newsListEntity.getName());
				intent.putExtra("iconurl", newsListEntity.getIcon());
				intent.putExtra("author", newsListEntity.getAuthor());
				intent.putExtra("state", newsListEntity.getState());
				intent.putExtra("theme", newsListEntity.getTheme());
				intent.putExtra("description", newsListEntity.getDescribtion());
				intent.putExtra("ranking", newsListEntity.getRanking());
				// The ranking event is logged only when this adapter was created for the rank
				// page.
				if (Fragment_Rank.CurrentPage.equals(CurrentPage)) 
				UmengEventUtil.boutiqueRanklist(context, newsListEntity.getId(), newsListEntity.getName());				
				context.startActivity(intent);
			}
		});
		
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
