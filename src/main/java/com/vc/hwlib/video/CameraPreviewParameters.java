/*
 * Immutable description of a camera preview stream: its size, pixel format and facing, plus the
 * byte size of one frame derived from them. All fields are public and final. INVALID is a shared
 * placeholder that fails isValid.
 */
package com.vc.hwlib.video;

import android.graphics.ImageFormat;
import android.hardware.Camera;

public class CameraPreviewParameters{
    private final static String TAG = CameraPreviewParameters.class
            .getSimpleName();
    private final static boolean PRINT_LOG = false;

	private CameraPreviewParameters(){
		cameraImageSize = new VideoSize();
		cameraImageFormat = ImageFormat.UNKNOWN;
		facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		cameraBufferSize  = 0;
	}

	public CameraPreviewParameters(VideoSize size, int format, boolean isFront){
		cameraImageSize = size;
		cameraImageFormat = format;
		facing  = isFront?Camera.CameraInfo.CAMERA_FACING_FRONT:Camera.CameraInfo.CAMERA_FACING_BACK;
		int  bpp = ImageFormat.getBitsPerPixel(format);
		// A non-positive dimension, an unknown format or a format with no bits-per-pixel gives a
		// size of 0. In that case allocateCameraFrameBuffer returns null.
		if (cameraImageSize.X > 0 && cameraImageSize.Y > 0 &&
				cameraImageFormat != ImageFormat.UNKNOWN && bpp > 0) {
	    	// Example: 640x480 NV21, which has 12 bits per pixel, gives 640*480*12/8 = 460800
	    	// bytes.
	    	cameraBufferSize = cameraImageSize.X * cameraImageSize.Y * bpp/8;
		} else {
		    cameraBufferSize = 0;
        }
	}

	public final VideoSize cameraImageSize;
	public final int cameraImageFormat;
	public final int facing;
	/** should be bytes size*/
	public final int cameraBufferSize;
	
	/**
	 * Built by the private constructor with format UNKNOWN and buffer size 0, so isValid is false
	 * for it.
	 */
	public static final CameraPreviewParameters INVALID = new CameraPreviewParameters();


    /**
     * Checks only that a size object exists and the format is positive. Dimensions and
     * cameraBufferSize are not checked.
     */
    public boolean isValid() {
        return (cameraImageSize != null)
                && (cameraImageFormat > 0);
    }

	/**
	 * Returns a new array on each call, or null when cameraBufferSize is 0.
	 */
	public byte[] allocateCameraFrameBuffer() {
        byte[] cameraDataBuffer = null;
		if (cameraBufferSize > 0 ) {
		    cameraDataBuffer = new byte[cameraBufferSize];
		}
        return cameraDataBuffer;
	}

	@Override
	public String toString() {
		return "CameraPreviewParameters [format=" + cameraImageFormat
				+ ", previewSize=" + this.cameraImageSize  + "]";
	}
}
