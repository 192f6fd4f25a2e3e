package com.vc.gui.views.zoom_image;

import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.io.File;
import java.net.URI;

/**
 *  Class contained all methods used in implementing zoom for image
 */
public class ZoomImageSupport {

    /**
     * Only the image bounds are read, never the pixels. The Java URI is preferred when both are
     * given.
     */
    public static float getMinScaleValue(URI javaUri, Uri androidUri) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;

        String path;
        if (javaUri != null) {
            path = new File(javaUri.getPath()).getAbsolutePath();
        } else {
            path = new File(androidUri.getPath()).getAbsolutePath();
        }

        BitmapFactory.decodeFile(path, o);

        // The width is 0 or negative when the file cannot be decoded; no scaling is applied then.
        int widthImage = o.outWidth;
        if (widthImage <= 0) return 1;

        int constWidthScreen = 1000;
        // Images wider than 1000 px are not upscaled; narrower ones scale to 1000 px, so an image
        // 250 px wide gives 4.0.
        if (widthImage > constWidthScreen) return 1;
        else return (float) constWidthScreen / widthImage;
    }

    /**
     * Returns the index of the pointer that caused this motion event. The pointer
     * index may be retrieved at any time, however it should only be considered
     * meaningful when an ACTION_POINTER_DOWN event occurred to indicate that the
     * pointer has gone down or when an ACTION_POINTER_UP occurs to indicate that
     * the pointer has gone up.
     *
     * @param motionEvent Method is called pass {@link MotionEvent#getAction()}
     *
     * @return The index of the pointer that caused this motion event
     */
    static int getPointerIndex(int motionEvent) {
        // For example, an action of 0x0105 gives pointer index 1.
        return (motionEvent & MotionEvent.ACTION_POINTER_INDEX_MASK) >>
                MotionEvent.ACTION_POINTER_INDEX_SHIFT;
    }

    /**
     * Has image drawable
     * @param image Zoomable Image view
     *
     * @return {@code true} if View has Drawable
     */
    static boolean hasDrawable(ImageView image){
        return image.getDrawable() !=null;
    }

}
