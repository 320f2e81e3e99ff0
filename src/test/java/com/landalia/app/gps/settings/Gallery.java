package com.landalia.app.gps.settings;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The phone's picture store (authority "media") for tests: the first picture that
 * MediaStore.Images.Media.insertImage saves becomes PICTURE, and its bytes land in the stream
 * that install() returns.
 */
public class Gallery extends ContentProvider {
	static final Uri PICTURE = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1");

	static ByteArrayOutputStream install() {
		Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
		ByteArrayOutputStream saved = new ByteArrayOutputStream();
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerOutputStream(PICTURE, saved);
		return saved;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return PICTURE;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 1;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
		return null;
	}

	@Override
	public String getType(Uri uri) {
		return "image/jpeg";
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}
}
