/*
 * Opens the SQLite file dic.db through SQLiteOpenHelper, holding one table of three text columns
 * (english, bangla, pro). The constructor opens the database, which creates or upgrades the table
 * on demand. It then inserts a row and writes the table's row count into the given EditText.
 * readFile separately loads an asset text file line by line into a fixed-size array.
 */
package renverel.kannadadictionary;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.EditText;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

public class database extends SQLiteOpenHelper {
    public static final String COLUMN_ID = "_id";
    public static final String english = "english";
    public static final String bangla = "bangla";
    private static final String DATABASE_NAME = "dic.db";
    private static final int DATABASE_VERSION = 2;
    private static String table_name = "dictionary";
    private static Context context;
    private static final String DATABASE_CREATE = "CREATE TABLE " + table_name
            + "(english text not null, bangla text not null, pro text not null);";
    private SQLiteDatabase data;
    private boolean exist = false;
    private EditText edit;
    /**
     * edit must be assigned before getWritableDatabase, because on first run that call invokes
     * onCreate, which writes to edit. No unique constraint exists, so every construction adds
     * another ("a", "b", "") row: the first run shows 1, the third shows 3.
     */
    public database(Context context, EditText edit) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.edit = edit;
        data = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("english", "a");
        values.put("bangla", "b");
        values.put("pro", "");
        data.insert(table_name, null, values);
        Cursor c = getAllRow(data);
        if (c.moveToFirst()) {
            c.moveToFirst();
        }
        // Overwrites the "true" that onCreate may have just written, so the field ends up showing
        // the count.
        edit.setText(String.valueOf(c.getCount()));
        c.close();
    }

    /**
     * Returns all three columns of every row, unfiltered and in no set order; the caller must
     * close the cursor.
     */
    public Cursor getAllRow(SQLiteDatabase db) {
        return db.query(table_name, new String[]{english, bangla, "pro"}, null, null, null, null, null);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL(DATABASE_CREATE);
        edit.setText("true");
    }

    public boolean getExist() {
        return exist;
    }

    private static boolean doesDatabaseExist(String dbName) {
        File dbFile = context.getDatabasePath(dbName);
        return dbFile.exists();
    }

    /**
     * The array holds exactly num_of_line slots; unused slots stay null. An empty file stores null
     * at index 0. A missing asset ends in the caught IOException and gives all nulls. More lines
     * than slots throws ArrayIndexOutOfBoundsException, which is not caught.
     */
    public static String[] readFile(Context context, int num_of_line, String fname) {
        String[] loadedText = new String[num_of_line];
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(context.getAssets().open(fname)))) {
            String mLine = reader.readLine();
            int i = 0;
            loadedText[i++] = mLine;
            while (mLine != null) {
                mLine = reader.readLine();
                if (mLine != null) {
                    loadedText[i++] = mLine;
                }
            }
        } catch (IOException e) {
        }
        return loadedText;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping the table discards all stored rows before onCreate rebuilds it empty; this runs
        // when an existing file has a version below 2.
        db.execSQL("DROP TABLE IF EXISTS " + table_name);
        onCreate(db);
    }

}
