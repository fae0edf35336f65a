/*
 * Shows a list of full-size pictures in a ViewPager, one page for each PicListEntity, loaded
 * through Universal Image Loader with one shared set of display options. Each page shows a
 * progress spinner while its image loads and hides it on success or failure. A failure also shows
 * a short toast describing the cause. Tapping a picture asks the hosting ImagePagerActivity to
 * show or hide the bottom layout passed in at construction. The page count follows the list size,
 * and no pager state is saved or restored.
 */
package com.platform.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.platform.cartoon.ImagePagerActivity;
import com.platform.cartoon.R;
import com.platform.entity.PicListEntity;

import java.util.List;

/**
 * 图片内容布局适配器
 * 
 */
public class ImagePagerAdapter extends PagerAdapter {

	protected ImageLoader imageLoader = ImageLoader.getInstance();

	Context context;
	private List<PicListEntity> bigImagesUrl;
	// 布局加载器
	private LayoutInflater inflater;
	LinearLayout mToplayout;
	LinearLayout mBottomlayout;
	// 页码栏
	ViewPager mViewpager;
	DisplayImageOptions options;

	public ImagePagerAdapter(Context context, List<PicListEntity> bigImagesUrl,
			LinearLayout mToplayout, LinearLayout mBottomlayout,
			ViewPager mViewpager) {
		this.context = context;
		this.bigImagesUrl = bigImagesUrl;
		this.mToplayout = mToplayout;
		this.mBottomlayout = mBottomlayout;
		inflater = LayoutInflater.from(context);
		this.mViewpager = mViewpager;
		// These options are built once and shared by every page. Images are decoded scaled to the
		// target view size in RGB_565, which uses two bytes per pixel instead of four, then cached
		// on disk and faded in over 300 ms.
		options = new DisplayImageOptions.Builder()
				// 地址为空时显示的图片
				.showImageForEmptyUri(R.drawable.ic_empty)
				// 失败图片
				.showImageOnFail(R.drawable.ic_error)
				// 加载前重置视图
				.resetViewBeforeLoading(true)
				// 硬盘缓存
				.cacheOnDisk(true)
				// 设置图片以如何的编码方式显示
				.imageScaleType(ImageScaleType.EXACTLY)
				// 设置图片的解码类型
				.bitmapConfig(Bitmap.Config.RGB_565)
				// 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		// A null list gives zero pages instead of throwing.
		return bigImagesUrl == null ? 0 : bigImagesUrl.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// The default result is POSITION_UNCHANGED, so notifyDataSetChanged keeps the existing
		// pages and their loaded images in place.
		return super.getItemPosition(object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The container is passed only to supply layout parameters and the view is not attached
		// here. It is added to the container explicitly at the end of this method.
		View imageLayout = inflater.inflate(R.layout.beauty_item_pager_image,
				container, false);
		assert imageLayout != null;
		ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
		final ProgressBar spinner = (ProgressBar) imageLayout
				.findViewById(R.id.loading);

		imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The cast requires the context to be an ImagePagerActivity. A null bottom layout
				// turns the tap into a no-op.
				if (mBottomlayout != null) {
					// 显示与隐藏底部布局
					((ImagePagerActivity) context)
							.bottomLayoutIfShow(mBottomlayout);
				}

			}
		});
		imageLoader.displayImage(bigImagesUrl.get(position).getPicture_d(),
				imageView, options, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						spinner.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						// message stays null for any failure type not listed below, and
						// String.valueOf then turns it into the text "null" for the toast.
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
						}
						Toast.makeText(context, String.valueOf(message), Toast.LENGTH_SHORT)
								.show();

						spinner.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						spinner.setVisibility(View.GONE);
					}
				});

		container.addView(imageLayout, 0);
		return imageLayout;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// View does not override equals, so this compares identity, the same as ==.
		return view.equals(object);
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		// Returning null here, together with the empty restoreState, means the adapter keeps
		// nothing across configuration changes or process recreation.
		return null;
	}

}
