/*
 * Builds the four picker dialogs from one createDialog helper over the same context. The category
 * and place pickers share one list layout and one flow: an HTTP GET starts and a progress bar
 * shows. The Gson-parsed reply then fills either a WelrotecCategoryDialogAdapter or the inner
 * PlaceAdapter, and any no-data or failure text goes in the list's empty view. The sort picker
 * uses a fixed list, and the quantity picker clamps and checks a number between MIN_NUMBER and
 * MAX_NUMBER. Each dialog is dismissed before its choice reaches the MyCallBackListener.
 */
package com.welrotec.group.buy2.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.welrotec.group.buy2.R;
import com.welrotec.group.buy2.adapter.WelrotecCategoryDialogAdapter;
import com.welrotec.group.buy2.bean.WelrotecCategoryBean;
import com.welrotec.group.buy2.bean.WelrotecPlaceBean;
import com.welrotec.group.buy2.bean.WelrotecSortBean;
import com.welrotec.group.buy2.http.AsyncHttpClient;
import com.welrotec.group.buy2.http.AsyncHttpResponseHandler;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

/**
 * The deal list's pickers: category, place, sort order and quantity. Each
 * shows a dialog and reports the choice to a {@link MyCallBackListener}.
 */
public class MyDialog {

	/** Answers a JSON array of WelrotecCategoryBean. */
	public static final String CATEGORY_URL = "http://app.groupbuy.example/api/getgroups";
	/** Answers a JSON array of WelrotecPlaceBean. */
	public static final String PLACE_URL = "http://app.groupbuy.example/api/getcitys";
	/** The type showCategoryDialog takes for places; any other gives categories. */
	public static final String TYPE_PLACE = "地区";
	/** Least quantity showNumberDialog accepts. */
	public static final int MIN_NUMBER = 1;
	/** Most quantity showNumberDialog accepts. */
	public static final int MAX_NUMBER = 99;

	/**
	 * Hears a choice: key "result" with the picked bean, or "ok" with the
	 * quantity (an Integer).
	 */
	public interface MyCallBackListener {
		/**
		 * Called on the main thread, after the picker has been dismissed.
		 */
		void onChangeHandler(String key, Object value);
	}

	/**
	 * Used to build dialogs and rows, and as the key under which the category and place requests
	 * are cancelled.
	 */
	private final Context context;

	/** Pickers shown over context (an activity). */
	public MyDialog(Context context) {
		this.context = context;
	}

	/**
	 * The sort orders offered, in order: id (the server's "order" value) and
	 * name shown. "default" sends no order; "range" needs the location.
	 */
	public static List<WelrotecSortBean> getSortList() {
		// Returns a fresh list on each call, so callers may change it; showSortDialog relies on
		// this order for list positions.
		List<WelrotecSortBean> list = new ArrayList<WelrotecSortBean>();
		list.add(new WelrotecSortBean("default", "默认排序"));
		list.add(new WelrotecSortBean("range", "离我最近"));
		list.add(new WelrotecSortBean("price_asc", "价格最低"));
		list.add(new WelrotecSortBean("price_desc", "价格最高"));
		list.add(new WelrotecSortBean("sales", "销量最高"));
		list.add(new WelrotecSortBean("newest", "最新发布"));
		return list;
	}

	/**
	 * Shows the list of categories (type "分类") or places (type "地区")
	 * fetched from the server. Picking one closes the dialog and calls
	 * listener with "result" and the WelrotecCategoryBean or
	 * WelrotecPlaceBean. Closing the dialog cancels a fetch still running.
	 */
	public Dialog showCategoryDialog(final MyCallBackListener listener, final String type) {
		// Any type other than TYPE_PLACE, null included, gives the category picker.
		final boolean isPlace = TYPE_PLACE.equals(type);
		final Dialog dialog = createDialog(R.layout.dialog_list);
		((TextView) dialog.findViewById(R.id.dialog_title)).setText(isPlace ? "选择地区" : "选择分类");
		final ListView listView = (ListView) dialog.findViewById(R.id.dialog_list);
		final ProgressBar progress = (ProgressBar) dialog.findViewById(R.id.dialog_progress);
		final TextView emptyView = (TextView) dialog.findViewById(R.id.dialog_empty);

		// Only the adapter for the chosen type exists. The other stays null and is never touched
		// in the callbacks below, which branch on the same isPlace.
		final WelrotecCategoryDialogAdapter categoryAdapter = isPlace ? null : new WelrotecCategoryDialogAdapter(context);
		final PlaceAdapter placeAdapter = isPlace ? new PlaceAdapter() : null;
		listView.setAdapter(isPlace ? placeAdapter : categoryAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The item is whatever the adapter's getItem returns for the tapped row.
				Object item = parent.getItemAtPosition(position);
				// Dismissing first also runs the dismiss listener, which cancels the fetch if it
				// is still running.
				dialog.dismiss();
				if (item != null && listener != null) {
					listener.onChangeHandler("result", item);
				}
			}
		});

		// Each dialog gets its own client, so cancelling by context here reaches only this
		// dialog's request.
		final AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		asyncHttpClient.setTimeout(60 * 1000);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				asyncHttpClient.cancelRequests(context, true);
			}
		});
		asyncHttpClient.get(context, isPlace ? PLACE_URL : CATEGORY_URL, null, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				progress.setVisibility(View.VISIBLE);
				emptyView.setVisibility(View.GONE);
				super.onStart();
			}

			@Override
			public void onSuccess(String content) {
				// count stays 0 when Gson returns null (as for an empty reply) or an empty array,
				// and the no-data text is then shown.
				int count = 0;
				try {
					Gson gson = new Gson();
					if (isPlace) {
						List<WelrotecPlaceBean> places = gson.fromJson(content,
								new TypeToken<List<WelrotecPlaceBean>>() {
								}.getType());
						if (places != null) {
							placeAdapter.setData(places);
							count = places.size();
						}
					} else {
						List<WelrotecCategoryBean> categories = gson.fromJson(content,
								new TypeToken<List<WelrotecCategoryBean>>() {
								}.getType());
						if (categories != null) {
							categoryAdapter.setDataForLoad(categories, true);
							count = categories.size();
						}
					}
					if (count == 0) {
						showMessage(emptyView, "暂无数据");
					}
				} catch (JsonParseException e) {
					showMessage(emptyView, "加载失败,请重试");
				}
				super.onSuccess(content);
			}

			@Override
			public void onFailure(Throwable error) {
				// HTTP error statuses have no branch of their own and get the retry text.
				if (error instanceof UnknownHostException) {
					showMessage(emptyView, "网络中断");
				} else if (error instanceof SocketTimeoutException) {
					showMessage(emptyView, "请求超时");
				} else {
					showMessage(emptyView, "加载失败,请重试");
				}
				super.onFailure(error);
			}

			@Override
			public void onFinish() {
				// Runs after success and after failure alike.
				progress.setVisibility(View.GONE);
				super.onFinish();
			}
		});
		dialog.show();
		return dialog;
	}

	/**
	 * Shows the sort orders of {@link #getSortList()} with the one whose id
	 * is currentOrderId checked. Picking one closes the dialog and calls
	 * listener with "result" and its WelrotecSortBean.
	 */
	public Dialog showSortDialog(final MyCallBackListener listener, String currentOrderId) {
		final Dialog dialog = createDialog(R.layout.dialog_list);
		((TextView) dialog.findViewById(R.id.dialog_title)).setText("排序");
		final List<WelrotecSortBean> sorts = getSortList();
		List<String> names = new ArrayList<String>();
		// Stays -1 when currentOrderId matches no id, null included, and then no row is checked;
		// "price_asc" gives 2.
		int checked = -1;
		for (int i = 0; i < sorts.size(); i++) {
			names.add(sorts.get(i).getSort_name());
			if (sorts.get(i).getId().equals(currentOrderId)) {
				checked = i;
			}
		}
		ListView listView = (ListView) dialog.findViewById(R.id.dialog_list);
		listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_single_choice, names));
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		if (checked != -1) {
			listView.setItemChecked(checked, true);
		}
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dialog.dismiss();
				if (listener != null) {
					// names was built in the order of sorts, so the tapped position indexes the
					// same bean.
					listener.onChangeHandler("result", sorts.get(position));
				}
			}
		});
		dialog.show();
		return dialog;
	}

	/**
	 * Shows a quantity picker starting at 1, with - and + buttons and a
	 * number field ({@link #MIN_NUMBER} to {@link #MAX_NUMBER}). Confirm with
	 * a quantity in range closes the dialog and calls listener with "ok" and
	 * the quantity as an Integer; out of range, the field shows an error and
	 * the dialog stays. Cancel just closes it.
	 */
	public Dialog showNumberDialog(final MyCallBackListener listener) {
		final Dialog dialog = createDialog(R.layout.dialog_number);
		final EditText numberView = (EditText) dialog.findViewById(R.id.dialog_number_value);
		numberView.setText(String.valueOf(MIN_NUMBER));
		dialog.findViewById(R.id.dialog_number_minus).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// At 1, minus asks for 0 and setNumber clamps it back to 1. An empty field reads
				// as 0, so minus gives 1 there and plus gives 1 too.
				setNumber(numberView, readNumber(numberView) - 1);
			}
		});
		dialog.findViewById(R.id.dialog_number_plus).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// At 99, plus stays at 99.
				setNumber(numberView, readNumber(numberView) + 1);
			}
		});
		dialog.findViewById(R.id.dialog_positive_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The range is checked again here because the field can be typed into: "150" or an
				// empty field shows the error and keeps the dialog open.
				int number = readNumber(numberView);
				if (number < MIN_NUMBER || number > MAX_NUMBER) {
					numberView.setError("请输入" + MIN_NUMBER + "-" + MAX_NUMBER + "之间的数量");
					return;
				}
				dialog.dismiss();
				if (listener != null) {
					listener.onChangeHandler("ok", Integer.valueOf(number));
				}
			}
		});
		dialog.findViewById(R.id.dialog_negative_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
		return dialog;
	}

	/** A dialog without a title bar showing layout, closed by a touch outside. */
	private Dialog createDialog(int layout) {
		Dialog dialog = new Dialog(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
		// Called before setContentView, because window features must be requested before content
		// is added.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(layout);
		// A touch outside dismisses the dialog, which for the category and place picker also
		// cancels its fetch.
		dialog.setCanceledOnTouchOutside(true);
		return dialog;
	}

	/** Shows message in the list dialog's empty text. */
	private static void showMessage(TextView emptyView, String message) {
		emptyView.setText(message);
		emptyView.setVisibility(View.VISIBLE);
	}

	/** The field's number, or 0 when it holds none. */
	private static int readNumber(EditText numberView) {
		try {
			// Blanks around the digits are trimmed. Text that is not an int, including values
			// beyond Integer.MAX_VALUE such as 99999999999, reads as 0.
			return Integer.parseInt(numberView.getText().toString().trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** Puts number, kept within range, in the field. */
	private static void setNumber(EditText numberView, int number) {
		// Clamped to 1..99, so 0 becomes 1 and 100 becomes 99.
		int value = Math.max(MIN_NUMBER, Math.min(MAX_NUMBER, number));
		numberView.setText(String.valueOf(value));
		// The cursor moves to the end of the new text, and setError(null) clears an error left by
		// a rejected confirm.
		numberView.setSelection(numberView.length());
		numberView.setError(null);
	}

	/**
	 * Lists places by name in the category list's row layout (no icon).
	 */
	private class PlaceAdapter extends BaseAdapter {

		/**
		 * The adapter keeps its own copy of the rows, so later changes to the list passed to
		 * setData do not reach it.
		 */
		private final List<WelrotecPlaceBean> places = new ArrayList<WelrotecPlaceBean>();

		/** Replaces the rows with places. */
		void setData(List<WelrotecPlaceBean> places) {
			this.places.clear();
			this.places.addAll(places);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return places.size();
		}

		@Override
		public Object getItem(int position) {
			return places.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Rows have no ids of their own, so the position serves as the id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.welrotec_groupbuy_category_dialog_list_item_layout, parent, false);
				// The icon is hidden once, when the row is made; recycled rows come from this
				// adapter and already have it hidden.
				convertView.findViewById(R.id.place_icon_tv).setVisibility(View.GONE);
			}
			((TextView) convertView.findViewById(R.id.place_name_tv)).setText(places.get(position).getName());
			return convertView;
		}
	}
}
