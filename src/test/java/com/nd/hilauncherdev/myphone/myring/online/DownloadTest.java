/*
 * Covers downloading a ring from the online newest list through HostDownloadService, and how the
 * saved file joins and leaves the local rings. Setup starts the RingServer on mounted storage and
 * binds the FORWARD_SERVICE intent to the host service's binder, so the plug-in's bind reaches it;
 * the server is stopped after each test. runStartedDownload hands the started-service intent that
 * carries an identification to the host. The tests watch row tags, button images, detail.dat and
 * localRings for the result.
 */
package com.nd.hilauncherdev.myphone.myring.online;

import static com.nd.hilauncherdev.myphone.myring.TestDevice.row;
import static com.nd.hilauncherdev.myphone.myring.TestDevice.text;
import static com.nd.hilauncherdev.myphone.myring.TestDevice.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.media.RingtoneManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.nd.hilauncherdev.core.download.remote.DownloadState;
import com.nd.hilauncherdev.core.download.remote.DownloadServiceStub;
import com.nd.hilauncherdev.myphone.myring.NdRingActivity;
import com.nd.hilauncherdev.myphone.myring.R;
import com.nd.hilauncherdev.myphone.myring.TestDevice;
import com.nd.hilauncherdev.myphone.myring.model.RingConstants;
import com.nd.hilauncherdev.myphone.myring.player.Track;
import com.nd.hilauncherdev.myphone.myring.util.DownloadServiceHelper;
import com.nd.hilauncherdev.myphone.myring.util.FileUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.HostDownloadService;
import stubs.RingServer;

/** A ring of the newest list downloaded through the host's download service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    /**
     * The identification for ring 1011, the first row of the newest list.
     */
    static final String ID = "MYPHONE_MYRING_ID_1011";

    RingServer server;
    HostDownloadService host;

    @Before
    public void device() throws Exception {
        server = TestDevice.online();
        Application app = RuntimeEnvironment.getApplication();
        host = Robolectric.buildService(HostDownloadService.class).create().get();
        String pkg = app.getPackageName();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(pkg + ".FORWARD_SERVICE").setPackage(pkg),
                new ComponentName(pkg, HostDownloadService.class.getName()), host.onBind(null));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the host's service for the download request the plug-in started. */
    void runStartedDownload() {
        Application app = RuntimeEnvironment.getApplication();
        waitFor(() -> {
            Intent started = shadowOf(app).peekNextStartedService();
            // Started-service intents without an identification are popped and discarded. The
            // first one that has it stays at the head for getNextStartedService.
            if (started != null && !started.hasExtra("identification")) {
                shadowOf(app).getNextStartedService();
            }
            return started != null && started.hasExtra("identification");
        });
        // The intent is delivered to the host service as if the system had started it.
        host.onStartCommand(shadowOf(app).getNextStartedService(), 0, 1);
    }

    static int imageRes(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.applyedImage)).getDrawable()).getCreatedFromResId();
    }

    static boolean detailHas(String text) {
        // detail.dat's lines are joined so that one substring check can match within any line.
        return String.join("\n", FileUtil.readLines(new File(RingConstants.baseDir, "detail.dat"))).contains(text);
    }

    @Test
    public void downloadedRingJoinsTheLocalRingsAndLeavesWhenRemoved() {
        OnLineRingActivity activity = OnlineScreensTest.openFromHome();
        RingListView newest = OnlineScreensTest.page(activity, 0);
        waitFor(() -> newest.adapter.getCount() == 10 && newest.listView.getChildCount() > 0);
        View row = newest.listView.getChildAt(0);
        // Before any download, the row shows the download icon.
        assertEquals(R.drawable.btn_download_selector, imageRes(row));

        row.findViewById(R.id.settinglayout).performClick();
        assertEquals(activity.getString(R.string.myphone_ring_download_start), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.btn_download_loading, imageRes(row));
        // A second click while loading opens the download manager screen instead of starting
        // again.
        row.findViewById(R.id.settinglayout).performClick();
        assertEquals("com.nd.android.ihome.downloadmanager.SHOW", shadowOf(activity).getNextStartedActivity().getAction());

        // A state broadcast with progress 40 must turn the row's button text into 40%.
        activity.sendBroadcast(new Intent(HostDownloadService.STATE_ACTION)
                .putExtra("identification", ID).putExtra("state", 0).putExtra("progress", 40));
        waitFor(() -> text(row, R.id.settingBtn).equals("40%"));
        assertEquals("40%", text(row, R.id.settingBtn));

        runStartedDownload();
        // The file is saved under ringDir, named from the title and the ring id.
        String saved = RingConstants.ringDir + "雷雨铃声_1011.mp3";
        // Tag 2 on settinglayout marks a downloaded row. The wait also covers the line being
        // appended to detail.dat.
        waitFor(() -> Integer.valueOf(2).equals(row.findViewById(R.id.settinglayout).getTag()) && detailHas(saved));
        assertTrue(new File(saved).length() > 0);
        assertEquals(R.drawable.btn_setting_normal, imageRes(row));
        assertTrue(LocalRingView.localRings.contains(newest.adapter.getSongAt(0)));
        assertTrue(detailHas("1011,雷雨铃声,"));
        // The fourth pager child is a LocalRingView, whose rings must now hold ring 1011.
        LocalRingView local = (LocalRingView) ((RingTabView) activity.findViewById(R.id.tabview)).pager.getChildAt(3);
        waitFor(() -> local.rings.size() == 1);
        assertEquals(1011, ((Track) local.rings.get(0)).getRingId());
        // A fresh home screen reads detail.dat and lists the new ring at row 0.
        NdRingActivity home = Robolectric.buildActivity(NdRingActivity.class).setup().get();
        waitFor(() -> home.findViewById(R.id.ring_list).getVisibility() == View.VISIBLE);
        assertEquals("雷雨铃声", text(row((ListView) home.findViewById(R.id.ring_list), 0), R.id.title));

        View settled = newest.listView.getChildAt(0);
        settled.findViewById(R.id.settinglayout).performClick();
        assertEquals(View.VISIBLE, settled.findViewById(R.id.down_view).getVisibility());
        settled.findViewById(R.id.detail_phone_img).performClick();
        // Setting the downloaded ring as the phone ringtone makes the default point at the saved
        // file.
        assertEquals(saved, TestDevice.column(RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE), "_data", null));

        // Removing the download from the host drops its line from detail.dat and its song from
        // localRings. The song's path goes back to the online listen URL, and the row shows the
        // download icon again.
        host.remove(ID);
        waitFor(() -> !detailHas("1011,"));
        assertFalse(detailHas("1011,"));
        assertFalse(LocalRingView.localRings.contains(newest.adapter.getSongAt(0)));
        assertEquals("http://ring.example/ring/listen/1011.mp3", newest.adapter.getSongAt(0).getFilePath());
        waitFor(() -> imageRes(newest.listView.getChildAt(0)) == R.drawable.btn_download_selector);
        assertEquals(R.drawable.btn_download_selector, imageRes(newest.listView.getChildAt(0)));
    }

    @Test
    public void downloadInfoFillsMissingTextAndARowWhoseFileIsGoneOffersTheDownload() throws Exception {
        Map<String, String> answers = new HashMap<>();
        Application app = RuntimeEnvironment.getApplication();
        String pkg = app.getPackageName();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(pkg + ".FORWARD_SERVICE").setPackage(pkg), new ComponentName(pkg, "Host"),
                new DownloadServiceStub() {
                    @Override
                    public String queryInfo(String identification) {
                        return answers.get(identification);
                    }
                });
        String kept = TestDevice.ringFile("kept.mp3");
        // a has a null savedDir and b has only a state. 1011 is finished but saved under a
        // directory that does not exist. 1022 is finished with an empty savedDir and a savedName
        // holding kept.mp3's full path.
        answers.put("a", "{\"state\":0,\"progress\":5,\"savedDir\":null}");
        answers.put("b", "{\"state\":0}");
        answers.put(ID, "{\"state\":3,\"progress\":100,\"savedDir\":\"/gone/\",\"savedName\":\"x.mp3\"}");
        answers.put("MYPHONE_MYRING_ID_1022", "{\"state\":3,\"progress\":100,\"savedDir\":\"\",\"savedName\":\"" + kept + "\"}");
        OnLineRingActivity activity = OnlineScreensTest.openFromHome();
        waitFor(() -> DownloadServiceHelper.queryDownloadInfo("a") != null);

        DownloadState a =
                DownloadServiceHelper.queryDownloadInfo("a");
        assertEquals(5, a.progress);
        // Missing or null text fields come back as empty strings.
        assertEquals("", a.savedDir);
        assertEquals("", a.savedName);
        assertEquals("", a.additionInfo);
        // The reply for b, which holds only a state, gives null.
        assertEquals(null, DownloadServiceHelper.queryDownloadInfo("b"));

        RingListView newest = OnlineScreensTest.page(activity, 0);
        waitFor(() -> newest.adapter.getCount() == 10);
        // Row 0 (1011) gets tag 0 and offers the download because its file is gone. Row 1 (1022)
        // gets tag 2 because its empty dir plus savedName points at an existing file.
        assertEquals(0, row(newest.listView, 0).findViewById(R.id.settinglayout).getTag());
        assertEquals(2, row(newest.listView, 1).findViewById(R.id.settinglayout).getTag());
    }
}
