/*
 * Turns pages 90 degrees per page of offset, hinged on the edge facing the current page; position
 * 0.5 gives 45 degrees.
 */
package com.welrotec.group.buy2.transformer;

import android.view.View;

public class CubeOutTransformer extends ABaseTransformer
{
	@Override
	protected void onTransform(View view, float position)
	{
		view.setPivotX(position < 0 ? view.getWidth() : 0);
		view.setPivotY(view.getHeight() * 0.5f);
		view.setRotationY(90f * position);
	}

	@Override
	public boolean isPagingEnabled()
	{
		return true;
	}
}
