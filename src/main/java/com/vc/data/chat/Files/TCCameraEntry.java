/*
 * Gallery entry with no file behind it, built only through create(). TCFolderEntry skips entries
 * of this type when placing others by date.
 */
package com.vc.data.chat.Files;

import android.net.Uri;

public class TCCameraEntry extends TCFileEntry {

    private TCCameraEntry(final Uri uri,
                          final int id,
                          final int bucketId,
                          final String bucketName,
                          final String name,
                          final String path,
                          final long date,
                          final long size,
                          final String ext) {
        super(uri, id, bucketId, bucketName, name, path, date, size, ext, false);
    }

    public static TCCameraEntry create() {
        // Has no uri, an id and size of -1 and empty strings, and is dated at the moment of
        // creation.
        return new TCCameraEntry(null, -1, -1, "", "", "", System.currentTimeMillis(), -1, "");
    }
}
