/*
 * Builds file names for saving media and documents. Images, videos and other files get a prefix, a
 * current-time title and an extension, taken from the MIME type when the platform knows it and
 * otherwise from the original name. Download names are made unique by appending " (n)" until
 * nothing with that name exists in the app's Downloads subfolder. From Android 10 that check is a
 * MediaStore query; on older versions it looks at the file system.
 */
package com.vc.model;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import com.vc.data.chat.Files.FileType;
import com.vc.utils.convertvalues.DateTimeHelper;

import java.io.File;


public class FileName {

    /**
     * Has a trailing slash. It serves both as the MediaStore RELATIVE_PATH value in the query and
     * as a subdirectory of external storage on older versions.
     */
    public static final String RELATIVE_PATH_FILE = Environment.DIRECTORY_DOWNLOADS + "/PrilaVel/";

    public static final String VIDEO_ = "video_";

    public static final String IMAGE_ = "image_";

    public static final String FILE_ = "file_";

    /**
     * The counter is always applied to the original name, not to the last try. If "a.pdf" and "a
     * (1).pdf" exist, the loop returns "a (2).pdf". The loop has no upper bound. A failed
     * MediaStore query counts as "not found", which ends it.
     */
    public static String createForFile(Context context, String fileName) {
        String path = fileName;

        ContentResolver contentResolver = context.getContentResolver();
        int counter = 1;
        while (isFileExists(contentResolver, path)) {
            path = generateFileName(fileName, counter++);
        }

        return path;
    }

    public static String createForImage(String fileName, String mimeType) {
        String extension = getExtensionString(fileName, mimeType);
        return createName(IMAGE_, extension);
    }

    public static String createForVideo(String fileName, String mimeType) {
        String extension = getExtensionString(fileName, mimeType);
        return createName(VIDEO_, extension);
    }

    private static String createName(String type, String format) {
        String timeTitle = getTimeTitle();

        // For example, the prefix "image_", a time title T and "jpg" give "image_T.jpg".
        return type.concat(timeTitle).concat(".").concat(format);
    }

    public static String generateFileName(String fileName, int counter) {
        // Splits at the last dot. "a.tar.gz" with counter 1 becomes "a.tar (1).gz", "readme"
        // becomes "readme (1)", and ".cfg" becomes " (1).cfg".
        int dotIndex = fileName.lastIndexOf(".");
        String path;
        if (dotIndex != -1) {
            String baseName = fileName.substring(0, dotIndex);
            String extension = fileName.substring(dotIndex);
            path = baseName.concat(" (").concat(counter + "").concat(")").concat(extension);

            return path;
        } else {
            path = fileName.concat(" (").concat(counter + "").concat(")");

            return path;
        }
    }

    private static String getExtensionString(String fileName, String mimeType) {
        String extention = "";
        // mimeType must not be null. An empty one skips the lookup. An unknown type makes
        // getExtensionFromMimeType return null, and the code then falls back to the lowercased
        // extension of the name.
        if (!mimeType.isEmpty()) {
            MimeTypeMap map = MimeTypeMap.getSingleton();
            extention = map.getExtensionFromMimeType(mimeType);
        }

        if (extention != null && !extention.isEmpty()) {
            return extention;
        }

        return FileType.getExtension(fileName).toLowerCase();
    }

    public static String getTimeTitle() {
        return DateTimeHelper.getCurrentFileFormatDate();
    }

    private static boolean isFileExists(ContentResolver contentResolver, String fileName) {
        // Android 10+ (Q)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // The query only tests whether a row exists, so the ID column is enough.
            final String[] projection = new String[] {MediaStore.MediaColumns._ID};
            final String selection = MediaStore.MediaColumns.DISPLAY_NAME + "=?"
                    + " AND " + MediaStore.MediaColumns.RELATIVE_PATH + "=?";
            final String[] selectionArgs = new String[]{
                  fileName, RELATIVE_PATH_FILE
            };
            boolean isExists = false;

            Uri uri = MediaStore.Downloads.EXTERNAL_CONTENT_URI;
            try (Cursor cursor = contentResolver.query(uri, projection, selection, selectionArgs, null)) {
                if (cursor != null) {
                    // moveToFirst is true exactly when at least one row matches both the name and
                    // the relative path.
                    isExists = cursor.moveToFirst();
                }
            } catch (Exception e) {
                System.out.println(e);
            }
            return isExists;

        } else { // Android 9- (P-)
            // Before Android 10 the subfolder is looked up as a plain directory under external
            // storage.
            File path = new File(
                    Environment.getExternalStorageDirectory(),
                    RELATIVE_PATH_FILE);
            File file = new File(path, fileName);
            return file.exists();
        }
    }

    public static String createForFile(String fileName, String mimeType) {
        String extension = getExtensionString(fileName, mimeType);
        return createName(FILE_, extension);
    }
}
