/*
 * Posts a runnable to the view's next animation frame.
 */
package com.welrotec.group.buy2.sdk;

import android.view.View;

class CompatV16 {
	
	static void postOnAnimation(View view, Runnable r)
	{
		view.postOnAnimation(r);
	}
}
