/*
 * Builds the order-payment screen from the bundle packed by newInstance: the deal bean, phone,
 * quantity, total, amount due and order number are shown as labelled text, and the pay button
 * passes the host activity and the order number to UPPayAssistEx.startPay. The keys written in
 * newInstance and read in onViewCreated must stay identical, including the capital P of
 * "PayMoney".
 */
package com.welrotec.group.buy2.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.unionpay.UPPayAssistEx;
import com.welrotec.group.buy2.R;
import com.welrotec.group.buy2.bean.WelrotecTeamsDetailBean;

/**
 * 订单支付: sums up the new order and hands its number to the payment widget, whose result
 * SingleActivity.onActivityResult shows.
 */
public class WelrotecGroupBuyOrderPayFragment extends Fragment {

	/**
	 * Everything the screen shows travels in the argument bundle, so it comes back with the
	 * fragment when it is recreated; the bean must be Serializable for putSerializable.
	 */
	public static WelrotecGroupBuyOrderPayFragment newInstance(WelrotecTeamsDetailBean welrotecTeamsBean, String mobile, String orderId,
			String totalPrice, String totalAmount, double payMoney) {
		WelrotecGroupBuyOrderPayFragment fragment = new WelrotecGroupBuyOrderPayFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("welrotecTeamsBean", welrotecTeamsBean);
		bundle.putString("mobile", mobile);
		bundle.putString("orderId", orderId);
		bundle.putString("totalPrice", totalPrice);
		bundle.putString("totalAmount", totalAmount);
		bundle.putDouble("PayMoney", payMoney);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.welrotec_groupbuy_order_pay_fragment, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Bundle args = getArguments();
		WelrotecTeamsDetailBean welrotecTeamsBean = (WelrotecTeamsDetailBean) args.getSerializable("welrotecTeamsBean");
		final String orderId = args.getString("orderId");
		// A double shown by plain concatenation, with no rounding to two places: 12.5 shows as
		// ￥12.5 and 10 as ￥10.0.
		double payMoney = args.getDouble("PayMoney");
		((TextView) view.findViewById(R.id.pay_title_tv)).setText(welrotecTeamsBean.getTitle());
		((TextView) view.findViewById(R.id.pay_mobile_tv)).setText("手机号:" + args.getString("mobile"));
		((TextView) view.findViewById(R.id.pay_amount_tv)).setText("数量:" + args.getString("totalAmount"));
		((TextView) view.findViewById(R.id.pay_total_tv)).setText("总价:" + args.getString("totalPrice"));
		((TextView) view.findViewById(R.id.pay_money_tv)).setText("应付金额:￥" + payMoney);
		((TextView) view.findViewById(R.id.pay_order_tv)).setText("订单号:" + orderId);
		((Button) view.findViewById(R.id.btn_pay)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// orderId is read once in onViewCreated and captured by this listener, so the
				// button always pays the order the fragment was created for.
				UPPayAssistEx.startPay(getActivity(), orderId);
			}
		});
	}
}
