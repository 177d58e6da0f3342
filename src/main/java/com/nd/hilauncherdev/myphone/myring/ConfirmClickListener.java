/*
 * Applies the contact picker's choices for one track. It writes the ringtone for the selected and
 * changed contacts through RingtoneUtil, reloads the contact ringtone data so later dialogs read
 * current states, and then closes the dialog.
 */
package com.nd.hilauncherdev.myphone.myring;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.nd.hilauncherdev.myphone.myring.player.Track;
import com.nd.hilauncherdev.myphone.myring.util.RingtoneUtil;

final class ConfirmClickListener implements View.OnClickListener {
    final SongListAdapter adapter;
    private final ContactsAdapter contactAdapter;
    private final Track item;
    private final Dialog dialog;

    ConfirmClickListener(SongListAdapter adapter, ContactsAdapter contactAdapter, Track item, Dialog dialog) {
        this.adapter = adapter;
        this.contactAdapter = contactAdapter;
        this.item = item;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // When nothing is selected and nothing is changed, a toast is shown and the dialog stays
        // open so the user can still pick.
        if (contactAdapter.selected.size() == 0 && contactAdapter.changed.size() == 0) {
            Toast.makeText(adapter.context, adapter.context.getString(R.string.myphone_not_contact), Toast.LENGTH_LONG).show();
        } else {
            RingtoneUtil.setContactRingtone(contactAdapter.selected, contactAdapter.changed, adapter.context, item);
            RingtoneUtil.loadContactRingtones(adapter.context);
            dialog.dismiss();
        }
    }
}
