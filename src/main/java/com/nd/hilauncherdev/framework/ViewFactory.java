/*
 * Builds status panels in code. Each panel is a vertical, centred LinearLayout holding text and
 * either a spinner or a button, and it is added to the given parent, filling it and centred there.
 * The four-argument overload builds a two-line prompt instead. Callers keep the returned view so
 * they can show or hide it, and they reach the retry button through getTag.
 */
package com.nd.hilauncherdev.framework;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hilauncherdev.myphone.myring.R;

/**
 * Builds the loading, load-failed, network-error and prompt views that a screen adds to a page and
 * then shows or hides.
 */
public final class ViewFactory {

	/**
	 * type 1: loading; 3: load failed, its retry Button is the returned view's tag; 4: network
	 * error, its Button opens the wireless settings. The view is added to parent, centred.
	 */
	public static View createView(Context context, View parent, int type) {
		LinearLayout view = newPanel(context);
		// Any type other than 1 gets the text-and-button form. Only 4 selects the settings wording
		// and listener, so 3 or any other value gets the retry wording and no listener, and the
		// caller attaches one through the tag.
		if (type == 1) {
			view.addView(new ProgressBar(context));
			view.addView(newText(context, context.getString(R.string.myphone_hint_loading), 16));
		} else {
			int text = type == 4 ? R.string.frame_viewfacotry_show_netsetting_err : R.string.myphone_hint_network_break;
			view.addView(newText(context, context.getString(text), 16));
			Button button = new Button(context);
			button.setText(type == 4 ? R.string.word_setting : R.string.word_retry);
			view.addView(button);
			// Storing the button as the tag is how callers reach it to set the retry action.
			view.setTag(button);
			if (type == 4) {
				// The click starts settings from the button's own context and adds
				// FLAG_ACTIVITY_NEW_TASK, so it also works when that context is not an activity.
				button.setOnClickListener(v -> v.getContext().startActivity(new Intent(
						Settings.ACTION_WIRELESS_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)));
			}
		}
		return addToParent(parent, view);
	}

	/**
	 * A prompt with a title and a text, added to parent, centred.
	 */
	public static View createView(Context context, View parent, int titleRes, int textRes) {
		LinearLayout view = newPanel(context);
		view.addView(newText(context, context.getString(titleRes), 18));
		view.addView(newText(context, context.getString(textRes), 14));
		return addToParent(parent, view);
	}

	private static LinearLayout newPanel(Context context) {
		LinearLayout view = new LinearLayout(context);
		view.setOrientation(LinearLayout.VERTICAL);
		view.setGravity(Gravity.CENTER);
		return view;
	}

	/**
	 * The int size is taken in scaled pixels, because setTextSize uses sp by default.
	 */
	private static TextView newText(Context context, String text, int size) {
		TextView view = new TextView(context);
		view.setText(text);
		view.setTextSize(size);
		view.setTextColor(Color.DKGRAY);
		view.setGravity(Gravity.CENTER);
		return view;
	}

	private static View addToParent(View parent, View view) {
		// The parent must be a ViewGroup, or the cast throws. CENTER_IN_PARENT takes effect only
		// under a RelativeLayout; other layouts convert the params and keep just the match-parent
		// size.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		((ViewGroup) parent).addView(view, params);
		return view;
	}
}
