/*
 * Robolectric run that seeds external storage, a detail.dat file, media-store audio rows and
 * contacts, then launches NdRingActivity and prints and screenshots both tabs. All seeding happens
 * before the activity is built. Each wait idles the main looper in a loop until a condition holds
 * or 5 seconds pass, and the rows are read afterwards.
 */
package com.nd.hilauncherdev.myphone.myring;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.hilauncherdev.myphone.myring.model.RingConstants;
import com.nd.hilauncherdev.myphone.myring.util.SdCardUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import stubs.DeviceProvider;

/**
 * The start: does the host's and the device's part (mounted storage, downloaded rings with their
 * detail.dat lines, media-store audio and contacts), opens the launcher activity as a user does,
 * prints the rows of both tabs and saves screenshots under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRingApp {

    @Test
    public void start() throws Exception {
        // Marks external storage as mounted before anything reads it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File storage = Environment.getExternalStorageDirectory();
        // Points the app's sdcardPath at the emulated storage directory.
        SdCardUtil.sdcardPath = storage.getPath();
        // baseDir is created so that detail.dat can be written into it.
        new File(RingConstants.baseDir).mkdirs();
        StringBuilder detail = new StringBuilder();
        String[][] downloaded = {{"1001", "春风铃声", "32000", "张三", "205KB"}, {"1004", "冬雪铃声", "28000", "赵六", "59KB"},
                {"1009", "海浪铃声", "41000", "陈七", "120KB"}};
        for (String[] ring : downloaded) {
            // The file name is the title, an underscore and the id, such as 春风铃声_1001.mp3; the
            // files are created empty.
            File file = new File(storage, ring[1] + "_" + ring[0] + ".mp3");
            new FileOutputStream(file).close();
            // Each line is the row's five fields and the file path, comma-separated and ended by
            // CRLF, such as 1001,春风铃声,32000,张三,205KB followed by the path.
            detail.append(String.join(",", ring)).append(",").append(file.getPath()).append("\r\n");
        }
        FileOutputStream out = new FileOutputStream(new File(RingConstants.baseDir, "detail.dat"));
        // Encoded as GBK, so each of the Chinese characters takes two bytes in the file.
        out.write(detail.toString().getBytes("GBK"));
        out.close();

        // DeviceProvider answers both the media and the contacts authorities, so the inserts below
        // land in it.
        Robolectric.setupContentProvider(DeviceProvider.class, "media");
        Robolectric.setupContentProvider(DeviceProvider.class, "com.android.contacts");
        Uri media = Uri.parse("content://media/external/audio/media");
        String[][] system = {{"Ring Classic", "Android", "5000", "40960"}, {"Morning Bell", "Android", "12000", "102400"},
                {"Soft Chime", "Android", "8000", "65536"}};
        for (String[] audio : system) {
            ContentValues values = new ContentValues();
            values.put("title", audio[0]);
            values.put("artist", audio[1]);
            // The numeric columns are parsed so they are stored as integers, such as 5000 and
            // 40960, rather than as text.
            values.put("duration", Integer.parseInt(audio[2]));
            values.put("_size", Integer.parseInt(audio[3]));
            // _data names a file that is never created; only the media row exists.
            values.put("_data", new File(storage, audio[0] + ".ogg").getPath());
            RuntimeEnvironment.getApplication().getContentResolver().insert(media, values);
        }
        for (String name : new String[] {"王小明", "李华", "Alice"}) {
            ContentValues values = new ContentValues();
            values.put("display_name", name);
            // Each contact starts with an empty custom_ringtone value.
            values.put("custom_ringtone", "");
            RuntimeEnvironment.getApplication().getContentResolver()
                    .insert(Uri.parse("content://com.android.contacts/contacts"), values);
        }

        // setup runs create, start, resume and makes the window visible, as a launch would.
        NdRingActivity activity = Robolectric.buildActivity(NdRingActivity.class).setup().get();
        // Waits for the local loading view to become GONE, giving up after 5 seconds; print then
        // reads whatever the list holds.
        idleUntil(() -> activity.localLoadingView.getVisibility() == View.GONE);
        print("已下载铃声", activity.localList);
        screenshot(activity, "home-downloaded.png");

        ArrayList<View> tabs = new ArrayList<>();
        // Finds the other-rings tab by its title text, the way a user would pick it.
        activity.getWindow().getDecorView().findViewsWithText(tabs, activity.getString(R.string.myphone_ring_other),
                View.FIND_VIEWS_WITH_TEXT);
        // Clicks the first match, then waits until the second adapter exists before reading its
        // list.
        tabs.get(0).performClick();
        idleUntil(() -> activity.adapters[1] != null);
        print("系统铃声", activity.onlineList);
        screenshot(activity, "home-system.png");
    }

    private static void print(String tab, ListView list) {
        // The count comes from the adapter rather than from laid-out children, so rows that are
        // off screen are printed too.
        System.out.println("== " + tab + " (" + list.getAdapter().getCount() + ")");
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built fresh with a null convertView, then its title, singer, download
            // count and size texts are read.
            View row = list.getAdapter().getView(i, null, list);
            System.out.println("  " + text(row, R.id.title) + " | " + text(row, R.id.singer) + " | "
                    + text(row, R.id.downloadcount) + " | " + text(row, R.id.size));
        }
    }

    private static String text(View row, int id) {
        // Throws if the row lacks this id or the view is not a TextView.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        // 5-second limit overall; the loop ends early once done returns true, and ends quietly on
        // timeout.
        long deadline = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            // Idling runs every due main-looper task, and the short sleep gives background threads
            // time to post more.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        // One last idle drains the tasks posted after the final check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void screenshot(NdRingActivity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The decor view must already be laid out, because a zero width or height makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target folder must exist, and the file is overwritten on each run.
        File file = new File("target", name);
        FileOutputStream png = new FileOutputStream(file);
        // The quality of 100 has no effect for PNG, which is lossless.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        png.close();
        System.out.println("screenshot: " + file.getPath());
    }
}
