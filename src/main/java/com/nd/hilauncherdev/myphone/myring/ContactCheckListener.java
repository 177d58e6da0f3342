/*
 * Toggles one contact's id in the adapter's selected list when its row checkbox is clicked,
 * following the same rules as ContactsAdapter.onItemClick.
 */
package com.nd.hilauncherdev.myphone.myring;

import android.view.View;

import com.nd.hilauncherdev.myphone.myring.model.RingItem;

final class ContactCheckListener implements View.OnClickListener {

    final ContactsAdapter adapter;
    private final RingItem item;

    ContactCheckListener(ContactsAdapter adapter, RingItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    public final void onClick(View view) {
        if (adapter.selected.contains(item.id)) {
            adapter.selected.remove(item.id);
            // An id leaves a mark in changed only if it started checked, and it is recorded there
            // once.
            if (adapter.preselected.contains(item.id)
                    && !adapter.changed.contains(item.id))
                adapter.changed.add(item.id);
        } else {
            // Unlike onItemClick, notifyDataSetChanged is not called here.
            adapter.selected.add(item.id);
        }
    }
}
