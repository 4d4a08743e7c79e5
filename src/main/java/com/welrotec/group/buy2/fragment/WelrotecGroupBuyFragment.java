/*
 * A fragment that shows a paged list of group-buy deals, filtered by category, area and sort
 * order, and lets the user open a deal's detail screen. postLoad builds each request from the
 * shared fields Pageindex, categoryId, placeId, orderId and point, which the header buttons, the
 * three filter dialogs and the pull-to-refresh all set before calling it. Scrolling to the end of
 * the list asks for the next page, and mHasRequestedMore keeps a second page request from starting
 * while one is pending. A location client writes the current position into point, which the
 * "range" sort needs. The same scroll callback also slides the sort bar through a three-state
 * quick-return machine.
 */
package com.welrotec.group.buy2.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrotec.group.buy2.WelrotecGroupBuyInfoDetailActivity;
import com.welrotec.group.buy2.ApplicationController;
import com.welrotec.group.buy2.R;
import com.welrotec.group.buy2.SingleActivity;
import com.welrotec.group.buy2.adapter.WelrotecGroupBuyAdapter;
import com.welrotec.group.buy2.bean.WelrotecCategoryBean;
import com.welrotec.group.buy2.bean.WelrotecPlaceBean;
import com.welrotec.group.buy2.bean.WelrotecSortBean;
import com.welrotec.group.buy2.bean.WelrotecTeamsBean;
import com.welrotec.group.buy2.http.AsyncHttpClient;
import com.welrotec.group.buy2.http.AsyncHttpResponseHandler;
import com.welrotec.group.buy2.http.RequestParams;
import com.welrotec.group.buy2.sdk.StringUtils;
import com.welrotec.group.buy2.ui.CustomDialog;
import com.welrotec.group.buy2.ui.MsgTools;
import com.welrotec.group.buy2.ui.MyDialog;
import com.welrotec.group.buy2.ui.QuickReturnListView;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Type;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.HttpResponseException;

@SuppressLint("NewApi")
public class WelrotecGroupBuyFragment extends Fragment {
	
	private QuickReturnListView groupbuy_lv;
	private View headerView;
	private View footerView;
	private View emptyView;
	
	private WelrotecGroupBuyAdapter welrotecGroupBuyAdapter;
	private SwipeRefreshLayout swipeLayout;
	private LinearLayout sort_action_bar;
	
	/**
	 * Height of sort_action_bar, refreshed on every layout pass; it is the distance the bar
	 * travels between shown and hidden.
	 */
	private int mQuickReturnHeight;
	/**
	 * Vertical scroll offset of the list for the current scroll event, or 0 when the list has not
	 * computed it yet.
	 */
	private int mScrollY;

	/**
	 * The three quick-return states, 0, 1 and 2, drive the switch in onScroll; mState starts at
	 * STATE_ONSCREEN.
	 */
	private static final int STATE_ONSCREEN = 0;
	private static final int STATE_RETURNING = 2;
	
	private ImageView foods_entry_iv;
	private ImageView rooms_entry_iv;
	private ImageView ktv_entry_iv;
	private ImageView shopping_entry_iv;
	private ImageView cooking_zizhu_entry_iv;
	private ImageView business_entry_iv;
	private ImageButton btn_location;
	private ImageView liren_entry_iv;
	private ImageView all_entry_iv;
	

	private TextView location_tip_message;
	private TextView catoryTitle;
	private AsyncHttpClient asyncHttpClient;
	/**
	 * True while a further page is pending, or after a short page showed the end of the data; it
	 * stops onScroll from requesting another page.
	 */
	private boolean mHasRequestedMore;

	/**
	 * "default" is never sent as the order parameter, and "range" also needs point.
	 */
	private String orderId = "default";
	/**
	 * Zero-based index of the next page to request. It is reset to 0 before every first load and
	 * goes up by one after each full page of 20.
	 */
	private int Pageindex = 0;
	/**
	 * placeId and categoryId stay null until chosen, and a null or empty value leaves its
	 * parameter out of the request.
	 */
	private String placeId;
	private String categoryId;

    private TextView category_tv;
    private TextView place_tv;
    private TextView sort_tv;
	
	private LocationClient mLocClient;
	/**
	 * One listener instance is registered with each new location client that initPoint creates.
	 */
	private MyPoiLocationListenner myListener = new MyPoiLocationListenner();
	private static final int STATE_OFFSCREEN = 1;

	private int mState = STATE_ONSCREEN;
	private TranslateAnimation anim;
	/**
	 * Scroll offset that the returning bar is measured against; it is updated as the user keeps
	 * scrolling in one direction.
	 */
	private int mMinRawY = 0;
	/**
	 * "latitude,longitude" from the last location fix; null until the first fix arrives.
	 */
	private String point;

	/**
	 * Returns a fragment with an empty arguments bundle.
	 */
	public static WelrotecGroupBuyFragment newInstance() {
		WelrotecGroupBuyFragment fragment = new WelrotecGroupBuyFragment();
		Bundle bundle = new Bundle();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the returned view itself.
		return inflater.inflate(R.layout.welrotec_groupbuy_home_fragment, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
		swipeLayout.setColorScheme(android.R.color.holo_orange_dark, android.R.color.holo_orange_light,
				android.R.color.holo_orange_dark, android.R.color.holo_orange_light);

		//headerview初始化
		headerView = View.inflate(getActivity(), R.layout.welrotec_groupbuy_near_header_fragment, null);
		foods_entry_iv = (ImageView) headerView.findViewById(R.id.foods_entry_iv);
		rooms_entry_iv = (ImageView) headerView.findViewById(R.id.rooms_entry_iv);
		ktv_entry_iv = (ImageView) headerView.findViewById(R.id.ktv_entry_iv);
		shopping_entry_iv = (ImageView) headerView.findViewById(R.id.shopping_entry_iv);
		cooking_zizhu_entry_iv = (ImageView) headerView.findViewById(R.id.cooking_zizhu_entry_iv);
		business_entry_iv = (ImageView) headerView.findViewById(R.id.business_entry_iv);
		liren_entry_iv = (ImageView) headerView.findViewById(R.id.liren_entry_iv);
		all_entry_iv = (ImageView) headerView.findViewById(R.id.all_entry_iv);
		
		// The icon loads are posted, so they run on the UI thread after the current setup
		// finishes.
		headerView.post(new Runnable() {

			@Override
			public void run() {
				Picasso.with(getActivity()).load(R.drawable.ic_cooking).placeholder(R.drawable.news_default_bg).error(R.drawable.news_default_bg).into(foods_entry_iv);
				Picasso.with(getActivity()).load(R.drawable.ic_travel).placeholder(R.drawable.news_default_bg).error(R.drawable.news_default_bg).into(rooms_entry_iv);
				Picasso.with(getActivity()).load(R.drawable.ic_movie).placeholder(R.drawable.news_default_bg).error(R.drawable.news_default_bg).into(ktv_entry_iv);
				Picasso.with(getActivity()).load(R.drawable.ic_shopping).placeholder(R.drawable.news_default_bg).error(R.drawable.news_default_bg).into(shopping_entry_iv);
				Picasso.with(getActivity()).load(R.drawable.ic_cooking_zizhu).placeholder(R.drawable.news_default_bg).error(R.drawable.news_default_bg).into(cooking_zizhu_entry_iv);
				Picasso.with(getActivity()).load(R.drawable.ic_business).placeholder(R.drawable.news_default_bg).error(R.drawable.news_default_bg).into(business_entry_iv);
				Picasso.with(getActivity()).load(R.drawable.ic_liren).placeholder(R.drawable.news_default_bg).error(R.drawable.news_default_bg).into(liren_entry_iv);
				Picasso.with(getActivity()).load(R.drawable.ic_qianggou_category).placeholder(R.drawable.news_default_bg).error(R.drawable.news_default_bg).into(all_entry_iv);
			}
		});
		
		
		location_tip_message = (TextView) headerView.findViewById(R.id.location_tip_message);
		catoryTitle = (TextView) headerView.findViewById(R.id.catoryTitle);
		btn_location = (ImageButton) headerView.findViewById(R.id.btn_location);

		//footerView初始化
		footerView = View.inflate(getActivity(), R.layout.education_book_list_footer, null);
		// INVISIBLE keeps the footer's space in the list, while GONE is used once no more pages
		// exist.
		footerView.setVisibility(View.INVISIBLE);
		emptyView = view.findViewById(android.R.id.empty);

		welrotecGroupBuyAdapter = new WelrotecGroupBuyAdapter(getActivity());

		sort_action_bar = (LinearLayout) view.findViewById(R.id.sort_action_bar);
		// 快速返回布局初始化
		groupbuy_lv = (QuickReturnListView) view.findViewById(R.id.groupbuy_lv);
		// The header and footer are added before setAdapter, because older ListView versions
		// reject addHeaderView after an adapter is set. Passing false for isSelectable keeps
		// clicks on them from reaching the item click listener.
		groupbuy_lv.addHeaderView(headerView, null, false);
		groupbuy_lv.addFooterView(footerView, null, false);
		groupbuy_lv.setHeaderDividersEnabled(false);
		groupbuy_lv.setAdapter(welrotecGroupBuyAdapter);
		groupbuy_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// getItemAtPosition goes through the list's wrapping adapter, so the header row is
				// already counted when position is mapped to a deal.
				WelrotecTeamsBean welrotecTeamsBean = (WelrotecTeamsBean) parent.getItemAtPosition(position);
				Intent intent = new Intent(getActivity(), WelrotecGroupBuyInfoDetailActivity.class);
				intent.putExtra("teamId", welrotecTeamsBean.getId());
				startActivity(intent);
			}

		});
		swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A refresh restarts paging from the first page.
				Pageindex = 0;
				postLoad(true);
			}
		});

		btn_location.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mLocClient != null) {
					// The new fix arrives in MyPoiLocationListenner, which updates point and the
					// address label.
					mLocClient.requestLocation();
				}
			}

		});

		/**	
		 * 给headerView加入点击事件
		 */
		headerView.findViewById(R.id.btn_foods_entry).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Every header category button follows the same steps: reset paging, set
				// categoryId, update both labels, then reload page 0. category_tv is assigned
				// further down in this method, and it is set before any click can run.
				Pageindex = 0;
				categoryId = "19";
				category_tv.setText("餐饮美食");
				catoryTitle.setText("餐饮美食");
				postLoad(true);
			}
		});
		headerView.findViewById(R.id.btn_shopping_entry).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Pageindex = 0;
				categoryId = "29";
				category_tv.setText("生活服务/服饰鞋包");
				catoryTitle.setText("购物");
				postLoad(true);
			}
		});
		headerView.findViewById(R.id.btn_cooking_zizhu_entry).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Pageindex = 0;
				categoryId = "17";
				category_tv.setText("自助餐");
				catoryTitle.setText("自助餐");
				postLoad(true);
			}
		});
		headerView.findViewById(R.id.btn_rooms_entry).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Pageindex = 0;
				categoryId = "21";
				category_tv.setText("住宿旅游");
				catoryTitle.setText("住宿旅游");
				postLoad(true);
			}
		});
		headerView.findViewById(R.id.btn_ktv_entry).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Pageindex = 0;
				categoryId = "10";
				category_tv.setText("电影KTV娱乐");
				catoryTitle.setText("电影KTV");
				postLoad(true);
			}
		});
		headerView.findViewById(R.id.btn_business_entry).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Pageindex = 0;
				categoryId = "7";
				category_tv.setText("商务礼品/实体商品");
				catoryTitle.setText("商务");
				postLoad(true);
			}
		});
		headerView.findViewById(R.id.btn_liren_entry).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Pageindex = 0;
				categoryId = "16";
				category_tv.setText("美容/美发/美甲/美");
				catoryTitle.setText("丽人");
				postLoad(true);
			}
		});
		headerView.findViewById(R.id.btn_all_entry).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Unlike the other header buttons, this one opens a separate screen and leaves the
				// current filters unchanged.
				Intent mIntent = new Intent(getActivity(), SingleActivity.class);
				mIntent.putExtra("action", "activity");
				mIntent.putExtra("title", "爱抢购");
				startActivity(mIntent);
			}
		});
		/**
			 * 顶部操作头初始化
			 * */
			LinearLayout btn_category = (LinearLayout) view.findViewById(R.id.btn_category);
			LinearLayout btn_place = (LinearLayout) view.findViewById(R.id.btn_place);
			LinearLayout btn_sort = (LinearLayout) view.findViewById(R.id.btn_sort);
			

			category_tv = (TextView) view.findViewById(R.id.category_tv);
			place_tv = (TextView) view.findViewById(R.id.place_tv);
			sort_tv = (TextView) view.findViewById(R.id.sort_tv);

			btn_category.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					new MyDialog(getActivity()).showCategoryDialog(new MyDialog.MyCallBackListener() {
						
						@Override
						public void onChangeHandler(String key, Object value) {
							// Only the "result" key carries a selection, and its value is cast to
							// the bean type for this dialog; any other key is ignored.
							if ("result".equals(key)) {
								WelrotecCategoryBean welrotecCategoryBean =  (WelrotecCategoryBean) value;
								
								Pageindex = 0;
								categoryId = welrotecCategoryBean.getId();
								category_tv.setText(welrotecCategoryBean.getName());
								postLoad(true);
							}
						}
					},"分类");
				}
			});
			btn_place.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The area picker uses showCategoryDialog too, but with a different title, and
					// it casts the result to WelrotecPlaceBean.
					new MyDialog(getActivity()).showCategoryDialog(new MyDialog.MyCallBackListener() {
						
						@Override
						public void onChangeHandler(String key, Object value) {
							if ("result".equals(key)) {
								WelrotecPlaceBean welrotecPlaceBean =  (WelrotecPlaceBean) value;
								
								Pageindex = 0;
								placeId = welrotecPlaceBean.getId();
								place_tv.setText(welrotecPlaceBean.getName());
								postLoad(true);
							}
						}
					},"地区");
				}
			});
			btn_sort.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The current orderId is passed in so the dialog knows the active sort.
					// Picking "range" before a location fix exists makes postLoad show
					// showNearDialog.
					new MyDialog(getActivity()).showSortDialog(new MyDialog.MyCallBackListener() {
						
						@Override
						public void onChangeHandler(String key, Object value) {
							if ("result".equals(key)) {
								WelrotecSortBean welrotecSortBean =  (WelrotecSortBean) value;
								orderId = welrotecSortBean.getId();
								sort_tv.setText(welrotecSortBean.getSort_name());
								Pageindex = 0;
								postLoad(true);
							}
						}
					},orderId);
				}
			});
			
		groupbuy_lv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// 记录快速返回栏高度，并重新计算列表滚动位置
				mQuickReturnHeight = sort_action_bar.getHeight();
				// Recomputing on each layout pass keeps the scroll offset right as rows are added
				// or change size, so onScroll can read getComputedScrollY.
				groupbuy_lv.computeScrollY();
			}
		});

		groupbuy_lv.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView absListView, int scrollState) {
				// Do nothing
			}

			@Override
			@SuppressLint("NewApi")
			public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				// When the offset has not been computed, rawY stays 0, which the returning state
				// treats as the top of the list.
				mScrollY = 0;
				int translationY = 0;

				if (groupbuy_lv.scrollYIsComputed()) {
					mScrollY = groupbuy_lv.getComputedScrollY();
				}

				int rawY = mScrollY;

				// Example with a bar height of 50. ONSCREEN at rawY 30 gives 30, and at rawY 60 it
				// switches to OFFSCREEN with mMinRawY 60. Scrolling on to 200 raises mMinRawY to
				// 200, and coming back to 190 switches to RETURNING. At rawY 180 the value is
				// (180-200)+50 = 30. At 140 it would be -10, so it is clamped to 0 and mMinRawY
				// becomes 190.
				switch (mState) {
				case STATE_ONSCREEN:
					if (rawY > mQuickReturnHeight) {
						// 滚动超过栏位高度时，设置状态为离屏
						mState = STATE_OFFSCREEN;
						mMinRawY = rawY;
					}
					translationY = rawY;
					break;
				case STATE_OFFSCREEN:
					if (rawY >= mMinRawY) {
						// 继续向下滚动时，更新最小位置
						mMinRawY = rawY;
					} else {
						// 移动反向时，改变状态为返回中
						mState = STATE_RETURNING;
					}
					translationY = rawY;
					break;
				case STATE_RETURNING:
					// 快速返回栏距离top的距离由translationY和mQuickReturnHeight共同决定
					translationY = (rawY - mMinRawY) + mQuickReturnHeight;
					if (translationY < 0) {
						// 距离小于0，恒定为0
						translationY = 0;
						mMinRawY = rawY + mQuickReturnHeight;
					}

					if (rawY == 0) {
						// 滑动移至ListView初始位置时，改变状态为在屏
						mState = STATE_ONSCREEN;
						translationY = 0;
					}

					// Continuing the example, scrolling down again to rawY 250 gives (250-190)+50
					// = 110, which is above 50, so the state goes back to OFFSCREEN with mMinRawY
					// 250.
					if (translationY > mQuickReturnHeight) {
						// 超过栏位高度时，改变状态为离屏
						mState = STATE_OFFSCREEN;
						mMinRawY = rawY;
					}
					break;
				}
				initAnimBottom(translationY);

				if (!mHasRequestedMore) {
					int lastInScreen = firstVisibleItem + visibleItemCount;
					// Load the next page only when the last row is visible, the list holds more
					// than the header and footer, and the adapter has data. mHasRequestedMore
					// blocks repeats until a full page of 20 comes back or the request fails.
					if (lastInScreen >= totalItemCount && totalItemCount != 0
							&& totalItemCount != groupbuy_lv.getHeaderViewsCount() + groupbuy_lv.getFooterViewsCount()
							&& welrotecGroupBuyAdapter.getCount() > 0) {
						postLoad(false);
						mHasRequestedMore = true;
					}
				}
			}
		});

		// Location starts first, but the first page is requested right away without waiting for a
		// fix, because the default order does not need point.
		initPoint();
		postLoad(true);
	}

	/**
	 * runOnUiThread runs the block at once when called from the UI thread, and onScroll is called
	 * there.
	 */
	private void initAnimBottom(final int translationY) {
		getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// On API 11 and below, a zero-duration TranslateAnimation with fillAfter keeps the
				// bar at the offset. Newer versions set translationY directly.
				if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB) {

					anim = new TranslateAnimation(0, 0, translationY, translationY);
					anim.setFillAfter(true);
					anim.setDuration(0);
					sort_action_bar.startAnimation(anim);

				} else {
					sort_action_bar.setTranslationY(translationY);
				}
			}
		});

	}

	/**
	 * isFirstLoad true means the result replaces the list and the spinner is shown. False means a
	 * further page is appended and the footer is shown.
	 */
	private void postLoad(final boolean isFirstLoad) {
		if (asyncHttpClient == null) {
			asyncHttpClient = new AsyncHttpClient();
		}
		// The timeout is 60,000 ms.
		asyncHttpClient.setTimeout(1000 * 60);

		RequestParams rp = new RequestParams();
		rp.put("Pageindex", Pageindex + "");
		// This page size must match the 20 in onSuccess, which decides whether more pages exist.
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
		
		// Sorting by distance needs a location. Without one, the prompt is shown and the method
		// returns before any request is made, so Pageindex and mHasRequestedMore are left
		// unchanged.
		if (!StringUtils.isEmpty(orderId) && "range".equals(orderId)) {
			if (StringUtils.isEmpty(point)) {
				showNearDialog();
				return;
			}
			rp.put("point", point);
			System.out.println("point" +point);
		}

		if (isFirstLoad) {
			// A first load replaces the list, so a further page still in flight is dropped.
			asyncHttpClient.cancelRequests(getActivity(), true);
		}
		asyncHttpClient.get(getActivity(), "http://app.tuangou.example/api/getteams", rp,
				new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {
						if (isFirstLoad) {
							swipeLayout.setRefreshing(true);
						} else {
							footerView.setVisibility(View.VISIBLE);
						}
						super.onStart();
					};

					@SuppressWarnings("unchecked")
					@Override
					public void onSuccess(String content) {
						try {
							// An empty body or "[]" is not parsed. A first load clears the list, a
							// further page hides the footer; Pageindex and mHasRequestedMore stay
							// unchanged.
							if (!StringUtils.isEmpty(content) && !"[]".equals(content)) {
								//集合解析配置
								Gson gson = new GsonBuilder().create();
								List<WelrotecTeamsBean> welrotecTeamsBeanList = new ArrayList<WelrotecTeamsBean>();
								Type listType = new TypeToken<List<WelrotecTeamsBean>>() {
								}.getType();
								// Example: with Pageindex 0, a reply of 20 items moves Pageindex
								// to 1 and clears mHasRequestedMore, so the next scroll to the end
								// asks for page 1. A reply of 7 items hides the footer and keeps
								// mHasRequestedMore true, which blocks further pages until a full
								// page comes back from a refresh or filter change.
								welrotecTeamsBeanList.addAll((List<WelrotecTeamsBean>) gson.fromJson(content, listType));
								// isFirstLoad is passed on so the adapter can tell a first page
								// from a further one.
								welrotecGroupBuyAdapter.setDataForLoad(welrotecTeamsBeanList, isFirstLoad);
								if (welrotecTeamsBeanList.size() < 20) {
									footerView.setVisibility(View.GONE);
									MsgTools.toast(getActivity(), "数据已全部加载完成", 3000);
									mHasRequestedMore = true;
								} else {
									footerView.setVisibility(View.INVISIBLE);
									Pageindex = Pageindex + 1;
									mHasRequestedMore = false;
								}
							} else if (isFirstLoad) {
								welrotecGroupBuyAdapter.clearDataForLoader();
							} else {
								footerView.setVisibility(View.GONE);
							}
						} catch (Exception e) {
							MsgTools.toast(getActivity(), "请求失败", 3000);
						}
						super.onSuccess(content);
					}

					@Override
					public void onFailure(Throwable error) {
						// Each error type gets its own toast text. A failed first load leaves the
						// current list on screen.
						if (error instanceof UnknownHostException) {
							MsgTools.toast(getActivity(), "网络中断", 3000);
						} else if (error instanceof HttpResponseException) {
							MsgTools.toast(getActivity(), "请求失败", 3000);
						} else if (error instanceof SocketTimeoutException) {
							MsgTools.toast(getActivity(), "请求超时", 3000);
						} else {
							MsgTools.toast(getActivity(), "请求失败", 3000);
						}
						if (!isFirstLoad) {
							// A failed further page may be asked for again by scrolling.
							footerView.setVisibility(View.INVISIBLE);
							mHasRequestedMore = false;
						}
						super.onFailure(error);
					}

					@Override
					public void onFinish() {
						// This runs for both kinds of load, so the spinner is turned off whether
						// the request succeeded or failed.
						swipeLayout.setRefreshing(false);
						super.onFinish();
					}

				});

	}
	
	/**
	 * Confirm switches the sort back to default and reloads page 0. Cancel only closes the dialog,
	 * so orderId stays "range" and the next load shows this prompt again.
	 */
	private void showNearDialog() {
		CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
		builder.setTitle(R.string.prompt);
		builder.setMessage("请先获取位置信息");
		builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				orderId = "default";
				sort_tv.setText("默认排序");
				Pageindex = 0;
				postLoad(true);
				dialog.dismiss();
			}
		});
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}


	private void initPoint() {
		
		// 定位初始化
		if (mLocClient != null) {
			// A new view starts a new client; the previous one stops.
			mLocClient.stop();
		}
		// The client is built from the hosting activity, so initPoint must run after the fragment
		// is attached; onViewCreated is where it is called.
		mLocClient = new LocationClient(getActivity());
		mLocClient.registerLocationListener(myListener);
		
		// 定位模式的设置
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setPoiExtraInfo(true);
		option.setAddrType("all");
		option.setScanSpan(30000); // 设置定位间隔
		option.setPriority(2); // 设置网络优先
		option.setPoiNumber(10);
		option.disableCache(false);

		// 设置locationClientOption
		mLocClient.setLocOption(option);

		// 启动locationClient
		mLocClient.start();
	}

	/**
	 * Receives fixes from the location client. Each non-null fix replaces point and shows the
	 * address in the header label; onReceivePoi does nothing.
	 */
	public class MyPoiLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				// Receive Location
				String pointStr = location.getLatitude() + "," + location.getLongitude();
				if (!StringUtils.isEmpty(pointStr)) {
					point = pointStr;
					System.out.println("当前位置:" + location.getAddrStr());
					location_tip_message.setText(location.getAddrStr());
				}
			}
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
			
		}
	}
	
	public ApplicationController getContext() {
		// This casts the application context to ApplicationController, so it needs an attached
		// activity.
		return (ApplicationController) getActivity().getApplicationContext();
	}
	
	@Override
	public void onDestroy() {
		// asyncHttpClient is created once and carries every postLoad request.
		if (asyncHttpClient != null) {
			// Cancelling the pending requests and stopping the location client keeps callbacks
			// from reaching views after the fragment is destroyed.
			asyncHttpClient.cancelRequests(getActivity(), true);
		}
		if (mLocClient != null) {
			mLocClient.stop();
		}
		super.onDestroy();
	}
	
	
}
