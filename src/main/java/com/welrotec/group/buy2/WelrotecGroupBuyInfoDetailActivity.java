/*
 * Shows one group-buy deal. onCreate reads the deal id and an isWanted flag from the launching
 * Intent and wires the top buttons. postLoad then fetches the deal's JSON, parses it with Gson
 * into welrotecTeamsDetailBean, inflates the content stub and fills its views. The share, buy,
 * call, map, comment and detail handlers all read that shared bean, so share and buy check whether
 * it is still null while the request runs. In isWanted mode a get button replaces share, and
 * postGetTuangou sends a signed request whose reply message is shown in a dialog; both requests go
 * through the single asyncHttpClient field that onDestroy cancels.
 */
package com.welrotec.group.buy2;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.welrotec.group.buy2.bean.WelrotecTeamsDetailBean;
import com.welrotec.group.buy2.http.AsyncHttpClient;
import com.welrotec.group.buy2.http.AsyncHttpResponseHandler;
import com.welrotec.group.buy2.http.RequestParams;
import com.welrotec.group.buy2.sdk.ArithUtils;
import com.welrotec.group.buy2.sdk.EncryptUtil;
import com.welrotec.group.buy2.sdk.FinalFragmentActivity;
import com.welrotec.group.buy2.sdk.RegexUtils;
import com.welrotec.group.buy2.sdk.StringUtils;
import com.welrotec.group.buy2.sdk.UIHelper;
import com.welrotec.group.buy2.ui.CustomDialog;
import com.welrotec.group.buy2.ui.MsgTools;
import com.baidu.frontia.Frontia;
import com.baidu.frontia.api.FrontiaAuthorization;
import com.baidu.frontia.api.FrontiaSocialShare;
import com.baidu.frontia.api.FrontiaSocialShareContent;
import com.baidu.frontia.api.FrontiaSocialShareListener;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import net.tsz.afinal.annotation.view.ViewInject;

import org.apache.http.client.HttpResponseException;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class WelrotecGroupBuyInfoDetailActivity extends FinalFragmentActivity {

	/**
	 * Created on each share click, so it stays null until the first share.
	 */
	private FrontiaSocialShare mSocialShare;
	@ViewInject(id = R.id.viewstub_content)
	private ViewStub viewstub_content;

	@ViewInject(id = R.id.back_btn)
	private LinearLayout back_btn;

	@ViewInject(id = R.id.btn_detail)
	private LinearLayout btn_detail;

	@ViewInject(id = R.id.viewstub_progress)
	private ProgressBar viewstub_progress;

	@ViewInject(id = R.id.share_btn)
	private ImageButton share_btn;

	@ViewInject(id = R.id.groupbuy_bg)
	private ImageView groupbuy_bg;

	@ViewInject(id = R.id.groupbuy_title_tv)
	private TextView groupbuy_title_tv;
	/**
	 * Not injected. This and the other fields without ViewInject are looked up in postLoad after
	 * the stub inflates, so they stay null until the first successful load.
	 */
	private TextView groupbuy_backprice_tv;

	@ViewInject(id = R.id.old_price_item_tv)
	private TextView old_price_item_tv;

	@ViewInject(id = R.id.price_item_tv)
	private TextView price_item_tv;
	// 过期退款
	private TextView groupbuy_expired_tv;
	// 已售
	private TextView groupbuy_buy_amount_tv;
	// 有效期
	private TextView groupbuy_limitdate_tv;
	// 优惠折扣
	private TextView groupbuy_discount_tv;
	// 优惠金额
	private TextView groupbuy_save_tv;
	// 使用商家
	private TextView groupbuy_business_tv;
	private LinearLayout details;
	private WebView detail_tv;
	private TextView notice_tv;
	private LinearLayout btn_call;
	private LinearLayout btn_map;
	@ViewInject(id = R.id.btn_comment)
	private LinearLayout btn_comment;
	/**
	 * Filled in postLoad from up to three bean image fields, in the order image1, image2, image.
	 */
	private ArrayList<String> imagePaths = new ArrayList<String>();
	/**
	 * Comes from the "teamId" extra and is used in the detail URL and in postGetTuangou's params
	 * and signature; a missing extra puts the text "null" into the URL.
	 */
	private String teamId;
	/**
	 * Reused across shares; every click overwrites its title, content, link and image before
	 * sharing.
	 */
	private FrontiaSocialShareContent mImageContent = new FrontiaSocialShareContent();
	@ViewInject(id = R.id.buy_btn)
	private Button buy_btn;
	/**
	 * Null until postLoad parses a non-empty response, and every handler that reads it depends on
	 * that load.
	 */
	private WelrotecTeamsDetailBean welrotecTeamsDetailBean;
	private boolean isWanted;
	@ViewInject(id = R.id.get_btn)
	private TextView get_btn;
	/**
	 * postLoad always replaces this client, while postGetTuangou creates one only when none
	 * exists, so both requests share the same instance that onDestroy cancels.
	 */
	private AsyncHttpClient asyncHttpClient;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.welrotec_groupbuy_info_details);
		teamId = this.getIntent().getStringExtra("teamId");
		isWanted = this.getIntent().getBooleanExtra("isWanted", false);
		back_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		share_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The bean arrives asynchronously, so a tap before the detail loads only shows a
				// wait toast.
				if (null == welrotecTeamsDetailBean) {
					MsgTools.toast(v.getContext(), "请稍等...", Toast.LENGTH_SHORT);
					return;
				}

				// Frontia is initialised again on every click, and the same id is then registered
				// as the WeChat client id.
				Frontia.init(v.getContext(), "YOUR_WEIXIN_APP_ID");
				mSocialShare = Frontia.getSocialShare();
				mSocialShare.setContext(v.getContext());
				mSocialShare.setClientId(
						FrontiaAuthorization.MediaType.WEIXIN.toString(),
						"YOUR_WEIXIN_APP_ID");
				mImageContent.setTitle(getResources().getString(
						R.string.app_name));
				mImageContent.setContent(welrotecTeamsDetailBean.getTitle());
				// The link and image use the loaded bean's id and image path, not teamId.
				mImageContent.setLinkUrl("http://deals.shop.example/team/"
						+ welrotecTeamsDetailBean.getId() + ".html");
				mImageContent.setImageUri(Uri.parse("http://deals.shop.example"
						+ welrotecTeamsDetailBean.getImage()));
				// Share results go to ShareListener, which only logs them.
				mSocialShare.share(mImageContent,
						FrontiaAuthorization.MediaType.BATCHSHARE.toString(),
						new ShareListener(), true);
			}
		});

		buy_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (null == welrotecTeamsDetailBean) {
					MsgTools.toast(v.getContext(), "请稍等...", Toast.LENGTH_SHORT);
					return;
				}
				Intent intent = new Intent(v.getContext(),
						SingleActivity.class);
				// The whole parsed bean is handed to SingleActivity, and the "action" extra
				// selects the order screen there.
				intent.putExtra("welrotecTeamsBean", welrotecTeamsDetailBean);
				intent.putExtra("title", "生成订单");
				intent.putExtra("action", "order_detail");
				startActivity(intent);
			}
		});

		// true makes onStart show the progress bar; onFinish hides it whatever the outcome.
		postLoad(true);
		// onCreate runs on the main thread, so runOnUiThread executes this block at once, before
		// the detail response exists; nothing here may read welrotecTeamsDetailBean.
		WelrotecGroupBuyInfoDetailActivity.this.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (isWanted) {
					get_btn.setVisibility(View.VISIBLE);
					share_btn.setVisibility(View.GONE);
					get_btn.setText("我想要");
					// The user is sent to login only when both sig and token are empty; either one
					// alone counts as logged in and opens the help dialog straight away.
					if (StringUtils.isEmpty(getContext().getSig())
							&& StringUtils.isEmpty(getContext().getToken())) {
						Intent intent = new Intent(
								WelrotecGroupBuyInfoDetailActivity.this,
								WelrotecGroupBuyLoginActivity.class);
						startActivity(intent);
					} else {
						showSelectedDialog();
					}
				} else {
					get_btn.setVisibility(View.GONE);
					share_btn.setVisibility(View.VISIBLE);
				}
			}
		});
		get_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				postGetTuangou();

			}
		});
	}

	/**
	 * Only the first item of R.array.help_type triggers a request; choosing any other item just
	 * closes the dialog.
	 */
	private void showSelectedDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this,
				AlertDialog.THEME_HOLO_LIGHT);
		builder.setTitle("帮一把");
		builder.setItems(R.array.help_type,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							postGetTuangou();
							break;
						}
						dialog.dismiss();
					}
				});
		builder.create().show();
	}
	@TargetApi(Build.VERSION_CODES.KITKAT)
	public void postGetTuangou() {
		SharedPreferences sp = getSharedPreferences("userToken", Context.MODE_PRIVATE);
		String email = sp.getString("email", "");
		String uid=sp.getString("uid", "");
		SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
		// 签名: md5(邮箱 + 团购ID + 当天日期)
		String sign = EncryptUtil.md5(
				email + teamId
						+ format.format(new Date())).toLowerCase();
		// Reuses the client postLoad created, so onDestroy also cancels this request.
		if (asyncHttpClient == null) {
			asyncHttpClient = new AsyncHttpClient();
		}
		asyncHttpClient.setTimeout(60 * 1000);
		RequestParams rp = new RequestParams();
		rp.put("uid", uid);
		rp.put("teamid", teamId);
		rp.put("sign", sign);
		asyncHttpClient.get(this, "http://deals.shop.example/api/app.aspx", rp,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						try {
							// optString returns an empty string when "msg" is absent, which gives
							// an empty dialog; a body that is not JSON gives the failure toast.
							String message = new JSONObject(content)
									.optString("msg");
							CustomDialog.Builder builder = new CustomDialog.Builder(
									WelrotecGroupBuyInfoDetailActivity.this);
							builder.setTitle(R.string.prompt);
							builder.setMessage(message);
							builder.setPositiveButton(R.string.confirm,
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									});
							builder.create().show();
						} catch (JSONException e) {
							MsgTools.toast(WelrotecGroupBuyInfoDetailActivity.this, "请求失败", 3000);
							e.printStackTrace();
						}
						super.onSuccess(content);
					}
					@Override
					public void onFailure(Throwable error) {
						// Unlike postLoad's handler, this chain has no final else, so other error
						// types show no toast.
						if (error instanceof UnknownHostException) {
							MsgTools.toast(WelrotecGroupBuyInfoDetailActivity.this, "网络中断", 3000);
						} else if (error instanceof HttpResponseException) {
							MsgTools.toast(WelrotecGroupBuyInfoDetailActivity.this, "请求失败", 3000);
						} else if (error instanceof SocketTimeoutException) {
							MsgTools.toast(WelrotecGroupBuyInfoDetailActivity.this, "请求超时", 3000);
						}
						super.onFailure(error);
					}
				});
	}

	/**
	 * isFirstLoad only decides whether the progress bar is shown; the request and parsing are the
	 * same either way.
	 */
	private void postLoad(final boolean isFirstLoad) {
		asyncHttpClient = new AsyncHttpClient();
		asyncHttpClient.setTimeout(60 * 1000);
		asyncHttpClient.get(this, "http://api.shop.example/team/" + teamId
				+ "/detail", null, new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				if (isFirstLoad) {
					viewstub_progress.setVisibility(View.VISIBLE);
				}
				super.onStart();
			}

			@Override
			public void onSuccess(String content) {
				try {
					// An empty body or "[]" leaves the content stub uninflated and the bean null,
					// and shows no toast.
					if (!StringUtils.isEmpty(content) && !"[]".equals(content)) {
					Gson gson = new GsonBuilder().create();
					welrotecTeamsDetailBean = gson.fromJson(content,
							WelrotecTeamsDetailBean.class);
					// A ViewStub can inflate only once, so this path assumes a single successful
					// load per activity.
					viewstub_content.inflate();

					Drawable announcement_close_normal = getResources()
							.getDrawable(R.drawable.announcement_close_normal);
					Drawable checkbox_filter = getResources().getDrawable(
							R.drawable.checkbox_filter);
					// 这一步必须要做,否则不会显示
					announcement_close_normal
							.setBounds(0, 0,
									announcement_close_normal
											.getMinimumWidth(),
									announcement_close_normal
											.getMinimumHeight());
					checkbox_filter.setBounds(0, 0,
							checkbox_filter.getMinimumWidth(),
							checkbox_filter.getMinimumHeight());
					// Views inside the stub exist only after inflate, so they are looked up here
					// and not at creation time.
					groupbuy_bg = (ImageView) findViewById(R.id.groupbuy_bg);

					details = (LinearLayout) findViewById(R.id.details);

					btn_call = (LinearLayout) findViewById(R.id.btn_call);
					btn_map = (LinearLayout) findViewById(R.id.btn_map);

					btn_comment = (LinearLayout) findViewById(R.id.btn_comment);
					btn_detail = (LinearLayout) findViewById(R.id.btn_detail);

					groupbuy_title_tv = (TextView) findViewById(R.id.groupbuy_title_tv);

					groupbuy_title_tv = (TextView) findViewById(R.id.groupbuy_title_tv);
					groupbuy_backprice_tv = (TextView) findViewById(R.id.groupbuy_backprice_tv);
					groupbuy_expired_tv = (TextView) findViewById(R.id.groupbuy_expired_tv);
					groupbuy_buy_amount_tv = (TextView) findViewById(R.id.groupbuy_buy_amount_tv);
					groupbuy_limitdate_tv = (TextView) findViewById(R.id.groupbuy_limitdate_tv);
					groupbuy_discount_tv = (TextView) findViewById(R.id.groupbuy_discount_tv);
					groupbuy_save_tv = (TextView) findViewById(R.id.groupbuy_save_tv);
					groupbuy_business_tv = (TextView) findViewById(R.id.groupbuy_business_tv);
					detail_tv = (WebView) findViewById(R.id.detail_tv);
					notice_tv = (TextView) findViewById(R.id.notice_tv);
					groupbuy_title_tv.setText(Html.fromHtml(welrotecTeamsDetailBean
							.getTitle()));
					// Prices are shown exactly as the server sent them; only the saving and
					// discount below are computed.
					price_item_tv.setText("￥"
							+ welrotecTeamsDetailBean.getTeam_price());
					old_price_item_tv.setText("￥"
							+ welrotecTeamsDetailBean.getMarket_price());
					// setFlags replaces every paint flag with these two, giving the struck-through
					// old price with anti-aliasing.
					old_price_item_tv.getPaint().setFlags(
							Paint.STRIKE_THRU_TEXT_FLAG
									| Paint.ANTI_ALIAS_FLAG);
					// Loading into the target field, not straight into the ImageView, lets
					// onBitmapLoaded resize the view to the image's aspect ratio.
					Picasso.with(WelrotecGroupBuyInfoDetailActivity.this)
							.load("http://deals.shop.example"
									+ welrotecTeamsDetailBean.getImage())
							.placeholder(R.drawable.news_default_bg)
							.error(R.drawable.news_default_bg)
							.into(target);
					// Only the exact value "N" means no refund; any other value, including null,
					// shows both refunds as supported.
					if ("N".equals(welrotecTeamsDetailBean.getIsrefund())) {
						groupbuy_backprice_tv.setCompoundDrawables(
								announcement_close_normal, null, null, null);
						groupbuy_expired_tv.setCompoundDrawables(
								announcement_close_normal, null, null, null);
						groupbuy_backprice_tv.setText("不支持7天退款");
						groupbuy_expired_tv.setText("不支持过期退款");
					} else {
						groupbuy_backprice_tv.setCompoundDrawables(
								checkbox_filter, null, null, null);
						groupbuy_expired_tv.setCompoundDrawables(
								checkbox_filter, null, null, null);
						groupbuy_backprice_tv.setText("支持7天退款");
						groupbuy_expired_tv.setText("支持过期退款");
					}
					groupbuy_buy_amount_tv.setText("已售"
							+ welrotecTeamsDetailBean.getNow_number() + "件");
					// Keeps the text before the first 'T', so "2014-06-30T23:59:00" becomes
					// "2014-06-30" plus the suffix; with no 'T' indexOf gives -1, substring
					// throws, and the catch below shows the failure toast.
					groupbuy_limitdate_tv.setText(welrotecTeamsDetailBean
							.getEnd_time().substring(
									0,
									welrotecTeamsDetailBean.getEnd_time()
											.indexOf("T")) + "结束");

					// The number comes from RegexUtils.getCheckNum applied to the product text,
					// both for the prompt and for the dial intent.
					btn_call.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							CustomDialog.Builder builder = new CustomDialog.Builder(v.getContext());
							builder.setTitle(R.string.prompt);
							builder.setMessage("确定拨打电话:"
									+ RegexUtils
											.getCheckNum(welrotecTeamsDetailBean
													.getProduct()));
							builder.setPositiveButton(R.string.call,
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											// ACTION_DIAL only opens the dialer with the number
											// filled in, so no call permission is needed.
											Intent intent = new Intent(
													Intent.ACTION_DIAL,
													Uri.parse("tel://"
															+ RegexUtils
																	.getCheckNum(welrotecTeamsDetailBean
																			.getProduct())));
											startActivity(intent);
											dialog.dismiss();
										}
									});
							builder.setNegativeButton(R.string.cancel,
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									});
							builder.create().show();
						}
					});
					// '%' is escaped first so the later escapes are not escaped again; "A&B #5"
					// becomes "A%26B %235".
					btn_map.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Escapes what would cut or split the query.
							Uri mUri = Uri.parse("geo:?q="
									+ welrotecTeamsDetailBean.getAddress().replace("%", "%25")
											.replace("#", "%23").replace("&", "%26").replace("+", "%2B"));
							Intent mIntent = new Intent(Intent.ACTION_VIEW,
									mUri);
							startActivity(mIntent);
						}
					});
					btn_comment.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(v.getContext(),
									SingleActivity.class);
							intent.putExtra("title", "评论详情");
							intent.putExtra("action", "comment");
							intent.putExtra("welrotecTeamsBean",
									welrotecTeamsDetailBean);
							v.getContext().startActivity(intent);
						}
					});

					if (!StringUtils.isEmpty(welrotecTeamsDetailBean.getImage1())) {
						imagePaths.add(welrotecTeamsDetailBean.getImage1());
					}
					if (!StringUtils.isEmpty(welrotecTeamsDetailBean.getImage2())) {
						imagePaths.add(welrotecTeamsDetailBean.getImage2());
					}
					if (!StringUtils.isEmpty(welrotecTeamsDetailBean.getImage())) {
						imagePaths.add(welrotecTeamsDetailBean.getImage());
					}

					btn_detail.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The detail HTML is rebuilt and reloaded every time the section is
							// opened, not only the first time.
							if (details.getVisibility() == View.VISIBLE) {
								details.setVisibility(View.GONE);
							} else {
								details.setVisibility(View.VISIBLE);
								detail_tv.getSettings().setSupportZoom(false);
								detail_tv.getSettings().setBuiltInZoomControls(
										false);
								// 设置默认字体大小
								detail_tv.getSettings().setDefaultFontSize(15);
								UIHelper.addWebImageShow(
										WelrotecGroupBuyInfoDetailActivity.this,
										detail_tv);
								String body = "<style>* {font-size:16px;line-height:20px;} p {color:#333;} a {color:#3E62A6;} img {width:100%;} img.alignleft {float:left;max-width:120px;margin:0 10px 0px 10px;border:1px solid #ccc;background:#fff;padding:2px;} pre {font-size:9pt;line-height:12pt;font-family:Courier New,Arial;border:1px solid #ddd;border-left:5px solid #6CE26C;background:#f6f6f6;padding:5px;} a.tag {font-size:15px;text-decoration:none;background-color:#bbd6f3;border-bottom:2px solid #3E6D8E;border-right:2px solid #7F9FB6;color:#284a7b;margin:2px 2px 2px 0;padding:2px 4px;white-space:nowrap;}</style>"
										+ welrotecTeamsDetailBean.getDetail();
								// Each strip removes a width or height attribute from an img tag
								// so the CSS rule img {width:100%} decides the size; "<img
								// width=\"300\" src=\"a.jpg\">" becomes "<img src=\"a.jpg\">".
								body = body
										.replaceAll("(<img[^>]*?)\\s+width\\s*=\\s*\\S+",
												"$1");
								body = body
										.replaceAll("(<img[^>]*?)\\s+height\\s*=\\s*\\S+",
												"$1");
								// Adds a click handler carrying the image src, turning "<img
								// src=\"a.jpg\">" into "<img src=\"a.jpg\"
								// onClick=\"javascript:detail_tvImageListener.onImageClick('a.jpg')\">";
								// clicks reach Java only if the WebView exposes an object named
								// detail_tvImageListener.
								body = body
										.replaceAll(
												"(<img[^>]+src=\")(\\S+)\"",
												"$1$2\"" + " "
														+ "onClick=\"javascript:detail_tvImageListener.onImageClick('$2')\"");
								System.out.println(body);
								// A null base URL means relative image paths in the detail do not
								// resolve against any host.
								detail_tv.loadDataWithBaseURL(null, body,
										"text/html", "utf-8", null);
								detail_tv
										.setWebViewClient(UIHelper
												.getWebViewClient());
							}
						}
					});
					// With market price "100" and team price "68" the saving is 32.0, shown as "￥"
					// plus the value ArithUtils.round gives for 32.0 with 1 as its second
					// argument.
					double saveAmount = Double.valueOf(welrotecTeamsDetailBean
							.getMarket_price())
							- Double.valueOf(welrotecTeamsDetailBean
									.getTeam_price());
					groupbuy_save_tv
							.setText("￥" + ArithUtils.round(saveAmount, 1));
					// The same prices give 68 / 100 * 10 = 6.8, shown with the suffix "折". A price
					// that is not numeric makes Double.valueOf throw, which the catch turns into
					// the failure toast.
					double discount = Double.valueOf(welrotecTeamsDetailBean
							.getTeam_price())
							/ Double.valueOf(welrotecTeamsDetailBean
									.getMarket_price()) * 10;
					groupbuy_discount_tv.setText(ArithUtils.round(discount, 1)
							+ "折");
					groupbuy_business_tv.setText(welrotecTeamsDetailBean
							.getProduct());
					notice_tv.setText(Html.fromHtml(welrotecTeamsDetailBean
							.getSummary()));
					// Lets the notice text scroll inside its own TextView.
					notice_tv.setMovementMethod(ScrollingMovementMethod
							.getInstance());
					}

				} catch (Exception e) {
					// Any exception stops the fill at that point, so views set before the failing
					// line keep their values.
					MsgTools.toast(WelrotecGroupBuyInfoDetailActivity.this, "请求失败", 3000);
				}
				super.onSuccess(content);
			}

			@Override
			public void onFailure(Throwable error) {
				if (error instanceof UnknownHostException) {
					MsgTools.toast(WelrotecGroupBuyInfoDetailActivity.this, "网络中断", 3000);
				} else if (error instanceof HttpResponseException) {
					MsgTools.toast(WelrotecGroupBuyInfoDetailActivity.this, "请求失败", 3000);
				} else if (error instanceof SocketTimeoutException) {
					MsgTools.toast(WelrotecGroupBuyInfoDetailActivity.this, "请求超时", 3000);
				} else {
					MsgTools.toast(WelrotecGroupBuyInfoDetailActivity.this, "请求失败", 3000);
				}
				super.onFailure(error);
			}

			@Override
			public void onFinish() {
				// Runs after both success and failure, so the bar is hidden even when onStart did
				// not show it.
				viewstub_progress.setVisibility(View.GONE);
				super.onFinish();
			}

		});
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public ApplicationController getContext() {
		// Returns the application object as ApplicationController; the login check in onCreate
		// reads sig and token from it.
		return ((ApplicationController) getApplicationContext());
	}

	@Override
	protected void onDestroy() {
		if (asyncHttpClient != null) {
			// Cancels every request this client made for this activity, interrupting ones still
			// running, so their callbacks do not touch views of a destroyed activity.
			asyncHttpClient.cancelRequests(this, true);
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	/**
	 * Receives the outcome of the batch share and only writes it to the log.
	 */
	private class ShareListener implements FrontiaSocialShareListener {

		@Override
		public void onSuccess() {
			Log.d("Test", "share success");

		}

		@Override
		public void onFailure(int errCode, String errMsg) {
			Log.d("Test", "share errCode " + errCode);

		}

		@Override
		public void onCancel() {
			Log.d("Test", "cancel ");

		}

	}

	/**
	 * Kept as a field because Picasso holds Targets only weakly; a local Target could be
	 * garbage-collected before the bitmap arrives.
	 */
	Target target = new Target() {

		@Override
		public void onPrepareLoad(Drawable placeholder) {

		}

		@Override
		public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
			// 按屏幕宽度等比例计算高度
			int layoutHeight = (bitmap.getHeight() * getResources()
					.getDisplayMetrics().widthPixels)
					/ bitmap.getWidth();
			ViewGroup.LayoutParams lp = groupbuy_bg.getLayoutParams();
			lp.height = layoutHeight;
			// 设置图片大小
			groupbuy_bg.setLayoutParams(lp);
			@SuppressWarnings("deprecation")
			BitmapDrawable bd = new BitmapDrawable(bitmap);
			groupbuy_bg.setImageDrawable(bd);
			groupbuy_bg.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
				}
			});
		}

		@Override
		public void onBitmapFailed(Drawable errorDrawable) {

		}

	};
}
