/*
 * Keeps the checkbox, icon and label of one inflated contact row, so ContactsAdapter.getView can
 * reuse them through the view's tag.
 */
package com.nd.hilauncherdev.myphone.myring;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

final class ContactViewHolder {

    final ContactsAdapter adapter;
    public CheckBox checkBox;
    public ImageView icon;
    public TextView label;

    ContactViewHolder(ContactsAdapter adapter) {
        this.adapter = adapter;
    }
}
