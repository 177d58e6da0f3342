/*
 * Looks up the current default ringtone, notification and alarm sound URIs and reads each one's
 * file path from the DATA column. The paths are stored, with spaces removed, in the static fields
 * of RingtoneUtil. RingtoneUtil.loadDefaultRingtonePaths hands this loader to TaskRunner. Once the
 * three lookups are done, the loader signals the given Handler with message 1003.
 */
package com.nd.hilauncherdev.myphone.myring.util;

import android.content.Context;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;

/**
 * 读取系统默认铃声、通知音和闹铃音的存储路径
 */

final class DefaultRingtoneLoader implements Runnable {

	private final Context context;

	private final Handler handler;

	DefaultRingtoneLoader(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	@Override
	public void run() {
		// Without a context nothing is queried and the handler is never signalled.
		if (context == null) {
			return;
		}
		// Any of these URIs can be null when no default is set; the matching lookup is then
		// skipped.
		Uri ringtoneUri = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE);
		Uri notificationUri = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION);
		Uri alarmUri = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_ALARM);

		if (ringtoneUri != null) {
			Cursor cursor = null;
			try {
				cursor = context.getContentResolver().query(ringtoneUri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
				if (cursor != null) {
					// Only the first row is read; a missing row, a null cursor or a failed query
					// leaves the field holding whatever value it had before.
					if (cursor.moveToFirst()) {
						RingtoneUtil.ringtonePath = cursor.getString(0);
					}
					cursor.close();
				}
			} catch (Exception e) {
			}

		}
		if (notificationUri != null) {
			Cursor cursor = null;
			try {
				cursor = context.getContentResolver().query(notificationUri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						RingtoneUtil.notificationPath = cursor.getString(0);
					}
					cursor.close();
				}
			} catch (Exception e) {
			}

		}

		if (alarmUri != null) {
			Cursor cursor = null;
			try {
				cursor = context.getContentResolver().query(alarmUri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						RingtoneUtil.alarmPath = cursor.getString(0);
					}
					cursor.close();
				}
			} catch (Exception e) {
			}

		}

		// Spaces are removed only after all three lookups, so values kept from an earlier run are
		// stripped as well, matching the space-free paths kept in contactRingtoneMap.
		if (RingtoneUtil.ringtonePath != null && !RingtoneUtil.ringtonePath.equals("")) {
			RingtoneUtil.ringtonePath = RingtoneUtil.ringtonePath.replace(" ", "");
		}

		if (RingtoneUtil.notificationPath != null && !RingtoneUtil.notificationPath.equals("")) {
			RingtoneUtil.notificationPath = RingtoneUtil.notificationPath.replace(" ", "");
		}

		if (RingtoneUtil.alarmPath != null && !RingtoneUtil.alarmPath.equals("")) {
			RingtoneUtil.alarmPath = RingtoneUtil.alarmPath.replace(" ", "");
		}

		if (handler != null) {
			// This message is sent even when every lookup failed, so the receiver may still find
			// null fields.
			handler.sendEmptyMessage(1003);
		}
	}
}
