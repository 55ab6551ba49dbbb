/*
 * Creates the schema through SQLiteOpenHelper and then loads the asset text into it in one
 * transaction. createDataBase opens the database, which runs onCreate on first open, and calls
 * fill only while the word table is empty, so repeated calls add no duplicate rows. fill reads the
 * asset line by line and inserts non-word rows as it reads. It keeps the word pairs in memory
 * until the end, then insertSorted writes them twice, sorted by each side in turn.
 */
package renverel.kannadadictionary;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Builds the dictionary database from the shipped assets/dictionary.txt. A "[table col ...]"
 * line starts a table; each following line is one row, its values split by tabs. The [word]
 * pairs fill both word (ids 1..N in en order) and fr (ids 1..N in fr order).
 */
public class DataBaseHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "dictionary.db";
    private static final String DATA_FILE = "dictionary.txt";
    /**
     * onCreate runs these in order; fill inserts by the names in each file header, so those names
     * must match columns here or insertOrThrow throws.
     */
    private static final String[] SCHEMA = {
            "CREATE TABLE word (id INTEGER PRIMARY KEY, en TEXT, fr TEXT)",
            "CREATE TABLE fr (id INTEGER PRIMARY KEY, en TEXT, fr TEXT)",
            "CREATE TABLE fav (id INTEGER, en TEXT, fr TEXT)",
            "CREATE TABLE more (word TEXT, def TEXT, example TEXT, syn TEXT)",
            "CREATE TABLE details (en TEXT, det TEXT)",
            "CREATE TABLE wordCategory (word TEXT, category TEXT)",
            "CREATE TABLE learning (word TEXT, category TEXT)",
            "CREATE TABLE gre (word TEXT, example TEXT, example_details TEXT, defination TEXT, details TEXT, def TEXT)"
    };
    private final Context mContext;

    public DataBaseHelper(Context context) {
        // Version 1 with an empty onUpgrade, so raising this number would keep the existing tables
        // and rows as they are.
        super(context, DB_NAME, null, 1);
        mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String sql : SCHEMA) {
            db.execSQL(sql);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void createDataBase() throws IOException {
        createDataBase(false);
    }

    /**
     * Fills the tables when word is still empty; force deletes the database and builds it anew.
     */
    public void createDataBase(boolean force) throws IOException {
        if (force) {
            // The open connection is closed before the file is deleted; getWritableDatabase below
            // then creates a new file and onCreate runs again.
            close();
            mContext.deleteDatabase(DB_NAME);
        }
        SQLiteDatabase db = getWritableDatabase();
        // An empty word table means fill has not completed; because fill commits only at the end,
        // a failed fill leaves it empty and the next call tries again.
        if (DatabaseUtils.queryNumEntries(db, "word") == 0) {
            fill(db);
        }
    }

    public void openDataBase() {
        getWritableDatabase();
    }

    private void fill(SQLiteDatabase db) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(mContext.getAssets().open(DATA_FILE), "UTF-8"));
        List<String[]> pairs = new ArrayList<String[]>();
        String table = null;
        String[] columns = null;
        db.beginTransaction();
        try {
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                if (line.startsWith("[")) {
                    // A header such as "[more word def example syn]" loses its brackets and is
                    // split on single spaces, giving table more with columns word, def, example
                    // and syn.
                    String[] head = line.substring(1, line.length() - 1).split(" ");
                    table = head[0];
                    columns = Arrays.copyOfRange(head, 1, head.length);
                    continue;
                }
                // The -1 limit keeps trailing empty fields. A row needs at least as many values as
                // its header has columns, and a header must come before the first row.
                String[] values = line.split("\t", -1);
                if (table.equals("word")) {
                    pairs.add(values);
                    continue;
                }
                ContentValues cv = new ContentValues();
                for (int i = 0; i < columns.length; i++) {
                    cv.put(columns[i], values[i]);
                }
                db.insertOrThrow(table, null, cv);
            }
            insertSorted(db, "word", pairs, 0);
            insertSorted(db, "fr", pairs, 1);
            // This is reached only after every insert; an exception skips it, so endTransaction
            // rolls all rows back.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            in.close();
        }
    }

    private static void insertSorted(SQLiteDatabase db, String table, List<String[]> pairs, final int key) {
        Collections.sort(pairs, new Comparator<String[]>() {
            @Override
            public int compare(String[] a, String[] b) {
                // Plain String.compareTo, so the order is case-sensitive by UTF-16 code unit:
                // "Zebra" sorts before "apple".
                return a[key].compareTo(b[key]);
            }
        });
        for (int i = 0; i < pairs.size(); i++) {
            ContentValues cv = new ContentValues();
            // For pairs (b,x) and (a,y), word gets 1=(a,y), 2=(b,x) and, sorted on the second
            // field, fr gets 1=(b,x), 2=(a,y).
            cv.put("id", i + 1);
            cv.put("en", pairs.get(i)[0]);
            cv.put("fr", pairs.get(i)[1]);
            db.insertOrThrow(table, null, cv);
        }
    }
}
