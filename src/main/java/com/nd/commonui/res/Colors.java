/*
 * Exposes the app's tab text colour resource to the shared tab views.
 */
package com.nd.commonui.res;

import com.nd.hilauncherdev.myphone.myring.R;

/**
 * Shared colours of the common tab views.
 */
public final class Colors {
	public static final int common_tab_text = R.color.common_tab_text;
}
