/*
 * Shows PicListEntity items as tiles with a picture and a title, reusing views through a Holder in
 * the view tag. The picture is loaded from getPicture_x with a loading listener. Only the failure
 * callback does anything: it turns the failure type into a message and shows it as a toast. Items
 * without a picture URL get their image cleared.
 */
package com.platform.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.platform.app.App;
import com.platform.cartoon.R;
import com.platform.entity.PicListEntity;

import java.util.List;

public class GalleryAdapter_Wallpaper extends BaseAdapter {

	Context mContext;
	/**
	 * Holds the caller's list reference. A null value is reported as zero tiles.
	 */
	List<PicListEntity> newsListEntities;

	public GalleryAdapter_Wallpaper(Context mContext,
			List<PicListEntity> gallPicCate) {
		this.mContext = mContext;
		this.newsListEntities = gallPicCate;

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
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			// Uses item_recommend3 but the same view ids as the other gallery adapters.
			convertView = View.inflate(mContext, R.layout.item_recommend3, null);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.home_item_img_type);
			holder.name = (TextView) convertView
					.findViewById(R.id.home_item_typeName);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		PicListEntity newsListEntity = newsListEntities.get(position);
		if (!TextUtils.isEmpty(newsListEntity.getPicture_x())) {
			// Both listeners are passed on each bind. The start, complete and progress callbacks
			// are empty, so only failures have a visible effect.
			ImageLoader.getInstance().displayImage(newsListEntity.getPicture_x(), holder.icon,
					App.getIns().options, new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {

						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							// Example: an IO_ERROR failure toasts "Input/Output error". A type not
							// listed leaves message null, which String.valueOf turns into the text
							// "null".
							String message = null;
							switch (failReason.getType()) {
								case IO_ERROR:
									message = "Input/Output error";
									break;
								case DECODING_ERROR:
									message = "Image can't be decoded";
									break;
								case NETWORK_DENIED:
									message = "Downloads are denied";
									break;
								case OUT_OF_MEMORY:
									message = "Out Of Memory error";
									break;
								case UNKNOWN:
									message = "Unknown error";
									break;
								default:
									break;
							}
							// The toast uses the adapter's context, so it fires even if the tile
							// has since been recycled for another item.
							Toast.makeText(mContext, String.valueOf(message), Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						}
					}, new ImageLoadingProgressListener() {
						@Override
						public void onProgressUpdate(String imageUri, View view, int current, int total) {

						}
					});
		} else {
			// Without a picture URL no load starts and the old image is cleared.
			holder.icon.setImageDrawable(null);
		}

		// The title, or "" when null, replaces any text from the tile's previous item.
		holder.name.setText(newsListEntity.getTitle() != null ? newsListEntity
				.getTitle() : "");
		return convertView;
	}

	public class Holder {
		public ImageView icon;
		public TextView name;
	}

}
