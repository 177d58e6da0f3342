package com.nd.hilauncherdev.myphone.myring.online;

import android.content.Intent;
import android.view.View;

import com.nd.hilauncherdev.myphone.myring.model.RingInfo;

final class RingItemClickListener implements View.OnClickListener {

    private final RingInfo ring;

    final RingClassifyAdapter adapter;

    RingItemClickListener(RingClassifyAdapter adapter, RingInfo ring) {
        this.adapter = adapter;
        this.ring = ring;
    }

    /**
     * Opens the detail screen with this category's title and list URL. NEW_TASK is needed when the
     * adapter's context is not an Activity.
     */
    public final void onClick(View v) {
        Intent intent = new Intent(adapter.context, RingDetailActivity.class);
        intent.putExtra("title", ring.getTitle());
        intent.putExtra("Url", ring.getListUrl());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        adapter.context.startActivity(intent);
    }
}
