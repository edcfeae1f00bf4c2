/*
 * SQLiteOpenHelper over a prebuilt SQLite file named DB_NAME; createDataBase copies that file from
 * the app's assets into the context's database path when no file is there. Queries go through
 * getReadableDatabase, openDataBase keeps a second handle in myDataBase, and close shuts both.
 * getPhrasesByLangcode decodes Base64 text columns of fiftylanguage as UTF-8 into Phrases, and
 * getCatalogByLangCode reads one language's catalog rows into Catalog objects. onCreate and
 * onUpgrade are empty, so the schema comes entirely from the copied file.
 */
package hindi.english.translator.appcompany.phrasebook;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class DatabaseHandlerClass extends SQLiteOpenHelper {

    private Context myContext;
    private SQLiteDatabase myDataBase;

    public DatabaseHandlerClass(Context context) {
        // The helper manages the same file name at version 1, with no cursor factory.
        super(context, AppsConstants.DB_NAME, null, 1);
        this.myContext = context;

    }

    /**
     * Opens the copied file at the context's database path, the file the helper opens too. The
     * file must already exist, otherwise openDatabase throws SQLiteException.
     */
    public boolean openDataBase() throws SQLException {
        String myPath = myContext.getDatabasePath(AppsConstants.DB_NAME).getPath();
        myDataBase = SQLiteDatabase.openDatabase(myPath, null,
                SQLiteDatabase.OPEN_READWRITE);
        return myDataBase != null;
    }

    @Override
    public synchronized void close() {
        // myDataBase is null when openDataBase never ran; the helper's own handle is closed either
        // way.
        if (myDataBase != null)
            myDataBase.close();
        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Only checks that the file exists, not what it contains.
     */
    private boolean checkDataBase() {
        String dbPath = myContext.getDatabasePath(AppsConstants.DB_NAME).getPath();
        return new File(dbPath).exists();
    }

    private void copyDataBase() throws IOException {

        String outFileName = myContext.getDatabasePath(AppsConstants.DB_NAME).getPath();
        InputStream myInput = myContext.getAssets().open(AppsConstants.DB_NAME);
        OutputStream myOutput = new FileOutputStream(outFileName);
        // Copies in 1024-byte chunks until read returns a non-positive count at end of stream.
        byte[] buffer = new byte[1024];
        int length;
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }
        myOutput.flush();
        myOutput.close();
        myInput.close();
    }

    public void createDataBase() throws IOException {
        boolean dbExist = checkDataBase();
        // When a file is already present, nothing is copied, so an existing file is kept as is.
        if (dbExist) {
        } else {
            // Opening the helper first creates the databases directory and an empty file at the
            // path, giving FileOutputStream somewhere to write; closing it releases that file
            // before the asset overwrites it.
            this.getReadableDatabase();
            this.close();
            try {
                this.copyDataBase();
            } catch (IOException e) {
                // The IOException is rethrown as an Error carrying ERR_CP_DB, so callers that
                // catch IOException do not catch it.
                throw new Error(AppsConstants.ERR_CP_DB);
            }
        }
    }

    /**
     * Loads the phrases of a category in the given input and output language columns.
     */
    public ArrayList<Phrases> getPhrasesByLangcode(int CatId, String InLangCode, String OutLangcode) {
        ArrayList<Phrases> phrases = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();

        // The language codes are inserted directly as column names. With codes "a" and "b" and
        // CatId 3, the query becomes " SELECT   audio, a, b FROM   fiftylanguage  WHERE  category
        // = 3".
        String strLang = AppsConstants.COMMA + InLangCode;
        strLang += AppsConstants.COMMA + OutLangcode;

        String strCatID = AppsConstants.EQ + CatId;

        Cursor cursor = db.rawQuery(AppsConstants.SELECT + "  audio" + strLang
                + AppsConstants.FROM + "  fiftylanguage" + "  WHERE  category"
                + strCatID, null);
        // On an empty result, moveToFirst fails and isAfterLast is already true, so an empty list
        // is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Phrases phrase = new Phrases();
            try {

                // Each column holds Base64 text; the decoded bytes are read as UTF-8, and the
                // audio column is decoded the same way.
                byte[] inLang = Base64.decode(
                        cursor.getString(cursor.getColumnIndex(InLangCode)),
                        Base64.DEFAULT);
                String inLangText = new String(inLang, "UTF-8");
                phrase.setInLang(inLangText);

                byte[] outLang = Base64.decode(
                        cursor.getString(cursor.getColumnIndex(OutLangcode)),
                        Base64.DEFAULT);
                String outLangText = new String(outLang, "UTF-8");
                phrase.setOutLang(outLangText);

                byte[] audio = Base64.decode(
                        cursor.getString(cursor.getColumnIndex("audio")),
                        Base64.DEFAULT);
                String audioText = new String(audio, "UTF-8");
                phrase.setAudio(audioText);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            phrases.add(phrase);
            cursor.moveToNext();
        }
        cursor.close();
        return phrases;
    }

    public ArrayList<Catalog> getCatalogByLangCode(String langCode) {
        ArrayList<Catalog> catalogs = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // Unlike the phrase query, the language value is bound as a selection argument instead of
        // being joined into the SQL.
        String where = CatalogTable.LANGUAGE + AppsConstants.EQ + "?";
        Cursor cursor = db.rawQuery(AppsConstants.SELECT + CatalogTable.CATALOGNAME
                + AppsConstants.COMMA + CatalogTable.CATALOGID
                + AppsConstants.COMMA + CatalogTable.LANGUAGE
                + AppsConstants.FROM + CatalogTable.TABLENAME + " WHERE  "
                + where, new String[]{String.valueOf(langCode)});
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Catalog catalog = new Catalog();
            int catId = cursor.getInt(cursor
                    .getColumnIndex(CatalogTable.CATALOGID));
            catalog.setCatID(catId);
            catalog.setCatName(cursor.getString(cursor
                    .getColumnIndex(CatalogTable.CATALOGNAME)));
            catalog.setCatLang(cursor.getString(cursor
                    .getColumnIndex(CatalogTable.LANGUAGE)));
            catalogs.add(catalog);
            cursor.moveToNext();
        }
        cursor.close();
        return catalogs;
    }

}
