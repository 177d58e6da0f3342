/*
 * Retries by calling search again with the activity's current mode and the flag set to true.
 */
package com.nd.hilauncherdev.myphone.myring.online;

import android.view.View;

final class RetrySearchClickListener implements View.OnClickListener {

	OnlineSearchRingActivity activity;

	RetrySearchClickListener(OnlineSearchRingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// 按当前模式重新搜索
		activity.search(activity.mode, true);
	}
}
