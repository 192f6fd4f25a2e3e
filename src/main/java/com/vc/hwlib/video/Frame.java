package com.vc.hwlib.video;

import android.annotation.TargetApi;
import android.media.Image;

/**
 * Holds camera preview data delivered by {@link android.hardware.Camera.PreviewCallback} or
 * {@link android.media.ImageReader.OnImageAvailableListener}.
 */
@TargetApi(21)
class Frame {
    /**
     * Api 1 frames fill width, height and format with pixels in cameraData; Api 2 frames fill only
     * image, so the other fields keep stale values.
     */
    int mWidth;
    int mHeight;
    int format;
    int degree;
    int cameraFacing;

    byte[] cameraData;
    Image image;

    // for Camera Api 2
    public void write(Image image, int degree, int cameraFacing) {
        this.image = image;
        this.degree = degree;
        this.cameraFacing = cameraFacing;
    }

    // for Camera Api 1
    public void write(int width, int height, int format, int degree, int cameraFacing) {
        this.mWidth = width;
        this.mHeight = height;
        this.format = format;
        this.degree = degree;
        this.cameraFacing = cameraFacing;
    }
}
