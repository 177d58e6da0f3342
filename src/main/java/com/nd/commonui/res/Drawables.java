/*
 * Re-exports the app's drawable resource ids under short names, so the common header, tab and page
 * views refer to this class rather than to the app's R.
 */
package com.nd.commonui.res;

import com.nd.hilauncherdev.myphone.myring.R;

/**
 * Shared drawables of the common header, tab and container views.
 */
public final class Drawables {
	public static final int common_header_back = R.drawable.common_header_back;
	public static final int common_header_bg = R.drawable.common_header_bg;
	public static final int common_header_btn_bg = R.drawable.common_header_btn_bg;
	public static final int common_header_search = R.drawable.common_header_search;
	public static final int common_icon_bg = R.drawable.common_icon_bg;
	public static final int common_icon_bg_selected = R.drawable.common_icon_bg_selected;
	public static final int common_page_bg = R.drawable.common_page_bg;
	public static final int common_tab_bar_bg = R.drawable.common_tab_bar_bg;
	/**
	 * The selected tab's background; MyPhoneViewPagerTab gives unselected tabs a transparent
	 * colour instead.
	 */
	public static final int common_tab_bg = R.drawable.common_tab_bg;
}
