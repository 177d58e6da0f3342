/*
 * Shows an OtherRingView that lists audio from external storage under a header titled for other
 * rings. onCreate builds the view and adds it to the layout, and onDestroy releases it, which
 * stops the view's ring player.
 */
package com.nd.hilauncherdev.myphone.myring.online;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.android.dynamic.plugin.PluginActivity;
import com.nd.hilauncherdev.framework.view.commonview.HeaderView;
import com.nd.hilauncherdev.myphone.myring.R;

public class OtherRingActivity extends PluginActivity {
	private HeaderView headerView;
	private OtherRingView ringView;
	private LinearLayout listLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.myring_other_ring_view);
		headerView = (HeaderView) findViewById(R.id.headerView);
		headerView.setTitle(getString(R.string.myphone_ring_local_other_rings));
		headerView.setContentClickListener(new OtherRingCloseListener(this));
		headerView.setSearchVisibility(View.INVISIBLE);
		listLayout = (LinearLayout) findViewById(R.id.otherRingLayout);
		ringView = new OtherRingView(this);
		listLayout.addView(ringView);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// ringView exists only once onCreate has finished; release stops its ring player.
		ringView.release();
	}

}
