package com.vc.hwlib.video;

/**
 * A camera preview target: the texture the camera draws into, the size it was made for, and the
 * view that shows it.
 */
public interface CameraTextureWrapper {
    /**
     * The held texture, or null when none is set.
     */
    Object getPreviewTexture();

    /**
     * True when a texture is held and it was made for this size.
     */
    boolean isUsable(VideoSize videoSize);

    /**
     * Asks the showing view for a new layout, so it takes the current size's aspect ratio.
     */
    void updateAspectRatio();
}
