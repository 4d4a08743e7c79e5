/*
 * Checks that the account and password fields are filled, then posts them as form fields to the
 * login endpoint. A reply carrying both sig and token is stored through ApplicationController and
 * announced with USERCENTER_RECEIVED_ACTION. The screen then returns RESULT_OK and finishes. A
 * reply lacking either value shows its Message field in a dialog. A progress dialog covers the
 * request, and dismissing it or destroying the activity cancels whatever request is still running.
 */
package com.welrotec.group.buy2;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welrotec.group.buy2.http.AsyncHttpClient;
import com.welrotec.group.buy2.http.AsyncHttpResponseHandler;
import com.welrotec.group.buy2.http.RequestParams;
import com.welrotec.group.buy2.sdk.FinalFragmentActivity;
import com.welrotec.group.buy2.sdk.StringUtils;
import com.welrotec.group.buy2.ui.ClearEditText;
import com.welrotec.group.buy2.ui.CustomDialog;
import com.welrotec.group.buy2.ui.MsgTools;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录: saves the sig and token the server gives, tells the account page, and closes.
 */
public class WelrotecGroupBuyLoginActivity extends FinalFragmentActivity {

	@ViewInject(id = R.id.back_btn)
	private TextView back_btn;

	@ViewInject(id = R.id.username_et)
	private ClearEditText username_et;

	@ViewInject(id = R.id.password_et)
	private ClearEditText password_et;

	@ViewInject(id = R.id.btn_login)
	private Button btn_login;

	private AsyncHttpClient asyncHttpClient;
	private ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.welrotec_groupbuy_login);
		back_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btn_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The account is trimmed but the password is not, so an account of only spaces is
				// checked as the empty string while a password keeps its spaces.
				String username = username_et.getText().toString().trim();
				String password = password_et.getText().toString();
				if (StringUtils.isEmpty(username)) {
					MsgTools.toast(v.getContext(), "请输入账号", 3000);
					username_et.requestFocus();
				} else if (StringUtils.isEmpty(password)) {
					MsgTools.toast(v.getContext(), "请输入密码", 3000);
					password_et.requestFocus();
				} else {
					postLogin(username, password);
				}
			}
		});
	}

	private void postLogin(String username, String password) {
		// A new client is made for each attempt, and the field keeps only the latest one, which is
		// the one the dialog and onDestroy cancel.
		asyncHttpClient = new AsyncHttpClient();
		// 1000 * 60 gives 60000, the same value the order detail page passes.
		asyncHttpClient.setTimeout(1000 * 60);
		RequestParams rp = new RequestParams();
		rp.put("username", username);
		rp.put("password", password);
		asyncHttpClient.post(this, "http://app.groupbuy.example/api/login", rp, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				dialog = new ProgressDialog(WelrotecGroupBuyLoginActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
				dialog.setMessage("登录中");
				dialog.setIndeterminate(true);
				// Cancelable, so the back key can close the dialog, and the dismiss listener then
				// cancels the request started with this activity.
				dialog.setCancelable(true);
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						asyncHttpClient.cancelRequests(WelrotecGroupBuyLoginActivity.this, true);
					}
				});
				dialog.show();
				super.onStart();
			}

			@Override
			public void onSuccess(String content) {
				try {
					JSONObject json = new JSONObject(content);
					// optString returns "" for a missing key, so a reply without either field
					// falls through to the Message dialog instead of throwing.
					String sig = json.optString("sig");
					String token = json.optString("token");
					if (!StringUtils.isEmpty(sig) && !StringUtils.isEmpty(token)) {
						((ApplicationController) getApplicationContext()).setLogin(sig, token);
						MsgTools.toast(WelrotecGroupBuyLoginActivity.this, "登录成功", 3000);
						// Broadcast so that any receiver registered for this action learns that
						// the login changed.
						sendBroadcast(new Intent("com.welrotec.group.buy.USERCENTER_RECEIVED_ACTION"));
						setResult(RESULT_OK);
						finish();
					} else {
						showMessage(json.optString("Message"));
					}
				} catch (JSONException e) {
					MsgTools.toast(WelrotecGroupBuyLoginActivity.this, "登录失败", 3000);
					e.printStackTrace();
				}
				super.onSuccess(content);
			}

			@Override
			public void onFailure(Throwable error) {
				// Each error type gets its own toast: an unresolved host shows 网络中断, a timeout
				// shows 请求超时, and anything else shows 请求失败.
				if (error instanceof UnknownHostException) {
					MsgTools.toast(WelrotecGroupBuyLoginActivity.this, "网络中断", 3000);
				} else if (error instanceof SocketTimeoutException) {
					MsgTools.toast(WelrotecGroupBuyLoginActivity.this, "请求超时", 3000);
				} else {
					MsgTools.toast(WelrotecGroupBuyLoginActivity.this, "请求失败", 3000);
				}
				super.onFailure(error);
			}

			@Override
			public void onFinish() {
				// Null if onStart never ran for this request.
				if (dialog != null) {
					dialog.dismiss();
				}
				super.onFinish();
			}
		});
	}

	/**
	 * Shows the server's text with a single confirm button that only closes the dialog; a missing
	 * message still opens the dialog, with no text.
	 */
	private void showMessage(String msg) {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setTitle(R.string.prompt);
		builder.setMessage(msg);
		builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	@Override
	protected void onDestroy() {
		// Null until login is first tapped; otherwise this cancels any request still running, so
		// its callbacks do not reach a destroyed activity.
		if (asyncHttpClient != null) {
			asyncHttpClient.cancelRequests(this, true);
		}
		super.onDestroy();
	}
}
