/*
 * Adapter for the order list. setDataForLoad either replaces or appends a page of orders. getView
 * binds the title, quantity, total, date and state into recycled rows through a ViewHolder. A tap
 * on a row passes its bean to the listener set by the caller, and getStateText is also used by the
 * order detail page.
 */
package com.welrotec.group.buy2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welrotec.group.buy2.R;
import com.welrotec.group.buy2.bean.WelrotecOrderBean;
import com.welrotec.group.buy2.sdk.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Order list. Row taps go to the listener given to setOnItemClickListener.
 */
public class WelrotecGroupBuyOrderAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The list belongs to the adapter: setDataForLoad adds the given items into it, so later
	 * changes to the caller's list object do not show here.
	 */
	private List<WelrotecOrderBean> welrotecOrderBeanList = new ArrayList<WelrotecOrderBean>();
	private OnItemClickListener mOnItemClickListener;

	public WelrotecGroupBuyOrderAdapter(Context context) {
		this.context = context;
	}

	/**
	 * With isFirstLoad true the new orders replace the current ones; otherwise they are appended.
	 */
	public void setDataForLoad(List<WelrotecOrderBean> welrotecOrderBeanList, boolean isFirstLoad) {
		if (isFirstLoad) {
			this.welrotecOrderBeanList.clear();
		}
		this.welrotecOrderBeanList.addAll(welrotecOrderBeanList);
		notifyDataSetChanged();
	}

	public void clearDataForLoader() {
		welrotecOrderBeanList.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return welrotecOrderBeanList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null past the end instead of throwing; getView reads the list directly instead
		// of calling this.
		return position >= getCount() ? null : welrotecOrderBeanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflated with attachToRoot false, so the list view adds the row itself; the holder is
		// stored as the tag so reused rows skip findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.welrotec_groupbuy_order_item, parent, false);
			holder = new ViewHolder();
			holder.Title_tv = (TextView) convertView.findViewById(R.id.Title_tv);
			holder.Quantity_tv = (TextView) convertView.findViewById(R.id.Quantity_tv);
			holder.Money_tv = (TextView) convertView.findViewById(R.id.Money_tv);
			holder.Create_time_tv = (TextView) convertView.findViewById(R.id.Create_time_tv);
			holder.State_tv = (TextView) convertView.findViewById(R.id.State_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final WelrotecOrderBean order = welrotecOrderBeanList.get(position);
		holder.Title_tv.setText(order.getTitle());
		holder.Quantity_tv.setText("数量:" + order.getQuantity());
		holder.Money_tv.setText("总价:￥" + order.getMoney());
		// A null time becomes "" so the contains check below cannot throw.
		String create_time = StringUtils.isEmpty(order.getCreate_time()) ? "" : order.getCreate_time();
		// Keeps only the part before the first T, so 12T34 shows as 12; a value with no T shows
		// whole.
		holder.Create_time_tv.setText(create_time.contains("T") ? create_time.substring(0, create_time.indexOf("T")) : create_time);
		holder.State_tv.setText(getStateText(order.getState()));
		// A new listener is set on every bind, replacing the one from the row's previous position,
		// so a reused row always reports its current order.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnItemClickListener != null) {
					mOnItemClickListener.onItemClick(order);
				}
			}
		});
		return convertView;
	}

	/**
	 * "pay" and "unpay" read as 已付款 and 未付款; any other state shows as it is.
	 */
	public static String getStateText(String state) {
		// The literal comes first, so a null state never throws; null falls through to the empty
		// string.
		if ("pay".equals(state)) {
			return "已付款";
		} else if ("unpay".equals(state)) {
			return "未付款";
		}
		return state == null ? "" : state;
	}

	// Item onclick listener
	public interface OnItemClickListener {
		void onItemClick(WelrotecOrderBean welrotecOrderBean);
	}

	public void setOnItemClickListener(OnItemClickListener l) {
		mOnItemClickListener = l;
	}

	static class ViewHolder {
		public TextView Title_tv;
		public TextView Quantity_tv;
		public TextView Money_tv;
		public TextView Create_time_tv;
		public TextView State_tv;
	}
}
