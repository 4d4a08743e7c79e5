/*
 * Each setContentView override lets the superclass install the layout first and then runs
 * initInjectedView. That method walks from the runtime class up through its superclasses and
 * writes findViewById(id) into every field that carries @ViewInject. Calling setContentView again
 * re-injects every such field from the new layout.
 */
package com.welrotec.group.buy2.sdk;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * A support FragmentActivity that fills its views by annotation: after each
 * setContentView, every field marked {@code @ViewInject(id = ...)} in the
 * activity's class and its superclasses (up to this one) is set to
 * findViewById(id), or to null when the layout has no such view.
 */
public class FinalFragmentActivity extends FragmentActivity {

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// This runs after super, so that the views of the new layout can be found.
		initInjectedView();
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		initInjectedView();
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		initInjectedView();
	}

	/**
	 * The context screens use for app-wide state. Here the application
	 * context; subclasses narrow the return type to the app's Application.
	 */
	public Context getContext() {
		return getApplicationContext();
	}

	/**
	 * Sets each @ViewInject field from the current content view. A view whose
	 * type does not fit the field fails with IllegalStateException naming the
	 * field.
	 */
	private void initInjectedView() {
		// The walk stops at FragmentActivity, or after FinalFragmentActivity itself through the
		// break below, so framework classes are never scanned.
		for (Class<?> c = getClass(); c != null && c != FragmentActivity.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				ViewInject inject = field.getAnnotation(ViewInject.class);
				if (inject == null) {
					continue;
				}
				View view = findViewById(inject.id());
				try {
					// This lets private fields be set. A primitive field, or one whose type does
					// not match the view, throws IllegalArgumentException.
					field.setAccessible(true);
					field.set(this, view);
				} catch (IllegalAccessException e) {
					throw new IllegalStateException("Cannot set " + field, e);
				} catch (IllegalArgumentException e) {
					throw new IllegalStateException("View " + view + " does not fit " + field, e);
				}
			}
			if (c == FinalFragmentActivity.class) {
				break;
			}
		}
	}
}
