/*
 * Shows one order that the arguments pass in as a serialized bean. A paid order with no refund yet
 * can open the refund screen through SingleActivity. A receiver for ORDER_RECEIVED_ACTION is
 * registered on the hosting activity in onViewCreated and removed in onDestroy. Each broadcast
 * runs postLoad from page 0, which pages through getorders with the stored sig and token until it
 * finds this order's Id. It then replaces welrotecOrderBean and calls show again, so show and
 * postLoad share that field.
 */
package com.welrotec.group.buy2.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welrotec.group.buy2.ApplicationController;
import com.welrotec.group.buy2.R;
import com.welrotec.group.buy2.SingleActivity;
import com.welrotec.group.buy2.adapter.WelrotecGroupBuyOrderAdapter;
import com.welrotec.group.buy2.bean.WelrotecOrderBean;
import com.welrotec.group.buy2.http.AsyncHttpClient;
import com.welrotec.group.buy2.http.AsyncHttpResponseHandler;
import com.welrotec.group.buy2.http.RequestParams;
import com.welrotec.group.buy2.sdk.StringUtils;
import com.welrotec.group.buy2.ui.MsgTools;

import java.util.List;

/**
 * 订单详情: the order's fields. A paid order not yet refunded offers 申请退款. When the orders
 * change (ORDER_RECEIVED_ACTION, sent after a refund request), the order is loaded again.
 */
public class WelrotecGroupBuyOrderInfoFragment extends Fragment {

	private WelrotecOrderBean welrotecOrderBean;
	private AsyncHttpClient asyncHttpClient;
	private MessageReceiver mMessageReceiver;

	public static WelrotecGroupBuyOrderInfoFragment newInstance(WelrotecOrderBean welrotecOrderBean, String title) {
		WelrotecGroupBuyOrderInfoFragment fragment = new WelrotecGroupBuyOrderInfoFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("welrotecOrderBean", welrotecOrderBean);
		bundle.putString("title", title);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate; postLoad may later replace this field with the server's copy
		// of the order.
		welrotecOrderBean = (WelrotecOrderBean) getArguments().getSerializable("welrotecOrderBean");
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.welrotec_groupbuy_order_info_fragment, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		show(view);
		mMessageReceiver = new MessageReceiver();
		// Registered on the activity, not the fragment, so onDestroy must unregister it through
		// the same activity.
		getActivity().registerReceiver(mMessageReceiver, new IntentFilter("com.welrotec.group.buy.ORDER_RECEIVED_ACTION"));
	}

	private void show(View view) {
		setText(view, R.id.order_title_tv, welrotecOrderBean.getTitle());
		setText(view, R.id.order_id_tv, "订单号:" + text(welrotecOrderBean.getId()));
		setText(view, R.id.order_quantity_tv, "数量:" + text(welrotecOrderBean.getQuantity()));
		setText(view, R.id.order_price_tv, "单价:￥" + text(welrotecOrderBean.getPrice()));
		setText(view, R.id.order_money_tv, "总价:￥" + text(welrotecOrderBean.getMoney()));
		setText(view, R.id.order_mobile_tv, "手机号:" + text(welrotecOrderBean.getMobile()));
		// text turns null into "" first, then every T becomes a space, so 12T34 shows as 12 34.
		setText(view, R.id.order_create_time_tv, "下单时间:" + text(welrotecOrderBean.getCreate_time()).replace("T", " "));
		setText(view, R.id.order_pay_time_tv, "付款时间:" + text(welrotecOrderBean.getPay_time()).replace("T", " "));
		setText(view, R.id.order_state_tv, "订单状态:" + WelrotecGroupBuyOrderAdapter.getStateText(welrotecOrderBean.getState()));
		// Any non-empty refundtype counts as requested, whatever its value.
		setText(view, R.id.order_refund_tv, "退款状态:" + (StringUtils.isEmpty(welrotecOrderBean.getRefundtype()) ? "未退款"
				: "已申请退款 " + text(welrotecOrderBean.getRefundTime()).replace("T", " ")));
		Button btn_refund = (Button) view.findViewById(R.id.btn_refund);
		// The button needs State exactly pay and an empty refundtype; otherwise GONE removes it
		// from the layout, which also hides it after a reload shows a refund.
		if ("pay".equals(welrotecOrderBean.getState()) && StringUtils.isEmpty(welrotecOrderBean.getRefundtype())) {
			btn_refund.setVisibility(View.VISIBLE);
			btn_refund.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(v.getContext(), SingleActivity.class);
					intent.putExtra("action", "order_refund");
					intent.putExtra("title", "申请退款");
					intent.putExtra("orderId", welrotecOrderBean.getId());
					startActivity(intent);
				}
			});
		} else {
			btn_refund.setVisibility(View.GONE);
		}
	}

	/**
	 * Looks for this order in the user's orders, page by page, and shows it as the server holds it.
	 */
	public void postLoad(final int pageindex) {
		asyncHttpClient = new AsyncHttpClient();
		asyncHttpClient.setTimeout(60000);
		RequestParams rp = new RequestParams();
		// The receiver starts at 0, and each page without a match asks for the next index.
		rp.put("Pageindex", String.valueOf(pageindex));
		rp.put("Pagesize", "20");
		// Encoded here because these params are turned into text with toString and appended to the
		// URL by hand below.
		rp.put("sig", StringUtils.encodeURIComponent(getContext().getSig()));
		rp.put("token", StringUtils.encodeURIComponent(getContext().getToken()));
		asyncHttpClient.get(getActivity(), "http://app.groupbuy.example/api/getorders?" + rp.toString(), null, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				try {
					// Gson maps each JSON object onto WelrotecOrderBean by field name; a malformed
					// body, or an empty one that yields a null list, ends in the catch below as
					// 请求失败.
					List<WelrotecOrderBean> list = new Gson().fromJson(content, new TypeToken<List<WelrotecOrderBean>>() {
					}.getType());
					for (WelrotecOrderBean bean : list) {
						if (bean.getId().equals(welrotecOrderBean.getId())) {
							welrotecOrderBean = bean;
							// show re-reads every field from the new bean and sets the refund
							// button again.
							show(getView());
							return;
						}
					}
					// A full page of 20 may have more orders after it, so the next index is
					// requested; on a shorter page the search ends, and a missing order leaves the
					// view unchanged with no message.
					if (list.size() == 20) {
						postLoad(pageindex + 1);
					}
				} catch (Exception e) {
					MsgTools.toast(getActivity(), "请求失败", 3000);
				}
				super.onSuccess(content);
			}
		});
	}

	/**
	 * Returns the application cast to ApplicationController through the hosting activity, so it
	 * needs the fragment to be attached.
	 */
	public ApplicationController getContext() {
		return (ApplicationController) getActivity().getApplicationContext();
	}

	@Override
	public void onDestroy() {
		if (asyncHttpClient != null) {
			// Cancels the latest lookup if it is still running, so its callback does not call show
			// after the fragment is destroyed.
			asyncHttpClient.cancelRequests(getActivity(), true);
		}
		if (mMessageReceiver != null) {
			getActivity().unregisterReceiver(mMessageReceiver);
		}
		super.onDestroy();
	}

	public class MessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Always restarts from page 0, because the changed order may be on any page.
			postLoad(0);
		}
	}

	/**
	 * Turns null into "", so a label shows its prefix alone and replace can be called without a
	 * null check.
	 */
	private static String text(String value) {
		return value == null ? "" : value;
	}

	private static void setText(View view, int id, String value) {
		((TextView) view.findViewById(id)).setText(value);
	}
}
