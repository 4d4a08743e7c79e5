/*
 * Stand-in: replaces the UnionPay payment widget's screen (a billing service
 * that cannot be had here). It takes no payment: it answers at once with
 * UPPayAssistEx's answer, "fail" unless a test has set another.
 */
package com.unionpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The payment screen: ends at once with RESULT_OK and the extra
 * "pay_result".
 */
public class UPPayActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The tn extra is never read, and the result comes only from UPPayAssistEx.
		setResult(RESULT_OK, new Intent().putExtra("pay_result", UPPayAssistEx.getAnswer()));
		finish();
	}
}
