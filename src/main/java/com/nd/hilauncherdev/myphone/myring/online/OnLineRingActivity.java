/*
 * Hosts the ring screens as a RingTabView under a HeaderView and passes the activity's lifecycle
 * events on to the tab view. onCreate binds the download forward service, which onDestroy unbinds.
 * onPause resets the tab view, onResume refreshes it, and new intents go to handleIntent. An
 * activity result reloads page 3 only while tab 3 is current.
 */
package com.nd.hilauncherdev.myphone.myring.online;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.android.dynamic.plugin.PluginActivity;
import com.nd.hilauncherdev.classifier.GroupLabelComparator;
import com.nd.hilauncherdev.framework.view.commonview.HeaderView;
import com.nd.hilauncherdev.myphone.myring.R;
import com.nd.hilauncherdev.myphone.myring.util.DownloadServiceHelper;
import com.nd.hilauncherdev.myphone.myring.util.SdCardUtil;

public class OnLineRingActivity extends PluginActivity {

	private RingTabView tabView;

	private HeaderView headerView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.myring_main);

		// A missing SD card only shows a toast, and the screen still loads.
		if(!SdCardUtil.isSdcardAvailable()) {
			Toast.makeText(this, R.string.storage_sd_no_found_err, Toast.LENGTH_LONG).show();
		}

		DownloadServiceHelper.bindForwardService(this);
		tabView = (RingTabView)findViewById(R.id.tabview);
        tabView.init(this);
        headerView = (HeaderView) findViewById(R.id.headerView);
        headerView.setTitle(getString(R.string.myphone_ring));
        headerView.setContentClickListener(new FinishActivityListener(this));
        headerView.setSearchVisibility(View.VISIBLE);
        headerView.setSearchImage();
        headerView.setSearchClickListener(new StartSearchClickListener(this));

		Intent intent = getIntent();
		// Tab 0 opens only when the network is up and the intent lacks the
		// invoke_from_launcher_editor flag. If either condition fails, tab 3 opens, so an offline
		// start always lands on tab 3.
		boolean selectRingsView = !GroupLabelComparator.isNetworkAvailable(this);
		if (!selectRingsView && (intent == null || !intent.getBooleanExtra("invoke_from_launcher_editor", false))) {
            tabView.selectTab(0);
        } else {
            tabView.selectTab(3);
        }
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
        if(tabView != null) {
            tabView.handleIntent(intent);
        }
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		DownloadServiceHelper.unbindForwardService(this);
        if (tabView != null) {
            tabView.release();
        }
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (tabView.getCurrentItem() == 3){
            tabView.getPager().loadPage(3);
        }
    }

    @Override
	protected void onPause() {
		super.onPause();
        if(tabView != null) {
            tabView.reset();
        }
	}

    @Override
    protected void onResume() {
        super.onResume();
        if(tabView != null) {
            tabView.refresh();
        }
    }

}
