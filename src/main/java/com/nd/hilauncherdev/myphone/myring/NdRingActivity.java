/*
 * Shows a two-page ringtone screen, local rings and other rings, inside a tab container, and plays
 * a ring when a row is tapped. onCreate builds both pages, registers a media-scan receiver and a
 * refresh receiver, and starts loading in the background through TaskRunner. The load methods here
 * fill downloadedRings, downloadedPaths and systemRings and clear the stale flags that
 * markOnlineStale and markLocalStale raise. One player controller is shared by both lists, and
 * onItemClick rebinds it to the tapped list's adapter and playlist, chosen by the list's tag. When
 * launched as a ringtone picker, the screen switches to picker mode and adds OK and cancel
 * buttons.
 */
package com.nd.hilauncherdev.myphone.myring;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.dynamic.plugin.PluginActivity;
import com.nd.hilauncherdev.framework.ViewFactory;
import com.nd.hilauncherdev.framework.view.MyPhoneViewPager;
import com.nd.hilauncherdev.framework.view.PageChangeListener;
import com.nd.hilauncherdev.framework.view.commonview.MyphoneTabContainer;
import com.nd.hilauncherdev.classifier.SimpleClassifier;
import com.nd.hilauncherdev.classifier.TaskRunner;
import com.nd.hilauncherdev.myphone.myring.model.RingConstants;
import com.nd.hilauncherdev.myphone.myring.player.Playlist;
import com.nd.hilauncherdev.myphone.myring.player.Track;
import com.nd.hilauncherdev.myphone.myring.online.RingPlayerController;
import com.nd.hilauncherdev.myphone.myring.util.FileUtil;
import com.nd.hilauncherdev.myphone.myring.util.SdCardUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页面－－铃声列表
 */
public class NdRingActivity extends PluginActivity implements AdapterView.OnItemClickListener, PageChangeListener {

    private MyphoneTabContainer tabContainer;

    private MyPhoneViewPager pager;
 
    /**
     * 本地铃声viewpager 
     */
    private RelativeLayout localPage;

    /**
     * 线上铃声viewpager 
     */
    private RelativeLayout onlinePage;
	
    View noDataView;
    View localNoSdcardView;
    View onlineNoSdcardView;
    View localLoadingView;
    View onlineLoadingView;
    ListView localList;
    ListView onlineList;
    /**
     * Index of the list the controller is bound to, or -1 before the first tap.
     */
    private int currentTab = -1;
    private int lastTab = -1;
    private String action = null;
    /**
     * False when the activity was started with the ringtone picker action; passed to the local
     * adapter.
     */
    boolean normalMode = true;

    /**
     * Indexed like the list tags, 0 for local and 1 for other. onCreate fills only index 0, and
     * onPageChanged treats a null index 1 as not yet loaded.
     */
    SongListAdapter[] adapters;
    RingPlayerController onlineController;
    private int lastPosition;

    /**
     * 本地铃声列表数据，物理盘铃声 
     */
    ArrayList localRings;

    /**
     * 本地已下载 
     */
    ArrayList downloadedRings;
    /**
     * Paths of downloaded rings whose files still exist; loadSystemRings skips media-store rows
     * whose path appears here.
     */
    List downloadedPaths;

    /**
     * 系统媒体库铃声 
     */
    ArrayList systemRings;
    private BroadcastReceiver refreshReceiver = new RingRefreshReceiver(this);
    Context appContext;
    Track currentRing;
    ProgressDialog progressDialog;
    MediaScanReceiver ringLoader;
    int pendingCount;
    /**
     * Set through markOnlineStale and markLocalStale and cleared when the matching load method
     * starts; onActivityResult reloads only when onlineStale is set.
     */
    boolean onlineStale;
    boolean localStale;
    /**
     * Playlists parallel to adapters; loadSystemRings replaces index 1 with the media-store rings.
     */
    Playlist[] dataSources;
	
    Handler localHandler = new RingUpdateHandler(this);
	
    Handler onlineHandler = new RingReloadHandler(this);

    /**
     * Without an SD card both pages show the no-card view. Turning to page 1 before its adapter
     * exists hides both lists and starts a background refresh; any other page change just redraws
     * the local list.
     */
    @Override
    public final void onPageChanged( final int index ){
    	//ui
    	if( !SdCardUtil.isSdcardAvailable() ){
            showNoSdcardView();
            return;
        }
        if(adapters[1] == null && index == 1){
        	localList.setVisibility(View.GONE);
        	onlineList.setVisibility(View.GONE);
        	TaskRunner.execute(new RingRefreshRunnable(this));
        
        }else{
        	adapters[0].notifyDataSetChanged();
        }
    }
    
	/**
	 * Hides the lists, loading views and no-data view on both pages and shows only the two no-card
	 * views.
	 */
	private void showNoSdcardView(){
        localLoadingView.setVisibility(View.GONE);
        onlineLoadingView.setVisibility(View.GONE);
        noDataView.setVisibility(View.GONE);
        localList.setVisibility(View.GONE);
        onlineList.setVisibility(View.GONE);
        onlineNoSdcardView.setVisibility(View.VISIBLE);
        localNoSdcardView.setVisibility(View.VISIBLE);
    }

    void markOnlineStale() {
        onlineStale = true;
    }

    void markLocalStale() {
        localStale = true;
    }

    /**
     * 本地铃声为空时显示无数据提示
     */
    void updateNoDataView() {
        // An empty local list shows the no-data view and hides the no-card views, so they do not
        // show together.
        if (localRings.size() == 0) {
            noDataView.setVisibility(View.VISIBLE);
            onlineNoSdcardView.setVisibility(View.GONE);
            localNoSdcardView.setVisibility(View.GONE);
        } else {
            noDataView.setVisibility(View.GONE);
        }
    }

    /**
     * 读取已下载铃声列表，只保留文件仍存在的铃声
     */
    void loadDownloadedRings() {
        // Cleared first, so a mark that arrives during the load leaves the flag set for the next
        // reload.
        onlineStale = false;
        downloadedRings.clear();
        downloadedPaths.clear();
        // The provider query's cursor is closed without being read; any exception is printed, and
        // the file is still read.
        try {
            appContext.getContentResolver()
                    .query(RingConstants.ringsUri, new String[]{"songid"}, null, null, null).close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each line of detail.dat becomes a Track; only tracks whose file path is non-empty and
        // exists on disk are kept, and their paths go into downloadedPaths.
        for (String line : (List<String>) FileUtil.readLines(new File(RingConstants.baseDir + "/detail.dat"))) {
            Track track = new Track(line);
            if (!SimpleClassifier.isEmpty(track.getFilePath()) && new File(track.getFilePath()).exists()) {
                downloadedRings.add(track);
                downloadedPaths.add(track.getFilePath());
            }
        }
    }

    /**
     * 从媒体库读取铃声，跳过已下载的铃声
     */
    void loadSystemRings() {
        localStale = false;
        Cursor cursor = getContentResolver()
                .query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_id", "title", "duration", "artist", "_size", "_data"}, null, null, null);
        systemRings.clear();
        if (cursor != null) {
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToNext();
                // Skips files already listed as downloaded, so loadDownloadedRings must run first
                // for this filter to apply.
                if (!downloadedPaths.contains(cursor.getString(5))) {
                    Track track = new Track();
                    track.setRingId(cursor.getInt(0));
                    track.setTitle(cursor.getString(1));
                    track.setDurationMillis(cursor.getInt(2));
                    track.setArtist(cursor.getString(3));
                    //大小可能是带单位的文本
                    String size = cursor.getString(4);
                    // Size text containing B, such as 3.2MB, is kept as text; otherwise the column
                    // is read as a byte count.
                    if (size != null && size.indexOf("B") != -1) {
                        track.setSizeText(size);
                    } else {
                        track.setFileSize(cursor.getInt(4));
                    }
                    track.setFilePath(cursor.getString(5));
                    systemRings.add(track);
                }
            }
            // Playlist 1 is refilled only when the cursor is non-null; with a null cursor,
            // systemRings is empty but the playlist keeps its old tracks.
            dataSources[1].clear();
            dataSources[1].addTracks(systemRings);
            cursor.close();
        }
    }
    
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	
        super.onActivityResult(requestCode, resultCode, data);
        // After another screen returns, the rings are reloaded only if they were marked stale in
        // the meantime.
        if(!SdCardUtil.isSdcardAvailable()){
            showNoSdcardView();
            return;
        }else if(onlineStale){
            localLoadingView.setVisibility(View.VISIBLE);
			localList.setVisibility(View.GONE);
			TaskRunner.execute(new OnlineRingLoadRunnable(this));
      
        }
    }

    
    @Override
    public void onCreate(Bundle bundle) {

        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // appContext is this activity; the refresh receiver is registered and unregistered through
        // it.
        appContext = this;
        action = getIntent().getAction();
        
       //是否正常模式，是否其他添加来源
        normalMode =  true;
		if( RingtoneManager.ACTION_RINGTONE_PICKER.equals(action) ){
        		normalMode = false;
        }
		
        tabContainer = new MyphoneTabContainer( this );
        setContentView(tabContainer);
        onlineStale = false;
        localStale = true;

        dataSources = new Playlist[2];
        adapters = new SongListAdapter[2];
        localRings = new ArrayList();
        downloadedRings = new ArrayList();
        systemRings = new ArrayList();
        downloadedPaths = new ArrayList();
        
        
        //for local rings
        localPage = (RelativeLayout)getLayoutInflater().inflate(R.layout.myphone_ring_detail, null);

		dataSources[0] = new Playlist();
        localList = (ListView)localPage.findViewById(R.id.ring_list);
        localList.setOnItemClickListener(this);
        // The tag is the index into adapters and dataSources that onItemClick uses.
        localList.setTag(Integer.valueOf(0));
        
        localNoSdcardView = SdCardUtil.createNoSdcardView(this, localPage);
        localNoSdcardView.setVisibility(View.GONE);
        localLoadingView = ViewFactory.createView(this, localPage, 1);
        localLoadingView.setVisibility(View.GONE);
   
        adapters[0] = new SongListAdapter(localRings, this , normalMode);
        
        localList.setAdapter(adapters[0]);
		adapters[0].setListView(localList);
		// The controller starts bound to the local adapter; onItemClick rebinds it when the other
		// list is tapped.
		onlineController = new RingPlayerController(this,adapters[0]);


        //for online rings
        onlinePage = (RelativeLayout)getLayoutInflater().inflate(R.layout.myphone_ring_detail, null);
            
		dataSources[1] = new Playlist();
        onlineList = (ListView)onlinePage.findViewById(R.id.ring_list);
        onlineList.setOnItemClickListener(this);
        onlineList.setTag(Integer.valueOf(1));
       
        onlineNoSdcardView = SdCardUtil.createNoSdcardView(this, onlinePage);
        onlineNoSdcardView.setVisibility(View.GONE);
        onlineLoadingView = ViewFactory.createView(this, onlinePage, 1);
        onlineLoadingView.setVisibility(View.GONE);
      
      //nodata view
        noDataView = ViewFactory.createView(this,localPage, R.string.myhone_ring_no_data_text_title, R.string.myhone_ring_no_data_text);
        noDataView.setVisibility(View.GONE);
        
        //主界面填充
        tabContainer.showPages(
        		getString( R.string.myphone_ring ), 
        		new View[] { localPage, onlinePage },
        		new String[] {
                getString(R.string.myphone_ring_local),
                getString(R.string.myphone_ring_other)});
		
        pager = tabContainer.getViewPager();
		pager.setPageChangeListener(this);
        tabContainer.setIconClickListener(new CloseActivityListener(
				this));
		tabContainer.showSearch();
		tabContainer.setOnlineIcon();

		tabContainer.setSearchClickListener(new OpenOnlineRingListener(this));

		// A finished media scan reloads the system-rings tab through onlineHandler.
		ringLoader = new MediaScanReceiver();
		ringLoader.activity = this;
		IntentFilter scanFilter = new IntentFilter(Intent.ACTION_MEDIA_SCANNER_FINISHED);
		// Scan-finished broadcasts carry a file URI, and a filter with no data scheme would not
		// match them.
		scanFilter.addDataScheme("file");
		registerReceiver(ringLoader, scanFilter);

        // Registered once and unregistered in onDestroy, so the lists also follow downloads
        // while another screen is in front.
        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction("com.nd.android.pandahome2.newload.ring");
        intentfilter.addAction("com.nd.android.pandahome2.refresh.online");
        intentfilter.addAction("com.nd.android.refresh.other.songs");
        appContext.registerReceiver(refreshReceiver, intentfilter);
		
		if( !SdCardUtil.isSdcardAvailable() ){
            showNoSdcardView();
        }else{
        	// Both loading views show and the local list is hidden before the background load
        	// starts.
        	localLoadingView.setVisibility(View.VISIBLE);
			onlineLoadingView.setVisibility(View.VISIBLE);
	        localList.setVisibility(View.GONE);
	        TaskRunner.execute(new LocalRingLoadRunnable(this));
        }
		
		final View.OnClickListener pickListener = new PickRingtoneListener(this);
		final View.OnClickListener cancelListener = new ConfirmCloseListener(this);
		// Only picker mode adds the OK and cancel buttons, built from the listeners above.
		if ( RingtoneManager.ACTION_RINGTONE_PICKER.equals(action) ){
			tabContainer.addTabs(
					new String[]{
					getString(R.string.apprunning_btn_ok_text),
					getString(R.string.apprunning_btn_cancel_text)
					}, 
					new View.OnClickListener[] {
							pickListener,
							cancelListener
					});	
		}
    }

    /**
     * 线上铃声viewpager点击事件处理 
     */
    @Override
    public void onItemClick(AdapterView adapterview , View view , int index , long l){
    	if(!SdCardUtil.isSdcardAvailable()){
    		showNoSdcardView();
            return;
        }
        // The tag set in onCreate tells which list was tapped: 0 for local, 1 for other.
        int i = ((Integer)adapterview.getTag()).intValue();
        if(i == currentTab)
        {
            // Tapping the current row clears the selection while it plays and replays it through
            // skipTo otherwise; another row of the same list just skips to it.
            if(index == adapters[i].currentRow ){
                if(onlineController.isPlaying()){
                	onlineController.clearSelection();
                }else{
                	onlineController.skipTo(index);
                }
            }
            else
            {
                onlineController.skipTo(index);
            }
        }
        else
        {
            // Switching lists resets the previous adapter's row state and redraws it before the
            // controller moves.
            if(currentTab != -1)
            {
            	adapters[currentTab].reset();
                adapters[currentTab].notifyDataSetChanged();
            }
            currentTab = i;
            // The adapter and playlist switch before skipTo, because index is a row of this list.
            onlineController.bindAdapter(adapters[i]);   
            onlineController.setPlaylist(dataSources[i]);
            onlineController.skipTo(index);
        }
        // With any intent action, the tapped track is remembered as currentRing; if getTrack
        // throws, the error is printed and currentRing keeps its previous value.
        if( action != null ){
				try {
					currentRing = dataSources[i].getTrack(index);
				} catch (Exception e) {
					e.printStackTrace();
				}
        }
        lastPosition = index;
    }
    
    @Override
    protected void onDestroy() {

        super.onDestroy();
        if(progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        if(onlineController != null)
            onlineController.stop();
        // Undoes both registrations made in onCreate, through the same contexts.
        appContext.unregisterReceiver(refreshReceiver);
        unregisterReceiver(ringLoader);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen clears the controller's selection; onStop does the same.
        if(onlineController != null) {
        	onlineController.clearSelection();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(onlineController != null) {
        	onlineController.clearSelection();
        }
    }
}
