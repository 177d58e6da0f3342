package com.nd.hilauncherdev.myphone.myring;

import android.os.Handler;
import android.os.Message;

final class RingReloadHandler extends Handler {

    final NdRingActivity activity;

    RingReloadHandler(NdRingActivity activity) {
        this.activity = activity;
    }

    public final void handleMessage(Message message) {
        // Every message does the same thing, because message.what is never read.
        super.handleMessage(message);
        activity.onlineLoadingView.setVisibility(8);
        activity.onlineList.setVisibility(0);
        if (activity.progressDialog != null
                && activity.progressDialog.isShowing())
            activity.progressDialog.dismiss();
        activity.adapters[1] = new SongListAdapter(activity.systemRings,
                activity, activity.normalMode);
        activity.onlineList.setAdapter(activity.adapters[1]);
        activity.adapters[1].setListView(activity.onlineList);
        // The controller receives the new adapter and dataSources[1]. Both must be set before the
        // next play.
        activity.onlineController.bindAdapter(activity.adapters[1]);
        activity.onlineController.setPlaylist(activity.dataSources[1]);
        // ringLoader must still be registered at this point. Android throws
        // IllegalArgumentException for a receiver that is not registered, so this message must not
        // arrive twice for one registration.
        activity.unregisterReceiver(activity.ringLoader);
        activity.updateNoDataView();
    }
}
