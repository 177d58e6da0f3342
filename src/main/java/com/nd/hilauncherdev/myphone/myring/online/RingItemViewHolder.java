/*
 * Caches the child views of one two-sided category row, so RingClassifyAdapter looks them up once
 * per inflated row and reuses them when the row is recycled. It also keeps the RingInfo last bound
 * to each side.
 */
package com.nd.hilauncherdev.myphone.myring.online;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hilauncherdev.myphone.myring.R;
import com.nd.hilauncherdev.myphone.myring.model.RingInfo;

/**
 * 视图的holder，减少findViewById的调用次数
 */
final class RingItemViewHolder {

    /**
     * Outer container of each half; RingClassifyAdapter sets its weight and height once, at
     * inflation.
     */
    public RelativeLayout leftContainer;
    
    public RelativeLayout rightContainer;
    
    /**
     * The adapter switches this layout's visibility together with the title, count and image to
     * hide a side that has no item.
     */
    public View leftLayout;

    public TextView leftTitle;

    public TextView leftCount;

    public ImageView leftImage;
    
    /**
     * Replaced each time getView fills the left slot; hiding the slot leaves the earlier value in
     * place.
     */
    public RingInfo leftRing;

    public View rightLayout;

    public TextView rightTitle;

    public TextView rightCount;

    public ImageView rightImage;
    
    public RingInfo rightRing;
    
    final RingClassifyAdapter adapter;

    public RingItemViewHolder(RingClassifyAdapter adapter, View view) {
    	
    	this.adapter = adapter;
    	
    	// Each ID is looked up in the inflated ring_classify_item view. A missing one leaves its
    	// field null, and the adapter fails when it uses that field.
    	leftContainer = (RelativeLayout) view.findViewById(R.id.rl_left);
    	rightContainer = (RelativeLayout) view.findViewById(R.id.rl_right);
    	
        leftImage = (ImageView) view.findViewById(R.id.img_left);
        rightImage = (ImageView) view.findViewById(R.id.img_right);

        leftTitle = (TextView) view.findViewById(R.id.title_left);
        rightTitle = (TextView) view.findViewById(R.id.title_right);

        leftCount = (TextView) view.findViewById(R.id.count_left);
        rightCount = (TextView) view.findViewById(R.id.count_right);

        leftLayout = view.findViewById(R.id.rel_left);
        rightLayout = view.findViewById(R.id.rel_right);
    }
}
