package com.prilavel.gui;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import com.vc.data.chat.Files.TCMediaFoldersHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The phone's gallery for a test (Robolectric serves no media store): a provider for the media store's
 * authority with three photos, 640x480 "pier.jpg" (id 1, the newest), 480x640 "tower.jpg" (id 2) and 500x500 "bridge.jpg"
 * (id 3), and their files. It takes new rows into Downloads (MediaStore.Downloads), each with its file under the
 * shared storage's RELATIVE_PATH, as the phone's media provider does: it refuses a MIME type it can't give an extension
 * ("Unsupported MIME type"), and with the shared storage not mounted (Robolectric's phone starts with it removed:
 * ShadowEnvironment.setExternalStorageState) it has no volume to insert into.
 */
public class PhoneGallery extends ContentProvider {
    private static final int[][] PHOTOS = {{1, 640, 480, Color.rgb(230, 120, 40)}, {2, 480, 640, Color.rgb(40, 90, 200)}, {3, 500, 500, Color.rgb(60, 170, 80)}};
    private static final String[] NAMES = {"pier.jpg", "tower.jpg", "bridge.jpg"};
    /** The rows inserted into Downloads: their values, the row's id its place + 1. */
    private final List<ContentValues> downloads = new ArrayList<>();

    /** Puts the gallery on the phone; the app's media list (a holder that outlives a test) starts unread. The host's
     *  graphics decode a file first on the test's thread: a first decode on a worker thread aborts the JVM
     *  ("JniConstants: Class not found: java/nio/FloatBuffer"). */
    public static void install() {
        Robolectric.setupContentProvider(PhoneGallery.class, MediaStore.AUTHORITY);
        TCMediaFoldersHolder.getInstance().clear();
        BitmapFactory.decodeFile(file(0).getPath());
        file(1);
    }

    /** The photo's file, written as it is first asked for. */
    public static File file(int index) {
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir("DCIM"), NAMES[index]);
        if (!file.exists()) {
            Bitmap photo = Bitmap.createBitmap(PHOTOS[index][1], PHOTOS[index][2], Bitmap.Config.ARGB_8888);
            new Canvas(photo).drawColor(PHOTOS[index][3]);
            try (FileOutputStream out = new FileOutputStream(file)) {
                photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return file;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, Bundle args, CancellationSignal signal) {
        List<String> path = uri.getPathSegments();
        if (isDownloads(path)) {
            MatrixCursor cursor = new MatrixCursor(projection != null ? projection : new String[] {MediaStore.Downloads._ID,
                    MediaStore.Downloads.DISPLAY_NAME, MediaStore.Downloads.MIME_TYPE, MediaStore.Downloads.RELATIVE_PATH, MediaStore.Downloads.SIZE});
            for (int i = 0; i < downloads.size(); i++) {
                if (path.size() > 2 ? !path.get(2).equals(String.valueOf(i + 1)) : !meets(downloads.get(i), args)) continue;
                MatrixCursor.RowBuilder row = cursor.newRow().add(MediaStore.Downloads._ID, i + 1).add(MediaStore.Downloads.SIZE, download(i).length());
                for (String column : new String[] {MediaStore.Downloads.DISPLAY_NAME, MediaStore.Downloads.MIME_TYPE, MediaStore.Downloads.RELATIVE_PATH}) row.add(column, downloads.get(i).getAsString(column));
            }
            return cursor;
        }
        MatrixCursor cursor = new MatrixCursor(projection);
        boolean images = path.size() > 2 && path.get(1).equals("images") && path.get(2).equals("media"), one = path.size() > 3;
        int offset = args == null ? 0 : args.getInt(ContentResolver.QUERY_ARG_OFFSET);
        for (int i = offset; images && i < PHOTOS.length; i++) {
            if (one && !path.get(3).equals(String.valueOf(PHOTOS[i][0]))) continue;
            MatrixCursor.RowBuilder row = cursor.newRow();
            File file = file(i);
            row.add(MediaStore.Images.ImageColumns._ID, PHOTOS[i][0]).add(MediaStore.Images.ImageColumns.BUCKET_ID, 7)
                    .add(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, "Camera")
                    .add(MediaStore.Images.ImageColumns.DISPLAY_NAME, NAMES[i]).add(MediaStore.Images.ImageColumns.DATA, file.getPath())
                    .add(MediaStore.Images.ImageColumns.DATE_MODIFIED, 1_700_000_000L - i).add(MediaStore.Images.ImageColumns.ORIENTATION, 0)
                    .add(MediaStore.Images.ImageColumns.WIDTH, PHOTOS[i][1]).add(MediaStore.Images.ImageColumns.HEIGHT, PHOTOS[i][2])
                    .add(MediaStore.Images.ImageColumns.SIZE, file.length()).add(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg")
                    .add(MediaStore.Images.ImageColumns.IS_TRASHED, 0);
        }
        return cursor;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return query(uri, projection, ContentResolver.createSqlQueryBundle(selection, selectionArgs, sortOrder), null);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
        if (isDownloads(uri.getPathSegments())) return ParcelFileDescriptor.open(download((int) ContentUris.parseId(uri) - 1), ParcelFileDescriptor.parseMode(mode));
        return ParcelFileDescriptor.open(file(Integer.parseInt(uri.getLastPathSegment()) - 1), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        if (isDownloads(uri.getPathSegments())) return downloads.get((int) ContentUris.parseId(uri) - 1).getAsString(MediaStore.Downloads.MIME_TYPE);
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (!isDownloads(uri.getPathSegments())) return null;
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) throw new IllegalArgumentException("Volume external_primary not found");
        String mime = values.getAsString(MediaStore.Downloads.MIME_TYPE), name = values.getAsString(MediaStore.Downloads.DISPLAY_NAME);
        if (mime == null) { // the type its name tells, as the provider takes it
            mime = Objects.requireNonNullElse(MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(name.lastIndexOf('.') + 1)), "application/octet-stream");
        } else if (MimeTypeMap.getSingleton().getExtensionFromMimeType(mime) == null) {
            throw new IllegalArgumentException("Unsupported MIME type " + mime);
        }
        ContentValues row = new ContentValues(values);
        row.put(MediaStore.Downloads.MIME_TYPE, mime);
        String folder = values.getAsString(MediaStore.Downloads.RELATIVE_PATH);
        row.put(MediaStore.Downloads.RELATIVE_PATH, folder == null ? Environment.DIRECTORY_DOWNLOADS + "/" : folder.endsWith("/") ? folder : folder + "/"); // kept with its end slash
        downloads.add(row);
        return ContentUris.withAppendedId(uri, downloads.size());
    }

    /** Whether the row meets the query's selection: "column=?" terms joined by AND, as the app asks. */
    private static boolean meets(ContentValues row, Bundle args) {
        String selection = args == null ? null : args.getString(ContentResolver.QUERY_ARG_SQL_SELECTION);
        String[] terms = selection == null ? new String[0] : selection.split(" AND "), values = args == null ? null : args.getStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS);
        for (int i = 0; i < terms.length; i++) if (!values[i].equals(row.getAsString(terms[i].replace("=?", "").trim()))) return false;
        return true;
    }

    private static boolean isDownloads(List<String> path) {
        return path.size() > 1 && path.get(1).equals("downloads");
    }

    /** The file of the Downloads row at that place, in its folder of the shared storage. */
    private File download(int index) {
        File folder = new File(Environment.getExternalStorageDirectory(), downloads.get(index).getAsString(MediaStore.Downloads.RELATIVE_PATH));
        folder.mkdirs();
        return new File(folder, downloads.get(index).getAsString(MediaStore.Downloads.DISPLAY_NAME));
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
