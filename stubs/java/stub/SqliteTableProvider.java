package stub;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * Base of the stand-ins for other apps' content providers: an in-memory SQLite database whose
 * tables are named by the URI's last path segment. Subclasses create their tables in
 * {@link #createTables(SQLiteDatabase)}. Tests register a subclass in the Robolectric host with
 * {@code Robolectric.buildContentProvider(cls).create(authority)} and fill it through the resolver.
 */
public abstract class SqliteTableProvider extends ContentProvider {
	protected SQLiteDatabase db;

	protected abstract void createTables(SQLiteDatabase db);

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		createTables(db);
		return true;
	}

	protected String table(Uri uri) {
		return uri.getLastPathSegment();
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return db.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = db.insert(table(uri), null, values);
		return id < 0 ? null : Uri.withAppendedPath(uri, String.valueOf(id));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return db.update(table(uri), values, selection, selectionArgs);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return db.delete(table(uri), selection, selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
