package renverel.kannadadictionary.model;

import android.database.Cursor;

/**
 * One list row read from the cursor's current position: columns 0, 1 and 2.
 */
public class DictionaryListModel {
    public int id;
    public String english;
    public String bangla;

    /**
     * Reads the current row; the cursor must already be positioned, for example by moveToFirst.
     */
    public DictionaryListModel(Cursor cursor) {
        id = cursor.getInt(0);
        english = cursor.getString(1);
        bangla = cursor.getString(2);
    }
}
