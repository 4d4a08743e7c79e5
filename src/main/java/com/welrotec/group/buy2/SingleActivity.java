/*
 * Hosts one screen, chosen by the "action" extra of the launching Intent. onCreate shows the
 * "title" extra on the back button, then builds the matching fragment from other extras and adds
 * it into content_frame on the back stack. The on-screen back button and the system back key both
 * pop a back stack entry if there is one and then finish the activity, so backing out closes the
 * whole screen rather than going to an earlier fragment. onActivityResult turns a returned
 * "pay_result" into a dialog and, on success, closes the screen and broadcasts an order-received
 * action.
 */
package com.welrotec.group.buy2;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.welrotec.group.buy2.bean.WelrotecCouponsBean;
import com.welrotec.group.buy2.bean.WelrotecOrderBean;
import com.welrotec.group.buy2.bean.WelrotecTeamsDetailBean;
import com.welrotec.group.buy2.fragment.AboutFragment;
import com.welrotec.group.buy2.fragment.WelrotecGroupBuyActivityFragment;
import com.welrotec.group.buy2.fragment.WelrotecGroupBuyCommentFragment;
import com.welrotec.group.buy2.fragment.WelrotecGroupBuyCouponFragment;
import com.welrotec.group.buy2.fragment.WelrotecGroupBuyOrderDetailFragment;
import com.welrotec.group.buy2.fragment.WelrotecGroupBuyOrderFragment;
import com.welrotec.group.buy2.fragment.WelrotecGroupBuyOrderInfoFragment;
import com.welrotec.group.buy2.fragment.WelrotecGroupBuyOrderPayFragment;
import com.welrotec.group.buy2.fragment.WelrotecGroupBuyOrderRefundFragment;
import com.welrotec.group.buy2.fragment.WelrotecGroupBuyQrCodeFragment;
import com.welrotec.group.buy2.sdk.FinalFragmentActivity;

import net.tsz.afinal.annotation.view.ViewInject;

public class SingleActivity extends FinalFragmentActivity {

	@ViewInject(id=R.id.back_btn)
	private TextView back_btn;
	
	@ViewInject(id = R.id.title_tv)
	private TextView title_tv;

	/**
	 * Stays null until addFragmentContent or removeFragment first needs it, then caches
	 * getSupportFragmentManager().
	 */
	private FragmentManager mFragmentManager = null;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.single_fragment);
		// Both extras may be absent; a null action matches no branch below, because
		// "x".equals(null) is false, so no fragment is added.
		String title = getIntent().getStringExtra("title");
		String action = getIntent().getStringExtra("action");
		// The title goes onto back_btn; title_tv is never set here.
		back_btn.setText(title);
		if ("about".equals(action)) {
			this.addFragmentContent(AboutFragment.newInstance(getIntent().getStringExtra("title")));
		} else if ("order_info".equals(action)) {
			this.addFragmentContent(WelrotecGroupBuyOrderInfoFragment.newInstance((WelrotecOrderBean) getIntent().getSerializableExtra("welrotecOrderBean"), getIntent().getStringExtra("title")));
		} else if ("qr_code".equals(action)) {
			this.addFragmentContent(WelrotecGroupBuyQrCodeFragment.newInstance((WelrotecCouponsBean) getIntent().getSerializableExtra("welrotecCouponsBean")));
		} else if ("order_refund".equals(action)) {
			this.addFragmentContent(WelrotecGroupBuyOrderRefundFragment.newInstance(getIntent().getStringExtra("orderId")));
		} else if ("order".equals(action)) {
			this.addFragmentContent(WelrotecGroupBuyOrderFragment.newInstance());
		} else if ("order_pay".equals(action)) {
			// PayMoney falls back to 0 when the Intent has no such extra; the other values pass
			// through as strings and may be null.
			this.addFragmentContent(WelrotecGroupBuyOrderPayFragment.newInstance((WelrotecTeamsDetailBean) getIntent().getSerializableExtra("welrotecTeamsBean"), getIntent().getStringExtra("mobile"),
					getIntent().getStringExtra("orderId"), getIntent().getStringExtra("totalPrice"), getIntent().getStringExtra("totalAmount"), getIntent()
							.getDoubleExtra("PayMoney", 0)));
		} else if ("order_detail".equals(action)) {
			this.addFragmentContent(WelrotecGroupBuyOrderDetailFragment.newInstance((WelrotecTeamsDetailBean) getIntent().getSerializableExtra("welrotecTeamsBean")));
		} else if ("comment".equals(action)) {
			this.addFragmentContent(WelrotecGroupBuyCommentFragment.newInstance((WelrotecTeamsDetailBean) getIntent().getSerializableExtra("welrotecTeamsBean")));
		} else if ("coupon".equals(action)) {
			// The coupon screen is always built with an empty string and reads nothing from the
			// Intent.
			this.addFragmentContent(WelrotecGroupBuyCouponFragment.newInstance(""));
		} else if ("activity".equals(action)) {
			this.addFragmentContent(WelrotecGroupBuyActivityFragment.newInstance());
		} else if ("overlay".equals(action)) {

		}
		// Pops a back stack entry, if any, before finishing; the activity closes even when several
		// fragments are stacked.
		back_btn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
					getSupportFragmentManager().popBackStack();
				}
				SingleActivity.this.finish();
			}
			
		});
	}

	/**
	 * Receives the payment widget's result. Nothing happens when data is null; data without a
	 * pay_result is no payment and only goes on to super. A pay_result other than the three
	 * listed leaves msg empty, and the dialog still shows.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			String msg = "";
			/*
			 * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
			 */
			String payResult = data.getStringExtra("pay_result");
			if (payResult == null) {
				super.onActivityResult(requestCode, resultCode, data);
				return;
			}
			if (payResult.equalsIgnoreCase("success")) {
				msg = "支付成功！";

			}else if (payResult.equalsIgnoreCase("fail")) {
				msg = "支付失败！";
			}else if (payResult.equalsIgnoreCase("cancel")) {
				msg = "支付已取消";
			}
			
					// Shown for every non-null pay_result, including unknown values whose msg
					// stays empty.
					AlertDialog.Builder builder = new AlertDialog.Builder(this,
							AlertDialog.THEME_HOLO_DARK);
					builder.setTitle("支付结果通知");
					builder.setMessage(msg);
					builder.setInverseBackgroundForced(true);
					builder.setNegativeButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Only "success", compared ignoring case, closes the screen
									// and broadcasts; for "fail" and "cancel" the button only
									// dismisses the dialog.
									if (payResult.equalsIgnoreCase("success")) {
										if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
											getSupportFragmentManager().popBackStack();
										}
										SingleActivity.this.finish();
										Intent intent = new Intent(
												"com.welrotec.group.buy.ORDER_RECEIVED_ACTION");
										// Receivers registered for this action string hear that an
										// order was paid; the broadcast carries no extras.
										sendBroadcast(intent);
									} 
									dialog.dismiss();
								}
							});
					builder.create().show();
			
			// Runs once the dialog has been shown, so super receives payment results as well as
			// results without pay_result.
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Uses add, not replace, so a fragment added earlier stays in the container beneath the new
	 * one. Each call pushes one unnamed back stack entry, and the four animations cover enter,
	 * exit, pop-enter and pop-exit. commit is asynchronous, so the fragment is not attached yet
	 * when this method returns.
	 */
	private void addFragmentContent(Fragment fragment) {
		if (mFragmentManager == null) {
			mFragmentManager = this.getSupportFragmentManager();
		}
		FragmentTransaction fragmentTransaction = mFragmentManager
				.beginTransaction();
		fragmentTransaction.setCustomAnimations(
				R.anim.activity_open_translate,
				R.anim.activity_close_translate_y,
				R.anim.activity_open_translate,
				R.anim.activity_close_translate_y);
		fragmentTransaction.add(R.id.content_frame, fragment);
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();
	}

	/**
	 * Pops the newest back stack entry; the pop runs asynchronously and does nothing when the
	 * stack is empty.
	 */
	private void removeFragment() {
		if (mFragmentManager == null) {
			mFragmentManager = this.getSupportFragmentManager();
		}
		mFragmentManager.popBackStack();
	}

	/**
	 * Casts the application context, which throws ClassCastException unless the manifest's
	 * application class is ApplicationController.
	 */
	@Override
	public ApplicationController getContext() {
		return (ApplicationController) getApplicationContext();
	}
	
	/**
	 * Does not call super; the activity is finished directly after an optional pop, the same as
	 * the on-screen back button.
	 */
	public void onBackPressed(){
		if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
			getSupportFragmentManager().popBackStack();
		}
		SingleActivity.this.finish();
	}
	
}
