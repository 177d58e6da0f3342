/*
 * Closes the contact picker dialog built by SongListAdapter.createContactsDialog without changing
 * any contact ringtone.
 */
package com.nd.hilauncherdev.myphone.myring;

import android.app.Dialog;
import android.view.View;

/**
 * 取消点击事件
 */
final class CancelClickListener implements View.OnClickListener {
    final SongListAdapter adapter;
    private final Dialog dialog;

    CancelClickListener(SongListAdapter adapter, Dialog dialog) {
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
