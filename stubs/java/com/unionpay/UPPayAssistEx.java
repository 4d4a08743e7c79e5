/*
 * Stand-in: replaces com.unionpay.UPPayAssistEx, the UnionPay payment widget
 * (a billing service that cannot be had here). A billing stand-in: it opens
 * UPPayActivity, which answers "fail" (unpaid) unless a test has set another
 * answer with setTestAnswer. Nothing in the app may call setTestAnswer.
 */
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts a payment.
 */
public class UPPayAssistEx {

	/** The request code of the payment screen; its result goes to onActivityResult. */
	public static final int REQUEST_CODE = 10;

	private static final String DEFAULT_ANSWER = "fail";
	private static volatile String answer = DEFAULT_ANSWER;

	/**
	 * Opens the payment screen for the order's transaction number tn. The
	 * activity's onActivityResult gets RESULT_OK and the extra "pay_result":
	 * "success", "fail" or "cancel".
	 */
	public static void startPay(Activity activity, String tn) {
		activity.startActivityForResult(new Intent(activity, UPPayActivity.class).putExtra("tn", tn), REQUEST_CODE);
	}

	/**
	 * For tests only: the answer later payments give ("success", "fail" or
	 * "cancel"); null restores "fail".
	 */
	public static void setTestAnswer(String testAnswer) {
		answer = testAnswer != null ? testAnswer : DEFAULT_ANSWER;
	}

	/** The answer a payment gives now. */
	static String getAnswer() {
		return answer;
	}
}
