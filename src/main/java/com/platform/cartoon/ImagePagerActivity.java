/*
 * Shows a full-screen, swipeable pager of pictures copied from the application-wide list held by
 * App, opened at the index given in the launching intent's "position" extra. onCreate builds
 * everything: it reads the screen size and loads the slide animations. It then copies the shared
 * list, wires the back button and the action buttons that act on the pager's current item, and
 * attaches ImagePagerAdapter. Two "n/total" counters follow the page through the page-change
 * listener. The menu key toggles the bottom bar through bottomLayoutIfShow, and the preview button
 * hides the chrome while SelectPicPopupWindow is shown, restoring it on dismiss.
 */
package com.platform.cartoon;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.platform.adapter.ImagePagerAdapter;
import com.platform.app.App;
import com.platform.entity.PicListEntity;
import com.platform.units.IconLoadUtil;
import com.platform.units.IgaUtil;
import com.platform.units.NetUtil;
import com.platform.units.Utiltool;
import com.platform.widget.SelectPicPopupWindow;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

public class ImagePagerActivity extends Activity {

    private ImagePagerAdapter imagePagerAdapter;
    /**
     * Local copy of the shared picture list; the adapter and every action button index into it
     * with the pager's current item, so its order must match the pages.
     */
    List<PicListEntity> list = new ArrayList<PicListEntity>();

    private PopupWindow popWindow;
    private Animation animation_push_up_in, animation_push_up_out,
            // 上部弹出
            animation_push_down_in, animation_push_down_out;// 下部弹出
    public LinearLayout top_linearlyout, bottom_linearlyout;

    private TextView textView;

    private TextView textview_selection_bottom;
    private LinearLayout textview_selection_bottom_layout;

    private ImageView viewpager_backima;

    /**
     * Defaults used only until onCreate reads the real display metrics; both values are passed on
     * to the wallpaper call.
     */
    int deviceWidth = 480;
    int deviceHeight = 480;

    @Override
    protected void onResume() {
        super.onResume();
        // Page start/end and resume/pause calls are paired with those in onPause so analytics page
        // timing stays balanced.
        MobclickAgent.onPageStart("ImagePagerActivity");
        MobclickAgent.onResume(this); // 统计时长
        IgaUtil.intiIgaOtherAct_OnResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ImagePagerActivity");
        MobclickAgent.onPause(this);
        IgaUtil.intiIgaOtherAct_OnPause(this);
    }

    @Override
    protected void onDestroy() {

        // Any exception from clearing the image cache is swallowed so that super.onDestroy still
        // runs.
        try {
            ImageLoader.getInstance().clearMemoryCache();
        } catch (Exception e) {
        }
        super.onDestroy();

    }

    ViewPager pager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so these two calls have to stay
        // ahead of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        try {
            // Drops bitmaps cached by earlier screens before the pager starts loading pictures; a
            // failure here is ignored.
            ImageLoader.getInstance().clearMemoryCache();
        } catch (Exception e) {
        }
        setContentView(R.layout.beauty_ac_image_pager);
        // 集成推送SDK
        PushAgent.getInstance(this).onAppStart();

        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        deviceWidth = metric.widthPixels;
        deviceHeight = metric.heightPixels;

        // The animations must be loaded here, before the menu key can reach bottomLayoutIfShow.
        intiAnim(this);
        // Zero-based page to open; defaults to the first picture when the extra is absent.
        int pagerPosition = getIntent().getIntExtra("position", 0);

        if (list != null) {
            list.clear();
        }

        List<PicListEntity> sharedList = App.getIns().getList();
        if (sharedList != null) {

            // addAll copies the element references into this activity's own list, so the clear
            // calls here never empty the shared list.
            list.addAll(sharedList);

        }

        top_linearlyout = (LinearLayout) findViewById(R.id.top_layout);
        // Both bars start hidden; the menu key and the popup's dismiss listener are what make the
        // bottom bar visible.
        top_linearlyout.setVisibility(View.GONE);
        bottom_linearlyout = (LinearLayout) findViewById(R.id.bottom_layout);
        bottom_linearlyout.setVisibility(View.GONE);

        viewpager_backima = (ImageView) findViewById(R.id.viewpager_backima);
        viewpager_backima.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ImagePagerActivity.this.finish();
            }
        });

        textView = (TextView) findViewById(R.id.textview_selection);
        textview_selection_bottom = (TextView) findViewById(R.id.textview_selection_bottom);

        // With nothing to show, the activity finishes, but finish only schedules the close, so the
        // rest of onCreate still runs over the empty list.
        if (list == null || list.size() == 0) {
            textView.setVisibility(View.GONE);
            textview_selection_bottom.setVisibility(View.GONE);
            finish();
        } else {
            textView.setVisibility(View.VISIBLE);
            // Counters are one-based: opening at position 2 of 10 pictures shows "3/10".
            textView.setText((pagerPosition + 1) + "/" + list.size());
            textview_selection_bottom.setVisibility(View.VISIBLE);
            textview_selection_bottom.setText((pagerPosition + 1) + "/"
                    + list.size());
        }

        textview_selection_bottom_layout = (LinearLayout) findViewById(R.id.textview_selection_bottom_layout);

        LinearLayout setbizhi = (LinearLayout) findViewById(R.id.setbizhi);

        LinearLayout lockscreen = (LinearLayout) findViewById(R.id.lockscreen);

        LinearLayout setshare = (LinearLayout) findViewById(R.id.setshare);

        LinearLayout setdownload = (LinearLayout) findViewById(R.id.setdownload);

        LinearLayout setpreview = (LinearLayout) findViewById(R.id.setpreview);

        menuWindow = new SelectPicPopupWindow(this);

        // Restores the chrome that the preview button hid; the bottom bar is set VISIBLE even if
        // it was GONE before the popup opened.
        menuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {

                textview_selection_bottom_layout
                        .setVisibility(View.VISIBLE);
                bottom_linearlyout.setVisibility(View.VISIBLE);
                viewpager_backima.setVisibility(View.VISIBLE);
            }
        });

        setpreview.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                // INVISIBLE keeps the layout space, and because bottomLayoutIfShow acts only on
                // GONE or VISIBLE, the menu key leaves the bottom bar alone while the popup is up.
                textview_selection_bottom_layout
                        .setVisibility(View.INVISIBLE);
                bottom_linearlyout.setVisibility(View.INVISIBLE);
                viewpager_backima.setVisibility(View.INVISIBLE);
                menuWindow.showAtLocation(
						(View) findViewById(R.id.imagepager_layout),
						Gravity.CENTER, 0, 0);
            }
        });

        setbizhi.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                try {


                    // pager is assigned further down in onCreate, which works because the handler
                    // reads the field only when clicked, after onCreate has finished.
                    String url = list.get(pager.getCurrentItem())
                            .getPicture_d();
                    Utiltool.setWallpaper(ImagePagerActivity.this, url,
                            deviceWidth, deviceHeight);
                    if (popWindow != null && popWindow.isShowing()) {
                        popWindow.dismiss();
                    }

                } catch (Exception e) {
                    // Any failure, including an index out of range on an empty list, is logged and
                    // reported with a toast instead of ending the activity.
                    System.out.println("设置壁纸有问题" + e.getMessage());
                    Toast.makeText(ImagePagerActivity.this,
                            "设置壁纸失败", Toast.LENGTH_SHORT).show();
                }

            }
        });

        lockscreen.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

            }
        });

        setshare.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                try {


                    String url = list.get(pager.getCurrentItem())
                            .getPicture_d();
                    Utiltool.setShare(ImagePagerActivity.this, url);
                    if (popWindow != null && popWindow.isShowing()) {
                        popWindow.dismiss();
                    }

                } catch (Exception e) {
                    Toast.makeText(ImagePagerActivity.this,
                            "分享失败", Toast.LENGTH_SHORT).show();
                }

            }
        });

        setdownload.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                if (!NetUtil.isNetConnected(ImagePagerActivity.this)) {

                    // Download is only tried with a network; a failure in starting it is told to
                    // the user.
                    Toast.makeText(ImagePagerActivity.this,
                            "检查网络设置", Toast.LENGTH_SHORT)
                            .show();
                } else {

                    try {


                        // The picture address comes from the same current-item lookup that the
                        // wallpaper and share buttons use.
                        String url = list.get(pager.getCurrentItem())
                                .getPicture_d();
                        IconLoadUtil.downloadAdIcon(ImagePagerActivity.this, url);
                    } catch (Exception e) {
                        Toast.makeText(ImagePagerActivity.this,
                                "下载失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        pager = (ViewPager) findViewById(R.id.pager);
        // The adapter gets this same list instance plus both bars and the pager, so edits to list
        // take effect after notifyDataSetChanged.
        imagePagerAdapter = new ImagePagerAdapter(ImagePagerActivity.this, list,
                top_linearlyout, bottom_linearlyout, pager);
        pager.setAdapter(imagePagerAdapter);

        // setCurrentItem has to follow setAdapter, since without an adapter the pager has no pages
        // to move to.
        pager.setCurrentItem(pagerPosition);

        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // position is the new zero-based page index; the counters use the same one-based
                // format as in onCreate.
                if (list != null && list.size() != 0) {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText((position + 1) + "/" + list.size());
                    textview_selection_bottom.setVisibility(View.VISIBLE);
                    textview_selection_bottom.setText((position + 1) + "/" + list.size());
                }
            }
        });
        imagePagerAdapter.notifyDataSetChanged();

    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Each menu-key press toggles the bottom bar, and returning false tells the framework not
        // to display an options menu.
        if (bottom_linearlyout != null) {
            bottomLayoutIfShow(bottom_linearlyout);
        }
        return false;
    }

    /**
     * Created in onCreate; the preview button shows it centred over the root layout, and its
     * dismiss listener restores the chrome.
     */
    private SelectPicPopupWindow menuWindow;

    /**
     * 如果bottom显示则隐层，隐藏则显示
     *
     * @param mBottomlayout
     */
    public void bottomLayoutIfShow(LinearLayout mBottomlayout) {
        // GONE slides in with push_up_in and VISIBLE slides out with push_down_out; INVISIBLE,
        // which is set while the preview popup is open, is left unchanged.
        if (mBottomlayout.getVisibility() == View.GONE) {
            mBottomlayout.setVisibility(View.VISIBLE);
            mBottomlayout.startAnimation(animation_push_up_in);
        } else if (mBottomlayout.getVisibility() == View.VISIBLE) {
            mBottomlayout.setVisibility(View.GONE);
            mBottomlayout.startAnimation(animation_push_down_out);
        }

    }

    /**
     * All four animations are loaded from resources, and bottomLayoutIfShow starts push_up_in and
     * push_down_out.
     */
    private void intiAnim(Context mContext) {

        animation_push_up_in = AnimationUtils.loadAnimation(mContext,
                R.anim.push_up_in);

        animation_push_up_out = AnimationUtils.loadAnimation(mContext,
                R.anim.push_up_out);

        animation_push_down_in = AnimationUtils.loadAnimation(mContext,
                R.anim.push_down_in);

        animation_push_down_out = AnimationUtils.loadAnimation(mContext,
                R.anim.push_down_out);

    }

}
