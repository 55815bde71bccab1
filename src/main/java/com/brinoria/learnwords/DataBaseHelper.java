package com.brinoria.learnwords;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Serves learnwords.db, which ships in assets and is copied into the app's databases folder;
 * onCreate and onUpgrade build nothing.
 */
public class DataBaseHelper extends SQLiteOpenHelper {

	// The Android's default system path of your application database.
	String DB_PATH = null;
	private static int DATABASE_VERSION = 2;
	private static String DB_NAME = "learnwords.db";
	private SQLiteDatabase db;
	private final Context myContext;
	Cursor c;

	/**
	 * Constructor Takes and keeps a reference of the passed context in order to
	 * access to the application assets and resources.
	 * 
	 * @param context
	 */
	public DataBaseHelper(Context context) {
		super(context, DB_NAME, null, DATABASE_VERSION);

		this.myContext = context;
		// checkDataBase, copyDataBase and openDataBase all use this folder plus DB_NAME as the
		// file path.
		DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
	}

	/**
	 * c is a field, so on SQLException this returns the cursor of the previous query, or null if
	 * there was none.
	 */
	public Cursor getQry(String qry) {
		try {

			c = this.getReadableDatabase().rawQuery(qry, null);

		} catch (SQLException e) {
			System.out.println("SQLException---------");
		}

		return c;

	}

	@Override
	public void onCreate(SQLiteDatabase arg0) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase arg0, int arg1, int arg2) {

	}

	public void update_byNotificationId(int _id) {

		ContentValues values = new ContentValues();
		SQLiteDatabase db = this.getReadableDatabase();

		values.put("gcm_isread", "1");
		// Sets gcm_isread to 1 for the row with this id; if no row matches, nothing changes.
		db.update("gcm_data", values, "id=" + _id, null);

	}

	public void insertGCM_Message(String title, String message, String date,
			String gcm_show, String gcm_isread, int nott) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("title", title);
		values.put("message", message);
		values.put("date", date);
		values.put("gcm_show", gcm_show);
		values.put("gcm_isread", gcm_isread);
		values.put("nott", nott);
		db.insert("GCM_Data", null, values);
		System.out.println("Data added to GCM_Data table");

		db.close(); // Closing database connection
	}

	/**
	 * Creates a empty database on the system and rewrites it with your own
	 * database.
	 * 
	 * */
	public void createDataBase() throws IOException {

		boolean dbExist = checkDataBase();

		if (dbExist) {
			// do nothing - database already exist
		} else {

			// By calling this method and empty database will be created into
			// the default system path
			// of your application so we are gonna be able to overwrite that
			// database with our database.
			this.getWritableDatabase();

			try {

				copyDataBase();

			} catch (IOException e) {

				// The IOException becomes an Error, so callers catching IOException do not see it.
				throw new Error("Error copying database");

			}
		}

	}

	/**
	 * Check if the database already exist to avoid re-copying the file each
	 * time you open the application.
	 * 
	 * @return true if it exists, false if it doesn't
	 */
	private boolean checkDataBase() {

		SQLiteDatabase checkDB = null;

		try {

			String myPath = DB_PATH + DB_NAME;
			checkDB = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READONLY);

		} catch (SQLiteException e) {

			// database does't exist yet.

		}

		if (checkDB != null) {

			checkDB.close();

		}

		// A file that exists but cannot be opened read-only as a database also counts as missing,
		// so it gets overwritten.
		return checkDB != null ? true : false;

	}

	/**
	 * Copies your database from your local assets-folder to the just created
	 * empty database in the system folder, from where it can be accessed and
	 * handled. This is done by transfering bytestream.
	 * */
	public void copyDataBase() throws IOException {

		// Open your local db as the input stream
		InputStream myInput = myContext.getAssets().open(DB_NAME);

		// Path to the just created empty db
		String outFileName = DB_PATH + DB_NAME;

		// Open the empty db as the output stream
		OutputStream myOutput = new FileOutputStream(outFileName);

		// transfer bytes from the inputfile to the outputfile
		byte[] buffer = new byte[1024];
		int length;

		// read returns -1 at the end of the asset, which ends the loop.
		while ((length = myInput.read(buffer)) > 0) {

			myOutput.write(buffer, 0, length);

		}

		// Close the streams
		myOutput.flush();
		myOutput.close();
		myInput.close();

	}

	public void openDataBase() throws SQLException {

		// Open the database
		String myPath = DB_PATH + DB_NAME;
		db = SQLiteDatabase
				.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);

	}

	/**
	 * Also closes the read-only handle from openDataBase, which the helper itself does not track.
	 */
	@Override
	public synchronized void close() {

		if (db != null)
			db.close();

		super.close();

	}

}
