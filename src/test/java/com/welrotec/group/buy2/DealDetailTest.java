/*
 * Tests the deal detail activity against server data that is reset before each test. open launches
 * it with a teamId extra, adds isWanted for the want mode, and can wait until notice_tv exists as
 * the sign that the detail is shown. Assertions read texts, image widths, recorded intents,
 * dialogs and toasts through AppHost. The private signIn logs in on the server and then writes uid
 * and email into the userToken preferences, and the want tests send these with their request.
 * answer reads and closes the reply dialog of a want request.
 */
package com.welrotec.group.buy2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.frontia.api.FrontiaSocialShare;
import com.baidu.frontia.api.FrontiaSocialShareContent;
import com.welrotec.group.buy2.bean.WelrotecTeamsDetailBean;
import com.welrotec.group.buy2.sdk.OnWebViewImageListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The deal detail screen, opened as the home list opens it (teamId extra). */
@RunWith(RobolectricTestRunner.class)
public class DealDetailTest {

	/**
	 * Resets server state so a want recorded in one test cannot turn another test's first want
	 * into "already wanted".
	 */
	@Before
	public void reset() throws Exception {
		AppHost.resetServer();
	}

	private static Activity open(String teamId, boolean wanted, boolean waitLoaded) throws Exception {
		Intent intent = new Intent().putExtra("teamId", teamId);
		// The extra is added only when true, so otherwise it is absent rather than false.
		if (wanted) {
			intent.putExtra("isWanted", true);
		}
		final Activity a = AppHost.launch(WelrotecGroupBuyInfoDetailActivity.class, intent);
		if (waitLoaded) {
			// notice_tv cannot be found right after launch. The tests take its appearance as proof
			// that the detail reply has been bound.
			AppHost.waitFor(() -> a.findViewById(R.id.notice_tv) != null);
		}
		return a;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The width of the picture an image view shows: 300 for the server's, 64 for the placeholder. */
	private static int width(ImageView v) {
		// Returns 0 when the view has no drawable or a drawable that is not a bitmap.
		return v.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) v.getDrawable()).getBitmap().getWidth() : 0;
	}

	@Test
	public void showsTheDealAndItsPictureAtScreenWidth() throws Exception {
		final Activity a = open("1", false, true);
		String texts = AppHost.texts(a.getWindow().getDecorView());
		for (String s : new String[] {"【城西区】川味小馆 双人套餐", "￥98.9", "￥198", "￥99.1", "5.0折", "支持7天退款", "支持过期退款",
				"已售404件", "2027-02-28结束", "川味小馆 商家电话 13112346789", "有效期至2027-02-28\n每人限购2份"}) {
			assertTrue(s + " in " + texts, texts.contains(s));
		}
		assertTrue((((TextView) a.findViewById(R.id.old_price_item_tv)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
		final ImageView bg = (ImageView) a.findViewById(R.id.groupbuy_bg);
		// Waiting for width 300 tells the downloaded picture apart from the placeholder.
		AppHost.waitFor(() -> width(bg) == 300);
		// The height keeps a 300:200 ratio at screen width. A 480 px wide screen gives 200 * 480 /
		// 300 = 320. Multiplying first keeps integer division from truncating early.
		assertEquals(200 * a.getResources().getDisplayMetrics().widthPixels / 300, bg.getLayoutParams().height);
	}

	@Test
	public void noRefundFlagRefusesBothRefunds() throws Exception {
		Activity a = open("4", false, true);
		assertEquals("不支持7天退款", text(a, R.id.groupbuy_backprice_tv));
		assertEquals("不支持过期退款", text(a, R.id.groupbuy_expired_tv));
	}

	@Test
	public void serverErrorToastsAndBuyAndShareWaitForTheDetail() throws Exception {
		// waitLoaded is false because this team id never yields a detail, and the failure shows up
		// as a toast instead.
		Activity a = open("999", false, false);
		AppHost.waitFor(() -> AppHost.lastToast() != null);
		assertEquals("请求失败", AppHost.lastToast());
		a.findViewById(R.id.buy_btn).performClick();
		assertEquals("请稍等...", AppHost.lastToast());
		// Clears the recorded toast so the share assertion cannot pass on the buy button's toast.
		ShadowToast.reset();
		a.findViewById(R.id.share_btn).performClick();
		assertEquals("请稍等...", AppHost.lastToast());
		// Proves that neither button started an activity while the detail was missing.
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void pictureTextDetailTogglesAndATappedPictureShows() throws Exception {
		Activity a = open("1", false, true);
		View details = a.findViewById(R.id.details);
		a.findViewById(R.id.btn_detail).performClick();
		assertEquals(View.VISIBLE, details.getVisibility());
		WebView web = (WebView) a.findViewById(R.id.detail_tv);
		// This is the HTML the activity passed to loadDataWithBaseURL.
		String page = shadowOf(web).getLastLoadDataWithBaseURL().data;
		String url = "http://images.groupbuy.example/img/deal1.png";
		// Each img must carry an onClick that calls the JavaScript interface named after the
		// WebView id plus "ImageListener", passing the picture URL as the argument.
		assertTrue(page, page.contains("<img src=\"" + url + "\" onClick=\"javascript:detail_tvImageListener.onImageClick('" + url + "')\" /></p><p>川味小馆 双人套餐</p>"));
		((OnWebViewImageListener) shadowOf(web).getJavascriptInterface("detail_tvImageListener")).onImageClick(url);
		// Calls the registered interface directly, as the page's script would. Success needs the
		// dialog's content view to show the full 300-wide bitmap as its first child.
		AppHost.waitFor(() -> AppHost.dialog() != null
				&& width((ImageView) ((ViewGroup) AppHost.dialog().findViewById(android.R.id.content)).getChildAt(0)) == 300);
		a.findViewById(R.id.btn_detail).performClick();
		assertEquals(View.GONE, details.getVisibility());
	}

	@Test
	public void callDialsTheNumberInTheProductTextAndMapOpensTheAddress() throws Exception {
		Activity a = open("1", false, true);
		a.findViewById(R.id.btn_call).performClick();
		// The number in the confirmation is the one that appears in the deal's product text.
		assertTrue(AppHost.texts(AppHost.dialog().getWindow().getDecorView()).contains("确定拨打电话:13112346789"));
		AppHost.tapInDialog("拨打");
		// Read through the shadow rather than AppHost.next, because dial and map intents are
		// implicit and next would return null.
		Intent dial = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel://13112346789", dial.getDataString());
		a.findViewById(R.id.btn_map).performClick();
		Intent map = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, map.getAction());
		assertEquals("geo:?q=城西区中华路7号", map.getData().toString());
	}

	@Test
	public void commentAndBuyOpenTheirScreensWithTheDeal() throws Exception {
		Activity a = open("1", false, true);
		int[] buttons = {R.id.btn_comment, R.id.buy_btn};
		String[] actions = {"comment", "order_detail"};
		// Both buttons start SingleActivity and differ only in the "action" extra. Each carries
		// the loaded detail bean serialized under "welrotecTeamsBean".
		for (int n = 0; n < 2; n++) {
			a.findViewById(buttons[n]).performClick();
			Intent i = shadowOf(a).getNextStartedActivity();
			assertEquals(SingleActivity.class.getName(), i.getComponent().getClassName());
			assertEquals(actions[n], i.getStringExtra("action"));
			assertEquals("1", ((WelrotecTeamsDetailBean) i.getSerializableExtra("welrotecTeamsBean")).getId());
		}
	}

	@Test
	public void shareHandsTheDealToFrontia() throws Exception {
		Activity a = open("1", false, true);
		// Cleared first so a share from an earlier test cannot satisfy the assertions.
		FrontiaSocialShare.lastShared = null;
		a.findViewById(R.id.share_btn).performClick();
		FrontiaSocialShareContent c = FrontiaSocialShare.lastShared;
		assertEquals("团购", c.getTitle());
		assertEquals("【城西区】川味小馆 双人套餐", c.getContent());
		assertEquals("http://deals.shop.example/team/1.html", c.getLinkUrl());
		assertEquals("http://deals.shop.example/img/deal1.png", c.getImageUri().toString());
	}

	@Test
	public void wantedDealSignedOutOpensSignIn() throws Exception {
		// In want mode get_btn shows and share_btn hides. When signed out, the login screen starts
		// at once, without any tap.
		Activity a = open("101", true, false);
		assertEquals(View.VISIBLE, a.findViewById(R.id.get_btn).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.share_btn).getVisibility());
		assertEquals(WelrotecGroupBuyLoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	private static void signIn(String user, String password, String uid, String email) throws Exception {
		AppHost.signIn(user, password);
		// commit() writes synchronously, so the values are in place before the activity reads
		// them.
		RuntimeEnvironment.getApplication().getSharedPreferences("userToken", Context.MODE_PRIVATE).edit()
				.putString("uid", uid).putString("email", email).commit();
	}

	private static String answer() throws Exception {
		// The help dialog shown in want mode is an AlertDialog, so the wait skips it and takes the
		// reply dialog. Its text is captured before tapping 确定 dismisses it.
		AppHost.waitFor(() -> AppHost.dialog() != null && !(AppHost.dialog() instanceof AlertDialog));
		String s = AppHost.texts(AppHost.dialog().getWindow().getDecorView());
		AppHost.tapInDialog("确定");
		return s;
	}

	@Test
	public void wantFromHelpDialogAndButtonIsSignedAndAnswered() throws Exception {
		signIn("lisi", "lisi2014", "2", "lisi@example.com");
		Activity a = open("101", true, false);
		// Signed in, so no login screen is started on open.
		assertNull(shadowOf(a).getNextStartedActivity());
		// Clicking the help dialog's first list item sends the want request.
		shadowOf((AlertDialog) AppHost.dialog()).clickOnItem(0);
		assertTrue(answer().contains("已记录你的想要,抢购开始时会通知你"));
		a.findViewById(R.id.get_btn).performClick();
		// A second want of the same deal must get the "already wanted" reply.
		assertTrue(answer().contains("已经想要过了"));
	}

	@Test
	public void wrongSignIsRefused() throws Exception {
		signIn("lisi", "lisi2014", "2", "zhangsan@example.com");
		Activity a = open("101", true, false);
		a.findViewById(R.id.get_btn).performClick();
		assertTrue(answer().contains("签名错误"));
	}
}
