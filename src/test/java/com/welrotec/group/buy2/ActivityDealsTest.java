/*
 * Robolectric tests of the 爱抢购 deal screen opened in SingleActivity. Each test starts from the
 * first four deals and checks row clicks, sort, category and place filters, pull to refresh,
 * paging that ends on an empty page, and the sort bar that hides and returns. They also cover 我想要
 * with and without sign-in and its change to 帮我抢. Sharing a deal with 帮我抢 is checked on the
 * requests kept by the SDK's last created api object.
 */
package com.welrotec.group.buy2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.welrotec.group.buy2.AppHost.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXAppExtendObject;
import com.tencent.mm.sdk.openapi.WXApiImpl;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.welrotec.group.buy2.bean.WelrotecTeamsBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** 爱抢购 (SingleActivity "activity"): activity deals, 我想要, 帮我抢. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActivityDealsTest {

	private Activity screen;
	private ListView list;

	@Before
	public void open() throws Exception {
		AppHost.resetServer();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SingleActivity.class);
		intent.putExtra("action", "activity");
		intent.putExtra("title", "爱抢购");
		screen = AppHost.launch(SingleActivity.class, intent);
		list = (ListView) screen.findViewById(R.id.groupbuy_lv);
		// The first page of this screen holds four deals.
		waitFor(() -> ids().size() == 4);
	}

	private List<String> ids() {
		List<String> ids = new ArrayList<String>();
		// Footer rows are left out; the list has no header, so deals start at position 0.
		for (int i = 0; i < list.getCount() - list.getFooterViewsCount(); i++) {
			ids.add(((WelrotecTeamsBean) list.getItemAtPosition(i)).getId());
		}
		return ids;
	}

	private TextView button(int row) {
		// getChildAt counts from the first visible row, so the first visible position is taken off
		// the adapter position.
		return (TextView) list.getChildAt(row - list.getFirstVisiblePosition()).findViewById(R.id.getBtn);
	}

	private void pick(String text) throws Exception {
		final ListView dialogList = (ListView) AppHost.dialog().findViewById(R.id.dialog_list);
		// The choice list fills after the dialog opens, so the test waits until the text shows
		// before clicking that row with its index as id.
		waitFor(() -> AppHost.byText(dialogList, text) != null);
		for (int i = 0; i < dialogList.getChildCount(); i++) {
			if (AppHost.byText(dialogList.getChildAt(i), text) != null) {
				dialogList.performItemClick(dialogList.getChildAt(i), i, i);
				return;
			}
		}
	}

	/** Pulls the list down and waits for the reload, whose short page toasts again. */
	private void pullToRefresh() throws Exception {
		// Clears old toasts so the wait below sees the one from this reload and not the earlier
		// one.
		ShadowToast.reset();
		View swipe = screen.findViewById(R.id.swipe_container);
		long t = SystemClock.uptimeMillis();
		// A drag from y 20 down to 400, a 380 px pull, begins at the top of the list and is long
		// enough to start the refresh.
		swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
		swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 400, 0));
		swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 400, 0));
		waitFor(() -> "数据已全部加载完成".equals(AppHost.lastToast()));
	}

	private void signIn() throws Exception {
		AppHost.signIn("zhangsan", "123456");
		// what the account page keeps once it has loaded the user
		screen.getSharedPreferences("userToken", 0).edit().putString("uid", "1").putString("email", "zhangsan@example.com").commit();
	}

	@Test
	public void listsActivityDealsAndRowOpensDetailNotWanted() throws Exception {
		assertEquals(Arrays.asList("101", "102", "103", "104"), ids());
		assertEquals("数据已全部加载完成", AppHost.lastToast());
		assertEquals("我想要", button(0).getText().toString());
		// The detail screen gets the deal id; isWanted is read with a default of true, so false
		// means the screen passed it as false.
		list.performItemClick(list.getChildAt(1), 1, 0);
		Intent intent = shadowOf(screen).getNextStartedActivity();
		assertEquals(WelrotecGroupBuyInfoDetailActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("102", intent.getStringExtra("teamId"));
		assertFalse(intent.getBooleanExtra("isWanted", true));
	}

	@Test
	public void filtersAndSortReloadTheDeals() throws Exception {
		screen.findViewById(R.id.btn_sort).performClick();
		pick("价格最低");
		// 价格最低 orders the same four deals by price.
		waitFor(() -> ids().equals(Arrays.asList("101", "104", "102", "103")));
		screen.findViewById(R.id.btn_category).performClick();
		pick("餐饮美食");
		waitFor(() -> ids().equals(Arrays.asList("102")));
		screen.findViewById(R.id.btn_place).performClick();
		pick("城西区");
		// No deal matches 城西区, yet the place label still changes to it.
		waitFor(() -> ids().isEmpty());
		assertEquals("城西区", ((TextView) screen.findViewById(R.id.place_tv)).getText().toString());
	}

	@Test
	public void pullToRefreshReloads() throws Exception {
		pullToRefresh();
		assertEquals(4, ids().size());
	}

	@Test
	public void emptyFurtherPageKeepsTheDeals() throws Exception {
		// Adds 16 copies to the activity deals, so a reload fills a full page of 20 and the list
		// will ask for a next page.
		AppHost.get("http://app.groupbuy.example/__copies?teamtype=activity&n=16");
		screen.findViewById(R.id.btn_sort).performClick();
		pick("默认排序");
		waitFor(() -> ids().size() == 20);
		AppHost.get("http://app.groupbuy.example/__empty?path=/api/getteams");
		for (int i = 0; i < 30; i++) {
			// Thirty scrolls of 200 px reach the end of the list and trigger the next page
			// request, which now answers empty.
			list.scrollListBy(200);
		}
		waitFor(() -> AppHost.footer(list).getVisibility() == View.GONE);
		assertEquals(20, ids().size());
	}

	@Test
	@Config(qualifiers = "h320dp")
	public void sortBarHidesOnScrollDownAndReturnsOnScrollUp() throws Exception {
		View bar = screen.findViewById(R.id.sort_action_bar);
		int height = bar.getHeight();
		list.scrollListBy(3 * height);
		// After scrolling down three bar heights the bar has moved at least its own height out of
		// view; two scrolls back up of one height each bring it fully back to 0.
		assertTrue(bar.getTranslationY() >= height);
		list.scrollListBy(-height);
		list.scrollListBy(-height);
		assertEquals(0f, bar.getTranslationY(), 0f);
	}

	@Test
	public void wantWithoutSignInOpensSignIn() throws Exception {
		button(0).performClick();
		assertEquals(WelrotecGroupBuyLoginActivity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void wantTurnsTheButtonToHelpAndItStays() throws Exception {
		signIn();
		button(0).performClick(); // 101: newly wanted, error 0
		waitFor(() -> "帮我抢".equals(button(0).getText().toString()));
		button(1).performClick(); // 102: wanted before, status 2
		waitFor(() -> "帮我抢".equals(button(1).getText().toString()));
		// The button's background is also switched to the help selector, not just its text.
		assertEquals(R.drawable.activity_help_selector, shadowOf(button(1).getBackground()).getCreatedFromResId());
		pullToRefresh();
		assertEquals("帮我抢", button(0).getText().toString());
		assertEquals("帮我抢", button(1).getText().toString());
		assertEquals("我想要", button(2).getText().toString());
	}

	@Test
	public void otherAnswerShowsItsMessage() throws Exception {
		// Unlike signIn(), no uid is saved, so the server answers 用户不存在 and the button stays 我想要.
		AppHost.signIn("zhangsan", "123456");
		button(0).performClick();
		waitFor(() -> "用户不存在,请重新登录".equals(AppHost.lastToast()));
		assertEquals("我想要", button(0).getText().toString());
	}

	@Test
	public void helpSendsTheDealToWeChat() throws Exception {
		// The api object is the one the screen created when it opened.
		WXApiImpl api = WXAPIFactory.getLastCreated();
		assertEquals("YOUR_WECHAT_APP_ID", api.getRegisteredAppId());
		signIn();
		button(1).performClick();
		waitFor(() -> "帮我抢".equals(button(1).getText().toString()));
		// Choice 0 shares to a chat and choice 1 to the timeline; each must add exactly one sent
		// request.
		for (int which = 0; which < 2; which++) {
			final int sent = which + 1;
			button(1).performClick();
			AlertDialog dialog = (AlertDialog) AppHost.dialog();
			waitFor(() -> dialog.getListView().getChildCount() == 2);
			String texts = AppHost.texts(dialog.getWindow().getDecorView());
			assertTrue(texts, texts.contains("帮我抢") && texts.contains("分享给微信好友") && texts.contains("分享到朋友圈"));
			dialog.getListView().performItemClick(dialog.getListView().getChildAt(which), which, which);
			System.gc(); // as a device may collect while the thumbnail loads
			waitFor(() -> api.getSentRequests().size() == sent);
		}
		SendMessageToWX.Req chat = (SendMessageToWX.Req) api.getSentRequests().get(0);
		SendMessageToWX.Req timeline = (SendMessageToWX.Req) api.getSentRequests().get(1);
		assertEquals(SendMessageToWX.Req.WXSceneSession, chat.scene);
		// The chat message carries the deal id as extension info, while the timeline one carries a
		// web page link.
		assertEquals("102", ((WXAppExtendObject) chat.message.mediaObject).extInfo);
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, timeline.scene);
		assertEquals("http://deals.shop.example/", ((WXWebpageObject) timeline.message.mediaObject).webpageUrl);
		for (SendMessageToWX.Req req : Arrays.asList(chat, timeline)) {
			assertEquals("【抢购】9.9元抢 川味双人套餐", req.message.title);
			assertEquals(((WelrotecTeamsBean) list.getItemAtPosition(1)).getProduct(), req.message.description);
			Bitmap thumb = BitmapFactory.decodeByteArray(req.message.thumbData, 0, req.message.thumbData.length);
			// The thumbnail is scaled to 150 by 150 px for both messages.
			assertEquals(150, thumb.getWidth());
			assertEquals(150, thumb.getHeight());
		}
	}
}
