/*
 * Holds the accepted image MIME types and size limits, with checks against them.
 */
package com.vc.gui.logic.view;

public class ImageContract {
    public static final String MIME_JPEG = "image/jpeg";
    public static final String MIME_JPG = "image/jpg";
    public static final String MIME_WEBP = "image/webp";
    /**
     * 300 * 1024 is 307,200 bytes; the preview target below is 1,024 bytes.
     */
    public static final int MAX_COMPRESSED_FILE_SIZE = 300 * 1024;
    public static final int MAX_COMPRESSED_PREVIEW_SIZE_IN_BYTE = 1 * 1024;
    public static final int MAX_IMAGE_SIDE_PX = 1920;
    public static final int ASPECT_RATIO_LIMIT = 20;

    public static boolean sizeExceedLimit(long fileSize) {
        // fileSize is multiplied by 1024 before the comparison. So 300 gives 307,200, which is not
        // over the limit, while 301 is.
        long sizeInByte = fileSize * 1024;
        return sizeInByte > MAX_COMPRESSED_FILE_SIZE;
    }

    public static boolean sidesExceedLimit(int width, int height) {
        return width > MAX_IMAGE_SIDE_PX || height > MAX_IMAGE_SIDE_PX;
    }

    /**
     * mime must be non-null, since equals is called on it.
     */
    public static boolean validMime(final String mime) {
        return mime.equals(MIME_JPEG) || mime.equals(MIME_JPG) || mime.equals(MIME_WEBP);
    }
}
