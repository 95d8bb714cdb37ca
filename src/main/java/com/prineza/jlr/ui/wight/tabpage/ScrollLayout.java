/*
 * Lays pages side by side and shows one at a time by scrolling. onMeasure gives every child
 * exactly this view's measured size, and onLayout places child i at x = i * width. The scroll
 * offset is then mCurScreen * width, so only the current page is in view. snapToScreen clamps the
 * index, jumps there without animation and notifies the listener.
 */
package com.prineza.jlr.ui.wight.tabpage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pages laid side by side, one view width each; shows one page at a time, the one snapToScreen picks.
 */
public class ScrollLayout extends ViewGroup {
	/**
	 * Index of the shown page: 0 at start and clamped to 0..childCount-1 by snapToScreen.
	 */
	private int mCurScreen;
	private OnViewChangeListener mOnViewChangeListener;

	public interface OnViewChangeListener {
		void OnViewChange(int viewIndex);
	}

	public ScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Pages change only through snapToScreen: there is no swiping to turn on or off. */
	public void setIsScroll(boolean isScroll) {
	}

	public void SetOnViewChangeListener(OnViewChangeListener listener) {
		mOnViewChangeListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// EXACTLY specs force every page to fill the viewport, whatever its own layout parameters
		// say.
		int w = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int h = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(w, h);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// For example, with a width of 480, page 0 spans 0..480 and page 1 spans 480..960.
			child.layout(i * width, 0, (i + 1) * width, b - t);
		}
		// Applying the offset again after layout keeps the current page in view when the width
		// changes.
		scrollTo(mCurScreen * width, 0);
	}

	public void snapToScreen(int whichScreen) {
		// For example, with 3 pages, 5 becomes 2 and -1 becomes 0; with no pages the index is 0.
		mCurScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		// The jump is instant; before the first layout getWidth is 0, and onLayout applies the
		// real offset later.
		scrollTo(mCurScreen * getWidth(), 0);
		if (mOnViewChangeListener != null) {
			// The listener is called even when the index did not change.
			mOnViewChangeListener.OnViewChange(mCurScreen);
		}
	}
}
