/*
 * A horizontal strip of equal-width text tabs built from a titles array. Each tab's listener
 * carries its index and calls the pager's setCurrentPage, which calls back setCurrentTab here to
 * restyle the tabs. The strip and the pager therefore each need a reference to the other, set with
 * setViewPager and the pager's setTabBar.
 */
package com.nd.hilauncherdev.framework.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.commonui.res.Colors;
import com.nd.commonui.res.Drawables;

/**
 * A row of page titles; tapping one switches the pager to that page.
 */
public class MyPhoneViewPagerTab extends LinearLayout {

	private MyPhoneViewPager viewPager;

	public MyPhoneViewPagerTab(Context context) {
		super(context);
		setBackgroundResource(Drawables.common_tab_bar_bg);
	}

	public MyPhoneViewPagerTab(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundResource(Drawables.common_tab_bar_bg);
	}

	public void setTabTitles(String[] titles) {
		removeAllViews();
		// A null array leaves the strip empty.
		for (int i = 0; titles != null && i < titles.length; i++) {
			TextView tab = new TextView(getContext());
			tab.setText(titles[i]);
			tab.setGravity(Gravity.CENTER);
			tab.setTextSize(16);
			tab.setOnClickListener(new TabClickListener(i));
			// Zero width with weight 1 gives every tab an equal share of the row.
			addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
		}
		// Rebuilding the tabs re-marks the pager's current page, or the first tab when no pager is
		// set, so setViewPager should come first for the right tab to be highlighted.
		setCurrentTab(viewPager == null ? 0 : viewPager.getCurrentScreen());
	}

	public void setViewPager(MyPhoneViewPager viewPager) {
		this.viewPager = viewPager;
	}

	/**
	 * Marks tab i as the current one.
	 */
	public void setCurrentTab(int i) {
		for (int j = 0; j < getChildCount(); j++) {
			// The cast holds only while every child was added by setTabTitles.
			TextView tab = (TextView) getChildAt(j);
			// An index outside the tabs leaves all of them unmarked.
			tab.setSelected(j == i);
			if (j == i) {
				tab.setBackgroundResource(Drawables.common_tab_bg);
				tab.setTextColor(getResources().getColor(Colors.common_tab_text));
			} else {
				tab.setBackgroundColor(Color.TRANSPARENT);
				tab.setTextColor(Color.DKGRAY);
			}
		}
	}

	private final class TabClickListener implements OnClickListener {
		private final int index;

		TabClickListener(int index) {
			this.index = index;
		}

		@Override
		public void onClick(android.view.View v) {
			// Clicks before setViewPager do nothing.
			if (viewPager != null) {
				viewPager.setCurrentPage(index);
			}
		}
	}
}
