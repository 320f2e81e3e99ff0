package com.landalia.app.gps.settings;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The phone's picture store (authority "media") for tests. The picture it holds is PICTURE: what
 * MediaStore.Images.Media.insertImage saves lands in {@link #saved}, and a file handed to another
 * app (which Android scans into the store first) is {@link #scanned}.
 */
public class Gallery extends ContentProvider {
	static final Uri PICTURE = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1");
	final ByteArrayOutputStream saved = new ByteArrayOutputStream();
	File scanned;

	static Gallery install() {
		Gallery gallery = Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerOutputStream(PICTURE, gallery.saved);
		return gallery;
	}

	@Override
	public Bundle call(String method, String arg, Bundle extras) {
		scanned = new File(arg); // "scan_file" with the file's path
		Bundle out = new Bundle();
		out.putParcelable(Intent.EXTRA_STREAM, PICTURE);
		return out;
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
