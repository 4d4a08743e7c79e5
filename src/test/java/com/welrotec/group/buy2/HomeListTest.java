/*
 * Tests the home deal list on the main screen. Each test first launches WelrotecGroupBuyActivity
 * and waits for a first page of 20 rows. rows() reads adapter items between the header and footer
 * views, and ids() and groups() project those rows. Further pages come from scrolling with
 * scrollListBy. Failing or empty replies come from the server's control paths. The category, place
 * and sort dialogs are driven through pick. Every assertion waits with waitFor, because replies
 * arrive asynchronously.
 */
package com.welrotec.group.buy2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.welrotec.group.buy2.AppHost.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welrotec.group.buy2.bean.WelrotecTeamsBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home deal list (WelrotecGroupBuyFragment) in the main screen, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HomeListTest {

	/**
	 * Set in open() and shared by every helper and test.
	 */
	private Activity main;
	private ListView list;

	@Before
	public void open() throws Exception {
		main = AppHost.launch(WelrotecGroupBuyActivity.class, new Intent());
		list = (ListView) main.findViewById(R.id.groupbuy_lv);
		// 20 is one full page, so each test starts from a loaded first page.
		waitFor(() -> rows().size() == 20);
	}

	private List<WelrotecTeamsBean> rows() {
		List<WelrotecTeamsBean> rows = new ArrayList<WelrotecTeamsBean>();
		// Skips header and footer positions and casts the rest to beans. With one header, one
		// footer and a count of 22, i runs from 1 to 20.
		for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
			rows.add((WelrotecTeamsBean) list.getItemAtPosition(i));
		}
		return rows;
	}

	private List<String> ids() {
		List<String> ids = new ArrayList<String>();
		for (WelrotecTeamsBean row : rows()) {
			ids.add(row.getId());
		}
		return ids;
	}

	private static List<String> range(int from, int to) {
		List<String> ids = new ArrayList<String>();
		for (int i = from; i <= to; i++) {
			ids.add(String.valueOf(i));
		}
		return ids;
	}

	private void scrollToEnd() throws Exception {
		// Stops once the last adapter item is visible, or after 100 half-height scrolls. Reaching
		// the end is what makes the list ask for the next page.
		for (int i = 0; i < 100 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
			list.scrollListBy(list.getHeight() / 2);
		}
	}

	private String text(int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	private void tap(int id) {
		main.findViewById(id).performClick();
	}

	/** Picks the row showing text in the dialog's list, once the list holds it. */
	private void pick(String text) throws Exception {
		// The list may fill from a server reply after the dialog opens, so pick waits until the
		// text is present. The loop walks attached children, so child index i matches the adapter
		// position only while the list starts at position 0.
		final ListView dialogList = (ListView) AppHost.dialog().findViewById(R.id.dialog_list);
		waitFor(() -> AppHost.byText(dialogList, text) != null);
		for (int i = 0; i < dialogList.getCount(); i++) {
			if (dialogList.getChildAt(i) != null && AppHost.byText(dialogList.getChildAt(i), text) != null) {
				// Passes i as both the position and the id of the clicked item.
				dialogList.performItemClick(dialogList.getChildAt(i), i, i);
				return;
			}
		}
		// Reached when no attached row shows the text.
		throw new AssertionError(text);
	}

	@Test
	public void pagesOfTwentyThenShortPageEndsLoading() throws Exception {
		// Pages of 20, 20 and then 5 give 45 rows. The short page ends loading with the "all
		// loaded" toast. A later scroll plus 300 ms of settling must leave the count at 45.
		assertEquals(range(1, 20), ids());
		scrollToEnd();
		waitFor(() -> rows().size() == 40);
		assertEquals(range(1, 40), ids());
		scrollToEnd();
		waitFor(() -> rows().size() == 45);
		assertEquals(range(1, 45), ids());
		assertEquals("数据已全部加载完成", AppHost.lastToast());
		scrollToEnd();
		AppHost.settle(300);
		assertEquals(45, rows().size());
	}

	@Test
	public void failedFurtherPageIsAskedAgainAndAnEmptyOneKeepsTheRows() throws Exception {
		// Makes the next getteams request fail.
		AppHost.get("http://app.tuangou.example/__fail?path=/api/getteams");
		scrollToEnd();
		waitFor(() -> "请求失败".equals(AppHost.lastToast()));
		assertEquals(20, rows().size());
		// Scrolling back up and down again produces a fresh end-of-list scroll, so the list
		// retries the failed page.
		list.scrollListBy(-list.getHeight() / 2);
		scrollToEnd();
		waitFor(() -> rows().size() == 40);
		AppHost.get("http://app.tuangou.example/__empty?path=/api/getteams");
		scrollToEnd();
		// An empty page hides the footer and keeps the 40 rows already shown.
		waitFor(() -> AppHost.footer(list).getVisibility() == View.GONE);
		assertEquals(range(1, 40), ids());
	}

	@Test
	public void aNewListViewKeepsOneLocationClient() throws Exception {
		LocationManager manager = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
		// Counts the location listeners before page 0's view is rebuilt. An equal count afterwards
		// shows the new view registered no second client.
		int listeners = shadowOf(manager).getLocationUpdateListeners().size();
		assertTrue(listeners > 0);
		AppHost.recreatePage(main, 0);
		assertEquals(listeners, shadowOf(manager).getLocationUpdateListeners().size());
	}

	@Test
	public void pullToRefreshStartsAgainAtPageZero() throws Exception {
		scrollToEnd();
		waitFor(() -> rows().size() == 40);
		// Scrolls up until the first row sits fully at the top, because the swipe container
		// refreshes only when the list cannot scroll further up.
		for (int i = 0; i < 100 && (list.getFirstVisiblePosition() > 0 || list.getChildAt(0).getTop() < 0); i++) {
			list.scrollListBy(-list.getHeight() / 2);
		}
		View swipe = main.findViewById(R.id.swipe_container);
		long t = SystemClock.uptimeMillis();
		// A synthetic pull: down at y 20, move to y 400, up at y 400, a 380 px drag within 100 ms.
		swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
		swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 400, 0));
		swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 400, 0));
		// The refresh reloads page zero, so the 40 rows become 20.
		waitFor(() -> rows().size() == 20);
		assertEquals(range(1, 20), ids());
	}

	@Test
	public void emptyReplyClearsTheList() throws Exception {
		tap(R.id.btn_place);
		pick("高新区");
		// A place with no deals yields an empty reply, and the list is cleared.
		waitFor(() -> rows().isEmpty());
		assertEquals("高新区", text(R.id.place_tv));
	}

	@Test
	public void headerEntriesFilterByTheirGroupAndLastOpensActivityDeals() throws Exception {
		int[] entries = {R.id.btn_foods_entry, R.id.btn_rooms_entry, R.id.btn_ktv_entry, R.id.btn_shopping_entry,
				R.id.btn_cooking_zizhu_entry, R.id.btn_business_entry, R.id.btn_liren_entry};
		// Each entry gives the expected group id, the category_tv text and the catoryTitle text,
		// in the same order as entries.
		String[][] expected = {{"19", "餐饮美食", "餐饮美食"}, {"21", "住宿旅游", "住宿旅游"}, {"10", "电影KTV娱乐", "电影KTV"},
				{"29", "生活服务/服饰鞋包", "购物"}, {"17", "自助餐", "自助餐"}, {"7", "商务礼品/实体商品", "商务"},
				{"16", "美容/美发/美甲/美", "丽人"}};
		for (int i = 0; i < entries.length; i++) {
			final String group = expected[i][0];
			tap(entries[i]);
			// Each filtered reply holds five rows, all in that entry's group.
			waitFor(() -> groups().equals(Collections.nCopies(5, group)));
			assertEquals(expected[i][1], text(R.id.category_tv));
			assertEquals(expected[i][2], text(R.id.catoryTitle));
		}
		// The last entry starts SingleActivity with action "activity" instead of filtering the
		// list.
		tap(R.id.btn_all_entry);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(SingleActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("activity", intent.getStringExtra("action"));
		assertEquals("爱抢购", intent.getStringExtra("title"));
	}

	private List<String> groups() {
		List<String> groups = new ArrayList<String>();
		for (WelrotecTeamsBean row : rows()) {
			groups.add(row.getGroup_id());
		}
		return groups;
	}

	@Test
	public void categoryAndPlaceDialogsFilterByTheServersLists() throws Exception {
		tap(R.id.btn_category);
		pick("餐饮美食");
		waitFor(() -> groups().equals(Collections.nCopies(5, "19")));
		assertEquals("餐饮美食", text(R.id.category_tv));
		// The category list is cached by ACache under the cache dir, in a file named by the key's
		// String.hashCode(). It is read back here as a serialized List of 10 entries.
		ObjectInputStream in = new ObjectInputStream(new FileInputStream(
				new File(main.getCacheDir(), "ACache/" + "welrotecCategoryList".hashCode())));
		assertEquals(10, ((List<?>) in.readObject()).size());
		in.close();
		tap(R.id.btn_place);
		pick("城东区");
		// This place filter leaves only deal 10.
		waitFor(() -> ids().equals(Arrays.asList("10")));
		assertEquals("城东区", text(R.id.place_tv));
	}

	@Test
	public void sortDialogMarksTheCurrentOrderAndReloads() throws Exception {
		tap(R.id.btn_sort);
		// Default order is checked at position 0 at first. After choosing price-lowest, position 2
		// is checked.
		assertEquals(0, ((ListView) AppHost.dialog().findViewById(R.id.dialog_list)).getCheckedItemPosition());
		pick("价格最低");
		waitFor(() -> "17".equals(rows().get(0).getTeam_price()));
		assertEquals("价格最低", text(R.id.sort_tv));
		for (int i = 1; i < 20; i++) {
			// Checks prices parsed as doubles never decrease across the 20 rows.
			assertTrue(Double.parseDouble(rows().get(i - 1).getTeam_price()) <= Double.parseDouble(rows().get(i).getTeam_price()));
		}
		tap(R.id.btn_sort);
		assertEquals(2, ((ListView) AppHost.dialog().findViewById(R.id.dialog_list)).getCheckedItemPosition());
		pick("默认排序");
		waitFor(() -> ids().equals(range(1, 20)));
	}

	@Test
	public void nearestFirstWithAFixShowsEachRange() throws Exception {
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(35.2496);
		fix.setLongitude(115.4355);
		fix.setTime(System.currentTimeMillis());
		// Sets a recent network fix, which btn_location reads and shows as "lat,lng".
		shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
		tap(R.id.btn_location);
		waitFor(() -> "35.2496,115.4355".equals(text(R.id.location_tip_message)));
		tap(R.id.btn_sort);
		pick("离我最近");
		// Nearest-first puts deal 6 first, ranges never decrease, and a zero range is shown as
		// "0M内".
		waitFor(() -> "6".equals(rows().get(0).getId()));
		for (int i = 1; i < 20; i++) {
			assertTrue(Long.parseLong(rows().get(i - 1).getRange()) <= Long.parseLong(rows().get(i).getRange()));
		}
		assertTrue(AppHost.texts(list), AppHost.texts(list).contains("0M内"));
	}

	@Test
	public void nearestFirstWithoutAFixFallsBackToDefaultOrder() throws Exception {
		tap(R.id.btn_sort);
		pick("价格最低");
		waitFor(() -> "17".equals(rows().get(0).getTeam_price()));
		tap(R.id.btn_sort);
		pick("离我最近");
		// With no fix, choosing nearest-first only shows a prompt, and the rows keep price order
		// until 确定 is tapped.
		waitFor(() -> AppHost.dialog() != null && AppHost.texts(AppHost.dialog().getWindow().getDecorView()).contains("请先获取位置信息"));
		assertEquals("17", rows().get(0).getTeam_price());
		AppHost.tapInDialog("确定");
		// Confirming the prompt reloads in default order and resets sort_tv.
		waitFor(() -> ids().equals(range(1, 20)));
		assertEquals("默认排序", text(R.id.sort_tv));
	}

	@Test
	public void sortBarHidesOnScrollDownAndReturnsOnScrollUp() throws Exception {
		View bar = main.findViewById(R.id.sort_action_bar);
		// The height is known because setup laid the screen out.
		int height = bar.getHeight();
		// Scrolling down three bar heights pushes the bar at least its own height away.
		list.scrollListBy(3 * height);
		assertTrue(bar.getTranslationY() >= height);
		// Two upward scrolls of one bar height bring the bar fully back while the list is still
		// not at its top.
		list.scrollListBy(-height);
		list.scrollListBy(-height);
		assertEquals(0f, bar.getTranslationY(), 0f);
		assertTrue(list.getFirstVisiblePosition() > 0 || list.getChildAt(0).getTop() < 0);
	}

	@Test
	public void tappingADealOpensItsDetail() throws Exception {
		int position = list.getHeaderViewsCount();
		// The child index is the adapter position minus the first visible position.
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		// The row's own click and the list's item click must both start the detail screen with
		// teamId "1".
		row.performClick();
		Intent tapped = shadowOf(main).getNextStartedActivity();
		list.performItemClick(row, position, 0);
		Intent picked = shadowOf(main).getNextStartedActivity();
		for (Intent intent : Arrays.asList(tapped, picked)) {
			assertEquals(WelrotecGroupBuyInfoDetailActivity.class.getName(), intent.getComponent().getClassName());
			assertEquals("1", intent.getStringExtra("teamId"));
		}
	}
}
