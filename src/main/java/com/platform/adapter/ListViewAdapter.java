/*
 * Turns a list of image URLs into rows that each show a 1-based page number and an image loaded
 * through ImageLoader. While an image loads, a loading overlay with an arc progress is shown. Once
 * it arrives, the row is resized to the screen width with a height that keeps the bitmap's aspect
 * ratio. Views are cached in a Holder kept in the row's tag. Each callback compares the reported
 * URI with the icon's tag, so a recycled row ignores results meant for the URL it showed before.
 */
package com.platform.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.platform.app.App;
import com.platform.cartoon.R;
import com.platform.constants.Constant;

import java.util.List;

public class ListViewAdapter extends BaseAdapter {
	public List<String> newsListEntities;
	public Context context;
	public static int phoneWidth = 480;
	public static int phoneHeight = 800;

	@SuppressLint("NewApi")
	public ListViewAdapter(Context context, List<String> newsListEntities) {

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
			// Inflated without a parent, so any layout params are set later in code rather than
			// taken from the XML root.
			convertView = View.inflate(context, R.layout.listview, null);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.chapter_item_img_test);
			holder.chapter_item_layout = (LinearLayout) convertView
					.findViewById(R.id.chapter_item_layout_test);
			holder.ll_view = convertView.findViewById(R.id.ll_loading);
			holder.arcProgress = (ArcProgress) convertView
					.findViewById(R.id.arc_progress);
			holder.tv_page = (TextView) convertView.findViewById(R.id.tv_page);

			// Storing the holder on the row lets recycled rows skip the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// Rows are numbered from 1, so position 0 shows "1".
		holder.tv_page.setText(String.valueOf(position + 1));

		final String url = newsListEntities.get(position);

		// The tag is set before loading starts, because the listeners below read it to decide
		// whether this row still belongs to the URL being reported.
		holder.icon.setTag(url);
		if (!TextUtils.isEmpty(url)) {
			// loadImage is given no target view or size, so the listener itself must apply the
			// bitmap and layout.
			ImageLoader.getInstance().loadImage(url, null, App.getIns().options,
					new SimpleImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {

							super.onLoadingStarted(imageUri, view);
							if (imageUri == holder.icon.getTag()) {
								holder.ll_view.setVisibility(View.VISIBLE);
								// The progress is reset because a recycled row may still show the
								// previous image's percentage.
								holder.arcProgress.setProgress(0);
							}
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {

							super.onLoadingFailed(imageUri, view, failReason);
							if (imageUri == holder.icon.getTag()) {
								// On failure only the overlay is hidden, and the icon keeps
								// whatever drawable it already had.
								holder.ll_view.setVisibility(View.GONE);
							}
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							// only apply the image if this row still shows the same url
							if (imageUri == holder.icon.getTag()) {
								holder.ll_view.setVisibility(View.GONE);
								int imageHeight = bitmapHeight(loadedImage,
										Constant.screenWidth,
										Constant.screenHeight);
								// The width is the screen width and the height comes from
								// bitmapHeight, so a 540x800 bitmap on a 1080-wide screen gets a
								// 1080x1600 row.
								AbsListView.LayoutParams blp = new AbsListView.LayoutParams(
										Constant.screenWidth, imageHeight);
								holder.chapter_item_layout
										.setLayoutParams(blp);
								holder.icon
										.setImageBitmap(loadedImage);
							}
						}

						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {

							super.onLoadingCancelled(imageUri, view);
						}
					}, new ImageLoadingProgressListener() {
						@Override
						public void onProgressUpdate(String imageUri,
								View view, int current, int total) {
							if (imageUri == holder.icon.getTag()) {
								// The bytes are converted to a percentage, so 512 of 1024 gives
								// 50.
								holder.arcProgress.setProgress(Math
										.round(100.0f * current / total));
							}
						}
					});

		} else {
			holder.icon.setImageDrawable(null);
			// The size is reset to match/wrap so a recycled row does not keep the fixed height of
			// its last image.
			holder.chapter_item_layout.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		}
		return convertView;
	}

	/**
	 * Scales the bitmap height by deviceWidth/bitmapWidth, so 540x800 with deviceWidth 1080 gives
	 * 800 * 2.0 = 1600. It returns 0 if any bitmap or device dimension is 0.
	 */
	private int bitmapHeight(Bitmap bm, int deviceWidth, int deviceHeight) {

		int bitmapWidth = bm.getWidth(); // 获取图片的宽
		int bitmapHeight = bm.getHeight(); // 获取图片的高
		int setHeight = 0;

		if (bitmapWidth != 0 && bitmapHeight != 0) {

			if (deviceHeight != 0 && deviceWidth != 0 && bm.getWidth() != 0
					&& bm.getHeight() != 0) {
				float picWidthScare = (float) deviceWidth
						/ (float) bitmapWidth; // 按比例算出图片相对机子宽的缩放比例
				setHeight = (int) (((float) bitmapHeight) * picWidthScare); // 算出图片高度

			}

		}

		return setHeight;
	}

	public class Holder {

		public ImageView icon;
		public LinearLayout chapter_item_layout;
		public View ll_view;
		public ArcProgress arcProgress;
		public TextView tv_page;
	}
}
