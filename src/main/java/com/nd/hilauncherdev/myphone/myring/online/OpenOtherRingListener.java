/*
 * Starts OtherRingActivity from the LocalRingView's context; FLAG_ACTIVITY_NEW_TASK allows the
 * start from a context that is not an Activity.
 */
package com.nd.hilauncherdev.myphone.myring.online;

import android.content.Intent;
import android.view.View;

final class OpenOtherRingListener implements View.OnClickListener {

	final LocalRingView view;
	
	OpenOtherRingListener(LocalRingView view) {
		this.view = view;
	}

	public final void onClick(View view) {
		// this.view is the LocalRingView, while the parameter view is the widget that was clicked.
		Intent intent = new Intent(this.view.context, OtherRingActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		this.view.context.startActivity(intent);
	}
}
