/*
 * Adapter that shows each string in entries as one black text row, reusing a recycled row view
 * when one is passed in.
 */
package com.nd.hilauncherdev.myphone.myring;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public final class DialogAdapter extends BaseAdapter {
	/**
	 * Stored as given by the constructor, so getCount and getItem read this same array.
	 */
	public String entries[];
	private Context context;

	public DialogAdapter(String[] entries, Context context) {
		Log.i("DialogAdapter", "DialogAdapter");
		this.entries = entries;
		this.context = context;
	}

	public final int getCount() {
		return entries.length;
	}

	public final Object getItem(int i) {
		return entries[i];
	}

	/**
	 * The row position is also used as the row id.
	 */
	public final long getItemId(int i) {
		return i;
	}

	public final View getView(int i, View view, ViewGroup parent) {
		TextView textView;
		// A recycled view is cast straight to TextView, so it must be a row this method inflated
		// earlier.
		if (view == null)
			textView = (TextView) LayoutInflater.from(context).inflate(
					R.layout.myphone_simple_textview, parent, false);
		else
			textView = (TextView) view;
		// The colour is set on every call, so recycled rows also get black text.
		textView.setTextColor(Color.BLACK);
		textView.setText(entries[i]);
		return textView;
	}
}
