/*
 * Backs a ViewPager header carousel built from a list of CategoryListEntity. It reports a
 * near-endless page count and maps each page position back into the list by modulo, so paging
 * keeps cycling through the items. Each page is inflated fresh, added to the container and
 * returned as its own key, and destroyItem removes it again. A click checks the network, logs an
 * analytics event, and then opens one of three activities chosen by the item's style.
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
import android.widget.LinearLayout;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.platform.app.App;
import com.platform.cartoon.ChapterListAct;
import com.platform.cartoon.R;
import com.platform.cartoon.VideoDetailListAact;
import com.platform.cartoon.WebViewAct;
import com.platform.entity.CategoryListEntity;
import com.platform.units.NetUtil;
import com.platform.units.UmengEventUtil;

import java.util.List;

public class HeaderVpAdapter extends PagerAdapter {

    private Context context;
    /**
     * Holds the caller's list. It is re-read on every page build and click, so the modulo always
     * uses the current size.
     */
    private List<CategoryListEntity> newsListEntities;

    public HeaderVpAdapter(Context context,
                           List<CategoryListEntity> mNewsListEntities) {
        this.context = context;
        this.newsListEntities = mNewsListEntities;
    }

    // 近乎无限的页数，用于循环轮播
    @Override
    public int getCount() {
        // The count is independent of the list size, so the list must never be null here. An empty
        // list gives blank pages.
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page view itself is the key object, because instantiateItem returns the view it
        // added.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes exactly the view that instantiateItem added for this page.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Pages are inflated fresh each time and never recycled.
        View view = LayoutInflater.from(context).inflate(
                R.layout.viewpager_item, null);
        ImageView imageView = (ImageView) view
                .findViewById(R.id.home_header_imageView);
        final LinearLayout home_header_videoflag = (LinearLayout) view.findViewById(R.id.home_header_videoflag);
        // An empty list skips binding, which also keeps the modulo below from dividing by zero.
        if (newsListEntities.size() > 0) {
            // Example: with 3 items, position 7 maps to 7 % 3 = 1, the second item.
            CategoryListEntity newsListEntity = newsListEntities.get(position
                    % newsListEntities.size());
            if (newsListEntity != null) {
                // Only the big icon is used. If it is empty, no load starts and the image view
                // keeps its layout default.
                if (!TextUtils.isEmpty(newsListEntity.getBigicon())) {
                    ImageLoader.getInstance().displayImage(
                            newsListEntity.getBigicon(), imageView,
                            App.getIns().options);
                }
                // Style 3 marks a video item and shows the flag. INVISIBLE hides the flag but
                // keeps its space in the layout.
                if (newsListEntity.getStyle() == 3) {
                    home_header_videoflag.setVisibility(View.VISIBLE);
                } else {
                    home_header_videoflag.setVisibility(View.INVISIBLE);
                }
            }
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When offline, only a toast appears and neither the event nor any navigation
                // happens.
                if (!NetUtil.isNetConnected(context)) {
                    Toast.makeText(context, "亲，网速不给力~~", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    // The item is looked up again at click time with the current size, instead of
                    // reusing the one bound above.
                    if (newsListEntities.size() > 0) {
                        CategoryListEntity newsListEntity = newsListEntities
                                .get(position % newsListEntities.size());
                        if (newsListEntity != null) {
                            // The event is logged for any style, including styles that open
                            // nothing below.
                            UmengEventUtil.boutiqueFlgure(context,newsListEntity.getId(),newsListEntity.getName());
                            // Style 1 opens ChapterListAct with "itemid". Style 2 opens WebViewAct
                            // with "id". Style 3 opens VideoDetailListAact with "itemid". Any
                            // other style does nothing.
                            if (newsListEntity.getStyle() == 1) {
                                Intent intent = new Intent(context,
                                        ChapterListAct.class);
                                intent.putExtra("itemid",
                                        newsListEntity.getId());
                                intent.putExtra("categoryname",
                                        newsListEntity.getName());
                                context.startActivity(intent);

                            } else if (newsListEntity.getStyle() == 2) {
                                Intent intent = new Intent(context,
                                        WebViewAct.class);
                                intent.putExtra("id", newsListEntity.getId());
                                intent.putExtra("categoryname",
                                        newsListEntity.getName());
                                context.startActivity(intent);
                            } else if (newsListEntity.getStyle() == 3) {
                                Intent intent = new Intent(context,
                                        VideoDetailListAact.class);
                                intent.putExtra("itemid",
                                        newsListEntity.getId());
                                intent.putExtra("categoryname",
                                        newsListEntity.getName());
                                context.startActivity(intent);
                            }
                        }
                    }

                }
            }
        });
        // The view must be added to the container before it is returned, because ViewPager only
        // tracks the returned key.
        container.addView(view);
        return view;
    }

}
