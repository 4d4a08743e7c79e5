/*
 * Shows a paged list of group-buy teams of type "activity", fetched over HTTP, parsed with Gson
 * and handed to the list adapter, with a filter bar for category, place and sort order above the
 * list. A swipe refresh, a filter choice or the first creation all reset Pageindex to 0 and reload
 * the first page; scrolling to the end loads the next page. The fields Pageindex,
 * mHasRequestedMore and footerView are shared by the scroll listener and the load callbacks to
 * keep one page request at a time. The filter bar slides out of view as the list scrolls down and
 * slides back when it scrolls up. Item buttons in the adapter either send a signed grab request or
 * load a thumbnail with Picasso and share the team through WeChat.
 */
package com.welrotec.group.buy2.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welrotec.group.buy2.WelrotecGroupBuyInfoDetailActivity;
import com.welrotec.group.buy2.WelrotecGroupBuyLoginActivity;
import com.welrotec.group.buy2.ApplicationController;
import com.welrotec.group.buy2.R;
import com.welrotec.group.buy2.adapter.WelrotecGroupBuyActivityAdapter;
import com.welrotec.group.buy2.bean.WelrotecCategoryBean;
import com.welrotec.group.buy2.bean.WelrotecPlaceBean;
import com.welrotec.group.buy2.bean.WelrotecSortBean;
import com.welrotec.group.buy2.bean.WelrotecTeamsBean;
import com.welrotec.group.buy2.http.AsyncHttpClient;
import com.welrotec.group.buy2.http.AsyncHttpResponseHandler;
import com.welrotec.group.buy2.http.RequestParams;
import com.welrotec.group.buy2.sdk.EncryptUtil;
import com.welrotec.group.buy2.sdk.StringUtils;
import com.welrotec.group.buy2.ui.ImageUtils;
import com.welrotec.group.buy2.ui.MsgTools;
import com.welrotec.group.buy2.ui.MyDialog;
import com.welrotec.group.buy2.ui.QuickReturnListView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXAppExtendObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.lang.reflect.Type;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.client.HttpResponseException;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({ "NewApi", "SimpleDateFormat", "DefaultLocale" })
public class WelrotecGroupBuyActivityFragment extends Fragment {
    
	private WelrotecGroupBuyActivityAdapter welrotecGroupBuyAdapter;
	private QuickReturnListView groupbuy_lv;
	// The value "default" means no sort, so postLoad sends no order parameter while it holds.
	private String orderId = "default";// 排序id
	// Null or empty means no category filter, so the groupid parameter is left out.
	private String categoryId; // 分类id
	// Null or empty means no place filter, so the cityid parameter is left out.
	private String placeId;// 地区的id
	private TextView category_tv;
	private TextView place_tv;
	private TextView sort_tv;
	private IWXAPI api;
	private ProgressDialog dialog;
	// Zero-based index of the next page to request; it rises only after a full page of 20 arrives
	// and goes back to 0 on every refresh or filter change.
	private int Pageindex = 0;// 分页索引
	// Blocks the scroll listener from starting another page load; set true when a load starts or
	// the last page has come, and cleared only after a full page or a failed next-page load.
	private boolean mHasRequestedMore;
	// footerView stays INVISIBLE while idle, turns VISIBLE while a next page loads and GONE once
	// no more pages remain.
	private View footerView,emptyView;
	// Edge length in pixels of the thumbnail that Picasso resizes before it is shared.
	private static final int THUMB_SIZE = 150;
	private Target thumbTarget;// Picasso holds its target only weakly
	private LinearLayout sort_action_bar;
	// Quick-return state of the filter bar, one of the three STATE_ constants, driven by onScroll.
	private int mState = STATE_ONSCREEN;
	private TranslateAnimation anim;
	private int mScrollY;
	// Scroll offset where the bar was last fully hidden; RETURNING measures how far the list has
	// scrolled back up from it.
	private int mMinRawY = 0;
	// Height of the filter bar, taken on each layout pass; it is both the threshold for hiding the
	// bar and the most it can be shown by.
	private int mQuickReturnHeight;

	// States of the quick-return bar: shown in place, scrolled away, or sliding back in as the
	// user scrolls up.
	private static final int STATE_OFFSCREEN = 1;
	private static final int STATE_ONSCREEN = 0;
	private static final int STATE_RETURNING = 2;

    private SwipeRefreshLayout swipeLayout;

	// The arguments bundle is empty; the fragment keeps no arguments.
	public static WelrotecGroupBuyActivityFragment newInstance() {
		WelrotecGroupBuyActivityFragment fragment = new WelrotecGroupBuyActivityFragment();
		Bundle bundle = new Bundle();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.welrotec_groupbuy_home_fragment,
				container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        swipeLayout.setColorScheme(
                android.R.color.holo_orange_dark,
                android.R.color.holo_orange_light,
                android.R.color.holo_orange_dark,
                android.R.color.holo_orange_light
        );
        
		// The footer shows progress while a next page loads; it starts INVISIBLE so it keeps its
		// space without showing.
		footerView = View.inflate(getActivity(),
				R.layout.education_book_list_footer, null);
		footerView.setVisibility(View.INVISIBLE);
		
        
		emptyView = view.findViewById(android.R.id.empty);
		welrotecGroupBuyAdapter = new WelrotecGroupBuyActivityAdapter(
				getActivity());
		sort_action_bar = (LinearLayout) view.findViewById(R.id.sort_action_bar);
		groupbuy_lv = (QuickReturnListView) view.findViewById(R.id.groupbuy_lv);
		// The footer is added before setAdapter and is not selectable, so clicks on it never reach
		// the item listener.
		groupbuy_lv.addFooterView(footerView, null, false);
		groupbuy_lv.setHeaderDividersEnabled(false);
		
		/** 列表点击跳转到商品详情 */
		groupbuy_lv.setAdapter(welrotecGroupBuyAdapter);
		groupbuy_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				// Header and footer are not counted here, because the footer is the last row and
				// cannot be clicked.
				WelrotecTeamsBean welrotecTeamsBean = (WelrotecTeamsBean) adapterView
						.getItemAtPosition(position);
				Intent intent = new Intent(getActivity(),
						WelrotecGroupBuyInfoDetailActivity.class);
				intent.putExtra("teamId", welrotecTeamsBean.getId());
                intent.putExtra("isWanted", false);
				startActivity(intent);
			}
		});

		welrotecGroupBuyAdapter.onItemClick(new WelrotecGroupBuyActivityAdapter.OnItemClick() {
			@Override
			public void onItemClick(int position,
					WelrotecTeamsBean welrotecTeamsBean, boolean isWanted) {
				// Login is asked for only when both the signature and the token are empty; either
				// one is enough to go on.
				if (StringUtils.isEmpty(getContext().getSig())
						&& StringUtils.isEmpty(getContext().getToken())) {
					Intent intent = new Intent(getActivity(),
							WelrotecGroupBuyLoginActivity.class);
					startActivity(intent);
				} else {
					// isWanted picks the action: false sends the grab request, true opens the
					// share dialog.
					if(!isWanted){
						postGetTuangou(welrotecTeamsBean);
					}else{
						showWantDialog(welrotecTeamsBean );
					}
				}
			}
		});
        swipeLayout
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // A refresh starts again from the first page, and postLoad(true) drops any
                        // next-page load still running.
                        Pageindex = 0;
                        postLoad(true);
                    }
                });

        LinearLayout btn_category = (LinearLayout) view
                .findViewById(R.id.btn_category);
        LinearLayout btn_place = (LinearLayout) view.findViewById(R.id.btn_place);
        LinearLayout btn_sort = (LinearLayout) view.findViewById(R.id.btn_sort);

        category_tv = (TextView) view.findViewById(R.id.category_tv);
        place_tv = (TextView) view.findViewById(R.id.place_tv);
        sort_tv = (TextView) view.findViewById(R.id.sort_tv);

        btn_category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Category and place both open showCategoryDialog with a different title, and each
                // callback casts the result to its own bean type.
                new MyDialog(getActivity())
                        .showCategoryDialog(new MyDialog.MyCallBackListener() {
                            @Override
                            public void onChangeHandler(String key, Object value) {
                                if ("result".equals(key)) {
                                    WelrotecCategoryBean resultWelrotecCategoryBean = (WelrotecCategoryBean) value;
                                    // A new filter restarts paging at the first page before the
                                    // list is reloaded with the new parameters.
                                    Pageindex = 0;
                                    categoryId = resultWelrotecCategoryBean.getId();
                                    category_tv
                                            .setText(resultWelrotecCategoryBean.getName());
                                    postLoad(true);
                                }
                            }
                        }, "分类");
            }
        });
        btn_place.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new MyDialog(getActivity())
                        .showCategoryDialog(new MyDialog.MyCallBackListener() {
                            @Override
                            public void onChangeHandler(String key, Object value) {
                                if ("result".equals(key)) {
                                    WelrotecPlaceBean resultWelrotecPlaceBean = (WelrotecPlaceBean) value;
                                    Pageindex = 0;
                                    placeId = resultWelrotecPlaceBean.getId();
                                    place_tv
                                            .setText(resultWelrotecPlaceBean.getName());
                                    postLoad(true);
                                }
                            }
                        }, "地区");
            }
        });
        btn_sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current orderId is passed in so the sort dialog can mark the active choice.
                new MyDialog(getActivity())
                        .showSortDialog(new MyDialog.MyCallBackListener() {
                            @Override
                            public void onChangeHandler(String key, Object value) {
                                if ("result".equals(key)) {
                                    WelrotecSortBean resultWelrotecSortBean = (WelrotecSortBean) value;
                                    orderId = resultWelrotecSortBean.getId();
                                    sort_tv
                                            .setText(resultWelrotecSortBean.getSort_name());
                                    Pageindex = 0;
                                    postLoad(true);
                                }
                            }
                        }, orderId);
            }
        });

		// Runs on every layout pass, so the bar height and the list's computed scroll offsets stay
		// current after rows or the bar change size.
		groupbuy_lv.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						mQuickReturnHeight = sort_action_bar.getHeight();
						groupbuy_lv.computeScrollY();
					}
				});

		groupbuy_lv.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView absListView, int scrollState) {
			}

			@Override
			@SuppressLint("NewApi")
			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {
				// The offset stays 0 until the list has computed its scroll positions, which keeps
				// the bar in place before the first layout.
				mScrollY = 0;
				int translationY = 0;
				if (groupbuy_lv.scrollYIsComputed()) {
					mScrollY = groupbuy_lv.getComputedScrollY();
				}
				int rawY = mScrollY;
				// Example with a bar height of 100: scrolling to 150 moves ONSCREEN to OFFSCREEN
				// with mMinRawY 150; going down to 180 raises mMinRawY to 180; going up to 170
				// switches to RETURNING; at 160 the offset is (160-180)+100 = 80, so 20 pixels of
				// the bar show.
				switch (mState) {
					case STATE_OFFSCREEN:
						if (rawY >= mMinRawY) {
							mMinRawY = rawY;
						} else {
							mState = STATE_RETURNING;
						}
						// Offscreen and onscreen both move the bar by the whole scroll offset, so
						// it moves with the content.
						translationY = rawY;
						break;

					case STATE_ONSCREEN:
						if (rawY > mQuickReturnHeight) {
							mState = STATE_OFFSCREEN;
							mMinRawY = rawY;
						}
						translationY = rawY;
						break;

					case STATE_RETURNING:
						translationY = (rawY - mMinRawY) + mQuickReturnHeight;
						// Scrolling up past the point where the bar is fully shown clamps it at 0,
						// and mMinRawY moves so that scrolling down again starts hiding it at
						// once; at rawY 60 the offset would be -20 and mMinRawY becomes 160.
						if (translationY < 0) {
							translationY = 0;
							mMinRawY = rawY + mQuickReturnHeight;
						}
						if (rawY == 0) {
							mState = STATE_ONSCREEN;
							translationY = 0;
						}
						// Scrolling down far enough while returning, for example to 220 giving
						// (220-180)+100 = 140, pushes the bar out again and restarts tracking from
						// there.
						if (translationY > mQuickReturnHeight) {
							mState = STATE_OFFSCREEN;
							mMinRawY = rawY;
						}
						break;
				}
				/** this can be used if the build is below honeycomb **/
				initAnimBottom(translationY);

				// A next page loads only when the last visible row reaches the end, the list has
				// more than its header and footer, and the adapter already holds data; the flag is
				// set at once so later scroll events do not start a second request.
				if (!mHasRequestedMore) {
					int lastInScreen = firstVisibleItem + visibleItemCount;
					if ((lastInScreen >= totalItemCount) && totalItemCount != 0
							&& totalItemCount != (groupbuy_lv
							.getHeaderViewsCount() + groupbuy_lv
							.getFooterViewsCount())
							&& welrotecGroupBuyAdapter.getCount() > 0) {
						// 上拉刷新
						postLoad(false);
						mHasRequestedMore = true;
					}
				}
			}
		});
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The API object must exist before any share, because getActivityWeChat calls sendReq on
		// it.
		api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID", true);
		api.registerApp("YOUR_WECHAT_APP_ID");
		/** 调取接口网络请求 */
		postLoad(true);
	}

	//*****文章点击对话框
	private void showWantDialog(final WelrotecTeamsBean welrotecTeamsBean) {
        // The row picked in the want_type array is passed on as which, and getActivityWeChat reads
        // it as the share target.
        new AlertDialog.Builder(getActivity() ,AlertDialog.THEME_HOLO_LIGHT)
                .setTitle("帮我抢")
                .setItems(R.array.want_type, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        getActivityImageBg(welrotecTeamsBean, which);
                    }
                }).create().show();
	}
	
    private void getActivityImageBg(final WelrotecTeamsBean welrotecTeamsBean, final int which) {
        // A team with no image path shares nothing, because the share is only sent from the
        // image-loaded callback.
        if(!StringUtils.isEmpty(welrotecTeamsBean.getImage())){
        	String imgUrl="http://tuan.groupbuy.example"+welrotecTeamsBean.getImage();
        	Picasso.with(getActivity())
    		.load(imgUrl)
    		.placeholder(R.drawable.news_default_bg)
    		.error(R.drawable.news_default_bg)
    		.resize(THUMB_SIZE, THUMB_SIZE)
    		.into(thumbTarget = new Target() {
    			@Override
    			public void onPrepareLoad(Drawable drawable) {

    			}
    			@Override
    			public void onBitmapFailed(Drawable errorDrawable) {
                    
    			}
                @Override
                public void onBitmapLoaded(Bitmap mBitmap, Picasso.LoadedFrom from) {
                	getActivityWeChat(welrotecTeamsBean , mBitmap , which);
                }
    		});
        }
    }

    // which 0 sends an app-extend message holding the image bytes and team id to a chat; which 1
    // sends a webpage message to the timeline.
    private void getActivityWeChat(WelrotecTeamsBean welrotecTeamsBean, Bitmap mBitmap, int which) {
        //初始化一个WXAppExtendObject对象
        WXAppExtendObject appdata = new WXAppExtendObject();
        //设置payload
        appdata.fileData = ImageUtils.bitmapToByte(mBitmap);
        appdata.extInfo = welrotecTeamsBean.getId();

        //初始化一个WXWebpageObject对象
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = getString(R.string.app_website_mobile_name);
        //初始化一个WXMediaMessage对象
        WXMediaMessage msg = null;

        if (which == 0){
        	msg = new WXMediaMessage();
        } else if (which == 1){
        	msg = new WXMediaMessage(webpage);
        }

        // The same loaded bitmap is used as the message thumbnail and, in the app-extend case, as
        // the payload bytes.
        msg.setThumbImage(mBitmap);
        msg.title = welrotecTeamsBean.getTitle();
        msg.description = welrotecTeamsBean.getProduct();
        // The media object is set again here, so this line decides what is sent, whatever the
        // constructor was given.
        msg.mediaObject = which == 1 ? webpage : appdata;

        //构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is the type name followed by the current millisecond time, so each
        // request gets its own id.
        req.transaction = buildTransaction(which == 1 ? "webpage" : "appdata");
        req.message = msg;
        req.scene = which == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        //调用api接口发送数据到微信
        api.sendReq(req);
    }

    private String buildTransaction(final String type) {
       // A null type gives only the millisecond time; otherwise the time is added to the type, as
       // in "webpage" plus the time.
       return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
	
	// Moves the filter bar by translationY pixels on the UI thread.
	private void initAnimBottom(final int translationY) {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Up to Honeycomb a zero-length TranslateAnimation with fill-after holds the bar
				// at the offset; later versions set the view's translation directly.
				if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB) {
					anim = new TranslateAnimation(0, 0, translationY,
							translationY);
					anim.setFillAfter(true);
					anim.setDuration(0);
					sort_action_bar.startAnimation(anim);
				} else {
					sort_action_bar.setTranslationY(translationY);
				}
			}
		});
	}
    
	// One shared client for list pages, so a refresh can cancel a next-page load still running.
	private AsyncHttpClient asyncHttpClient;
	private AsyncHttpClient wantHttpClient;

	/**
	 * 抢购请求
	 */
	public void postGetTuangou(final WelrotecTeamsBean welrotecTeamsBean) {
		// The email and uid saved at login are read from the "userToken" preferences; missing
		// values become empty strings.
		SharedPreferences sp = getActivity().getSharedPreferences("userToken", Context.MODE_PRIVATE);
		String email = sp.getString("email", "");
		String uid = sp.getString("uid", "");

		// 抢购之前的时间认证
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
		// The sign is the lowercase MD5 hex of the email, the team id and today's date in
		// yyyy/MM/dd form, joined with no separators.
		String sign = EncryptUtil
				.md5(email + welrotecTeamsBean.getId() + simpleDateFormat.format(new Date()))
				.toLowerCase();

		// A new client is made per request, and the field always holds the latest one so dialog
		// dismissal and onDestroy can cancel it.
		wantHttpClient = new AsyncHttpClient();
		wantHttpClient.setTimeout(60 * 1000);
		RequestParams rp = new RequestParams();
		rp.put("uid", uid);
		rp.put("teamid", welrotecTeamsBean.getId());
		rp.put("sign", sign);
		wantHttpClient.get(getActivity(), "http://tuan.groupbuy.example/api/app.aspx",
				rp, new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						dialog = new ProgressDialog(getActivity(),
								AlertDialog.THEME_HOLO_LIGHT);
						dialog.setMessage("请稍后...");
						dialog.setIndeterminate(true);
						dialog.setCancelable(true);
						// Dismissing the progress dialog, for example with the back key since it
						// is cancelable, cancels the grab request.
						dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								wantHttpClient.cancelRequests(getActivity(), true);
							}
						});
						dialog.show();
						super.onStart();
					}

					@Override
					public void onSuccess(String content) {
						try {
							// The body is read as JSON with error, status and msg; a missing error
							// or status counts as 0.
							int error = new JSONObject(content).optInt("error", 0);
							int status = new JSONObject(content).optInt("status", 0);
							String msg = new JSONObject(content).optString("msg");
							// The request counts as accepted when error is 0 or status is 2, and
							// the adapter is then told which team id was grabbed.
							if (error == 0 || status == 2) {
								if(status == 2){
									welrotecGroupBuyAdapter.putDataForLoad(welrotecTeamsBean.getId());
								}else{
									// 成功
									welrotecGroupBuyAdapter.putDataForLoad(welrotecTeamsBean.getId());
								}
							} else {
								// Any other result shows the server's own msg text.
								MsgTools.toast(getActivity(), msg, Toast.LENGTH_LONG);
							}
						} catch (JSONException e) {
							// A body that is not JSON ends here with a short error toast.
							MsgTools.toast(getActivity(), "登录失败,请重试", 3000);
							e.printStackTrace();
						}
						super.onSuccess(content);
					}

					@Override
					public void onFailure(Throwable error) {
						// Only unknown host, HTTP status and timeout failures show a toast here;
						// other failures only close the dialog.
						if (error instanceof UnknownHostException) {
							MsgTools.toast(getActivity(), "网络中断", 3000);
						} else if (error instanceof HttpResponseException) {
							MsgTools.toast(getActivity(), "请求失败", 3000);
						} else if (error instanceof SocketTimeoutException) {
							MsgTools.toast(getActivity(), "请求超时", 3000);
						}
						super.onFailure(error);
					}

					@Override
					public void onFinish() {
						// The dialog created in onStart is dismissed here after success or
						// failure, which also fires the cancel in its dismiss listener.
						dialog.dismiss();
						super.onFinish();
					}
				});
	}

	
	/**
	 * 加载默认文章数据
	 */
	private void postLoad(final boolean isFirstLoad) {
		if (asyncHttpClient == null) {
			asyncHttpClient = new AsyncHttpClient();
		}
		// A 60-second timeout is set on every call, including when the shared client is reused.
		asyncHttpClient.setTimeout(60 * 1000);
		RequestParams rp = new RequestParams();
		rp.put("Pageindex", Pageindex + "");
		// The page size of 20 must match the check in onSuccess that takes a shorter page as the
		// last one.
		rp.put("Pagesize", "20");
		if (!StringUtils.isEmpty(placeId)) {
			rp.put("cityid", placeId);
		}
		if (!StringUtils.isEmpty(categoryId)) {
			rp.put("groupid", categoryId);
		}
		if (!StringUtils.isEmpty(orderId) && !"default".equals(orderId)) {
			rp.put("order", orderId);
		}
		// Limits the query to teams of type "activity".
		rp.put("teamtype", "activity");
		if (isFirstLoad) {
			// 刷新时丢弃仍在加载的下一页
			asyncHttpClient.cancelRequests(getActivity(), true);
		}
		asyncHttpClient.get(getActivity(),
				"http://app.groupbuy.example/api/getteams", rp,
				new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						// A first load shows the swipe spinner, and a next-page load shows the
						// footer instead.
						if(isFirstLoad){
							//显示刷新组件
							swipeLayout.setRefreshing(true);
						}else{
							footerView.setVisibility(View.VISIBLE);
						}
						super.onStart();
					}

					@Override
					public void onSuccess(String content) {
						try {
							// An empty body or an empty JSON array means no teams were returned.
							if (!StringUtils.isEmpty(content) && !"[]".equals(content)) {
								Gson gson = new GsonBuilder().create();
								List<WelrotecTeamsBean> welrotecTeamsBeanList= new ArrayList<WelrotecTeamsBean>();
								Type listType = new TypeToken<List<WelrotecTeamsBean>>() {
								}.getType();
								// The JSON array is parsed into a list of WelrotecTeamsBean.
								welrotecTeamsBeanList.addAll((List<WelrotecTeamsBean>) gson.fromJson(content ,listType));

								// isFirstLoad tells the adapter whether the list is replaced or
								// the new page is added to it.
								welrotecGroupBuyAdapter.setDataForLoad(welrotecTeamsBeanList , isFirstLoad);
								// A page shorter than 20, for example 7 rows, is taken as the last
								// one, so paging stops until the next refresh or filter change.
								if (welrotecTeamsBeanList.size() < 20) {
									footerView.setVisibility(View.GONE);
									MsgTools.toast(getActivity(), "数据已全部加载完成", Toast.LENGTH_SHORT);
									mHasRequestedMore = true;
								} else {
									footerView.setVisibility(View.INVISIBLE);
									// Only a full page moves Pageindex on, so 20 rows on page 0
									// make the next request ask for page 1.
									Pageindex++;
									/** 是否已加载完成 */
									mHasRequestedMore = false;
								}
							} else if (isFirstLoad) {
								// An empty first page clears the list, so old results from a
								// previous filter do not remain.
								welrotecGroupBuyAdapter.clearDataForLoader();
							} else {
								// An empty next page hides the footer; mHasRequestedMore stays
								// true, so no further page is asked for.
								footerView.setVisibility(View.GONE);
							}
						} catch (Exception e) {
							MsgTools.toast(getActivity(), "请求失败", 3000);
						}
						super.onSuccess(content);
					}

					@Override
					public void onFailure(Throwable error) {
						if (error instanceof UnknownHostException) {
							MsgTools.toast(getActivity(), "网络中断", 3000);
						} else if (error instanceof HttpResponseException) {
							MsgTools.toast(getActivity(), "请求失败", 3000);
						} else if (error instanceof SocketTimeoutException) {
							MsgTools.toast(getActivity(), "请求超时", 3000);
						} else {
							MsgTools.toast(getActivity(), "请求失败", 3000);
						}
						// Only a failed next page reopens paging; a failed first load leaves the
						// list as it was.
						if (!isFirstLoad) {
							// 加载失败的下一页可再次上拉加载
							footerView.setVisibility(View.INVISIBLE);
							mHasRequestedMore = false;
						}
						super.onFailure(error);
					}

					@Override
					public void onFinish() {
						//讲组件状态置成停止
						swipeLayout.setRefreshing(false);
						super.onFinish();
					}
				});
	}
	
	// Casts the activity's application context to ApplicationController to read the login
	// signature and token.
	public ApplicationController getContext() {
		return (ApplicationController) getActivity().getApplicationContext();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels any list or grab request still running, so their callbacks do not touch views
		// after the fragment is gone.
		if (asyncHttpClient != null)
			asyncHttpClient.cancelRequests(getActivity(), true);
		if (wantHttpClient != null)
			wantHttpClient.cancelRequests(getActivity(), true);
	}
}
