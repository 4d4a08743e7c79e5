/*
 * Rotates pages about the Y axis by -90 degrees per page of offset, hinged on the edge nearest the
 * current page.
 */
package com.welrotec.group.buy2.transformer;

import android.view.View;

public class CubeInTransformer extends ABaseTransformer
{
	@Override
	protected void onTransform(View view, float position)
	{
		view.setPivotX(position > 0 ? 0 : view.getWidth());
		view.setPivotY(0);
		view.setRotationY(-90f * position);
	}

	@Override
	public boolean isPagingEnabled()
	{
		return true;
	}
}
