package com.nd.hilauncherdev.myphone.myring.online;

import android.view.View;

/**
 * Shows the dialog for the selected local ring.
 */
final class ShowDialogClickListener implements View.OnClickListener {
    final LocalRingView ringView;

    ShowDialogClickListener(LocalRingView localRingView) {
        this.ringView = localRingView;
    }

    @Override
    public final void onClick(View view) {
        // Takes the ring selected at click time, not at construction, and shows the dialog
        // createContactsDialog returns.
        LocalRingView.createContactsDialog(this.ringView, this.ringView.selectedRing).show();
    }
}
