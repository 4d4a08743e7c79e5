/*
 * Shows one group-buy deal as an order form and submits the order. The deal bean is placed in the
 * arguments by newInstance and read back in onCreate. onViewCreated binds the views, fills in the
 * title and prices, loads the banner through the Picasso target, and prefills the mobile field
 * through getUserInfo when the application holds a sig and a token. The buy button runs the login
 * and mobile checks, confirms, then calls orderGroupBuy, which posts the order and on success
 * hands the result to SingleActivity. A quantity picked in a number dialog reaches uiHandler,
 * which recomputes the total; onDestroy cancels both HTTP clients and the image load.
 */
package com.welrotec.group.buy2.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrotec.group.buy2.WelrotecGroupBuyLoginActivity;
import com.welrotec.group.buy2.ApplicationController;
import com.welrotec.group.buy2.R;
import com.welrotec.group.buy2.SingleActivity;
import com.welrotec.group.buy2.bean.WelrotecTeamsDetailBean;
import com.welrotec.group.buy2.bean.WelrotecUserBean;
import com.welrotec.group.buy2.http.AsyncHttpClient;
import com.welrotec.group.buy2.http.AsyncHttpResponseHandler;
import com.welrotec.group.buy2.http.RequestParams;
import com.welrotec.group.buy2.sdk.RegexUtils;
import com.welrotec.group.buy2.sdk.StringUtils;
import com.welrotec.group.buy2.ui.ClearEditText;
import com.welrotec.group.buy2.ui.CustomDialog;
import com.welrotec.group.buy2.ui.MsgTools;
import com.welrotec.group.buy2.ui.MyDialog;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.client.HttpResponseException;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class WelrotecGroupBuyOrderDetailFragment extends Fragment {

	/**
	 * The deal being shown and ordered; onViewCreated, orderGroupBuy and uiHandler read it without
	 * a null check, so it must be set by onCreate.
	 */
	private WelrotecTeamsDetailBean welrotecTeamsBean;
	private ImageView groupbuy_bg;
	private TextView groupbuy_title_tv;
	private TextView tuan_price_item_tv;
	private TextView amount_item_tv;
	private TextView total_price_item_tv;
	private LinearLayout btn_amount_select;
	private ClearEditText Mobile_tv;
	private Button btn_buy;
	private ImageButton btn_get;
	/**
	 * Progress dialog for the order request, created anew in each onStart and dismissed in
	 * onFinish; dismissing it also cancels the order request.
	 */
	private ProgressDialog dialog;
	/**
	 * Client for the user-info request, created on first use and reused on later calls.
	 */
	private AsyncHttpClient asyncHttpClient;
	/**
	 * Replaced on every orderGroupBuy call, so onDestroy can cancel only the most recent order
	 * client.
	 */
	private AsyncHttpClient orderHttpClient;


	/**
	 * Stores the bean under "welrotecTeamsBean", the same key onCreate reads, so the deal comes
	 * back when the system recreates the fragment from its arguments.
	 */
	public static WelrotecGroupBuyOrderDetailFragment newInstance(
			WelrotecTeamsDetailBean welrotecTeamsBean) {
		WelrotecGroupBuyOrderDetailFragment welrotecGroupBuyOrderDetailFragment = new WelrotecGroupBuyOrderDetailFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("welrotecTeamsBean", welrotecTeamsBean);
		welrotecGroupBuyOrderDetailFragment.setArguments(bundle);
		return welrotecGroupBuyOrderDetailFragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Assumes the fragment was built through newInstance; without arguments getArguments()
		// returns null and this line throws.
		welrotecTeamsBean = (WelrotecTeamsDetailBean) getArguments().getSerializable("welrotecTeamsBean");
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater,
			final ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.welrotec_groupbuy_order, container, false);	
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		groupbuy_bg = (ImageView)view.findViewById(R.id.groupbuy_bg);
		groupbuy_title_tv = (TextView)view.findViewById(R.id.groupbuy_title_tv);
		tuan_price_item_tv = (TextView)view.findViewById(R.id.tuan_price_item_tv);
		amount_item_tv = (TextView)view.findViewById(R.id.amount_item_tv);
		total_price_item_tv = (TextView)view.findViewById(R.id.total_price_item_tv);
		btn_amount_select = (LinearLayout)view.findViewById(R.id.btn_amount_select);
		Mobile_tv = (ClearEditText)view.findViewById(R.id.Mobile_tv);
		btn_buy = (Button)view.findViewById(R.id.btn_buy);
		btn_get = (ImageButton)view.findViewById(R.id.btn_get);
		
		btn_buy.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				final String mobile = Mobile_tv.getText().toString();
				// Login is required only when both sig and token are empty; if either one is set,
				// the flow goes on to the mobile checks.
				if (StringUtils.isEmpty(getContext().getSig()) && StringUtils.isEmpty(getContext().getToken())) {
					Intent intent = new Intent(getActivity(),WelrotecGroupBuyLoginActivity.class);
					startActivity(intent);
				} else if (StringUtils.isEmpty(mobile)) {
					CustomDialog.Builder builder = new CustomDialog.Builder(
							getActivity());
					builder.setTitle(R.string.prompt);
					builder.setMessage("生成订单需要您的联系方式?");
					builder.setPositiveButton(R.string.getConfirm,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									getUserInfo(true);
									dialog.dismiss();
								}
							});
					builder.setNegativeButton(R.string.cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					builder.create().show();
				} else if (!RegexUtils.checkMobile(mobile)) {
					
					CustomDialog.Builder builder = new CustomDialog.Builder(
							getActivity());
					builder.setTitle(R.string.prompt);
					builder.setMessage("您的联系方式不正确!");
					builder.setPositiveButton(R.string.reConfirm,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									Mobile_tv.setText("");
									Mobile_tv.setFocusable(true);
									dialog.dismiss();
								}
							});
					builder.setNegativeButton(R.string.getConfirm,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									getUserInfo(true);
									dialog.dismiss();
								}
							});
					builder.create().show();
				} else {
					CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
					builder.setTitle(R.string.prompt);
					builder.setMessage("确定要生成该订单?");
					builder.setPositiveButton(R.string.confirm,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									orderGroupBuy();
									dialog.dismiss();
								}
							});
					builder.setNegativeButton(R.string.cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					builder.create().show();
				
				}

				
			}
		});
		
		// The bean holds only the image path, which is appended to the host; the result goes to
		// target, which sizes the view to the image instead of a plain ImageView load.
		Picasso.with(getActivity())
		 	.load("http://tuan.groupbuy.example" + welrotecTeamsBean.getImage())
			.placeholder(R.drawable.news_default_bg)
			.error(R.drawable.news_default_bg)
			.into(target);
		
		groupbuy_title_tv.setText(Html.fromHtml(welrotecTeamsBean.getTitle()));
		// This field shows the market price, struck through, not the team price.
		tuan_price_item_tv.setText("￥" + welrotecTeamsBean.getMarket_price());
		// Market price is shown struck through
		tuan_price_item_tv.getPaint().setFlags(
				Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		// Until a quantity is picked, the total shows the single-unit team price.
		total_price_item_tv.setText("￥" + welrotecTeamsBean.getTeam_price());		
	
		// The number dialog runs a callback, and on "ok" the chosen value is posted to uiHandler
		// as message 0; handleMessage parses it as an integer.
		btn_amount_select.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new MyDialog(v.getContext()).showNumberDialog(new MyDialog.MyCallBackListener(){
					@Override
					public void onChangeHandler(String action,Object data) {
						if("ok".equals(action)){						

							Message msg = uiHandler.obtainMessage();
							msg.what = 0;
							msg.obj = data;
							uiHandler.sendMessage(msg);	
						}
					} 
		        });
			}
		});		
	
		// The profile is prefilled on open only when both credentials are present.
		if (!StringUtils.isEmpty(getContext().getSig()) && !StringUtils.isEmpty(getContext().getToken())) {
		    getUserInfo(true);
		}
		
		// Refresh button: it applies the same login test as the buy button, otherwise it refetches
		// the profile while btn_get spins.
		btn_get.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (StringUtils.isEmpty(getContext().getSig()) && StringUtils.isEmpty(getContext().getToken())) {
					Intent intent = new Intent(getActivity(),WelrotecGroupBuyLoginActivity.class);
					startActivity(intent);
				} else {
					getUserInfo(true);
				}
			}
		});
			
	}
	
	
	/**
	 * Builds every parameter into the query string, with the credentials URL-encoded, and posts
	 * with a null body; the timeout is 60 seconds.
	 */
	public void orderGroupBuy() {
		orderHttpClient = new AsyncHttpClient();
		orderHttpClient.setTimeout(1000 * 60);
		RequestParams rp = new RequestParams();
		rp.put("Service", "credit");  
		rp.put("Team_id", welrotecTeamsBean.getId());  
		rp.put("City_id", welrotecTeamsBean.getCity_id());  
		// The quantity is read back from the displayed text, which uiHandler keeps in step with
		// the number dialog.
		rp.put("Quantity", amount_item_tv.getText().toString()); 
		rp.put("Mobile", Mobile_tv.getText().toString());
		rp.put("sig",StringUtils.encodeURIComponent(getContext().getSig()));
		rp.put("token",StringUtils.encodeURIComponent(getContext().getToken()));
		orderHttpClient.post(getActivity(),"http://app.groupbuy.example/api/order?" + rp.toString(),null,new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {						
						dialog = new ProgressDialog(getActivity(),ProgressDialog.THEME_HOLO_LIGHT);
						dialog.setMessage("请稍等");
						dialog.setIndeterminate(true);
						dialog.setCancelable(true);
						// The dialog is cancelable, so backing out of it cancels the order
						// request; the listener also fires on the dismiss in onFinish, after the
						// request has ended.
						dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								orderHttpClient.cancelRequests(getActivity(), true);
							}
						});
						dialog.show();
						super.onStart();
					}
					@Override
					public void onSuccess(String content) {
						try {
							// A non-empty "Message" in the reply is treated as a server-side
							// refusal and shown in a dialog; a reply without one is read as a
							// created order.
							String msg = new JSONObject(content).optString("Message");
							if(!StringUtils.isEmpty(msg)) {
								CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
									builder.setTitle(R.string.prompt);
									builder.setMessage(msg);
									builder.setPositiveButton(R.string.confirm,
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog,
													int which) {
												dialog.dismiss();
											}
										});
									builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,int which) {
											dialog.dismiss();									
										}
									});
									builder.create().show();	
							} else {
								// optDouble yields NaN when "PayMoney" is absent, and missing
								// string fields become empty strings rather than exceptions.
								String orderId = new JSONObject(content).optString("OrderId");
								double PayMoney = new JSONObject(content).optDouble("PayMoney");
								String Quantity = new JSONObject(content).optString("Quantity");
								final String mobile = Mobile_tv.getText().toString();
								
								Intent  intent = new Intent(getActivity(), SingleActivity.class);
							    	intent.putExtra("mobile", mobile);
							    	intent.putExtra("title", "订单支付");
							    	intent.putExtra("action",  "order_pay");
								   	intent.putExtra("orderId", orderId+ "");
								   	// Both totals are passed as displayed text, so totalPrice
								   	// keeps the currency sign.
								   	intent.putExtra("totalAmount", amount_item_tv.getText().toString() + "");
								   	intent.putExtra("totalPrice", total_price_item_tv.getText().toString() + "");
								   	intent.putExtra("PayMoney", PayMoney);
								   	intent.putExtra("Quantity", Quantity);
								   	intent.putExtra("welrotecTeamsBean", welrotecTeamsBean);
								startActivity(intent);	
							    // Finishing the host after starting payment keeps Back from
							    // returning to an already submitted form.
							    getActivity().finish();
							}
						} catch (JSONException e) {
							MsgTools.toast(getActivity(), "下单失败", 3000);
							e.printStackTrace();
						}
						super.onSuccess(content);
					}

					@Override
					public void onFailure(Throwable error) {
						// A failure whose message is exactly "Unauthorized" is read as an expired
						// login, and both buttons open the login screen.
						if("Unauthorized".equals(error.getMessage())) {
							CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
							builder.setTitle(R.string.prompt);
							builder.setMessage(R.string.unauthorized);
							builder.setPositiveButton(R.string.confirm,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int which) {
										Intent intent = new Intent(getActivity(),WelrotecGroupBuyLoginActivity.class);
										startActivity(intent);
										dialog.dismiss();
									}
								});
							builder.setNegativeButton(R.string.cancel,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										Intent intent = new Intent(getActivity(),WelrotecGroupBuyLoginActivity.class);
										startActivity(intent);
										dialog.dismiss();
									}
								});
							builder.create().show();
						} else {	
							// Only these three error types get a toast here; any other failure
							// passes silently to the superclass.
							if (error instanceof UnknownHostException) {
								MsgTools.toast(getActivity(), "网络中断", 3000);						
							} else if (error instanceof HttpResponseException) {
								MsgTools.toast(getActivity(), "请求失败", 3000);
							} else if (error instanceof SocketTimeoutException) {
								MsgTools.toast(getActivity(), "请求超时", 3000);
							}
							super.onFailure(error);
						}
					}

					@Override
					public void onFinish() {
						// Dismissing here also triggers the dismiss listener, so cancelRequests
						// runs on the request that just finished.
						dialog.dismiss();
						super.onFinish();
					}
				});
	}	
	
	/**
	 * Fetches the profile for the stored sig and token, spins btn_get from onStart to onFinish,
	 * and writes the returned mobile into Mobile_tv.
	 */
	public void getUserInfo(final boolean isFirstLoad) {
		if (asyncHttpClient == null) {
			asyncHttpClient = new AsyncHttpClient();
		}
		asyncHttpClient.setTimeout(1000 * 60);
		RequestParams rp = new RequestParams();
		rp.put("sig",StringUtils.encodeURIComponent(getContext().getSig()));
		rp.put("token",StringUtils.encodeURIComponent(getContext().getToken()));
		asyncHttpClient.get(getActivity(),"http://app.groupbuy.example/api/getuserinfo?" + rp.toString(),null,new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {						
						showRefreshAnimation();
						super.onStart();
					}
					@Override
					public void onSuccess(String content) {
						try {
							// Uses the same convention as the order reply: a non-empty "Message"
							// means an error and is shown as a toast.
							String msg = new JSONObject(content).optString("Message");
							if(!StringUtils.isEmpty(msg)) {
								MsgTools.toast(getActivity(), msg, 3000);
							} else {
								Gson gson = new Gson();
								// Gson maps the whole reply onto WelrotecUserBean, but only the
								// mobile number is used.
								WelrotecUserBean welrotecUserBean = gson.fromJson(content, WelrotecUserBean.class);
								Mobile_tv.setText(welrotecUserBean.getMobile());
							}	
						} catch (JSONException e) {
							MsgTools.toast(getActivity(), "获取失败,请重试", 3000);
							e.printStackTrace();
						}
						super.onSuccess(content);
					}

					@Override
					public void onFailure(Throwable error) {
						if("Unauthorized".equals(error.getMessage())) {
							CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
							builder.setTitle(R.string.prompt);
							builder.setMessage(R.string.unauthorized);
							builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int which) {
									Intent intent = new Intent(getActivity(),WelrotecGroupBuyLoginActivity.class);
									// Here login starts for a result on the host activity with
									// request code 1, so the result goes to the activity, not to
									// this fragment.
									getActivity().startActivityForResult(intent, 1);//登陆返回
									dialog.dismiss();
								}
							});
							builder.setNegativeButton(R.string.cancel,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										Intent intent = new Intent(getActivity(),WelrotecGroupBuyLoginActivity.class);
										getActivity().startActivityForResult(intent, 1);//登陆返回
										dialog.dismiss();
									}
								});
							builder.create().show();
						} else {	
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
						hideRefreshAnimation();
						super.onFinish();
					}
				});
	}
	
	/**
	 * Clearing first stops animations from stacking when requests overlap; the infinite repeat
	 * runs until hideRefreshAnimation is called from onFinish.
	 */
	private  void showRefreshAnimation(){
		 hideRefreshAnimation();
	     Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.refresh);
	     animation.setRepeatMode(Animation.RESTART);
         animation.setRepeatCount(Animation.INFINITE);
	     btn_get.startAnimation(animation);
    }
	
	private void hideRefreshAnimation() {
	   // The null check allows a call before onViewCreated has bound btn_get.
	   if(btn_get != null)
		   btn_get.clearAnimation();
    }
	
	/**
	 * The application object, cast to ApplicationController, holds the sig and token; it needs an
	 * attached activity, since getActivity() is dereferenced.
	 */
	public ApplicationController getContext() {
		return (ApplicationController) getActivity().getApplicationContext();
	}
	@Override
	public void onDestroy() {
		// Cancelling in-flight requests keeps their callbacks from reaching views and
		// getActivity() after the fragment is gone.
		if(asyncHttpClient != null) {
			asyncHttpClient.cancelRequests(getActivity(), true);
		}
		if(orderHttpClient != null) {
			orderHttpClient.cancelRequests(getActivity(), true);
		}
		// Cancelling the request stops Picasso from delivering a bitmap to target once the
		// fragment is destroyed.
		Picasso.with(getActivity()).cancelRequest(target);
		super.onDestroy();
	}
	
	  /**
	   * Created with the thread that constructs the fragment, normally the main thread, so
	   * handleMessage can update views directly.
	   */
	  Handler uiHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
				case 0:
					amount_item_tv.setText(msg.obj.toString());	
					// Example: quantity "3" and team price "19.9" give 3 * 19.9 in double
					// arithmetic, which displays as ￥59.699999999999996; text that is not an
					// integer would throw NumberFormatException.
					total_price_item_tv.setText("￥" + Integer.valueOf(msg.obj.toString()) * Double.valueOf(welrotecTeamsBean.getTeam_price()));
					break;
				default:
					break;
			}
			super.handleMessage(msg);
		}
	 };
	 
	 /**
	  * Kept in a field because Picasso holds only a weak reference to a Target; a Target held only
	  * by a local could be garbage-collected before the image arrives.
	  */
	 Target target = new Target() {
		 
		    @Override
		    public void onPrepareLoad(Drawable placeHolderDrawable) {
		    }
		    
		   @Override
		    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
				// Scales the height to the screen width and keeps the aspect ratio, multiplying
				// before dividing in integer math: an 800×400 bitmap on a 1080-pixel-wide screen
				// gives 400*1080/800 = 540.
				int layoutHeight = bitmap.getHeight() * getResources().getDisplayMetrics().widthPixels / bitmap.getWidth();
				ViewGroup.LayoutParams lp = groupbuy_bg.getLayoutParams();
				lp.height = layoutHeight;
				groupbuy_bg.setLayoutParams(lp);
				groupbuy_bg.setImageBitmap(bitmap);
		    }

		    // A failed load leaves groupbuy_bg as it was; the error drawable passed in is not
		    // applied.
		    @Override
		    public void onBitmapFailed(Drawable errorDrawable) {
		   	
		    }
	 };
	 

}
