/*
 * Static helpers for a ringtone feature. They keep shared caches of the default ringtone,
 * notification and alarm paths and of each contact's ringtone path; DefaultRingtoneLoader and
 * ContactRingtoneLoader fill these through TaskRunner. Setters find a Track's file in the external
 * MediaStore audio table, inserting a row when it is absent, then flag that row and make it the
 * system or contact sound. All four setters follow the same query, insert, re-query and update
 * sequence and close their cursor at the end. Text helpers cover file sizes, file names and a
 * device-info query string.
 */
package com.nd.hilauncherdev.myphone.myring.util;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.Toast;

import com.nd.hilauncherdev.classifier.GroupLabelComparator;
import com.nd.hilauncherdev.classifier.SimpleClassifier;
import com.nd.hilauncherdev.classifier.util.StorageUtil;
import com.nd.hilauncherdev.classifier.TaskRunner;
import com.nd.hilauncherdev.myphone.myring.R;
import com.nd.hilauncherdev.myphone.myring.model.RingConstants;
import com.nd.hilauncherdev.myphone.myring.model.RingNameComparator;
import com.nd.hilauncherdev.myphone.myring.player.Track;

import java.io.FileFilter;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 工具类
 */
public final class RingtoneUtil {

    //所有Ringtone中的共用文件格式过滤器
    public static FileFilter mp3Filter = new Mp3FileFilter();

    //缓存默认铃声和通知音的存储路径
    public static String ringtonePath = null;
    public static String notificationPath = null;
    /**
     * DefaultRingtoneLoader fills this from the default alarm sound, like the two fields above; it
     * is null until a lookup succeeds.
     */
    public static String alarmPath = null;

    //联系人和铃声对应关系map
    public static Map contactRingtoneMap = new HashMap();


    /**
     * 判断map是否存在指定key和value
     *
     * @param map           判断的map
     * @param value         指定value（比较前去掉空格）
     * @param contactId     指定key，如果为""则只判断value是否在map中存在
     * @return 存在返回1，不存在返回0
     */
    public static int hasMapEntry(final Map map, String value, String contactId) {
        // Returns 1 on the first matching entry and 0 otherwise, including for an empty map. Only
        // the value argument has its spaces removed; stored values are compared as they are.
        // Example: with {"7" → "/sdcard/a.mp3"}, the value "/sdcard/ a.mp3" gives 1 for contactId
        // "" or "7" and 0 for "8".
        for (Object entry : map.entrySet()) {
            if (contactId.equals("")) {
                if (((String) ((Map.Entry) entry).getValue()).equals(value.replace(" ", ""))) {
                    return 1;
                }
            } else {
                if (((String) ((Map.Entry) entry).getKey()).equals(contactId) && ((String) ((Map.Entry) entry).getValue()).equals(value.replace(" ", ""))) {
                    return 1;
                }
            }
        }
        return 0;
    }


    /**
     * 获取当前存储路径
     */
    public static String getStoragePath() {
        return StorageUtil.resolvePath(RingConstants.ringDir);
    }


    /**
     * 转换文件大小
     *
     * @param fileLength
     */
    public static String formatFileSize(long fileLength) {
        String sizeText;
        float fileSize = fileLength;
        // The length is divided by 1024 once per unit until it falls below 1024, stopping at TB,
        // then rounded half-up to two decimals. Example: 1536 becomes 1.5 and gives "1.50KB"; 1023
        // gives "1023.00Bytes"; 5242880 gives "5.00MB".
        if (fileSize < 1024) {
            sizeText = new BigDecimal(fileSize).setScale(2, RoundingMode.HALF_UP).toString() + "Bytes";
        } else {
            fileSize = fileSize / 1024;
            if (fileSize < 1024) {
                sizeText = (new BigDecimal(fileSize)).setScale(2, RoundingMode.HALF_UP).toString() + "KB";
            } else {
                fileSize = fileSize / 1024;
                if (fileSize < 1024) {
                    sizeText = (new BigDecimal(fileSize)).setScale(2, RoundingMode.HALF_UP).toString() + "MB";
                } else {
                    fileSize = fileSize / 1024;
                    if (fileSize < 1024) {
                        sizeText = (new BigDecimal(fileSize)).setScale(2, RoundingMode.HALF_UP).toString() + "GB";
                    } else {
                        fileSize = fileSize / 1024;
                        sizeText = (new BigDecimal(fileSize)).setScale(2, RoundingMode.HALF_UP).toString() + "TB";
                    }
                }
            }
        }
        return sizeText;
    }


    /**
     * 创建通用用户信息请求参数
     *
     * @param context
     */
    public static String buildDeviceInfoParams(Context context) {
        // The result starts with "&sv=", so it reads as a continuation of an existing query
        // string; each value is URL-encoded as UTF-8.
        StringBuilder info = new StringBuilder();
        info.append("&sv=");
        try {
            //软件版本
            info.append(URLEncoder.encode(GroupLabelComparator.getAppVersion(context), "UTF-8"));
            info.append("&osv=");
            info.append(URLEncoder.encode(Build.VERSION.SDK_INT + "", "UTF-8"));

            //CPU型号
            info.append("&cpu=");
            info.append(URLEncoder.encode(GroupLabelComparator.getCpuModel(), "UTF-8"));

            //设备信息
            info.append("&imei=");
            String imei = GroupLabelComparator.getImei(context);
            // A blank IMEI, and likewise the IMSI below, is sent as "0", so that parameter never
            // goes out empty.
            if (SimpleClassifier.isBlank(imei)) {
                info.append(URLEncoder.encode("0", "UTF-8"));
            } else {
                info.append(URLEncoder.encode(imei, "UTF-8"));
            }
            info.append("&imsi=");
            String imsi = GroupLabelComparator.getImsi(context);
            if (SimpleClassifier.isBlank(imsi)) {
                info.append(URLEncoder.encode("0", "UTF-8"));
            } else {
                info.append(URLEncoder.encode(imsi, "UTF-8"));
            }
            info.append("&nt=");
            info.append(URLEncoder.encode(GroupLabelComparator.getNetworkType(context), "UTF-8"));
            info.append("&dm=");
            info.append(URLEncoder.encode(Build.MODEL, "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return info.toString();
    }


    /**
     * 去掉文件大小之后的几位
     *
     * @param sizeText
     */
    public static String truncateSizeText(String sizeText) {
        // If a substring runs past the end, as with "5.", the exception is thrown before any
        // assignment, so the input is returned unchanged.
        try {
            // Only text with a dot after its first character is changed. Example: "512.37KB"
            // becomes "512KB", while "3.57MB" becomes "3.5MB", because one digit after the dot is
            // kept and "MB" is put back.
            if (sizeText != null && sizeText.indexOf(".") > 0) {
                if (sizeText == null || sizeText.equals("")) {
                    sizeText = sizeText.substring(0, sizeText.indexOf(".") + 2) + "MB";
                } else {
                    if (sizeText.substring(sizeText.length() - 2, sizeText.length()).equals("KB")) {
                        sizeText = sizeText.substring(0, sizeText.indexOf(".")) + "KB";
                    } else {
                        sizeText = sizeText.substring(0, sizeText.indexOf(".") + 2) + "MB";
                    }
                }
            }
        } catch (Exception e) {
        }
        return sizeText;
    }


    /**
     * Sorts in place and returns the same list; null or empty input comes back untouched.
     */
    private static List sortList(Comparator comparator, List dataList) {
        if (dataList != null && dataList.size() > 0) {
            Collections.sort(dataList, comparator);
        }
        return dataList;
    }

    /**
     * list2 is changed in place and returned. Example: list1 [b, a] and list2 [d, c] give [c, d,
     * a, b]. Both arguments must be non-null for the final addAll.
     */
    public static List mergeSortedLists(List list1, List list2) {
        //两个列表分别排序后，把list1拼接到list2之后
        RingNameComparator comparator = new RingNameComparator();

        if (list1 != null && list1.size() > 0) {
            list1 = sortList(comparator, list1);
        }

        if (list2 != null && list2.size() > 0) {
            list2 = sortList(comparator, list2);
        }
        list2.addAll(list1);
        return list2;
    }

    /**
     * 查询系统默认铃声的在sd卡上的存储路径（有的系统是自定义的文件夹铃声）
     */
    public static void loadDefaultRingtonePaths(Context context, Handler handler) {
        // Returns at once. The paths land in ringtonePath, notificationPath and alarmPath, and the
        // handler receives message 1003 when the loader finishes.
        TaskRunner.execute(new DefaultRingtoneLoader(context, handler));
    }


    /**
     * 设为系统铃声
     */
    public static void setAsRingtone(Track track, Context context) {
        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        // Looks up the track's row in external audio by exact file path. If none exists, a row is
        // inserted and the query repeated, so the file is registered before it is made the
        // default.
        Cursor cursor = context.getContentResolver().query(uri, null, MediaStore.MediaColumns.DATA + "=?", new String[]{track.getFilePath()}, null);
        if (cursor.getCount() <= 0) {
            cursor.close();
            insertAudioToMediaStore(track, context, uri);
            cursor = context.getContentResolver().query(uri, null, MediaStore.MediaColumns.DATA + "=?", new String[]{track.getFilePath()}, null);
        }
        // If the row is still not found, nothing is set and no toast is shown. Column 0 is read as
        // the row id and appended to the audio URI to address this one row.
        if (cursor.moveToFirst()) {
            ContentValues values = new ContentValues();
            // Flags the row as a ringtone only, clearing the notification, alarm and music flags.
            values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
            values.put(MediaStore.Audio.Media.IS_ALARM, false);
            values.put(MediaStore.Audio.Media.IS_MUSIC, false);
            Uri tUri = ContentUris.withAppendedId(uri, cursor.getInt(0));
            context.getContentResolver().update(tUri, values, null, null);
            // Makes the row's URI the phone's default ringtone, which is what
            // DefaultRingtoneLoader later reads back.
            RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, tUri);
            Toast.makeText(context, String.format(context.getString(R.string.myphone_ring_setting_ring_succ), track.getTitle()), Toast.LENGTH_LONG).show();
        }
        cursor.close();
    }

    /**
     * Inserts a row whose DATA is the track's file path, the column that the callers' re-query
     * matches on; the title fills both the display name and the title.
     */
    private static void insertAudioToMediaStore(Track track, Context context, Uri uri) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, track.getTitle());//文件显示的名字
        values.put(MediaStore.Audio.AudioColumns.DURATION, track.getDurationMillis());
        values.put(MediaStore.MediaColumns.TITLE, track.getTitle());
        values.put(MediaStore.Audio.AudioColumns.ARTIST, track.getArtist());
        values.put(MediaStore.MediaColumns.SIZE, track.getSizeText());
        values.put(MediaStore.MediaColumns.DATA, track.getFilePath());
        context.getContentResolver().insert(uri, values);
    }


    /**
     * 设为联系人铃声
     */
    public static void setContactRingtone(List setContactIdList, List cancelContactIdList, Context context, Track track) {
        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        // A null context or track returns before any query; either id list may be null or empty.
        if (context == null || track == null) {
            return;
        }
        Cursor cursor = context.getContentResolver().query(uri, null, MediaStore.MediaColumns.DATA + "=?", new String[]{track.getFilePath()}, null);
        if (cursor.getCount() <= 0) {
            cursor.close();
            insertAudioToMediaStore(track, context, uri);
            cursor = context.getContentResolver().query(uri, null, MediaStore.MediaColumns.DATA + "=?", new String[]{track.getFilePath()}, null);
        }
        // The track row is flagged as a ringtone, but the phone's default ringtone is left
        // unchanged.
        if (cursor.moveToFirst()) {

            ContentValues values = new ContentValues();
            values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
            values.put(MediaStore.Audio.Media.IS_ALARM, false);
            values.put(MediaStore.Audio.Media.IS_MUSIC, false);
            Uri tUri = ContentUris.withAppendedId(uri, cursor.getInt(0));
            context.getContentResolver().update(tUri, values, null, null);
            if (setContactIdList != null && setContactIdList.size() > 0) {
                ContentValues val = new ContentValues();
                val.put(ContactsContract.Contacts.CUSTOM_RINGTONE, tUri.toString());
                // Builds one placeholder per id and swaps the trailing comma for a closing
                // bracket; three ids give "_id in (?,?,?)". The toArray call into String[] needs
                // every id to be a String.
                StringBuilder where = new StringBuilder(ContactsContract.Contacts._ID + " in (");
                for (int i = 0; i < setContactIdList.size(); i++)
                    where.append("?,");
                where.replace(where.length() - 1, where.length(), ")");
                context.getContentResolver().update(ContactsContract.Contacts.CONTENT_URI, val, where.toString(), (String[]) setContactIdList.toArray(new String[0]));
            }

            if (cancelContactIdList != null && cancelContactIdList.size() > 0) {
                ContentValues val = new ContentValues();
                // Cancelling writes an empty string as the custom ringtone, which
                // ContactRingtoneLoader then skips.
                val.put(ContactsContract.Contacts.CUSTOM_RINGTONE, "");
                StringBuilder where = new StringBuilder(ContactsContract.Contacts._ID + " in (");
                for (int i = 0; i < cancelContactIdList.size(); i++)
                    where.append("?,");
                where.replace(where.length() - 1, where.length(), ")");
                context.getContentResolver().update(ContactsContract.Contacts.CONTENT_URI, val, where.toString(), (String[]) cancelContactIdList.toArray(new String[0]));
            }
            // The toast appears whenever the track row exists, even if both id lists were empty.
            Toast.makeText(context, String.format(context.getString(R.string.myphone_ring_setting_contact_succ), track.getTitle()), Toast.LENGTH_LONG).show();

        }
        cursor.close();

    }

    /**
     * 过滤文件名中非法字符
     */
    public static String sanitizeFileName(String fileName) {
        try {
            // Null or empty names are returned unchanged.
            if (fileName == null || fileName.length() <= 0) {
                return fileName;
            }
            // Each of \ / : * ? " ' < | > becomes an underscore; the patterns are regexes, hence
            // the escapes. Example: "a/b:c?.mp3" becomes "a_b_c_.mp3".
            fileName = fileName.replaceAll("\\\\", "_");
            fileName = fileName.replaceAll("/", "_");
            fileName = fileName.replaceAll(":", "_");
            fileName = fileName.replaceAll("\\*", "_");
            fileName = fileName.replaceAll("\\?", "_");
            fileName = fileName.replaceAll("\"", "_");
            fileName = fileName.replaceAll("'", "_");
            fileName = fileName.replaceAll("<", "_");
            fileName = fileName.replaceAll("\\|", "_");
            fileName = fileName.replaceAll(">", "_");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileName;
    }

    /**
     * Returns at once and gives no completion signal. ContactRingtoneLoader refills
     * contactRingtoneMap in place, so readers may see it empty or partly filled in the meantime.
     */
    public static void loadContactRingtones(Context context) {
        TaskRunner.execute(new ContactRingtoneLoader(context));
    }

    /**
     * 设为通知音
     */
    public static void setAsNotificationSound(Track track, Context context) {
        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = context.getContentResolver().query(uri, null, MediaStore.MediaColumns.DATA + "=?", new String[]{track.getFilePath()}, null);
        if (cursor.getCount() <= 0) {
            cursor.close();
            insertAudioToMediaStore(track, context, uri);
            cursor = context.getContentResolver().query(uri, null, MediaStore.MediaColumns.DATA + "=?", new String[]{track.getFilePath()}, null);
        }
        if (cursor.moveToFirst()) {
            ContentValues values = new ContentValues();
            // Flags the row as a notification sound only; the lookup and insert steps match
            // setAsRingtone.
            values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
            values.put(MediaStore.Audio.Media.IS_ALARM, false);
            values.put(MediaStore.Audio.Media.IS_MUSIC, false);
            Uri targetUri = ContentUris.withAppendedId(uri, cursor.getInt(0));
            context.getContentResolver().update(targetUri, values, null, null);
            RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION, targetUri);
            Toast.makeText(context, String.format(context.getString(R.string.myphone_ring_setting_sms_succ), track.getTitle()), Toast.LENGTH_LONG).show();
            // Besides the RingtoneManager call, the URI is written directly to the notification
            // sound setting and to the "sms_received_sound" key. These writes run after the toast,
            // so the toast shows even if they fail.
            Settings.System.putString(context.getContentResolver(), Settings.System.NOTIFICATION_SOUND, targetUri.toString());
            Settings.System.putString(context.getContentResolver(), "sms_received_sound", targetUri.toString());
        }
        cursor.close();
    }

    /**
     * 设为闹铃音
     */
    public static void setAsAlarmSound(Track track, Context context) {
        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = context.getContentResolver().query(uri, null, MediaStore.MediaColumns.DATA + "=?", new String[]{track.getFilePath()}, null);
        if (cursor.getCount() <= 0) {
            cursor.close();
            insertAudioToMediaStore(track, context, uri);
            cursor = context.getContentResolver().query(uri, null, MediaStore.MediaColumns.DATA + "=?", new String[]{track.getFilePath()}, null);
        }
        if (cursor.moveToFirst()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
            // Same steps as setAsRingtone, but the row is flagged as an alarm only and becomes the
            // default alarm sound.
            values.put(MediaStore.Audio.Media.IS_ALARM, true);
            values.put(MediaStore.Audio.Media.IS_MUSIC, false);
            Uri targetUri = ContentUris.withAppendedId(uri, cursor.getInt(0));
            context.getContentResolver().update(targetUri, values, null, null);
            RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_ALARM, targetUri);
            Toast.makeText(context, String.format(context.getString(R.string.myphone_ring_setting_alarm_succ), track.getTitle()), Toast.LENGTH_LONG).show();
        }
        cursor.close();
    }



}
