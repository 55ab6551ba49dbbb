/*
 * Wraps one SQLite dictionary database and gives lookup, count, paging and favourite-list helpers
 * over its tables: word, fr, fav, gre, more, wordCategory, learning, details and the account
 * table. Calls must come in order: construct, run createDatabase so the helper prepares the file,
 * then call setup(), which stores the handle in mDb that every query method reads. Most methods
 * catch every exception and return a default (empty string, 0, false, null or an empty array), so
 * a missing row and a failed query look the same to callers. Methods that return a Cursor hand it
 * to the caller, who must close it.
 */
package renverel.kannadadictionary;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.IOException;

/**
 * Each instance owns its own helper and handle, so every db object needs its own createDatabase
 * and setup calls before it is queried.
 */
public class db {

	/**
	 * ACCOUNT_ID through ACCOUNT_ADDITIONALDATA name the columns that the account-table methods
	 * write and filter on.
	 */
	public static String ACCOUNT_ID = "ID";
	public static String ACCOUNT_DATA = "data";
	public static String ACCOUNT_EXTRADATA = "extraData";
	public static String ACCOUNT_ADDITIONALDATA = "additionalData";

	/**
	 * retrive picks its column from this array by index, so indexes 0 to 3 are valid; any other
	 * index throws inside retrive's try and gives an empty string.
	 */
	public static String[] columns = { "english", "bangla", "prn", "details" };

	private static String ACCOUNT_TABLE = "bangla";

	/**
	 * Stays null until setup() runs; a query made before that throws a NullPointerException inside
	 * the method's try and returns the default.
	 */
	public SQLiteDatabase mDb;

	private DataBaseHelper mDbHelper;

	protected static final String TAG = "TAG";

	public db(Context ctx)  {
		mDbHelper = new DataBaseHelper(ctx);
	}

	/**
	 * IOException is turned into an Error, which the catch (Exception) blocks elsewhere do not
	 * catch, so a failed copy ends the calling flow.
	 */
	public db createDatabase() throws SQLException {
		Log.d("copy", "database reach");
		try {
			mDbHelper.createDataBase();
		} catch (IOException e) {
			Log.e(TAG, e.toString() + "  UnableToCreateDatabase");

			throw new Error("UnableToCreateDatabase");
		}

		return this;
	}

	/**
	 * Unlike the no-argument overload, a failure here only prints the stack trace, and the method
	 * still returns this.
	 */
	public db createDatabase(boolean b)  {
		try {
			mDbHelper.createDataBase(b);
		} catch (IOException e) {
			e.printStackTrace();
		}

		return this;
	}
	
	/**
	 * mDb is taken from getReadableDatabase after openDataBase has run on the same helper.
	 */
	public void setup() {
		mDbHelper.openDataBase();
		mDb=mDbHelper.getReadableDatabase();
	}

	/**
	 * mDb is not set here, so setup() is still required; the return value is null, so callers must
	 * not chain on it.
	 */
	public db open() throws SQLException {
		createDatabase();
		return null;

	}

	/**
	 * createDatabase(true) runs whatever value b has.
	 */
	public db open(boolean b) throws SQLException {
		createDatabase(true);
		return null;

	}
	
	

	public void close() {
		mDbHelper.close();
	}

	/**
	 * An empty column array makes SQLite select every column; only the row count is read. Any
	 * failure, such as a missing table, gives 0.
	 */
	public int countAccountData() {
		int val = 0;

		try {
			String[] SRC = {};

			Cursor c = mDb.query(ACCOUNT_TABLE, SRC, null, null, null, null,
					null);
			val = c.getCount();
			c.close();
		} catch (Exception er) {

		}
		return val;
	}

	/**
	 * insert returns the new row id, or -1 when SQLite rejects the row; a thrown exception also
	 * ends in -1.
	 */
	public long insertData(String ed, String adddata, String data) {
		try {
			ContentValues initialValues = new ContentValues();
			initialValues.put(db.ACCOUNT_EXTRADATA, ed);
			initialValues.put(db.ACCOUNT_ADDITIONALDATA, adddata);
			initialValues.put(db.ACCOUNT_DATA, data);
			return mDb.insert(ACCOUNT_TABLE, null, initialValues);

		} catch (Exception ex) {

		}
		return -1;
	}

	/**
	 * Only rows with ID equal to id change; the result is true when at least one row was updated.
	 */
	public boolean updateData(int id, String ed, String addData, String data) {
		boolean argc = false;
		try {
			ContentValues args = new ContentValues();
			args.put(db.ACCOUNT_EXTRADATA, ed);
			args.put(db.ACCOUNT_ADDITIONALDATA, addData);
			args.put(db.ACCOUNT_DATA, data);
			argc = mDb.update(ACCOUNT_TABLE, args, "ID=" + id, null) > 0;
		} catch (Exception ex) {

		}
		return argc;
	}

	/**
	 * The moveToFirst result is not checked, so when no row matches, getString throws and the
	 * method returns an empty string.
	 */
	public String retriveData(int id) {
		String val = "";

		try {
			String[] col = { ACCOUNT_DATA };
			Cursor c = mDb.query(ACCOUNT_TABLE, col, "ID=" + id,
					null, null, null, null);
			c.moveToFirst();
			int col_val = c.getColumnIndex(ACCOUNT_DATA);
			val = c.getString(col_val);
			c.close();
		} catch (Exception er) {

		}
		return val;
	}

	/**
	 * i selects the column from columns; for example, i = 2 reads prn. The row read is the first
	 * one whose english is pen.
	 */
	public String retrive(int id, int i) {
		String val = "";

		try {
			String[] col = { columns[i] };
			Cursor c = mDb.query(ACCOUNT_TABLE, col, "english='pen'", null,
					null, null, null);
			c.moveToFirst();
			int col_val = c.getColumnIndex(columns[i]);
			val = c.getString(col_val);
			c.close();
		} catch (Exception er) {

		}
		return val;
	}

	/**
	 * Reads the details column from the first matching row of the details table; a failed query or
	 * no match gives an empty string.
	 */
	public String shore(String id) {
		String val = "";

		try {
			String[] col = { "details", "prn" };
			Cursor c = mDb.query("details", col, "en=" + id, null, null, null,
					null);
			c.moveToFirst();
			int col_val = c.getColumnIndex("details");
			val = c.getString(col_val);
			c.close();
		} catch (Exception er) {
		}
		return val;
	}

	/**
	 * id is bound as a parameter; the result is null only when the query throws.
	 */
	public Cursor getDetails(String id) {
		Cursor mCursor = null;
		try {
			String[] col = { "en", "det" };
			mCursor = mDb.query("details", col, "en=?", new String[] { id }, null,
					null, null);

		} catch (Exception er) {
		}
		return mCursor;
	}

	/**
	 * Positions are zero-based but ids are one-based: i = 0 reads id 1.
	 */
	public Cursor row(int i) {
		Cursor mCursor = null;
		try {
			String[] col = { "id", "en", "fr" };
			mCursor = mDb.query("word", col, "id=" + (i + 1), null, null, null,
					null, null);

		} catch (Exception er) {
		}
		return mCursor;
	}

	/**
	 * LIMIT pos,100 skips pos rows and returns at most the next 100; for example, pos = 200 covers
	 * rows 201 to 300 in the order SQLite returns them.
	 */
	public Cursor row_range(int pos, int len) {
		Cursor mCursor = null;
		try {
			String query = "select id,en,fr from word limit " + pos + ",100";
			mCursor = mDb.rawQuery(query, null);

		} catch (Exception er) {
		}
		return mCursor;
	}

	/**
	 * An exact match on en, bound as a parameter; str is used as given, unlike rowByEn, which
	 * lowercases it.
	 */
	public Cursor row(String str) {
		Cursor mCursor = null;
		try {
			String[] col = { "id", "en", "fr" };
			mCursor = mDb.query("word", col, "en=?", new String[] { str }, null,
					null, null, null);

		} catch (Exception er) {
		}
		return mCursor;
	}

	/**
	 * The first query string is only logged; the query that runs binds str + "%", a prefix match,
	 * and returns at most three rows. For example, str = "app" matches app and apple.
	 */
	public Cursor row_like(String str) {
		Cursor mCursor = null;
		try {
			String query = "select id,en,fr from word where en like '%" + str
					+ "%'";
			Log.d("nerd_dic_sql", query);
			query = "select id,en,fr from word where en like ? limit 3";
			mCursor = mDb.rawQuery(query, new String[] { str + "%" });

		} catch (Exception er) {
		}
		return mCursor;
	}

	/**
	 * id is used as given, unlike row(int), which adds one.
	 */
	public Cursor rowId(int id) {
		Cursor mCursor = null;
		try {
			String[] col = { "id", "en", "fr" };
			mCursor = mDb.query("word", col, "id=" + id, null, null, null,
					null, null);

		} catch (Exception er) {
		}
		return mCursor;
	}

	/**
	 * The same id lookup as rowId, but on the fr table.
	 */
	public Cursor rowId2(int id) {
		Cursor mCursor = null;
		try {
			String[] col = { "id", "en", "fr" };
			mCursor = mDb
					.query("fr", col, "id=" + id, null, null, null, null, null);

		} catch (Exception er) {
		}
		return mCursor;
	}

	/**
	 * str is lowercased before binding, so input case does not matter; a null str throws inside
	 * the try and the result is null.
	 */
	public Cursor rowByEn(String str) {
		Cursor mCursor = null;
		try {
			String[] col = { "id", "en", "fr" };
			mCursor = mDb.query("word", col, "en=?", new String[] { str.toLowerCase() },
					null, null, null);

		} catch (Exception er) {
		}
		return mCursor;
	}

	/**
	 * The columns are ordered id, fr, en here, so cursor index 1 is fr; i is zero-based as in
	 * row(int).
	 */
	public Cursor row2(int i) {
		Cursor mCursor = null;
		try {
			String[] col = { "id", "fr", "en" };
			mCursor = mDb.query("fr", col, "id=" + (i + 1), null, null, null,
					null, null);

		} catch (Exception er) {
		}
		return mCursor;
	}

	/**
	 * An exact match on the fr column of the fr table.
	 */
	public Cursor row2(String str) {
		Cursor mCursor = null;
		try {
			String[] col = { "id", "fr", "en" };
			mCursor = mDb
					.query("fr", col, "fr=?", new String[] { str }, null, null, null, null);

		} catch (Exception er) {
		}
		return mCursor;
	}

	/**
	 * Only the second query runs: a prefix match on fr in the fr table, with at most three rows.
	 */
	public Cursor row2_like(String str) {
		Cursor mCursor = null;
		try {
			String query = "select id,en,fr from word where en like '%" + str
					+ "%'";
			Log.d("nerd_dic_sql", query);
			query = "select id,fr,fr from fr where fr like ? limit 3";
			mCursor = mDb.rawQuery(query, new String[] { str + "%" });
		} catch (Exception er) {
		}
		return mCursor;
	}

	/**
	 * Sorting by word with LIMIT "i , 1" returns the i-th word in alphabetical order, counting
	 * from 0; for example, i = 0 gives the first word.
	 */
	public Cursor rowg(int i) {
		Cursor mCursor = null;
		try {
			String[] col = { "word", "example", "def" };
			mCursor = mDb.query("gre", col, null, null, null, null,
					"word asc", (i + " , " + 1));

		} catch (Exception er) {
		}
		return mCursor;
	}

	/**
	 * Paged like rowg, but over fav sorted by en.
	 */
	public Cursor rowf(int i) {
		Cursor mCursor = null;
		try {
			String[] col = { "id", "en", "fr" };
			String limit = i + " , " + 1;
			mCursor = mDb.query("fav", col, null, null, null, null,
					"en asc", limit);

		} catch (Exception er) {
		}
		return mCursor;
	}
	/**
	 * Joins the en value of every favourite (cursor index 1) with "---" and stores the result
	 * under favall, with favcopy2 set to true, in the database preferences; favourites cat and dog
	 * give "cat---dog", and an empty fav table gives "".
	 */
	public void save_fav() {
		try {
			String[] col = { "id", "en", "fr" };
			Cursor mCursor = mDb.query("fav", col, null, null, null, null,
					"en asc", null);

			String favTemp="";
			while(mCursor.moveToNext()) {
				// The separator goes in only after the first entry, so the string never starts
				// with "---".
				if (!favTemp.equals("")) {
					favTemp = favTemp + "---";
				}
				favTemp=favTemp+mCursor.getString(1);
			}
			mCursor.close();
			SharedPreferences.Editor editor=data_singleton.getInstance().activity.getSharedPreferences("database", Context.MODE_PRIVATE).edit();
			editor.putBoolean("favcopy2", true);
			editor.putString("favall",favTemp);
			// commit writes synchronously, so the saved list is on disk when this returns.
			editor.commit();
			Log.d("copy_fav", favTemp);
		} catch (Exception er) {
			Log.d("copy_fav", er.getMessage());
		}
	}

	/**
	 * Finds the id of the first word row whose en starts with val, then counts the rows with a
	 * smaller id, which gives that word's zero-based position. For example, a first match with id
	 * 57 over ids 1 to 56 gives 56. With no match, getInt throws and the result is 1.
	 */
	public int replaceBinary(String val) {
		int length = 0;

		try {
			String q = "select id from word where en LIKE ?;";
			Cursor c = mDb.rawQuery(q, new String[] { val + "%" });
			c.moveToFirst();
			int a = c.getInt(0);
			c.close();

			length = (int) DatabaseUtils.longForQuery(mDb,
					"select count(*) from word where id < " + a + ";", null);
		} catch (Exception er) {
			length = 1;
		}

		return length;
	}

	/**
	 * Returns the whole word table; the caller owns the cursor.
	 */
	public Cursor getCursor() {
		Cursor quer=null;
		try {
			quer = mDb.rawQuery("select id,en,fr from word", null);
		}
		catch (Exception e){

		}
		return quer;
	}

	/**
	 * The result is true when at least one fav row has exactly this en; a failure counts as not a
	 * favourite.
	 */
	public boolean isfav(String str) {
		try {
			String[] col = { "id", "en", "fr" };
			Cursor mCursor = mDb.query("fav", col, "en=?", new String[] { str },
					null, null, null, null);
			int count = mCursor.getCount();
			mCursor.close();
			if (count > 0)
				return true;

		} catch (Exception er) {
		}
		return false;
	}

	/**
	 * Lowercases str before the exact en match.
	 */
	public boolean isInDic(String str) {
		Cursor mCursor;
		try {
			String[] col = { "en" };
			mCursor = mDb.query("word", col, "en=?", new String[] { str.toLowerCase() },
					null, null, null, null);
			int count = mCursor.getCount();
			mCursor.close();
			if (count > 0)
				return true;
		} catch (Exception er) {
		}
		return false;
	}

	/**
	 * Reads def from the first more row whose word equals the lowercased str; with no match,
	 * getString throws and the result is "".
	 */
	public String getDef(String str) {
		Cursor mCursor = null;
		String def = "";
		try {
			String[] col = { "def" };
			mCursor = mDb.query("more", col, "word=?", new String[] { str.toLowerCase() }, null,
					null, null);
			mCursor.moveToFirst();

			def = mCursor.getString(0);
			mCursor.close();

		} catch (Exception er) {
		}
		return def;
	}
	/**
	 * The same lookup as getDef, reading the example column.
	 */
	public String getExample(String str) {
		Cursor mCursor = null;
		String example = "";
		try {
			String[] col = { "example" };
			mCursor = mDb.query("more", col, "word=?", new String[] { str.toLowerCase() }, null,
					null, null);
			mCursor.moveToFirst();

			example = mCursor.getString(0);
			mCursor.close();

		} catch (Exception er) {
		}
		return example;
	}
	/**
	 * The same lookup as getDef, reading the syn column.
	 */
	public String getSyn(String str) {
		Cursor mCursor = null;
		String syn = "";
		try {
			String[] col = { "syn" };
			mCursor = mDb.query("more", col, "word=?", new String[] { str.toLowerCase() }, null,
					null, null);
			mCursor.moveToFirst();

			syn = mCursor.getString(0);
			mCursor.close();

		} catch (Exception er) {
		}
		return syn;
	}

	/**
	 * A word that is already a favourite is skipped, which keeps one fav row per en. id, en and fr
	 * are copied from the word row. If str is not in word, nothing is inserted.
	 */
	public void addfav(String str) {
		try {
			if (!isfav(str)) {
				ContentValues cv = new ContentValues();
				Cursor mCursor = mDb.query("word", new String[] { "id", "en",
						"fr" }, "en=?", new String[] { str }, null, null, null,
						null);
				if (mCursor.moveToFirst()) {
					cv.put("id", mCursor.getInt(0));
					cv.put("en", mCursor.getString(1));
					cv.put("fr", mCursor.getString(2));
					mDb.insert("fav", null, cv);
				}
				mCursor.close();
			}

		} catch (Exception er) {
		}
	}

	/**
	 * Each argument goes to the gre column with the same name; a failed insert is ignored.
	 */
	public void addGRE(String word, String example, String example_details,
			String defination, String details, String def) {
		try {
			ContentValues cv = new ContentValues();
			cv.put("word", word);
			cv.put("example", example);
			cv.put("example_details", example_details);
			cv.put("defination", defination);
			cv.put("details", details);
			cv.put("def", def);
			mDb.insert("gre", null, cv);

		} catch (Exception er) {
		}
	}
	
	/**
	 * Adds one wordCategory row without checking for an existing pair.
	 */
	public void addVocabulary(String category, String word) {
		try {
			ContentValues cv = new ContentValues();
			cv.put("word",word);
			cv.put("category", category);
			mDb.insert("wordCategory", null, cv);

		} catch (Exception er) {
		}
	}

	/**
	 * Removes every fav row whose en equals str.
	 */
	public void delfav(String str) {
		try {
			mDb.delete("fav", "en=?", new String[] { str });

		} catch (Exception er) {
		}
	}

	/**
	 * The same ID lookup as retriveData, reading additionalData.
	 */
	public String retriveAdditionalData(int id) {
		String val = "";

		try {
			String[] col = { ACCOUNT_ADDITIONALDATA };
			Cursor c = mDb.query(ACCOUNT_TABLE, col, "ID=" + id,
					null, null, null, null);
			c.moveToFirst();
			int col_val = c.getColumnIndex(ACCOUNT_ADDITIONALDATA);
			val = c.getString(col_val);
			c.close();
		} catch (Exception er) {

		}
		return val;
	}

	/**
	 * The result is true when at least one row with this ID was deleted.
	 */
	public boolean deleteAccount(int id) {
		boolean argc = false;
		try {
			argc = mDb.delete(ACCOUNT_TABLE,
					(ACCOUNT_ID + "=" + String.valueOf(id)), null) > 0;

		} catch (Exception er) {

		}
		return argc;
	}

	/**
	 * index 1 reads en from word, and any other index reads fr from fr; pos is zero-based, so pos
	 * = 4 reads id 5.
	 */
	public String getEnglish(int pos, int index) {
		String val = "";
		Cursor mCursor;

		try {
			if (index == 1) {
				String[] col = { "id", "en", "fr" };
				mCursor = mDb.query("word", col, "id=" + (pos + 1), null, null,
						null, null, null);
			} else {
				String[] col = { "id", "en", "fr" };
				mCursor = mDb.query("fr", col, "id=" + (pos + 1), null, null,
						null, null, null);
			}
			mCursor.moveToFirst();
			if (index == 1) {
				val = mCursor.getString(mCursor.getColumnIndex("en"));
			} else {
				val = mCursor.getString(mCursor.getColumnIndex("fr"));
			}
			mCursor.close();
			Log.d("binary", "getEnglish: " + val + " - " + pos);
		} catch (Exception er) {

		}
		return val;
	}

	/**
	 * Returns the pos-th gre word in alphabetical order, counting from 0, or "" when pos is past
	 * the end.
	 */
	public String getEnglishg(int pos) {
		String val = "";
		Cursor mCursor;

		try {
			String[] col = { "word" };
			mCursor = mDb.query("gre", col, null, null, null, null,
					"word asc", (pos + " , " + 1));

			mCursor.moveToFirst();
			val = mCursor.getString(mCursor.getColumnIndex("word"));
			mCursor.close();
		} catch (Exception er) {

		}
		return val;
	}
	
	/**
	 * Grouping by category gives one row per distinct category, and the array is sized to that
	 * count; rows (fruit, apple), (fruit, pear) and (color, red) give two entries. An empty table
	 * gives an empty array.
	 */
	public String[] getCategory() {

		String[] val = {};
		Cursor mCursor;

		try {
			String[] col = { "category" };
			mCursor = mDb.query("wordCategory", col, null, null, "category", null, null);

			mCursor.moveToFirst();
			val = new String[mCursor.getCount()];
			for (int i = 0; i < mCursor.getCount(); i++) {
				val[i] = mCursor.getString(0);
				mCursor.moveToNext();
			}
			mCursor.close();
		} catch (Exception er) {
			val = new String[] {};
		}
		return val;
	}

	/**
	 * Returns the position-th word of that category in alphabetical order, or "" when position is
	 * out of range.
	 */
	public String getWordByCategory(int position, String str) {
		Cursor mCursor;
		String value = "";

		try {
			String[] col = { "word" };
			mCursor = mDb.query("wordCategory", col, "category=?", new String[] { str }, null, null,
					"word asc", (position + " , " + 1));

			mCursor.moveToFirst();
			value = mCursor.getString(0);
			mCursor.close();
		} catch (Exception er) {

		}
		return value;
	}

	/**
	 * Failures are not caught here: position must be below getLengthByPopular(str, category), or
	 * getString throws to the caller.
	 */
	public String getWordByPopular(int position, String str, String category) {
		Cursor mCursor;
		String value = "";
		String[] col = { "word" };
		mCursor = mDb.query("learning", col, "category=? and word like ?",
				new String[] { String.valueOf(category), str + "%" }, null, null,
				"word asc", (position + " , " + 1));

		mCursor.moveToFirst();
		value = mCursor.getString(0);
		mCursor.close();
		return value;
	}

	/**
	 * Failures are not caught; the cursor returned is positioned before its single row, so the
	 * caller moves it and closes it.
	 */
	public Cursor gre_details(int pos) {
		Cursor mCursor;

		String[] col = { "word", "example", "example_details", "defination",
				"details", "def" };
		mCursor = mDb.query("gre", col, null, null, null, null,
				"word asc", (pos + " , " + 1));

		return mCursor;
	}

	/**
	 * Searches en in word first, and only if nothing matches searches fr in fr; the first cursor
	 * is closed before the second query. The returned cursor may be empty, and the caller closes
	 * it.
	 */
	public Cursor search(String word) {
		Cursor c = mDb.query("word", new String[] { "id", "en", "fr" },
				"en=?", new String[] { String.valueOf(word) }, null, null, null);
		if (c.getCount() > 0)
			return c;
		c.close();
		c = mDb.query("fr", new String[] { "id", "en", "fr" }, "fr=?",
				new String[] { String.valueOf(word) }, null, null, null);
		return c;
	}

	/**
	 * For index 1, the word row with ID pos is read and its id returned. For any other index, the
	 * result stays 0 unless the query throws. Any failure, including no matching row, gives 1.
	 */
	public int getId(int pos, int index) {
		int val = 0;
		Cursor mCursor;

		try {
			if (index == 1) {
				String[] col = { "id" };
				mCursor = mDb.query("word", col, "ID=" + pos, null, null, null,
						null);
			} else {
				String[] col = { "id" };
				mCursor = mDb.query("fr", col, null, null, null, null, null,
						(pos + " , " + 1));
			}
			mCursor.moveToFirst();
			if (index == 1)
				val = mCursor.getInt(mCursor.getColumnIndex("id"));
			mCursor.close();
		} catch (Exception er) {
			val = 1;
		}
		return val;
	}

	

	/**
	 * Counts the word rows, cast to int; a failure gives 0.
	 */
	public int getLength() {
		int length = 0;

		try {
			length = (int) DatabaseUtils.longForQuery(mDb, "SELECT COUNT(*) FROM word", null);
		} catch (Exception er) {
		}

		return length;
	}

	/**
	 * Counts the fr rows; a failure gives 0.
	 */
	public int getbLength() {
		int length = 0;

		try {
			length = (int) DatabaseUtils.longForQuery(mDb, "SELECT COUNT(*) FROM fr", null);
		} catch (Exception er) {
		}

		return length;
	}

	/**
	 * Counts the fav rows; a failure is logged under copy_fav and gives 0.
	 */
	public int getfLength() {
		int length = 0;

		try {
			length = (int) DatabaseUtils.longForQuery(mDb, "SELECT COUNT(*) FROM fav", null);
		} catch (Exception er) {
			Log.d("copy_fav", er.getMessage());

		}

		return length;
	}

	/**
	 * Counts the gre rows; a failure gives 0.
	 */
	public int getgLength() {
		int length = 0;

		try {
			length = (int) DatabaseUtils.longForQuery(mDb, "SELECT COUNT(*) FROM gre", null);
		} catch (Exception er) {
		}

		return length;
	}
	
	/**
	 * Counts every wordCategory row across all categories.
	 */
	public int getcLength() {
		int length = 0;

		try {
			length = (int) DatabaseUtils.longForQuery(mDb, "SELECT COUNT(*) FROM wordCategory", null);
		} catch (Exception er) {
		}

		return length;
	}
	
	/**
	 * The category is bound as a parameter. A null category makes the binding throw, and the result
	 * is then 0.
	 */
	public int getLengthByCategory(String category) {
		int length = 0;

		try {
			length = (int) DatabaseUtils.longForQuery(mDb, "SELECT COUNT(*) FROM wordCategory where category=?",
					new String[] { category });
		} catch (Exception er) {
		}

		return length;
	}

	/**
	 * Uses the same category and prefix filter as getWordByPopular, so it gives the upper bound
	 * for that method's position.
	 */
	public int getLengthByPopular(String str, String category) {
		int length = 0;
		try {
			length = (int) DatabaseUtils.longForQuery(mDb, "SELECT COUNT(*) FROM learning where category=? and word like ?",
					new String[] { category, str + "%" });
		} catch (Exception er) {
		}
		return length;
	}
}
