/*
 * Click listener that finishes the given ContactsActivity on every click, with no check and no
 * result set.
 */
package com.nd.hilauncherdev.myphone.myring;

import android.view.View;

final class ContactsFinishListener implements View.OnClickListener {

    final ContactsActivity activity;

    ContactsFinishListener(ContactsActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        activity.finish();
    }
}
