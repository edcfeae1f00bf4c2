/*
 * open builds DictionaryHelper and gets the database, creating it from the asset on first use; the
 * run methods query it, and close releases it. All three run methods end in query, which binds the
 * term to each ? of the SQL as given. The search and Hindi variants first paste the term into the
 * %s places with format.
 */
package hindi.english.translator.appcompany.common;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * The dictionary: full-text tables meanings(word, grammar, meaning), sentence(word, grammar,
 * meaning) and synant(word, ant, syn), made on first open from the SQL in assets/dictionary.sql.
 * The run methods give null when the query fails, for instance on a term the full-text syntax
 * cannot read.
 */
public class DatabaseAdapter {

    private static final String DB_NAME = "dictionary.db";
    private static final String DB_SQL = "dictionary.sql";

    private final Context context;
    private DictionaryHelper helper;
    private SQLiteDatabase db;

    public DatabaseAdapter(Context context) {
        this.context = context;
    }

    public void open() throws SQLException {
        helper = new DictionaryHelper(context);
        // On the first call after a fresh install this runs DictionaryHelper.onCreate, so the
        // first open can take as long as loading the whole SQL file.
        db = helper.getReadableDatabase();
    }

    public void close() {
        if (helper != null) {
            helper.close();
        }
    }

    /** Binds the term to every ? of the given SQL. */
    public Cursor runQuery(String term, String sql) {
        return query(sql, term, sql);
    }

    /** Puts the term into the given SQL's %s places (quotes doubled) and binds it to its ?. */
    public Cursor runHindiQuery(String term, String sql) {
        return query(format(term, sql), term, sql);
    }

    /** Puts the term into the given SQL's %s places (quotes doubled) and binds it to its ?. */
    public Cursor runSearchQuery(String term, String sql) {
        return query(format(term, sql), term, sql);
    }

    /**
     * Counts the %s places by splitting with limit -1, which keeps the trailing empty piece. For
     * example, "a %s b %s" splits into three pieces, giving two places, each filled with the term.
     */
    private static String format(String term, String sql) {
        Object[] places = new Object[sql.split("%s", -1).length - 1];
        Arrays.fill(places, term.replace("'", "''"));
        return String.format(sql, places);
    }

    private Cursor query(String sql, String term, String givenSql) {
        // Counts the ? marks in the SQL as given, before the term is pasted in. The length drops
        // by one per ?, so "... != ?" gives one argument, filled with the term.
        String[] args = new String[givenSql.length() - givenSql.replace("?", "").length()];
        Arrays.fill(args, term);
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, args);
            // Runs the query now, so a full-text syntax error shows here and not in the caller.
            cursor.getCount();
            return cursor;
        } catch (Exception e) {
            // A cursor made before the failure is closed here, since the caller gets only null.
            if (cursor != null) {
                cursor.close();
            }
            return null;
        }
    }

    private static class DictionaryHelper extends SQLiteOpenHelper {

        private final Context context;

        DictionaryHelper(Context context) {
            // Version 1 with an empty onUpgrade: onCreate runs once, when the database file does
            // not exist yet.
            super(context, DB_NAME, null, 1);
            this.context = context;
        }

        /** Runs the statements of assets/dictionary.sql; each ends with ';' at the end of a line. */
        @Override
        public void onCreate(SQLiteDatabase db) {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(
                    context.getAssets().open(DB_SQL), StandardCharsets.UTF_8))) {
                StringBuilder statement = new StringBuilder();
                String line;
                while ((line = in.readLine()) != null) {
                    // Lines are kept with their breaks, so a statement spread over lines reaches
                    // execSQL whole, and a ';' inside a line does not split it.
                    statement.append(line).append('\n');
                    if (line.trim().endsWith(";")) {
                        db.execSQL(statement.toString());
                        statement.setLength(0);
                    }
                }
            } catch (IOException e) {
                // An unreadable asset becomes an SQLException, which open declares, so it reaches
                // the caller of open.
                throw new SQLException("Cannot read " + DB_SQL, e);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
