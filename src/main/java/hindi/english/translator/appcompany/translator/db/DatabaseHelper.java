/*
 * Creates both tables on first open with one shared schema, and offers add, delete and
 * newest-first reads on whichever table name the caller passes. Every operation uses the db field
 * set by open, so calls must fall between open and close. A Translation's id links a loaded row
 * back to its table row for deletion.
 */
package hindi.english.translator.appcompany.translator.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import hindi.english.translator.appcompany.translator.models.Translation;

import java.util.ArrayList;

/**
 * The translators' own database with two tables of the same shape, "history" and "favorites".
 * Call open before use; close when done.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "translations.db";
    private static final int DATABASE_VERSION = 1;

    /**
     * Null before open and after close; every query method uses it directly.
     */
    private SQLiteDatabase db;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Both tables get identical columns, so one Translation shape serves either table.
        for (String table : new String[]{"history", "favorites"}) {
            db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "sentence TEXT NOT NULL, translation TEXT NOT NULL, "
                    + "is_english INTEGER NOT NULL, timestamp INTEGER NOT NULL)");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void open(boolean writable) {
        // A readable request may still return a writable database, but add and delete need
        // writable.
        db = writable ? getWritableDatabase() : getReadableDatabase();
    }

    @Override
    public synchronized void close() {
        super.close();
        db = null;
    }

    /** Adds the pair to the table; false when the table already holds the same pair. */
    public boolean addRecord(Translation translation, String table) {
        // Both texts must match exactly, so the same sentence with a different translation still
        // counts as new.
        Cursor cursor = db.query(table, new String[]{"_id"}, "sentence = ? AND translation = ?",
                new String[]{translation.getSentence(), translation.getTranslation()}, null, null, null);
        boolean exists = cursor.moveToFirst();
        cursor.close();
        if (exists) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put("sentence", translation.getSentence());
        values.put("translation", translation.getTranslation());
        values.put("is_english", translation.isEnglish() ? 1 : 0);
        values.put("timestamp", translation.getTimestamp());
        // insert returns the new row id, or -1 on failure. The id is stored on the object either
        // way, so a failed insert leaves it at -1.
        translation.setId(db.insert(table, null, values));
        return translation.getId() != -1;
    }

    public void deleteRecord(Translation translation, String table) {
        // Uses only the id, so the object must come from getRecords or from a successful
        // addRecord; an id that matches no row deletes nothing.
        db.delete(table, "_id = ?", new String[]{String.valueOf(translation.getId())});
    }

    /** Every row of the table, newest first. */
    public ArrayList<Translation> getRecords(String table) {
        ArrayList<Translation> list = new ArrayList<>();
        // Rows with the same timestamp fall back to the higher _id, the later insert: two rows
        // both at 1000, with ids 4 and 7, come out 7 then 4.
        Cursor cursor = db.query(table, null, null, null, null, null, "timestamp DESC, _id DESC");
        while (cursor.moveToNext()) {
            Translation translation = new Translation();
            translation.setId(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
            translation.setSentence(cursor.getString(cursor.getColumnIndexOrThrow("sentence")));
            translation.setTranslation(cursor.getString(cursor.getColumnIndexOrThrow("translation")));
            translation.setEnglish(cursor.getInt(cursor.getColumnIndexOrThrow("is_english")) == 1);
            translation.setTimestamp(cursor.getLong(cursor.getColumnIndexOrThrow("timestamp")));
            list.add(translation);
        }
        cursor.close();
        return list;
    }
}
