/*
 * Checks the downloaded-rings tab of NdRingActivity, which is built from detail.dat lines written
 * through TestDevice. start() waits until the local loading view is gone, which means the
 * background load has posted its result. The tests then read the adapter count, the row texts and
 * the visibility of the no-data and no-SD-card views.
 */
package com.nd.hilauncherdev.myphone.myring;

import static com.nd.hilauncherdev.myphone.myring.TestDevice.line;
import static com.nd.hilauncherdev.myphone.myring.TestDevice.row;
import static com.nd.hilauncherdev.myphone.myring.TestDevice.text;
import static org.junit.Assert.assertEquals;

import android.os.Environment;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/** The home screen's downloaded-rings tab lists detail.dat's rings whose files exist. */
@RunWith(RobolectricTestRunner.class)
public class DownloadedRingsTest {

    @Before
    public void mountStorage() {
        TestDevice.mount();
    }

    static NdRingActivity start() {
        NdRingActivity activity = Robolectric.buildActivity(NdRingActivity.class).setup().get();
        // A hidden loading view is the only sign the load finished. Reading the list earlier could
        // see an empty or missing adapter.
        TestDevice.waitFor(() -> activity.localLoadingView.getVisibility() == View.GONE);
        return activity;
    }

    @Test
    public void listsRingsWhoseFilesExist() throws Exception {
        String rain = TestDevice.ringFile("rain.mp3");
        String wind = TestDevice.ringFile("wind.mp3");
        // The first line is written by hand with a duration of 125000 ms, which shows as 02:05
        // (125 s is 2 min 5 s). The Gone line points at a file that is never created and is
        // dropped, which leaves two rows.
        TestDevice.writeDetail("7,Rain,125000,Ann,12KB," + rain + "\r\n"
                + line(8, "Gone", "Bob", Environment.getExternalStorageDirectory() + "/gone.mp3")
                + line(9, "Wind", "Cid", wind));
        NdRingActivity activity = start();
        assertEquals(View.VISIBLE, activity.localList.getVisibility());
        assertEquals(2, activity.localList.getAdapter().getCount());
        View first = row(activity.localList, 0);
        assertEquals("Rain", text(first, R.id.title));
        assertEquals("Ann", text(first, R.id.singer));
        assertEquals("02:05", text(first, R.id.downloadcount));
        assertEquals("Wind", text(row(activity.localList, 1), R.id.title));
        assertEquals(View.GONE, activity.noDataView.getVisibility());
    }

    @Test
    public void emptyDetailShowsNoDataView() throws Exception {
        // An empty detail.dat still loads, and it yields a zero-count adapter rather than no
        // adapter.
        TestDevice.writeDetail("");
        NdRingActivity activity = start();
        assertEquals(0, activity.localList.getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.noDataView.getVisibility());
    }

    @Test
    public void unmountedStorageShowsNoSdCardViews() {
        // Storage is marked removed after mount. The activity is built directly and not through
        // start(), because the test does not wait for any list load.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        NdRingActivity activity = Robolectric.buildActivity(NdRingActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.localNoSdcardView.getVisibility());
        assertEquals(View.VISIBLE, activity.onlineNoSdcardView.getVisibility());
        assertEquals(View.GONE, activity.localList.getVisibility());
    }
}
