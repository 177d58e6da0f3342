/*
 * Click listener that dismisses the dialog passed to its constructor, whichever view was clicked.
 */
package com.nd.hilauncherdev.myphone.myring.online;

import android.app.Dialog;
import android.view.View;

final class DialogDismissListener implements View.OnClickListener {

    final LocalRingView view;
    
    private final Dialog dialog;

    DialogDismissListener(LocalRingView view, Dialog dialog) {
    	this.view = view;
        this.dialog = dialog;
    }

    public final void onClick(View v) {
        dialog.dismiss();
    }
}
