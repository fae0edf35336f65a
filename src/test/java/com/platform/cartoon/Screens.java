/*
 * Static helpers shared by the screen tests. They find fragments including nested child ones, read
 * lists and grids through their adapters, scroll and pull with Ui.drag, and compute expected name
 * lists from the catalogue. readAllPages combines scrollToEnd and waiting to walk a paged list, 20
 * rows a page, to its end.
 */
package com.platform.cartoon;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.platform.Ui;
import com.platform.entity.CategoryListEntity;
import com.platform.entity.ClassifyEntity;

import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * 测试用：找主界面里的页面，列表翻到底、下拉刷新，以及按目录算出服务替身应给的漫画名单。
 */
final class Screens {

	private Screens() {
	}

	/** 像手机一样处于触摸模式：不然列表留着选中行，一重新布局就跳回去 */
	static void touchMode() {
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
	}

	/** 主界面里某一类的页面（也找推荐页、娱乐页的子页） */
	static <T extends Fragment> T fragment(FragmentActivity act, Class<T> type) {
		for (Fragment f : fragments(act)) {
			if (type.isInstance(f)) {
				return type.cast(f);
			}
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	/** 主界面的页面，连同推荐页、娱乐页挂在各自 child FragmentManager 上的子页 */
	static List<Fragment> fragments(FragmentActivity act) {
		List<Fragment> all = new ArrayList<>(act.getSupportFragmentManager().getFragments());
		// An index loop over a growing list also visits the children just appended, so
		// grandchildren are found too; null and not-added fragments are skipped.
		for (int i = 0; i < all.size(); i++) {
			if (all.get(i) != null && all.get(i).isAdded()
					&& all.get(i).getChildFragmentManager().getFragments() != null) {
				all.addAll(all.get(i).getChildFragmentManager().getFragments());
			}
		}
		return all;
	}

	/** 列表里某类的各项，按行序（不含列表自带的头尾） */
	static <T> List<T> items(ListView list, Class<T> type) {
		List<T> items = new ArrayList<>();
		// Every adapter position is checked, including header and footer, and isInstance drops
		// those items.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (type.isInstance(item)) {
				items.add(type.cast(item));
			}
		}
		return items;
	}

	/** 列表各行的漫画名（不含列表自带的头尾） */
	static List<String> rowNames(ListView list) {
		return items(list, CategoryListEntity.class).stream().map(CategoryListEntity::getName)
				.collect(Collectors.toList());
	}

	/** 格子里各格的名字（漫画或分类） */
	static List<String> gridNames(GridView grid) {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			Object item = grid.getAdapter().getItem(i);
			// Any item that is not a ClassifyEntity is cast to CategoryListEntity, so any other
			// type fails with ClassCastException.
			names.add(item instanceof ClassifyEntity ? ((ClassifyEntity) item).getName()
					: ((CategoryListEntity) item).getName());
		}
		return names;
	}

	/** 目录里全部分类的名字 */
	static List<String> categoryNames() throws Exception {
		List<String> names = new ArrayList<>();
		for (JsonElement c : ChapterListActTest.catalogue().getAsJsonArray("categories")) {
			names.add(c.getAsJsonObject().get("name").getAsString());
		}
		return names;
	}

	/** 手指往上划，直到最后一行露出来；停下时列表自己决定要不要下一页（下一页一到就不再划） */
	static void scrollToEnd(ListView list) {
		int count = list.getCount();
		// Stops as soon as a new page has arrived, the last row is visible, or 100 drags have been
		// made.
		for (int i = 0; i < 100 && list.getCount() == count && list.getLastVisiblePosition() < count - 1; i++) {
			Ui.drag(list, list.getHeight() - 20, 20);
		}
		// If nothing new arrived, one more drag with the last row visible lets the list decide
		// whether to fetch the next page.
		if (list.getCount() == count) {
			Ui.drag(list, list.getHeight() - 20, 20);
		}
	}

	/** 在列表顶上往下拉，松手刷新 */
	static void pullDown(ListView list) {
		// Drags down until the top row is visible, then once more so the release triggers the
		// refresh.
		for (int i = 0; i < 100 && list.getFirstVisiblePosition() > 0; i++) {
			Ui.drag(list, 20, list.getHeight() - 20);
		}
		Ui.drag(list, 20, list.getHeight() - 20);
	}

	/** 目录里的漫画（按文件顺序） */
	static List<JsonObject> comics() throws Exception {
		List<JsonObject> list = new ArrayList<>();
		for (JsonElement c : ChapterListActTest.catalogue().getAsJsonArray("comics")) {
			list.add(c.getAsJsonObject());
		}
		return list;
	}

	/** 按某项数值从高到低排的漫画名，同值保持文件顺序 */
	static List<String> namesBy(String field) throws Exception {
		List<JsonObject> list = comics();
		// List.sort is stable, so equal values keep file order: A, B, C with 5, 7, 5 sort to B, A,
		// C.
		list.sort(Comparator.comparingLong((JsonObject o) -> o.get(field).getAsLong()).reversed());
		return names(list, c -> true);
	}

	static List<String> names(List<JsonObject> comics, Predicate<JsonObject> which) {
		List<String> names = new ArrayList<>();
		for (JsonObject c : comics) {
			if (which.test(c)) {
				names.add(c.get("name").getAsString());
			}
		}
		return names;
	}

	/** 一页 20 部地翻到底：每页接在后面；再往下划，提示"无更多数据"，底部的"加载更多"收起 */
	static void readAllPages(final ListView list, List<String> all) throws Exception {
		// The toast count is taken first so only a toast shown afterwards satisfies the wait
		// below.
		final int toasts = ShadowToast.shownToastCount();
		waitForRows(list, Math.min(20, all.size()));
		// Each pass scrolls and waits until rows grow or the footer is removed; the loop ends when
		// all rows are in or the footer is gone.
		while (rowNames(list).size() < all.size() && list.getFooterViewsCount() > 0) {
			final int rows = rowNames(list).size();
			scrollToEnd(list);
			Ui.waitUntil(() -> rowNames(list).size() > rows || list.getFooterViewsCount() == 0);
		}
		assertEquals(all, rowNames(list));
		// With all rows loaded but the footer still there, one more scroll asks past the last page
		// to get the end toast.
		if (list.getFooterViewsCount() > 0) {
			scrollToEnd(list);
		}
		Ui.waitUntil(() -> ShadowToast.shownToastCount() > toasts);
		assertEquals("无更多数据", ShadowToast.getTextOfLatestToast());
		assertEquals(0, list.getFooterViewsCount());
		assertEquals(all, rowNames(list));
	}

	static void waitForRows(final ListView list, final int count) throws Exception {
		try {
			Ui.waitUntil(() -> rowNames(list).size() == count);
		} catch (AssertionError e) {
			// Rethrows with the actual and expected counts instead of the bare timeout.
			throw new AssertionError("rows: " + rowNames(list).size() + ", expected " + count);
		}
	}
}
