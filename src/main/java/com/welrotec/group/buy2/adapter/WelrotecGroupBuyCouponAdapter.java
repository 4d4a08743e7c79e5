/*
 * Binds coupon beans to list rows that show the title, coupon number, password, validity dates and
 * used state, reusing row views through a ViewHolder. setDataForLoad replaces or appends the data
 * and clearDataForLoader empties it, each notifying the list. A tap on a card starts
 * SingleActivity with the "qr_code" action, a fixed title and the whole bean.
 */
package com.welrotec.group.buy2.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrotec.group.buy2.R;
import com.welrotec.group.buy2.SingleActivity;
import com.welrotec.group.buy2.bean.WelrotecCouponsBean;
import com.welrotec.group.buy2.sdk.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WelrotecGroupBuyCouponAdapter extends BaseAdapter {
	
	private Context context;
	private List<WelrotecCouponsBean> welrotecCouponsBeanList = new ArrayList<WelrotecCouponsBean>();
 
	/**
	 * 构造函数
	 * @param context
	 */
	public WelrotecGroupBuyCouponAdapter(Context context) {
		this.context = context;
	}
 
	/**
	 * isCache true replaces the current coupons; false appends the new ones after them.
	 */
	public void setDataForLoad(List<WelrotecCouponsBean> welrotecCouponsBeanList, boolean isCache) {
	    	if (isCache) {
	    		this.welrotecCouponsBeanList.clear();
	    	}
    		this.welrotecCouponsBeanList.addAll(welrotecCouponsBeanList);
	        notifyDataSetChanged();
	}
	
	public void clearDataForLoader(){
	 	welrotecCouponsBeanList.clear();
 		notifyDataSetChanged();
	}
	
	/* (non-Javadoc)
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		return welrotecCouponsBeanList.size();
	}
 
	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		// Only positions at or past the end give null; a negative position reaches List.get and
		// throws.
		return position >= getCount() ? null : welrotecCouponsBeanList.get(position);
	}
 
	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		return 0;
	}
 
	/* (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.welrotec_groupbuy_coupon_list_lv_item, parent, false);
			holder = new ViewHolder();
			holder.btn_card = (RelativeLayout) convertView.findViewById(R.id.btn_card);
			holder.Title_tv = (TextView) convertView.findViewById(R.id.Title_tv);
			holder.Id_tv = (TextView) convertView.findViewById(R.id.Id_tv);
			holder.Secret_tv = (TextView) convertView.findViewById(R.id.Secret_tv);
			holder.Time_tv = (TextView) convertView.findViewById(R.id.Time_tv);
			holder.Consume_tv = (TextView) convertView.findViewById(R.id.Consume_tv);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
 
		holder.Title_tv.setText(welrotecCouponsBeanList.get(position).getTitle());
		// An empty coupon number shows the fixed 未生成 text instead of a blank number.
		if (!StringUtils.isEmpty(welrotecCouponsBeanList.get(position).getNewcoupon())) {
			holder.Id_tv.setText("优惠券:" + welrotecCouponsBeanList.get(position).getNewcoupon());
		}else {
			holder.Id_tv.setText("优惠券:未生成");
		}
		holder.Secret_tv.setText("密码:" + welrotecCouponsBeanList.get(position).getSecret());
		// Both parts start empty so a missing time adds nothing, and the 到 joiner comes only with
		// a start time. Start A and expire B give 时间:A到B, expire B alone gives 时间:B, and neither
		// gives just 时间:.
		String start_time = "";
		String expire_time = "";
		if (!StringUtils.isEmpty(welrotecCouponsBeanList.get(position).getStart_time())) {
			// Keeps the text before the first 'T'. A non-empty value must contain one, since
			// indexOf then gives -1 and substring(0, -1) throws.
			start_time =  welrotecCouponsBeanList.get(position).getStart_time().substring(0, welrotecCouponsBeanList.get(position).getStart_time().indexOf("T"))+"到";
		}
		if (!StringUtils.isEmpty(welrotecCouponsBeanList.get(position).getExpire_time())) {
			expire_time =  welrotecCouponsBeanList.get(position).getExpire_time().substring(0, welrotecCouponsBeanList.get(position).getExpire_time().indexOf("T"));
		}
		holder.Time_tv.setText("时间:" + start_time + expire_time);
		
		// Only the exact values Y and N restyle the row. Y greys the number and password and marks
		// the coupon used; N colors them orange and marks it unused. Any other value changes
		// nothing here, so the row keeps the style its recycled view last had.
		if ("Y".equals(welrotecCouponsBeanList.get(position).getConsume())) {
			holder.Consume_tv.setBackgroundResource(R.drawable.order_coupon_used_bg);
			holder.Id_tv.setTextColor(Color.parseColor("#95a5a6"));
			holder.Secret_tv.setTextColor(Color.parseColor("#95a5a6"));
			holder.Consume_tv.setText("已使用");				
		}else if ("N".equals(welrotecCouponsBeanList.get(position).getConsume())) {
			holder.Consume_tv.setBackgroundResource(R.drawable.order_coupon_unused_bg);
			holder.Id_tv.setTextColor(Color.parseColor("#FF6600"));
			holder.Secret_tv.setTextColor(Color.parseColor("#FF6600"));
			holder.Consume_tv.setText("未使用");	
		}

 
	        holder.btn_card.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				 
					// The intent is built at tap time, so it carries the bean at the captured
					// position as the list holds it then.
					Intent intent =new Intent(v.getContext(), SingleActivity.class);
					intent.putExtra("action", "qr_code");
					intent.putExtra("title", "优惠券二维码");
					// The bean is passed as Serializable under the "welrotecCouponsBean" extra. The
					// cast throws at tap time unless WelrotecCouponsBean implements Serializable.
					intent.putExtra("welrotecCouponsBean", (Serializable) welrotecCouponsBeanList.get(position));
					v.getContext().startActivity(intent);
				}
			});
		return convertView;
	}
 
	/**
	 * Holds the child views looked up once per inflated row and kept in that row's tag.
	 */
	static class ViewHolder {
		public RelativeLayout btn_card;
		public TextView Title_tv;
		public TextView Id_tv;
		public TextView Secret_tv;
		public TextView Time_tv;
		public TextView Consume_tv;
	}
}
