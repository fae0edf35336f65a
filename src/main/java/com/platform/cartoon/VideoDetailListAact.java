/*
 * Plays a list of videos for one item. A background task pages the list from a URL built from the
 * intent's itemid, and the first entry starts playing once entries arrive and nothing is playing.
 * Tapping a row or finishing a video calls startPlay, which records posi and mp4Url, so playback
 * advances through newsListEntities in order. onRefresh and onNextPage share page and
 * refresh_commend with the task, which decides whether results replace or extend the list.
 * onScaleChange swaps the video area between a full-size layout and cachedHeight, and back leaves
 * fullscreen before closing.
 */
package com.platform.cartoon;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.platform.adapter.VideoDetaiListAdapter;
import com.platform.entity.VideoDetailListEntity;
import com.platform.units.ConstantsUrl;
import com.platform.units.MyGet_1;
import com.platform.units.NetUtil;
import com.platform.units.ReturnList;
import com.platform.widget.RefreshLoadListView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频播放
 */
public class VideoDetailListAact extends Activity implements
		RefreshLoadListView.OnRefreshOrLoadListener, UniversalVideoView.VideoViewCallback,
		UniversalMediaController.callActInterface {


	private static final String TAG = "MainActivity";
	public static String CurrentPage = "";
	View mVideoLayout,mBottomLayout;
	UniversalVideoView mVideoView;
	UniversalMediaController mMediaController;

	private int cachedHeight;
	private boolean isFullscreen;
	
	private static final String SEEK_POSITION_KEY = "SEEK_POSITION_KEY";
	private int mSeekPosition;


	private RefreshLoadListView listView;
	private VideoDetaiListAdapter  recommendAdapter;
	/**
	 * Each instance keeps the item id it was opened with.
	 */
	private String id = "";
	private LinearLayout above_framlayout;
	private int page = 0;
	private boolean refresh_commend = false;
	private LinearLayout reload_layout;
	List<VideoDetailListEntity> newsListEntities = new ArrayList<VideoDetailListEntity>();
	
	/**
	 * Index in newsListEntities of the entry now playing; it is set only when startPlay actually
	 * starts a new URL.
	 */
	private int posi = 0;

	/**
	 * URL last handed to the video view; startPlay compares against it so the same video is not
	 * restarted.
	 */
	private String mp4Url;

	/**
	 * Records in onPause whether a video was playing at that moment.
	 */
	private boolean isPlayingFlag = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 不显示标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		id = getIntent().getStringExtra("itemid");
		recommendAdapter = new VideoDetaiListAdapter(this, newsListEntities);
		View v = LayoutInflater.from(this).inflate(R.layout.videoplayact, null);
		setContentView(v);

		PushAgent.getInstance(this).onAppStart();

		listView = (RefreshLoadListView) v.findViewById(R.id.base_xlistview);
		listView.setonRefreshListener(this);
		
		// The loading overlay is shown before the first request and hidden in both branches of the
		// task's onPostExecute.
		intiAboveLayout(v);
		showAboveLayout();
		reloadData(v);
		listView.setAdapter(recommendAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if (!NetUtil.isNetConnected(VideoDetailListAact.this)) {
					Toast.makeText(VideoDetailListAact.this,"亲，网速不给力~~", Toast.LENGTH_SHORT).show();
					return;
				}
				if(newsListEntities == null || newsListEntities.size() <= 0){
					return;
				}
				// List positions are one ahead of newsListEntities indexes, so position 3 plays
				// entry 2 and position 0 plays nothing.
				if(position>0){
					startPlay(position-1);
				}
			}
		});

		getRecommend();//获取推荐数据
		
		// This is set up after getRecommend starts. That is possible because the task's
		// onPostExecute, which reads mVideoView and mMediaController, runs on the UI thread and so
		// only after onCreate returns.
		intiVideoView();
	}
	
	private void reloadData(View v) {
		reload_layout = (LinearLayout) v.findViewById(R.id.reload_layout);
		reload_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retrying after a failed load runs a full refresh from page 0 and brings the
				// loading overlay back.
				VideoDetailListAact.this.onRefresh(v);
				showAboveLayout();
			}
		});

	}

	/**
	 * 刷新数据
	 */
	public void onRefresh(View view) {
		// Resets to the first page; refresh_commend tells the request started here to replace the
		// list instead of appending to it.
		page = 0;
		refresh_commend = true;
		getRecommend();
		listView.onRefreshComplete();
	}

	/**
	 * 加载更多数据
	 * 
	 * @param view
	 */
	public void onNextPage(View view) {
		// Advances page before the request; doInBackground reads page when it runs, so the new
		// value goes into the URL.
		page = page + 1;
		refresh_commend = false;
		getRecommend();
	}

	/**
	 * 获取推荐数据
	 */
	private void getRecommend() {
		new getRecommendData().execute();
	}

	/**
	 * 获取推荐数据
	 */
	public class getRecommendData extends AsyncTask<Object, Object, String> {
		// Taken when the request is started, so a next-page call made before a refresh returns
		// does not turn that refresh into an append.
		private final boolean refresh = refresh_commend;

		@Override
		protected String doInBackground(Object... params) {
			// Fills the video_detail_list template with this activity's id and the current page
			// number; for example, page 2 becomes "2".
			String item_url = ConstantsUrl.video_detail_list
					.replace("MYID", id).replace("MYPAGE", page + "");
			return MyGet_1.getResult(item_url);
		}

		@Override
		protected void onPostExecute(String result) {
			reload_layout.setVisibility(View.GONE);
			// For a non-null reply, a refresh clears the old entries before parsing, so an empty
			// refresh leaves the list empty and shows the reload layout. A page with no entries
			// removes the footer and shows a no-more-data toast.
			if (result != null) {
				if (refresh) {
					newsListEntities.clear();
				}
				List<VideoDetailListEntity> newsList = ReturnList.getSpecilIdDetailList(result, VideoDetailListAact.this);
				if (newsList == null || newsList.size() == 0) {
					if(newsListEntities != null && newsListEntities.size() == 0){
						reload_layout.setVisibility(View.VISIBLE);
					}else{
						reload_layout.setVisibility(View.GONE);
					}
					listView.removeFooterView();
					Toast.makeText(VideoDetailListAact.this, "无更多数据",
							Toast.LENGTH_SHORT).show();
				} else {
					newsListEntities.addAll(newsList);
					listView.onNextPageComplete();
				}
				recommendAdapter.notifyDataSetChanged();
				hindAboveLayout();
				
				// Autoplays the first entry only when nothing is playing, so loading more pages
				// does not interrupt the current video.
				if(newsListEntities != null && newsListEntities.size() > 0 && !mVideoView.isPlaying()){
					startPlay(0);
				}
			} else {
				if (newsListEntities.size() == 0) {
					reload_layout.setVisibility(View.VISIBLE);
				} else {
					reload_layout.setVisibility(View.GONE);
				}
				listView.removeFooterView();
				hindAboveLayout();
			}
		}

	}

	/**
	 * 头部加载控件
	 */
	public void intiAboveLayout(View view) {
		above_framlayout = (LinearLayout) view.findViewById(R.id.above_framlayout);
	}

	/**
	 * 展示头部加载动画
	 */
	public void showAboveLayout() {
		if(above_framlayout != null){
			above_framlayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 隐藏头部加载动画
	 */
	public void hindAboveLayout() {
		if(above_framlayout != null){
			above_framlayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Throws IndexOutOfBoundsException for an index outside newsListEntities. Empty or repeated
	 * URLs are ignored, so posi and mp4Url change only when a new video actually starts.
	 */
	private void startPlay(int currentPosit){
		VideoDetailListEntity videoDetailListEntity = newsListEntities.get(currentPosit);
		if(videoDetailListEntity != null){
			String title = videoDetailListEntity.getTitle();
			String currentUrl = videoDetailListEntity.getUrl();
			if(currentUrl != null && !"".equals(currentUrl) && !currentUrl.equals(mp4Url)){
				mVideoView.setVideoPath(currentUrl);
				posi = currentPosit;
				mp4Url = currentUrl;
				mVideoView.start();
				mMediaController.setTitle(title);
			}
		}
	}
	
	private void intiVideoView(){
		mVideoLayout = findViewById(R.id.video_layout);
		mBottomLayout = findViewById(R.id.bottom_layout);
		mVideoView = (UniversalVideoView) findViewById(R.id.videoView);
		mMediaController = (UniversalMediaController) findViewById(R.id.media_controller);
		mVideoView.setMediaController(mMediaController);
		mMediaController.setCall(this);
		
		setVideoAreaSize();
		mVideoView.setVideoViewCallback(this);
		// On completion the next entry plays; after the last one, playback stops and fullscreen is
		// left. With 4 entries and posi 3, nothing further plays.
		mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				Log.d(TAG, "onCompletion ");
				if(posi < newsListEntities.size() - 1){
					posi = posi + 1;
					startPlay(posi);
				}else{
					if(isFullscreen){
						mVideoView.setFullscreen(false);
					}
				}
			}
		});
	}
	
	

	@Override
	protected void onPause() {
		super.onPause();
		Log.d(TAG, "onPause ");
		// Saves the playback position and pauses only if a video is playing; otherwise
		// mSeekPosition keeps its earlier value.
		if (mVideoView != null && mVideoView.isPlaying()) {
			mSeekPosition = mVideoView.getCurrentPosition();
			Log.d(TAG, "onPause mSeekPosition=" + mSeekPosition);
			mVideoView.pause();
			isPlayingFlag = true;
		}else{
			isPlayingFlag = false;
		}
		MobclickAgent.onPageEnd("VideoDetailListAact");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("VideoDetailListAact");
		MobclickAgent.onResume(this);
	}

	private void setVideoAreaSize() {
        // Posted so it runs after layout, when getWidth returns the measured width. Height is
        // width times 405/720, a 16:9 area: a width of 1080 gives 607.5, truncated to 607.
        mVideoLayout.post(new Runnable() {
            @Override
            public void run() {
            	int width = mVideoLayout.getWidth();
            	cachedHeight = (int) (width * 405f / 720f);

                ViewGroup.LayoutParams videoLayoutParams = mVideoLayout.getLayoutParams();
                videoLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                videoLayoutParams.height = cachedHeight;
                mVideoLayout.setLayoutParams(videoLayoutParams);

                mVideoView.requestFocus();
            }
        });
    }
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Log.d(TAG, "onSaveInstanceState Position=" + mVideoView.getCurrentPosition());
		// Stores the position captured by the last onPause while playing, not the current position
		// logged above.
		outState.putInt(SEEK_POSITION_KEY, mSeekPosition);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mSeekPosition = savedInstanceState.getInt(SEEK_POSITION_KEY);
		Log.d(TAG, "onRestoreInstanceState Position=" + mSeekPosition);
	}

	/**
	 * Called by the video view on fullscreen changes; it updates first the flag read by
	 * onBackPressed and the completion listener. Leaving fullscreen restores the cachedHeight
	 * computed in setVideoAreaSize.
	 */
	@Override
	public void onScaleChange(boolean isFullscreen) {
		this.isFullscreen = isFullscreen;
		if (isFullscreen) {
			ViewGroup.LayoutParams layoutParams = mVideoLayout.getLayoutParams();
			layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
			mVideoLayout.setLayoutParams(layoutParams);
			mBottomLayout.setVisibility(View.GONE);
		} else {
			ViewGroup.LayoutParams layoutParams = mVideoLayout.getLayoutParams();
			layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			layoutParams.height = this.cachedHeight;
			mVideoLayout.setLayoutParams(layoutParams);
			mBottomLayout.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onPause(MediaPlayer mediaPlayer) {

	}

	@Override
	public void onStart(MediaPlayer mediaPlayer) {

	}

	@Override
	public void onBufferingStart(MediaPlayer mediaPlayer) {

	}

	@Override
	public void onBufferingEnd(MediaPlayer mediaPlayer) {

	}


	@Override
	public void onBackPressed() {
		if (this.isFullscreen) {
			mVideoView.setFullscreen(false);
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Invoked through the controller registered with setCall; finishes the activity.
	 */
	@Override
	public void callBack() {
		finish();
	}
}
