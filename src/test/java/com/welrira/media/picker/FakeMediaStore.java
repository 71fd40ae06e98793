/*
 * Serves three in-memory SQLite tables through the ContentProvider calls, so tests decide what a
 * media query returns. install registers it with Robolectric under the authority "media", and
 * onCreate builds the tables. add writes a small real file and inserts its row. query, delete and
 * update pass selection, args and sort order straight to SQLite, on the table named by the URI's
 * second path segment; insert and getType return null.
 */
package com.welrira.media.picker;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stands for the device's media library in tests: content://media/external/{images,video,audio}/media
 * served from an in-memory SQLite table each, so selections, sort orders, deletes and updates run
 * as SQL.
 */
public class FakeMediaStore extends ContentProvider {

    private SQLiteDatabase db;

    public static FakeMediaStore install() {
        return Robolectric.setupContentProvider(FakeMediaStore.class, "media");
    }

    @Override
    public boolean onCreate() {
        // A null path opens a database held in memory only, so each installed store starts empty.
        db = SQLiteDatabase.create(null);
        for (String table : new String[]{"images", "video", "audio"}) {
            db.execSQL("create table " + table + " (_id integer primary key, _data text, _size integer,"
                    + " width integer, height integer, duration integer, mime_type text, date_modified integer)");
        }
        return true;
    }

    /** Writes a file of the given length and lists it under the table with those columns. */
    public String add(String table, File dir, String name, String mime, long size, long duration, long modified) throws IOException {
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The file always holds 16 zero bytes; only the _size column carries the given size,
            // so size filters see that value.
            out.write(new byte[16]);
        }
        ContentValues values = new ContentValues();
        values.put("_data", file.getPath());
        values.put("_size", size);
        // Width and height are always stored as 0.
        values.put("width", 0);
        values.put("height", 0);
        values.put("duration", duration);
        values.put("mime_type", mime);
        values.put("date_modified", modified);
        db.insert(table, null, values);
        return file.getPath();
    }

    private static String table(Uri uri) {
        return uri.getPathSegments().get(1);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        return db.query(table(uri), projection, selection, args, null, null, sortOrder);
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return db.delete(table(uri), selection, args);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db.update(table(uri), values, selection, args);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
