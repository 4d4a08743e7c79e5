/*
 * Fallback view helpers: alpha changes are ignored, and animation callbacks run after 10 ms.
 */
package com.welrotec.group.buy2.sdk;

import android.view.View;

class CompatBase {
	
	static void setAlpha(View v, float alpha)
	{
		// Intentionally a no-op
	}
	
	static void postOnAnimation(View v, Runnable runnable)
	{
		v.postDelayed(runnable, 10L);
	}
}
