/*
 * Lists team deals, each with a square image, title, price, struck-through market price and an
 * action button. welrotecTeamsMap records ids marked through putDataForLoad. A row whose id is
 * marked shows the second button background and label, and any other row shows the first. A button
 * click reports position, bean and marked state to the listener set by onItemClick(OnItemClick),
 * which must be registered before any click.
 */
package com.welrotec.group.buy2.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrotec.group.buy2.R;
import com.welrotec.group.buy2.bean.WelrotecTeamsBean;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WelrotecGroupBuyActivityAdapter extends BaseAdapter {
	private Context context;
	private List<WelrotecTeamsBean> welrotecTeamsBeanList = new ArrayList<WelrotecTeamsBean>();
	/**
	 * Only the presence of a key matters; values are always true, and nothing here removes keys.
	 */
	private Map<String, Boolean> welrotecTeamsMap = new HashMap<String, Boolean>();
	private OnItemClick onItemClick;
	/**
	 * Index 0 styles unmarked rows and index 1 marked rows, paired with getBtnStr by the same
	 * index.
	 */
	private int[] getBtnBg = { R.drawable.activity_selector,
			R.drawable.activity_help_selector };
	private String[] getBtnStr = { "我想要", "帮我抢" };

	public WelrotecGroupBuyActivityAdapter(Context context) {
		this.context = context;
	}

	/**
	 * isCache true replaces the list and false appends to it; the marked-id map is left unchanged
	 * either way.
	 */
	public void setDataForLoad(List<WelrotecTeamsBean> welrotecTeamsBeanList,
			boolean isCache) {
		if (isCache)
			this.welrotecTeamsBeanList.clear();
		this.welrotecTeamsBeanList.addAll(welrotecTeamsBeanList);
		this.notifyDataSetChanged();
	}

	/**
	 * Marking the same id twice has the same effect as once; the button switches on the next
	 * redraw.
	 */
	public void putDataForLoad(String Id) {
		welrotecTeamsMap.put(Id, true);
		this.notifyDataSetChanged();
	}

	/**
	 * Clears only the rows; marks stay, so a reloaded item with a marked id shows as marked again.
	 */
	public void clearDataForLoader() {
		welrotecTeamsBeanList.clear();
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return welrotecTeamsBeanList.size();
	}

	@Override
	public Object getItem(int position) {
		return position >= getCount() ? null : welrotecTeamsBeanList
				.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.welrotec_groupbuy_activity_list_lv_item, parent,
					false);
			holder = new ViewHolder();
			holder.btn_card = (RelativeLayout) convertView
					.findViewById(R.id.btn_card);
			holder.groupbuy_item_bg = (ImageView) convertView
					.findViewById(R.id.groupbuy_item_bg);
			holder.title_item_tv = (TextView) convertView
					.findViewById(R.id.title_item_tv);
			holder.desc_item_tv = (TextView) convertView
					.findViewById(R.id.desc_item_tv);
			holder.price_item_tv = (TextView) convertView
					.findViewById(R.id.price_item_tv);
			holder.old_price_item_tv = (TextView) convertView
					.findViewById(R.id.old_price_item_tv);
			holder.getBtn = (TextView) convertView.findViewById(R.id.getBtn);
			ViewGroup.LayoutParams lp = holder.groupbuy_item_bg
					.getLayoutParams();
			// Sets a square of one fifth of the screen width, e.g. 1080 px wide gives 216 × 216
			// px. It is set only at inflation, and recycled rows keep it.
			lp.height = context.getResources().getDisplayMetrics().widthPixels / 5;
			lp.width = context.getResources().getDisplayMetrics().widthPixels / 5;
			holder.groupbuy_item_bg.setLayoutParams(lp);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.title_item_tv.setText(Html.fromHtml(welrotecTeamsBeanList.get(position).getTitle()));
		holder.price_item_tv.setText(welrotecTeamsBeanList.get(position).getTeam_price());
		holder.old_price_item_tv.setText(welrotecTeamsBeanList.get(position).getMarket_price() + "元");
		// setFlags replaces all paint flags with strike-through and anti-alias, rather than adding
		// to them.
		holder.old_price_item_tv.getPaint().setFlags(
				Paint.STRIKE_THRU_TEXT_FLAG
						| Paint.ANTI_ALIAS_FLAG);
		// The bean's image path is appended directly to the fixed host prefix; the placeholder
		// also stands in when loading fails.
		Picasso.with(context).load("http://tuangou.example" + welrotecTeamsBeanList.get(position).getImage())
				.placeholder(R.drawable.news_default_bg)
				.error(R.drawable.news_default_bg)
				.into(holder.groupbuy_item_bg);
		if (welrotecTeamsMap.get(welrotecTeamsBeanList.get(position).getId()) != null) {
			holder.getBtn.setBackgroundResource(getBtnBg[1]);
			holder.getBtn.setText(getBtnStr[1]);
		} else {
			holder.getBtn.setBackgroundResource(getBtnBg[0]);
			holder.getBtn.setText(getBtnStr[0]);
		}
		// A new listener is set on each bind and captures the final position. It looks up the map
		// again at click time, so the flag reflects marks made after the row was drawn.
		holder.getBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Throws NullPointerException if no listener has been registered through
				// onItemClick(OnItemClick).
				onItemClick.onItemClick(
						position,
						welrotecTeamsBeanList.get(position),
						welrotecTeamsMap.get(welrotecTeamsBeanList.get(position)
								.getId()) != null);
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
		public TextView getBtn;
	}

	/**
	 * Keeps one listener; a later call replaces the earlier one.
	 */
	public void onItemClick(OnItemClick l) {
		onItemClick = l;
	}

	/**
	 * isApplied is true exactly when the row's id has been marked through putDataForLoad.
	 */
	public interface OnItemClick {
		public void onItemClick(int position,
				WelrotecTeamsBean welrotecTeamsBean, boolean isApplied);
	}
}
