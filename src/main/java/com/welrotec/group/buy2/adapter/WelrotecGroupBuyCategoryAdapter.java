/*
 * Binds category beans to grid cells that show the category name and two pictures. Both pictures
 * are chosen from bundled drawables by keywords found in the name. Data arrives through
 * setDataForLoad, which replaces or appends, or is dropped by clearDataForLoader, and each call
 * ends with a notify so the grid rebinds. getView reuses cell views through a ViewHolder in the
 * view tag and loads both pictures with Picasso. Every bind therefore replaces whatever the
 * recycled cell showed before.
 */
package com.welrotec.group.buy2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrotec.group.buy2.R;
import com.welrotec.group.buy2.bean.WelrotecCategoryBean;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class WelrotecGroupBuyCategoryAdapter extends BaseAdapter {
	
	private Context context;
	/**
	 * The adapter fills this list only by copying entries from caller lists, and the grid reads
	 * its size and entries on every bind.
	 */
	private List<WelrotecCategoryBean> welrotecCategoryBeanList = new ArrayList<WelrotecCategoryBean>();
 
	/**
	 * 构造函数
	 * @param context
	 */
	public WelrotecGroupBuyCategoryAdapter(Context context) {
		this.context = context;
	}
 
	/**
	 * isCache true swaps the current categories for the new ones; false appends them after the
	 * current ones. Either way the grid is told to redraw.
	 */
	public void setDataForLoad(List<WelrotecCategoryBean> welrotecCategoryList, boolean isCache) {
	    	if (isCache) {
	    		welrotecCategoryBeanList.clear();
	    	}
    		welrotecCategoryBeanList.addAll(welrotecCategoryList);
	        notifyDataSetChanged();
	}
	
	/**
	 * Empties the list and redraws, leaving a grid with no cells.
	 */
	public void clearDataForLoader(){
	 	welrotecCategoryBeanList.clear();
 		notifyDataSetChanged();
	}
	
	/* (non-Javadoc)
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		return welrotecCategoryBeanList.size();
	}
 
	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		// Positions at or past the end give null instead of throwing. Lower positions return the
		// bean itself.
		return position >= getCount() ? null : welrotecCategoryBeanList.get(position);
	}
 
	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		// Every cell reports the same id, 0.
		return 0;
	}
 
	/* (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// A new cell is inflated only when the grid offers no view to reuse. The findViewById
			// lookups run once per inflated cell, and their results are read back from the tag on
			// later binds.
			convertView = LayoutInflater.from(context).inflate(R.layout.welrotec_groupbuy_category_gird_item, parent, false);
			holder = new ViewHolder();
			holder.btn_entry = (LinearLayout) convertView.findViewById(R.id.btn_entry);
			holder.groupbuy_item_bg = (ImageView) convertView.findViewById(R.id.groupbuy_item_bg); 
			holder.groupbuy_category_bg = (ImageView) convertView.findViewById(R.id.groupbuy_category_bg);
			holder.title_item_tv = (TextView) convertView.findViewById(R.id.title_item_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The same name drives both the label and the keyword checks that pick the pictures below.
		holder.title_item_tv.setText(welrotecCategoryBeanList.get(position).getName());

		// The checks run in this order and the first keyword found anywhere in the name wins, so a
		// name holding two keywords takes the earlier branch. A name with none of them shows no
		// pictures.
		if (welrotecCategoryBeanList.get(position).getName().indexOf("餐饮") != -1) {
			// Each branch loads a small icon into groupbuy_category_bg and a card picture into
			// groupbuy_item_bg. fit() waits until the view has its size and scales the drawable to
			// it, and centerCrop() fills that box and trims the overflow. Both pictures therefore
			// match the cell, whatever the drawable's own size.
			Picasso.with(context).load(R.drawable.icn_cat_cooking_16_wht).placeholder(R.drawable.news_default_bg).error(R.drawable.news_default_bg).fit().centerCrop().into(holder.groupbuy_category_bg);
			// The default background stands in while a load is pending and replaces the picture if
			// the load fails.
			Picasso.with(context).load(R.drawable.sml_card_fashion).placeholder(R.drawable.news_default_bg).error(R.drawable.news_default_bg).fit().centerCrop().into(holder.groupbuy_item_bg);
		} else if (welrotecCategoryBeanList.get(position).getName().indexOf("电影") != -1) {
			Picasso.with(context).load(R.drawable.icn_cat_computers_16_wht).placeholder(R.drawable.news_default_bg).error(R.drawable.news_default_bg).fit().centerCrop().into(holder.groupbuy_category_bg);
	        Picasso.with(context).load(R.drawable.sml_card_computers).placeholder(R.drawable.news_default_bg).error(R.drawable.news_default_bg).fit().centerCrop().into(holder.groupbuy_item_bg);
		} else if (welrotecCategoryBeanList.get(position).getName().indexOf("健身") != -1) {
			Picasso.with(context).load(R.drawable.icn_cat_fitness_16_wht).placeholder(R.drawable.news_default_bg).error(R.drawable.news_default_bg).fit().centerCrop().into(holder.groupbuy_category_bg);
            Picasso.with(context).load(R.drawable.sml_card_education).placeholder(R.drawable.news_default_bg).error(R.drawable.news_default_bg).fit().centerCrop().into(holder.groupbuy_item_bg);
		} else if (welrotecCategoryBeanList.get(position).getName().indexOf("美容") != -1) {
			Picasso.with(context).load(R.drawable.icn_cat_health_16_wht).placeholder(R.drawable.news_default_bg).error(R.drawable.news_default_bg).fit().centerCrop().into(holder.groupbuy_category_bg);
            Picasso.with(context).load(R.drawable.sml_card_art).placeholder(R.drawable.news_default_bg).error(R.drawable.news_default_bg).fit().centerCrop().into(holder.groupbuy_item_bg);
		} else if (welrotecCategoryBeanList.get(position).getName().indexOf("商务") != -1) {
			Picasso.with(context).load(R.drawable.icn_cat_other_16_wht).placeholder(R.drawable.news_default_bg).error(R.drawable.news_default_bg).fit().centerCrop().into(holder.groupbuy_category_bg);
            Picasso.with(context).load(R.drawable.sml_card_google).placeholder(R.drawable.news_default_bg).error(R.drawable.news_default_bg).fit().centerCrop().into(holder.groupbuy_item_bg);
		} else if (welrotecCategoryBeanList.get(position).getName().indexOf("教育") != -1) {
			Picasso.with(context).load(R.drawable.icn_cat_education_16_wht).placeholder(R.drawable.news_default_bg).error(R.drawable.news_default_bg).fit().centerCrop().into(holder.groupbuy_category_bg);
            Picasso.with(context).load(R.drawable.sml_card_cooking).placeholder(R.drawable.news_default_bg).error(R.drawable.news_default_bg).fit().centerCrop().into(holder.groupbuy_item_bg);
		} else if (welrotecCategoryBeanList.get(position).getName().indexOf("家居") != -1) {
			Picasso.with(context).load(R.drawable.icn_cat_fashion_16_wht).placeholder(R.drawable.news_default_bg).error(R.drawable.news_default_bg).fit().centerCrop().into(holder.groupbuy_category_bg);
            Picasso.with(context).load(R.drawable.sml_card_fitness).placeholder(R.drawable.news_default_bg).error(R.drawable.news_default_bg).fit().centerCrop().into(holder.groupbuy_item_bg);
		} else {
			// A null path cancels the recycled cell's pending loads and clears its pictures.
			Picasso.with(context).load((String) null).into(holder.groupbuy_category_bg);
			Picasso.with(context).load((String) null).into(holder.groupbuy_item_bg);
		}
		
		// Category click listener

		holder.btn_entry.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		return convertView;
	}
 
	/**
	 * Holds the cell's child views so recycled cells skip the findViewById lookups.
	 */
	static class ViewHolder {
		public LinearLayout btn_entry;
		public ImageView groupbuy_item_bg;
		public ImageView groupbuy_category_bg;
		public TextView title_item_tv;
	}
}
