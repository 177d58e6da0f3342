/*
 * Scrolls the list after a selection change so the expanded row stays in view; it does nothing
 * until SongListAdapter.setListView has supplied a list.
 */
package com.nd.hilauncherdev.myphone.myring;

final class ScrollToSelectionTask implements Runnable {
    final ItemClickListener clickListener;

    ScrollToSelectionTask(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public final void run() {
        if (clickListener.adapter.listView != null) {
            // Example: first visible 5, last visible 9, selected 9 gives setSelection(7), which
            // moves the list forward.
            if (clickListener.adapter.listView.getLastVisiblePosition() == clickListener.adapter.selectedPosition) {
                clickListener.adapter.listView.setSelection(clickListener.adapter.listView.getFirstVisiblePosition() + 2);
            }
            // The last item in the list is selected directly, because moving by two rows cannot go
            // past the end.
            if (clickListener.adapter.selectedPosition == clickListener.adapter.listView.getCount() - 1) {
                clickListener.adapter.listView.setSelection(clickListener.adapter.selectedPosition);
            }
        }
    }
}
