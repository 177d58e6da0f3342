/*
 * Opens the contact picker for one track when tapped. A new dialog is built on every click, so
 * contact states are read again from the ringtone map each time.
 */
package com.nd.hilauncherdev.myphone.myring;

import android.view.View;

import com.nd.hilauncherdev.myphone.myring.player.Track;

/**
 * 联系人Dialog显示实现类
 */
final class ContactsPickerOpener implements View.OnClickListener {
    final SongListAdapter adapter;
    private final Track item;

    ContactsPickerOpener(SongListAdapter adapter, Track item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        SongListAdapter.createContactsDialog(adapter, item).show();
    }
}
