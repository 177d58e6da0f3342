/*
 * Handles the close button by setting RESULT_OK through the activity's setResultReplaced and then
 * finishing the activity.
 */
package com.nd.hilauncherdev.myphone.myring.online;

import android.app.Activity;
import android.view.View;

/**
 * 在线列表界面的"关闭"按钮
 */
final class CloseSearchClickListener implements View.OnClickListener {

	private final OnlineSearchRingActivity activity;

	CloseSearchClickListener(OnlineSearchRingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// The result is set before finish so that it is delivered to the caller.
		activity.setResultReplaced(Activity.RESULT_OK);
		activity.finish();
	}
}
