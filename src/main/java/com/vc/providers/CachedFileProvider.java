/*
 * Maps a content URI to one file that sits directly inside the app's cache directory and serves
 * that file. openFile returns a read-only descriptor, query returns one row with the display name
 * and size, and getType gives a MIME type from the extension. insert, update and delete change
 * nothing.
 */
package com.vc.providers;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Serves the files of the app's cache directory read-only: content://authority/name is the file
 * name in the cache directory. Paths that leave the directory are refused.
 */
public class CachedFileProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        return true;
    }

    private File fileFor(Uri uri) throws FileNotFoundException {
        String name = uri.getLastPathSegment();
        File dir = getContext().getCacheDir();
        File file = name == null ? null : new File(dir, name);
        // The parent check keeps the file exactly one level down: for "a.jpg" the parent is the
        // cache directory, so it passes, but "sub/a.jpg" has the parent cache/sub and is refused.
        // A null name fails here too, and isFile refuses directories and absent files.
        if (file == null || !dir.equals(file.getParentFile()) || !file.isFile()) {
            throw new FileNotFoundException(uri.toString());
        }
        return file;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // The file is always read-only, because the caller's mode is never passed on.
        return ParcelFileDescriptor.open(fileFor(uri), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        // This reads the raw segment rather than going through fileFor, so a type comes back even
        // for a file that doesn't exist. String.valueOf turns a null segment into the text "null".
        String extension = MimeTypeMap.getFileExtensionFromUrl(String.valueOf(uri.getLastPathSegment()));
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        return type == null ? "application/octet-stream" : type;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        File file;
        try {
            file = fileFor(uri);
        } catch (FileNotFoundException e) {
            return null;
        }
        MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
        cursor.addRow(new Object[]{file.getName(), file.length()});
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
