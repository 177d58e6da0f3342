/*
 * Applies the given track as ringtone to the contacts picked in the dialog's adapter, reloads
 * contact ringtone data and closes the dialog. If the adapter's selected and changed collections
 * are both empty, a click only shows a toast and the dialog stays open.
 */
package com.nd.hilauncherdev.myphone.myring.online;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.nd.hilauncherdev.myphone.myring.ContactsAdapter;
import com.nd.hilauncherdev.myphone.myring.R;
import com.nd.hilauncherdev.myphone.myring.player.Track;
import com.nd.hilauncherdev.myphone.myring.util.RingtoneUtil;

final class ContactDialogClickListener implements View.OnClickListener {

    private final Dialog dialog;
    
    final LocalRingView view;
    
    private final ContactsAdapter contacts;
    
    private final Track ring;

    ContactDialogClickListener(LocalRingView view, ContactsAdapter contacts, Track ring, Dialog dialog) {
    	this.view = view;
        this.contacts = contacts;
        this.ring = ring;
        this.dialog = dialog;
    }

    public final void onClick(View v) {
        // Both collections are checked, so a click counts as a choice even if it only changed
        // earlier assignments and selected no new contact.
        if (contacts.selected.size() == 0 && contacts.changed.size() == 0) {
        	Toast.makeText(view.context, view.context.getString(R.string.myphone_not_contact), Toast.LENGTH_LONG).show();
            return;
        }
        RingtoneUtil.setContactRingtone(contacts.selected, contacts.changed, view.context, ring);
        // The reload follows the write so that it sees the assignment just made.
        RingtoneUtil.loadContactRingtones(view.context);
        dialog.dismiss();
    }
}
