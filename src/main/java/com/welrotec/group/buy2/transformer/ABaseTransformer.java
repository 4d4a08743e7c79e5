/*
 * ViewPager calls transformPage for each visible page as it scrolls. The page is first reset to
 * neutral values, so a subclass only sets what it changes.
 */
package com.welrotec.group.buy2.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Base of the page transformers: resets the page, then lets the subclass transform it.
 */
public abstract class ABaseTransformer implements ViewPager.PageTransformer
{
	/**
	 * @param page the page to transform
	 * @param position -1 one page left, 0 centred, 1 one page right
	 */
	protected abstract void onTransform(View page, float position);

	@Override
	public void transformPage(View page, float position)
	{
		onPreTransform(page, position);
		onTransform(page, position);
	}

	/**
	 * True keeps the pager's own sliding; false holds each page in place over the pager's offset.
	 */
	protected boolean isPagingEnabled()
	{
		return false;
	}

	protected void onPreTransform(View page, float position)
	{
		page.setRotationX(0);
		page.setRotationY(0);
		page.setRotation(0);
		page.setScaleX(1);
		page.setScaleY(1);
		page.setPivotX(0);
		page.setPivotY(0);
		page.setTranslationY(0);
		// With paging off, -width × position cancels the pager's slide: a width of 1080 at
		// position 0.5 gives -540, which keeps the page over the centre.
		page.setTranslationX(isPagingEnabled() ? 0f : -page.getWidth() * position);
		// Pages a full page or more away are hidden.
		page.setAlpha(position <= -1f || position >= 1f ? 0f : 1f);
	}
}
