/*
 * A plain EditText subclass with no added behaviour.
 */
package com.welrotec.group.buy2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The text field the app's layouts use: an EditText.
 */
public class ClearEditText extends EditText {

	/**
	 * The constructor that layout inflation calls.
	 */
	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
