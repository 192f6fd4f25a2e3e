/*
 * Turns a raw camera frame into an upright Bitmap. The YUV data is compressed to JPEG at quality
 * 80, decoded back, and then rotated by the given degree. For the front camera, rotations of 90
 * and 270 are swapped. A single shared instance comes from a holder class, whose class
 * initialisation creates it on the first getInstance call.
 */
package com.vc.test;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera.CameraInfo;
import android.util.Log;

import com.vc.hwlib.display.DeviceScreenInfo;

import java.io.ByteArrayOutputStream;

public class FakeVideoRender
{
	private static final String TAG = FakeVideoRender.class.getSimpleName();
	
	//be called from own singleton creation
	private static class SingletonHolder {
		public static final FakeVideoRender HOLDER_INSTANCE = new FakeVideoRender();
	}

	public static FakeVideoRender getInstance()
	{
		return SingletonHolder.HOLDER_INSTANCE;
	}
	
    private static Bitmap rotateBitmap(final Bitmap original, float degree, int cameraIndex)
	{
		Bitmap bmp = null;
		// Multiples of 360 return the original unchanged; any other value yields a new bitmap.
		// With degree 450, 450 % 360 = 90, so a front camera rotates by 270. A rear camera rotates
		// by 450, which the matrix treats as 90.
		if (degree % 360 != 0)
		{
	        if (cameraIndex == CameraInfo.CAMERA_FACING_FRONT && (degree % 360) == 90)
	        {
	            degree = 270f;
	        }
	        else if (cameraIndex == CameraInfo.CAMERA_FACING_FRONT && (degree % 360) == 270)
	        {
	            degree = 90f;
	        }
			Matrix matrix = new Matrix();
			matrix.postRotate(degree);
			// A null original with a nonzero rotation returns null.
			if (original != null)
			{
				bmp = Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), matrix, false);
			}
		}
		else
		{
			bmp = original;
		}
		return bmp;
	}
	
	public Bitmap OnVideoRecordReady(byte[] data, int width, int height, int format, int degree, int cameraIndex)
    {
		DeviceScreenInfo.ScreenRotation.getNiceCameraForScreenRotation();
		
		Bitmap bMap = null;
		if(data != null)
		{
			try
			{
				// YuvImage accepts only the NV21 and YUY2 formats. Any other format throws, the
				// catch below prints it, and null is returned.
				YuvImage yuv = new YuvImage(data, format, width, height, null);
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				yuv.compressToJpeg(new Rect(0, 0, width, height), 80, out);
				out.flush();
				byte[] compresData = out.toByteArray();
				out.close();
				bMap = BitmapFactory.decodeByteArray(compresData, 0, compresData.length);
				if (bMap != null)
				{
					bMap = rotateBitmap(bMap, degree, cameraIndex);
				}
				else
				{
					Log.e(TAG, "filed decode " + data.length  + " bytes");
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		else
		{
			try
            {
	            // With no frame data, the call sleeps 80 ms before returning null, which spaces
	            // out a caller that keeps asking for frames. An interrupt restores the thread's
	            // flag instead of being swallowed.
	            Thread.sleep(80);
            } catch (InterruptedException e)
            {
	            Thread.currentThread().interrupt();
            }
		}
		return bMap;
    }
	
}
