/*
 * Shows the comic search screen: a text box with a clear icon and a search button, a grid of hot
 * keywords, and a grid of recommended comics shown three at a time. onCreate builds both adapters
 * over lists the fragment owns; later code refills those lists and calls notifyDataSetChanged.
 * onCreateView inflates the layout once and caches it, and onResume starts the keyword and
 * recommendation downloads while no comics are loaded. A typed or tapped keyword goes to the
 * search screen and a tapped comic to the chapter list screen, each passed by Intent after a
 * network check.
 */
package com.platform.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.platform.adapter.GalleryAdapter_HomeRec;
import com.platform.adapter.SearchKeyWordsAdapter;
import com.platform.app.App;
import com.platform.cartoon.ChapterListAct;
import com.platform.cartoon.R;
import com.platform.cartoon.SearchActNew;
import com.platform.entity.CategoryListEntity;
import com.platform.units.ConstantsUrl;
import com.platform.units.MyGet_1;
import com.platform.units.NetUtil;
import com.platform.units.ReturnList;
import com.platform.units.UmengEventUtil;
import com.platform.widget.CalendarGridView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/*
 * 漫画搜索
 */

public class Fragment_Search extends Fragment {

	/**
	 * Shown only while the search box holds text; the watcher set up in findViewKeyLayout keeps
	 * this in step.
	 */
	private ImageView clear_keyword;
	
	private EditText search_et1;
	private TextView search_back, search_bt1;

	// 盛放热点数据的容器
	private List<String> keyWords = new ArrayList<String>();
	// 热点关键字
	private CalendarGridView gridview;
	String [] citys ;
	private SearchKeyWordsAdapter adapter;
	private View fragmentView;

	/**
	 * Loading cover, visible from onCreateView until either download finishes.
	 */
	private LinearLayout above_framlayout;

	LinearLayout search_comiclayout;
	CalendarGridView comicGridview;
	GalleryAdapter_HomeRec adapter_new;

	/**
	 * Page currently shown in comicGridview, at most three comics taken from items_newAll;
	 * adapter_new is built over this list.
	 */
	List<CategoryListEntity> items_new = new ArrayList<CategoryListEntity>();
	/**
	 * Every recommended comic from the last successful download; resetComicItem pages through it.
	 */
	List<CategoryListEntity> items_newAll = new ArrayList<CategoryListEntity>();

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("Fragment_Search"); // 统计页面
		// An empty comic list means a first visit or a failed load, so both downloads run again;
		// once comics are loaded, coming back keeps the current keywords and page.
		if (items_newAll != null && items_newAll.size() == 0) {

			new GetKeyWords().execute();

			new getRecommendData_New().execute();

		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Fragment_Search");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		keyWords.clear();
		adapter = new SearchKeyWordsAdapter(keyWords, getActivity());

		items_new.clear();
		adapter_new = new GalleryAdapter_HomeRec(getActivity(), items_new);
		items_newAll.clear();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated once and reused by later onCreateView calls, so the listeners and
		// adapters set here carry over; onDestroyView detaches it so it can be returned again.
		if (fragmentView == null) {
			fragmentView = inflater.inflate(R.layout.fragment_search_new, null);
			intiAboveLayout(fragmentView);
			showAboveLayout();
			findViewKeyLayout(getActivity(), fragmentView);
			findviewComicData(getActivity(), fragmentView);
		}
		return fragmentView;
	}

	/**
	 * Index of the next three-comic group that resetComicItem will show; it wraps to 0 after the
	 * last group.
	 */
	private int groupIndex = 0;

	// 每次展示三条推荐漫画，循环翻页
	private void resetComicItem() {
		// Shows the next three comics and wraps around. With 7 comics, pages 0, 1 and 2 show items
		// 0-2, 3-5 and 6 alone; then 3*3 = 9 >= 7 sets groupIndex back to 0. With no comics it fetches
		// them again instead.
		if (items_newAll != null && items_newAll.size() > 0) {
			items_new.clear();
			for (int i = 0; i < 3; i++) {
				if ((groupIndex * 3 + i) < items_newAll.size()) {
					items_new.add(items_newAll.get(groupIndex * 3 + i));
				}
			}
			groupIndex++;
			if (groupIndex * 3 >= items_newAll.size()) {
				groupIndex = 0;
			}
			if (items_new != null && items_new.size() > 0) {
				adapter_new.notifyDataSetChanged();
			}
		} else {
			new getRecommendData_New().execute();
		}
	}

	private void findviewComicData(final Context context, View v) {
		search_comiclayout = (LinearLayout) v
				.findViewById(R.id.search_comiclayout);
		comicGridview = (CalendarGridView) v
				.findViewById(R.id.show_search_comic);
		comicGridview.setAdapter(adapter_new);

		comicGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions index items_new, the group now on screen, not items_newAll.
				jumpTodetail(context, items_new, position);
			}
		});
		TextView fragment_change_textview = (TextView) v
				.findViewById(R.id.fragment_change_textview);
		fragment_change_textview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap shows the next group of three, or starts a new download when nothing is
				// loaded.
				resetComicItem();
			}
		});
	}

	

	private void jumpTodetail(Context context,
			List<CategoryListEntity> categoryListEntities, int position) {
		// Without a connection only a toast appears and no screen opens.
		if (!NetUtil.isNetConnected(context)) {
			Toast.makeText(context, "亲，网速不给力~~", Toast.LENGTH_SHORT).show();
		} else {

			CategoryListEntity newsListEntity = categoryListEntities
					.get(position);
			Intent intent = new Intent(context, ChapterListAct.class);
			intent.putExtra("itemid", newsListEntity.getId());
			intent.putExtra("categoryname", newsListEntity.getName());
			intent.putExtra("iconurl", newsListEntity.getIcon());
			intent.putExtra("author", newsListEntity.getAuthor());
			intent.putExtra("state", newsListEntity.getState());
			intent.putExtra("description", newsListEntity.getDescribtion());
			intent.putExtra("theme", newsListEntity.getTheme());
			intent.putExtra("ranking", newsListEntity.getRanking());
			UmengEventUtil.searchLook(context, newsListEntity.getId(),
					newsListEntity.getName());
			context.startActivity(intent);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// A view can have only one parent, so the cached view is taken out of its container here;
		// returning a view that still has a parent from onCreateView would fail when it is added
		// again.
		if (fragmentView != null) {
			ViewGroup parent = (ViewGroup) fragmentView.getParent();
			parent.removeView(fragmentView);
		}
	}

	public void findViewKeyLayout(final Context context, View v) {

		gridview = (CalendarGridView) v.findViewById(R.id.show_searchtext);

		gridview.setAdapter(adapter);

		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The tapped keyword is copied into the search box before the network check, so it
				// stays in the box even when the check fails.
				search_et1.setText(keyWords.get(position));

				if (!NetUtil.isNetConnected(context)) {
					Toast.makeText(context, "亲，网速不给力~~", Toast.LENGTH_SHORT).show();
				} else {

					// A null or empty keyword opens nothing, so a blank cell is inert.
					if (keyWords.get(position) != null && !"".equals(keyWords.get(position))
							) {
						Intent intent = new Intent(getActivity(),
								SearchActNew.class);
						intent.putExtra("searchkey", keyWords.get(position));
						UmengEventUtil.searchKey(context,
								keyWords.get(position));
						startActivity(intent);
					}
				}
			}
		});

		search_bt1 = (TextView) v.findViewById(R.id.search_bt1);
		// 搜索输入框
		search_et1 = (EditText) v.findViewById(R.id.search_et1);
		
		clear_keyword = (ImageView) v.findViewById(R.id.clear_keyword);
		search_et1.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Runs on every edit, including the setText calls from a keyword tap and from the
				// clear icon, so the icon's visibility follows the box.
				if(TextUtils.isEmpty(s.toString())){
					clear_keyword.setVisibility(View.GONE);
				}else {
					clear_keyword.setVisibility(View.VISIBLE);
				}
			}
		});
		clear_keyword.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String textStr = search_et1.getText().toString();
				if(textStr!=null && !"".equals(textStr)){
					search_et1.setText("");
				}
			}
		});
		search_bt1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				search_bt1_method();
			}
		});

	}
	
	private void search_bt1_method() {
		if (!NetUtil.isNetConnected(getActivity())) {
			Toast.makeText(getActivity(), "亲，网速不给力~~", Toast.LENGTH_SHORT).show();
		} else {
			// Whitespace-only input counts as empty and shows the nosearchinfo message, but
			// otherwise the untrimmed text is what gets searched.
			if (search_et1.getText().toString().trim().length() == 0) {
				Toast.makeText(getActivity(),
						getResources().getString(R.string.nosearchinfo),
						Toast.LENGTH_LONG).show();
			} else {
				Intent intent = new Intent(getActivity(), SearchActNew.class);
				intent.putExtra("searchkey", search_et1.getText().toString());
				UmengEventUtil.searchButton(getActivity(), search_et1.getText().toString());
				startActivity(intent);
			}

		}
	}

	// 触摸关键词数据加载
	public class GetKeyWords extends AsyncTask<Object, Object, String> {

		@Override
		protected String doInBackground(Object... params) {
			// Runs off the main thread; whatever MyGet_1 returns is handed to onPostExecute on the
			// main thread.
			return MyGet_1.getResult(ConstantsUrl.KEY_WORDS_NEW);
		}

		@Override
		protected void onPostExecute(String json) {
			// Whichever of the two downloads ends first hides the loading cover.
			hindAboveLayout();
			keyWords.clear();
			// Three cases fall back to App's defaultKeyWords: a null response, the response "0",
			// or a parsed list that is null or empty. If the defaults are missing too, keyWords
			// stays empty.
			if (json != null) {
				if (!"0".equals(json) ) {
					List<String> putList = ReturnList.getKeyWords(json);

					if (putList != null && putList.size() != 0) {
						keyWords.clear();
						keyWords.addAll(putList);
						
					}else {
						if(App.getIns().defaultKeyWords!=null &&App.getIns().defaultKeyWords.size()>0){
							keyWords.addAll(App.getIns().defaultKeyWords);
						}
					}

				}else {
					if(App.getIns().defaultKeyWords!=null &&App.getIns().defaultKeyWords.size()>0){
						keyWords.addAll(App.getIns().defaultKeyWords);
					}
				}

			}else {
				if(App.getIns().defaultKeyWords!=null &&App.getIns().defaultKeyWords.size()>0){
					keyWords.addAll(App.getIns().defaultKeyWords);
				}
			}
			// Runs on every result, so the grid shows whatever keyWords holds after the
			// fallback.
			adapter.notifyDataSetChanged();

		}
	}

	public void intiAboveLayout(View view) {
		above_framlayout = (LinearLayout) view
				.findViewById(R.id.above_framlayout);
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

	// 推荐热门漫画数据加载
		public class getRecommendData_New extends AsyncTask<Object, Object, String> {

			@Override
			protected String doInBackground(Object... params) {
				// Always asks for page 0 by putting it in place of MYPAGE, so the change button
				// only cycles through this one page of results.
				String url = ConstantsUrl.fragment_search_comic.replace("MYPAGE","0");
				return MyGet_1.getResult(url);
			}

			@Override
			protected void onPostExecute(String json) {
				hindAboveLayout();

				// On a null response or an empty list, items_newAll and the section's visibility
				// stay as they were; if the list is still empty, the next tap on the change button
				// downloads again.
				if (json != null) {

					List<CategoryListEntity> newsList = ReturnList
							.getListClassifyId(json, getActivity());

					if (newsList != null && newsList.size() != 0) {
						// 显示推荐模块
						search_comiclayout.setVisibility(View.VISIBLE);
						// Replaces, so a second successful load (several taps while the list was
						// empty) does not add the same comics again; resetComicItem then shows the
						// first group.
						items_newAll.clear();
						items_newAll.addAll(newsList);
						resetComicItem();
					}
				}
			}
		}
}
