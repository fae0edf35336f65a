/*
 * Switches between five fragments by hiding the current one and then showing the chosen one, or
 * adding it the first time. It also colours the tab labels to match. The push intent's "id" extra
 * is read on creation and again in onNewIntent, and it picks a tab and possibly a sub-page. That
 * sub-page is applied only in onResume, once the fragment's views exist.
 */
package com.platform.cartoon;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.pelrera.util.DealMsgIdMarks;
import com.platform.fragment.Fragment_Classify;
import com.platform.fragment.Fragment_Search;
import com.platform.fragment.Game;
import com.platform.fragment.Manage;
import com.platform.fragment.Recomend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 主界面：底部标签切换推荐、分类、娱乐、搜索、我的；推送带来的 "id" 选中对应的页。
 */
public class MainActivity extends FragmentActivity {

	/** 热门搜索关键字，SearchAct 填充 */
	public static List<String> listkeyWord = new ArrayList<String>();

	private static final int TAB_RECOMEND = 0;
	private static final int TAB_CLASSIFY = 1;
	private static final int TAB_GAME = 2;
	/** Game 的四页，顺序与它的标题一致 */
	private static final List<String> GAME_PAGES = Arrays.asList(DealMsgIdMarks.headline,
			DealMsgIdMarks.videospecial, DealMsgIdMarks.wallpaper, DealMsgIdMarks.jokes);

	/**
	 * The order must match tabIds and the TAB_ constants, since the same index names the same tab
	 * in both arrays.
	 */
	private final Fragment[] fragments = { new Recomend(), new Fragment_Classify(), new Game(),
			new Fragment_Search(), new Manage() };
	private final int[] tabIds = { R.id.tab_recomend, R.id.tab_classify, R.id.tab_game,
			R.id.tab_search, R.id.tab_manage };
	/**
	 * -1 means no tab is shown yet, so the first showTab has nothing to hide.
	 */
	private int currentTab = -1;
	/** 页面的视图建好后（onResume）再切换的子页，-1 表示不切换 */
	private int pendingPage = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		for (int i = 0; i < tabIds.length; i++) {
			final int tab = i;
			findViewById(tabIds[i]).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showTab(tab);
				}
			});
		}
		selectPage(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent returning the newest intent for any later read.
		setIntent(intent);
		selectPage(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (pendingPage >= 0) {
			// Only the recommend and game tabs have sub-pages; for any other tab the pending value
			// is simply dropped.
			if (currentTab == TAB_RECOMEND) {
				((Recomend) fragments[TAB_RECOMEND]).selectCurrentItem(pendingPage);
			} else if (currentTab == TAB_GAME) {
				((Game) fragments[TAB_GAME]).selectCurrentItem(pendingPage);
			}
			pendingPage = -1;
		}
	}

	private void selectPage(Intent intent) {
		String id = intent.getStringExtra("id");
		if (DealMsgIdMarks.home.equals(id)) {
			showTab(TAB_RECOMEND);
			pendingPage = 0;
		} else if (DealMsgIdMarks.rank.equals(id)) {
			showTab(TAB_RECOMEND);
			pendingPage = 1;
		} else if (DealMsgIdMarks.sort.equals(id)) {
			showTab(TAB_CLASSIFY);
		} else if (GAME_PAGES.contains(id)) {
			showTab(TAB_GAME);
			pendingPage = GAME_PAGES.indexOf(id);
		} else if (currentTab < 0) {
			showTab(TAB_RECOMEND);
		}
	}

	private void showTab(int tab) {
		// Selecting the tab already shown does nothing, so no empty transaction is committed.
		if (tab == currentTab) {
			return;
		}
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (currentTab >= 0) {
			ft.hide(fragments[currentTab]);
		}
		if (fragments[tab].isAdded()) {
			ft.show(fragments[tab]);
		} else {
			ft.add(R.id.main_content, fragments[tab]);
		}
		ft.commit();
		// Runs the commit at once, so isAdded and the fragment's state are current before the next
		// showTab or onResume.
		getSupportFragmentManager().executePendingTransactions();
		currentTab = tab;
		// The chosen label gets the lightgreen colour and every other label an opaque grey.
		for (int i = 0; i < tabIds.length; i++) {
			((TextView) findViewById(tabIds[i])).setTextColor(i == tab ? getResources().getColor(
					R.color.lightgreen) : 0xff737373);
		}
	}
}
