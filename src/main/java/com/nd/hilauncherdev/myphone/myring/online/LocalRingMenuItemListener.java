/*
 * Handles a pick from a local ring's long-press menu. It runs the action for the chosen index,
 * then closes the menu dialog.
 */
package com.nd.hilauncherdev.myphone.myring.online;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

final class LocalRingMenuItemListener implements AdapterView.OnItemClickListener {

	private final Dialog dialog;

	final LocalRingView view;
	
	LocalRingMenuItemListener(LocalRingView view, Dialog dialog) {
		this.view = view;
		this.dialog = dialog;
	}

	public final void onItemClick(AdapterView parent, View itemView, int index, long id) {
		// The index follows menu order: 0 play, 1 delete, 2 delete all, 3 ring settings.
		// Other indexes do nothing.
		switch (index) {
		default: {
			break;
		}
		case 0: {
			LocalRingView.playLongClickedRing(view);
			// After the ring starts playing, this view's tab becomes lastPlayedTab before the list
			// adapters refresh, and RingTabView.currentIndex is then set to -1.
			LocalRingView.lastPlayedTab = view.localTabType;
			RingListView.refreshAdapters();
			RingTabView.currentIndex = -1;
			break;
		}
		case 1: {
			LocalRingView.enableDeleteToast(view);
			view.deleteSelectedRing();
			break;
		}
		case 2: {
			LocalRingView.deleteAllRings(view);
			break;
		}
		case 3: {
			LocalRingView.createSettingDialog(view).show();
			break;
		}
		}
		// The dialog may be null or may already have been closed by the chosen action, so both are
		// checked before dismissing.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
