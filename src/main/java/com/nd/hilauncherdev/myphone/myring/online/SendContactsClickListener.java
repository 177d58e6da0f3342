/*
 * Applies a track as the ringtone of the contacts picked in a dialog. It writes through
 * RingtoneUtil with both the selected and changed collections of the contacts adapter, reloads the
 * contact ringtones, then closes the dialog.
 */
package com.nd.hilauncherdev.myphone.myring.online;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.nd.hilauncherdev.myphone.myring.ContactsAdapter;
import com.nd.hilauncherdev.myphone.myring.R;
import com.nd.hilauncherdev.myphone.myring.player.Track;
import com.nd.hilauncherdev.myphone.myring.util.RingtoneUtil;

/**
 * Applies the song as ringtone to the chosen contacts.
 */
final class SendContactsClickListener implements View.OnClickListener {
    final OnLineSongListAdapter adapter;
    private final ContactsAdapter contacts;
    private final Track info;
    private final Dialog dialog;

    SendContactsClickListener(OnLineSongListAdapter onLineSongListAdapter, ContactsAdapter contactsAdapter, Track track, Dialog dialog) {
        this.adapter = onLineSongListAdapter;
        this.contacts = contactsAdapter;
        this.info = track;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Goes on when either collection has entries. When both are empty, it shows a long toast
        // and returns with the dialog still open, so the user can pick contacts.
        if (this.contacts.selected.size() == 0 && this.contacts.changed.size() == 0) {
            Toast.makeText(this.adapter.context, this.adapter.context.getString(R.string.myphone_not_contact), Toast.LENGTH_LONG).show();
            return;
        }
        // Both collections are passed, so changes to already-assigned contacts are applied
        // together with new selections.
        RingtoneUtil.setContactRingtone(this.contacts.selected, this.contacts.changed, this.adapter.context, this.info);
        // Reloads only after the write above, in that order, then dismisses the dialog last.
        RingtoneUtil.loadContactRingtones(this.adapter.context);
        this.dialog.dismiss();
    }
}
