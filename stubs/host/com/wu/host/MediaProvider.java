/*
 * Host stand-in for Android's media provider (authority "media"), which Robolectric lacks. It keeps
 * the rows inserted into it, answers a query with _id as column 0 and _data as column 1, a row's
 * type with its mime_type, and opens a row's file. Registered by Start, never by the manifest.
 */
package com.wu.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class MediaProvider extends ContentProvider {
	private final List<ContentValues> rows = new ArrayList<>();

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
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// Projection, selection and sort order are ignored: every row comes back with all three
		// columns, unlike Android's provider, which applies them.
		MatrixCursor cursor = new MatrixCursor(new String[] { "_id", "_data", "mime_type" });
		for (int i = 0; i < rows.size(); i++) {
			cursor.addRow(new Object[] { i + 1, rows.get(i).get("_data"), rows.get(i).get("mime_type") });
		}
		return cursor;
	}

	/** The row that a uri ending in its id names; the authority may carry a user id. */
	private ContentValues row(Uri uri) {
		return rows.get((int) ContentUris.parseId(uri) - 1);
	}

	@Override
	public String getType(Uri uri) {
		return row(uri).getAsString("mime_type");
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		return ParcelFileDescriptor.open(new File(row(uri).getAsString("_data")), ParcelFileDescriptor.MODE_READ_ONLY);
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
