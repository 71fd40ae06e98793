/*
 * Opens one shared SQLite handle lazily and turns query rows into DataModel objects. open() is
 * synchronized and opens the handle again if it was closed. Seeding runs only while the database's
 * user version is 0, inside one transaction. Both public queries go through one private helper
 * that selects the four columns ordered by id.
 */
package minebex.comic.boards.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import minebex.comic.boards.App;
import minebex.comic.boards.entity.DataModel;

/**
 * The comics, kept in SQLite. On first use the database is filled from assets/comic.sql, one
 * statement a line.
 */
public class SQLdm {

    private static SQLiteDatabase db;

    private static synchronized SQLiteDatabase open() {
        if (db == null || !db.isOpen()) {
            Context context = App.getContext();
            db = context.openOrCreateDatabase("comic.db", Context.MODE_PRIVATE, null);
            // Version 0 means not yet seeded. The version is set to 1 inside the same transaction,
            // after every line has run, so a failed read or statement skips
            // setTransactionSuccessful and endTransaction rolls back the seed.
            if (db.getVersion() == 0) {
                db.beginTransaction();
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                        context.getAssets().open("comic.sql"), StandardCharsets.UTF_8))) {
                    for (String line; (line = reader.readLine()) != null; ) {
                        // Blank lines are skipped; every other line must hold exactly one complete
                        // statement, because execSQL runs a single statement.
                        if (!line.trim().isEmpty()) db.execSQL(line);
                    }
                    db.setVersion(1);
                    db.setTransactionSuccessful();
                } catch (IOException e) {
                    // Rethrowing unchecked keeps open() free of a throws clause; the finally block
                    // still ends the transaction before the exception leaves.
                    throw new IllegalStateException("comic.sql unreadable", e);
                } finally {
                    db.endTransaction();
                }
            }
        }
        return db;
    }

    /**
     * Every comic, in the order of their ids.
     */
    public static List<DataModel> queryData() {
        return query(null, null);
    }

    /**
     * The comics of one category; a null category has none.
     */
    public static List<DataModel> queryComicData(String category) {
        // A null category returns a new empty list without opening the database.
        if (category == null) return new ArrayList<>();
        return query("category = ?", new String[]{category});
    }

    private static List<DataModel> query(String selection, String[] args) {
        List<DataModel> list = new ArrayList<>();
        // Try-with-resources closes the cursor. A null selection with null args selects every row.
        try (Cursor cursor = open().query("comic", new String[]{"title", "category", "intro", "cover"},
                selection, args, null, null, "id")) {
            while (cursor.moveToNext()) {
                // The column indexes follow the order of the projection above.
                list.add(new DataModel(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3)));
            }
        }
        return list;
    }
}
