/*
 * Measures every adapter row once to build a table of top offsets, so the list's vertical scroll
 * in pixels can be read from the first visible row. computeScrollY fills mItemOffsetY and
 * mItemCount and sets the computed flag. getComputedScrollY reads these and rebuilds them first
 * when the flag is unset or the adapter's row count no longer matches.
 */
package com.welrotec.group.buy2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView that knows how far it has scrolled in pixels, for a bar that
 * hides while the list scrolls down and returns when it scrolls up.
 * computeScrollY() measures every row (headers and footers included) from the
 * adapter's views; getComputedScrollY() then gives the scroll.
 */
public class QuickReturnListView extends ListView {

	/** Top offset of each row from the top of the first row, in px. */
	private int[] mItemOffsetY;
	/**
	 * Row count the offset table was built for; getComputedScrollY compares it with the adapter to
	 * spot a stale table.
	 */
	private int mItemCount;
	/**
	 * Set by every run of computeScrollY, even with no adapter, and never cleared here, so later
	 * adapter changes are caught only through the row count.
	 */
	private boolean scrollIsComputed = false;

	/** A list made in code. */
	public QuickReturnListView(Context context) {
		super(context);
	}

	/** A list inflated from a layout. */
	public QuickReturnListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** A list inflated from a layout with a style. */
	public QuickReturnListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Records each row's top offset: every row of the adapter is measured at
	 * the list's width (rows are asked for with a reused view of their type,
	 * as the list would) and the divider height is added between rows.
	 */
	public void computeScrollY() {
		ListAdapter adapter = getAdapter();
		// With no adapter the table is emptied but still marked computed, so getComputedScrollY's
		// bounds check then returns 0.
		if (adapter == null) {
			mItemCount = 0;
			mItemOffsetY = new int[0];
			scrollIsComputed = true;
			return;
		}
		mItemCount = adapter.getCount();
		mItemOffsetY = new int[mItemCount];
		// Before layout the width is 0 and rows are measured with no width limit, so wrapping rows
		// may measure shorter than they are on screen.
		int widthSpec = getWidth() > 0
				? MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		// Holds one reusable view per view type, reused for the next row of that type; rows with a
		// negative type are never kept or reused.
		SparseArray<View> scrapViews = new SparseArray<View>();
		int height = 0;
		for (int i = 0; i < mItemCount; i++) {
			// The offset is stored before this row's height is added; rows of 100 and 80 px with a
			// 2 px divider give offsets 0, 102 and 184.
			mItemOffsetY[i] = height;
			int type = adapter.getItemViewType(i);
			View convertView = type >= 0 ? scrapViews.get(type) : null;
			View view = adapter.getView(i, convertView, this);
			// A row with no view adds no height, so it gets the same offset as the row after it.
			if (view == null) {
				continue;
			}
			if (type >= 0) {
				scrapViews.put(type, view);
			}
			ViewGroup.LayoutParams lp = view.getLayoutParams();
			// Only a positive fixed height is measured exactly; match_parent and wrap_content are
			// negative and fall back to an unspecified height.
			int heightSpec = lp != null && lp.height > 0
					? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			view.measure(widthSpec, heightSpec);
			height += view.getMeasuredHeight() + getDividerHeight();
		}
		scrollIsComputed = true;
	}

	/** Whether computeScrollY() has run. */
	public boolean scrollYIsComputed() {
		return scrollIsComputed;
	}

	/**
	 * The current scroll in px: the recorded offset of the first visible row
	 * minus that row's top. The offsets are recomputed first when the
	 * adapter's row count has changed since; 0 before any row is shown.
	 */
	public int getComputedScrollY() {
		View first = getChildAt(0);
		if (first == null) {
			return 0;
		}
		ListAdapter adapter = getAdapter();
		// Recomputes when nothing has been measured yet or the adapter's count differs from the
		// table, for example after another page of rows arrives.
		if (!scrollIsComputed || (adapter != null && adapter.getCount() != mItemCount)) {
			computeScrollY();
		}
		int pos = getFirstVisiblePosition();
		if (pos < 0 || pos >= mItemOffsetY.length) {
			return 0;
		}
		// Adding the top padding makes the unscrolled list read 0: with 8 px padding, row 0 sits
		// at top 8, so 0 - 8 + 8 = 0; row 3 at offset 300 with top -40 gives 340 with no padding.
		return mItemOffsetY[pos] - first.getTop() + getPaddingTop();
	}
}
