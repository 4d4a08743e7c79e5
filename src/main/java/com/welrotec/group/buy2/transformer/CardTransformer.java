package com.welrotec.group.buy2.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Scales, fades and shifts pages at or after the current position so they appear stacked like cards.
 */
public class CardTransformer implements ViewPager.PageTransformer
{
	private final float scalingStep;
	
	public CardTransformer(float scalingStart)
	{
		// Stored as 1 minus the argument. For example, 0.8 becomes 0.2, so a page at position 1 is
		// scaled to 0.8.
		this.scalingStep = 1-scalingStart;
	}

	@Override
	public void transformPage(View view, float position)
	{
		// Pages left of the current one get the pager's default placement back.
		if(position < 0)
		{
			view.setAlpha(1);
			view.setScaleX(1);
			view.setScaleY(1);
			view.setTranslationX(0);
			return;
		}
		
		final int width = view.getWidth();
		final float scaleFactor = 1-scalingStep * position;
		view.setAlpha(1-position);
		view.setScaleX(scaleFactor);
		view.setScaleY(scaleFactor);
		// This equals -width × position, which cancels the pager's offset so later pages stack
		// under the current one.
		view.setTranslationX(width * (1-position) - width);
	}
}
