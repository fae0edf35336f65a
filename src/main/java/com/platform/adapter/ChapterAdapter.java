/*
 * Shows a vertical run of chapter page images, one ImageView per row, sized to the screen width
 * with a fixed height ratio. The constructor reads the display size into the static phoneWidth and
 * phoneHeight, so the most recently built adapter sets them for every reader of those fields.
 * getView sizes each newly inflated row's image, then loads the entry's icon URL through the
 * shared ImageLoader.
 */
package com.platform.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.platform.app.App;
import com.platform.cartoon.R;
import com.platform.entity.ChapterEntity;

import java.util.List;

public class ChapterAdapter extends BaseAdapter {
	public List<ChapterEntity> newsListEntities;
	public Context context;
	/**
	 * These defaults hold until a constructor measures the real display.
	 */
	public static int phoneWidth = 480;
	public static int phoneHeight = 800;

	private float scale = 1;
	
	@SuppressLint("NewApi")
	public ChapterAdapter(Context context,
			List<ChapterEntity> newsListEntities) {

		this.context = context;
		this.newsListEntities = newsListEntities;
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Point screen = new Point();
		Display display = wm.getDefaultDisplay();
		int verSdk = Build.VERSION.SDK_INT;
		// Display.getSize exists from API 13, so devices above HONEYCOMB_MR1 use it and older ones
		// fall back to getWidth and getHeight.
		if (verSdk > Build.VERSION_CODES.HONEYCOMB_MR1) {
			display.getSize(screen);
			phoneWidth = screen.x;
			phoneHeight = screen.y;
		} else {
			phoneWidth = display.getWidth();
			phoneHeight = display.getHeight();
		}
	}

	public void setScale(float scale) {
		this.scale = scale;
	}
	
	@Override
	public int getCount() {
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
		WindowManager wm = (WindowManager) context
		        .getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		Holder holder = null;

		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(context, R.layout.chapteritme, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.chapter_item_img);
			holder.chapter_item_layout = (RelativeLayout) convertView.findViewById(R.id.chapter_item_layout);
			 // Layout params are applied only when a row is first inflated; recycled rows keep the
			 // size they were given then.
			 ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(holder.icon.getLayoutParams());  
             RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(lp);  
             // The height is 1.4 times the screen width, so a 720 px wide screen gives 1008 px;
             // FIT_XY stretches the bitmap to exactly that box.
             rlp.height = (int) (width * 1.4);  
             rlp.width = width;
             holder.icon.setLayoutParams(rlp);
             holder.icon.setScaleType(ImageView.ScaleType.FIT_XY);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		final ChapterEntity newsListEntity = newsListEntities.get(position);
		
		if(!TextUtils.isEmpty(newsListEntity.getIcon())){
			ImageLoader.getInstance().displayImage(newsListEntity.getIcon(), holder.icon,
					App.getIns().options);
		}else{
			// Clearing the image stops a recycled row from keeping an earlier page's picture.
			holder.icon.setImageDrawable(null);
		}
		return convertView;
	}

	public class Holder {
		public ImageView icon;
		public RelativeLayout chapter_item_layout;
	}



}
