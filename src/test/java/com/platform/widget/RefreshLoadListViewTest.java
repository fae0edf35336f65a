/*
 * Exercises the pull-to-refresh and paging callbacks of RefreshLoadListView over a 20-row
 * ArrayAdapter, feeding gestures through Ui.drag. Two counters in the test record each onRefresh
 * and onNextPage call. setUp installs the listener, sets the adapter, attaches the list as the
 * activity's content and idles, so rows are laid out before any gesture. The tests check a refresh
 * threshold and the header's offset in item positions. They also check the paging gate: one
 * onNextPage per load, reopened by onNextPageComplete, shut by removeFooterView and reopened by
 * onRefreshComplete.
 */
package com.platform.widget;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.platform.Ui;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RefreshLoadListViewTest {

	private RefreshLoadListView list;
	/**
	 * Incremented only by the listener from setUp; JUnit makes a fresh instance per test, so both
	 * counters start at zero.
	 */
	private int refreshes, nextPages;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		list = new RefreshLoadListView(activity, null);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < 20; i++) {
			rows.add("row " + i);
		}
		list.setonRefreshListener(new RefreshLoadListView.OnRefreshOrLoadListener() {
			@Override
			public void onRefresh(View view) {
				refreshes++;
			}

			@Override
			public void onNextPage(View view) {
				nextPages++;
			}
		});
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, rows));
		// The list must be attached and laid out for getChildAt and the end-of-list checks to see
		// real rows.
		activity.setContentView(list);
		idle();
	}

	@Test
	public void pullingDownRefreshesAndRowsStartAfterTheHeader() {
		Ui.drag(list, 20, 320);
		assertEquals(1, refreshes);
		// Completing the refresh and then idling lets the list settle back before the next
		// gesture, which would otherwise start from the refreshing state.
		list.onRefreshComplete();
		idle();

		// A short drag is no pull: nothing is refreshed.
		Ui.drag(list, 20, 60);
		assertEquals(1, refreshes);

		// The first row sits below the list's own header row: CollectAct and the others subtract one.
		final int[] clicked = { -1 };
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				clicked[0] = position;
			}
		});
		// Child 0 is the list's header, so the first data row is child 1. Its item position is 1,
		// and getItemAtPosition(1) gives "row 0".
		View firstRow = list.getChildAt(1);
		Ui.drag(list, firstRow.getTop() + 5, firstRow.getTop() + 5);
		assertEquals(1, clicked[0]);
		assertEquals("row 0", list.getItemAtPosition(1));
	}

	@Test
	public void reachingTheLastRowAsksForOneNextPageUntilNoMorePages() {
		for (int i = 0; i < 3; i++) {
			Ui.drag(list, 400, 20);
		}
		// Further scrolls while the page loads ask for nothing more.
		assertEquals(1, nextPages);

		// onNextPageComplete reopens paging, so the next drag to the end asks for exactly one more
		// page.
		list.onNextPageComplete();
		Ui.drag(list, 400, 20);
		assertEquals(2, nextPages);

		// After the footer is removed, reaching the end requests nothing; the count stays at 2.
		list.removeFooterView();
		Ui.drag(list, 400, 20);
		assertEquals(2, nextPages);

		// A refresh brings paging back.
		list.onRefreshComplete();
		// The two-second idle lets the refresh completion settle; after it, reaching the end asks
		// for a page again.
		idle();
		Ui.drag(list, 400, 20);
		assertEquals(3, nextPages);
	}

	private static void idle() {
		// Advances the main looper's clock by two seconds, running any tasks posted with delays up
		// to that span.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}
}
