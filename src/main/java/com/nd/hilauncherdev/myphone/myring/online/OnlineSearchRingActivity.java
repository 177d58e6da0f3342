/*
 * Searches an online ringtone service in two modes: hotword mode (mode 0) fetches a random page of
 * suggestion words for the word cloud, and result mode (mode 1) fetches pages of tracks for a
 * keyword. search() sets the mode, page number and loading UI, then hands a SearchLoadThread to
 * TaskRunner; runSearch builds the URL from urls[mode] and pageNumbers, fetches JSON through
 * requestJson and parses it into hotwords or into searchResults and ringCache. showSearchResult
 * then switches the visible views by a status code. search() does nothing while searching is set,
 * so resetSearching must clear it before another load can start, and reaching the last row in
 * result mode requests another load.
 */
package com.nd.hilauncherdev.myphone.myring.online;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.dynamic.plugin.PluginActivity;
import com.nd.hilauncherdev.classifier.GroupLabelComparator;
import com.nd.hilauncherdev.classifier.SimpleClassifier;
import com.nd.hilauncherdev.classifier.TaskRunner;
import com.nd.hilauncherdev.framework.ViewFactory;
import com.nd.hilauncherdev.framework.http.HttpRequest;
import com.nd.hilauncherdev.framework.view.commonview.HeaderView;
import com.nd.hilauncherdev.myphone.myring.R;
import com.nd.hilauncherdev.myphone.myring.player.Playlist;
import com.nd.hilauncherdev.myphone.myring.player.Track;
import com.nd.hilauncherdev.myphone.myring.util.RingtoneUtil;
import com.nd.hilauncherdev.myphone.myring.util.SdCardUtil;
import com.nd.hilauncherdev.myphone.myring.view.HotwordCloudView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnlineSearchRingActivity extends PluginActivity implements
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

	HotwordCloudView hotwordCloudView;
	private RelativeLayout listLayout;
	LinearLayout bottomLayout;
	private HeaderView headerView;
	View retryView;
	private View loadingView;
	private View networkErrorView;

	ListView resultList;
	OnLineSongListAdapter songListAdapter;
	/**
	 * Collects every parsed track across result pages and is given to ringPlayer as its playlist;
	 * onCreate replaces it and parsing page 1 empties it.
	 */
	private Playlist ringCache = new Playlist();

	/**
	 * Holds only the tracks of the latest parsed page, because parseResults empties it before each
	 * fill; showSearchResult passes it to the adapter.
	 */
	List searchResults;
	ProgressDialog progressDialog;

	EditText searchInput;
	ImageView cleanButton;
	ImageView searchButton;
	private TextWatcher textWatcher;
	TextView messageView;

	private Toast toast;

	private RingPlayerController ringPlayer;

	/**
	 * Hotword endpoint; buildSearchUrl appends "&pi=" with the hotword page and then extraParams.
	 */
	final String searchUrl = "http://ring.example/ring.ashx?act=104&mt=4&iv=5&pid=6";

	/**
	 * Mode values double as indexes into urls, messageIds and pageNumbers, so their order must
	 * match those arrays.
	 */
	final int hotwordMode = 0;
	
	String[] hotwords;

	/**
	 * The single %s takes the URL-encoded keyword; String.format runs after "&pi=" and the page
	 * number are appended.
	 */
	final String searchUrlTemplate = "http://ring.example/ring/launcher/list.aspx?act=514&iv=5&keyword=%s&mt=4";
	final int resultMode = 1;

	/**
	 * Set by search() before the load starts and read by buildSearchUrl, runSearch,
	 * showSearchResult, onKeyDown and the scroll handler.
	 */
	int mode = 0;

	int[] messageIds = new int[] {
			R.string.myphone_ring_text_we_search,
			R.string.myphone_ring_text_search_result };

	final String[] urls = new String[] { searchUrl, searchUrlTemplate };

	/**
	 * Computed from this during construction, before onCreate runs, and appended to every request
	 * URL.
	 */
	private String extraParams = RingtoneUtil.buildDeviceInfoParams(this);

	private final int modeFirst = 0;
	private final int modeSecond = 1;
	@SuppressWarnings("unused")
	private final int modeThird = 2;
	/**
	 * Page number per mode, starting at 1; the hotword page is redrawn at random on each clearing
	 * hotword search and the result page resets to 1 on a new keyword.
	 */
	int[] pageNumbers = new int[] { 1, 1 };
	/**
	 * Math.random() * 19 truncates to 0..18, so adding 1 gives pages 1 to 19.
	 */
	private final int randomPageMax = 19;
	String keyword = "";
	/**
	 * Stamped when hotwords are shown; isClickTooSoon measures from it.
	 */
	long lastSearchTime = 0;

	/**
	 * Guard against overlapping loads; set by search() and cleared only when there is no network
	 * or through resetSearching.
	 */
	boolean searching = false;
	/**
	 * When true, showSearchResult shows the empty-search toast before it handles the status.
	 */
	boolean showEmptyHint = false;
	/**
	 * Taken from the server response; while true, scrolling to the end requests no further page.
	 */
	private boolean atLastPage = false;
	/**
	 * When true, showing results jumps the list back to row 0; appended pages keep the scroll
	 * position.
	 */
	boolean scrollToTop = true;
	/**
	 * True during a touch scroll or fling; in result mode Back is swallowed while it is set.
	 */
	boolean scrolling = false;
	private int lastVisibleIndex = 0;
	boolean pending = false;
	boolean fromRefresh = false;
	boolean exitPending = false;

	/**
	 * Cancelled in onDestroy.
	 */
	Timer timer = new Timer();
	TimerTask timeoutTask = new SearchTimeoutTask(this);
	Handler handler = new SearchResultHandler(this);
	{
		textWatcher = new SearchTextWatcher(this);
	}

	/**
	 * Returns the parsed body only when its Code field is 0. An empty response, malformed JSON, a
	 * missing Code or any other code all give null, which runSearch treats as failure. The HTTP
	 * call blocks the calling thread.
	 */
	private static JSONObject requestJson(String url) {
		JSONObject root = null;
		HttpRequest request = new HttpRequest(url, "UTF-8");
		String json = request.execute(new HashMap());
		if (!SimpleClassifier.isEmpty(new String[] { json })) {
			try {
				JSONObject jo = new JSONObject(json);
				int code = jo.getInt("Code");
				if (code == 0) {
					root = jo;
				}
			} catch (Exception e) {
			}
		}
		return root;
	}

	/**
	 * Reuses one Toast, so a new message replaces the text on screen instead of queueing another
	 * toast.
	 */
	private void showToast(int msgId) {
		if (toast == null) {
			toast = Toast.makeText(this, msgId, Toast.LENGTH_SHORT);
		} else {
			toast.setText(msgId);
		}
		toast.show();
	}

	/**
	 * Starts a load for mode md unless one is already running. With clearList true the loading
	 * view replaces the content; hotword mode draws a new random page, and result mode empties
	 * searchResults and restarts at page 1. With clearList false in result mode the list stays and
	 * the progress dialog covers the load of another page. Without network, searching is released
	 * at once and the network error view is shown.
	 */
	final void search(final int md, boolean clearList) {
		if (!searching) {
			searching = true;
			if (GroupLabelComparator.isNetworkAvailable(this)) {
				mode = md;
				if (mode == hotwordMode) {
					ringPlayer.clearSelection();
					if (clearList) {
						showLoadingView();
						// For example Math.random() = 0.5 gives (int) 9.5 = 9, so page 10 is
						// requested.
						pageNumbers[hotwordMode] = ((int) (Math.random() * randomPageMax)) + 1;
					}
				} else { // resultMode
					if (clearList) {
						showLoadingView();
						ringPlayer.clearSelection();
						// A new keyword search starts with no results.
						searchResults.clear();
						pageNumbers[resultMode] = 1;
						scrollToTop = true;
					} else {
						progressDialog.show();
						scrollToTop = false;
					}
				}

				// searching stays true after this call returns; a later load is possible only once
				// resetSearching clears it.
				TaskRunner.execute(new SearchLoadThread(this));
			} else {
				// Released here because no load was started, so the user can try again.
				searching = false;
				searchButton.setClickable(true);
				hideAllViews();
				networkErrorView.setVisibility(View.VISIBLE);
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
		}
	}

	/**
	 * Does nothing for a null view; otherwise closes the input method attached to the view's
	 * window token.
	 */
	static void hideSoftKeyboard(View view) {
		if (view != null) {
			((InputMethodManager) view.getContext().getSystemService(
					Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
					view.getWindowToken(), 0);
		}
	}

	static void markFromRefresh(OnlineSearchRingActivity activity) {
		activity.fromRefresh = true;
	}

	// status: 0 = loaded, 1 = network broken, 2 = load failed
	static void showSearchResult(OnlineSearchRingActivity activity, int status) {
		// This toast does not depend on status, and a following network-break toast replaces its
		// text because showToast reuses one Toast.
		if (activity.showEmptyHint) {
			activity.showToast(R.string.myphone_ring_text_search_isnull);
		}
		// A network break only shows a toast and leaves the current views as they are.
		if (status == 1) {
			activity.showToast(R.string.myphone_hint_network_break);
		} else if (status == 0) {
			activity.hideAllViews();
			activity.messageView.setText(activity.messageIds[activity.mode]);
			if (activity.mode == activity.resultMode) {
				activity.resultList.setVisibility(View.VISIBLE);
				activity.bottomLayout.setVisibility(View.GONE);
				// Only the latest page in searchResults is handed to the adapter here.
				activity.songListAdapter.addSongs(activity.searchResults);
				activity.songListAdapter.notifyDataSetChanged();
				if (activity.scrollToTop) {
					activity.resultList.setSelection(0);
				}
			} else {
				activity.hotwordCloudView.setVisibility(View.VISIBLE);
				activity.bottomLayout.setVisibility(View.VISIBLE);
				// The count is set before the words are passed in.
				activity.hotwordCloudView.setCount(activity.hotwords.length);
				activity.hotwordCloudView.setWords(activity.hotwords);
				activity.lastSearchTime = System.currentTimeMillis();
			}
		} else if (status == 2) {
			activity.hideAllViews();
			activity.retryView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Reads atLastPage and the items array from Result. A missing field in the header or in any
	 * item returns false; in the item case, tracks parsed before it stay in searchResults and
	 * ringCache, and atLastPage has already been updated.
	 */
	private boolean parseResults(JSONObject root) {
		JSONArray jsonArray;
		try {
			atLastPage = root.getJSONObject("Result").getBoolean("atLastPage");
			jsonArray = root.getJSONObject("Result").getJSONArray("items");
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		// Page 1 starts a fresh result set: both lists are emptied and the adapter's currentRow is
		// reset to -1.
		if (pageNumbers[resultMode] == 1) {
			searchResults.clear();
			ringCache.getTracks().clear();
			songListAdapter.currentRow = -1;
		}

		// Later pages empty searchResults too, so it holds only this page while ringCache keeps
		// every page.
		if (searchResults != null && searchResults.size() > 0) {
			searchResults.clear();
		}

		for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
			Track ring;
			try {
				ring = new Track();
				JSONObject obj = jsonArray.getJSONObject(i);
				// Server fields map onto Track setters as they stand: detailUrl goes to filePath,
				// downloadUrl to album and downloadNumber to genre.
				ring.setRingId(obj.getInt("resId"));
				ring.setFilePath(obj.getString("detailUrl"));
				ring.setArtist(obj.getString("author"));
				ring.setAlbum(obj.getString("downloadUrl"));
				ring.setTitle(obj.getString("name"));
				ring.setGenre(obj.getString("downloadNumber"));
				ring.setSizeText(obj.getString("size"));
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
			searchResults.add(ring);
			ringCache.addTrack(ring);
		}

		// The player always receives the whole accumulated ringCache, not just this page.
		ringPlayer.setPlaylist(ringCache);

		return true;
	}

	/**
	 * Hides every content view except bottomLayout, whose visibility showSearchResult sets for
	 * each mode.
	 */
	final void hideAllViews() {
		hotwordCloudView.setVisibility(View.GONE);
		resultList.setVisibility(View.GONE);
		networkErrorView.setVisibility(View.GONE);
		retryView.setVisibility(View.GONE);
		loadingView.setVisibility(View.GONE);
	}

	/**
	 * Returns false for a missing or empty Result array or for an element that cannot be read.
	 * hotwords is replaced before the loop, so a failure partway leaves nulls at the end of the
	 * new array. A non-string element throws ClassCastException, which runSearch catches.
	 */
	private boolean parseHotwords(JSONObject root) {
		JSONArray hws = null;
		try {
			hws = root.getJSONArray("Result");
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		if (hws == null || hws.length() == 0) {
			return false;
		}
		hotwords = new String[hws.length()];
		for (int i = 0; i < hws.length(); i++) {
			String hotword;
			try {
				hotword = (String) hws.get(i);
			} catch (JSONException e) {
				e.printStackTrace();
				return false;
			}
			hotwords[i] = hotword;
		}

		return true;
	}

	private void showLoadingView() {
		hideAllViews();
		loadingView.setVisibility(View.VISIBLE);
	}

	/**
	 * For example keyword "a b" on page 2 gives the template with keyword=a+b and "&pi=2",
	 * followed by extraParams. Returns null for an empty keyword or an encoding failure, and
	 * runSearch then reports failure.
	 */
	private String buildSearchUrl() {
		String url = urls[mode];
		if (mode == resultMode) {
			if (SimpleClassifier.isEmpty(new String[] { keyword })) {
				return null;
			}
			String encodedKeyword;
			try {
				encodedKeyword = URLEncoder.encode(keyword, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				return null;
			}
			url = String.format(url + "&pi=" + pageNumbers[resultMode],
					encodedKeyword);
		} else {
			url = url + "&pi=" + pageNumbers[hotwordMode];
		}
		return url + extraParams;
	}

	static void resetSearching(OnlineSearchRingActivity activity) {
		activity.searching = false;
	}

	/**
	 * True within 750 ms of the last hotword display; for example, 500 ms later it returns true
	 * and 800 ms later false.
	 */
	static boolean isClickTooSoon(OnlineSearchRingActivity activity) {
		return System.currentTimeMillis() - activity.lastSearchTime < 750L;
	}

	static void showEmptyKeywordToast(OnlineSearchRingActivity activity) {
		activity.showToast(R.string.myphone_ring_text_searchcontentisnull);
	}

	/**
	 * Returns false when no URL can be built, the request fails or parsing fails. Exceptions from
	 * parsing are logged rather than thrown, and the network call blocks the caller.
	 */
	final boolean runSearch() {
		String url = buildSearchUrl();
		if (SimpleClassifier.isEmpty(new String[] { url })) {
			return false;
		}

		boolean result = false;

		JSONObject root = requestJson(url);
		if (root != null) {
			try {
				result = mode == hotwordMode ? parseHotwords(root)
						: parseResults(root);
			} catch (Exception e) {
				Log.e("OnlineSearchRingActivity", "exception!");
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * When the SD card is missing, the activity finishes straight after setContentView and the
	 * other fields stay null; onDestroy checks progressDialog, ringPlayer and songListAdapter for
	 * null to cover that case.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.myphone_ring_search);

		if (!SdCardUtil.isSdcardAvailable()) {
			finish();
			return;
		}

		ringCache = new Playlist();
		searchResults = new ArrayList();
		songListAdapter = new OnLineSongListAdapter(this);
		ringPlayer = new RingPlayerController(this, songListAdapter);

		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle("");
		progressDialog.setCancelable(false);
		progressDialog.setMessage(getString(R.string.myphone_hint_loading));
		// The dialog is not cancelable, so Back does not close it; key events reach
		// SearchKeyListener.
		progressDialog.setOnKeyListener(new SearchKeyListener(this));

		messageView = (TextView) findViewById(R.id.message_tv);
		messageView.setText(messageIds[mode]);

		bottomLayout = (LinearLayout) findViewById(R.id.bottomLayout);

		listLayout = (RelativeLayout) findViewById(R.id.list_hwcview_layout_main);

		hotwordCloudView = (HotwordCloudView) findViewById(R.id.searchhotwordCloudView);
		
		searchInput = (EditText) findViewById(R.id.ring_search_input);
		searchInput.addTextChangedListener(textWatcher);

		resultList = (ListView) findViewById(R.id.hot_ring_list);

		resultList.setAdapter(songListAdapter);

		resultList.setOnScrollListener(this);
		resultList.setOnItemClickListener(this);

		networkErrorView = ViewFactory.createView(this, listLayout, 4);

		retryView = ViewFactory.createView(this, listLayout, 3);

		loadingView = ViewFactory.createView(this, listLayout, 1);

		// The retry view carries its button as its tag.
		final Button retryButton = (Button) retryView.getTag();

		retryButton.setOnClickListener(new RetrySearchClickListener(this));

		View refreshButton = findViewById(R.id.btn_refresh);

		refreshButton.setOnClickListener(new LoadMoreClickListener(this));

		cleanButton = (ImageView) findViewById(R.id.btn_clean_searchinput);
		cleanButton.setOnClickListener(new ClearSearchClickListener(this));

		hotwordCloudView
				.setOnWordClickListener(new SuggestionClickListener(this));

		searchButton = (ImageView) findViewById(R.id.ring_search_btn_ctv);
		searchButton.setOnClickListener(new SearchButtonClickListener(this));

		headerView = (HeaderView) findViewById(R.id.headerView);

		headerView.setTitle(getString(R.string.myphone_ring_search_title));

		headerView.setContentClickListener(new CloseSearchClickListener(this));

		headerView.setSearchVisibility(View.INVISIBLE);

		// mode starts at 0, so the first load fetches hotwords.
		search(mode, true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		timer.cancel();
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		if (ringPlayer != null) {
			ringPlayer.stop();
		}
		if (songListAdapter != null) {
			songListAdapter.unregisterDownloadReceiver();
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int idx, long id) {
		// Tapping the row at currentRow clears the selection while it plays and skips to it
		// otherwise. When currentRow equals playingRow, the selection is always cleared.
		if (idx == songListAdapter.currentRow) {
			if (idx == songListAdapter.playingRow) {
				ringPlayer.clearSelection();
				return;
			}
			if (ringPlayer.isPlaying()) {
				ringPlayer.clearSelection();
			} else {
				ringPlayer.skipTo(idx);
			}
		} else {
			ringPlayer.skipTo(idx);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mode == hotwordMode) {
				return super.onKeyDown(keyCode, event);
			} else if (!searching && !scrolling) {
				if (loadingView.isShown() || networkErrorView.isShown()
						|| retryView.isShown()) {
					return super.onKeyDown(keyCode, event);
				}
				cleanButton.setVisibility(View.INVISIBLE);
				searchInput.setText("");
				keyword = "";
				// With clearList false, the current hotword page is reloaded instead of a new
				// random page being drawn.
				search(hotwordMode, false);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (ringPlayer != null) {
			ringPlayer.clearSelection();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// For example, first visible row 10 with 8 rows visible gives index 17.
		lastVisibleIndex = (firstVisibleItem + visibleItemCount) - 1;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
			scrolling = true;
		} else if (scrollState == SCROLL_STATE_FLING) {
			scrolling = true;
		} else if (scrollState == SCROLL_STATE_IDLE) {
			scrolling = false;
		}

		// Runs on every scroll state change, idle included, and asks for more only in result mode,
		// with no load running and the server not at its last page, when the adapter's last row is
		// visible.
		if (!atLastPage && !searching && mode != hotwordMode) {
			if (songListAdapter.getCount() - 1 == lastVisibleIndex) {
				search(mode, false);
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (ringPlayer != null)
			ringPlayer.clearSelection();
	}
}
