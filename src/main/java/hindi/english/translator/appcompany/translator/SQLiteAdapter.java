/*
 * Wraps one SQLite table of translation pairs, each stored with its two language tags and a text
 * favourite flag. A caller builds the adapter with a Context, calls openToRead or openToWrite to
 * get a database through the inner SQLiteOpenHelper subclass, runs the insert, update, delete and
 * query methods, and then calls close. Every data method uses the database field that the open
 * calls set, so calling one before opening throws a NullPointerException. The helper creates the
 * table on first use and turns off write-ahead logging whenever a connection opens.
 */
package hindi.english.translator.appcompany.translator;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.util.Log;

import androidx.annotation.RequiresApi;

public class SQLiteAdapter
{
    public static final String MYDATABASE_NAME = "MY_DATABASE";
    public static final String MYDATABASE_TABLE = "translator";
    public static final int MYDATABASE_VERSION = 2;
    public static final String ID = "_id";
    public static final String strLang1 = "strlang1";
    public static final String strLang2 = "strlang2";
    public static final String tagLang1 = "taglang1";
    public static final String tagLang2 = "taglang2";
    public static final String Fav = "fav";
    /**
     * The UNIQUE constraint on the two text columns makes a second insert of the same source and
     * target strings collide, and insert settles that collision by replacing the older row.
     */
    private static final String SCRIPT_CREATE_DATABASE = "create table " + MYDATABASE_TABLE + " ("
            + ID + " integer primary key autoincrement, "

            + strLang1 + " text not null , "
            + strLang2 + " text not null , "
            + tagLang1 + " text not null, "
            + tagLang2 + " text not null, "
            + Fav + " text not null,"
            + "UNIQUE ( strlang1, strlang2));";
    private SQLiteHelper sqLiteHelper;

    private SQLiteDatabase sqLiteDatabase;

    private Context context;

    public SQLiteAdapter(Context c)
    {
        context = c;
    }

    public SQLiteAdapter openToRead()
            throws android.database.SQLException
    {
        sqLiteHelper = new SQLiteHelper(context, MYDATABASE_NAME, null, MYDATABASE_VERSION);
        // getReadableDatabase normally returns the same writable connection and falls back to
        // read-only only when writing is impossible, such as when the disk is full.
        sqLiteDatabase = sqLiteHelper.getReadableDatabase();
        return this;
    }

    public SQLiteAdapter openToWrite() throws android.database.SQLException
    {
        sqLiteHelper = new SQLiteHelper(context, MYDATABASE_NAME, null, MYDATABASE_VERSION);
        sqLiteDatabase = sqLiteHelper.getWritableDatabase();
        return this;
    }

    public void close()
    {
        sqLiteHelper.close();
    }

    public boolean deleteAll(String MYDATABASE_TABLE)
    {
        // A null where clause deletes every row of the named table. The result is true only when
        // at least one row was removed, so an empty table gives false.
        return sqLiteDatabase.delete(MYDATABASE_TABLE, null, null) > 0;
    }

    public boolean deleteRow(String MYDATABASE_TABLE)
    {
        // The condition is appended to the table name, so the generated statement carries it as its WHERE clause
        String Condition = " WHERE Fav ='0'";
        return sqLiteDatabase.delete(MYDATABASE_TABLE + Condition, null, null) > 0;
    }


    public void delete_byID(int id)
    {

        sqLiteDatabase.delete("translator", "_id=" + id, null);
    }

    public boolean UnFavorite()
    {

        ContentValues values = new ContentValues();
        values.put(Fav, "0");

        // With a null where clause, every row's flag is set to "0". The result is true when the
        // table held at least one row.
        return sqLiteDatabase.update(MYDATABASE_TABLE, values, null, null) > 0;
    }

    public long insert(String strLang1, String strLang2, String taglang1, String taglang2, String Fav)
    {

        Log.d("data", strLang1 + "..." + strLang2 + "....." + taglang1 + "..." + "..." + "..." + "..." + taglang2);


        ContentValues contentValues = new ContentValues();
        contentValues.put(SQLiteAdapter.strLang1, strLang1);
        contentValues.put(SQLiteAdapter.strLang2, strLang2);
        contentValues.put(SQLiteAdapter.tagLang1, taglang1);
        contentValues.put(SQLiteAdapter.tagLang2, taglang2);
        contentValues.put(SQLiteAdapter.Fav, Fav);
        // CONFLICT_REPLACE makes SQLite delete any row with the same strlang1 and strlang2 and
        // then insert this one, so the pair gets a fresh _id, the new tags and the new flag. The
        // call returns the new row id, or -1 on failure.
        return sqLiteDatabase.insertWithOnConflict(MYDATABASE_TABLE, null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);

    }

    public Cursor Historylist()
    {

        String sql = "select * from " + MYDATABASE_TABLE;
        return sqLiteDatabase.rawQuery(sql, null);
    }

    public void Fav(String strLang1, String strLang2, String taglang1, String taglang2, String Fav)
    {

        String[] bindArgs = {Fav, strLang1, strLang2, taglang1, taglang2};
        Log.d("fav", Fav + "..." + strLang1 + "....." + strLang2 + "..........." + taglang1 + "..." + "..." + "..." + "..." + taglang2);
        // Only rows whose four text columns all equal the arguments get the new flag. The values
        // are bound, so quotes inside the strings need no escaping.
        sqLiteDatabase.execSQL("update translator set fav = ? where strlang1 = ? and strLang2 = ? and taglang1 = ? and taglang2 = ?", bindArgs);


    }

    public Cursor Favoritelist(String Fav)
    {
        // Returns a cursor over all columns of the rows whose flag equals the argument, and the
        // caller must close it.
        return sqLiteDatabase.rawQuery("select * from " + MYDATABASE_TABLE + " where fav = ? ", new String[]{Fav});
    }


    public class SQLiteHelper extends SQLiteOpenHelper
    {

        public SQLiteHelper(Context context, String name,
                            SQLiteDatabase.CursorFactory factory, int version)
        {

            super(context, name, factory, version);

        }

        @Override
        public void onCreate(SQLiteDatabase db)
        {

            db.execSQL(SCRIPT_CREATE_DATABASE);


        }

        @Override
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        public void onOpen(SQLiteDatabase db)
        {
            super.onOpen(db);
            // This runs on every connection open, so each connection stays out of write-ahead
            // logging mode.
            db.disableWriteAheadLogging();
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion,
                              int newVersion)
        {


        }

    }
}
