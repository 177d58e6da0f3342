package com.nd.hilauncherdev.myphone.myring;

import static org.junit.Assert.assertEquals;

import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.hilauncherdev.myphone.myring.model.RingConstants;
import com.nd.hilauncherdev.myphone.myring.util.SdCardUtil;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** J1: the home screen's downloaded-rings tab lists detail.dat's rings whose files exist. */
@RunWith(RobolectricTestRunner.class)
public class DownloadedRingsTest {

    @Before
    public void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SdCardUtil.sdcardPath = Environment.getExternalStorageDirectory().getPath();
        new File(RingConstants.baseDir).mkdirs();
    }

    static String ringFile(String name) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        new FileOutputStream(file).close();
        return file.getPath();
    }

    static void writeDetail(String text) throws Exception {
        FileOutputStream out = new FileOutputStream(new File(RingConstants.baseDir, "detail.dat"));
        out.write(text.getBytes("GBK"));
        out.close();
    }

    static NdRingActivity start() {
        NdRingActivity activity = Robolectric.buildActivity(NdRingActivity.class).setup().get();
        waitFor(activity, () -> activity.localLoadingView.getVisibility() == View.GONE);
        return activity;
    }

    static void waitFor(NdRingActivity activity, java.util.function.BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String rowText(ListView list, int position, int id) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsRingsWhoseFilesExist() throws Exception {
        String rain = ringFile("rain.mp3");
        String wind = ringFile("wind.mp3");
        writeDetail("7,Rain,125000,Ann,12KB," + rain + "\r\n"
                + "8,Gone,5000,Bob,3KB," + Environment.getExternalStorageDirectory() + "/gone.mp3\r\n"
                + "9,Wind,5000,Cid,4KB," + wind + "\r\n");
        NdRingActivity activity = start();
        ListView list = activity.localList;
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Rain", rowText(list, 0, R.id.title));
        assertEquals("Ann", rowText(list, 0, R.id.singer));
        assertEquals("02:05", rowText(list, 0, R.id.downloadcount));
        assertEquals("Wind", rowText(list, 1, R.id.title));
        assertEquals(View.GONE, activity.noDataView.getVisibility());
    }

    @Test
    public void emptyDetailShowsNoDataView() throws Exception {
        writeDetail("");
        NdRingActivity activity = start();
        assertEquals(0, activity.localList.getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.noDataView.getVisibility());
    }

    @Test
    public void unmountedStorageShowsNoSdCardViews() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        NdRingActivity activity = Robolectric.buildActivity(NdRingActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.localNetworkView.getVisibility());
        assertEquals(View.VISIBLE, activity.onlineNetworkView.getVisibility());
        assertEquals(View.GONE, activity.localList.getVisibility());
    }
}
