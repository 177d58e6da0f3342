/*
 * Rebuilds RingtoneUtil.contactRingtoneMap from the contacts provider. Each contact id that has a
 * custom ringtone is mapped to the file path behind that ringtone URI, with spaces removed. The
 * loader runs as a Runnable that RingtoneUtil.loadContactRingtones hands to TaskRunner. It clears
 * the shared map before refilling it. Any failure is handled by printing its stack trace, which
 * can leave the map partly filled.
 */
package com.nd.hilauncherdev.myphone.myring.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

/**
 * 联系人本地铃声读取器
 */

final class ContactRingtoneLoader implements Runnable {

    private final Context context;

    ContactRingtoneLoader(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        try {
            // The map is emptied before refilling, so contacts that no longer have a custom
            // ringtone drop out of it.
            if (RingtoneUtil.contactRingtoneMap != null && RingtoneUtil.contactRingtoneMap.size() > 0) {
                RingtoneUtil.contactRingtoneMap.clear();
            }

            // The projection order fixes the column indexes read below: 0 is the contact id and 2
            // is the custom ringtone URI string.
            Cursor mCursor = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
                    new String[]{"_id", "display_name", "custom_ringtone"}, null, null, null);
            // 循环遍历
            if (mCursor != null) {
                while (mCursor.moveToNext()) {
                    String ringtonePath = "";
                    String contactId = mCursor.getString(0);
                    String ringtone = mCursor.getString(2);
                    // Contacts with a null or empty custom ringtone are skipped and get no map
                    // entry.
                    if (ringtone != null && !ringtone.equals("")) {
                        Uri uri1 = Uri.parse(ringtone);
                        Cursor cursor = context.getContentResolver().query(uri1, null, null, null, null);

                        if (cursor != null) {
                            while (cursor.moveToNext()) {
                                try {
                                    // Spaces are stripped so the stored paths match the
                                    // space-stripped value that RingtoneUtil.hasMapEntry compares
                                    // against.
                                    ringtonePath = cursor.getString(cursor.getColumnIndexOrThrow("_data")).replace(" ", "");
                                } catch (Exception e) {
                                    // When the ringtone row has no _data column, its third column
                                    // is parsed as another URI and that row's _data is read
                                    // instead; if that lookup returns no rows, the path stays
                                    // empty.
                                    String ringtone2 = cursor.getString(2);
                                    Uri uri2 = Uri.parse(ringtone2);
                                    Cursor cursor2 = context.getContentResolver().query(uri2, null, null, null, null);

                                    if (cursor2 != null) {
                                        while (cursor2.moveToNext()) {
                                            ringtonePath = cursor2.getString(cursor2.getColumnIndexOrThrow("_data")).replace(" ", "");
                                        }
                                        cursor2.close();
                                    }
                                }

                                // One put happens per row of the ringtone cursor, keyed by contact
                                // id, so with several rows the last path wins.
                                RingtoneUtil.contactRingtoneMap.put(contactId, ringtonePath);
                            }

                            cursor.close();
                        }
                    }

                }
                mCursor.close();
            }

        } catch (Exception e) {
        	e.printStackTrace();
        }
    }

}
