/*
 * Converts Camera1 preview sizes into VideoSize objects for the rest of the video code.
 */
package com.vc.hwlib.video;

import android.hardware.Camera;

import java.util.ArrayList;
import java.util.List;

public class CameraParametersHelper {

    /**
     * Returns a new list with one VideoSize per supported preview size, in the order
     * getSupportedPreviewSizes gives. Null parameters give an empty list, never null.
     */
    public static List<VideoSize> getVideoSizeList(Camera.Parameters parameters) {
        List<VideoSize> videoSizeList;
        if (parameters == null) {
            videoSizeList = new ArrayList<VideoSize>();
        } else {
            List<Camera.Size> supportedPreviewSizeList = parameters.getSupportedPreviewSizes();
            videoSizeList = new ArrayList<VideoSize>();
            for (int i = 0; i < supportedPreviewSizeList.size(); i++) {
                Camera.Size size = supportedPreviewSizeList.get(i);
                VideoSize videoSize = new VideoSize(size.width, size.height);
                videoSizeList.add(videoSize);
            }
        }
        return videoSizeList;
    }

    private static final String TAG = CameraParametersHelper.class.getSimpleName();
    private static final boolean PRINT_LOG = false;

}
