/*
 * Tests ordering, payment, my orders and refunds against server state that is reset before each
 * test. The UPPayAssistEx test answer is cleared after each test. Order screens are SingleActivity
 * with action "order_detail" and a WelrotecTeamsDetailBean fetched over HTTP and parsed with Gson.
 * My orders is reached by tapping btn_order on the main screen and building what it starts.
 * payAndAnswer runs UPPayActivity from the recorded intent and hands its result back through
 * receiveResult. Order list counts have two extra rows around the orders, position 0 and the
 * footer, hence 22 for 20 orders.
 */
package com.welrotec.group.buy2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.unionpay.UPPayActivity;
import com.unionpay.UPPayAssistEx;
import com.welrotec.group.buy2.bean.WelrotecOrderBean;
import com.welrotec.group.buy2.bean.WelrotecTeamsDetailBean;

import java.io.InputStreamReader;
import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Placing an order, paying it, my orders, an order's details and its refund. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

	@Before
	public void setUp() throws Exception {
		AppHost.resetServer();
	}

	@After
	public void tearDown() {
		// The answer is static, so a "success" set in one test would otherwise leak into the next.
		UPPayAssistEx.setTestAnswer(null);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String dialogText() {
		// Gives "" when no dialog is showing, so contains checks fail cleanly instead of throwing.
		return AppHost.dialog() == null ? "" : AppHost.texts(AppHost.dialog().getWindow().getDecorView());
	}

	/** The order screen for a deal, opened as the deal detail's buy button opens it. */
	private static Activity orderScreen(String teamId) throws Exception {
		return AppHost.launch(SingleActivity.class, orderIntent(teamId));
	}

	private static Intent orderIntent(String teamId) throws Exception {
		// Reads the deal detail JSON and maps it with Gson onto the bean the order screen expects.
		InputStreamReader in = new InputStreamReader(new URL("http://api.shop.example/team/" + teamId + "/detail").openStream(), "UTF-8");
		WelrotecTeamsDetailBean deal = new Gson().fromJson(in, WelrotecTeamsDetailBean.class);
		in.close();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SingleActivity.class);
		intent.putExtra("welrotecTeamsBean", deal);
		intent.putExtra("title", "生成订单");
		intent.putExtra("action", "order_detail");
		return intent;
	}

	private static Activity myOrders() throws Exception {
		final Activity main = AppHost.launch(WelrotecGroupBuyActivity.class, new Intent(Intent.ACTION_MAIN));
		main.findViewById(R.id.btn_order).performClick();
		// Null when btn_order started nothing.
		return AppHost.next(main);
	}

	@Test
	public void placeAndPayAnOrderThatMyOrdersThenShow() throws Exception {
		AppHost.signIn("zhangsan", "123456");
		Activity orders = myOrders();
		final ListView list = (ListView) orders.findViewById(R.id.groupbuy_lv);
		// 20 orders plus the two extra rows.
		AppHost.waitFor(() -> list.getCount() == 22);

		final Activity order = orderScreen("1");
		// The mobile field is filled asynchronously from the signed-in user's data.
		AppHost.waitFor(() -> "13800138000".equals(text(order, R.id.Mobile_tv)));
		TextView market = (TextView) order.findViewById(R.id.tuan_price_item_tv);
		assertEquals("￥198", market.getText().toString());
		assertTrue((market.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
		assertEquals("￥98.9", text(order, R.id.total_price_item_tv));
		// One tap on plus raises the amount to 2, so the total becomes 2 × 98.9 = 197.8.
		order.findViewById(R.id.btn_amount_select).performClick();
		AppHost.dialog().findViewById(R.id.dialog_number_plus).performClick();
		AppHost.tapInDialog("确定");
		AppHost.waitFor(() -> "2".equals(text(order, R.id.amount_item_tv)));
		assertEquals("￥197.8", text(order, R.id.total_price_item_tv));
		order.findViewById(R.id.btn_buy).performClick();
		assertTrue(dialogText().contains("确定要生成该订单?"));
		AppHost.tapInDialog("确定");
		// Confirming creates the order on the server, after which the order screen finishes and
		// starts the pay screen.
		AppHost.waitFor(order::isFinishing);

		Activity pay = AppHost.next(order);
		String texts = AppHost.texts(pay.getWindow().getDecorView());
		assertTrue(texts, texts.contains("【城西区】川味小馆 双人套餐"));
		assertTrue(texts, texts.contains("订单号:1041 | 手机号:13800138000 | 数量:2 | 总价:￥197.8 | 应付金额:￥197.8"));

		// With no test answer set, the payment comes back failed. Dismissing that dialog must
		// leave the pay screen open.
		payAndAnswer(pay);
		assertTrue(dialogText().contains("支付失败！"));
		AppHost.tapInDialog("确定");
		// Runs anything posted by the tap, so a queued finish would show up before the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(pay.isFinishing());

		UPPayAssistEx.setTestAnswer("success");
		payAndAnswer(pay);
		assertTrue(dialogText().contains("支付成功！"));
		AppHost.tapInDialog("确定");
		AppHost.waitFor(pay::isFinishing);
		// After success the pay screen finishes and my orders reloads with the new order at
		// position 1.
		AppHost.waitFor(() -> list.getCount() == 22 && "1041".equals(((WelrotecOrderBean) list.getItemAtPosition(1)).getId()));
	}

	@Test
	public void notSignedInMyOrdersAndBuyingLeadToSignIn() throws Exception {
		Activity orders = myOrders();
		// When signed out, my orders shows a dialog, and 确定 starts login for a result.
		AppHost.waitFor(() -> dialogText().contains("您尚未登录"));
		AppHost.tapInDialog("确定");
		assertEquals(WelrotecGroupBuyLoginActivity.class.getName(),
				shadowOf(orders).getNextStartedActivityForResult().intent.getComponent().getClassName());

		Activity order = orderScreen("1");
		order.findViewById(R.id.btn_buy).performClick();
		// Buying while signed out goes straight to the login screen.
		assertEquals(WelrotecGroupBuyLoginActivity.class, AppHost.next(order).getClass());
	}

	@Test
	public void orderChecksTheMobileAndShowsTheServersRefusal() throws Exception {
		AppHost.signIn("lisi", "lisi2014");
		final Activity order = orderScreen("1");
		final TextView mobile = (TextView) order.findViewById(R.id.Mobile_tv);
		AppHost.waitFor(() -> "13900139000".equals(mobile.getText().toString()));
		View buy = order.findViewById(R.id.btn_buy);

		// An empty mobile number brings up the contact prompt, and 取消 only closes it.
		mobile.setText("");
		buy.performClick();
		assertTrue(dialogText().contains("生成订单需要您的联系方式?"));
		AppHost.tapInDialog("取消");
		// An 11-digit number that is still refused gives the error dialog, and 重新输入 clears the
		// field.
		mobile.setText("12345678901");
		buy.performClick();
		assertTrue(dialogText().contains("您的联系方式不正确!"));
		AppHost.tapInDialog("重新输入");
		assertEquals("", mobile.getText().toString());

		// btn_get fetches the mobile number from the server again.
		order.findViewById(R.id.btn_get).performClick();
		AppHost.waitFor(() -> "13900139000".equals(mobile.getText().toString()));

		// Two taps on plus make the amount 3, over the per-user limit of 2. The server's refusal
		// shows in a dialog and the screen stays open.
		order.findViewById(R.id.btn_amount_select).performClick();
		AppHost.dialog().findViewById(R.id.dialog_number_plus).performClick();
		AppHost.dialog().findViewById(R.id.dialog_number_plus).performClick();
		AppHost.tapInDialog("确定");
		AppHost.waitFor(() -> "3".equals(text(order, R.id.amount_item_tv)));
		buy.performClick();
		AppHost.tapInDialog("确定");
		AppHost.waitFor(() -> dialogText().contains("该团购每人限购2份"));
		assertFalse(order.isFinishing());
	}

	@Test
	public void orderDetailsOfferARefundAndThenShowItRequested() throws Exception {
		AppHost.signIn("zhangsan", "123456");
		Activity orders = myOrders();
		final ListView list = (ListView) orders.findViewById(R.id.groupbuy_lv);
		AppHost.waitFor(() -> list.getCount() == 22);
		// Order rows join name, amount, total, date and status in view order.
		assertEquals("【城东区】美容院 面部护理 | 数量:1 | 总价:￥26 | 2026-12-13 | 已付款", AppHost.texts(list.getChildAt(1)));

		list.getChildAt(1).performClick();
		// Details are started for a result, so the test builds the screen from the recorded
		// intent.
		Activity refunded = AppHost.launch(SingleActivity.class, shadowOf(orders).getNextStartedActivityForResult().intent);
		// For an order with a refund already requested, the button is hidden and the request time
		// is shown.
		assertEquals(View.GONE, refunded.findViewById(R.id.btn_refund).getVisibility());
		assertEquals("退款状态:已申请退款 2026-12-13 20:00:00", text(refunded, R.id.order_refund_tv));

		list.getChildAt(2).performClick();
		final Activity info = AppHost.launch(SingleActivity.class, shadowOf(orders).getNextStartedActivityForResult().intent);
		String texts = AppHost.texts(info.getWindow().getDecorView());
		assertTrue(texts, texts.contains("订单号:1024 | 数量:3 | 单价:￥138.5 | 总价:￥415.5 | 手机号:13800138000 | 下单时间:2026-12-10 12:04:00"
				+ " | 付款时间:2026-12-10 12:04:30 | 订单状态:已付款 | 退款状态:未退款 | 申请退款"));
		info.findViewById(R.id.btn_refund).performClick();
		final Activity refund = AppHost.next(info);
		// An empty reason only toasts and sends nothing.
		refund.findViewById(R.id.btn_submit).performClick();
		assertEquals("请输入退款原因", AppHost.lastToast());
		((TextView) refund.findViewById(R.id.reason_et)).setText("计划 有变&改期");
		refund.findViewById(R.id.btn_submit).performClick();
		AppHost.waitFor(() -> dialogText().contains("退款申请已提交"));
		AppHost.tapInDialog("确定");
		AppHost.waitFor(() -> refund.isFinishing());
		// The space and the ampersand in the reason must come back unchanged in the order's
		// userremarke.
		AppHost.waitFor(() -> "计划 有变&改期".equals(((WelrotecOrderBean) list.getItemAtPosition(2)).getUserremarke()));

		// The open detail screen switches to "requested" with a full timestamp and hides its
		// refund button.
		AppHost.waitFor(() -> text(info, R.id.order_refund_tv).matches("退款状态:已申请退款 \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		assertEquals(View.GONE, info.findViewById(R.id.btn_refund).getVisibility());

		// Selecting position 20 reaches the list's end and loads the next page, 25 orders plus the
		// two extra rows.
		list.setSelection(20);
		AppHost.waitFor(() -> list.getCount() == 25 + 2);
		assertEquals("1001", ((WelrotecOrderBean) list.getItemAtPosition(25)).getId());
	}

	@Test
	public void emptyFurtherPageKeepsTheOrders() throws Exception {
		AppHost.signIn("zhangsan", "123456");
		final ListView list = (ListView) myOrders().findViewById(R.id.groupbuy_lv);
		AppHost.waitFor(() -> list.getCount() == 22);
		// The next orders page comes back empty, so the footer hides and the count stays at 22.
		AppHost.get("http://app.groupbuy.example/__empty?path=/api/getorders");
		list.setSelection(20);
		AppHost.waitFor(() -> AppHost.footer(list).getVisibility() == View.GONE);
		assertEquals(22, list.getCount());
	}

	@Test
	public void leavingTheOrderScreenBeforeItsPictureArrives() throws Exception {
		AppHost.signIn("zhangsan", "123456");
		Intent intent = orderIntent("1");
		String picture = ((WelrotecTeamsDetailBean) intent.getSerializableExtra("welrotecTeamsBean")).getImage();
		// Dropping the cached picture forces a fresh, delayed download. The screen is destroyed
		// before it arrives, and 4 s of settling lets the late reply come in. The test passes when
		// nothing throws.
		Picasso.with(RuntimeEnvironment.getApplication()).invalidate("http://tuan.groupbuy.example" + picture);
		AppHost.get("http://app.groupbuy.example/__slow?path=" + picture);
		Robolectric.buildActivity(SingleActivity.class, intent).setup().pause().stop().destroy();
		AppHost.settle(4000);
	}

	/** Taps 去支付, runs the payment widget stand-in and hands its answer back. */
	private static void payAndAnswer(Activity pay) {
		pay.findViewById(R.id.btn_pay).performClick();
		// btn_pay starts the payment widget for a result. Its recorded intent is replayed into
		// UPPayActivity.
		ShadowActivity.IntentForResult started = shadowOf(pay).getNextStartedActivityForResult();
		Activity widget = Robolectric.buildActivity(UPPayActivity.class, started.intent).setup().get();
		// Delivers the widget's result code and intent to the pay screen's onActivityResult, as
		// returning from it would.
		shadowOf(pay).receiveResult(started.intent, shadowOf(widget).getResultCode(), shadowOf(widget).getResultIntent());
		assertTrue(dialogText().contains("支付结果通知"));
	}

	@Test
	public void aResultWithoutPayResultLeavesMyOrdersAsTheyAre() throws Exception {
		AppHost.signIn("zhangsan", "123456");
		Activity orders = myOrders();
		final ListView list = (ListView) orders.findViewById(R.id.groupbuy_lv);
		AppHost.waitFor(() -> list.getCount() == 22);
		list.getChildAt(2).performClick();
		// An empty result intent must bring up no dialog and leave my orders open.
		shadowOf(orders).receiveResult(shadowOf(orders).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
		assertEquals("", dialogText());
		assertFalse(orders.isFinishing());
	}
}
