/*
 * Shows a looping banner of pages in a ViewPager, with one image for each ConsultationEntity, and
 * opens a WebViewAct for the entry the user taps. Page positions have no upper limit and are
 * mapped back onto the list by remainder, so the same entity comes back every list-size pages.
 * instantiateItem builds each page on demand, choosing the image URL and attaching a click
 * handler. destroyItem removes the page again.
 */
package com.platform.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.platform.app.App;
import com.platform.cartoon.R;
import com.platform.cartoon.WebViewAct;
import com.platform.entity.ConsultationEntity;
import com.platform.units.NetUtil;
import com.platform.units.UmengEventUtil;

import java.util.List;

/**
 * 头条Viewpager Adapter
 * 
 */
	public class HeadlineVpAdapter extends PagerAdapter{
		private Context context;
		//动态数据Entity实体类 
		private List<ConsultationEntity> newsListEntities;

		public HeadlineVpAdapter(Context context,
				List<ConsultationEntity> newsListEntities) {
			this.context = context;
			// The caller's list object is stored rather than copied. Entries added to it later
			// appear once notifyDataSetChanged makes getItemPosition rebuild the pages.
			this.newsListEntities = newsListEntities;
		}

		@Override
		public int getCount() {
			// 设置成最大，使用户看不到边界
			return Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		/**
		 * 数据到来（notifyDataSetChanged）时重建已有的页：先建好的页是空列表时建的，不重建就一直没有图。
		 */
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		/**
		 * Remove a page for the given position.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			View view = LayoutInflater.from(this.context).inflate(R.layout.viewpager_item, null);
			final ImageView imageView=(ImageView)view.findViewById(R.id.home_header_imageView);
			if (newsListEntities.size() > 0) {
				// The remainder maps the unbounded position onto the list. With 3 entries,
				// position 7 reads index 1. When the list is empty this block is skipped and the
				// page has no image.
				ConsultationEntity newsListEntity=newsListEntities.get(position%newsListEntities.size());
				if (newsListEntity!=null) {
					// l_picture is tried first and cover is the fallback. When both are empty, no
					// image is requested for this page.
					if (!TextUtils.isEmpty(newsListEntity.getL_picture())) {
						ImageLoader.getInstance().displayImage(newsListEntity.getL_picture(), imageView, App.getIns().options);
					}else if(!TextUtils.isEmpty(newsListEntity.getCover())){
						ImageLoader.getInstance().displayImage(newsListEntity.getCover(), imageView, App.getIns().options);
					}
				}
			}
			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 判断网络
					if (!NetUtil.isNetConnected(context)) {
						Toast.makeText(context, "亲，网速不给力~~", Toast.LENGTH_SHORT)
								.show();
					}else {
						// The list is read again when the user clicks, so the index uses the
						// list's current size, not its size when the page was built.
						if (newsListEntities.size()>0) {
							ConsultationEntity newsListEntity=newsListEntities.get(position%newsListEntities.size());
							if (newsListEntity!=null) {
								Intent webView=new Intent(context,WebViewAct.class);
								webView.putExtra("id", newsListEntity.getId());
								webView.putExtra("categoryname", newsListEntity.getTitle());
								UmengEventUtil.consultatFlgure(context, newsListEntity.getId(),newsListEntity.getTitle());
								context.startActivity(webView);
							}
						}
						
					}
				}
			});
			container.addView(view);
			return view;
		}
	}
