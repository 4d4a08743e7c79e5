/*
 * Builder collects a title, a message and up to two button labels with their listeners. create()
 * inflates the app's dialog layout, fills each part, and hides what was not given, along with any
 * divider that would then separate nothing. Button clicks go to the caller's listener, which must
 * dismiss the dialog itself; with no listener, the click just closes the dialog.
 */
package com.welrotec.group.buy2.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.welrotec.group.buy2.R;

/**
 * 自定义对话框: the app's prompt dialog, made with {@link Builder}.
 */
public class CustomDialog extends Dialog {

	/**
	 * A dialog with the given theme; {@link Builder#create()} fills it.
	 */
	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Builds a CustomDialog showing a title, a message and up to two buttons.
	 * A part left unset is hidden.
	 */
	public static class Builder {

		private final Context context;
		/**
		 * The title, message and button labels stay null until set, and a null or empty part is
		 * hidden.
		 */
		private CharSequence title;
		private CharSequence message;
		private CharSequence positiveButtonText;
		private CharSequence negativeButtonText;
		private DialogInterface.OnClickListener positiveButtonClickListener;
		private DialogInterface.OnClickListener negativeButtonClickListener;

		/** A builder for a dialog shown over context (an activity). */
		public Builder(Context context) {
			this.context = context;
		}

		/** The title, from a string resource. */
		public Builder setTitle(int title) {
			// getText keeps any styling in the string resource.
			this.title = context.getText(title);
			return this;
		}

		/** The title. */
		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		/** The message, from a string resource. */
		public Builder setMessage(int message) {
			this.message = context.getText(message);
			return this;
		}

		/** The message. */
		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		/**
		 * The positive button, labelled with the string resource textId. A
		 * click calls listener with the dialog and BUTTON_POSITIVE; a null
		 * listener just closes the dialog.
		 */
		public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
			this.positiveButtonText = context.getText(textId);
			this.positiveButtonClickListener = listener;
			return this;
		}

		/**
		 * The negative button, labelled with the string resource textId. A
		 * click calls listener with the dialog and BUTTON_NEGATIVE; a null
		 * listener just closes the dialog.
		 */
		public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
			this.negativeButtonText = context.getText(textId);
			this.negativeButtonClickListener = listener;
			return this;
		}

		/**
		 * The dialog (not yet shown). The listener decides whether a click
		 * closes it.
		 */
		public CustomDialog create() {
			final CustomDialog dialog = new CustomDialog(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
			// Requested before setContentView, as Android requires.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialog_custom);

			TextView titleView = (TextView) dialog.findViewById(R.id.dialog_title);
			// TextUtils.isEmpty is true only for null or "", so a title made of blanks still
			// shows.
			boolean hasTitle = !TextUtils.isEmpty(title);
			titleView.setText(title);
			titleView.setVisibility(hasTitle ? View.VISIBLE : View.GONE);
			dialog.findViewById(R.id.dialog_title_divider).setVisibility(hasTitle ? View.VISIBLE : View.GONE);

			TextView messageView = (TextView) dialog.findViewById(R.id.dialog_message);
			messageView.setText(message);
			messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);

			boolean hasPositive = setUpButton(dialog, R.id.dialog_positive_btn, positiveButtonText,
					positiveButtonClickListener, DialogInterface.BUTTON_POSITIVE);
			boolean hasNegative = setUpButton(dialog, R.id.dialog_negative_btn, negativeButtonText,
					negativeButtonClickListener, DialogInterface.BUTTON_NEGATIVE);
			// The divider between the buttons needs both buttons, while the bar and the divider
			// above it need only one. With only a positive button, the middle divider is gone and
			// the bar shows.
			dialog.findViewById(R.id.dialog_button_divider).setVisibility(hasPositive && hasNegative ? View.VISIBLE : View.GONE);
			int bar = hasPositive || hasNegative ? View.VISIBLE : View.GONE;
			dialog.findViewById(R.id.dialog_button_bar).setVisibility(bar);
			dialog.findViewById(R.id.dialog_button_bar_divider).setVisibility(bar);
			return dialog;
		}

		/** Labels and wires one button, or hides it without a label; returns whether shown. */
		private boolean setUpButton(final CustomDialog dialog, int id, CharSequence text,
				final DialogInterface.OnClickListener listener, final int which) {
			// The button is looked up in the inflated layout, so the layout must hold both button
			// ids even when one of them is hidden.
			Button button = (Button) dialog.findViewById(id);
			if (text == null) {
				button.setVisibility(View.GONE);
				return false;
			}
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// With a listener, nothing closes the dialog automatically; the refund
					// screen's listeners call dismiss themselves.
					if (listener != null) {
						listener.onClick(dialog, which);
					} else {
						dialog.dismiss();
					}
				}
			});
			return true;
		}
	}
}
