/*
 * Reads the screen width and density from the context's display metrics.
 */
package com.nd.hilauncherdev.common.util;

import android.content.Context;

public final class ScreenUtil {

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * Rounds to the nearest pixel.
	 */
	public static int dipToPx(Context context, float dip) {
		// Adding 0.5 before truncating rounds to the nearest pixel: 3 dip at density 1.5 is 4.5,
		// plus 0.5 gives 5.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
