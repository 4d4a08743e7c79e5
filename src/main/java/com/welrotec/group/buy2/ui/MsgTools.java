/*
 * Shows a toast whose message sits in a TextView appended to the view that Toast.makeText builds.
 */
package com.welrotec.group.buy2.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welrotec.group.buy2.R;

public class MsgTools {

	/**
	 * 自定义Toast样式
	 * 
	 * @param context
	 * @param msg
	 * @param timeTag
	 */
	public static void toast(Context context, String msg, int timeTag) {
		// makeText gets null text and timeTag as the duration, for example Toast.LENGTH_SHORT. Its
		// default view is then cast to LinearLayout, so the cast throws if the platform builds a
		// different layout.
		Toast toast = Toast.makeText(context, null, timeTag);

		LinearLayout linearLayout = (LinearLayout) toast.getView();
		linearLayout.setBackgroundResource(R.drawable.toast_bg);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout.setGravity(Gravity.CENTER_VERTICAL);

		linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		TextView textView = new TextView(context);
		textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		textView.setGravity(Gravity.CENTER_VERTICAL);
		textView.setTextColor(Color.parseColor("#ffffff"));// 字体颜色
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		// The padding is in raw pixels, while the text size above is in sp and follows the user's
		// font scale.
		textView.setPadding(0, 10, 0, 10);// 内边距
		textView.setText(msg);

		// The TextView goes after any children already in the default layout.
		linearLayout.addView(textView);

		toast.show();
	}

}
