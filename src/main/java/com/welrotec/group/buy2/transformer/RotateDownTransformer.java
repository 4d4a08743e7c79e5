/*
 * Tilts pages about their bottom center and shifts them right by the width lost to the tilt.
 */
package com.welrotec.group.buy2.transformer;

import android.view.View;

public class RotateDownTransformer extends ABaseTransformer
{
	private static final float ROT_MOD = -15f;
	
	@Override
	protected void onTransform(View view, float position)
	{
		final float height = view.getHeight();
		final float width = view.getWidth();
		// -15 times -1.25 gives +18.75 degrees per page, so position 1 tilts 18.75 degrees
		// clockwise.
		final float rotation = ROT_MOD * position * -1.25f;

		view.setPivotX(width * 0.5f);
		view.setPivotY(height);
		view.setTranslationX((float) (width - (width * Math.cos(rotation * Math.PI / 180f))));
		view.setRotation(rotation);
	}
}
