/*
 * Binds comment beans to list rows that show the user name, score, text and date part of the
 * creation time, reusing row views through a ViewHolder. setDataForLoad replaces or appends the
 * data and clearDataForLoader empties it, each notifying the list. A tap on a row's card hands
 * that row's bean to the OnItemClickListener registered through setOnItemClickListener.
 */
package com.welrotec.group.buy2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrotec.group.buy2.R;
import com.welrotec.group.buy2.bean.WelrotecCommentBean;

import java.util.ArrayList;
import java.util.List;

public class WelrotecGroupBuyCommentAdapter extends BaseAdapter {
	
	private Context context;
	private List<WelrotecCommentBean> welrotecCommentBeanList = new ArrayList<WelrotecCommentBean>();
 
	/**
	 * 构造函数
	 * @param context
	 */
	public WelrotecGroupBuyCommentAdapter(Context context) {
		this.context = context;
	}
 
	/**
	 * isCache true replaces the current comments with the new ones; false appends them after the
	 * current ones.
	 */
	public void setDataForLoad(List<WelrotecCommentBean> welrotecCommentBeanList, boolean isCache) {
	    	if (isCache) {
	    		this.welrotecCommentBeanList.clear();
	    	}
    		this.welrotecCommentBeanList.addAll(welrotecCommentBeanList);
	        notifyDataSetChanged();
	}
	
	public void clearDataForLoader(){
	 	welrotecCommentBeanList.clear();
 		notifyDataSetChanged();
	}
	
	/* (non-Javadoc)
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		return welrotecCommentBeanList.size();
	}
 
	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		// Positions at or past the end give null instead of throwing.
		return position >= getCount() ? null : welrotecCommentBeanList.get(position);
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
			convertView = LayoutInflater.from(context).inflate(R.layout.welrotec_groupbuy_comment_list_lv_item, parent, false);
			holder = new ViewHolder();
			holder.btn_card = (RelativeLayout) convertView.findViewById(R.id.btn_card);
			holder.Username_tv = (TextView) convertView.findViewById(R.id.Username_tv);
			holder.score_tv = (TextView) convertView.findViewById(R.id.score_tv);
			holder.comment_tv = (TextView) convertView.findViewById(R.id.comment_tv);
			holder.createtime_tv = (TextView) convertView.findViewById(R.id.createtime_tv);
			convertView.setTag(holder); 
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
 
		holder.Username_tv.setText(welrotecCommentBeanList.get(position).getUsername());
		holder.score_tv.setText("评分:"  + welrotecCommentBeanList.get(position).getScore());
		holder.comment_tv.setText(welrotecCommentBeanList.get(position).getComment());
		// Keeps the text before the first 'T', so a create time of "abcTdef" shows as "abc". The
		// value must contain a 'T', because indexOf then returns -1 and substring(0, -1) throws.
		holder.createtime_tv.setText(welrotecCommentBeanList.get(position).getCreate_time().substring(0, welrotecCommentBeanList.get(position).getCreate_time().indexOf("T")));
	         
	 
	        holder.btn_card.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The listener must be registered before any row is tapped, since it is called
					// here without a check. The bean is read at tap time from the position
					// captured at bind time.
					mOnItemClickListener.onItemClick(welrotecCommentBeanList.get(position));
				}
			});
		return convertView;
	}
	
	// Item onclick listener
	public interface OnItemClickListener{
		void onItemClick(WelrotecCommentBean welrotecCommentBean);
	}
	
	private OnItemClickListener mOnItemClickListener;
	
	public void setOnItemClickListener(OnItemClickListener l){
		mOnItemClickListener = l;
	}

	static class ViewHolder {
		public RelativeLayout btn_card;
		public TextView Username_tv;
		public TextView score_tv;
		public TextView comment_tv;
		public TextView createtime_tv;
	}
}
