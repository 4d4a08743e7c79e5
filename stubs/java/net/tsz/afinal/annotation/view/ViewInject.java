/*
 * Stand-in: replaces the ViewInject annotation of the afinal library
 * (net.tsz.afinal), which cannot be had here. Only the member the app uses,
 * id, is kept; FinalFragmentActivity reads it at run time.
 */
package net.tsz.afinal.annotation.view;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an activity field to be set to findViewById(id) after setContentView.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ViewInject {

	/** The view's id, R.id.... */
	int id();
}
