/*
 * Tilts pages about their top center by 15 degrees per page of offset, counter-clockwise for pages
 * to the right. Each page shifts left by width times one minus the tilt's cosine.
 */
package com.welrotec.group.buy2.transformer;

import android.view.View;

public class RotateUpTransformer extends ABaseTransformer
{
	private static final float ROT_MOD = 15f;
	
	@Override
	protected void onTransform(View view, float position)
	{
		final float width = view.getWidth();
		final float rotation = ROT_MOD * -position;

		view.setPivotX(width * 0.5f);
		view.setPivotY(0);
		view.setTranslationX((float) (-(width - (width * Math.cos(rotation * Math.PI / 180f)))));
		view.setRotation(rotation);
	}
}
