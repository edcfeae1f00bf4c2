/*
 * open gets a writable database, and every call runs on it until close. Rows keep their order by
 * STAMP, which nextStamp keeps strictly increasing. Inserting or updating a word therefore always
 * makes it the newest of its list, and deletePref removes exactly one row by that key.
 */
package hindi.english.translator.appcompany.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The user's word lists: list 1 is the dictionary history, list 2 the saved words. Each row is
 * keyed by STAMP, the time in milliseconds it was stored or last refreshed.
 */
public class PreferenceDB {

    private static final String DB_NAME = "preference.db";
    private static final String TABLE = "PREF";

    private final Context context;
    private PrefHelper helper;
    private SQLiteDatabase db;

    public PreferenceDB(Context context) {
        this.context = context;
    }

    public void open() {
        helper = new PrefHelper(context);
        db = helper.getWritableDatabase();
    }

    public void close() {
        if (helper != null) {
            helper.close();
        }
    }

    /** STAMP and WORD of a list, newest first. */
    public Cursor getAllPref(int list) {
        // LIST is bound as text; the column's integer affinity makes it compare as the stored
        // integer.
        return db.rawQuery("SELECT STAMP, WORD FROM " + TABLE + " WHERE LIST = ? ORDER BY STAMP DESC",
                new String[]{String.valueOf(list)});
    }

    /**
     * No unique constraint stops the same word appearing twice in one list, so a cursor from here
     * is how to tell whether updatePref or insertPref applies.
     */
    public Cursor isPresent(int list, String word) {
        return db.rawQuery("SELECT STAMP, WORD FROM " + TABLE + " WHERE LIST = ? AND WORD = ?",
                new String[]{String.valueOf(list), word});
    }

    public long insertPref(int list, String word, String extra) {
        ContentValues values = new ContentValues();
        values.put("STAMP", nextStamp());
        values.put("LIST", list);
        values.put("WORD", word);
        values.put("EXTRA", extra);
        // insertOrThrow throws rather than returning -1, for instance on a duplicate STAMP, which
        // nextStamp is there to prevent.
        return db.insertOrThrow(TABLE, null, values);
    }

    /** Refreshes the word's time, which moves it to the top of its list. */
    public int updatePref(int list, String word, String extra) {
        ContentValues values = new ContentValues();
        values.put("STAMP", nextStamp());
        values.put("EXTRA", extra);
        return db.update(TABLE, values, "LIST = ? AND WORD = ?",
                new String[]{String.valueOf(list), word});
    }

    public int deletePref(long stamp) {
        // STAMP is the primary key, so this removes at most one row, whichever list it is in.
        return db.delete(TABLE, "STAMP = ?", new String[]{String.valueOf(stamp)});
    }

    public int deleteAllPref(int list) {
        return db.delete(TABLE, "LIST = ?", new String[]{String.valueOf(list)});
    }

    /** The current time, or one past the newest stamp when that is not earlier, so keys stay unique. */
    private long nextStamp() {
        Cursor cursor = db.rawQuery("SELECT MAX(STAMP) FROM " + TABLE, null);
        // On an empty table MAX gives one NULL row, read as 0, so the current time wins.
        long newest = cursor.moveToFirst() ? cursor.getLong(0) : 0;
        cursor.close();
        // If two stores fall in the same millisecond, say at 1000, the first gets 1000 and the
        // second 1001.
        return Math.max(System.currentTimeMillis(), newest + 1);
    }

    private static class PrefHelper extends SQLiteOpenHelper {

        PrefHelper(Context context) {
            super(context, DB_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE
                    + " (STAMP INTEGER PRIMARY KEY, LIST INTEGER NOT NULL, WORD TEXT NOT NULL, EXTRA TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
