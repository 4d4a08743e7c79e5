/*
 * Shows the signed-in user's profile: it fetches user info over HTTP using the sig and token from
 * ApplicationController, fills in the name, money, total amount and score views, and enables or
 * disables the daily sign-in button. Loads start from registerMessageReceiver (called at the end
 * of onViewCreated), from the swipe gesture, from the sync button, from the error label, and from
 * a USERCENTER_RECEIVED_ACTION broadcast. The sign button calls postSign instead. Both requests
 * share one lazily created AsyncHttpClient, which onDestroy cancels before it unregisters the
 * receiver. An "Unauthorized" failure offers to open the login activity.
 */
package com.welrotec.group.buy2.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welrotec.group.buy2.WelrotecGroupBuyLoginActivity;
import com.welrotec.group.buy2.ApplicationController;
import com.welrotec.group.buy2.R;
import com.welrotec.group.buy2.SingleActivity;
import com.welrotec.group.buy2.bean.WelrotecUserBean;
import com.welrotec.group.buy2.http.AsyncHttpClient;
import com.welrotec.group.buy2.http.AsyncHttpResponseHandler;
import com.welrotec.group.buy2.http.RequestParams;
import com.welrotec.group.buy2.sdk.DateUtils;
import com.welrotec.group.buy2.sdk.StringUtils;
import com.welrotec.group.buy2.ui.CustomDialog;
import com.welrotec.group.buy2.ui.MsgTools;
import com.google.gson.Gson;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.client.HttpResponseException;
import org.json.JSONException;
import org.json.JSONObject;

public class WelrotecGroupBuyUserCenterFragment extends Fragment {
	private SwipeRefreshLayout swipeLayout;
	/**
	 * Shared by postSign and postLoad; whichever runs first creates it, and onDestroy uses it to
	 * cancel pending requests.
	 */
	private AsyncHttpClient asyncHttpClient;
	private ProgressBar default_load;
	private ScrollView content_load;
	private TextView profile_realname;
	private TextView profile_money;
	private TextView profile_totalamount;
	private LinearLayout btn_coupons;
	private LinearLayout btn_order;
	/**
	 * Holds the bean from the last successful postLoad and is replaced on every success.
	 */
	private WelrotecUserBean welrotecUserBean;
	private Button btn_sign;
	private TextView profile_userscore;
	private ImageButton btn_sync;
	private TextView connection_error;
	/**
	 * Loads right away only when getUserVisibleHint reports the fragment as visible. Any earlier
	 * receiver is unregistered before a new one is made, so repeated calls never leave two
	 * registrations that would each reload on the same broadcast. getActivity must be non-null
	 * here.
	 */
	public void registerMessageReceiver()
	{
		if (getUserVisibleHint()) postLoad(true);
		if (mMessageReceiver != null) {
			getActivity().unregisterReceiver(mMessageReceiver);
		}
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		// Priority affects only ordered broadcasts, where 1000 places this receiver ahead of
		// lower-priority ones.
		filter.setPriority(1000);
		filter.addAction("com.welrotec.group.buy.USERCENTER_RECEIVED_ACTION");
		getActivity().registerReceiver(mMessageReceiver, filter);
		
	}
	/**
	 * Null until the first registration; onDestroy unregisters only when it is set.
	 */
	private MessageReceiver mMessageReceiver;
	public static WelrotecGroupBuyUserCenterFragment newInstance()
	{
		WelrotecGroupBuyUserCenterFragment newFragment = new WelrotecGroupBuyUserCenterFragment();
		Bundle bundle = new Bundle();
		newFragment.setArguments(bundle);
		return newFragment;
	}
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState)
	{
	
		// Passing false means the container supplies layout params only; the fragment manager
		// attaches the view itself.
		return inflater.inflate(R.layout.welrotec_groupbuy_user_details, container, false);
	}
	public void onViewCreated(View view,Bundle savedInstanceState)
	{
		swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
		// The four colours alternate in the refresh spinner.
		swipeLayout.setColorScheme(android.R.color.holo_orange_dark, android.R.color.holo_orange_light,
				android.R.color.holo_orange_dark, android.R.color.holo_orange_light);
		default_load = (ProgressBar)view.findViewById(R.id.default_load);
		content_load = (ScrollView)view.findViewById(R.id.content_load);
		profile_realname = (TextView)view.findViewById(R.id.profile_realname);
		profile_money = (TextView)view.findViewById(R.id.profile_money);
		profile_totalamount = (TextView)view.findViewById(R.id.profile_totalamount);
		profile_userscore = (TextView)view.findViewById(R.id.profile_userscore);
		connection_error = (TextView)view.findViewById(R.id.connection_error);
		btn_coupons = (LinearLayout)view.findViewById(R.id.btn_coupons);
		btn_order = (LinearLayout)view.findViewById(R.id.btn_order);
		btn_sign = (Button)view.findViewById(R.id.btn_sign);
		btn_sync = (ImageButton)view.findViewById(R.id.btn_sync);
		//设置下拉进度的监听  
		swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {  

           @Override  
           public void onRefresh() {  
           	// The spinner started here is stopped by postLoad's onFinish, whether the request
           	// succeeds or fails.
           	postLoad(true);
           }  
       }); 
		btn_coupons.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The coupon and order entries open the same SingleActivity and differ only in the
				// title and action extras they pass.
				Intent i = new Intent(v.getContext(),SingleActivity.class);
				i.putExtra("title", "我的团购券");
				i.putExtra("action", "coupon");
				v.getContext().startActivity(i);
				
			}
		});
		btn_order.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(v.getContext(),SingleActivity.class);
				i.putExtra("title", "我的订单");
				i.putExtra("action", "order");
				v.getContext().startActivity(i);
				
			}
		});;
		//绑定签到事件
		btn_sign.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Sign-in goes through postSign, which does not reload the profile; the score is
				// updated locally instead.
				postSign(true);
				
				
			}
		});
		btn_sync.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				postLoad(true);

			}
		});
		// This must follow all the view lookups above, because it may call postLoad, whose onStart
		// touches swipeLayout, default_load, content_load and connection_error.
		registerMessageReceiver();
		super.onViewCreated(view, savedInstanceState);
	}
	
	public void postSign(boolean isFirstLoad)
	{
		if(asyncHttpClient == null)
		{
			asyncHttpClient = new AsyncHttpClient();
		}
		// 60000 ms is 60 seconds. It is set on every call, so it applies to the shared client for
		// both requests.
		asyncHttpClient.setTimeout(60000);
		RequestParams rp = new RequestParams();
		// The values are URL-encoded here because rp.toString() is appended to the URL as the
		// query string.
		rp.put("sig",StringUtils.encodeURIComponent(getContext().getSig()));
		rp.put("token", StringUtils.encodeURIComponent(getContext().getToken()));
		asyncHttpClient.get(getActivity(),"http://groupbuy-server.example/api/sign?"+rp.toString(),null,new AsyncHttpResponseHandler(){
			public void onStart()
			{
				
				super.onStart();
			}
			public void onSuccess(String content)
			{
				try
				{
					// A non-empty "Message" field is treated as the server's refusal text and
					// shown as a 3000 ms toast. No dialog appears in that case.
					String msg = new JSONObject(content).optString("Message");
					if(!StringUtils.isEmpty(msg))
					{
						MsgTools.toast(getActivity(), msg, 3000);
					}else{
						
						// optString gives an empty string when "signscore" is missing, so the
						// dialog then shows "+" with no number.
						final String signscore = new JSONObject(content).optString("signscore");
						CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
						builder.setTitle("签到成功");
						
						
						
						builder.setMessage("本次签到积分+"+signscore);
						builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// This appends text rather than adding numbers: a score shown as
								// "120" with signscore "5" becomes "120+5" until the next postLoad
								// writes the server value. Both dialog buttons do the same thing,
								// so either choice marks the user as signed.
								profile_userscore.setText(profile_userscore.getText().toString()+"+"+signscore);
								btn_sign.setEnabled(false);
								btn_sign.setText("已签到");
								dialog.dismiss();
							}
						});
						builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								profile_userscore.setText(profile_userscore.getText().toString()+"+"+signscore);
								btn_sign.setEnabled(false);
								btn_sign.setText("已签到");
								dialog.dismiss();
							}
						});
						builder.create().show();
					}
				} catch (JSONException e) {
					// Reached when the response body is not valid JSON.
					MsgTools.toast(getActivity(), "签到失败,请重试", 3000);
					e.printStackTrace();
				}
				super.onSuccess(content);
			}
			public void onFailure(Throwable error)
			{
				// Matches the error message exactly. Both dialog buttons open the login screen, so
				// cancelling still leads to login.
				if("Unauthorized".equals(error.getMessage()))
				{
					CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
					builder.setTitle(R.string.prompt);
					builder.setMessage(R.string.unauthorized);
					builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Intent i = new Intent(getActivity(),WelrotecGroupBuyLoginActivity.class);
							getActivity().startActivity(i);
							dialog.dismiss();
						}
					});
					builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Intent i = new Intent(getActivity(),WelrotecGroupBuyLoginActivity.class);
							getActivity().startActivity(i);
							dialog.dismiss();
						}
					});
					builder.create().show();
				}else{
					// The checks run in order: UnknownHostException, then HttpResponseException,
					// then SocketTimeoutException. Anything else gets the same toast as an HTTP
					// error.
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
			public void onFinish()
			{
				super.onFinish();
			}
		});
	}
	/**
	 * Handles the same sig/token request and the same Message convention as postSign. On success
	 * it rebinds every profile view, syncs the sign button with the last sign time, tells other
	 * screens to refresh and caches email and uid.
	 */
	public void postLoad(boolean isFirstLoad)
	{
		if(asyncHttpClient == null)
		{
			asyncHttpClient = new AsyncHttpClient();
		}
		asyncHttpClient.setTimeout(60000);
		RequestParams rp = new RequestParams();
		rp.put("sig",StringUtils.encodeURIComponent(getContext().getSig()));
		rp.put("token", StringUtils.encodeURIComponent(getContext().getToken()));
		asyncHttpClient.get(getActivity(),"http://groupbuy-server.example/api/getuserinfo?"+rp.toString(),null,new AsyncHttpResponseHandler(){
			public void onStart()
			{
				// Puts the screen in its loading state: content and error label are hidden and the
				// progress bar is shown. Only the no-Message success branch shows the content
				// again.
				swipeLayout.setRefreshing(true);  
				default_load.setVisibility(View.VISIBLE);
				content_load.setVisibility(View.GONE);
				connection_error.setVisibility(View.GONE);
				super.onStart();
			}
			public void onSuccess(String content)
			{
				try
				{
					String msg = new JSONObject(content).optString("Message");
					if(!StringUtils.isEmpty(msg))
					{
						MsgTools.toast(getActivity(), msg, 3000);
					}else{
						default_load.setVisibility(View.GONE);
						content_load.setVisibility(View.VISIBLE);
						Gson gson = new Gson();
						// Gson fills the bean from the same body already checked for "Message".
						welrotecUserBean = gson.fromJson(content, WelrotecUserBean.class);
						// Shows a placeholder when the server sends no username.
						profile_realname.setText(!StringUtils.isEmpty(welrotecUserBean.getUsername())?welrotecUserBean.getUsername():"未完善");
						profile_money.setText("￥"+welrotecUserBean.getMoney());
						profile_totalamount.setText("￥"+welrotecUserBean.getTotalamount());
						profile_userscore.setText(welrotecUserBean.getUserscore());

						if(!StringUtils.isEmpty(welrotecUserBean.getSign_time()))
						{
							// Keeps everything before the first "T" of the sign time, for example
							// "<day>T<time>" becomes "<day>". The button is disabled only when
							// that equals DateUtils.getCurrentDay.
							String sign_time = welrotecUserBean.getSign_time().substring(0, welrotecUserBean.getSign_time().indexOf("T"));
							String current_day = DateUtils.getCurrentDay();
							if(sign_time.equals(current_day))
							{
								btn_sign.setEnabled(false);
								btn_sign.setText("已签到");
							}
						}
						// Sends SETTINGS_RECEIVED_ACTION so any receiver registered for it can
						// react to the refreshed user data.
						Intent userIntent = new Intent("com.welrotec.group.buy.SETTINGS_RECEIVED_ACTION");
						getActivity().sendBroadcast(userIntent);
						
						// Email and uid are written to the "userToken" preferences through two
						// separate editors, each committed on its own.
						SharedPreferences sp = getActivity().getSharedPreferences("userToken",Context.MODE_PRIVATE);
						sp.edit().putString("email", welrotecUserBean.getEmail()).commit();
						sp.edit().putString("uid", welrotecUserBean.getId()).commit();
					}
				} catch (JSONException e) {
					// Parse failures show the error label and a retry toast, while content stays
					// hidden from onStart.
					connection_error.setVisibility(View.VISIBLE);
					MsgTools.toast(getActivity(), "获取失败,请重试", 3000);
					e.printStackTrace();
				}
				super.onSuccess(content);
			}
			public void onFailure(Throwable error)
			{
				if("Unauthorized".equals(error.getMessage()))
				{
					CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
					builder.setTitle(R.string.prompt);
					builder.setMessage(R.string.unauthorized);
					builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Intent i = new Intent(getActivity(),WelrotecGroupBuyLoginActivity.class);
							// Unlike postSign, this uses request code 1, so the host activity's
							// onActivityResult receives the login result.
							getActivity().startActivityForResult(i, 1);
							dialog.dismiss();
						}
					});
					builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Intent i = new Intent(getActivity(),WelrotecGroupBuyLoginActivity.class);
							getActivity().startActivityForResult(i, 1);
							dialog.dismiss();
						}
					});
					builder.create().show();
				}else{
					if (error instanceof UnknownHostException) {
						MsgTools.toast(getActivity(), "网络中断", 3000);
					} else if (error instanceof HttpResponseException) {
						MsgTools.toast(getActivity(), "请求失败", 3000);
					} else if (error instanceof SocketTimeoutException) {
						MsgTools.toast(getActivity(), "请求超时", 3000);
					} else {
							MsgTools.toast(getActivity(), "请求失败", 3000);
					}
					// The error label doubles as a retry button. Its listener is set again on each
					// non-auth failure and calls postLoad.
					connection_error.setVisibility(View.VISIBLE);
					connection_error.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							postLoad(true);
							
						}
					});
				super.onFailure(error);
				}
			}
			public void onFinish()
			{
				// onFinish runs after either outcome, so the spinner and progress bar are always
				// cleared here.
				swipeLayout.setRefreshing(false);  
				default_load.setVisibility(View.GONE);
				super.onFinish();
			}
		});
	}
	public ApplicationController getContext()
	{
		// Requires an attached activity. It casts the application object to ApplicationController,
		// the source of sig and token.
		return (ApplicationController) getActivity().getApplicationContext();
	}
	public void onDestroy()
	{
		if(asyncHttpClient != null)
		{
			// The true argument lets requests tied to this activity be interrupted even while
			// running.
			asyncHttpClient.cancelRequests(getActivity(), true);
		}
		if(mMessageReceiver != null)
        {
        	getActivity().unregisterReceiver(mMessageReceiver);
        }
		super.onDestroy();
		
	}
	/**
	 * An inner (non-static) class, so it can call the fragment's postLoad.
	 */
	public class MessageReceiver extends BroadcastReceiver {
        public MessageReceiver() {
        }
        @Override
        public void onReceive(Context context, Intent intent) {
           // The filter already limits delivery to this action; the check still guards against
           // other intents. Any exception from the reload is caught and printed, so it never
           // escapes onReceive.
           if ("com.welrotec.group.buy.USERCENTER_RECEIVED_ACTION".equals(intent.getAction())) {
        	try {
        		postLoad(true);
            } catch (Exception e){
               	e.printStackTrace();
            }
           }
        }
    }
}
