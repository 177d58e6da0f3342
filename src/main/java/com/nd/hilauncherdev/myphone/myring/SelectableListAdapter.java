package com.nd.hilauncherdev.myphone.myring;

import android.widget.BaseAdapter;

import java.util.HashSet;
import java.util.Set;

public abstract class SelectableListAdapter extends BaseAdapter {
	public float progressMax;
	public int progress;
	public int firstIndex;
	public int secondIndex;
	public Set progressViews;

	public SelectableListAdapter() {
		// -1 means no index. reset() puts both indexes back to -1 and the scroll state back to 0,
		// but leaves progressViews as they are.
		firstIndex = -1;
		secondIndex = -1;
		progressViews = new HashSet();
	}

	public final void reset() {
		progressMax = 0.0F;
		progress = 0;
		firstIndex = -1;
		secondIndex = -1;
	}
}
