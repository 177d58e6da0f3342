/*
 * Click listener whose onClick does nothing. Setting it makes a view take clicks without acting on
 * them.
 */
package com.nd.hilauncherdev.myphone.myring.online;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {

    final LocalRingView view;

    NoOpClickListener(LocalRingView view) {
        this.view = view;
    }

    public final void onClick(View v) {
        // do nothing
    }
}
