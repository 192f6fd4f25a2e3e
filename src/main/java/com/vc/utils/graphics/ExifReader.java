package com.vc.utils.graphics;

import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.IOException;

/**
 * How far an image file's EXIF orientation says to turn it clockwise: 0, 90, 180 or 270; 0 when
 * the file has none or can't be read.
 */
public final class ExifReader {

    private ExifReader() {
    }

    public static int getExifDegree(File file) {
        try {
            return new ExifInterface(file.getAbsolutePath()).getRotationDegrees();
        } catch (IOException | RuntimeException e) {
            return 0;
        }
    }
}
