/*
 * Finishes a word's exit animation in HotwordCloudView. The word loses its click listener, becomes
 * unclickable and is set GONE, so it no longer takes taps and the next animateChildren pass
 * removes it.
 */
package com.nd.hilauncherdev.myphone.myring.view;

import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

final class WordHideListener implements Animation.AnimationListener {
	final HotwordCloudView owner;
	private final TextView view;

	WordHideListener(HotwordCloudView owner, TextView view) {
		this.owner = owner;
		this.view = view;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		view.setOnClickListener(null);
		view.setClickable(false);
		view.setVisibility(View.GONE);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
