package com.prilavel.gui;

import android.content.ContentProvider;
import android.content.ContentResolver;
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
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import com.vc.data.chat.Files.TCMediaFoldersHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The phone's gallery for a test (Robolectric serves no media store): a provider for the media store's
 * authority with three photos, 640x480 "pier.jpg" (id 1, the newest), 480x640 "tower.jpg" (id 2) and 500x500 "bridge.jpg"
 * (id 3), and their files.
 */
public class PhoneGallery extends ContentProvider {
    private static final int[][] PHOTOS = {{1, 640, 480, Color.rgb(230, 120, 40)}, {2, 480, 640, Color.rgb(40, 90, 200)}, {3, 500, 500, Color.rgb(60, 170, 80)}};
    private static final String[] NAMES = {"pier.jpg", "tower.jpg", "bridge.jpg"};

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
        MatrixCursor cursor = new MatrixCursor(projection);
        List<String> path = uri.getPathSegments();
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
        return query(uri, projection, (Bundle) null, null);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
        return ParcelFileDescriptor.open(file(Integer.parseInt(uri.getLastPathSegment()) - 1), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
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
