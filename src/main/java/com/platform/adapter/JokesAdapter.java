/*
 * Binds JokesEntity rows to a list view and handles the like, share and collect actions on each
 * row. flag selects the mode. With flag 1 the list shows collected jokes, the like button is
 * hidden, and tapping the collect icon asks whether to remove that joke. Otherwise the collect
 * icon toggles the joke in JokesCollectDao. A like is recorded in JokesLikeDao, sent to the server
 * in the background, added to the displayed count, and marked with a short animation. The entity's
 * isLiked and isCollected flags decide which icons each bound row shows.
 */
package com.platform.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.platform.cartoon.R;
import com.platform.database.JokesCollectDao;
import com.platform.database.JokesLikeDao;
import com.platform.entity.JokesEntity;
import com.platform.units.ConstantsUrl;
import com.platform.units.MyGet_1;
import com.platform.units.NetUtil;
import com.platform.units.ToolsUtilSelf;
import com.platform.units.UmengEventUtil;
import com.platform.widget.MyAlertDialog;

import java.util.List;

/**
 * 段子列表自定义适配器
 */
public class JokesAdapter extends BaseAdapter {
	public Context context;
	// 动态数据Entity实体类
	public List<JokesEntity> newsListEntities;
	//标识符
	public int flag;
	/**
	 * A single Animation is shared by all rows. Each like sets a new listener on it, replacing the
	 * previous one, so the row that started the animation last is the one whose label gets shown
	 * and hidden.
	 */
	private Animation dianzan_tv_clean;

	public JokesAdapter(Context context, List<JokesEntity> newsListEntities,int flag) {
		dianzan_tv_clean = AnimationUtils.loadAnimation(context, R.anim.dianzan_tv_clean);
		this.context = context;
		this.newsListEntities = newsListEntities;
		this.flag=flag;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		if(newsListEntities!=null){
			return newsListEntities.size();
		}
		return 0;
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
	public  View getView(final int position, View convertView, ViewGroup parent) {
		final Holder holder;
		// A new row inflates its layout once and caches the child views in a Holder stored as the
		// tag. A recycled row reuses that Holder, so every field below must be reset on each bind.
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(context, R.layout.jokes_list_item, null);
			holder.jokes_tv_time=(TextView)convertView.findViewById(R.id.jokes_tv_time);
			holder.jokes_tv_content=(TextView)convertView.findViewById(R.id.jokes_tv_content);
			holder.jokes_tv_name=(TextView)convertView.findViewById(R.id.jokes_tv_name);
			holder.jokes_ll_dianzan=(FrameLayout)convertView.findViewById(R.id.jokes_ll_dianzan);
			holder.jokes_iv_image=(ImageView)convertView.findViewById(R.id.jokes_iv_image);
			holder.jokes_tv_one=(TextView)convertView.findViewById(R.id.jokes_tv_one);
			holder.jokes_tv_time=(TextView)convertView.findViewById(R.id.jokes_tv_time);
			holder.jokes_tv_dianzhan=(TextView)convertView.findViewById(R.id.jokes_tv_dianzhan);
			holder.jokes_iv_fenxiang=(ImageView)convertView.findViewById(R.id.jokes_iv_fenxiang);
			holder.jokes_iv_shoucang=(ImageView)convertView.findViewById(R.id.jokes_iv_shoucang);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		//动态集合实体类
		final JokesEntity newsListEntity=newsListEntities.get(position);
		// Text is set only when a value is non-empty. On a recycled row, an empty value clears the
		// previous row's text.
		if (newsListEntity.getName()!=null&&!"".equals(newsListEntity.getName())) {
			holder.jokes_tv_name.setText(newsListEntity.getName());
		}else{
			holder.jokes_tv_name.setText("");
		}
		if (newsListEntity.getCreatetime()!=null&&!"".equals(newsListEntity.getCreatetime())) {
			holder.jokes_tv_time.setText(newsListEntity.getCreatetime());
		}else{
			holder.jokes_tv_time.setText("");
		}
		if (newsListEntity.getText()!=null&&!"".equals(newsListEntity.getText())) {
			holder.jokes_tv_content.setText(newsListEntity.getText());
		}else{
			holder.jokes_tv_content.setText("");
		}

		if (newsListEntity.getCommend()!=null&&!"".equals(newsListEntity.getCommend())) {
			holder.jokes_tv_dianzhan.setText(newsListEntity.getCommend());
		}else{
			holder.jokes_tv_dianzhan.setText("");
		}
		// The label used by the like animation starts hidden on every bind. It becomes visible
		// only while that animation runs.
		holder.jokes_tv_one.setVisibility(View.GONE);
		//点赞
		holder.jokes_ll_dianzan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 判断网络
				if (!NetUtil.isNetConnected(context)) {
					Toast.makeText(context, "亲，网速不给力~~", Toast.LENGTH_SHORT).show();
				}else {
					jokesToDianzan(context,newsListEntity,holder.jokes_iv_image,holder.jokes_tv_one,holder.jokes_tv_dianzhan);
				}
			}
		});
		if(flag==1){
			holder.jokes_ll_dianzan.setVisibility(View.INVISIBLE);
		}else{
			holder.jokes_ll_dianzan.setVisibility(View.VISIBLE);
		}
	    //分享
		holder.jokes_iv_fenxiang.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (newsListEntity.getText()!=null&&!"".equals(newsListEntity.getText())) {
					ToolsUtilSelf.shareJokesText(context, newsListEntity.getText());
				}
			}
		});
		//收藏
		holder.jokes_iv_shoucang.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(flag==1){
					// deleteCollect expects a 1-based position, which is why 1 is added here.
					deleteCollect(context, position+1);
				}else{
					jokesToCollect(context,newsListEntity,holder.jokes_iv_shoucang);
				}
			}
		});
		//判断动态是否收藏过
		if (newsListEntity.isCollected()) {
			holder.jokes_iv_shoucang.setBackgroundResource(R.drawable.ic_shoucang_pressed);
		}else {
			holder.jokes_iv_shoucang.setBackgroundResource(R.drawable.ic_shoucang);
		}
		
		if (newsListEntity.isLiked()) {
			holder.jokes_iv_image.setBackgroundResource(R.drawable.ic_dianzan_pressed);
		}else {
			holder.jokes_iv_image.setBackgroundResource(R.drawable.ic_dianzan);
		}
		return convertView;
	}
	/**
	 * The request runs on a background thread and its response is never read. The local like
	 * record is written right after this call, whatever the server returns.
	 */
	private void dianzanAsyncTask(final String url) {
		new AsyncTask<Object, Object, String>() {
			@Override
			protected String doInBackground(Object... params) {
				return MyGet_1.getResult(url);
			}
		}.execute();
	}
	//点赞
    private void jokesToDianzan(final Context mContext,final JokesEntity newsListEntity,ImageView jokes_iv_dianzan,final TextView jokes_tv_one,TextView jokes_tv_dianzhan){
    	final JokesLikeDao jokesLikeDao=new JokesLikeDao(mContext);
    	String itemid=newsListEntity.getId();
		// A null or empty id does nothing at all, not even a toast.
		if (itemid!=null&&!"".equals(itemid)) {
			boolean query=jokesLikeDao.isQuery(itemid);
			// An existing row in JokesLikeDao means the joke was already liked. There is no unlike
			// path, so a second tap only shows the toast.
			if (!query) {
				dianzanAsyncTask(ConstantsUrl.jokes_dianzanUrl+newsListEntity.getId());
				//保存点赞数据
				jokesLikeDao.insert(itemid, newsListEntity.getName(), newsListEntity.getCommend(), newsListEntity.getCreatetime(), newsListEntity.getText());
				jokes_iv_dianzan.setBackgroundResource(R.drawable.ic_dianzan_pressed);
			    //点赞动画
			    dianzan_tv_clean.setAnimationListener(new Animation.AnimationListener() {
			    	
			    	@Override
			    	public void onAnimationStart(Animation animation) {
			    		
			    		jokes_tv_one.setVisibility(View.VISIBLE);
			    	}
			    	 
			    	@Override
			    	public void onAnimationRepeat(Animation animation) {
			    	}
			    	 
			    	@Override
			    	public void onAnimationEnd(Animation animation) {
			    		jokes_tv_one.setVisibility(View.GONE);
			    		try {
			    			// Rebinding after the animation redraws the rows from the entity
			    			// flags, so the pressed like icon stays after the row is recycled. Any
			    			// exception thrown here is ignored.
			    			notifyDataSetChanged();
						} catch (Exception e) {
						}
			    	}
			    });
			    jokes_tv_one.startAnimation(dianzan_tv_clean);
			    //改变点赞数.
			    if (newsListEntity.getCommend()!=null&&!"".equals(newsListEntity.getCommend())) {
			    	try {
			        	int commend=Integer.parseInt(newsListEntity.getCommend())+1;
			    		jokes_tv_dianzhan.setText(commend+"");
			        	newsListEntity.setCommend(commend+"");
					} catch (Exception e) {
					}
			    }
			    newsListEntity.setLiked(true);
			    //统计点赞
				UmengEventUtil.jokesDianzan(mContext, itemid,newsListEntity.getName());
			}else {
				Toast.makeText(mContext, "亲,您已经顶过了!", Toast.LENGTH_SHORT).show();
			}
		}
    }
  //收藏
    private void jokesToCollect(final Context mContext,final JokesEntity newsListEntity,ImageView jokes_iv_shoucang){
    	final JokesCollectDao jokesCollectDao=new JokesCollectDao(mContext);
    	String itemid=newsListEntity.getId();
		if (itemid!=null&&!"".equals(itemid)) {
			boolean query=jokesCollectDao.isQuery(itemid);
			// The collect icon toggles the joke: with no stored row the joke is inserted,
			// otherwise it is deleted. The entity flag is updated to match so that later binds
			// show the right icon.
			if (!query) {
				//保存收藏数据
				jokesCollectDao.insert(itemid, newsListEntity.getName(), newsListEntity.getCommend(), newsListEntity.getCreatetime(), newsListEntity.getText());
				Toast.makeText(mContext, "收藏成功!", Toast.LENGTH_SHORT).show();
				 jokes_iv_shoucang.setBackgroundResource(R.drawable.ic_shoucang_pressed);
				 newsListEntity.setCollected(true);
			}else {
				jokesCollectDao.delete(itemid);
				Toast.makeText(mContext, "取消收藏!", Toast.LENGTH_SHORT).show();
				jokes_iv_shoucang.setBackgroundResource(R.drawable.ic_shoucang);
				newsListEntity.setCollected(false);
			}
		}

    }
    /**
     * 点击取消收藏
     * */
    public void deleteCollect(final Context context,final int position){
    	String jokeId="";
    	String jokeName="";
    	// position is 1-based here. Zero, an empty list or a null list leaves jokeId empty, so no
    	// dialog appears.
    	if (newsListEntities!=null&&newsListEntities.size()>0&&position>0) {
    		// The 1-based position is converted back to a list index here.
    		JokesEntity collectNewsListEntity=newsListEntities.get(position-1);
    		if (collectNewsListEntity!=null) {
    			jokeId=collectNewsListEntity.getId();
    			jokeName=collectNewsListEntity.getName();
			}
		}
    	// A final copy is needed so the dialog's anonymous listener can capture it.
    	final String finalJokeId=jokeId;
		if (finalJokeId!=null&&!"".equals(finalJokeId)) {
			new MyAlertDialog(context).builder().setTitle("取消收藏")
			.setMsg("是否取消收藏段子["+ jokeName+"]?").setPositiveButton("是", new View.OnClickListener() {
				public void onClick(View v) {
					try {
						// The joke is removed from the database first and then from the list by
						// index. The index is the one captured when the dialog opened, so the list
						// must not change while the dialog is showing.
						cancelJokesCollect(context,finalJokeId);
						 newsListEntities.remove(position-1);
					     notifyDataSetChanged();
					     if (newsListEntities==null||newsListEntities.size()<=0) {
							Toast.makeText(context, "当前无收藏，快去收藏您喜欢的段子吧", Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
					}
				}
			}).setNegativeButton("否", new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			}).show();
		}
    }
  //取消收藏
    private void cancelJokesCollect(Context mContext,String itemid){
    	JokesCollectDao jokesCollectDao=new JokesCollectDao(mContext);
    	// The row is deleted only if it exists, so confirming twice for the same id is harmless.
    	boolean query=jokesCollectDao.isQuery(itemid);
		if (query) {
			jokesCollectDao.delete(itemid);
		}
    }
	/**
	 * Caches one row's child views so that recycled rows skip the findViewById lookups.
	 */
	public class Holder {
		public TextView jokes_tv_content;
		public TextView jokes_tv_name;
		public TextView jokes_tv_time;
		// 点赞
		public FrameLayout jokes_ll_dianzan;
		public ImageView jokes_iv_image;
		public TextView jokes_tv_one;
		//点赞数
		public TextView jokes_tv_dianzhan;
		public ImageView jokes_iv_fenxiang;
		public ImageView jokes_iv_shoucang;
	}
}
