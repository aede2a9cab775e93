/*
 * Gives the app's screens access to a bundled SQLite dictionary. On first run, prepareDatabase
 * copies the asset file into the app's database directory. The query methods then read phrase and
 * phrase2 entries, word entries, favorites and a short history, and map the rows into HistoryItem
 * or ItemInfo objects. Two handles reach the same file: the history methods and clearHistory use
 * the database field opened by openDatabase, while the other queries take the helper's handle from
 * getWritableDatabase. Construct an instance before calling the path-based methods, because the
 * constructor sets the shared static directory.
 */
package dorlefen.dev.main;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import unnamed.HistoryItem;

public class DictionaryDatabase extends SQLiteOpenHelper {

	/**
	 * prepareDatabase lets the helper create an empty file and then overwrites this exact path.
	 * This directory must therefore match where the helper creates its file, so the constructor
	 * takes it from the context.
	 */
	private static String databasePath;
	private static String databaseName = "tami.db";
	private static String authorTag = "sampleuser";

	private SQLiteDatabase database;
	private final Context context;

	private String wordTable = "word";
	private String saveTable = "save";

	public DictionaryDatabase(Context context) {
		super(context, databaseName, null, 1);
		this.context = context;
		// getParent drops the file name, so a slash is added back and databasePath + databaseName
		// names the database file itself. Because the field is static, its value comes from
		// whichever instance was constructed last.
		databasePath = context.getDatabasePath(databaseName).getParent() + "/";
	}

	public void prepareDatabase() throws IOException {

		boolean dbExist = databaseExists();

		if (dbExist) {
			// Nothing to do, database already exist

		} else {

			// Creates an empty database in the application's default path, and closes it
			// before the bundled copy overwrites it, so the helper opens the copy next time.
			this.getReadableDatabase().close();

			try {

				// An IOException from opening the asset or the output file becomes an unchecked
				// Error here, so callers never see the declared IOException from this branch.
				copyDatabaseFromAssets();

			} catch (IOException e) {

				throw new Error("Error copying database");

			}
		}
	}

	public void ensureHistoryTable() {
		try {
			openDatabase();
			// The probe query runs first inside the same try. If phrase2 or its favorite column
			// cannot be read, the exception skips the CREATE below and the history table is not
			// made; all failures are caught and ignored.
			database.rawQuery("SELECT  * FROM phrase2 WHERE favorite=1", null).close();
			database.execSQL("CREATE TABLE IF NOT EXISTS history"
					+ " (_id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , code INTEGER NOT NULL , l_from TEXT, type INTEGER NOT NULL )");
		} catch (Exception e) {
			e.getMessage();
		}
	}

	public Cursor getHistory() {
		Cursor c = null;
		openDatabase();
		try {
			// Returns at most ten rows, newest first, since _id is an autoincrement key. Returns
			// null if the query throws, and the caller must close the cursor.
			c = database.rawQuery("select * from history ORDER BY _id DESC  limit 10", null);
		} catch (Exception e) {

		}
		return c;
	}

	public void insertHistory(int id, String l_from, int type) {
		openDatabase();
		try {

			ContentValues values = new ContentValues();
			// The passed id goes into the code column while _id comes from the autoincrement key,
			// so inserting the same id twice adds a second row rather than replacing the first.
			values.put("code", id);
			values.put("l_from", l_from);
			values.put("type", type);
			database.insert("history", null, values);
		} catch (Exception e) {
			e.getMessage();
		}

	}

	public boolean databaseExists() {
		SQLiteDatabase checkDB = null;
		try {
			// Opening the file read-write is the test: any failure to open counts as no database.
			// A successful handle is closed straight away so it does not stay open.
			checkDB = SQLiteDatabase.openDatabase(databasePath + databaseName, null, SQLiteDatabase.OPEN_READWRITE);
		} catch (SQLiteException e) {

			// database doesn't exist yet.

		}
		if (checkDB != null) {
			checkDB.close();
		}
		return checkDB != null;
	}

	private void copyDatabaseFromAssets() throws IOException {

		// Open your local db as the input stream
		InputStream input = context.getAssets().open(databaseName);

		// Path to the just created empty db
		String outputFileName = databasePath + databaseName;

		// Open the empty db as the output stream
		OutputStream output = new FileOutputStream(outputFileName);

		// Transfer bytes from the input file to the output file
		byte[] buffer = new byte[1024];
		int length;
		try {
			// read returns -1 at end of stream, which ends the loop, and each pass writes only the
			// bytes actually read, so a 2500-byte asset is written as 1024, 1024 and 452. A
			// failure mid-copy is caught and the partial file is kept, and the streams are still
			// flushed and closed below.
			while ((length = input.read(buffer)) > 0) {
				output.write(buffer, 0, length);
			}
		} catch (Exception e) {
			e.getMessage();
		}

		// Close the streams
		output.flush();
		output.close();
		input.close();
	}

	/**
	 * Only the history methods and clearHistory use this field. The other queries go through the
	 * helper's getWritableDatabase. An open handle is kept rather than replaced.
	 */
	public void openDatabase() throws SQLException {
		String myPath = databasePath + databaseName;
		if (database == null || !database.isOpen())
			database = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);

	}

	int counterA = 0;
	int counterB = 0;

	public Cursor searchByPrefix(String pre, int type) {
		Cursor cur = null;
		SQLiteDatabase db = this.getWritableDatabase();
		if (type == 0) {
			// The limit clause rides at the end of the selection text, so the generated WHERE
			// clause ends with it and at most 50 rows come back. sqlEscapeString quotes the
			// pattern and doubles any single quote, so the prefix ab becomes 'ab%'.
			String selection = "l_from like " + DatabaseUtils.sqlEscapeString(pre + "%") + " limit 50";
			try {
				cur = db.query("phrase", new String[] { "_id", "l_from" }, selection, null, null, null,
						null);
			} catch (Exception e) {
				e.getMessage();
				cur = null;
			}

		} else {
			// Type 0 searches phrase and any other value searches phrase2. Both branches return
			// only the _id and l_from columns.
			String str = DatabaseUtils.sqlEscapeString(pre + "%");
			String sql = "l_from like " + str + " limit 50";
			try {
				cur = db.query("phrase2", new String[] { "_id", "l_from" }, sql, null, null, null, null);
			} catch (Exception e) {
				e.getMessage();
			}
			if (cur.getCount() == 0) {
				sql = "l_from like " + str + " limit 50";
				try {
					cur = db.query("phrase2", new String[] { "_id", "l_from" }, sql, null, null, null,
							null);
				} catch (Exception e) {
					e.getMessage();
				}
			}
		}

		return cur;
	}

	/**
	 * Matches l_from exactly. Column order is assumed to be 0 _id, 1 l_from, 2 meanings as a UTF-8
	 * blob, 3 type and 5 favorite.
	 */
	public List<HistoryItem> findPhrases(String l_from, int type) {
		List<HistoryItem> itemList = new ArrayList<HistoryItem>();
		// The escaped value already carries its own quotes, for example it's becomes 'it''s', so
		// it is concatenated without extra quoting.
		l_from = DatabaseUtils.sqlEscapeString(l_from);
		String selectQuery;
		if (type == 0)
			selectQuery = "SELECT  * FROM phrase WHERE l_from = " + l_from;
		else
			selectQuery = "SELECT  * FROM phrase2 WHERE l_from = " + l_from;
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			do {
				HistoryItem item = new HistoryItem();
				// _id is read as text and parsed, so a non-numeric value would throw
				// NumberFormatException and end the whole call.
				int _id = Integer.valueOf(cursor.getString(0));
				item.setId(_id);
				item.setWord(cursor.getString(1));
				try {
					byte[] byteText = cursor.getBlob(2);
					// Meanings are stored as a blob and decoded as UTF-8. If decoding throws, the
					// item keeps no meanings but is still added.
					item.setMeanings(new String(byteText, "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				int itemType = cursor.getInt(3);
				item.setType(itemType);
				// Column 4 is never read; the favorite flag comes from index 5.
				item.setFavorite(cursor.getInt(5));
				itemList.add(item);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return itemList;
	}

	public List<ItemInfo> getNextWords() {
		Cursor cursor = null;
		List<ItemInfo> itemList = new ArrayList<ItemInfo>();
		// Only rows of the word table flagged isnext = 1 are returned, with columns 0 to 8 mapped
		// in order onto the ItemInfo setters.
		String selectQuery = "SELECT  * FROM " + wordTable + " WHERE isnext = 1";
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			cursor = db.rawQuery(selectQuery, null);
		} catch (Exception e) {
			e.getMessage();
		}
		if (cursor.moveToFirst()) {
			do {
				ItemInfo item = new ItemInfo();
				int id = Integer.valueOf(cursor.getString(0));
				item.setPosition(id);
				item.setTitle(cursor.getString(1));
				item.setSummary(cursor.getString(2));
				item.setDetails(cursor.getString(3));
				item.setExtra(cursor.getString(4));
				item.setWidth(Integer.valueOf(cursor.getString(5)));
				item.setHeight(Integer.valueOf(cursor.getString(6)));
				item.setUrl(cursor.getString(7));
				// The rank text is trimmed because Integer.valueOf rejects surrounding whitespace:
				// " 3 " would throw without the trim and parses to 3 with it.
				item.setRank(Integer.valueOf(cursor.getString(8).trim()));
				itemList.add(item);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return itemList;
	}

	public long insertPhrase(HistoryItem item) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		// The caller's id is written as _id. insert returns the new row id, or -1 when the insert
		// fails, for example on a constraint conflict.
		values.put("_id", item.getId());
		values.put("sphonetic", item.getPhonetic());
		values.put("smeanings", item.getMeanings());
		// The details text is what a saved word keeps as its summary.
		values.put("ssummary", item.getDetails());
		values.put("sword", item.getWord());
		long id = db.insert(saveTable, null, values);
		return id;
	}

	@Override
	public synchronized void close() {

		// The field handle is opened separately by openDatabase, so it is closed here before
		// super.close closes the helper's own handle.
		if (database != null)
			database.close();

		super.close();

	}

	/**
	 * Left empty because the schema comes with the copied asset file rather than being created
	 * here.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	/**
	 * The version is fixed at 1 in the constructor, so this runs only if that number is raised.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	public List<HistoryItem> getFavorites(int pageSize, int i_mode, String prefixFilter) {
		List<HistoryItem> itemList = new ArrayList<HistoryItem>();
		SQLiteDatabase db = this.getWritableDatabase();
		// Favorites from phrase come first and those from phrase2 are appended after them. Each
		// row is mapped with the same columns as in findPhrases.
		String selectQuery = "SELECT  * FROM phrase WHERE favorite=1";
		Cursor cursor = db.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			do {
				HistoryItem item = new HistoryItem();
				int iid = Integer.valueOf(cursor.getString(0));
				item.setId(iid);
				item.setWord(cursor.getString(1));
				try {
					byte[] byteText = cursor.getBlob(2);
					item.setMeanings(new String(byteText, "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				item.setType(cursor.getInt(3));
				item.setFavorite(cursor.getInt(5));
				itemList.add(item);
			} while (cursor.moveToNext());
		}
		cursor.close();
		selectQuery = "SELECT  * FROM phrase2 WHERE favorite=1";
		cursor = db.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			do {
				HistoryItem item = new HistoryItem();
				int iid = Integer.valueOf(cursor.getString(0));
				item.setId(iid);
				item.setWord(cursor.getString(1));
				try {
					byte[] byteText = cursor.getBlob(2);
					item.setMeanings(new String(byteText, "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				item.setType(cursor.getInt(3));
				item.setFavorite(cursor.getInt(5));
				itemList.add(item);
			} while (cursor.moveToNext());
		}
		cursor.close();

		return itemList;
	}

	public Vector<String> suggestWords(String pre) {
		Vector<String> wordList = new Vector<String>();
		Cursor cursor = null;
		SQLiteDatabase db = this.getWritableDatabase();
		// Matches sword against the escaped prefix, keeps only rows whose sisoxfordlist flag is 1,
		// and returns at most 10 rows. Only column 1, the word, is collected.
		String selection = "sword like " + DatabaseUtils.sqlEscapeString(pre + "%") + " and sisoxfordlist = 1"
				+ " limit 10";
		try {
			cursor = db.query(wordTable, new String[] { "_id", "sword" }, selection, null, null, null, null);
		} catch (Exception e) {
			e.getMessage();
		}
		if (cursor.getCount() != 0) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				wordList.add(cursor.getString(1));
				cursor.moveToNext();
			}
		}
		cursor.close();
		// This closes the helper's handle, so the next getWritableDatabase call opens a fresh one.
		db.close();
		return wordList;
	}

	public List<HistoryItem> findWordEntries(String word) {
		List<HistoryItem> itemList = new ArrayList<HistoryItem>();
		word = DatabaseUtils.sqlEscapeString(word);
		// Matches sword exactly. Columns 0 to 7 map to id, from, phonetic, meanings, word, type,
		// usage and details, and type and usage are parsed from text.
		String selectQuery = "SELECT  * FROM " + wordTable + " WHERE sword = " + word + " and sisoxfordlist=1";
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			do {
				HistoryItem item = new HistoryItem();
				int _id = Integer.valueOf(cursor.getString(0));
				item.setId(_id);
				item.setFrom(cursor.getString(1));
				item.setPhonetic(cursor.getString(2));
				item.setMeanings(cursor.getString(3));
				item.setWord(cursor.getString(4));
				int type = Integer.valueOf(cursor.getString(5));
				item.setType(type);
				int usage = Integer.valueOf(cursor.getString(6));
				item.setUsage(usage);
				item.setDetails(cursor.getString(7));
				itemList.add(item);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return itemList;
	}

	public List<HistoryItem> searchWordsPage(int pos, int size, String pre) {
		List<HistoryItem> itemList = new ArrayList<HistoryItem>();
		String value = DatabaseUtils.sqlEscapeString(pre + "%");
		// SQLite reads "limit pos , size" as offset then count, so pos 20 and size 10 return the
		// 21st to 30th matching rows.
		String selectQuery = "SELECT  * FROM " + wordTable + " WHERE sword like " + value + "and sisoxfordlist =1"
				+ "  limit " + pos + " , " + size;
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			do {
				HistoryItem item = new HistoryItem();
				int _id = Integer.valueOf(cursor.getString(0));
				item.setId(_id);
				item.setFrom(cursor.getString(1));
				item.setPhonetic(cursor.getString(2));
				item.setMeanings(cursor.getString(3));
				item.setWord(cursor.getString(4));
				int type = Integer.valueOf(cursor.getString(5));
				item.setType(type);
				int usage = Integer.valueOf(cursor.getString(6));
				item.setUsage(usage);
				item.setDetails(cursor.getString(7));
				itemList.add(item);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return itemList;
	}

	public void setFavorite(int _id, int isFavorite, int type) {

		// Type 0 updates phrase and any other value updates phrase2. The ints are put into the
		// statement directly, and isFavorite is stored as given, so 1 makes the row appear in
		// getFavorites.
		if (type == 0) {
			String query = "update phrase set favorite=" + isFavorite + " where _id=" + _id;
			SQLiteDatabase db = this.getWritableDatabase();
			db.execSQL(query);
			db.close();

		} else {
			String query = "update phrase2 set favorite=" + isFavorite + " where _id=" + _id;
			SQLiteDatabase db = this.getWritableDatabase();
			db.execSQL(query);
			db.close();
		}
	}

	public void clearHistory() {
		if (database == null || !database.isOpen()) {
			openDatabase();
		}
		try {
			// Removes every history row and ignores any error. A delete does not reset the
			// AUTOINCREMENT counter, so new rows keep getting higher _id values.
			database.execSQL("delete from history");
		} catch (Exception e) {}
	}

}
