package media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the device's media store provider (authority "media") of an older, pre scoped
 * storage device: it keeps the inserted rows, file path included, returns content://media/.../<id>
 * from insert and answers getType with the row's mime type. Tests register it with
 * ShadowContentResolver.registerProviderInternal("media", provider).
 */
public class DeviceMediaProvider extends ContentProvider {
	public final List<ContentValues> rows = new ArrayList<ContentValues>();

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		rows.add(new ContentValues(values));
		return ContentUris.withAppendedId(uri, rows.size());
	}

	@Override
	public String getType(Uri uri) {
		return rows.get((int) ContentUris.parseId(uri) - 1).getAsString(MediaStore.MediaColumns.MIME_TYPE);
	}

	/**
	 * In this stub query always returns null and update and delete change nothing and return 0,
	 * unlike the device media store, which returns a cursor and changes matching rows.
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		return null;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}
}
