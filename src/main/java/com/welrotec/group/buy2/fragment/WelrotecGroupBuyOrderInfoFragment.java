package com.welrotec.group.buy2.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.welrotec.group.buy2.R;
import com.welrotec.group.buy2.SingleActivity;
import com.welrotec.group.buy2.adapter.WelrotecGroupBuyOrderAdapter;
import com.welrotec.group.buy2.bean.WelrotecOrderBean;
import com.welrotec.group.buy2.sdk.StringUtils;

/**
 * 订单详情: the order's fields. A paid order not yet refunded offers 申请退款.
 */
public class WelrotecGroupBuyOrderInfoFragment extends Fragment {

	private WelrotecOrderBean welrotecOrderBean;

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
		setText(view, R.id.order_title_tv, welrotecOrderBean.getTitle());
		setText(view, R.id.order_id_tv, "订单号:" + text(welrotecOrderBean.getId()));
		setText(view, R.id.order_quantity_tv, "数量:" + text(welrotecOrderBean.getQuantity()));
		setText(view, R.id.order_price_tv, "单价:￥" + text(welrotecOrderBean.getPrice()));
		setText(view, R.id.order_money_tv, "总价:￥" + text(welrotecOrderBean.getMoney()));
		setText(view, R.id.order_mobile_tv, "手机号:" + text(welrotecOrderBean.getMobile()));
		setText(view, R.id.order_create_time_tv, "下单时间:" + text(welrotecOrderBean.getCreate_time()).replace("T", " "));
		setText(view, R.id.order_pay_time_tv, "付款时间:" + text(welrotecOrderBean.getPay_time()).replace("T", " "));
		setText(view, R.id.order_state_tv, "订单状态:" + WelrotecGroupBuyOrderAdapter.getStateText(welrotecOrderBean.getState()));
		setText(view, R.id.order_refund_tv, "退款状态:" + (StringUtils.isEmpty(welrotecOrderBean.getRefundtype()) ? "未退款" : welrotecOrderBean.getRefundtype()));
		Button btn_refund = (Button) view.findViewById(R.id.btn_refund);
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

	private static String text(String value) {
		return value == null ? "" : value;
	}

	private static void setText(View view, int id, String value) {
		((TextView) view.findViewById(id)).setText(value);
	}
}
