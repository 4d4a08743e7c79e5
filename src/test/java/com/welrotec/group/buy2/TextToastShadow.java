/*
 * A Robolectric shadow for Toast that keeps text toasts readable through getView. makeText runs
 * the framework's own makeText, and when that leaves no view it puts the framework's text toast
 * view from ToastPresenter into the toast's mNextView field; getView then reads the framework's
 * getView. The two interfaces are Robolectric reflectors giving access to those hidden members.
 */
package com.welrotec.group.buy2;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.reflector.Accessor;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

/**
 * Toast as a device below targetSdkVersion 30 builds it: the real makeText, and the framework's
 * text view when the system would otherwise draw the text (Robolectric turns that change on).
 */
@Implements(Toast.class)
public class TextToastShadow extends ShadowToast {
	@RealObject
	private Toast realToast;

	@Implementation
	protected static Toast makeText(Context context, CharSequence text, int duration) {
		// @Direct calls the real method and not this shadow again.
		Toast toast = reflector(ToastReflector.class).makeText(context, text, duration);
		ToastReflector real = reflector(ToastReflector.class, toast);
		if (real.getView() == null) {
			real.setNextView(reflector(PresenterReflector.class).getTextToastView(context, text));
		}
		return toast;
	}

	@Implementation
	protected View getView() {
		// The framework's getView returns mNextView, so a view set in makeText is seen here.
		return reflector(ToastReflector.class, realToast).getView();
	}

	@ForType(Toast.class)
	interface ToastReflector {
		@Static
		@Direct
		Toast makeText(Context context, CharSequence text, int duration);

		@Direct
		View getView();

		@Accessor("mNextView")
		void setNextView(View view);
	}

	@ForType(className = "android.widget.ToastPresenter")
	interface PresenterReflector {
		@Static
		View getTextToastView(Context context, CharSequence text);
	}
}
