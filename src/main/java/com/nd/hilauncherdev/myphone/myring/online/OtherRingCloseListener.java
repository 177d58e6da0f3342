/*
 * Finishes the OtherRingActivity on click without setting a result.
 */
package com.nd.hilauncherdev.myphone.myring.online;

import android.view.View;

final class OtherRingCloseListener implements View.OnClickListener {

	OtherRingActivity activity;

	OtherRingCloseListener(OtherRingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
