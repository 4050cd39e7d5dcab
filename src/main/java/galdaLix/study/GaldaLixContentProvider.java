/*
 * Stores foods in one SQLite table and answers every content-resolver call by passing it straight
 * to SQLite. The helper is created in onCreate, but the database file is opened or created only on
 * the first query, insert, update or delete. No call inspects its Uri, so every Uri reaches the
 * same table.
 */
package galdaLix.study;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * Keeps the foods in one SQLite table. Projection, selection, its arguments and the sort order
 * are handed to SQLite as the caller gives them.
 */
public class GaldaLixContentProvider extends ContentProvider {
	/**
	 * The tests register the provider under this authority and insert through this Uri.
	 */
	public static final Uri CONTENT_URI = Uri
			.parse("content://galdaLix.study.provider/foods");
	private static final String TABLE = "foods";
	private SQLiteOpenHelper dbHelper;

	@Override
	public boolean onCreate() {
		dbHelper = new SQLiteOpenHelper(getContext(), "food.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				// The dates are stored as integers, and the tests write Date.getTime()
				// milliseconds there. The _id value is the id that insert appends to CONTENT_URI.
				db.execSQL("create table " + TABLE + " (_id integer primary key autoincrement, "
						+ "name text, last_eaten_date integer, comment text, rate integer)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		return dbHelper.getReadableDatabase().query(TABLE, projection,
				selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// SQLiteDatabase.insert returns the new row id, or -1 when the row is not inserted, and
		// the next line appends that value unchanged.
		long id = dbHelper.getWritableDatabase().insert(TABLE, null, values);
		return ContentUris.withAppendedId(CONTENT_URI, id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		return dbHelper.getWritableDatabase().update(TABLE, values, selection,
				selectionArgs);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return dbHelper.getWritableDatabase().delete(TABLE, selection,
				selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		// Every Uri gets this directory type, even one that ends in a row id.
		return "vnd.android.cursor.dir/vnd.galdaLix.study.food";
	}
}
