/*
 * Shows the comments for one group-buy item and lets a signed-in user post a scored comment on it.
 * The item bean arrives through newInstance's arguments and supplies the header image, the title
 * and the teamid sent with every request. postLoad fetches comments page by page: onViewCreated
 * starts page 0, pull-to-refresh restarts it, and scrolling to the end of the list loads the next
 * page. The scroll listener and the response handlers share Pageindex and mHasRequestedMore so
 * that only one load-more runs at a time. postComment sends the score and text and, once the user
 * confirms, reloads from page 0; onDestroy cancels both HTTP clients.
 */
package com.welrotec.group.buy2.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.welrotec.group.buy2.WelrotecGroupBuyLoginActivity;
import com.welrotec.group.buy2.ApplicationController;
import com.welrotec.group.buy2.R;
import com.welrotec.group.buy2.adapter.WelrotecGroupBuyCommentAdapter;
import com.welrotec.group.buy2.bean.WelrotecCommentBean;
import com.welrotec.group.buy2.bean.WelrotecTeamsDetailBean;
import com.welrotec.group.buy2.http.AsyncHttpClient;
import com.welrotec.group.buy2.http.AsyncHttpResponseHandler;
import com.welrotec.group.buy2.http.RequestParams;
import com.welrotec.group.buy2.sdk.StringUtils;
import com.welrotec.group.buy2.ui.CustomDialog;
import com.welrotec.group.buy2.ui.MsgTools;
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
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class WelrotecGroupBuyCommentFragment extends Fragment {

	private View headerView, footerView;
	/**
	 * Zero-based page number sent as Pageindex. It advances only after a full page of 20 arrives
	 * and is reset to 0 by refresh, by postChangePage and by a confirmed comment.
	 */
	private int Pageindex = 0;
	private ListView groupbuy_lv;
	/**
	 * Reused for list loads, so that a first load can cancel earlier requests made through it for
	 * this activity.
	 */
	private AsyncHttpClient asyncHttpClient;
	/**
	 * Replaced on each postComment call; the progress dialog's dismiss listener cancels through
	 * whichever client is current at that moment.
	 */
	private AsyncHttpClient commentHttpClient;
	private WelrotecGroupBuyCommentAdapter welrotecGroupBuyCommentAdapter;
	private WelrotecTeamsDetailBean welrotecTeamsBean;
	/**
	 * True while a load-more is pending or after the last page has arrived; while true, the scroll
	 * listener starts no further load.
	 */
	private boolean mHasRequestedMore;
	private SwipeRefreshLayout swipeLayout;
	private ImageView groupbuy_item_bg;
	private TextView groupbuy_title_tv;
	private TextView btn_comment;
	/**
	 * Progress dialog for a comment post, created in onStart of the post handler and dismissed in
	 * its onFinish.
	 */
	private ProgressDialog dialog;

	/**
	 * The fragment must be created here, because onCreate reads the bean back from these arguments
	 * under the same key.
	 */
	public static WelrotecGroupBuyCommentFragment newInstance(WelrotecTeamsDetailBean welrotecTeamsBean) {
		WelrotecGroupBuyCommentFragment f = new WelrotecGroupBuyCommentFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("welrotecTeamsBean", welrotecTeamsBean);
		f.setArguments(bundle);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate; getArguments() is null unless the fragment was built by
		// newInstance.
		welrotecTeamsBean = (WelrotecTeamsDetailBean) getArguments().getSerializable("welrotecTeamsBean");
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.welrotec_groupbuy_order_fragment, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
		swipeLayout.setColorScheme(android.R.color.holo_orange_dark, android.R.color.holo_orange_light, android.R.color.holo_orange_dark,
				android.R.color.holo_orange_light);
		footerView = View.inflate(getActivity(), R.layout.education_book_list_footer, null);
		headerView = View.inflate(getActivity(), R.layout.welrotec_groupbuy_comment_list_header_item, null);
		footerView.setVisibility(View.INVISIBLE);// 首选隐藏底栏
		groupbuy_item_bg = (ImageView) headerView.findViewById(R.id.groupbuy_item_bg);
		groupbuy_title_tv = (TextView) headerView.findViewById(R.id.groupbuy_title_tv);
		btn_comment = (TextView) headerView.findViewById(R.id.btn_comment);
		welrotecGroupBuyCommentAdapter = new WelrotecGroupBuyCommentAdapter(getActivity());
		groupbuy_lv = (ListView) view.findViewById(R.id.groupbuy_lv);
		// Header and footer are both added as non-selectable and before setAdapter, which older
		// ListView versions require; the scroll check later subtracts their count.
		groupbuy_lv.addFooterView(footerView, null, false);
		groupbuy_lv.addHeaderView(headerView, null, false);
		groupbuy_lv.setAdapter(welrotecGroupBuyCommentAdapter);
		// Taps on comment items do nothing; the listener body is empty.
		welrotecGroupBuyCommentAdapter.setOnItemClickListener(new WelrotecGroupBuyCommentAdapter.OnItemClickListener() {

			@Override
			public void onItemClick(WelrotecCommentBean welrotecCommentBean) {

			}
		});
		swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A refresh restarts from page 0, and postLoad(true) replaces the list instead of
				// appending to it.
				Pageindex = 0;
				postLoad(true);
			}
		});
		groupbuy_lv.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (!mHasRequestedMore) {
					int lastInScreen = firstVisibleItem + visibleItemCount;
					// totalItemCount includes the header and footer, so a total equal to their sum
					// (2 here) means there are no comments and nothing to page. Example: 20
					// comments give 22 items; with firstVisibleItem 14 and 8 visible, lastInScreen
					// is 22, so the page at Pageindex is requested.
					if (lastInScreen >= totalItemCount && totalItemCount != 0
							&& totalItemCount != (groupbuy_lv.getHeaderViewsCount() + groupbuy_lv.getFooterViewsCount())
							&& welrotecGroupBuyCommentAdapter.getCount() > 0) {
						postLoad(false);
						// Set as soon as the request is issued, so later scroll callbacks start no
						// duplicate load until a response handler clears the flag.
						mHasRequestedMore = true;
					}
				}
			}
		});
		btn_comment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				// The login screen opens only when both sig and token are empty; if either one is
				// present, the comment dialog is shown.
				if (StringUtils.isEmpty(getContext().getSig()) && StringUtils.isEmpty(getContext().getToken())) {
					Intent intent = new Intent(v.getContext(), WelrotecGroupBuyLoginActivity.class);
					startActivity(intent);
				} else {
					LayoutInflater factory = LayoutInflater.from(v.getContext());
					final View textEntryView = factory.inflate(R.layout.alert_dialog_text_entry, null);
					final SeekBar score_seekbar = (SeekBar) textEntryView.findViewById(R.id.score_seekbar);
					final EditText comment_edit = (EditText) textEntryView.findViewById(R.id.comment_edit);
					final TextView score_tv = (TextView) textEntryView.findViewById(R.id.score_tv);
					score_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

						@Override
						public void onStopTrackingTouch(SeekBar seekBar) {

						}

						@Override
						public void onStartTrackingTouch(SeekBar seekBar) {

						}

						@Override
						public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
							// The label shows the raw SeekBar progress with a unit suffix; this
							// same progress value is what gets posted as the score.
							score_tv.setText(progress + "分");
						}
					});
					final AlertDialog alertDialog = new AlertDialog.Builder(v.getContext(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setIcon(null).setTitle("评价一下").setView(textEntryView)
							.setPositiveButton(R.string.post, null).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.dismiss();
								}
							}).create();
					// getButton returns the positive button only after show(), so its listener has
					// to be attached after this call.
					alertDialog.show();
					// A button listener given to the builder always closes the dialog; set on the button, an empty text keeps it open.
					alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
								public void onClick(View button) {
									// Empty text keeps the dialog open and moves focus to the
									// field; otherwise the post starts and the dialog closes.
									if (StringUtils.isEmpty(comment_edit.getText().toString())) {
										comment_edit.requestFocus();
									} else {
										postComment(String.valueOf(score_seekbar.getProgress()), comment_edit.getText()
												.toString());
										alertDialog.dismiss();
									}
								}
							});
				}
			}
		});
		// The first load of page 0 starts as soon as the view exists.
		postLoad(true);
		super.onViewCreated(view, savedInstanceState);
	}

	/**
	 * Only resets the page number; nothing is fetched until the next postLoad call.
	 */
	public void postChangePage() {
		Pageindex = 0;
	}

	/**
	 * When isFirstLoad is true, earlier requests are cancelled, the header is filled, the refresh
	 * spinner shows and the adapter data is replaced. When it is false, the footer shows and the
	 * results are appended.
	 */
	public void postLoad(final boolean isFirstLoad) {
		if (asyncHttpClient == null) {
			asyncHttpClient = new AsyncHttpClient();
		}
		// 60000 ms gives a 60-second timeout, applied again on every call.
		asyncHttpClient.setTimeout(60000);
		RequestParams rp = new RequestParams();
		rp.put("Pageindex", String.valueOf(Pageindex));// 页码
		// This page size must match the 20 checked in onSuccess, which treats any shorter page as
		// the last one.
		rp.put("Pagesize", "20");// 页面容量
		rp.put("teamid", welrotecTeamsBean.getId());// 团购ID
		if (isFirstLoad) {
			// Cancelling first drops a pending load-more before the fresh load starts.
			asyncHttpClient.cancelRequests(getActivity(), true);
		}
		asyncHttpClient.get(getActivity(), "http://app.groupbuy.example/api/getuserreview?" + rp.toString(), null, new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				if (isFirstLoad) {
					// The header image and title are set again from the bean on every first load;
					// the bean's image path is appended to a fixed host.
					Picasso.with(getActivity()).load("http://tuan.groupbuy.example" + welrotecTeamsBean.getImage()).placeholder(R.drawable.news_default_bg)
							.error(R.drawable.news_default_bg).fit().centerCrop().into(groupbuy_item_bg);
					groupbuy_title_tv.setText(welrotecTeamsBean.getTitle());
					swipeLayout.setRefreshing(true);
				} else {
					footerView.setVisibility(View.VISIBLE);
				}
				super.onStart();
			}

			@Override
			public void onSuccess(String content) {
				try {
					// An empty body and an empty JSON array both count as no data.
					if (!StringUtils.isEmpty(content) && !"[]".equals(content)) {
						Gson gson = new GsonBuilder().create();
						List<WelrotecCommentBean> welrotecCommentBeanList = new ArrayList<WelrotecCommentBean>();
						Type listType = new TypeToken<List<WelrotecCommentBean>>() {
						}.getType();
						welrotecCommentBeanList.addAll((List<WelrotecCommentBean>) gson.fromJson(content, listType));
						welrotecGroupBuyCommentAdapter.setDataForLoad(welrotecCommentBeanList, isFirstLoad);
						// Example: page 0 returns 20 items, so Pageindex becomes 1 and scrolling
						// can load again; page 1 returns 7, so the footer is removed and
						// mHasRequestedMore stays true, which ends paging.
						if (welrotecCommentBeanList.size() < 20) {
							footerView.setVisibility(View.GONE);
							MsgTools.toast(getActivity(), "数据已全部加载完成", 3000);
							mHasRequestedMore = true;
						} else {
							footerView.setVisibility(View.INVISIBLE);
							Pageindex++;
							mHasRequestedMore = false;
						}
					} else if (isFirstLoad) {
						welrotecGroupBuyCommentAdapter.clearDataForLoader();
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
				// The toast text depends on the exception type: unknown host, HTTP error status,
				// timeout, or a generic failure for anything else.
				if (error instanceof UnknownHostException) {
					MsgTools.toast(getActivity(), "网络中断", 3000);
				} else if (error instanceof HttpResponseException) {
					MsgTools.toast(getActivity(), "请求失败", 3000);
				} else if (error instanceof SocketTimeoutException) {
					MsgTools.toast(getActivity(), "请求超时", 3000);
				} else {
					MsgTools.toast(getActivity(), "请求失败", 3000);
				}
				// A failed load-more re-arms the scroll listener, so reaching the end again
				// retries the same Pageindex; a failed first load keeps the current list.
				if (!isFirstLoad) {
					footerView.setVisibility(View.INVISIBLE);
					mHasRequestedMore = false;
				}
				super.onFailure(error);
			}

			@Override
			public void onFinish() {
				// Runs after both success and failure, so the refresh spinner always stops.
				swipeLayout.setRefreshing(false);
				super.onFinish();
			}
		});
	}

	/**
	 * The score is the SeekBar progress as text. Sig, token and comment are URI-encoded before
	 * going into the query string, and the POST carries its parameters in the URL.
	 */
	public void postComment(String score, String comment) {

		// A new client is made on each call and overwrites the field, so onDestroy cancels only
		// the latest post.
		commentHttpClient = new AsyncHttpClient();
		commentHttpClient.setTimeout(60000);
		RequestParams rp = new RequestParams();
		rp.put("sig", StringUtils.encodeURIComponent(getContext().getSig()));// 用户SIG
		rp.put("token", StringUtils.encodeURIComponent(getContext().getToken()));// 用户TOKEN
		rp.put("teamid", welrotecTeamsBean.getId());
		rp.put("comment", StringUtils.encodeURIComponent(comment));
		rp.put("score", score);
		commentHttpClient.post(getActivity(), "http://app.groupbuy.example/api/review?" + rp.toString(), null, new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				dialog = new ProgressDialog(getActivity(), ProgressDialog.THEME_HOLO_LIGHT);
				dialog.setMessage("提交中");
				dialog.setIndeterminate(true);
				// Because the dialog is cancelable, backing out of it dismisses it, and the
				// dismiss listener cancels the post.
				dialog.setCancelable(true);
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						commentHttpClient.cancelRequests(getActivity(), true);
					}
				});
				dialog.show();
				super.onStart();
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					// Only status 200 counts as accepted; the body is parsed as a JSON object in
					// both branches.
					if (statusCode == 200) {
						JSONObject jsonObject = new JSONObject(content);
						// AddScore, the points reported in the reply, is inserted into the
						// confirmation text.
						String AddScore = jsonObject.optString("AddScore");
						CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
						builder.setTitle(R.string.prompt);
						builder.setMessage("评论已提交,并为你增加了" + AddScore + "个积分");
						builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Confirming reloads from page 0 so the new comment can appear;
								// cancelling only closes the dialog.
								Pageindex = 0;
								postLoad(true);
								dialog.dismiss();
							}
						});
						builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
						builder.create().show();
					} else {
						JSONObject jsonObject = new JSONObject(content);
						// For replies other than 200, the server's Message field is shown as it
						// is.
						String Message = jsonObject.optString("Message");
						CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
						builder.setTitle(R.string.prompt);
						builder.setMessage(Message);
						builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
						builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
						builder.create().show();
					}
				} catch (JSONException e) {
					MsgTools.toast(getActivity(), "支付失败", 3000);
					e.printStackTrace();
				}
				super.onSuccess(content);
			}

			@Override
			public void onFailure(Throwable error) {
				// An error whose message is exactly Unauthorized leads to the login screen from
				// either button, since both start WelrotecGroupBuyLoginActivity.
				if ("Unauthorized".equals(error.getMessage())) {
					CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
					builder.setTitle(R.string.prompt);
					builder.setMessage(R.string.unauthorized);
					builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(getActivity(), WelrotecGroupBuyLoginActivity.class);
							startActivity(intent);
							dialog.dismiss();
						}
					});
					builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(getActivity(), WelrotecGroupBuyLoginActivity.class);
							startActivity(intent);
							dialog.dismiss();
						}
					});
					builder.create().show();
				} else {
					// Other errors get a toast only for these three types; any other exception
					// type shows nothing.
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
				// Closes the progress dialog after success or failure, which also runs the dismiss
				// listener set in onStart.
				dialog.dismiss();
				super.onFinish();
			}
		});
	}

	/**
	 * Returns the application object cast to ApplicationController, which holds the sig and token
	 * used by the login check and by postComment. It needs an attached activity.
	 */
	public ApplicationController getContext() {
		return (ApplicationController) getActivity().getApplicationContext();
	}

	@Override
	public void onDestroy() {
		// Cancels pending list and comment requests for this activity; either client can still be
		// null if it was never used.
		if (asyncHttpClient != null) {
			asyncHttpClient.cancelRequests(getActivity(), true);
		}
		if (commentHttpClient != null) {
			commentHttpClient.cancelRequests(getActivity(), true);
		}
		super.onDestroy();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

}
