/*
 * File entry for image or other media that adds pixel width and height plus either orientation,
 * for images, or duration, for other media.
 */
package com.vc.data.chat.Files;

import android.net.Uri;

public class TCMediaEntry extends TCFileEntry {

    private final boolean isImage;
    public final int orientation;
    public final int duration;
    public final int width;
    public final int height;

    public TCMediaEntry(final boolean isImage,
                        final Uri uri,
                        final int id,
                        final int bucketId,
                        final String bucketName,
                        final String name,
                        final String path,
                        final long date,
                        final long size,
                        final String mime,
                        final boolean isTrashed,
                        final int orientationOrDuration,
                        final int width,
                        final int height) {
        super(uri, id, bucketId, bucketName, name, path, date, size, mime, isTrashed);
        this.isImage = isImage;
        // One constructor argument carries orientation for images and duration otherwise, and the
        // field that does not apply is set to -1. For example, a non-image built with 9000 gets
        // duration 9000 and orientation -1.
        if (isImage) {
            orientation = orientationOrDuration;
            duration = -1;
        } else {
            orientation = -1;
            duration = orientationOrDuration;
        }
        this.width = width;
        this.height = height;
    }

    @Override
    public boolean isImage() {
        return isImage;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
