/*
 * Shows the paged ring list of one online category, taking the title and the list address from the
 * launching Intent. onCreate builds the views, an OnLineSongListAdapter and a RingPlayerController
 * over it, then calls loadList. loadList posts RingDetailNetworkErrorTask when offline, or
 * otherwise runs RingDetailLoadTask on TaskRunner. fetchPage requests the current page, replaces
 * songs with its tracks, appends them to songStore and hands songStore to the controller. Reaching
 * the last row while no load runs and before the last page starts the next load; row taps start or
 * stop playback through the controller.
 */
package com.nd.hilauncherdev.myphone.myring.online;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.dynamic.plugin.PluginActivity;
import com.nd.hilauncherdev.classifier.GroupLabelComparator;
import com.nd.hilauncherdev.classifier.TaskRunner;
import com.nd.hilauncherdev.framework.ViewFactory;
import com.nd.hilauncherdev.framework.http.HttpRequest;
import com.nd.hilauncherdev.framework.view.commonview.HeaderView;
import com.nd.hilauncherdev.myphone.myring.R;
import com.nd.hilauncherdev.myphone.myring.model.RingConstants;
import com.nd.hilauncherdev.myphone.myring.player.Playlist;
import com.nd.hilauncherdev.myphone.myring.player.Track;
import com.nd.hilauncherdev.myphone.myring.util.RingtoneUtil;
import com.nd.hilauncherdev.myphone.myring.util.SdCardUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 在线分类的所有铃声列表
 */
public class RingDetailActivity extends PluginActivity implements AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener {

    /**
     * 是否已经是最后一页了
     */
    private boolean atLastPage = false;

    /**
     * 当前已经加载的页码
     */
    int pageIndex = 1;

    /**
     * Created once in onCreate; fetchPage only swaps its URL, so no page can be fetched before
     * onCreate has passed the SD-card check.
     */
    private HttpRequest request;

    /**
     * 当前要加载的地址
     */
    private String url = "http://ring.example/ring/pandahome/list.aspx?mt=4&act=510&iv=5&pid=6";

    /**
     * Collects the tracks of every parsed page and is never cleared here, while songs holds only
     * the latest page; the controller is always given this whole list.
     */
    private Playlist songStore;

    private HeaderView headerView;

    ListView songList;

    View emptyView;

    View loadingView;
    View netErrorLayout;
    LinearLayout waitLayout;
    Toast toast;
    OnLineSongListAdapter adapter;
    List songs;
    /**
     * True from the scroll that starts a load until checkToLoadMore runs; while it is true,
     * further scroll-state changes start nothing.
     */
    boolean loadingMore;

    private int lastVisibleIndex = 0;
    private Button refreshButton;

    private RingPlayerController controller;

    /**
     * 加载列表(提供给Handler调用的)
     */
    final void loadList() {
        if (!GroupLabelComparator.isNetworkAvailable(this)) {
            handler.postAtTime(new RingDetailNetworkErrorTask(this), 1000);
            return;
        }
        TaskRunner.execute(new RingDetailLoadTask(this));
    }

    /**
     * The load is over: scrolling to the end may start the next one.
     */
    final void checkToLoadMore() {
        loadingMore = false;
    }

    /**
     * 显示提示,复用同一个Toast
     */
    void showToast(String message) {
        if (toast == null) {
            toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        } else {
            toast.setText(message);
        }
        toast.show();
    }

    /**
     * 加载铃声列表(Handler调用过来的)
     */
    final int fetchPage() {
        // The page number goes into the pi parameter, so pageIndex 2 gives the list address plus
        // &pi=2; pageIndex is not advanced here.
        request.setUrl(url + "&pi=" + pageIndex);
        String result = request.execute(new HashMap());
        int status;
        try {
            JSONObject jsonObject = new JSONObject(result);
            // A non-zero Code returns noRing without touching atLastPage, songs or songStore.
            if (jsonObject.getInt("Code") == 0) {
                JSONObject resultJson = jsonObject.getJSONObject("Result");
                this.atLastPage = resultJson.getBoolean("atLastPage");
                JSONArray array = resultJson.getJSONArray("items");
                if (songs != null && songs.size() > 0) {
                    songs.clear();
                }
                for (int i = 0; i < array.length(); i++) {
                    Track track = new Track();
                    JSONObject index = array.getJSONObject(i);
                    track.setRingId(index.getInt("resId"));
                    track.setFilePath(index.getString("detailUrl"));
                    track.setArtist(index.getString("author"));
                    track.setAlbum(index.getString("downloadUrl"));
                    // Track's fields carry the server values: detailUrl becomes the file path,
                    // downloadUrl the album and downloadNumber the genre.
                    track.setTitle(RingtoneUtil.sanitizeFileName(index
                            .getString("name")));
                    track.setGenre(index.getString("downloadNumber"));
                    track.setSizeText(RingtoneUtil.truncateSizeText(index.getString("size")));
                    songs.add(track);
                    songStore.addTrack(track);
                }
                // The controller receives the accumulated songStore after every successful page,
                // not just the new tracks.
                controller.setPlaylist(songStore);
                return RingConstants.requestPlay;
            }
            status = RingConstants.noRing;
        } catch (Exception e) {
            // Any exception, such as an unparsable or null result or a missing key, yields noRing;
            // tracks parsed before the failing item stay in songs and songStore.
            e.printStackTrace();
            status = RingConstants.noRing;
        }
        return status;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.myphone_ring_main);
        // Without an SD card only the toast appears. The method returns before views, adapter and
        // controller exist, which is why onDestroy and onResume test them for null.
        if (!SdCardUtil.isSdcardAvailable()) {
            Toast.makeText(this, getString(R.string.myphone_sd_isnot_exsit_title),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        songStore = new Playlist();
        Intent intent = getIntent();
        headerView = (HeaderView) findViewById(R.id.headerView);
        headerView.setTitle(intent.getStringExtra("title"));
        headerView.setContentClickListener(new RingDetailCloseListener(this));
        headerView.setSearchVisibility(View.INVISIBLE);

        // The Url extra replaces the default address, and the first request uses pageIndex 1.
        url = intent.getStringExtra("Url");
        request = new HttpRequest(url + "&pi=" + pageIndex, "UTF-8");
        RelativeLayout singListLayout = (RelativeLayout) findViewById(R.id.singListLayout);
        songList = (ListView) findViewById(R.id.singList);
        netErrorLayout = findViewById(R.id.neterror_layout);
        waitLayout = (LinearLayout) findViewById(R.id.wait_layout2);
        refreshButton = (Button) findViewById(R.id.framework_viewfactory_refresh_btn);

        // The empty view's tag is its retry Button, which gets RingDetailRetryListener.
        emptyView = ViewFactory.createView(this, singListLayout, 3);
        emptyView.setVisibility(View.GONE);
        loadingView = ViewFactory.createView(this, singListLayout, 1);
        ((Button) emptyView.getTag())
                .setOnClickListener(new RingDetailRetryListener(this));
        refreshButton.setOnClickListener(new RingDetailReloadListener(this));

        songs = new ArrayList();
        adapter = new OnLineSongListAdapter(this);
        adapter.setHotThreshold();
        songList.setAdapter(adapter);
        songList.setOnScrollListener(this);
        songList.setOnItemClickListener(this);
        // fetchPage calls controller.setPlaylist on the load's thread, so the controller is
        // created before the first load starts.
        controller = new RingPlayerController(this, adapter);
        loadList();
    }

    /**
     * 处理各静态变量未回收的问题
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (controller != null) {
            controller.stop();
        }
        if (adapter != null) {
            adapter.unregisterDownloadReceiver();
        }
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int position,
            long id) {
        // A tap on the row at currentRow clears the selection when it also equals playingRow, or
        // when something is playing. Otherwise it starts that row. A tap on any other row always
        // skips to it.
        if (position == adapter.currentRow) {
            if (position == adapter.playingRow) {
                controller.clearSelection();
            } else {
                if (controller.isPlaying()) {
                    controller.clearSelection();
                } else {
                    controller.skipTo(position);
                }
            }
        } else {
            controller.skipTo(position);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        // Example: first visible row 10 with 8 rows on screen gives lastVisibleIndex 17.
        this.lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
    }

    @Override
    public void onScrollStateChanged(AbsListView scrollView, int state) {
        // Runs on every scroll-state change. Example: with 20 rows, count is 19, so a load starts
        // only when row 19 is the last visible one, no load is running and atLastPage is false.
        int count = adapter.getCount() - 1;
        if (loadingMore || atLastPage || count != lastVisibleIndex) {
            return;
        }
        waitLayout.setVisibility(View.VISIBLE);
        loadingMore = true;
        loadList();
    }

    /**
     * Field initializers run while the Activity object is constructed, so this handler exists
     * before onCreate calls loadList.
     */
    Handler handler = new RingDetailHandler(this);
}
