/*
 * Robolectric tests of the review list reached from a deal's detail screen. The reviews helper
 * opens the detail for a team id, taps its comment row and waits on the next activity's list for
 * its first page; rows and row read that list without its header. The tests check order and paging
 * against the JSON file named by the groupbuy.data property, pull-to-refresh, an empty later page,
 * posting a scored review and being sent to sign-in.
 */
package com.welrotec.group.buy2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welrotec.group.buy2.bean.WelrotecCommentBean;

import java.io.FileReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The reviews screen, opened from the detail screen's comment row. */
@RunWith(RobolectricTestRunner.class)
public class ReviewsTest {

	/**
	 * Runs before every test so no server change or sign-in from an earlier test carries over.
	 */
	@Before
	public void reset() throws Exception {
		AppHost.resetServer();
	}

	/** Opens the deal's detail, taps its comment row and waits for the first page of reviews. */
	private static ListView reviews(String teamId) throws Exception {
		final Activity detail = AppHost.launch(WelrotecGroupBuyInfoDetailActivity.class, new Intent().putExtra("teamId", teamId));
		AppHost.waitFor(() -> detail.findViewById(R.id.btn_comment) != null);
		detail.findViewById(R.id.btn_comment).performClick();
		Activity single = AppHost.next(detail);
		final ListView list = (ListView) single.findViewById(R.id.groupbuy_lv);
		AppHost.waitFor(() -> rows(list) > 0);
		return list;
	}

	/**
	 * getCount includes header and footer views: with one header, one footer and 20 reviews it is
	 * 22, and this gives 20.
	 */
	private static int rows(ListView list) {
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/**
	 * child counts the views now on screen, not adapter positions: at the top of the list child 0
	 * is the header and child 1 the first review.
	 */
	private static String row(ListView list, int child) {
		return AppHost.texts(list.getChildAt(child));
	}

	@Test
	public void listsReviewsNewestFirstPageByPageAndRefreshes() throws Exception {
		final ListView list = reviews("1");
		assertEquals("【城西区】川味小馆 双人套餐", ((TextView) list.findViewById(R.id.groupbuy_title_tv)).getText().toString());
		final ImageView picture = (ImageView) list.findViewById(R.id.groupbuy_item_bg);
		// Waits until Picasso has set its own drawable, which means the picture has loaded; the
		// class is matched by its simple name only.
		AppHost.waitFor(() -> picture.getDrawable() != null && picture.getDrawable().getClass().getSimpleName().equals("PicassoDrawable"));

		List<String> expected = new ArrayList<String>();
		JsonObject data = JsonParser.parseReader(new FileReader(System.getProperty("groupbuy.data"))).getAsJsonObject();
		for (JsonElement e : data.getAsJsonArray("reviews")) {
			if ("1".equals(e.getAsJsonObject().get("teamid").getAsString())) {
				expected.add(e.getAsJsonObject().get("create_time").getAsString() + e.getAsJsonObject().get("comment").getAsString());
			}
		}
		// create_time leads each key and sorts as text in date order, so reverse order puts the
		// newest first; reviews with the same time are then ordered by their comment text.
		expected.sort(Collections.reverseOrder());
		assertEquals(20, rows(list));
		assertEquals("lisi | 评分:4 | 2026-11-22 | 一般般吧,排队太久", row(list, 1));

		for (int i = 0; i < 30; i++) {
			list.scrollListBy(200);
		}
		// Thirty scrolls of 200 px reach the end of the list, which loads the next page; 22 rows
		// means that page added 2 and nothing more followed.
		AppHost.waitFor(() -> rows(list) == 22);
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < rows(list); i++) {
			WelrotecCommentBean c = (WelrotecCommentBean) list.getItemAtPosition(i + 1);
			shown.add(c.getCreate_time() + c.getComment());
		}
		assertEquals(expected, shown);
		assertEquals("数据已全部加载完成", AppHost.lastToast());

		for (int i = 0; i < 30; i++) {
			list.scrollListBy(-200);
		}
		// The pull below only refreshes from the top, so the list is scrolled back until it cannot
		// scroll up.
		AppHost.waitFor(() -> !list.canScrollVertically(-1));
		View swipe = (View) list.getParent();
		long t = SystemClock.uptimeMillis();
		// A drag on the list's parent from y 10 to y 400 over 100 ms, a 390 px pull down.
		swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 400, 0));
		swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 400, 0));
		// A refresh reloads only the first page, so the count goes from 22 back to 20.
		AppHost.waitFor(() -> rows(list) == 20);
	}

	@Test
	public void emptyFurtherPageKeepsTheReviews() throws Exception {
		final ListView list = reviews("1");
		// Makes the server answer the review path with an empty page, so the next page brings
		// nothing.
		AppHost.get("http://app.groupbuy.example/__empty?path=/api/getuserreview");
		for (int i = 0; i < 30; i++) {
			list.scrollListBy(200);
		}
		AppHost.waitFor(() -> AppHost.footer(list).getVisibility() == View.GONE);
		assertEquals(20, rows(list));
	}

	@Test
	public void signedInReviewIsPostedScoredAndListedFirst() throws Exception {
		AppHost.signIn("lisi", "lisi2014");
		final ListView list = reviews("2");
		Activity single = (Activity) list.getContext();
		single.findViewById(R.id.btn_comment).performClick();
		View form = AppHost.dialog().getWindow().getDecorView();
		((SeekBar) form.findViewById(R.id.score_seekbar)).setProgress(3);
		assertEquals("3分", ((TextView) form.findViewById(R.id.score_tv)).getText().toString());
		EditText text = (EditText) form.findViewById(R.id.comment_edit);

		AppHost.tapInDialog("发表");
		AppHost.settle(100);
		assertTrue(AppHost.dialog() != null && text.hasFocus() && text.isShown());

		text.setText("停车方便 下次再来");
		AppHost.tapInDialog("发表");
		AppHost.waitFor(() -> AppHost.dialog() != null && AppHost.texts(AppHost.dialog().getWindow().getDecorView()).contains("评论已提交,并为你增加了2个积分"));
		AppHost.tapInDialog("确定");
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		// Team 2 had two reviews, so 3 rows means the new one was added, and it comes first with
		// today's date in yyyy-MM-dd form.
		AppHost.waitFor(() -> rows(list) == 3 && row(list, 1).equals("lisi | 评分:3 | " + today + " | 停车方便 下次再来"));
	}

	@Test
	public void signedOutOrExpiredReviewLeadsToSignIn() throws Exception {
		ListView list = reviews("2");
		Activity single = (Activity) list.getContext();
		single.findViewById(R.id.btn_comment).performClick();
		assertEquals(WelrotecGroupBuyLoginActivity.class.getName(), shadowOf(single).getNextStartedActivity().getComponent().getClassName());

		AppHost.signIn("lisi", "lisi2014");
		// Resetting the server after signing in leaves the app signed in while the server has no
		// such session, so the post is refused.
		AppHost.resetServer();
		single.findViewById(R.id.btn_comment).performClick();
		((EditText) AppHost.dialog().findViewById(R.id.comment_edit)).setText("好");
		AppHost.tapInDialog("发表");
		AppHost.waitFor(() -> AppHost.dialog() != null && AppHost.texts(AppHost.dialog().getWindow().getDecorView()).contains("您尚未登录或登录已过期"));
		AppHost.tapInDialog("确定");
		// getNextStartedActivity removes the intent it returns, so this sees the one started after
		// the refusal, not the first.
		assertEquals(WelrotecGroupBuyLoginActivity.class.getName(), shadowOf(single).getNextStartedActivity().getComponent().getClassName());
	}
}
