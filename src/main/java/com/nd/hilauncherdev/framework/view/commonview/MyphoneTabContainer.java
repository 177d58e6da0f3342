/*
 * Builds a full-screen vertical screen in code: a 45dp title bar with a back button, a centered
 * title and a hidden search button, and, once showPages runs, a page area with a 40dp tab strip
 * above a pager. The constructor only creates the strip and the pager. showPages places them
 * inside a background layout, and setupPages adds the page views and links strip and pager both
 * ways. addTabs appends a row of equal-width buttons under the pager. It needs showPages to have
 * run first, because it adds to the content layout that showPages creates.
 */
package com.nd.hilauncherdev.framework.view.commonview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.commonui.res.Colors;
import com.nd.commonui.res.Drawables;
import com.nd.hilauncherdev.framework.view.MyPhoneViewPager;
import com.nd.hilauncherdev.framework.view.MyPhoneViewPagerTab;
import com.nd.hilauncherdev.myphone.myring.R;

import java.util.ArrayList;
import java.util.List;

public class MyphoneTabContainer extends LinearLayout {

	private Context context;
	private LinearLayout contentLayout;
    private LinearLayout tagLayout;
    private MyPhoneViewPagerTab tabBar;
    private MyPhoneViewPager viewPager;
    /**
     * Created lazily by addTabs; createTab appends every tab here, so createTab depends on addTabs
     * having made the list.
     */
    private List tabItems;
    private LinearLayout searchButton;
    private LinearLayout iconButton;
    private TextView titleView;
    private LinearLayout titleBar;
    private ImageView onlineIcon;
	 
	public MyphoneTabContainer(Context context) {
		super(context);
		this.context = context;
		
		setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        setOrientation(LinearLayout.VERTICAL);
        
        //title bar
        titleBar = new LinearLayout(this.context);
        titleBar.setOrientation(LinearLayout.HORIZONTAL);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        titleBar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, dpToPx(this.context, 45)));
        titleBar.setBackgroundResource(Drawables.common_header_bg);
        
        //icon
        iconButton = new LinearLayout(this.context);
        iconButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT));
        iconButton.setGravity(Gravity.CENTER);
        iconButton.setBackgroundResource(Drawables.common_header_btn_bg);   
        ImageView contentIcon_header = new ImageView(this.context);
        contentIcon_header.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        contentIcon_header.setImageResource(Drawables.common_header_back);
        iconButton.addView(contentIcon_header);
        titleBar.addView(iconButton);
        
        //title
        titleView = new TextView(this.context);
        LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 1f);
        titleView.setLayoutParams(titleLayoutParams);    
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(20f);
        titleView.setTextColor(Color.WHITE);
        titleBar.addView(titleView);
        
        //search
        searchButton = new LinearLayout(this.context);
        searchButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT));
        searchButton.setGravity(Gravity.CENTER);
        searchButton.setBackgroundResource(Drawables.common_header_btn_bg);   

        onlineIcon = new ImageView(this.context);
        onlineIcon.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        onlineIcon.setImageResource(Drawables.common_header_search);
        // INVISIBLE keeps the button's place in the bar; showSearch is the only method here that
        // makes it visible.
        searchButton.setVisibility(INVISIBLE);
        searchButton.addView(onlineIcon);
        titleBar.addView(searchButton);
        
        //add to header
        addView(titleBar);
        
        //init tabBar
        tabBar = new MyPhoneViewPagerTab(this.context);
        tabBar.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, dpToPx(this.context, 40)));

        
        //init viewPager
        viewPager = new MyPhoneViewPager(this.context);
        // Weight 1 lets the pager take the height left under the 40dp tab strip once both sit in
        // the content layout.
        viewPager.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 1f));

	}

	/**
	 * Rounds dp to the nearest pixel: 40dp at density 1.5 gives 60 + 0.5 = 60.5, which truncates
	 * to 60.
	 */
	private static int dpToPx(Context context, float dp) {
		float densityMultiplier = context.getResources().getDisplayMetrics().density;
		return (int)(dp*densityMultiplier+0.5f);
	}
    
    /**
     *	create a tab of myphone ring
     */
    private RelativeLayout createTab( String name , OnClickListener listener ) {
		
        //		Create the tag.
        RelativeLayout tab = new RelativeLayout(context);
        // Fill width with weight 1 makes all tabs in a row share it equally. The 6dp right margin,
        // together with the row's 6dp left padding and no right padding, leaves 6dp at both outer
        // edges and between tabs.
        LinearLayout.LayoutParams tabLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 1f);
        tabLayoutParams.setMargins(0, 0, dpToPx(context, 6), 0);
        tab.setLayoutParams(tabLayoutParams);

        //		Create the tag text layout.
        LinearLayout textLayout = new LinearLayout(context);
        // These ids are fixed, so every tab's text layout and text share the same two ids; a
        // lookup by id only tells tabs apart within one tab's own subtree.
        textLayout.setId(199);
        textLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
        textLayout.setBackgroundResource(Drawables.common_tab_bg);
        textLayout.setGravity(Gravity.CENTER);

        //		Create the tag text.
        TextView text = new TextView(context);
        text.setId(299);
        LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        text.setLayoutParams(textLayoutParams);
        text.setGravity(Gravity.CENTER);
        text.setTextSize(18);
        text.setTextColor(getResources().getColor(Colors.common_tab_text));
        text.setText(name);
        
        LinearLayout.LayoutParams tagTextLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tagTextLayoutParams.setMargins(dpToPx(context, 3), 0, 0, 0);
        // Replaces the params set above, adding a 3dp left margin to the text.
        text.setLayoutParams(tagTextLayoutParams);
        textLayout.addView(text);
        // The listener sits on the inner text layout, which fills the tab; a null listener leaves
        // the tab without a click handler.
        textLayout.setOnClickListener(listener);
        tab.addView(textLayout);
        tabItems.add(tab);
        return tab;
    }
    
    /**
     * 将内容的viewPager 传进来，另外加入对应的tabs
     * @param title
     * @param pageViews
     * @param tabNames
     */
    private void setupPages( String title, View[] pageViews , String[] tabNames ) {
    	// Page views are added to the pager in array order; a null array adds none, but the title
    	// and the strip-pager links are still set.
    	titleView.setText(title);
    	if( pageViews != null ){
    		for( View pageView : pageViews ){
    			viewPager.addView(pageView);
    		}
    	}
        tabBar.setTabTitles(tabNames);
        tabBar.setViewPager(viewPager);
        viewPager.setTabBar(tabBar);
    }
    
    public final MyPhoneViewPager getViewPager() {
		return viewPager;
	}
    
	public final void setIconClickListener( final OnClickListener listener ){
		iconButton.setOnClickListener(listener);
	}
	
	public final void setSearchClickListener( final OnClickListener listener ){
		searchButton.setOnClickListener(listener);
	}
    
    /**
     * 将内容的viewPager 传进来，另外加入对应的tabs
     * @param title
     * @param pageViews
     * @param tabNames
     */
    public final void showPages(String title ,View[] pageViews,String[] tabNames) {
    	
    	//background
    	RelativeLayout backgroundLayout = new RelativeLayout(context);
    	// Weight 1 gives the page area all the height under the title bar.
    	backgroundLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT,1f));
    	backgroundLayout.setBackgroundResource(Drawables.common_page_bg);
    	addView(backgroundLayout);
    	
    	contentLayout = new LinearLayout(context);
    	contentLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        contentLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
    	contentLayout.setLayoutParams(contentLayoutParams);
    	backgroundLayout.addView(contentLayout);
    	
    	// Adding the strip before the pager puts the tabs on top. showPages must run only once,
    	// since a second call would add these views to a new parent while they still have one,
    	// which Android rejects.
    	contentLayout.addView(tabBar);
    	contentLayout.addView(viewPager);
    	
    	// Runs after the views are placed, so the pager gets its pages while already inside the
    	// layout.
    	setupPages( title ,pageViews ,tabNames );
    }
    
    /**
     * 预添加tab，比如ringctivity,这里需要
     * @param names
     * @param listeners
     */
    public final void addTabs( String[] names , OnClickListener[] listeners ){
    	// Null names return before any layout is made, so no empty tab row appears.
    	if(names == null){
    		return;
    	}
    	
    	// Kept across calls, so tabs from every addTabs call accumulate in the list.
    	if( tabItems == null ){
    		tabItems = new ArrayList();
    	}
    	
    	//group
		tagLayout  = new LinearLayout(context);
		LinearLayout.LayoutParams tagLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, dpToPx(context, 60));
		tagLayout.setGravity(Gravity.CENTER);
		tagLayout.setOrientation(LinearLayout.HORIZONTAL);
		tagLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, dpToPx(context, 60)));
		tagLayout.setBackgroundResource(Drawables.common_tab_bar_bg);
		tagLayout.setPadding(dpToPx(context, 6), dpToPx(context, 6), 0, dpToPx(context, 6));
		// Replaces the params set above; both give full width and a height of 60dp.
		tagLayout.setLayoutParams(tagLayoutParams);
		contentLayout.addView(tagLayout);
    	
		//add tabs
    	for( int i = 0 ; i < names.length ; i++ ){
    		// When listeners is non-null, it must have at least names.length entries; a null array
    		// or a null entry gives a tab with no listener.
    		if( listeners != null && listeners[i] != null){
    			tagLayout.addView(createTab(names[i], listeners[i]));
    		}else{
    			tagLayout.addView(createTab(names[i], null));
    		}
    	}
    }
    
    /**
     * Makes the search button visible; its click handler comes from setSearchClickListener.
     */
    public final void showSearch(){
    	searchButton.setVisibility(View.VISIBLE);
    }
    
	public final void setOnlineIcon(){
		onlineIcon.setImageResource(
				R.drawable.myphone_ring_online_ring
				);
	}

}
