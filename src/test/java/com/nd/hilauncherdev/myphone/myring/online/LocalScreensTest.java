/*
 * Drives the local-rings tab of OnLineRingActivity and the OtherRingActivity screen under
 * Robolectric. Before each test, ring files and a detail.dat index are seeded through TestDevice.
 * Each test opens the tab, then clicks rows, long-press menus, broadcasts and lifecycle steps. It
 * polls with waitFor until background loading settles, then asserts on views, the player
 * controller, the default ringtone and the lines left in detail.dat. LocalRingView.localRings and
 * ringAdapter are static and shared by every tab instance, so assertions on them reflect whichever
 * tab refreshed them last.
 */
package com.nd.hilauncherdev.myphone.myring.online;

import static com.nd.hilauncherdev.myphone.myring.TestDevice.line;
import static com.nd.hilauncherdev.myphone.myring.TestDevice.row;
import static com.nd.hilauncherdev.myphone.myring.TestDevice.text;
import static com.nd.hilauncherdev.myphone.myring.TestDevice.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.hilauncherdev.myphone.myring.R;
import com.nd.hilauncherdev.myphone.myring.TestDevice;
import com.nd.hilauncherdev.myphone.myring.model.RingConstants;
import com.nd.hilauncherdev.myphone.myring.player.Track;
import com.nd.hilauncherdev.myphone.myring.util.FileUtil;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

import stubs.RingServer;

/** The local-rings tab and the other-audio screen. */
@RunWith(RobolectricTestRunner.class)
public class LocalScreensTest {

    /**
     * Started in device() and stopped after every test; other test classes restart it on the same
     * proxy port.
     */
    RingServer server;
    /**
     * Absolute paths of the seeded files, compared against the player's current track path and
     * used to delete files on disk.
     */
    String rain;
    String wind;

    @Before
    public void device() throws Exception {
        server = TestDevice.online();
        rain = TestDevice.ringFile("rain.mp3");
        wind = TestDevice.ringFile("wind.mp3");
        // Three index lines are written, but gone.mp3 is never created, so only Rain and Wind
        // should survive loading; openLocalTab relies on that count of 2.
        TestDevice.writeDetail(line(1011, "Rain", "Ann", rain) + line(1022, "Wind", "Cid", wind)
                + line(1032, "Gone", "Bob", Environment.getExternalStorageDirectory() + "/gone.mp3"));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    static LocalRingView openLocalTab() {
        // setup() runs the activity through create, start and resume, so the pager and its tab
        // views exist once it returns.
        OnLineRingActivity activity = Robolectric.buildActivity(OnLineRingActivity.class,
                new Intent().putExtra("invoke_from_launcher_editor", true)).setup().get();
        // Pager children are ordered newest (0), hot (1), categories (2) and local (3), matching
        // OnlineScreensTest.page.
        LocalRingView local = (LocalRingView) ((RingTabView) activity.findViewById(R.id.tabview)).pager.getChildAt(3);
        // Waiting on both the size and the visibility makes sure the load has finished and the
        // list is shown before any row is read.
        waitFor(() -> local.rings.size() == 2 && local.listView.getVisibility() == View.VISIBLE);
        return local;
    }

    static boolean detailHas(String text) {
        // A plain case-sensitive substring check over every line, so "Wind" matches the title but
        // not the lowercase path "wind.mp3".
        return String.join("\n", FileUtil.readLines(new File(RingConstants.baseDir, "detail.dat"))).contains(text);
    }

    @Test
    public void localTabListsPlaysCountsOtherAudioAndDropsVanishedRings() throws Exception {
        // Two other-audio entries make the header count read 2; Bell, added later, raises it to 3.
        TestDevice.addAudio("Song", 4096, TestDevice.ringFile("song.mp3"));
        TestDevice.addAudio("Tune", 8192, TestDevice.ringFile("tune.mp3"));
        LocalRingView local = openLocalTab();
        assertEquals("Rain", text(row(local.listView, 0), R.id.title));
        View head = ((ViewGroup) local.findViewById(R.id.headView)).getChildAt(0);
        waitFor(() -> head.getVisibility() == View.VISIBLE);
        assertEquals("本地其他音乐（2首）", text(head, R.id.localSongCount));
        TestDevice.addAudio("Bell", 2048, TestDevice.ringFile("bell.mp3"));
        // The broadcast makes the tab count the other audio again; without it the header would
        // stay at 2.
        local.context.sendBroadcast(new Intent("com.nd.android.refresh.other.songs"));
        waitFor(() -> text(head, R.id.localSongCount).contains("3"));
        assertEquals("本地其他音乐（3首）", text(head, R.id.localSongCount));

        // Clicking the playing row a second time pauses it, and the pause is checked without
        // waiting, so it takes effect synchronously.
        local.listView.performItemClick(null, 0, 0);
        waitFor(() -> local.controller.isPlaying());
        assertTrue(local.controller.isPlaying());
        local.listView.performItemClick(null, 0, 0);
        assertFalse(local.controller.isPlaying());
        // Clicking a different row switches the playlist to that track, here Wind.
        local.listView.performItemClick(null, 1, 1);
        waitFor(() -> local.controller.isPlaying());
        assertEquals(wind, local.controller.getPlaylist().getCurrentTrack().getFilePath());

        View rainRow = row(local.listView, 0);
        // Opening the row's settings area and then pressing the phone icon sets the system default
        // ringtone; the URI is resolved back to its _data column to compare the file path.
        rainRow.findViewById(R.id.settinglayout).performClick();
        rainRow.findViewById(R.id.detail_phone_img).performClick();
        assertEquals(rain, TestDevice.column(RingtoneManager.getActualDefaultRingtoneUri(local.context,
                RingtoneManager.TYPE_RINGTONE), "_data", null));

        // With the file gone from disk, clicking its row removes it from the list and from
        // detail.dat and shows the notification dialog instead of playing.
        new File(wind).delete();
        local.listView.performItemClick(null, 1, 1);
        waitFor(() -> local.rings.size() == 1 && !detailHas("Wind"));
        assertEquals(1, local.rings.size());
        assertFalse(detailHas("Wind"));
        assertEquals(local.context.getString(R.string.myphone_ring_notification_text),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.app_running_dialog_text)).getText());

        ((View) head.getParent()).performClick();
        // Clicking the header row starts OtherRingActivity, which is then built from the captured
        // intent.
        Intent other = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OtherRingActivity.class.getName(), other.getComponent().getClassName());
        ActivityController<OtherRingActivity> controller = Robolectric.buildActivity(OtherRingActivity.class, other).setup();
        OtherRingView view = (OtherRingView) ((ViewGroup) controller.get().findViewById(R.id.otherRingLayout)).getChildAt(0);
        waitFor(() -> view.ringList.getVisibility() == View.VISIBLE);
        // Song, Tune and Bell are all listed. For Tune, the 8192 passed to addAudio is expected as
        // 00:08 and as 8KB (8192 / 1024 = 8).
        assertEquals(3, view.ringList.getAdapter().getCount());
        View tune = row(view.ringList, 1);
        assertEquals("Tune", text(tune, R.id.title));
        assertEquals("Android", text(tune, R.id.singer));
        assertEquals("00:08", text(tune, R.id.downloadcount));
        assertEquals("8KB", text(tune, R.id.size));
        // Same toggle as on the local tab: the first click plays, a second click on the same row
        // pauses.
        view.ringList.performItemClick(null, 1, 1);
        waitFor(() -> view.ringPlayer.isPlaying());
        assertTrue(view.ringPlayer.isPlaying());
        view.ringList.performItemClick(null, 1, 1);
        assertFalse(view.ringPlayer.isPlaying());
        view.ringList.performItemClick(null, 0, 0);
        waitFor(() -> view.ringPlayer.isPlaying());
        ((ViewGroup) ((ViewGroup) controller.get().findViewById(R.id.headerView)).getChildAt(0)).getChildAt(0).performClick();
        assertTrue(controller.get().isFinishing());
        // Running the lifecycle through destroy must stop the player that was started from row 0.
        controller.pause().stop().destroy();
        assertFalse(view.ringPlayer.isPlaying());
    }

    @Test
    public void menuPlaysDeletesWithTheOnlineRowAndDeletesAll() {
        LocalRingView local = openLocalTab();
        View head = ((ViewGroup) local.findViewById(R.id.headView)).getChildAt(0);
        // No other audio was added in this test, so the header stays hidden.
        assertEquals(View.GONE, head.getVisibility());
        OnLineRingActivity activity = (OnLineRingActivity) local.context;
        TestDevice.clickText(activity.getWindow().getDecorView(), activity.getString(R.string.theme_wallpaper_tab_new));
        RingListView newest = OnlineScreensTest.page(activity, 0);
        waitFor(() -> newest.adapter.getCount() == 10);
        // While the Rain ring is on disk, the newest tab's first online row carries tag 2. After
        // the local delete it drops to 0, so deleting locally updates the online list.
        assertEquals(2, row(newest.listView, 0).findViewById(R.id.settinglayout).getTag());

        // The long-press menu has play at position 0, delete at 1 and delete-all at 2.
        local.onItemLongClick(local.listView, null, 1, 1);
        ListView menu = ShadowDialog.getLatestDialog().findViewById(R.id.operList);
        assertEquals("播放", ((TextView) row(menu, 0)).getText());
        assertEquals("删除全部", ((TextView) row(menu, 2)).getText());
        menu.performItemClick(null, 0, 0);
        waitFor(() -> local.controller.isPlaying());
        assertEquals(wind, local.controller.getPlaylist().getCurrentTrack().getFilePath());
        // currentRow follows the playing row. Deleting row 0 shifts Wind up from 1 to 0, and
        // currentRow must follow it, as checked after the delete.
        assertEquals(1, LocalRingView.ringAdapter.currentRow);

        local.onItemLongClick(local.listView, null, 0, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((ListView) dialog.findViewById(R.id.operList)).performItemClick(null, 1, 1);
        // The menu dialog closes at once, while the deletion finishes in the background, hence the
        // wait before the toast and file checks.
        assertFalse(dialog.isShowing());
        waitFor(() -> local.rings.size() == 1 && !detailHas("Rain"));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(rain).exists());
        assertFalse(detailHas("Rain"));
        assertEquals("Wind", ((Track) local.rings.get(0)).getTitle());
        assertEquals(0, LocalRingView.ringAdapter.currentRow);
        assertEquals(0, row(newest.listView, 0).findViewById(R.id.settinglayout).getTag());

        local.onItemLongClick(local.listView, null, 0, 0);
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.operList)).performItemClick(null, 2, 2);
        waitFor(() -> local.rings.isEmpty() && !detailHas("Wind"));
        assertFalse(new File(wind).exists());
        assertTrue(LocalRingView.localRings.isEmpty());
    }

    @Test
    public void deletingTheLastRingWhileItLoadsLeavesTheTabPlaying() {
        // Wind is given a 1000 ms preparation delay, so it is still loading when it gets deleted
        // just after play is chosen.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(wind), new ShadowMediaPlayer.MediaInfo(30000, 1000));
        LocalRingView local = openLocalTab();
        local.onItemLongClick(local.listView, null, 1, 1);
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.operList)).performItemClick(null, 0, 0);
        local.onItemLongClick(local.listView, null, 1, 1);
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.operList)).performItemClick(null, 1, 1);
        waitFor(() -> local.rings.size() == 1);
        // Idling past the 1000 ms delay lets the pending preparation finish; the tab must not
        // start playing a ring that was deleted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(local.controller.isPlaying());
        // The tab stays usable: the remaining row, Rain, now at position 0, still plays.
        local.listView.performItemClick(null, 0, 0);
        waitFor(() -> local.controller.isPlaying());
        assertEquals(rain, local.controller.getPlaylist().getCurrentTrack().getFilePath());
    }

    @Test
    public void withoutANetworkTheLocalTabListsTheRingsAndWithoutStorageTheNoSdCardView() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, opening from home lands on the local tab (index 3) instead of
        // the newest tab.
        shadowOf(cm).setActiveNetworkInfo(null);
        OnLineRingActivity activity = OnlineScreensTest.openFromHome();
        RingTabView tabs = activity.findViewById(R.id.tabview);
        LocalRingView local = (LocalRingView) tabs.pager.getChildAt(3);
        assertEquals(3, tabs.getCurrentItem());
        waitFor(() -> local.rings.size() == 2 && local.listView.getVisibility() == View.VISIBLE);
        assertEquals("Wind", text(row(local.listView, 1), R.id.title));
        assertEquals(View.GONE, local.noSdcardView.getVisibility());

        // This entry lives under /system/media rather than external storage, so it is still
        // counted once storage is removed.
        TestDevice.addAudio("Song", 4096, "/system/media/song.ogg");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        OnLineRingActivity removed = Robolectric.buildActivity(OnLineRingActivity.class).setup().get();
        LocalRingView none = (LocalRingView) ((RingTabView) removed.findViewById(R.id.tabview)).pager.getChildAt(3);
        // Waiting for the other-audio count proves the background loading has finished before the
        // visibility checks.
        waitFor(() -> OtherRingView.rings.size() == 1);
        assertEquals(View.VISIBLE, none.noSdcardView.getVisibility());
        assertEquals(View.GONE, none.listView.getVisibility());
    }

    @Test
    public void otherAudioScreenWithoutStorageShowsTheUnavailableView() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        OtherRingActivity activity = Robolectric.buildActivity(OtherRingActivity.class).setup().get();
        OtherRingView view = (OtherRingView) ((ViewGroup) activity.findViewById(R.id.otherRingLayout)).getChildAt(0);
        // Checked straight after setup with no wait, so the missing-storage view is chosen
        // synchronously during creation.
        assertEquals(View.VISIBLE, view.noSdcardView.getVisibility());
        assertEquals(View.GONE, view.loadingView.getVisibility());
    }

    @Test
    public void detailLineWithCommasInItsTitleIsReadBackWhole() throws Exception {
        String odd = TestDevice.ringFile("a,b.mp3");
        Track track = new Track();
        track.setRingId(5);
        track.setTitle("Rain, Wind");
        track.setFilePath(odd);
        // The detail line is written through toCsvLine, and both the title and the path contain a
        // comma.
        TestDevice.writeDetail(track.toCsvLine());
        LocalRingView.loadLocalRings(RuntimeEnvironment.getApplication());
        Track read = (Track) LocalRingView.localRings.iterator().next();
        // The title's ASCII comma comes back as a full-width comma, while the path "a,b.mp3" is
        // read back unchanged, so neither splits the line into extra fields.
        assertEquals("Rain， Wind", read.getTitle());
        assertEquals(odd, read.getFilePath());
    }
}
