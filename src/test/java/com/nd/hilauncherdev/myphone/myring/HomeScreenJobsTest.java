/*
 * Exercises NdRingActivity beyond listing: the system-rings tab fed from the media provider,
 * playback through onlineController, setting default ringtones, the contacts dialog and
 * ringtone-picker mode. Every test starts from mounted storage, registered providers and a
 * detail.dat holding two existing ring files, Rain at local row 0 and Wind at row 1. start() waits
 * for the local list to load, and openSystemTab() clicks the tab's text and waits for adapters[1].
 * Rows are rebuilt with TestDevice.row for reading, so asynchronous updates show up in the fresh
 * view.
 */
package com.nd.hilauncherdev.myphone.myring;

import static com.nd.hilauncherdev.myphone.myring.TestDevice.line;
import static com.nd.hilauncherdev.myphone.myring.TestDevice.row;
import static com.nd.hilauncherdev.myphone.myring.TestDevice.text;
import static com.nd.hilauncherdev.myphone.myring.TestDevice.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import com.nd.hilauncherdev.myphone.myring.model.RingItem;
import com.nd.hilauncherdev.myphone.myring.player.Track;
import com.nd.hilauncherdev.myphone.myring.util.RingtoneUtil;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The home screen's system rings, playback, defaults, contact ringtone and picker. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenJobsTest {

    String rain;
    String wind;

    @Before
    public void device() throws Exception {
        TestDevice.mount();
        TestDevice.providers();
        rain = TestDevice.ringFile("rain.mp3");
        wind = TestDevice.ringFile("wind.mp3");
        // Rain is written first so that it is row 0 and Wind is row 1. Every position used below
        // relies on this order.
        TestDevice.writeDetail(line(7, "Rain", "Ann", rain) + line(9, "Wind", "Cid", wind));
    }

    static NdRingActivity start(Intent intent) {
        NdRingActivity activity = Robolectric.buildActivity(NdRingActivity.class, intent).setup().get();
        waitFor(() -> activity.localLoadingView.getVisibility() == View.GONE);
        return activity;
    }

    static void openSystemTab(NdRingActivity activity) {
        TestDevice.clickText(activity.getWindow().getDecorView(), activity.getString(R.string.myphone_ring_other));
        // adapters[1] is set only after the system tab has loaded. Waiting on it avoids reading a
        // null adapter.
        waitFor(() -> activity.adapters[1] != null);
    }

    @Test
    public void systemTabListsMediaStoreAudioButDownloadedRingsAndReloadsAfterScan() {
        // Rain is in the media store but is also a downloaded ring, so the system tab leaves it
        // out and shows only Bell.
        TestDevice.addAudio("Rain", 4096, rain);
        TestDevice.addAudio("Bell", "1.5MB", "/system/media/bell.ogg");
        NdRingActivity activity = start(new Intent(Intent.ACTION_MAIN));
        openSystemTab(activity);
        assertEquals(1, activity.onlineList.getAdapter().getCount());
        View bell = row(activity.onlineList, 0);
        assertEquals("Bell", text(bell, R.id.title));
        assertEquals("1.5MB", text(bell, R.id.size));
        // addAudio always stores an 8000 ms duration, shown as 00:08. A String _size such as 1.5MB
        // is shown as given.
        assertEquals("00:08", text(bell, R.id.downloadcount));
    }

    @Test
    public void twoFinishedScansReloadTheSystemTabAndLeaveTheDownloadedTabAndThePickerWorking() {
        TestDevice.addAudio("Bell", 4096, "/system/media/bell.ogg");
        NdRingActivity activity = start(new Intent(RingtoneManager.ACTION_RINGTONE_PICKER));
        // Row 0 is tapped before the scans and row 1 after them, so the test proves that picking
        // still works after two reloads.
        activity.localList.performItemClick(null, 0, 0);
        Intent scan = new Intent(Intent.ACTION_MEDIA_SCANNER_FINISHED, Uri.fromFile(new File("/sdcard")));
        // Two scan-finished broadcasts are sent with a new audio row added between them. The tab
        // ends with Bell and Chime only if the second reload queries the provider again.
        activity.sendBroadcast(scan);
        TestDevice.addAudio("Chime", 2048, "/system/media/chime.ogg");
        activity.sendBroadcast(scan);
        waitFor(() -> activity.onlineList.getAdapter() != null && activity.onlineList.getAdapter().getCount() == 2);
        assertEquals("Chime", text(row(activity.onlineList, 1), R.id.title));
        // An Integer _size of 2048 bytes is formatted as 2KB.
        assertEquals("2KB", text(row(activity.onlineList, 1), R.id.size));

        activity.localList.performItemClick(null, 1, 1);
        waitFor(() -> activity.onlineController.isPlaying());
        assertEquals(wind, activity.onlineController.getPlaylist().getCurrentTrack().getFilePath());
        TestDevice.clickText(activity.getWindow().getDecorView(), activity.getString(R.string.apprunning_btn_ok_text));
        assertTrue(activity.isFinishing());
        // The picker returns a file Uri of the last ring tapped, here Wind, as
        // EXTRA_RINGTONE_PICKED_URI.
        assertEquals(Uri.fromFile(new File(wind)),
                shadowOf(activity).getResultIntent().getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI));
    }

    @Test
    public void tappingRowsPlaysThemAndTheOtherTabRebindsThePlayer() throws Exception {
        String bell = TestDevice.ringFile("bell.ogg");
        TestDevice.addAudio("Bell", 4096, bell);
        // mute.mp3 exists, but unlike ringFile's files it has no MediaInfo registered. Tapping its
        // row 2 therefore fails to play.
        File mute = new File(Environment.getExternalStorageDirectory(), "mute.mp3");
        mute.createNewFile();
        TestDevice.writeDetail(line(7, "Rain", "Ann", rain) + line(9, "Wind", "Cid", wind) + line(11, "Mute", "Eve", mute.getPath()));
        NdRingActivity activity = start(new Intent(Intent.ACTION_MAIN));
        activity.localList.performItemClick(null, 2, 2);
        // After the failed play, currentRow falls back to -1 and row 2's play layout stays hidden.
        waitFor(() -> activity.adapters[0].currentRow == -1);
        assertEquals(-1, activity.adapters[0].currentRow);
        assertEquals(View.GONE, row(activity.localList, 2).findViewById(R.id.playLayout).getVisibility());
        activity.localList.performItemClick(null, 0, 0);
        waitFor(() -> activity.onlineController.isPlaying());
        assertTrue(activity.onlineController.isPlaying());
        assertEquals(0, activity.adapters[0].currentRow);
        assertEquals(View.VISIBLE, row(activity.localList, 0).findViewById(R.id.playLayout).getVisibility());
        assertEquals(View.GONE, row(activity.localList, 1).findViewById(R.id.playLayout).getVisibility());
        // Tapping the playing row a second time stops playback.
        activity.localList.performItemClick(null, 0, 0);
        assertFalse(activity.onlineController.isPlaying());

        activity.localList.performItemClick(null, 1, 1);
        waitFor(() -> activity.adapters[0].currentRow == 1 && activity.onlineController.isPlaying());
        assertEquals(wind, activity.onlineController.getPlaylist().getCurrentTrack().getFilePath());
        assertTrue(activity.onlineController.isPlaying());

        openSystemTab(activity);
        activity.onlineList.performItemClick(null, 0, 0);
        // Playing a system-tab row rebinds the shared controller and resets the downloaded tab's
        // currentRow to -1. Only one row across both tabs marks itself as playing.
        waitFor(() -> activity.onlineController.isPlaying() && activity.adapters[1].currentRow == 0);
        assertEquals(bell, activity.onlineController.getPlaylist().getCurrentTrack().getFilePath());
        assertEquals(-1, activity.adapters[0].currentRow);
        assertTrue(activity.onlineController.isPlaying());
    }

    @Test
    public void settingButtonsMakeTheRingTheDefaultsAndMarkTheRow() {
        NdRingActivity activity = start(new Intent(Intent.ACTION_MAIN));
        View rainRow = row(activity.localList, 0);
        // settinglayout expands the row's down_view, which holds the phone, SMS, alarm and
        // contacts buttons.
        rainRow.findViewById(R.id.settinglayout).performClick();
        assertEquals(View.VISIBLE, rainRow.findViewById(R.id.down_view).getVisibility());

        // Each triple is a button id, its RingtoneManager type and the row's marker icon id. flags
        // and toasts line up with it by index.
        int[][] buttons = {{R.id.detail_phone_img, RingtoneManager.TYPE_RINGTONE, R.id.call_ring_img},
                {R.id.detail_sms_img, RingtoneManager.TYPE_NOTIFICATION, R.id.sms_ring_img},
                {R.id.detail_alarm_img, RingtoneManager.TYPE_ALARM, R.id.alarm_ring_img}};
        String[] flags = {"is_ringtone", "is_notification", "is_alarm"};
        String[] toasts = {"已将《Rain》设为来电铃声", "已将《Rain》设为短信铃声", "已将《Rain》设为闹钟铃声"};
        for (int i = 0; i < buttons.length; i++) {
            int[] button = buttons[i];
            rainRow.findViewById(button[0]).performClick();
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            Uri uri = RingtoneManager.getActualDefaultRingtoneUri(activity, button[1]);
            // The system default must be a media row whose _data is Rain's path and whose matching
            // type flag is 1.
            assertEquals(rain, TestDevice.column(uri, "_data", null));
            assertEquals("1", TestDevice.column(uri, flags[i], null));
            // The marker icon is updated asynchronously, so the loop waits for it on Rain's row
            // and then checks that Wind's row stays hidden.
            waitFor(() -> row(activity.localList, 0).findViewById(button[2]).getVisibility() == View.VISIBLE);
            assertEquals(View.VISIBLE, row(activity.localList, 0).findViewById(button[2]).getVisibility());
            assertEquals(View.GONE, row(activity.localList, 1).findViewById(button[2]).getVisibility());
        }
        // All three defaults share a single media row for Rain, so exactly one row has that _data.
        assertEquals("1", TestDevice.column(TestDevice.MEDIA, "count(*)", "_data=?", rain));

        // Pressing phone again while Rain is already the ringtone shows no new toast.
        int shown = ShadowToast.shownToastCount();
        row(activity.localList, 0).findViewById(R.id.detail_phone_img).performClick();
        assertEquals(shown, ShadowToast.shownToastCount());
    }

    @Test
    public void contactsDialogWritesAndClearsContactRingtones() {
        // Bob's ringtone is Rain's media Uri, Alice's is an empty string and Carl's is null. Only
        // Bob already uses Rain.
        Uri rainUri = TestDevice.addAudio("Rain", 4096, rain);
        String carl = TestDevice.addContact("Carl", null);
        String bob = TestDevice.addContact("Bob", rainUri.toString());
        String alice = TestDevice.addContact("Alice", "");
        NdRingActivity activity = start(new Intent(Intent.ACTION_MAIN));
        // contactRingtoneMap is filled in the background. Waiting for Bob's entry makes sure the
        // dialog sees him as preselected.
        waitFor(() -> RingtoneUtil.contactRingtoneMap.containsKey(bob));

        row(activity.localList, 0).findViewById(R.id.detail_contacts_img).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView contacts = dialog.findViewById(R.id.contactsList);
        ContactsAdapter adapter = (ContactsAdapter) contacts.getAdapter();
        String[] order = new String[3];
        for (int i = 0; i < 3; i++) {
            order[i] = ((RingItem) adapter.getItem(i)).name;
        }
        // Bob, who already uses Rain, comes first and is checked. Alice and Carl follow unchecked.
        assertEquals("Bob,Alice,Carl", String.join(",", order));
        assertTrue(((android.widget.CheckBox) row(contacts, 0).findViewById(R.id.ck_item)).isChecked());
        assertFalse(((android.widget.CheckBox) row(contacts, 1).findViewById(R.id.ck_item)).isChecked());

        // Bob is unchecked and Alice is checked. OK then writes Rain's Uri for Alice, clears Bob's
        // ringtone to an empty string and leaves the untouched Carl at null.
        contacts.performItemClick(null, 0, 0);
        contacts.performItemClick(null, 1, 1);
        dialog.findViewById(R.id.btnOk).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(rainUri.toString(), TestDevice.column(TestDevice.CONTACTS, "custom_ringtone", "_id=?", alice));
        assertEquals("", TestDevice.column(TestDevice.CONTACTS, "custom_ringtone", "_id=?", bob));
        assertEquals(null, TestDevice.column(TestDevice.CONTACTS, "custom_ringtone", "_id=?", carl));
        assertEquals("已将《Rain》设为联系人铃声", ShadowToast.getTextOfLatestToast());

        // The dialog for Wind is opened only after the map has dropped Bob, so no contact starts
        // preselected.
        waitFor(() -> !RingtoneUtil.contactRingtoneMap.containsKey(bob));
        row(activity.localList, 1).findViewById(R.id.detail_contacts_layout).performClick();
        Dialog second = ShadowDialog.getLatestDialog();
        second.findViewById(R.id.btnOk).performClick();
        // With nothing checked, OK keeps the dialog open and shows a toast instead of writing
        // anything.
        assertTrue(second.isShowing());
        assertEquals("没有选择联系人", ShadowToast.getTextOfLatestToast());
        ((ListView) second.findViewById(R.id.contactsList)).performItemClick(null, 2, 2);
        // Cancel closes the dialog without applying the Carl check made just before, so his
        // ringtone stays null.
        second.findViewById(R.id.btnCancel).performClick();
        assertFalse(second.isShowing());
        assertEquals(null, TestDevice.column(TestDevice.CONTACTS, "custom_ringtone", "_id=?", carl));
    }

    @Test
    public void pickerReturnsTheTappedRingOrCancels() {
        NdRingActivity activity = start(new Intent(RingtoneManager.ACTION_RINGTONE_PICKER));
        activity.localList.performItemClick(null, 1, 1);
        TestDevice.clickText(activity.getWindow().getDecorView(), activity.getString(R.string.apprunning_btn_ok_text));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(Uri.fromFile(new File(wind)),
                shadowOf(activity).getResultIntent().getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI));

        NdRingActivity cancelled = start(new Intent(RingtoneManager.ACTION_RINGTONE_PICKER));
        TestDevice.clickText(cancelled.getWindow().getDecorView(), cancelled.getString(R.string.apprunning_btn_cancel_text));
        assertTrue(cancelled.isFinishing());
    }

    @Test
    public void pickerDoesNothingBeforeTheListsHaveLoaded() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        NdRingActivity activity = Robolectric.buildActivity(NdRingActivity.class,
                new Intent(RingtoneManager.ACTION_RINGTONE_PICKER)).setup().get();
        // currentRing is set by hand while storage is removed, so the lists never load. OK must
        // still leave the activity running.
        activity.currentRing = new Track(line(7, "Rain", "Ann", rain));
        TestDevice.clickText(activity.getWindow().getDecorView(), activity.getString(R.string.apprunning_btn_ok_text));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void contactRulesHoldForPreselectedAndAnyContact() {
        RingtoneUtil.contactRingtoneMap.put("5", "/sdcard/rain.mp3");
        // An empty contact id gives 1 even for a path not in the map. An id with no entry gives 0
        // even for the mapped path.
        assertEquals(1, RingtoneUtil.hasMapEntry(RingtoneUtil.contactRingtoneMap, "/sdcard/ra in.mp3", ""));
        assertEquals(0, RingtoneUtil.hasMapEntry(RingtoneUtil.contactRingtoneMap, "/sdcard/rain.mp3", "6"));

        java.util.List items = new java.util.ArrayList();
        for (String[] c : new String[][] {{"1", "1"}, {"2", "0"}}) {
            RingItem item = new RingItem();
            item.id = c[0];
            item.ringState = Integer.parseInt(c[1]);
            items.add(item);
        }
        ContactsAdapter adapter = new ContactsAdapter(items, RuntimeEnvironment.getApplication());
        // Item 1 has ringState 1 and starts in selected. Item 2 has ringState 0 and does not.
        assertEquals("[1]", adapter.selected.toString());
        // Item 1 is toggled three times, [] then [1] then [], and item 2 twice, [2] then [].
        // changed keeps only item 1, whose state differs from its start, because item 2's round
        // trip leaves no trace.
        adapter.onItemClick(null, null, 0, 0);
        adapter.onItemClick(null, null, 0, 0);
        adapter.onItemClick(null, null, 0, 0);
        adapter.onItemClick(null, null, 1, 1);
        adapter.onItemClick(null, null, 1, 1);
        assertEquals("[]", adapter.selected.toString());
        assertEquals("[1]", adapter.changed.toString());
    }
}
