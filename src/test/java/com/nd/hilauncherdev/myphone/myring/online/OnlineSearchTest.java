/*
 * Drives the online search screen against the RingServer: the hot-word cloud, keyword and hot-word
 * searches, paging, playback, back handling and the failure views. The activity's searching flag
 * is the signal the tests poll to know a background request has finished. Judging by the
 * assertions, mode is 0 while the hot-word cloud shows and 1 after a hot-word search fills the
 * result list. Keyword searches page ten results at a time through scrollToEnd, just as the online
 * tabs do. Network and server failures are simulated the same way as in OnlineScreensTest.
 */
package com.nd.hilauncherdev.myphone.myring.online;

import static com.nd.hilauncherdev.myphone.myring.TestDevice.row;
import static com.nd.hilauncherdev.myphone.myring.TestDevice.text;
import static com.nd.hilauncherdev.myphone.myring.TestDevice.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.nd.hilauncherdev.myphone.myring.R;
import com.nd.hilauncherdev.myphone.myring.TestDevice;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import stubs.RingServer;

/** The search screen's hot words and keyword search against the ring-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OnlineSearchTest {

    RingServer server;

    @Before
    public void device() throws Exception {
        server = TestDevice.online();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The online screen's header search button opens the search screen, which shows hot words. */
    static OnlineSearchRingActivity open() {
        OnLineRingActivity online = Robolectric.buildActivity(OnLineRingActivity.class).setup().get();
        ((ViewGroup) ((ViewGroup) online.findViewById(R.id.headerView)).getChildAt(0)).getChildAt(2).performClick();
        Intent intent = shadowOf(online).getNextStartedActivity();
        OnlineSearchRingActivity activity = Robolectric.buildActivity(OnlineSearchRingActivity.class, intent).setup().get();
        // Waits until the hot words have arrived and been laid out as cloud children.
        waitFor(() -> !activity.searching && activity.hotwordCloudView.getChildCount() > 0);
        return activity;
    }

    static String words(OnlineSearchRingActivity activity) {
        // Joined into one string so that successive hot-word sets can be compared for change.
        return String.join(",", activity.hotwords);
    }

    static void search(OnlineSearchRingActivity activity, String keyword) {
        activity.searchInput.setText(keyword);
        activity.searchButton.performClick();
        waitFor(() -> !activity.searching);
    }

    static void back(Activity activity) {
        // Both the down and the up events are sent, so back handling that acts on either edge is
        // reached.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    static void scrollToEnd(OnlineSearchRingActivity activity) {
        // Same end-of-list technique as the tab lists, counting rows from songListAdapter.
        int count = activity.songListAdapter.getCount();
        activity.onScroll(activity.resultList, 0, count, count);
        activity.onScrollStateChanged(activity.resultList, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void hotWordsFillTheCloudAndRefreshIgnoresASecondQuickPress() throws Exception {
        OnlineSearchRingActivity activity = open();
        assertEquals("大家都在搜", activity.messageView.getText().toString());
        assertEquals(9, activity.hotwords.length);
        TextView word = (TextView) activity.hotwordCloudView.getChildAt(0);
        assertTrue(java.util.Arrays.asList(activity.hotwords).contains(word.getText().toString()));
        // Each cloud word is clickable and starts a search for its own text, as another test
        // checks.
        assertTrue(word.hasOnClickListeners());

        View refresh = activity.findViewById(R.id.btn_refresh);
        // A press straight after the first load starts nothing: searching is still false right
        // after the click.
        refresh.performClick();
        assertFalse(activity.searching);
        Thread.sleep(800);
        String before = words(activity) + activity.pageNumbers[0];
        // The loop repeats until the words or pageNumbers[0] differ from before, since a press may
        // bring back the same set. The 800 ms sleeps keep each press apart from the previous one.
        do {
            refresh.performClick();
            waitFor(() -> !activity.searching);
            Thread.sleep(800);
        } while ((words(activity) + activity.pageNumbers[0]).equals(before));
        assertEquals(9, activity.hotwords.length);
    }

    @Test
    public void keywordSearchListsAndPagesAndFallsBackToHotWords() {
        OnlineSearchRingActivity activity = open();
        activity.searchInput.setText("雨");
        // Typing any text reveals the clean button.
        assertEquals(View.VISIBLE, activity.cleanButton.getVisibility());
        search(activity, "铃声");
        assertEquals("搜索结果", activity.messageView.getText().toString());
        assertEquals(View.VISIBLE, activity.resultList.getVisibility());
        assertEquals(10, activity.songListAdapter.getCount());
        View first = row(activity.resultList, 0);
        assertEquals("春风铃声", text(first, R.id.title));
        assertEquals("张三", text(first, R.id.singer));
        assertEquals("205KB", text(first, R.id.size));
        assertEquals("19872", text(first, R.id.downloadcount));
        // 32 results page as 10, 20, 30, 32, and the progress dialog is showing while each page
        // loads.
        for (int expected : new int[] {20, 30, 32}) {
            scrollToEnd(activity);
            assertTrue(activity.progressDialog.isShowing());
            waitFor(() -> !activity.searching);
            assertEquals(expected, activity.songListAdapter.getCount());
        }
        assertFalse(activity.progressDialog.isShowing());
        // With all 32 loaded, a further scroll starts no request.
        scrollToEnd(activity);
        assertFalse(activity.searching);

        // A keyword with no match raises a toast and falls back to mode 0 with the hot-word cloud
        // shown.
        search(activity, "没有这个");
        assertEquals("没有找到相关铃声", ShadowToast.getTextOfLatestToast());
        assertEquals(0, activity.mode);
        assertEquals(View.VISIBLE, activity.hotwordCloudView.getVisibility());

        // A keyword of only a space is rejected with a prompt toast and no request is started.
        activity.searchInput.setText(" ");
        activity.searchButton.performClick();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.searching);
    }

    @Test
    public void hotWordSearchesClearAndBackReturnToHotWordsAndCloseSetsOk() {
        OnlineSearchRingActivity activity = open();
        TextView word = (TextView) activity.hotwordCloudView.getChildAt(0);
        String keyword = word.getText().toString();
        // Clicking a hot word copies it into the input and searches in mode 1; the first result's
        // title or singer contains the word.
        word.performClick();
        waitFor(() -> !activity.searching);
        assertEquals(keyword, activity.searchInput.getText().toString());
        assertEquals(1, activity.mode);
        assertTrue(activity.songListAdapter.getCount() > 0);
        assertTrue(text(row(activity.resultList, 0), R.id.title).contains(keyword)
                || text(row(activity.resultList, 0), R.id.singer).contains(keyword));

        // The clean button empties the input and returns to the hot words.
        activity.cleanButton.performClick();
        waitFor(() -> !activity.searching);
        assertEquals("", activity.searchInput.getText().toString());
        assertEquals(0, activity.mode);
        assertEquals(View.VISIBLE, activity.hotwordCloudView.getVisibility());

        search(activity, "海");
        // From results, the first back returns to the hot words without finishing; only a second
        // back finishes the screen.
        back(activity);
        assertFalse(activity.isFinishing());
        waitFor(() -> !activity.searching);
        assertEquals(0, activity.mode);
        assertEquals(View.VISIBLE, activity.hotwordCloudView.getVisibility());
        back(activity);
        assertTrue(activity.isFinishing());

        OnlineSearchRingActivity closed = open();
        ((ViewGroup) ((ViewGroup) closed.findViewById(R.id.headerView)).getChildAt(0)).getChildAt(0).performClick();
        assertTrue(closed.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(closed).getResultCode());
    }

    @Test
    public void tappingAResultPlaysAndPausesIt() throws Exception {
        OnlineSearchRingActivity activity = open();
        search(activity, "春风");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://ring.example/ring/listen/1001.mp3"),
                new ShadowMediaPlayer.MediaInfo(30000, 0));
        // The search screen's player is private, so it is read by reflection; ring 1001's listen
        // URL is registered beforehand so it can start.
        java.lang.reflect.Field field = OnlineSearchRingActivity.class.getDeclaredField("ringPlayer");
        field.setAccessible(true);
        RingPlayerController player = (RingPlayerController) field.get(activity);
        activity.resultList.performItemClick(null, 0, 0);
        waitFor(() -> player.isPlaying());
        assertTrue(player.isPlaying());
        assertEquals(View.VISIBLE, row(activity.resultList, 0).findViewById(R.id.playLayout).getVisibility());
        activity.resultList.performItemClick(null, 0, 0);
        assertFalse(player.isPlaying());
    }

    @Test
    public void noNetworkAndServerFailureAfterResultsShowTheirViewsAndRetrySearchesAgainInTheCurrentMode() throws Exception {
        OnlineSearchRingActivity activity = open();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        activity.searchInput.setText("春风");
        activity.searchButton.performClick();
        // With no network, the third child of the main layout becomes the network-error view, and
        // no search is left running.
        View networkError = ((ViewGroup) activity.findViewById(R.id.list_hwcview_layout_main)).getChildAt(2);
        assertEquals(View.VISIBLE, networkError.getVisibility());
        assertFalse(activity.searching);
        ((View) networkError.getTag()).performClick();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        shadowOf(cm).setActiveNetworkInfo(network);
        // The failed attempt leaves the search button clickable, so the same keyword can be
        // searched again once the network returns.
        assertTrue(activity.searchButton.isClickable());
        search(activity, "春风");
        assertEquals(View.VISIBLE, activity.resultList.getVisibility());
        assertEquals("春风铃声", text(row(activity.resultList, 0), R.id.title));

        String port = System.getProperty("http.proxyPort");
        // As in OnlineScreensTest, the proxy is pointed back at the stopped server's port so the
        // search fails and shows the retry view.
        server.stop();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
        search(activity, "吉他");
        assertEquals(View.VISIBLE, activity.retryView.getVisibility());
        server.start();
        // The failed search leaves mode at 0. Retrying therefore reloads the hot words, not the
        // keyword results: the cloud returns with 9 words and the retry view hides.
        assertEquals(0, activity.mode);
        ((View) activity.retryView.getTag()).performClick();
        waitFor(() -> !activity.searching);
        assertEquals(View.GONE, activity.retryView.getVisibility());
        assertEquals(View.VISIBLE, activity.hotwordCloudView.getVisibility());
        assertEquals(9, activity.hotwords.length);
    }

    @Test
    public void twoBackPressesWhileLoadingLeaveWithOk() {
        OnlineSearchRingActivity activity = open();
        search(activity, "铃声");
        scrollToEnd(activity);
        assertTrue(activity.progressDialog.isShowing());
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The back key goes to the progress dialog, which has focus while a page loads; the first
        // press only shows a press-again toast.
        activity.progressDialog.dispatchKeyEvent(back);
        assertEquals("再按一次退出搜索", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.progressDialog.dispatchKeyEvent(back);
        // The second press finishes the screen with RESULT_OK even while the page is still
        // loading.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Waiting for the load to end keeps the request from running past the server stop in the
        // teardown.
        waitFor(() -> !activity.searching);
    }
}
