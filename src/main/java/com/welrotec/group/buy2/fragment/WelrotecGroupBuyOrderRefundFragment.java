/*
 * Lets the user ask for a refund of one order. The submit button checks that a reason was typed,
 * and postRefund then sends the order id, the encoded reason and the app's sig and token as the
 * query string of a POST. The reply's Message is shown in a CustomDialog. A progress dialog covers
 * the request, and closing it or destroying the fragment cancels the request. A 401 reply leads to
 * the login screen instead.
 */
package com.welrotec.group.buy2.fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.welrotec.group.buy2.ApplicationController;
import com.welrotec.group.buy2.R;
import com.welrotec.group.buy2.WelrotecGroupBuyLoginActivity;
import com.welrotec.group.buy2.http.AsyncHttpClient;
import com.welrotec.group.buy2.http.AsyncHttpResponseHandler;
import com.welrotec.group.buy2.http.RequestParams;
import com.welrotec.group.buy2.sdk.StringUtils;
import com.welrotec.group.buy2.ui.CustomDialog;
import com.welrotec.group.buy2.ui.MsgTools;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.client.HttpResponseException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请退款: sends the reason for one order and shows the server's answer.
 */
public class WelrotecGroupBuyOrderRefundFragment extends Fragment {

	/**
	 * Read from the arguments in onCreate, so it is set only through newInstance.
	 */
	private String orderId;
	private EditText reason_et;
	/**
	 * The client of the latest postRefund, kept so the progress dialog and onDestroy can cancel
	 * its requests.
	 */
	private AsyncHttpClient asyncHttpClient;
	/**
	 * Made in onStart and dismissed in onFinish of the latest request.
	 */
	private ProgressDialog dialog;

	public static WelrotecGroupBuyOrderRefundFragment newInstance(String orderId) {
		WelrotecGroupBuyOrderRefundFragment fragment = new WelrotecGroupBuyOrderRefundFragment();
		Bundle bundle = new Bundle();
		bundle.putString("orderId", orderId);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		orderId = getArguments().getString("orderId");
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.welrotec_groupbuy_order_refund_fragment, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		reason_et = (EditText) view.findViewById(R.id.reason_et);
		Button btn_submit = (Button) view.findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimmed first, so a reason made only of blanks counts as missing and the focus
				// goes back to the field.
				String reason = reason_et.getText().toString().trim();
				if (StringUtils.isEmpty(reason)) {
					MsgTools.toast(getActivity(), "请输入退款原因", 3000);
					reason_et.requestFocus();
				} else {
					postRefund(reason);
				}
			}
		});
	}

	public void postRefund(String reason) {
		asyncHttpClient = new AsyncHttpClient();
		// 1000 * 60 = 60 000 ms for connecting and for reading.
		asyncHttpClient.setTimeout(1000 * 60);
		RequestParams rp = new RequestParams();
		rp.put("OrderId", orderId);
		// RequestParams.toString does not encode values, so the free-text values are encoded here
		// before they go into the URL; orderId goes in as it stands.
		rp.put("Reason", StringUtils.encodeURIComponent(reason));
		rp.put("sig", StringUtils.encodeURIComponent(getContext().getSig()));
		rp.put("token", StringUtils.encodeURIComponent(getContext().getToken()));
		// The parameters travel in the query string, and the body params are null.
		asyncHttpClient.post(getActivity(), "http://app.groupbuy.example/api/refund?" + rp.toString(), null, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				dialog = new ProgressDialog(getActivity(), ProgressDialog.THEME_HOLO_LIGHT);
				dialog.setMessage("提交中");
				dialog.setIndeterminate(true);
				// Back closes the dialog, and its dismiss listener then cancels the request.
				dialog.setCancelable(true);
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						asyncHttpClient.cancelRequests(getActivity(), true);
					}
				});
				dialog.show();
				super.onStart();
			}

			@Override
			public void onSuccess(String content) {
				try {
					// optString gives "" when the reply has no Message, and CustomDialog then
					// hides the message text. A reply that is not a JSON object falls to the
					// catch.
					showMessage(new JSONObject(content).optString("Message"));
				} catch (JSONException e) {
					MsgTools.toast(getActivity(), "请求失败", 3000);
				}
				super.onSuccess(content);
			}

			@Override
			public void onFailure(Throwable error) {
				// This test comes before the type tests below because a 401 is also an
				// HttpResponseException. Either button of the prompt opens the login screen.
				if ("Unauthorized".equals(error.getMessage())) {
					CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
					builder.setTitle(R.string.prompt);
					builder.setMessage(R.string.unauthorized);
					builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(getActivity(), WelrotecGroupBuyLoginActivity.class);
							startActivity(intent);
							dialog.dismiss();
						}
					});
					builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(getActivity(), WelrotecGroupBuyLoginActivity.class);
							startActivity(intent);
							dialog.dismiss();
						}
					});
					builder.create().show();
				} else {
					// Every case other than a missing host or a timeout gets the same failure
					// text.
					if (error instanceof UnknownHostException) {
						MsgTools.toast(getActivity(), "网络中断", 3000);
					} else if (error instanceof HttpResponseException) {
						MsgTools.toast(getActivity(), "请求失败", 3000);
					} else if (error instanceof SocketTimeoutException) {
						MsgTools.toast(getActivity(), "请求超时", 3000);
					} else {
						MsgTools.toast(getActivity(), "请求失败", 3000);
					}
					super.onFailure(error);
				}
			}

			@Override
			public void onFinish() {
				// Null when onStart never ran; dismissing also runs the dismiss listener set in
				// onStart.
				if (dialog != null) {
					dialog.dismiss();
				}
				super.onFinish();
			}
		});
	}

	/**
	 * Shows the server's answer; confirming tells the order list and details to reload and closes this screen.
	 */
	private void showMessage(String msg) {
		CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
		builder.setTitle(R.string.prompt);
		builder.setMessage(msg);
		builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Here dialog is the click's DialogInterface, the CustomDialog, not the progress
				// dialog field.
				dialog.dismiss();
				getActivity().sendBroadcast(new Intent("com.welrotec.group.buy.ORDER_RECEIVED_ACTION"));
				getActivity().finish();
			}
		});
		builder.create().show();
	}

	public ApplicationController getContext() {
		// The cast needs the app's Application to be ApplicationController, which postRefund reads
		// the sig and token from.
		return (ApplicationController) getActivity().getApplicationContext();
	}

	@Override
	public void onDestroy() {
		// Null until a refund is posted. Passing true also interrupts a request that is still in
		// progress.
		if (asyncHttpClient != null) {
			asyncHttpClient.cancelRequests(getActivity(), true);
		}
		super.onDestroy();
	}
}
