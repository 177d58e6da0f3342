/*
 * A ViewGroup that stacks all its children at the pager's full size and shows only the child at
 * currentScreen, making the others GONE during layout. setCurrentPage is the full switch: it sets
 * the index, then marks the linked MyPhoneViewPagerTab and notifies the PageChangeListener.
 * setCurrentScreen only sets the index and relayouts, leaving the tab bar and listener untouched.
 */
package com.nd.hilauncherdev.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Shows one child page at a time, each page filling the pager. Works with MyPhoneViewPagerTab.
 */
public class MyPhoneViewPager extends ViewGroup {

	/**
	 * Not range-checked: an index outside the children leaves every child GONE.
	 */
	private int currentScreen;
	private MyPhoneViewPagerTab tabBar;
	private PageChangeListener pageChangeListener;

	public MyPhoneViewPager(Context context) {
		super(context);
	}

	public MyPhoneViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyPhoneViewPager(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Switches to page i, marks its tab and tells the page change listener.
	 */
	public void setCurrentPage(int i) {
		setCurrentScreen(i);
		if (tabBar != null) {
			tabBar.setCurrentTab(i);
		}
		if (pageChangeListener != null) {
			pageChangeListener.onPageChanged(i);
		}
	}

	/**
	 * Switches to page i without telling the tab bar or the listener.
	 */
	public void setCurrentScreen(int i) {
		currentScreen = i;
		// requestLayout is needed because visibility is applied in onLayout; invalidate alone
		// would not hide the old page.
		requestLayout();
		invalidate();
	}

	public int getCurrentScreen() {
		return currentScreen;
	}

	public void setTabBar(MyPhoneViewPagerTab tabBar) {
		this.tabBar = tabBar;
	}

	public void setPageChangeListener(PageChangeListener listener) {
		this.pageChangeListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Every child is measured exactly to the pager's own measured size, so the children's
		// layout params have no effect on their size.
		int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(width, height);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Every child, hidden or not, is placed at the pager's full bounds in local
			// coordinates, from (0,0) to (width, height).
			child.setVisibility(i == currentScreen ? View.VISIBLE : View.GONE);
			child.layout(0, 0, r - l, b - t);
		}
	}
}
