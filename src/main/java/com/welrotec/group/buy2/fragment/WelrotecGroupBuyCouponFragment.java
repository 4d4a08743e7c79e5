/*
 * Shows a paged list of coupons fetched from a remote endpoint. Pull-to-refresh reloads from page
 * 0, and scrolling to the end of the list appends the next page. postLoad builds the query from
 * Pageindex, a page size of 20, the optional consume filter, and sig and token from the
 * application object. Gson parses the response into beans, and the adapter either replaces or
 * appends them depending on isFirstLoad. Pageindex and mHasRequestedMore are shared between the
 * scroll listener and the response handler and decide whether more pages are fetched. The first
 * load starts in onViewCreated when consume is empty, otherwise on the first
 * setUserVisibleHint(true).
 */
package com.welrotec.group.buy2.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.welrotec.group.buy2.WelrotecGroupBuyLoginActivity;
import com.welrotec.group.buy2.ApplicationController;
import com.welrotec.group.buy2.R;
import com.welrotec.group.buy2.adapter.WelrotecGroupBuyCouponAdapter;
import com.welrotec.group.buy2.bean.WelrotecCouponsBean;
import com.welrotec.group.buy2.http.AsyncHttpClient;
import com.welrotec.group.buy2.http.AsyncHttpResponseHandler;
import com.welrotec.group.buy2.http.RequestParams;
import com.welrotec.group.buy2.sdk.StringUtils;
import com.welrotec.group.buy2.ui.CustomDialog;
import com.welrotec.group.buy2.ui.MsgTools;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.HttpResponseException;

public class WelrotecGroupBuyCouponFragment extends Fragment {
	private WelrotecGroupBuyCouponAdapter welrotecGroupBuyCouponAdapter;
	private AsyncHttpClient asyncHttpClient;
	private ListView groupbuy_lv;
	private View emptyView,headerView,footerView;
	private SwipeRefreshLayout swipeLayout;
	/**
	 * True while a next-page request is in flight or after the last page arrived; it keeps
	 * onScroll from issuing more loads and is reset to false only after a full page or a failed
	 * next-page load.
	 */
	private boolean mHasRequestedMore;
	/**
	 * Starts true and is cleared after the first visibility-triggered load, so later tab switches
	 * do not reload.
	 */
	private boolean isLoaded = true;
	private String consume;
	/**
	 * Zero-based page to request next; reset to 0 for every fresh load and advanced only after a
	 * full page of 20.
	 */
	private int Pageindex = 0;
	
	public static WelrotecGroupBuyCouponFragment newInstance(String consume) {
		WelrotecGroupBuyCouponFragment f = new WelrotecGroupBuyCouponFragment();
		Bundle b = new Bundle();
		b.putString("consume", consume);
		f.setArguments(b);
		return f;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		consume = getArguments().getString("consume");
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.welrotec_groupbuy_order_fragment, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		swipeLayout = (SwipeRefreshLayout)view.findViewById(R.id.swipe_container);
		swipeLayout.setColorScheme(android.R.color.holo_orange_dark, android.R.color.holo_orange_light, android.R.color.holo_orange_dark,
				android.R.color.holo_orange_light);
		
		footerView = View.inflate(getActivity(), R.layout.education_book_list_footer, null);
		headerView = View.inflate(getActivity(), R.layout.welrotec_groupbuy_coupon_list_header_item, null);
		// INVISIBLE keeps the footer's space but hides the loading indicator until a next-page
		// request starts.
		footerView.setVisibility(View.INVISIBLE);
		emptyView = view.findViewById(android.R.id.empty);
		welrotecGroupBuyCouponAdapter = new WelrotecGroupBuyCouponAdapter(getActivity());
		groupbuy_lv = (ListView)view.findViewById(R.id.groupbuy_lv);
		// Header and footer are added before setAdapter, which older ListView versions require,
		// and are not selectable.
		groupbuy_lv.addFooterView(footerView, null, false);
		groupbuy_lv.addHeaderView(headerView, null, false);
		groupbuy_lv.setAdapter(welrotecGroupBuyCouponAdapter);
		
		swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {		
				Pageindex = 0;
				postLoad(true);
			}
		});
		
		groupbuy_lv.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount)
			{
				if(!mHasRequestedMore)
				{
					// Load the next page once the end of the list (beyond header/footer) is visible
					int lastInScreen = firstVisibleItem + visibleItemCount;
					// With header and footer counted, an empty list still reports totalItemCount
					// 2, so that case is excluded. Example: 20 coupons give a total of 22; first
					// 15 plus 7 visible gives 22 >= 22, which loads more.
					if((lastInScreen >= totalItemCount) && (totalItemCount != 0) 
							&& (totalItemCount != groupbuy_lv.getHeaderViewsCount() + groupbuy_lv.getFooterViewsCount())
							&& (welrotecGroupBuyCouponAdapter.getCount() > 0))
					{
						postLoad(false);
						// Set immediately so the many onScroll calls that follow do not send
						// duplicate requests.
						mHasRequestedMore = true;
					}
				}
			}			
		});
		
		// With a consume filter the first load is left to setUserVisibleHint instead.
		if(StringUtils.isEmpty(consume)) {
			Pageindex = 0;
			postLoad(true);
		}
		
		super.onViewCreated(view, savedInstanceState);
	}
	
	private void postLoad(final boolean isFirstLoad) {
		
		if (asyncHttpClient == null) {
			asyncHttpClient = new AsyncHttpClient();
		}
		asyncHttpClient.setTimeout(60000);
		
		RequestParams rp = new RequestParams();
		rp.put("Pageindex", Pageindex + "");
		rp.put("Pagesize", "20");
		if(!StringUtils.isEmpty(consume)) {
			rp.put("consume", consume);
		}
		rp.put("sig", StringUtils.encodeURIComponent(getContext().getSig()));
		rp.put("token", StringUtils.encodeURIComponent(getContext().getToken()));
		if (isFirstLoad) {
			// A refresh drops pending requests, so a late next-page response cannot append to the
			// reloaded list.
			asyncHttpClient.cancelRequests(getActivity(), true);
		}
		asyncHttpClient.get(getActivity(), "http://app.shop.example/api/getcoupons?" + rp.toString(), null, new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				if(isFirstLoad) {
					// Fresh loads show the swipe spinner; page loads show the footer.
					swipeLayout.setRefreshing(true);
				} else {
					footerView.setVisibility(View.VISIBLE);
				}
				super.onStart();
			}

			@Override
			public void onSuccess(String content) {
				try {
					// An empty body or an empty JSON array means no coupons were returned.
					if(!StringUtils.isEmpty(content) && !"[]".equals(content)) {
						Gson gson = new GsonBuilder().create();
						List<WelrotecCouponsBean> welrotecCouponsBeanList = new ArrayList<WelrotecCouponsBean>() ;
						Type listType = new TypeToken<List<WelrotecCouponsBean>>() {
					    }.getType();
					    welrotecCouponsBeanList.addAll((List) gson.fromJson(content, listType));
						
						welrotecGroupBuyCouponAdapter.setDataForLoad(welrotecCouponsBeanList, isFirstLoad);
						// A page shorter than 20 is treated as the last one: paging stays blocked.
						// With exactly 20 items, Pageindex moves e.g. from 0 to 1 and paging
						// resumes.
						if (welrotecCouponsBeanList.size() < 20) {
							footerView.setVisibility(View.GONE);
							MsgTools.toast(getActivity(), "数据已全部加载完成" , 3000);
							mHasRequestedMore = true;
						} else {
							footerView.setVisibility(View.INVISIBLE);
							Pageindex++;
							mHasRequestedMore = false;
						}
					} else if (isFirstLoad) {
						// An empty refresh clears old rows and shows the empty view.
						welrotecGroupBuyCouponAdapter.clearDataForLoader();
						groupbuy_lv.setEmptyView(emptyView);
					} else {
						footerView.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					MsgTools.toast(getActivity(), "请求失败" , 3000);
					// A failed page load restores the footer and unblocks paging, so scrolling
					// retries the same Pageindex.
					if (!isFirstLoad) {
						footerView.setVisibility(View.INVISIBLE);
						mHasRequestedMore = false;
					}
				}
				
				super.onSuccess(content);
			}

			@Override
			public void onFailure(Throwable error) {
				// An Unauthorized response opens a dialog where either button starts the login
				// activity with request code 1, delivered to the host activity.
				if("Unauthorized".equals(error.getMessage())) {
					CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
					builder.setTitle(R.string.prompt);
					builder.setMessage(R.string.unauthorized);
					builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(getActivity(), WelrotecGroupBuyLoginActivity.class);
							getActivity().startActivityForResult(intent, 1);
							dialog.dismiss();
						}
					});
					builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(getActivity(), WelrotecGroupBuyLoginActivity.class);
							getActivity().startActivityForResult(intent, 1);
							dialog.dismiss();
						}
					});
					builder.create().show();
				} else {
					// Other errors choose a toast by exception type, then unblock paging as on a
					// parse error.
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
						footerView.setVisibility(View.INVISIBLE);
						mHasRequestedMore = false;
					}
					super.onFailure(error);
				}
			}

			@Override
			public void onFinish() {
				// Runs after both success and failure, so the spinner never stays on.
				swipeLayout.setRefreshing(false);
				super.onFinish();
			}
		});
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		
		// Only the first time the fragment becomes visible triggers a fresh load.
		if(isVisibleToUser && isLoaded) {
			Pageindex = 0;
			postLoad(true);
			isLoaded = false;
		}
	}
	
	public ApplicationController getContext() {
		// Assumes the application object is an ApplicationController; it supplies sig and token.
		return (ApplicationController) getActivity().getApplicationContext();
	}
	
	@Override
	public void onDestroy() {
		if(asyncHttpClient != null) {
			// Cancels this activity's pending requests before the fragment is destroyed.
			asyncHttpClient.cancelRequests(getActivity(), true);
		}
		super.onDestroy();
	}
}
