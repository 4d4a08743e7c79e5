/*
 * Binds a list of deal beans to list rows and reuses each row's child views through a ViewHolder
 * kept in the view's tag. Callers feed data through setDataForLoad, which replaces or appends, and
 * through clearDataForLoader. Both notify the list, so it calls getCount and getView again.
 * getView fills the title, prices, sold count, optional distance and a Picasso-loaded picture. It
 * also wires the card so a tap starts the detail activity with the deal's id under the "teamId"
 * extra.
 */
package com.welrotec.group.buy2.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrotec.group.buy2.WelrotecGroupBuyInfoDetailActivity;
import com.welrotec.group.buy2.R;
import com.welrotec.group.buy2.bean.WelrotecTeamsBean;
import com.welrotec.group.buy2.sdk.ArithUtils;
import com.welrotec.group.buy2.sdk.StringUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Backs the group-buy deal list. Each row shows one WelrotecTeamsBean and opens its detail screen
 * when tapped.
 */
public class WelrotecGroupBuyAdapter extends BaseAdapter {
	
	private Context context;
	/**
	 * The adapter owns this list and fills it only by copying entries from the lists callers pass
	 * in, so later changes to a caller's list do not reach the rows.
	 */
	private List<WelrotecTeamsBean> welrotecTeamsBeanList = new ArrayList<WelrotecTeamsBean>();
 
	/**
	 * 构造函数
	 * @param context
	 */
	public WelrotecGroupBuyAdapter(Context context) {
		this.context = context;
	}
 
	/**
	 * With isCache true the new page replaces the rows; with false it is appended, so 10 rows plus
	 * a page of 10 gives 20. The argument must not be null, since addAll throws on null.
	 */
	public void setDataForLoad(List<WelrotecTeamsBean> welrotecTeamsBeanList, boolean isCache) {
	    	if (isCache) {
	    		this.welrotecTeamsBeanList.clear();
	    	}
    		this.welrotecTeamsBeanList.addAll(welrotecTeamsBeanList);
	        notifyDataSetChanged();
	}
	
	public void clearDataForLoader(){
	 	welrotecTeamsBeanList.clear();
 		notifyDataSetChanged();
	}
	
	/* (non-Javadoc)
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		return welrotecTeamsBeanList.size();
	}
 
	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		// Positions at or past the end give null instead of throwing. Lower positions return the
		// bean itself.
		return position >= getCount() ? null : welrotecTeamsBeanList.get(position);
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
			convertView = LayoutInflater.from(context).inflate(R.layout.welrotec_groupbuy_list_lv_item, parent, false);
			holder = new ViewHolder();
			holder.btn_card = (RelativeLayout) convertView.findViewById(R.id.btn_card);
			holder.groupbuy_item_bg = (ImageView) convertView.findViewById(R.id.groupbuy_item_bg);
			holder.title_item_tv = (TextView) convertView.findViewById(R.id.title_item_tv);
			holder.desc_item_tv = (TextView) convertView.findViewById(R.id.desc_item_tv);
			holder.price_item_tv = (TextView) convertView.findViewById(R.id.price_item_tv);
			holder.old_price_item_tv = (TextView) convertView.findViewById(R.id.old_price_item_tv);
			holder.now_number_item_tv = (TextView) convertView.findViewById(R.id.now_number_item_tv);
			holder.range_tv = (TextView) convertView.findViewById(R.id.range_tv);

			// The picture is sized once per inflated view from the screen width. On a
			// 1080-pixel-wide screen it is 360 wide and 216 high, and recycled views keep that
			// size.
			ViewGroup.LayoutParams lp =holder.groupbuy_item_bg.getLayoutParams();
	        lp.height = context.getResources().getDisplayMetrics().widthPixels / 5;
	        lp.width = context.getResources().getDisplayMetrics().widthPixels / 3;
			holder.groupbuy_item_bg.setLayoutParams(lp);
 
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
 
		holder.title_item_tv.setText(Html.fromHtml(welrotecTeamsBeanList.get(position).getTitle()));
		holder.price_item_tv.setText(welrotecTeamsBeanList.get(position).getTeam_price());
		holder.old_price_item_tv.setText(welrotecTeamsBeanList.get(position).getMarket_price()+"元");
		// setFlags replaces the paint's flags with strike-through plus anti-aliasing, so the
		// market price shows crossed out on every bind.
		holder.old_price_item_tv.getPaint().setFlags( Paint. STRIKE_THRU_TEXT_FLAG |Paint. ANTI_ALIAS_FLAG);
		// Visibility is set on every bind so a recycled row hides the distance when this bean has
		// none. The text is only written when a range exists.
		holder.range_tv.setVisibility(!StringUtils.isEmpty(welrotecTeamsBeanList.get(position).getRange()) ? View.VISIBLE : View.GONE);
		if (!StringUtils.isEmpty(welrotecTeamsBeanList.get(position).getRange())) {
			holder.range_tv.setText(ArithUtils.round(Double.valueOf(welrotecTeamsBeanList.get(position).getRange()), 0) + "M内");
		}

		holder.now_number_item_tv.setText("已售" + welrotecTeamsBeanList.get(position).getNow_number()  + "份");
		// The bean's image path is appended to a fixed host, and the default background shows
		// while loading or if the load fails. Loading into a recycled ImageView replaces any
		// earlier request for it.
		Picasso.with(context)
			   .load("http://images.groupbuy.example" + welrotecTeamsBeanList.get(position).getImage())
			   .placeholder(R.drawable.news_default_bg)
			   .error(R.drawable.news_default_bg)
			   .into(holder.groupbuy_item_bg);
	         
	 
	        holder.btn_card.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				 
					Intent intent =new Intent(v.getContext(), WelrotecGroupBuyInfoDetailActivity.class);
					// position is captured at bind time but the list is read at tap time, so the
					// id comes from whichever bean holds that index when the card is tapped.
					intent.putExtra("teamId", welrotecTeamsBeanList.get(position).getId());
					v.getContext().startActivity(intent);
				}
			});
		return convertView;
	}
 
	static class ViewHolder {
		public RelativeLayout btn_card;
		public ImageView groupbuy_item_bg;
		public TextView title_item_tv;
		public TextView desc_item_tv;
		public TextView price_item_tv;
		public TextView old_price_item_tv;
		public TextView now_number_item_tv;
		public TextView range_tv;
	}
}
