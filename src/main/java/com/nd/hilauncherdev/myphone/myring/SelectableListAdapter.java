package com.nd.hilauncherdev.myphone.myring;

import android.widget.BaseAdapter;

import java.util.HashSet;
import java.util.Set;

public abstract class SelectableListAdapter extends BaseAdapter {
	public float scrollOffset;
	public int scrollPosition;
	public int firstIndex;
	public int secondIndex;
	public Set selectedIds;

	public SelectableListAdapter() {
		// -1 means no index. reset() puts both indexes back to -1 and the scroll state back to 0,
		// but leaves selectedIds as they are.
		firstIndex = -1;
		secondIndex = -1;
		selectedIds = new HashSet();
	}

	public final void reset() {
		scrollOffset = 0.0F;
		scrollPosition = 0;
		firstIndex = -1;
		secondIndex = -1;
	}
}
