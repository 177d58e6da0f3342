/*
 * Builds a 45dp title bar in code, with a back button on the left, a centered white title that
 * takes the remaining width, and a search button on the right that starts invisible. Both
 * constructors store the context and then call initViews, which creates every child. The public
 * setters only change those children, so they can be used once construction returns. Callers
 * attach behaviour through the two click-listener setters and show the search button through
 * setSearchVisibility.
 */
package com.nd.hilauncherdev.framework.view.commonview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.commonui.res.Drawables;
import com.nd.hilauncherdev.myphone.myring.R;

/**
 *     公共headerView
 */
public class HeaderView extends LinearLayout	{

	private Context context;
	private LinearLayout contentButton;
	private LinearLayout searchButton;
	private TextView titleView;
	private ImageView searchIcon;
	
	
	/**
	 * Converts dp to pixels, rounding to the nearest pixel: at density 1.5, 45dp gives 67.5 + 0.5
	 * = 68 px; at density 2, 45dp gives 90.5, which truncates to 90.
	 */
	private static int dpToPx(Context context, float dp) {
		float densityMultiplier = context.getResources().getDisplayMetrics().density;
		return (int)(dp*densityMultiplier+0.5f);
	}
	
	/**
	 * Reads the context field, so it must run after that field is set, as both constructors do.
	 */
	private void initViews(){
		setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		setOrientation(HORIZONTAL);
		//header
        LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        header.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, dpToPx(context, 45)));
        header.setBackgroundResource(Drawables.common_header_bg);
        
        //icon
        contentButton = new LinearLayout(context);
        contentButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT));
        contentButton.setGravity(Gravity.CENTER);
        contentButton.setBackgroundResource(Drawables.common_header_btn_bg);   
        ImageView contentIcon_header = new ImageView(context);
        contentIcon_header.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        contentIcon_header.setImageResource(Drawables.common_header_back);
        contentButton.addView(contentIcon_header);
        header.addView(contentButton);
        
        //title
        titleView = new TextView(context);
        // Weight 1 lets the title take all the width left after the back button and the 50dp
        // search slot, so the text centers in that gap.
        LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 1f);
        titleView.setLayoutParams(titleLayoutParams);    
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(20f);
        titleView.setTextColor(Color.WHITE);
        header.addView(titleView);
        
      //search
        searchButton = new LinearLayout(context);
        searchButton.setLayoutParams(new LinearLayout.LayoutParams(dpToPx(context, 50), LinearLayout.LayoutParams.FILL_PARENT));
        searchButton.setGravity(Gravity.CENTER);
        searchButton.setBackgroundResource(Drawables.common_header_btn_bg);   

        searchIcon = new ImageView(context);
        searchIcon.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        searchIcon.setImageResource(Drawables.common_header_search);
        // INVISIBLE, not GONE, keeps the 50dp slot in the layout, so showing the button later does
        // not shift the title.
        searchButton.setVisibility(INVISIBLE);
        searchButton.addView(searchIcon);
        header.addView(searchButton);
        //add to header
        addView(header);
	}
	public HeaderView(Context context) {
		super(context);
		// Stored before initViews, which builds every child from this field.
		this.context = context;
		initViews();
	}

	public HeaderView(Context context,AttributeSet attrs) {
		super(context,attrs);
		this.context = context;
		initViews();
	}
	
	public final void setTitle( String title ){
		titleView.setText(title);
	}
	
	/**
	 * Takes a View visibility constant such as VISIBLE, INVISIBLE or GONE.
	 */
	public final void setSearchVisibility( int visibility ){
		searchButton.setVisibility(visibility);
	}
	
	/**
	 * Replaces only the icon drawable and leaves the button's visibility as it is.
	 */
	public final void setSearchImage(){
		searchIcon.setImageResource(
				R.drawable.myphone_btn_ring_wallpaper_search_selector
				);
	}
	
	public final void setContentClickListener( final OnClickListener listener ){
		contentButton.setOnClickListener(listener);
	}
	
	public final void setSearchClickListener( final OnClickListener listener ){
		searchButton.setOnClickListener(listener);
	}
}
