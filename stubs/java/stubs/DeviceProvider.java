package stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the device's media store and contacts providers (authorities "media" and
 * "com.android.contacts"): one in-memory SQLite table per URI path, its columns added as values
 * arrive, typed from the value. Item URIs end in the row's _id. Tests and the start register it
 * with Robolectric.
 */
public class DeviceProvider extends ContentProvider {

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        // Kept only in memory, unlike the device's providers, which store their data on disk.
        db = SQLiteDatabase.create(null);
        return true;
    }

    /** Table name of the path, without a trailing item id: external/audio/media -> external_audio_media. */
    private String table(Uri uri) {
        List<String> segments = uri.getPathSegments();
        int end = segments.size();
        if (end > 0 && TextUtils.isDigitsOnly(segments.get(end - 1))) {
            end--;
        }
        String name = TextUtils.join("_", segments.subList(0, end));
        db.execSQL("CREATE TABLE IF NOT EXISTS " + name + " (_id INTEGER PRIMARY KEY AUTOINCREMENT)");
        return name;
    }

    private void addColumns(String table, ContentValues values) {
        for (String column : values.keySet()) {
            Object value = values.get(column);
            String type = value instanceof String ? "TEXT" : value instanceof Float || value instanceof Double ? "REAL" : "INTEGER";
            try {
                // Any new column is added on first use, whereas the device's providers have fixed
                // columns and reject unknown ones.
                db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + column + " " + type);
            } catch (SQLiteException alreadyThere) {
            }
        }
    }

    private static boolean isItem(Uri uri) {
        return TextUtils.isDigitsOnly(uri.getLastPathSegment());
    }

    /** The selection, narrowed to the item's row for an item URI. */
    private static String where(Uri uri, String selection) {
        if (!isItem(uri)) {
            return selection;
        }
        return TextUtils.isEmpty(selection) ? "_id=?" : "(" + selection + ") AND _id=?";
    }

    /** The selection's arguments, with the item's id last for an item URI. */
    private static String[] args(Uri uri, String[] selectionArgs) {
        if (!isItem(uri)) {
            return selectionArgs;
        }
        String[] args = selectionArgs == null ? new String[1] : Arrays.copyOf(selectionArgs, selectionArgs.length + 1);
        args[args.length - 1] = uri.getLastPathSegment();
        return args;
    }

    /**
     * No permission is checked, whereas the device's contacts provider requires READ_CONTACTS to
     * query.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String table = table(uri);
        try {
            return db.query(table, projection, where(uri, selection), args(uri, selectionArgs), null, null, sortOrder);
        } catch (SQLiteException unknownColumn) {
            // A column no row has been given yet: no row matches.
            return new MatrixCursor(projection != null ? projection : new String[] {"_id"});
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = table(uri);
        addColumns(table, values);
        return ContentUris.withAppendedId(uri, db.insert(table, null, values));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String table = table(uri);
        addColumns(table, values);
        return db.update(table, values, where(uri, selection), args(uri, selectionArgs));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete(table(uri), where(uri, selection), args(uri, selectionArgs));
    }

    @Override
    public String getType(Uri uri) {
        // Null for every URI, unlike the device's providers, which give MIME types for their URIs.
        return null;
    }
}
