/*
 * Feeds a dialog list of categories. setDataForLoad either replaces or extends the in-memory list
 * and then writes the whole accumulated list into ACache after every call, so cache and adapter
 * hold the same entries. getView recycles rows through ViewHolder and gives each row the icon of
 * the first keyword, in fixed order, found inside the category name. A name with no keyword falls
 * back to the "more" icon.
 */
package com.welrotec.group.buy2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrotec.group.buy2.R;
import com.welrotec.group.buy2.bean.WelrotecCategoryBean;
import com.welrotec.group.buy2.sdk.ACache;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists categories in a dialog and mirrors the full list into ACache under "welrotecCategoryList".
 */
public class WelrotecCategoryDialogAdapter extends BaseAdapter {
	private List<WelrotecCategoryBean> welrotecCategoryList = new ArrayList<WelrotecCategoryBean>();
	private Context context;
	/**
	 * Obtained once per adapter from the constructor's context and used only under the key
	 * "welrotecCategoryList".
	 */
	private ACache aCache;
	public WelrotecCategoryDialogAdapter(Context context) {
		this.context = context;
		aCache = ACache.get(this.context);
	}
	
	/**
	 * isCache true means replace: the list and the cached copy are cleared first. False appends
	 * instead. For example, 3 held plus 2 passed gives 5 with false and 2 with true. A null list
	 * throws in addAll.
	 */
	public void setDataForLoad(List<WelrotecCategoryBean> welrotecCategoryList, boolean isCache){
		if(isCache){
			this.welrotecCategoryList.clear();
			aCache.remove("welrotecCategoryList");
		}
		this.welrotecCategoryList.addAll(welrotecCategoryList);
		// The adapter's own ArrayList is stored, which is Serializable, so the cast holds; the
		// cache is rewritten with the full list on each call, not only the new items.
		aCache.put("welrotecCategoryList", (Serializable) this.welrotecCategoryList);
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return welrotecCategoryList.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions at or past the end yield null instead of throwing; a negative position still
		// throws from List.get.
		return position >= getCount() ? null : welrotecCategoryList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// Passing parent with attachToRoot false lets the row use the parent's layout params
			// without being attached here.
			convertView = LayoutInflater.from(context).inflate(R.layout.welrotec_groupbuy_category_dialog_list_item_layout, parent, false);
			holder = new ViewHolder();
			holder.place_icon_tv = (ImageView) convertView.findViewById(R.id.place_icon_tv);
			holder.place_name_tv = (TextView) convertView.findViewById(R.id.place_name_tv);			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A category with a null name throws here, or at the first indexOf below.
		holder.place_name_tv.setText(welrotecCategoryList.get(position).getName());
		
		// Branch order decides ties: a name containing two keywords gets the icon of whichever is
		// tested first. A name containing "全部" gets the same icon as the fallback.
		if(welrotecCategoryList.get(position).getName().indexOf("全部") != -1){
			holder.place_icon_tv.setBackgroundResource(R.drawable.ic_local_search_more);
		}else if(welrotecCategoryList.get(position).getName().indexOf("新年") != -1){
			holder.place_icon_tv.setBackgroundResource(R.drawable.ic_local_search_attraction);
		}else if(welrotecCategoryList.get(position).getName().indexOf("餐饮") != -1){
			holder.place_icon_tv.setBackgroundResource(R.drawable.ic_local_search_restaurant);
		}else if(welrotecCategoryList.get(position).getName().indexOf("自助") != -1){
			holder.place_icon_tv.setBackgroundResource(R.drawable.ic_local_search_eat);
		}else if(welrotecCategoryList.get(position).getName().indexOf("电影") != -1){
			holder.place_icon_tv.setBackgroundResource(R.drawable.ic_local_search_movie);
		}else if(welrotecCategoryList.get(position).getName().indexOf("住宿") != -1){
			holder.place_icon_tv.setBackgroundResource(R.drawable.ic_local_search_sleep);
		}else if(welrotecCategoryList.get(position).getName().indexOf("摄影") != -1){
			holder.place_icon_tv.setBackgroundResource(R.drawable.ic_local_search_see);
		}else if(welrotecCategoryList.get(position).getName().indexOf("健身") != -1){
			holder.place_icon_tv.setBackgroundResource(R.drawable.ic_local_search_atm);
		}else if(welrotecCategoryList.get(position).getName().indexOf("美容") != -1){
			holder.place_icon_tv.setBackgroundResource(R.drawable.ic_local_search_florist);
		}else if(welrotecCategoryList.get(position).getName().indexOf("汽车") != -1){
			holder.place_icon_tv.setBackgroundResource(R.drawable.ic_local_search_taxi);
		}else if(welrotecCategoryList.get(position).getName().indexOf("生活") != -1){
			holder.place_icon_tv.setBackgroundResource(R.drawable.ic_local_search_bar);
		}else if(welrotecCategoryList.get(position).getName().indexOf("商务") != -1){
			holder.place_icon_tv.setBackgroundResource(R.drawable.ic_local_search_library);
		}else if(welrotecCategoryList.get(position).getName().indexOf("糕点") != -1){
			holder.place_icon_tv.setBackgroundResource(R.drawable.ic_local_search_pizza);
		}else if(welrotecCategoryList.get(position).getName().indexOf("教育") != -1){
			holder.place_icon_tv.setBackgroundResource(R.drawable.ic_local_search_printshop);
		}else if(welrotecCategoryList.get(position).getName().indexOf("家居") != -1){
			holder.place_icon_tv.setBackgroundResource(R.drawable.ic_local_search_shipping_service);
		}else{
			holder.place_icon_tv.setBackgroundResource(R.drawable.ic_local_search_more);
		}
		return convertView;
	}

	static class ViewHolder {
		public ImageView place_icon_tv;
		public TextView place_name_tv;
	}
}
