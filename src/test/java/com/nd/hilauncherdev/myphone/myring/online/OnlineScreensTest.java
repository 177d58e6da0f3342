/*
 * Drives the online screen's newest, hot and category tabs and RingDetailActivity against the
 * RingServer started before each test. Network loss is simulated by clearing the active
 * NetworkInfo saved in setup and restoring it later. Server failure is simulated by stopping the
 * server while leaving the proxy properties pointed at its port. scrollToEnd reports the last row
 * as visible and the list as idle, and the tests rely on that to fetch the next page. The server
 * returns 32 newest rings, ten per page, so the counts seen are 10, 20, 30 and 32. The static
 * helpers openFromHome, page and connectivity are also used by LocalScreensTest.
 */
package com.nd.hilauncherdev.myphone.myring.online;

import static com.nd.hilauncherdev.myphone.myring.TestDevice.row;
import static com.nd.hilauncherdev.myphone.myring.TestDevice.text;
import static com.nd.hilauncherdev.myphone.myring.TestDevice.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.hilauncherdev.myphone.myring.NdRingActivity;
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

/** The online screen's lists against the ring-server stand-in, and category detail. */
@RunWith(RobolectricTestRunner.class)
public class OnlineScreensTest {

    RingServer server;
    /**
     * The active network captured at setup, restored after a test has set it to null.
     */
    NetworkInfo network;

    @Before
    public void device() throws Exception {
        server = TestDevice.online();
        network = connectivity().getActiveNetworkInfo();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    static ConnectivityManager connectivity() {
        return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /** The home screen's search-icon button opens the online screen. */
    static OnLineRingActivity openFromHome() {
        NdRingActivity home = Robolectric.buildActivity(NdRingActivity.class).setup().get();
        // The search-icon button is reached by position: the content's first child, then its first
        // child group, then that group's third child.
        ViewGroup container = (ViewGroup) ((ViewGroup) home.findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) container.getChildAt(0)).getChildAt(2).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(OnLineRingActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(OnLineRingActivity.class, intent).setup().get();
    }

    static RingListView page(OnLineRingActivity activity, int index) {
        // Pager index 0 is newest, 1 hot, 2 categories and 3 local.
        return (RingListView) ((RingTabView) activity.findViewById(R.id.tabview)).pager.getChildAt(index);
    }

    static void scrollToEnd(RingListView view) {
        int count = view.listView.getAdapter().getCount();
        // First visible 0, visible count equal to total count, so the final row is on screen; the
        // idle state change that follows is what the tests rely on to request the next page.
        view.onScroll(view.listView, 0, count, count);
        view.onScrollStateChanged(view.listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void newestTabPagesToTheEndHotTabSortsByDownloadsAndRowsPlay() {
        OnLineRingActivity activity = openFromHome();
        RingListView newest = page(activity, 0);
        waitFor(() -> newest.adapter.getCount() == 10);
        View first = row(newest.listView, 0);
        assertEquals("雷雨铃声", text(first, R.id.title));
        assertEquals("王五", text(first, R.id.singer));
        assertEquals("332KB", text(first, R.id.size));
        assertEquals("40533", text(first, R.id.downloadcount));
        // Each scroll to the end adds one page: 10 + 10 = 20, + 10 = 30, then the last 2 give 32.
        // The wait also requires idle, so the next scroll is not swallowed by a load still in
        // flight.
        for (int expected : new int[] {20, 30, 32}) {
            scrollToEnd(newest);
            waitFor(() -> newest.adapter.getCount() == expected && newest.idle);
            assertEquals(expected, newest.adapter.getCount());
        }
        // At 32 rows there is nothing left to fetch, so idle is still true straight after the
        // scroll.
        scrollToEnd(newest);
        assertTrue(newest.idle);

        TestDevice.clickText(activity.getWindow().getDecorView(), activity.getString(R.string.theme_wallpaper_tab_hot));
        RingListView hot = page(activity, 1);
        waitFor(() -> hot.adapter.getCount() == 10);
        assertEquals("雨滴铃声", text(row(hot.listView, 0), R.id.title));
        // The hot tab puts the most-downloaded ring first.
        assertEquals("835567", text(row(hot.listView, 0), R.id.downloadcount));

        // Registers a 30 s track with no preparation delay for ring 1027's listen URL, so the
        // shadow player can start it at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://ring.example/ring/listen/1027.mp3"),
                new ShadowMediaPlayer.MediaInfo(30000, 0));
        hot.listView.performItemClick(null, 0, 0);
        // The hot tab plays through the static RingTabView.controller, and the playing row shows
        // its playLayout.
        waitFor(() -> RingTabView.controller.isPlaying());
        assertTrue(RingTabView.controller.isPlaying());
        assertEquals(View.VISIBLE, row(hot.listView, 0).findViewById(R.id.playLayout).getVisibility());
        hot.listView.performItemClick(null, 0, 0);
        assertFalse(RingTabView.controller.isPlaying());
    }

    @Test
    public void withoutNetworkTheTabShowsTheErrorViewAndRetriesOnceItIsBack() {
        shadowOf(connectivity()).setActiveNetworkInfo(null);
        OnLineRingActivity activity = openFromHome();
        // Without a network, the screen opens on the local tab (index 3).
        assertEquals(3, ((RingTabView) activity.findViewById(R.id.tabview)).getCurrentItem());
        TestDevice.clickText(activity.getWindow().getDecorView(), activity.getString(R.string.theme_wallpaper_tab_new));
        RingListView newest = page(activity, 0);
        waitFor(() -> newest.errorView.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, newest.errorView.getVisibility());

        shadowOf(connectivity()).setActiveNetworkInfo(network);
        // The network is restored before pressing refresh, so the retry loads the first page and
        // swaps the error view for the list.
        newest.errorView.findViewById(R.id.framework_viewfactory_refresh_btn).performClick();
        waitFor(() -> newest.adapter.getCount() == 10);
        assertEquals(View.GONE, newest.errorView.getVisibility());
        assertEquals(View.VISIBLE, newest.listView.getVisibility());
    }

    @Test
    public void aFailedPageKeepsTheRowsAndTheSamePageLoadsLaterOnce() {
        OnLineRingActivity activity = openFromHome();
        RingListView newest = page(activity, 0);
        waitFor(() -> newest.adapter.getCount() == 10);
        shadowOf(connectivity()).setActiveNetworkInfo(null);
        scrollToEnd(newest);
        waitFor(() -> newest.idle);
        // A failed next page only raises a toast: the error view stays hidden and the ten rows
        // stay.
        assertEquals(activity.getString(R.string.myphone_hint_network_break), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, newest.errorView.getVisibility());
        assertEquals(10, newest.adapter.getCount());
        // pageIndex stays at 2 after the failure, so the next scroll asks for the same page again.
        assertEquals(2, newest.pageIndex);

        shadowOf(connectivity()).setActiveNetworkInfo(network);
        scrollToEnd(newest);
        waitFor(() -> newest.adapter.getCount() == 20);
        assertEquals("旅途铃声", text(row(newest.listView, 1), R.id.title));
        assertEquals("小河铃声", text(row(newest.listView, 2), R.id.title));

        // Forcing pageIndex back to an already loaded page: loadMore still advances it to 3, but
        // neither the adapter nor songStore gains duplicate rows.
        newest.pageIndex = 2;
        newest.loadMore();
        waitFor(() -> newest.pageIndex == 3);
        assertEquals(20, newest.adapter.getCount());
        assertEquals(20, newest.songStore.getTracks().size());
    }

    @Test
    public void nonZeroCodeOrBadJsonIsAFailure() {
        OnLineRingActivity activity = openFromHome();
        // Requests with an unknown act value return a non-zero code, and the listen URL returns
        // audio rather than JSON; loadPage reports false for both.
        RingListView unknown = new RingListView(activity, "http://ring.example/ring/pandahome/list.aspx?act=999", 0);
        assertFalse(unknown.loadPage());
        RingListView audio = new RingListView(activity, "http://ring.example/ring/listen/1001.mp3?", 1);
        assertFalse(audio.loadPage());
        // When the first page fails through loadMore, the empty view is shown rather than an empty
        // list.
        unknown.loadMore();
        waitFor(() -> unknown.emptyView.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, unknown.emptyView.getVisibility());
    }

    @Test
    public void categoriesShowTwoToARowWithIconsAndOpenTheirRings() throws Exception {
        OnLineRingActivity activity = openFromHome();
        TestDevice.clickText(activity.getWindow().getDecorView(), activity.getString(R.string.theme_wallpaper_tab_category));
        RingListView categories = page(activity, 2);
        // Three categories fill two per row, so the odd last one leaves its right cell INVISIBLE.
        waitFor(() -> categories.categoryAdapter.getCount() == 3);
        View first = row(categories.listView, 0);
        assertEquals("流行", text(first, R.id.title_left));
        assertEquals("12", text(first, R.id.count_left));
        assertEquals("经典", text(first, R.id.title_right));
        assertEquals(View.INVISIBLE, row(categories.listView, 2).findViewById(R.id.rel_right).getVisibility());

        Drawable placeholder = activity.getDrawable(R.drawable.wallpaper_loading);
        // Each poll measures and lays out the list at 480x800, so rows exist and the icon loader
        // binds. The wait ends once the icon tagged with its URL shows a drawable other than the
        // loading placeholder.
        waitFor(() -> {
            categories.listView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            categories.listView.layout(0, 0, 480, 800);
            ImageView icon = categories.listView.findViewWithTag("http://ring.example/ring/icon/1.png");
            return icon != null && icon.getDrawable().getConstantState() != placeholder.getConstantState();
        });
        ImageView icon = categories.listView.findViewWithTag("http://ring.example/ring/icon/1.png");
        assertNotSame(placeholder.getConstantState(), icon.getDrawable().getConstantState());

        // Clicking a category icon starts RingDetailActivity, whose header shows the category
        // title.
        icon.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        RingDetailActivity detail = Robolectric.buildActivity(RingDetailActivity.class, intent).setup().get();
        assertEquals("流行", ((TextView) ((ViewGroup) ((ViewGroup) detail.findViewById(R.id.headerView)).getChildAt(0)).getChildAt(1)).getText());
        waitFor(() -> detail.adapter.getCount() == 10);
        for (int i = 0; i < 10; i++) {
            View row = row(detail.songList, i);
            // Rows with 100000 or more downloads carry a right-hand compound drawable on the
            // title; rows below that have none.
            boolean hot = Long.parseLong(text(row, R.id.downloadcount)) >= 100000;
            assertEquals(hot, ((TextView) row.findViewById(R.id.title)).getCompoundDrawables()[2] != null);
        }
        // The detail list pages the same way as the tabs: the category has 12 rings, so one more
        // page adds 2.
        detail.onScroll(detail.songList, 0, 10, 10);
        detail.onScrollStateChanged(detail.songList, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor(() -> detail.adapter.getCount() == 12);
        assertEquals(12, detail.adapter.getCount());

        String url = detail.adapter.getSongAt(0).getFilePath();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(30000, 0));
        detail.songList.performItemClick(null, 0, 0);
        // The detail screen's player is private, so it is read by reflection to check playback.
        java.lang.reflect.Field field = RingDetailActivity.class.getDeclaredField("controller");
        field.setAccessible(true);
        RingPlayerController controller = (RingPlayerController) field.get(detail);
        waitFor(() -> controller.isPlaying());
        assertTrue(controller.isPlaying());
    }

    @Test
    public void categoryServerFailureShowsTheEmptyViewWhoseButtonRetries() throws Exception {
        String port = System.getProperty("http.proxyPort");
        server.stop();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RingDetailActivity.class)
                .putExtra("title", "流行").putExtra("Url", "http://ring.example/ring/pandahome/list.aspx?mt=4&act=511&cid=1");
        RingDetailActivity detail = Robolectric.buildActivity(RingDetailActivity.class, intent).setup().get();
        waitFor(() -> detail.emptyView.getVisibility() == View.VISIBLE);
        assertEquals(0, detail.adapter.getCount());

        server.start();
        ((Button) detail.emptyView.getTag()).performClick();
        waitFor(() -> detail.adapter.getCount() == 10);
        assertEquals(View.GONE, detail.emptyView.getVisibility());
    }
}
