/*
 * Keeps a static stack of live activities so that one call can close them all. Each screen
 * registers itself in onCreate through addActivity. AppExit walks the stack and finishes every
 * entry, which lets a back press on the main screen close every screen still open.
 */
package com.welrotec.group.buy2;

import android.app.Activity;
import android.content.Context;

import java.util.Iterator;
import java.util.Stack;

/**
 * Keeps the app's activities on a stack so that leaving the app can finish them all.
 */
public class AppManager {

	/**
	 * Static, so it outlives any one activity; entries stay here until addActivity prunes finished
	 * ones or finishAllActivity clears the stack.
	 */
	private static Stack<Activity> activityStack = new Stack<Activity>();
	private static AppManager instance;

	private AppManager() {
	}

	/**
	 * Creates the instance on the first call; every later call returns that same object.
	 */
	public static AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	/**
	 * Pushes the activity, dropping the ones already finished so the stack does not hold them.
	 */
	public void addActivity(Activity activity) {
		// Removing through the iterator, not through activityStack.remove, keeps the loop from
		// throwing ConcurrentModificationException.
		Iterator<Activity> it = activityStack.iterator();
		while (it.hasNext()) {
			if (it.next().isFinishing()) {
				it.remove();
			}
		}
		activityStack.add(activity);
	}

	/**
	 * Finishes every activity added that is not finished yet, then empties the stack.
	 */
	public void finishAllActivity() {
		for (Activity activity : activityStack) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		// Cleared only after the loop, because changing the stack inside the for-each would break
		// the iteration.
		activityStack.clear();
	}

	/**
	 * 退出应用程序
	 */
	public static void AppExit(Context context) {
		getAppManager().finishAllActivity();
	}
}
