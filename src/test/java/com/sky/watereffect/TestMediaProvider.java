/*
 * Stands in for the media store with an in-memory SQLite table of image rows plus real files on
 * external storage. insert builds each row's file path from its folder and name. openFile and
 * delete find the file through the row's _data, and query reads the table directly.
 */
package com.sky.watereffect;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * The device's media store, which Robolectric lacks: keeps image rows in SQLite and their bytes in
 * the file that "_data" names, below the relative path, as the platform does.
 */
public class TestMediaProvider extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        // A null path opens an in-memory database, so each new provider starts with an empty
        // table.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _display_name TEXT, mime_type TEXT,"
                + " relative_path TEXT, _data TEXT, date_added INTEGER)");
        return true;
    }

    /**
     * The id comes from the Uri's last segment. With no such row, for example .../media/99, the
     * result is "/missing", so openFile fails with FileNotFoundException.
     */
    private File file(Uri uri) {
        try (Cursor row = db.query("images", new String[]{"_data"}, "_id = ?",
                new String[]{String.valueOf(ContentUris.parseId(uri))}, null, null, null)) {
            return new File(row.moveToFirst() ? row.getString(0) : "/missing");
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        // The folder is the relative path under external storage, for example
        // DCIM/WaterEffectPhotoEditor, created if absent. The same name and folder always give the
        // same _data path.
        File folder = new File(Environment.getExternalStorageDirectory(), values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        folder.mkdirs();
        row.put("_data", new File(folder, values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME)).getPath());
        // Seconds, not milliseconds.
        row.put("date_added", System.currentTimeMillis() / 1000);
        // The returned Uri is EXTERNAL_CONTENT_URI plus the new row id, whatever Uri was passed
        // in.
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, db.insert("images", null, row));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        if (uri.getPathSegments().contains("thumbnails")) {
            // Any Uri with a "thumbnails" segment gets an empty cursor with the requested columns.
            return new MatrixCursor(projection); // no thumbnails are kept
        }
        return db.query("images", projection, selection, args, null, null, sortOrder);
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        // The file is resolved before the row goes, since file() reads _data from that row.
        file(uri).delete();
        return db.delete("images", "_id = ?", new String[]{String.valueOf(ContentUris.parseId(uri))});
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // The mode string, "r" for reads and "w" for openOutputStream, is turned into open flags.
        return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public String getType(Uri uri) {
        return "image/png";
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
