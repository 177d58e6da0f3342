/*
 * Holds the fixtures the Robolectric tests share. It prepares external storage and resets the
 * RingtoneUtil and LocalRingView statics, registers DeviceProvider under the media and contacts
 * authorities, creates ring files and detail.dat, inserts media and contact rows and reads single
 * columns back. waitFor drives the main looper so background work can post its results, and row,
 * text and clickText read and click views. Tests call mount(), and providers() where they insert
 * rows, in @Before before any activity starts.
 */
package com.nd.hilauncherdev.myphone.myring;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.hilauncherdev.myphone.myring.model.RingConstants;
import com.nd.hilauncherdev.myphone.myring.online.LocalRingView;
import com.nd.hilauncherdev.myphone.myring.util.RingtoneUtil;
import com.nd.hilauncherdev.myphone.myring.util.SdCardUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import stubs.DeviceProvider;
import stubs.RingServer;

/** The device a test runs on: storage, ring files, detail.dat, media store and contacts. */
public final class TestDevice {

    /**
     * MEDIA and CONTACTS are the tables that addAudio and addContact insert into and that column
     * reads.
     */
    public static final Uri MEDIA = Uri.parse("content://media/external/audio/media");
    public static final Uri CONTACTS = Uri.parse("content://com.android.contacts/contacts");

    /** Mounts external storage and clears the statics that outlive a test. */
    public static void mount() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // sdcardPath is set to Robolectric's storage directory, so the app's paths and the test's
        // files point at the same place.
        SdCardUtil.sdcardPath = Environment.getExternalStorageDirectory().getPath();
        new File(RingConstants.baseDir).mkdirs();
        // Deleting detail.dat leaves each test with no downloaded rings unless it writes its own.
        new File(RingConstants.baseDir, "detail.dat").delete();
        RingtoneUtil.ringtonePath = RingtoneUtil.notificationPath = RingtoneUtil.alarmPath = null;
        // These statics outlive a test. Without this reset, defaults and contact entries from an
        // earlier test would mark rows in the next one.
        RingtoneUtil.contactRingtoneMap.clear();
        LocalRingView.lastPlayedTab = -1;
    }

    public static void providers() {
        Robolectric.setupContentProvider(DeviceProvider.class, "media");
        Robolectric.setupContentProvider(DeviceProvider.class, "com.android.contacts");
    }

    /** Mounted storage, the providers and the ring server, which the caller stops after the test. */
    public static RingServer online() throws Exception {
        mount();
        providers();
        // The path is relative to the working directory the tests run from.
        RingServer server = new RingServer(new File("stubs/ring-server"));
        server.start();
        return server;
    }

    /** An existing ring file that MediaPlayer knows to last 30 s. */
    public static String ringFile(String name) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        // The file stays empty; only its existence matters. The registered MediaInfo of 30000 ms
        // is what lets ShadowMediaPlayer prepare it.
        new FileOutputStream(file).close();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(30000, 0));
        return file.getPath();
    }

    public static String line(long id, String title, String artist, String path) {
        // Fields are id, title, a fixed 30000 duration, artist, a fixed 12KB size and path, ending
        // with CRLF. Concatenated lines form the whole file.
        return id + "," + title + ",30000," + artist + ",12KB," + path + "\r\n";
    }

    public static void writeDetail(String text) throws Exception {
        FileOutputStream out = new FileOutputStream(new File(RingConstants.baseDir, "detail.dat"));
        // The text is encoded as GBK, so every character in it must exist in that charset.
        out.write(text.getBytes("GBK"));
        out.close();
    }

    public static Uri addAudio(String title, Object size, String path) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("artist", "Android");
        values.put("duration", 8000);
        // size is either shown text such as 1.5MB or an Integer byte count. Any other type throws
        // ClassCastException.
        if (size instanceof String) {
            values.put("_size", (String) size);
        } else {
            values.put("_size", (Integer) size);
        }
        values.put("_data", path);
        return RuntimeEnvironment.getApplication().getContentResolver().insert(MEDIA, values);
    }

    public static String addContact(String name, String ringtone) {
        ContentValues values = new ContentValues();
        values.put("display_name", name);
        // A null ringtone stores null and an empty string stores empty. The contact tests depend
        // on that difference.
        values.put("custom_ringtone", ringtone);
        Uri uri = RuntimeEnvironment.getApplication().getContentResolver().insert(CONTACTS, values);
        // The returned id is the last path segment of the inserted row's Uri, which tests use in
        // _id=? lookups.
        return uri.getLastPathSegment();
    }

    /** A column of one row, or null when there is no such row. */
    public static String column(Uri table, String column, String where, String... args) {
        Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
                .query(table, new String[] {column}, where, args, null);
        try {
            // No matching row gives null, and the cursor is closed in either case.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /** Runs the main looper until done holds or 5 s pass, so background loads can post back. */
    public static void waitFor(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            // Each pass runs the queued main-thread tasks, then sleeps 5 ms so background threads
            // can move on.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // A final idle runs tasks posted after the condition became true. A timeout throws
        // nothing, so the caller's asserts report the failure.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static View row(ListView list, int position) {
        // Builds a fresh view from the adapter instead of reading a laid-out child. It shows the
        // adapter's current state even for rows not on screen.
        return list.getAdapter().getView(position, null, list);
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Clicks the view that shows this text, or its clickable parent. */
    public static void clickText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Takes the first match and throws if there is none. A view without a listener hands the
        // click to its direct parent, one level only.
        View view = found.get(0);
        if (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }
}
