/*
 * Shows one comic's detail page: a header with cover, title, author, status and a collapsible
 * description, plus a chapter list that an AsyncTask fetches for the current itemid. Once a fetch
 * succeeds, the list is sorted by chapter order in the chosen direction, the header is filled from
 * the static metadata fields, and the saved reading progress from TagNameDao sets the read button
 * and the highlighted row. The progress index is kept in ascending order; with descending order
 * active, a row index maps to it as size-1-row, and back the same way. Tapping a chapter or the
 * read button records history and opens ComicImageViewActivity with the chapter index and its
 * saved page. The static fields outlive any single instance, so the sort direction and progress
 * carry over to later openings.
 */
package com.platform.cartoon;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.platform.adapter.ChapterListAdapter;
import com.platform.app.App;
import com.platform.database.ApplicationNameDao;
import com.platform.database.BrowsHistoryDao;
import com.platform.database.TagNameDao;
import com.platform.entity.ChapterListEntity;
import com.platform.entity.TagEntity;
import com.platform.units.ConstantsUrl;
import com.platform.units.IgaUtil;
import com.platform.units.MyGet_1;
import com.platform.units.NetUtil;
import com.platform.units.ReturnList;
import com.platform.units.ToolsUtilSelf;
import com.platform.units.UmengEventUtil;
import com.platform.widget.ListViewForScrollView;
import com.platform.widget.ScrollViewHome;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 漫画详情及章节目录界面
 */
public class ChapterListAct extends Activity {

	/**
	 * Comic metadata shared through static fields. This class assigns only itemid, from the
	 * launching intent. The others are read here to fill the header and to build the collection
	 * and history rows.
	 */
	public static String itemid = "";
	public static String categoryname = "";
	public static String iconurl = "";
	public static String author = "";
	public static String state = "";
	public static String theme = "";
	public static String Description = "";
	public static String ranking = "";

	private TextView tv_back_title;
	private ImageView id_comic_icon;
	private TextView id_comic_title;
	private TextView id_comic_author;
	private TextView id_comic_add;

	private Button id_comic_read;
	private Button id_comic_collect;
	private ImageView id_comic_refresh;

	private ImageButton img_btn_back;
	private ImageButton img_btn_share;

	private ListViewForScrollView id_comic_chapter_list;
	private LinearLayout above_framlayout;
	private LinearLayout reload_layout;

	/**
	 * Reading progress: chapterlistposition is the chapter's index in ascending order and
	 * chapterDetailListPage is the page inside it. Both are static, as is ascending_order, so they
	 * survive between instances.
	 */
	private static int chapterlistposition = 0;
	private static int chapterDetailListPage = 0;
	private static boolean ascending_order = true;

	private ScrollViewHome sv;
	private RelativeLayout description_layout;
	private TextView appShortDescription,appLongDescription;
	private ImageView more;
	/**
	 * The adapter holds this same list, so it is always cleared and refilled in place rather than
	 * replaced.
	 */
	List<ChapterListEntity> newsListEntities = new ArrayList<ChapterListEntity>();
	private ChapterListAdapter recommendAdapter;
	/**
	 * True while the short description is showing; the more button flips it.
	 */
	private boolean mIsShortDescription = true;

	@Override
	protected void onResume() {
		// Re-reads the saved progress each time the page comes back to the front, for example
		// after reading, so the button and highlighted row show the newest position.
		updateSelectItem();

		super.onResume();
		MobclickAgent.onPageStart("ChapterListAct");
		MobclickAgent.onResume(this);
		IgaUtil.intiIgaOtherAct_OnResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ChapterListAct");
		MobclickAgent.onPause(this);

		IgaUtil.intiIgaOtherAct_OnPause(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Lets an instance that is already open switch comics. The list is reloaded only when the
		// new itemid differs, so reopening the same comic keeps what is shown.
		setIntent(intent);
		getIntent().putExtras(intent);
		String itemidNew = getIntent().getStringExtra("itemid");
		if (itemidNew != null && !itemidNew.equals(itemid)) {
			itemid = itemidNew;
			showAboveLayout();
			getRecommend();
		}
	}

	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// itemid must be set before the fetch task and the share button read it.
		try {
			itemid = getIntent().getStringExtra("itemid");
		} catch (Exception e) {
		}
		// Must come before setContentView, or the window feature cannot be applied.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		View fragmentView = LayoutInflater.from(this).inflate(R.layout.activity_local_comic_detail, null);
		// 设置内容
		setContentView(fragmentView);

		PushAgent.getInstance(this).onAppStart();

		img_btn_share = (ImageButton) findViewById(R.id.ibtn_share);
		img_btn_share.setVisibility(View.VISIBLE);

		img_btn_share.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sharing is skipped when no comic id is known.
				if (itemid == null || "".equals(itemid)) {
					return;
				}

				String shareUrl = "http://comics.example/index.php/Index/intro/id/" + itemid + ".html";

				UmengEventUtil.comicDetailShare(ChapterListAct.this, itemid, categoryname);
				ToolsUtilSelf.shareText(ChapterListAct.this, shareUrl);
			}
		});

		RelativeLayout id_comic_detail_top = (RelativeLayout) findViewById(R.id.id_comic_detail_top);
		id_comic_detail_top.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the header opens the author's works, passing the author string under the
				// "itemid" key.
				if (author == null || "".equals(author)) {
					return;
				}
				Intent intent = new Intent(ChapterListAct.this, AuthorWorksAct.class);
				intent.putExtra("itemid", author);
				startActivity(intent);
			}
		});

		// Orders chapters by getOrder, lowest first; equal orders compare as 0.
		comparator_ascendorder = new Comparator<ChapterListEntity>() {
			@Override
			public int compare(ChapterListEntity entity1, ChapterListEntity entity2) {
				int i = 0;
				if (entity1.getOrder() > entity2.getOrder()) {
					i = 1;
				} else {
					if (entity1.getOrder() == entity2.getOrder()) {
						i = 0;
					} else {
						i = -1;
					}
				}
				return i;
			}
		};

		// The same comparison reversed, so the highest order comes first.
		comparator_Descendorder = new Comparator<ChapterListEntity>() {

			@Override
			public int compare(ChapterListEntity entity1, ChapterListEntity entity2) {
				int i = 0;
				if (entity1.getOrder() < entity2.getOrder()) {
					i = 1;
				} else {
					if (entity1.getOrder() == entity2.getOrder()) {
						i = 0;
					} else {
						i = -1;
					}
				}
				return i;
			}

		};

		// Order matters: the views, the adapter, sv and reload_layout must all be bound before
		// getRecommend, because onPostExecute uses them.
		initProductInfo();
		intiData();
		intiAboveLayout(fragmentView);
		showAboveLayout();
		reloadData(fragmentView);
		getRecommend();
	}



	/**
	 * Each call starts a fresh task; its result is handled in onPostExecute on the main thread.
	 */
	private void getRecommend() {
		new getRecommendData().execute();
	}

	private Comparator<ChapterListEntity> comparator_ascendorder;
	private Comparator<ChapterListEntity> comparator_Descendorder;

	public void updateSelectItem() {
		// Posted to the list's queue, so it runs after the current UI work, such as a
		// notifyDataSetChanged made just before.
		id_comic_chapter_list.post(new Runnable() {
			@Override
			public void run() {
				intiTagDatabase();
			}
		});
	}

	// 从数据库读取阅读进度，更新阅读按钮和列表选中项
	private void intiTagDatabase() {
		TagNameDao tagNameDao = new TagNameDao(this);
		boolean query = tagNameDao.isQuery(itemid, categoryname);

		// A saved record switches the button to "continue reading"; with no record, progress
		// resets to chapter 0, page 0.
		if (query) {
			id_comic_read.setText("继续阅读");
			id_comic_read.setBackgroundResource(R.color.gray);

			TagEntity tagEntity = tagNameDao.query(itemid, categoryname);
			if (tagEntity != null) {
				String positionS = tagEntity.getChapterlistposition();
				String DetailListPageS = tagEntity.getChapterDetailListPage();
				chapterlistposition = Integer.parseInt(positionS);
				// The saved page is reused only if the store confirms progress at this exact
				// chapter position; otherwise reading restarts at page 0.
				boolean querylistPo = tagNameDao.isQueryChapterlistposition(itemid, categoryname,
						chapterlistposition + "");
				if (querylistPo) {
					chapterDetailListPage = Integer.parseInt(DetailListPageS);
				} else {
					chapterDetailListPage = 0;
				}

				try {
					// 按数据库记录更新列表选中项
					if (recommendAdapter != null) {
						// Turns the ascending index into a row index. With 10 chapters in
						// descending order and saved position 2, row 10-1-2=7 is highlighted.
						if (ascending_order) {
							recommendAdapter.setSelectposition(chapterlistposition);
						} else {
							recommendAdapter.setSelectposition(newsListEntities.size() - 1 - chapterlistposition);
						}
						recommendAdapter.notifyDataSetInvalidated();
					}
				} catch (Exception e) {
				}
			}
		} else {
			id_comic_read.setText("开始阅读");
			id_comic_read.setBackgroundResource(R.color.lightgreen);
			chapterlistposition = 0;
			chapterDetailListPage = 0;
		}
	}

	// 根据点击位置和数据库记录确定要打开的章节及页码
	private void intiTagDatabase(int clickposition) {

		// clickposition is a row in the current order. In descending order it becomes the
		// ascending index; with 10 chapters, row 0 becomes 9.
		try {
			// 上次选中的项目取消 点击后选中项目
			if (ascending_order) {
				chapterlistposition = clickposition;
			} else {
				// 添加防止程序崩溃的代码
				if (newsListEntities.size() > 0) {
					chapterlistposition = newsListEntities.size() - 1 - clickposition;
				}
			}
			if (recommendAdapter != null) {
				recommendAdapter.setSelectposition(clickposition);
				recommendAdapter.notifyDataSetInvalidated();
			}
		} catch (Exception e) {
		}

		// Decides which page to open. The saved page is kept only when the clicked chapter is the
		// saved chapter; any other chapter opens at page 0.
		TagNameDao tagNameDao = new TagNameDao(this);
		boolean query = tagNameDao.isQuery(itemid, categoryname);
		if (query) {
			id_comic_read.setText("继续阅读");
			id_comic_read.setBackgroundResource(R.color.gray);

			TagEntity tagEntity = tagNameDao.query(itemid, categoryname);
			if (tagEntity != null) {
				String positionS = tagEntity.getChapterlistposition();
				String DetailListPageS = tagEntity.getChapterDetailListPage();
				chapterlistposition = Integer.parseInt(positionS);

				if (ascending_order) {
					// 是同一章节 沿用记录的页码
					if (clickposition == chapterlistposition) {
						chapterDetailListPage = Integer.parseInt(DetailListPageS);
					} else {
						chapterDetailListPage = 0;
					}
					// After the page is chosen, progress moves to the clicked chapter, stored as
					// its ascending index.
					chapterlistposition = clickposition;
				} else {
					if (chapterlistposition == newsListEntities.size() - 1 - clickposition) {
						chapterDetailListPage = Integer.parseInt(DetailListPageS);
					} else {
						chapterDetailListPage = 0;
					}
					chapterlistposition = newsListEntities.size() - 1 - clickposition;
				}
			}
		} else {
			id_comic_read.setText("开始阅读");
			id_comic_read.setBackgroundResource(R.color.lightgreen);
			// With no record, progress is zeroed. toDetailPage still opens the clicked row,
			// because it uses its own position argument.
			chapterlistposition = 0;
			chapterDetailListPage = 0;
		}
	}

	private void initProductInfo() {
		description_layout = (RelativeLayout) findViewById(R.id.description_layout);
		appShortDescription = (TextView) findViewById(R.id.app_description1);
		appLongDescription = (TextView) findViewById(R.id.app_description2);
		more = (ImageView) findViewById(R.id.btn_more);
		more.setVisibility(View.VISIBLE);
		appShortDescription.setVisibility(View.VISIBLE);
		appLongDescription.setVisibility(View.GONE);

		// The description starts collapsed: the short text is shown with the expand icon.
		more.setImageResource(R.drawable.icon_comic_detail_disvisible);
		
		more.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Swaps which of the two description views is visible and sets the icon to match.
				if (mIsShortDescription) {
					appShortDescription.setVisibility(View.GONE);
					appLongDescription.setVisibility(View.VISIBLE);
					more.setImageResource(R.drawable.icon_comic_detail_visible);
				} else {
					appShortDescription.setVisibility(View.VISIBLE);
					appLongDescription.setVisibility(View.GONE);
					more.setImageResource(R.drawable.icon_comic_detail_disvisible);
				}
				mIsShortDescription = !mIsShortDescription;
			}
		});
	}

	/**
	 * Each header field is written only when its value is non-empty, so an empty value leaves the
	 * earlier text in place.
	 */
	private void setData() {
		if (!TextUtils.isEmpty(iconurl)) {
			ImageLoader.getInstance().displayImage(iconurl, id_comic_icon, App.getIns().options);
		}

		if (categoryname != null && !"".equals(categoryname)) {
			id_comic_title.setText(categoryname);
		}

		if (author != null && !"".equals(author)) {
			id_comic_author.setText("作者：" + author);
		}
		if (state != null && !"".equals(state)) {
			id_comic_add.setText(state);
		}

		// Both description views get the same text; only their visibility differs. With no
		// description, the whole block is hidden.
		if (Description != null && !"".equals(Description)) {
			description_layout.setVisibility(View.VISIBLE);
			appShortDescription.setText(Description);
			appLongDescription.setText(Description);
		} else {
			description_layout.setVisibility(View.GONE);
		}

		// The collect button shows whether ApplicationNameDao already holds this itemid.
		try {
			ApplicationNameDao applicationNameDao = new ApplicationNameDao(this);
			boolean query = applicationNameDao.isQuery(itemid);
			if (!query) {
				id_comic_collect.setText("添加收藏");
				id_comic_collect.setBackgroundResource(R.color.lightgreen);
			} else {
				id_comic_collect.setBackgroundResource(R.color.red);
				id_comic_collect.setText("取消收藏");
			}
		} catch (Exception e) {
		}
		// Returns the page to the top after new content is filled in.
		sv.smoothScrollTo(0, 0);
	}

	private void intiData() {
		id_comic_icon = (ImageView) findViewById(R.id.id_comic_icon);

		id_comic_title = (TextView) findViewById(R.id.id_comic_title);
		id_comic_author = (TextView) findViewById(R.id.id_comic_author);
		try {
			id_comic_author.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		} catch (Exception e) {
		}
		id_comic_add = (TextView) findViewById(R.id.id_comic_add);

		id_comic_read = (Button) findViewById(R.id.id_comic_read);
		id_comic_collect = (Button) findViewById(R.id.id_comic_collect);
		id_comic_refresh = (ImageView) findViewById(R.id.id_comic_refresh);
		id_comic_chapter_list = (ListViewForScrollView) findViewById(R.id.id_comic_chapter_list);

		id_comic_read.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				comicBeginRead();
			}
		});

		id_comic_collect.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				comicToCollect();
			}
		});

		id_comic_refresh.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Flips the direction and re-sorts the list in place. chapterlistposition needs no
				// change because it is an ascending index; updateSelectItem maps the highlight to
				// the new row.
				if (ascending_order) {
					ascending_order = false;
					Collections.sort(newsListEntities, comparator_Descendorder);
				} else {
					ascending_order = true;
					Collections.sort(newsListEntities, comparator_ascendorder);
				}
				recommendAdapter.notifyDataSetChanged();

				updateSelectItem();
			}
		});

		tv_back_title = (TextView) findViewById(R.id.tv_title);
		tv_back_title.setText("漫画介绍");
		img_btn_back = (ImageButton) findViewById(R.id.ibtn_back);
		img_btn_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		recommendAdapter = new ChapterListAdapter(this, newsListEntities);
		id_comic_chapter_list.setAdapter(recommendAdapter);
		// Opening a chapter needs a network connection; offline, only a toast is shown.
		id_comic_chapter_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				if (!NetUtil.isNetConnected(ChapterListAct.this)) {
					Toast.makeText(ChapterListAct.this, "亲，网速不给力~~", Toast.LENGTH_SHORT).show();
				} else {
					toDetailPage(position);
				}
			}
		});

		sv = (ScrollViewHome) this.findViewById(R.id.id_comic_detail_scroll);
		// The scroll content stays hidden until the first successful fetch.
		sv.setVisibility(View.GONE);

	}

	/**
	 * position is a row index in the current sort order.
	 */
	private void toDetailPage(int position) {
		id_comic_read.setText("继续阅读");
		id_comic_read.setBackgroundResource(R.color.gray);

		// Sets chapterDetailListPage and chapterlistposition before the intent is built.
		intiTagDatabase(position);

		Intent intent = new Intent(ChapterListAct.this, ComicImageViewActivity.class);
		ChapterListEntity newsListEntity = newsListEntities.get(position);
		if (newsListEntity != null) {
			intent.putExtra("itemid", itemid);
			intent.putExtra("name", categoryname);
			intent.putExtra("chapterName", newsListEntity.getTitle());
			// The reader always receives the ascending index; in descending order row r becomes
			// size-1-r.
			if (ascending_order) {
				intent.putExtra("chapterlistposition", position);
			} else {
				intent.putExtra("chapterlistposition", newsListEntities.size() - 1 - position);
			}
			// The whole chapter list is handed to the App singleton for the reader to use.
			App.getIns().setNewsListEntities(newsListEntities);
			intent.putExtra("number", newsListEntity.getNumber());
			intent.putExtra("chapterDetailListPage", chapterDetailListPage);

			// A history row is added only when this itemid is not already stored; existing rows
			// are left as they are.
			comicToHistory();
			startActivity(intent);
		}
	}

	private void comicBeginRead() {
		// With no chapters loaded there is nothing to open.
		if (newsListEntities == null || newsListEntities.size() <= 0) {
			return;
		}

		if (!NetUtil.isNetConnected(this)) {
			Toast.makeText(ChapterListAct.this, "亲，网速不给力~~", Toast.LENGTH_SHORT).show();
		} else {
			// Turns the saved ascending index into a row index because toDetailPage expects a row.
			// With 10 chapters in descending order and saved index 2, row 7 is opened, which maps
			// back to 2.
			if (ascending_order) {
				toDetailPage(chapterlistposition);
			} else {
				toDetailPage(newsListEntities.size() - 1 - chapterlistposition);
			}
		}

	}

	private void comicToCollect() {
		// Toggles the collection: inserts the full metadata row if absent, deletes by itemid if
		// present, and updates the button to match.
		ApplicationNameDao applicationNameDao = new ApplicationNameDao(this);
		boolean query = applicationNameDao.isQuery(itemid);
		if (!query) {
			applicationNameDao.insert(itemid, categoryname, iconurl, author, state, theme, ranking, Description);
			id_comic_collect.setText("取消收藏");
			id_comic_collect.setBackgroundResource(R.color.red);

		} else {
			applicationNameDao.delete(itemid);
			id_comic_collect.setText("添加收藏");
			id_comic_collect.setBackgroundResource(R.color.lightgreen);
		}
	}

	private void comicToHistory() {
		BrowsHistoryDao browsHistoryDao = new BrowsHistoryDao(this);
		boolean query = browsHistoryDao.isQuery(itemid);
		if (!query) {
			browsHistoryDao.insert(itemid, categoryname, iconurl, author, state, theme, ranking, Description);
		}
	}

	public void intiAboveLayout(View view) {
		// A layer shown while the chapter request is running and hidden when it finishes.
		above_framlayout = (LinearLayout) view.findViewById(R.id.above_framlayout);
	}

	public void showAboveLayout() {
		if (above_framlayout != null) {
			above_framlayout.setVisibility(View.VISIBLE);
		}
	}

	public void hindAboveLayout() {
		if (above_framlayout != null) {
			above_framlayout.setVisibility(View.GONE);
		}
	}

	private void reloadData(View view) {
		// The retry layer appears when a fetch returns null. Tapping it hides the layer, starts a
		// new fetch and shows the loading layer.
		reload_layout = (LinearLayout) view.findViewById(R.id.reload_layout);
		reload_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				reload_layout.setVisibility(View.GONE);
				getRecommend();
				showAboveLayout();
			}
		});
	}

	public class getRecommendData extends AsyncTask<Object, Object, String> {
		@Override
		protected String doInBackground(Object... params) {
			// itemid is read when the task runs, not when it is created, so it uses whatever id is
			// current at that moment.
			String url = ConstantsUrl.chapterList + itemid;
			return MyGet_1.getResult(url);
		}

		@Override
		protected void onPostExecute(String result) {
			hindAboveLayout();
			// A null result is treated as a failed request and shows the retry layer. Any non-null
			// result replaces the list, even when parsing yields no chapters.
			if (result != null) {
				newsListEntities.clear();

				sv.setVisibility(View.VISIBLE);
				reload_layout.setVisibility(View.GONE);
				List<ChapterListEntity> newsList = ReturnList.getChapterList(result, ChapterListAct.this);
				if (newsList == null || newsList.size() == 0)
					;
				else {
					newsListEntities.addAll(newsList);
				}

				// Fresh data is sorted in the current direction so row indexes match
				// ascending_order.
				if (ascending_order) {
					Collections.sort(newsListEntities, comparator_ascendorder);
				} else {
					Collections.sort(newsListEntities, comparator_Descendorder);
				}

				// Must follow the refill: updateSelectItem uses newsListEntities.size() to map the
				// saved index to a row.
				recommendAdapter.notifyDataSetChanged();
				setData();
				updateSelectItem();

				try {
					sv.scrollTo(0, 0);
				} catch (Exception e) {
				}
			} else {
				sv.setVisibility(View.GONE);
				reload_layout.setVisibility(View.VISIBLE);
			}
		}
	}
}
