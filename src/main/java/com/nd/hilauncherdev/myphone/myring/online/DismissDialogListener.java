/*
 * Closes the dialog it was built with each time the attached view is clicked; onClick reads
 * nothing from the adapter reference.
 */
package com.nd.hilauncherdev.myphone.myring.online;

import android.app.Dialog;
import android.view.View;

/**
 * Dismisses the dialog.
 */
final class DismissDialogListener implements View.OnClickListener {
    final OnLineSongListAdapter adapter;
    private final Dialog dialog;

    DismissDialogListener(OnLineSongListAdapter adapter, Dialog dialog) {
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
