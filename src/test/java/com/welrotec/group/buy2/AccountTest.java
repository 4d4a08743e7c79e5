/*
 * Robolectric tests that drive the app's screens and wait on their asynchronous loads through
 * AppHost against a server reset before each test. They cover the sign-in prompt and its field
 * checks, the account page and the once-a-day sign seen from two views, a failed load retried by
 * tapping, single registration of the account reload receiver, twenty-coupon paging, and coupon QR
 * codes decoded back with ZXing. Each test waits on a condition rather than a fixed delay.
 */
package com.welrotec.group.buy2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.welrotec.group.buy2.bean.WelrotecCouponsBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Sign-in, the account page with its daily sign, the coupon list and a coupon's QR code. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	@Before
	public void setUp() throws Exception {
		// Runs before every test so each one starts from the same server state and does not see
		// sign-ins or injected answers left by another test.
		AppHost.resetServer();
	}

	private static ApplicationController app() {
		return (ApplicationController) RuntimeEnvironment.getApplication();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String dialogText() {
		// Gives an empty string when no dialog is showing, so a contains() check simply stays
		// false while waitFor polls.
		return AppHost.dialog() == null ? "" : AppHost.texts(AppHost.dialog().getWindow().getDecorView());
	}

	/** The main screen, with the account page loaded for the signed-in user. */
	private static Activity account() throws Exception {
		final Activity main = AppHost.launch(WelrotecGroupBuyActivity.class, new Intent(Intent.ACTION_MAIN));
		main.findViewById(R.id.btn_user).performClick();
		// The page shows 未登录 until the user has loaded, so any other name means the account load
		// has finished.
		AppHost.waitFor(() -> !"未登录".equals(text(main, R.id.profile_realname)));
		return main;
	}

	@Test
	public void signedOutEachOpeningOfMyAsksToSignInWhichChecksFieldsAndReloadsAccount() throws Exception {
		final Activity main = AppHost.launch(WelrotecGroupBuyActivity.class, new Intent(Intent.ACTION_MAIN));
		final ListView deals = (ListView) main.findViewById(R.id.groupbuy_lv);
		// Waits until the deal list holds more than two rows, then lets pending work settle, so
		// the assertion proves no dialog appeared before 我的 was tapped.
		AppHost.waitFor(() -> deals.getCount() > 2);
		AppHost.settle(1000);
		assertEquals(null, AppHost.dialog());

		main.findViewById(R.id.btn_user).performClick();
		AppHost.waitFor(() -> dialogText().contains("您尚未登录"));
		// Even after 取消 a login screen was started for a result; it is launched and left with back
		// to check that it finishes.
		AppHost.tapInDialog("取消");
		Activity declined = AppHost.launch(WelrotecGroupBuyLoginActivity.class, shadowOf(main).getNextStartedActivityForResult().intent);
		declined.findViewById(R.id.back_btn).performClick();
		assertTrue(declined.isFinishing());
		// A second tap asks again, showing that the prompt comes with each opening and not only
		// the first.
		main.findViewById(R.id.btn_user).performClick();
		AppHost.waitFor(() -> dialogText().contains("您尚未登录"));
		AppHost.tapInDialog("确定");
		Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
		final Activity login = AppHost.launch(WelrotecGroupBuyLoginActivity.class, intent);
		EditText user = (EditText) login.findViewById(R.id.username_et);
		EditText password = (EditText) login.findViewById(R.id.password_et);
		View button = login.findViewById(R.id.btn_login);

		// The fields are checked in order: an empty account is refused first, then an empty
		// password, and only then is a request sent.
		button.performClick();
		assertEquals("请输入账号", AppHost.lastToast());
		user.setText("zhangsan");
		button.performClick();
		assertEquals("请输入密码", AppHost.lastToast());
		password.setText("wrong");
		button.performClick();
		AppHost.waitFor(() -> dialogText().contains("用户名或密码错误"));
		// A rejected password leaves no sig stored.
		assertEquals("", app().getSig());

		AppHost.tapInDialog("确定");
		password.setText("123456");
		button.performClick();
		AppHost.waitFor(login::isFinishing);
		// Login finishes once sig and token are both stored, and the main screen then reloads the
		// account with the user's name.
		assertTrue(app().getSig().length() > 0 && app().getToken().length() > 0);
		AppHost.waitFor(() -> "zhangsan".equals(text(main, R.id.profile_realname)));
	}

	@Test
	public void accountShowsUserAndSignsOncePerDay() throws Exception {
		AppHost.signIn("zhangsan", "123456");
		Activity main = account();
		// Two account views of the same user; the second keeps an enabled sign button after the
		// first signs, so the refusal it gets later comes from the server's answer.
		Activity other = account();
		assertEquals("zhangsan", text(main, R.id.profile_realname));
		assertEquals("￥200", text(main, R.id.profile_money));
		assertEquals("￥3393.2", text(main, R.id.profile_totalamount));
		assertEquals("120", text(main, R.id.profile_userscore));
		SharedPreferences sp = main.getSharedPreferences("userToken", 0);
		assertEquals("zhangsan@example.com", sp.getString("email", ""));
		assertEquals("1", sp.getString("uid", ""));

		Button sign = (Button) main.findViewById(R.id.btn_sign);
		assertTrue(sign.isEnabled());
		sign.performClick();
		AppHost.waitFor(() -> dialogText().contains("本次签到积分+5"));
		AppHost.tapInDialog("确定");
		// Right after signing, the score reads as old value plus bonus; only a reload shows the
		// sum, 120 + 5 = 125, as the sync below does.
		assertEquals("120+5", text(main, R.id.profile_userscore));
		assertFalse(sign.isEnabled());

		other.findViewById(R.id.btn_sign).performClick();
		AppHost.waitFor(() -> "今天已经签到过了,明天再来吧".equals(AppHost.lastToast()));

		other.findViewById(R.id.btn_sync).performClick();
		AppHost.waitFor(() -> "125".equals(text(other, R.id.profile_userscore)));
		assertFalse(other.findViewById(R.id.btn_sign).isEnabled());
		assertEquals("已签到", text(other, R.id.btn_sign));
	}

	@Test
	public void failedLoadRetriesOnTapAndUserWithoutNameOrCouponsShowsSo() throws Exception {
		AppHost.signIn("qianqi@example.com", "qq2026");
		// Makes the next getuserinfo request fail, so the first account load shows the connection
		// error view.
		AppHost.get("http://app.groupbuy.example/__fail?path=/api/getuserinfo");
		final Activity main = AppHost.launch(WelrotecGroupBuyActivity.class, new Intent(Intent.ACTION_MAIN));
		main.findViewById(R.id.btn_user).performClick();
		final View error = main.findViewById(R.id.connection_error);
		AppHost.waitFor(() -> error.getVisibility() == View.VISIBLE);
		error.performClick();
		// Tapping the error view reloads; a user with no real name is shown as 未完善 and the error
		// view is hidden again.
		AppHost.waitFor(() -> "未完善".equals(text(main, R.id.profile_realname)));
		assertEquals(View.GONE, error.getVisibility());

		main.findViewById(R.id.btn_coupons).performClick();
		// The coupon screen is the activity started from main; for a user with no coupons it ends
		// with its empty view shown.
		final View empty = AppHost.next(main).findViewById(android.R.id.empty);
		AppHost.waitFor(() -> empty.getVisibility() == View.VISIBLE);
	}

	@Test
	public void aNewAccountViewKeepsOneReloadReceiver() throws Exception {
		Activity main = AppHost.launch(WelrotecGroupBuyActivity.class, new Intent(Intent.ACTION_MAIN));
		Intent reload = new Intent("com.welrotec.group.buy.USERCENTER_RECEIVED_ACTION");
		// Exactly one receiver handles the reload broadcast before and after the account page is
		// recreated, so a new page does not add a second one.
		assertEquals(1, shadowOf(app()).getReceiversForIntent(reload).size());
		AppHost.recreatePage(main, 1);
		assertEquals(1, shadowOf(app()).getReceiversForIntent(reload).size());
	}

	/** The coupon list, opened from the account page as 我的团购券 opens it, with its first page. */
	private static ListView coupons() throws Exception {
		AppHost.signIn("zhangsan", "123456");
		Activity main = account();
		main.findViewById(R.id.btn_coupons).performClick();
		final ListView list = (ListView) AppHost.next(main).findViewById(R.id.groupbuy_lv);
		// A first page holds 20 coupons; the list adds two rows that are not coupons, as coupons
		// start at child 1.
		AppHost.waitFor(() -> list.getCount() == 20 + 2);
		return list;
	}

	@Test
	public void couponListShowsTheUsersCouponsTwentyAPage() throws Exception {
		final ListView list = coupons();
		assertEquals("未使用 | 【城东区】美容院 面部护理 | 优惠券:未生成 | 密码:061962 | 时间:2026-11-26到2027-02-28",
				AppHost.texts(list.getChildAt(1)));
		assertEquals("已使用 | 【开发区】坚果 大礼包 | 优惠券:381920171010 | 密码:013691 | 时间:2026-10-25到2028-03-30",
				AppHost.texts(list.getChildAt(2)));
		// Selecting row 20 brings the end into view and loads the next page, which adds two
		// coupons, the last with id 501.
		list.setSelection(20);
		AppHost.waitFor(() -> list.getCount() == 22 + 2);
		assertEquals("501", ((WelrotecCouponsBean) list.getItemAtPosition(22)).getId());
	}

	@Test
	public void emptyFurtherPageKeepsTheCoupons() throws Exception {
		final ListView list = coupons();
		// The next coupons request answers with an empty page; the footer hides and no rows are
		// added or lost.
		AppHost.get("http://app.groupbuy.example/__empty?path=/api/getcoupons");
		list.setSelection(20);
		AppHost.waitFor(() -> AppHost.footer(list).getVisibility() == View.GONE);
		assertEquals(20 + 2, list.getCount());
	}

	@Test
	public void couponOpensItsQrCodeOrTheErrorDialog() throws Exception {
		ListView list = coupons();
		Activity from = (Activity) list.getContext();
		list.getChildAt(2).findViewById(R.id.btn_card).performClick();
		Activity qr = AppHost.next(from);
		final ImageView code = (ImageView) qr.findViewById(R.id.my_scan_bg);
		AppHost.waitFor(() -> code.getDrawable() instanceof BitmapDrawable);
		Bitmap bitmap = ((BitmapDrawable) code.getDrawable()).getBitmap();
		int width = qr.getResources().getDisplayMetrics().widthPixels;
		// The code is drawn at the screen width less a fifth, so a 480 px screen gives 384 px.
		assertEquals(width - width / 5, bitmap.getWidth());
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		// Decoding the bitmap's pixels proves that the image encodes the coupon number itself.
		assertEquals("381920171010", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText());
		assertEquals(View.VISIBLE, qr.findViewById(R.id.coupon_indicator_bg).getVisibility());

		// Row 1's coupon reads 未生成, so its QR screen shows the error dialog.
		list.getChildAt(1).findViewById(R.id.btn_card).performClick();
		AppHost.next(from);
		AppHost.waitFor(() -> dialogText().contains("优惠券错误,请联系管理员"));

		list.getChildAt(2).findViewById(R.id.btn_card).performClick();
		Intent intent = shadowOf(from).getNextStartedActivity();
		WelrotecCouponsBean tooLong = (WelrotecCouponsBean) intent.getSerializableExtra("welrotecCouponsBean");
		// A 3000-character coupon is too long to encode, so the QR screen answers with a toast.
		tooLong.setNewcoupon(new String(new char[3000]).replace('\0', 'x'));
		AppHost.launch(SingleActivity.class, intent.putExtra("welrotecCouponsBean", tooLong));
		AppHost.waitFor(() -> "信息不完整,二维码生成失败".equals(AppHost.lastToast()));
	}
}
