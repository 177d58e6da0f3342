package com.nd.hilauncherdev.myphone.myring;

import android.widget.BaseAdapter;

import java.util.HashSet;
import java.util.Set;

public abstract class SelectableListAdapter extends BaseAdapter {
	public float progressMax;
	public int progress;
	/** The row of the playlist's current track. */
	public int currentRow;
	/** currentRow once it is asked to play; -1 after clearSelection, a stop or a reset. */
	public int playingRow;
	public Set progressViews;

	public SelectableListAdapter() {
		// -1 means no index. reset() puts both indexes back to -1 and the progress back to 0,
		// but leaves progressViews as they are.
		currentRow = -1;
		playingRow = -1;
		progressViews = new HashSet();
	}

	public final void reset() {
		progressMax = 0.0F;
		progress = 0;
		currentRow = -1;
		playingRow = -1;
	}
}
