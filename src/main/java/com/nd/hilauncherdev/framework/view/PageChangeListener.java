/*
 * Callback fired by MyPhoneViewPager.setCurrentPage, but not by setCurrentScreen, with the new
 * page index.
 */
package com.nd.hilauncherdev.framework.view;

/**
 * Told by MyPhoneViewPager whenever the user switches to another page.
 */
public interface PageChangeListener {
	void onPageChanged(int index);
}
