/*
 * A LinearLayout wrapping one inflated header row, whose text view shows a count formatted into a
 * string resource.
 */
package com.nd.hilauncherdev.myphone.myring.online;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.hilauncherdev.myphone.myring.R;

/**
 * Header row above the local list, showing how many rings the other list holds.
 */
public class ListViewHead extends LinearLayout {
    private Context context;
    private LayoutInflater inflater;
    private TextView countView;

    /**
     * The LocalRingView argument is not kept.
     */
    public ListViewHead(LocalRingView localRingView, Context context) {
        super(context);
        this.context = context;
        this.inflater = ((LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE));

        // Inflated without a parent, so the row's own layout width and height are dropped and
        // addView gives it default params.
        View view = this.inflater.inflate(R.layout.myphone_ring_detail_listhead,
                null);
        this.countView = ((TextView) view.findViewById(R.id.localSongCount));
        addView(view);
    }

    /**
     * The count is passed as text into the format string, e.g. 5 becomes "5".
     */
    public final void setSongCount(int count) {
        // The count is passed as a String, so the resource must use %s or no placeholder; a %d
        // would throw.
        this.countView.setText(String.format(this.context
                .getString(R.string.myphone_ring_local_other_songs_count), String.valueOf(count)));
    }
}
