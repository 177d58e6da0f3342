/*
 * Toggles which song row is expanded when its settings area is tapped. It keeps at most one row
 * highlighted through the adapter's shared selectedPosition and selectedHolder.
 */
package com.nd.hilauncherdev.myphone.myring;

import android.view.View;

final class ItemClickListener implements View.OnClickListener {
    final SongListAdapter adapter;
    private final int position;
    private final ViewHolder holder;
    private final String number;

    ItemClickListener(SongListAdapter adapter, int position, ViewHolder holder, String number) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
        this.number = number;
    }

    @Override
    public final void onClick(View v) {
        if (adapter.selectedPosition == position) {
            SongListAdapter.unhighlightHolder(holder);
            adapter.selectedPosition = -1;
            adapter.selectedHolder = null;
        } else {
            // Unhighlight the previous holder first so two rows never stay expanded at once.
            if (adapter.selectedHolder != null) {
                SongListAdapter.unhighlightHolder(adapter.selectedHolder);
            }
            SongListAdapter.highlightHolder(holder);
            adapter.selectedPosition = position;
            adapter.selectedHolder = holder;
        }

        // Posted to the handler so the scroll check runs after this click has been handled.
        adapter.handler.post(new ScrollToSelectionTask(this));
    }
}
