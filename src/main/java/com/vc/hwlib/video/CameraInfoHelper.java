/*
 * Static helpers over the legacy android.hardware.Camera API: count cameras, read camera info and
 * facing, pick a camera index by facing, and format Camera.Parameters as one text block for
 * logging. getFirstCamera scans the indices in order and uses getCameraFacing for each one.
 */
package com.vc.hwlib.video;

import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Size;

import java.util.List;

public class CameraInfoHelper {
	
	@SuppressWarnings("deprecation")
	public static int getNumberOfCameras(){
		return Camera.getNumberOfCameras();
	}
	
	public static void getCameraInfo(final int cameraId, final Object cameraInfo){
		// The argument is typed Object and cast here, so anything other than a CameraInfo throws
		// ClassCastException.
		Camera.getCameraInfo(cameraId, (CameraInfo) cameraInfo);
	}
	
	public static int getCameraFacing(final int number){
		// A new CameraInfo is filled on each call, so calls share no state.
		final CameraInfo cameraInfo = new CameraInfo();
		Camera.getCameraInfo(number, cameraInfo);
		return cameraInfo.facing;
	}
	
	/**
	 * Returns the lowest camera index with the requested facing.
	 */
	public static int getFirstCamera(final boolean frontFacing){
		
		final int findCamera = frontFacing ? CameraInfo.CAMERA_FACING_FRONT : CameraInfo.CAMERA_FACING_BACK;
        
		int first = -1;
        final int numberOfCameras = Camera.getNumberOfCameras();
        
        for (int i = 0; i < numberOfCameras; ++i){
        	final int facing = getCameraFacing(i);
            if (facing == findCamera){
                first = i;
                break;
            }
        }
        
        // Falls back to index 0 when no camera has the wanted facing. A device with only a back
        // camera asked for a front one returns 0; a device with no cameras returns -1.
        if (first < 0 && numberOfCameras > 0){
        	first = 0;
        }
        
        return first;
    }
	
    public static String dumpParameters(final Camera.Parameters params) {
        final StringBuilder sb = new StringBuilder();
        // A null argument gives the text "no valid parameters" rather than an exception.
        if (params != null) {
        	
        	final List<Size> supportedPreviewSizes = params.getSupportedPreviewSizes();
        	final List<Integer> supportedPreviewFormats = params.getSupportedPreviewFormats();
        	final List<int[]> supportedPreviewFpsRange = params.getSupportedPreviewFpsRange();
        	
            sb.append("preview sizes : ");
            for (Size size : supportedPreviewSizes) {
                sb.append(size.width);
                sb.append('x');
                sb.append(size.height);
                sb.append(' ');
            }
            sb.append('\n');
            sb.append("preview formats : ");
            for (int format : supportedPreviewFormats) {
                sb.append(format);
                sb.append(' ');
            }
            sb.append('\n');
            sb.append("fps range : ");
            // Each range prints as its values in brackets, so {15000, 30000} becomes " [15000
            // 30000 ]".
            for (int[] fps : supportedPreviewFpsRange) {
                sb.append(" [");
                for (int fp : fps) {
					sb.append(fp);
					sb.append(' ');
				}
                sb.append(']');
            }
            sb.append('\n');
            sb.append("preview size : ");
            final Camera.Size previewSize = params.getPreviewSize();
            if(previewSize == null){
                // A null size is appended through append(Object), which writes "null".
                sb.append(previewSize);
            } else {
                sb.append(previewSize.width).append('x').append(previewSize.height);
            }

            sb.append(" rotation : ");
            // Reads the rotation by its raw key; an unset key gives null, which is written as
            // "null".
            sb.append(params.get("rotation"));
            
            sb.append(" horizontal view angle : ");
            sb.append(params.getHorizontalViewAngle());
            
            sb.append(" vertical view angle : ");
            sb.append(params.getVerticalViewAngle());
            
            sb.append(" scene mode : ");
            sb.append(params.getSceneMode());
            
            sb.append(" supported scene modes : ");
            // Lists are appended through their toString, so they print in bracketed,
            // comma-separated form.
            sb.append(params.getSupportedSceneModes());
            
            sb.append(" exposure compensation : ");
            sb.append(params.getExposureCompensation());
            
            sb.append(" exposure compensation step : ");
            sb.append(params.getExposureCompensationStep());
            
            sb.append(" max exposure compensation : ");
            sb.append(params.getMaxExposureCompensation());
            
            sb.append(" min exposure compensation : ");
            sb.append(params.getMinExposureCompensation());
            
            sb.append(" supported flash modes : ");
            sb.append(params.getSupportedFlashModes());

        } else {
            sb.append("no valid parameters");
        }

        return sb.toString();
    }
}
