/*
 * Drives ContactsActivity under Robolectric against the providers TestDevice registers, with
 * Alice, Bob and Carl added before each test. start() launches the activity with a ring path extra
 * and waits until all three rows are laid out. The tests then click rows and the OK or Cancel
 * button, and read each contact's custom_ringtone column back through ringtone().
 */
package com.nd.hilauncherdev.myphone.myring;

import static com.nd.hilauncherdev.myphone.myring.TestDevice.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckedTextView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The contacts activity sets the given ring path as the checked contacts' ringtone. */
@RunWith(RobolectricTestRunner.class)
public class ContactsActivityTest {

    String alice;
    String bob;
    String carl;

    @Before
    public void device() {
        // mount resets storage and the RingtoneUtil statics. providers must run before addContact,
        // because the insert goes through the content resolver to the registered contacts
        // authority.
        TestDevice.mount();
        TestDevice.providers();
        alice = TestDevice.addContact("Alice", null);
        bob = TestDevice.addContact("Bob", null);
        carl = TestDevice.addContact("Carl", null);
    }

    static ContactsActivity start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactsActivity.class).putExtra("path", "/sdcard/rain.mp3");
        ContactsActivity activity = Robolectric.buildActivity(ContactsActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.contactsList);
        // The list fills asynchronously. waitFor runs the main looper until three children exist,
        // so getChildAt in the tests never returns null.
        waitFor(() -> list.getChildCount() == 3);
        return activity;
    }

    static String ringtone(String id) {
        return TestDevice.column(TestDevice.CONTACTS, "custom_ringtone", "_id=?", id);
    }

    @Test
    public void okSetsTheRingForTheCheckedContacts() {
        ContactsActivity activity = start();
        ListView list = activity.findViewById(R.id.contactsList);
        assertEquals("Bob", ((CheckedTextView) list.getChildAt(1)).getText());
        // Each click toggles a row. Alice is clicked once, Carl twice and Bob once, so only Alice
        // and Bob end up checked.
        for (int position : new int[] {0, 2, 2, 1}) {
            list.performItemClick(list.getChildAt(position), position, position);
        }
        activity.findViewById(R.id.btnOk).performClick();
        assertEquals("/sdcard/rain.mp3", ringtone(alice));
        assertEquals("/sdcard/rain.mp3", ringtone(bob));
        // Carl was inserted with a null ringtone and was not checked, so his column still reads
        // null.
        assertNull(ringtone(carl));
        assertEquals("联系人铃声设置成功！！", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void okWithNoneCheckedChangesNobodyAndCancelCloses() {
        ContactsActivity activity = start();
        activity.findViewById(R.id.btnOk).performClick();
        assertNull(ringtone(alice));
        assertTrue(activity.isFinishing());
        // A second activity is needed for the cancel path, because the first one is already
        // finishing.
        ContactsActivity cancelled = start();
        cancelled.findViewById(R.id.btnCancel).performClick();
        assertTrue(cancelled.isFinishing());
    }
}
