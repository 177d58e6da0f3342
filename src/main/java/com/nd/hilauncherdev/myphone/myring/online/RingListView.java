/*
 * One tab of the online ring screen: type 0 and 1 show paged track lists through an
 * OnLineSongListAdapter, and type 2 shows categories through RingClassifyAdapter. loadMore checks
 * the network and runs RingListLoadThread on TaskRunner. loadPage requests the current page and
 * parseSongs puts it into items and songStore, while loadCategories fills categories. Playback
 * state is shared with RingTabView through its static controller, adapters and currentIndex, so a
 * tap in any tab rebinds the one controller. The constructor registers a receiver for the online
 * refresh broadcast, which release unregisters.
 */
package com.nd.hilauncherdev.myphone.myring.online;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.nd.hilauncherdev.classifier.GroupLabelComparator;
import com.nd.hilauncherdev.classifier.SimpleClassifier;
import com.nd.hilauncherdev.classifier.TaskRunner;
import com.nd.hilauncherdev.framework.ViewFactory;
import com.nd.hilauncherdev.framework.http.HttpRequest;
import com.nd.hilauncherdev.myphone.myring.R;
import com.nd.hilauncherdev.myphone.myring.model.RingInfo;
import com.nd.hilauncherdev.myphone.myring.player.Playlist;
import com.nd.hilauncherdev.myphone.myring.player.Track;
import com.nd.hilauncherdev.myphone.myring.util.RingCacheUtil;
import com.nd.hilauncherdev.myphone.myring.util.RingtoneUtil;
import com.nd.hilauncherdev.myphone.myring.util.SdCardUtil;
import com.nd.hilauncherdev.myphone.myring.view.CommonAppView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 在线分类铃声列表（最新与热门共用此页面）
 */
public class RingListView extends CommonAppView implements AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener {

    /**
     * Taken from RingTabView.controller at construction, so RingTabView.init must create the
     * controller before it builds the pages, as it does.
     */
    private RingPlayerController controller;

    /**
     * Null for type 2; every use below is either guarded or reachable only for types 0 and 1.
     */
    OnLineSongListAdapter adapter;

    RingClassifyAdapter categoryAdapter;

    Context context;
    /**
     * 是否已经是最后一页了
     */
    private boolean atLastPage;

    /**
     * 当前已经加载的页码
     */
    int pageIndex = 1;

    /**
     * Holds only the most recently parsed page; parseSongs empties it first.
     */
    List items;

    List categories;

    /**
     * Static, so every RingListView shares one Toast, created with the context of whichever
     * instance shows a message first.
     */
    private static Toast toast;

    private View rootView;

    /**
     * 当前要加载的地址
     */
    private String url;

    /**
     * Playlist handed to the controller when a row of this list is tapped; removeDuplicate
     * rebuilds it as the adapter rows followed by the new items.
     */
    Playlist songStore;

    ListView listView;

    View emptyView;

    View loadingView;
    View errorView;
    LinearLayout waitLayout;
    boolean loadingMore;
    HashMap categoryMap = new HashMap();
    /**
     * False while a scroll-started load runs and true again after checkToLoadMore.
     * RingLazyViewPaper reads it through isIdle, and showLoadError uses it to decide on the error
     * view.
     */
    boolean idle = true;
    private int lastVisibleIndex = 0;
    /**
     * Holds 0, 1 or 2 and picks the adapter and list mode; for 0 and 1 it is also the slot in
     * RingTabView.adapters.
     */
    int type;
    private int mode;
    private Button refreshButton;
    List cachedList;

    public RingListView(final Context context, String url, int type) {
        super(context);
        this.context = context;
        this.url = url;
        this.type = type;
        this.controller = RingTabView.controller;
        items = new ArrayList();
        categories = new ArrayList();
        // RingTabView.adapters has two slots, so only types 0 and 1 store an adapter there, and
        // the array must exist before this constructor runs.
        if (this.type != 2 && adapter == null) {
            adapter = new OnLineSongListAdapter(this.context);
            RingTabView.adapters[this.type] = adapter;
        }
        songStore = new Playlist();
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        LayoutInflater layoutinflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutparams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        rootView = (RelativeLayout) layoutinflater.inflate(
                R.layout.myphone_ring_detail, null);
        listView = (ListView) rootView.findViewById(R.id.ring_list);
        errorView = rootView.findViewById(R.id.neterror_layout);
        waitLayout = (LinearLayout) rootView.findViewById(R.id.wait_layout2);
        refreshButton = (Button) rootView
                .findViewById(R.id.framework_viewfactory_refresh_btn);
        if (this.type == 2) {
            mode = 2;
            categoryAdapter = new RingClassifyAdapter(this.context, categories,
                    listView);
            listView.setAdapter(categoryAdapter);
        } else {
            if (this.type == 0) {
                mode = 0;
            } else {
                mode = 1;
            }
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);
        }
        // The tag carries the mode, which onItemClick reads as this list's tab index and compares
        // with RingTabView.currentIndex.
        listView.setTag(Integer.valueOf(mode));
        listView.setOnScrollListener(this);
        emptyView = ViewFactory.createView(this.context, rootView, 3);
        emptyView.setVisibility(View.GONE);
        loadingView = ViewFactory.createView(this.context, rootView, 1);
        loadingView.setLayoutParams(layoutparams);
        rootView.setLayoutParams(layoutparams);
        ((Button) emptyView.getTag()).setOnClickListener(clickListener);
        // The button in the empty view's tag and refreshButton share clickListener.
        refreshButton.setOnClickListener(clickListener);
        addView(rootView);
        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction("com.nd.android.pandahome2.refresh.online");
        // Registered for the refresh action that LocalRingHandler broadcasts; release unregisters
        // it.
        this.context.registerReceiver(refreshReceiver, intentfilter);
    }

    private boolean parseSongs(JSONObject jsonObject) {
        // atLastPage is set before items are read. Any exception returns false and leaves the
        // tracks parsed before the failing item in items and songStore.
        try {
            JSONObject resultJson = jsonObject.getJSONObject("Result");
            this.atLastPage = resultJson.getBoolean("atLastPage");
            JSONArray array = resultJson.getJSONArray("items");
            if (items != null && items.size() > 0) {
                items.clear();
            }
            for (int i = 0; i < array.length(); i++) {
                Track track = new Track();
                JSONObject index = array.getJSONObject(i);
                track.setRingId(index.getInt("resId"));
                track.setFilePath(index.getString("detailUrl"));
                track.setArtist(index.getString("author"));
                track.setAlbum(index.getString("downloadUrl"));
                track.setTitle(RingtoneUtil.sanitizeFileName(index
                        .getString("name")));
                track.setGenre(index.getString("downloadNumber"));
                track.setSizeText(RingtoneUtil.truncateSizeText(index.getString("size")));
                items.add(track);
                songStore.addTrack(track);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns null when the response is empty by SimpleClassifier.isEmpty, is not valid JSON or
     * has a non-zero Code; parse errors are swallowed.
     */
    private static JSONObject requestJson(String url) {
        JSONObject jsonObject = null;
        HttpRequest httprequest = new HttpRequest(url, "UTF-8");
        String result = httprequest.execute(new HashMap());
        if (!SimpleClassifier.isEmpty(new String[] { result })) {
            try {
                JSONObject json = new JSONObject(result);
                if (json.getInt("Code") == 0) {
                    jsonObject = json;
                }
            } catch (Exception ignored) {
            }
        }

        return jsonObject;
    }

    /**
     * 加载失败时根据已有数据决定是否显示网络错误页
     */
    void showLoadError() {
        // Example: a scroll-started load fails while items still holds a page, so idle is false
        // and the list stays visible. With no items, or when no scroll load is running, the
        // network error view is shown.
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        if (items != null && items.size() > 0 && !idle) {
            errorView.setVisibility(View.GONE);
        } else {
            errorView.setVisibility(View.VISIBLE);
        }
        waitLayout.setVisibility(View.GONE);
    }

    public final void showToast(String message) {
        if (toast == null) {
            toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        } else {
            toast.setText(message);
        }
        toast.show();
    }

    /**
     * The load is over: scrolling to the end may start the next one.
     */
    final void checkToLoadMore() {
        loadingMore = false;
        idle = true;
    }

    /**
     * Drops from items the tracks the adapter already lists, so a page is never shown twice, and
     * keeps songStore row for row with the list.
     */
    final void removeDuplicate() {
        // removeAll matches by Track's equals. Example: adapter rows A, B and fetched items B, C
        // leave items as C and songStore as A, B, C.
        if (adapter != null) {
            items.removeAll(adapter.songs);
            songStore.clear();
            songStore.addTracks(adapter.songs);
            songStore.addTracks(items);
        }
    }

    public final boolean isIdle() {
        return idle;
    }

    public final void loadMore() {
        // Offline, RingListErrorTask is posted to the handler instead of starting a request.
        if (!GroupLabelComparator.isNetworkAvailable(context)) {
            handler.postAtTime(new RingListErrorTask(this), 50L);
            return;
        }
        TaskRunner.execute(new RingListLoadThread(this));
    }

    public static void refreshAdapters() {
        // Only the two online list tabs, indexes 0 and 1, have adapters to reset; any other
        // currentIndex returns here.
        if (RingTabView.currentIndex >= 2 || RingTabView.currentIndex < 0) {
            return;
        }
        if (RingTabView.adapters[RingTabView.currentIndex] != null) {
            RingTabView.adapters[RingTabView.currentIndex].reset();
            RingTabView.adapters[RingTabView.currentIndex]
                    .notifyDataSetChanged();
        }
    }

    @Override
    public final void refresh() {
        super.refresh();
        if (RingTabView.adapters != null) {
            if (RingTabView.adapters[0] != null)
                RingTabView.adapters[0].notifyDataSetChanged();
            if (RingTabView.adapters[1] != null)
                RingTabView.adapters[1].notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int position,
            long id) {
    
        // Without an SD card the hosting Activity is finished, so context must be an Activity here
        // or the cast fails.
        if (!SdCardUtil.isSdcardAvailable()) {
            ((Activity) context).finish();
            return;
        }
        int index = ((Integer) adapterview.getTag()).intValue();
        if (index == RingTabView.currentIndex) {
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
        } else {
            // A tap in a list that is not the playing one moves playback there. The previous
            // online adapter is reset through refreshAdapters, or, with currentIndex -1, the local
            // adapter is refreshed and LocalRingView.lastPlayedTab cleared. Example: with
            // currentIndex 1, tapping row 3 in tab 0 resets adapters[1], sets currentIndex to 0,
            // binds adapters[0] and songStore, then skips to row 3.
            if (RingTabView.currentIndex != -1) {
                refreshAdapters();
            } else {
                LocalRingView.refreshAdapter();
                LocalRingView.lastPlayedTab = -1;
            }
            RingTabView.currentIndex = index;
            controller.bindAdapter(RingTabView.adapters[index]);
            controller.setPlaylist(songStore);
            controller.skipTo(position);
        }
       
    }

    final boolean loadCategories() {
        // categoryMap is replaced by the cached map before the request. categories is only
        // appended to, so each successful call adds the whole Result array again.
        categoryMap = RingCacheUtil.readCache(context, "3");
        String url = "http://ring.example/ring/pandahome/cat.aspx?mt=4&act=513&iv=5&pid=6"
                + RingtoneUtil.buildDeviceInfoParams(context);
        HttpRequest httprequest = new HttpRequest(url, "UTF-8");
        String result = httprequest.execute(new HashMap());
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(result);
            int code = jsonObject.getInt("Code");
            // A non-zero Code or any exception, including a null or unparsable result, returns
            // false; categories added before an exception stay.
            if (code != 0) {
                return false;
            }
            JSONArray jsonarray = jsonObject.getJSONArray("Result");
            for (int i = 0; i < jsonarray.length(); i++) {
                RingInfo category = new RingInfo();
                JSONObject index = jsonarray.getJSONObject(i);
                category.setTitle(index.getString("name"));
                category.setCategoryId(index.getInt("cid"));
                category.setCount(index.getInt("count"));
                category.setIconUrl(index.getString("icon"));
                category.setSummary(index.getString("summary"));
                category.setListUrl(index.getString("url"));
                categories.add(category);
            }
            return true;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    final boolean loadPage() {
        // pageIndex is not advanced here; the result is true only when requestJson returns a body
        // with Code 0 and parseSongs succeeds.
        String pageUrl = url + "&pi=" + pageIndex;
        boolean flag = false;
        if (!SimpleClassifier.isEmpty(new String[] { pageUrl })) {
            JSONObject json = requestJson(pageUrl);
            if (json != null) {
                flag = parseSongs(json);
            }
        }
        return flag;
    }

    @Override
    public final void release() {
        super.release();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so the call is wrapped and the error only printed.
        try {
            context.unregisterReceiver(refreshReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (adapter != null) {
            adapter.unregisterDownloadReceiver();
        }
    }

    @Override
    public void onScroll(AbsListView scrollView, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        this.lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
    }

    @Override
    public void onScrollStateChanged(AbsListView scrollView, int state) {
        if (loadingMore) {
            return;
        }
        // For the category list, the first scroll-state change sets loadingMore and returns. Later
        // changes stop at the check above until checkToLoadMore clears it, and no load starts from
        // here.
        if (type == 2) {
            categoryAdapter.getCount();
            loadingMore = true;
            return;
        }
        // Example: with 30 rows, i is 29, so the next page is requested only when row 29 is the
        // last visible one and atLastPage is false.
        int i = adapter.getCount() - 1;
        if (!atLastPage && i == lastVisibleIndex) {
            waitLayout.setVisibility(View.VISIBLE);
            idle = false;
            loadingMore = true;
            loadMore();
        }
    }

    /**
     * Field initializers run after the superclass constructor and before the constructor body, so
     * clickListener, refreshReceiver and handler are set before the constructor uses them.
     */
    private View.OnClickListener clickListener = new RingListRetryListener(this);

    private BroadcastReceiver refreshReceiver = new RingListRefreshReceiver(this);

    final Handler handler = new RingListHandler(this);
}
