package com.welrotec.group.buy2.transformer;

import android.view.View;

public class FlipVerticalTransformer extends ABaseTransformer
{
	@Override
	protected void onTransform(View view, float position)
	{
		// At position 0.5 the rotation is -90 degrees, the last angle that stays visible.
		float rotation = (-180f * position);

		//Do not show the view if it is rotated more than 90 degrees
		view.setAlpha(rotation > 90f || rotation < -90f ? 0 : 1);
		view.setPivotX(view.getWidth() * 0.5f);
		view.setPivotY(view.getHeight() * 0.5f);
		view.setRotationX(rotation);
	}
}
