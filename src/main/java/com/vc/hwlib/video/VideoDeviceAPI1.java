/*
 * Camera device built on the legacy android.hardware.Camera API. The constructor opens the camera
 * briefly to read its facing, sensor orientation and supported formats, then releases it.
 * StartInternal opens the camera again, attaches m_SurfaceTexture, applies the preview size, rate
 * and format, and starts a preview. Frames arrive through one callback buffer that is handed back
 * after each frame. A camera error stops the device, and StopInternal releases the camera.
 * m_Params is read once and kept, so every start reuses the parameter object obtained at
 * construction.
 */
package com.vc.hwlib.video;

import android.hardware.Camera;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class VideoDeviceAPI1 extends VideoDevice
{	
	private static final String LOG_TAG = "VideoDeviceAPI1"; 

	protected int m_IntId = 0;
	
	protected Camera m_Camera;
	
	protected Camera.Parameters m_Params;

	protected Camera.CameraInfo m_Info = new Camera.CameraInfo();

	VideoDeviceAPI1(int id)
	{
		m_UniqueId = String.valueOf(id);
		
		m_IntId = id;
		
		OpenCamera();
		
		Camera.getCameraInfo(m_IntId, m_Info);
		
		m_Orientation = m_Info.orientation;
		
		if (m_Info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
			m_DeviceType = VideoDeviceType.FRONT;
		else
			m_DeviceType = VideoDeviceType.BACK;
		
		m_ReserveName = m_DeviceType.toString() + " camera";
		
		// UpdateFormats needs the open camera. If opening failed, it returns early and no formats
		// are set for this device.
		UpdateFormats();
		
		ReleaseCamera();
	}
	
	protected void OpenCamera() 
	{
		try
		{
			m_Camera = android.hardware.Camera.open(m_IntId);
		} 
		catch (Exception e) 
		{
			Log.e(LOG_TAG, "Can't open camera " + m_IntId);
		}
	}
	
	private void UpdateFormats()
	{
		// Parameters are read at most once, so a second call keeps the first parameter object.
		if (m_Camera == null || m_Params != null)
			return;
		
		m_Params = m_Camera.getParameters();
		
		List<Integer> list = m_Params.getSupportedPreviewFormats();
		// Supported video sizes are preferred, and preview sizes are used only when the camera
		// reports no video sizes.
		List<Camera.Size> size = m_Params.getSupportedVideoSizes();
		if (size == null)
			size = m_Params.getSupportedPreviewSizes();
		List<int[]> range = m_Params.getSupportedPreviewFpsRange();
		
		// The last fps range is applied to every size. Values are in thousandths of a frame per
		// second, so {15000, 30000} gives min 15 and max 30.
		int[] defRate = range.get(range.size() - 1);
		
		ArrayList<VideoFormat> formats = new ArrayList<VideoFormat>();
		
		for (int n = 0; n < list.size(); n++)
		{
			if (IsFormatUsable(list.get(n)))
			{
				// A format is added only when the camera reports video or preview sizes. Otherwise the list
				// stays empty.
				if (size != null)
				{
					VideoFormat.FrameRate[] rates = new VideoFormat.FrameRate[size.size()];
					VideoSize[] sizes = new VideoSize[size.size()];
					
					for (int i = 0; i < size.size(); i++)
					{	
						sizes[i] = new VideoSize(size.get(i).width, size.get(i).height);
						rates[i] = new VideoFormat.FrameRate();
						rates[i].min = defRate[0] / 1000;
						rates[i].max = defRate[1] / 1000;
					}
					
					formats.add(new VideoFormat(list.get(n), sizes, rates));
				}
			}
		}
		
		SetVideoFormats(formats);
	}
	
	protected void ReleaseCamera()
	{
		if (m_Camera != null)
		{
			// The preview is stopped before release, and m_Camera is set to null so that a
			// repeated call does nothing.
			m_Camera.stopPreview();
			m_Camera.release();
			m_Camera = null;
		}
	}
	
	@Override
	public void DropOrientation() 
	{
		if (m_Info == null)
			super.DropOrientation();
		else
			m_Orientation = m_Info.orientation;
	}
	
	@Override
	protected boolean StartInternal(int format, VideoSize size, int fps) 
	{		
		// If the open fails, m_Camera stays null. The first camera call in the try then throws, so
		// that case also ends in ReleaseCamera and OnStartFailed.
		OpenCamera();
		
		int w = size.X;
		int h = size.Y;
		
		CheckSurfaceTexture();
		
		try 
		{
			m_SurfaceTexture.SetSize(w, h);
			m_Camera.setPreviewTexture(m_SurfaceTexture);

			m_Params.setPreviewSize(w, h);
			m_Params.setPreviewFrameRate(fps);
			m_Params.setPreviewFormat(format);
			
			// One buffer of w*h*3/2 bytes is queued, e.g. 460800 bytes for 640x480. The preview
			// callback requeues it after each frame.
			m_Camera.addCallbackBuffer (new byte[w*h*3/2]);
			m_Camera.setPreviewCallbackWithBuffer(previewCallback);	
			
			m_Camera.setErrorCallback(GetErrorCallback());
			// Parameters are applied only after the texture and callbacks are attached, and
			// startPreview comes last. Any exception along the way releases the camera and reports
			// a failed start.
			m_Camera.setParameters(m_Params);	
			
			m_Camera.startPreview();

			OnStartSuccess();
			
			return true;
		} 
		catch (Exception exception) 
		{	
			Log.e(LOG_TAG, "Start failed: " + exception.getMessage());
			ReleaseCamera();
			OnStartFailed();
		}
		
		return false;
	}
	
	protected Camera.ErrorCallback GetErrorCallback() 
	{
		return new Camera.ErrorCallback() 
		{
			
			@Override
			public void onError(int error, Camera camera) 
			{
				Log.d(LOG_TAG, "Camera error: " + error);
				
				// The error is reported first and the device is stopped afterwards.
				OnDeviceError(error);
				
				VideoDeviceAPI1.this.Stop();
			}
		};
	}
	
	@Override
	protected boolean StopInternal() 
	{
		super.StopInternal();
		ReleaseCamera();
		OnDeviceStop();

		return true;
	}

	protected Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() 
	{
		public void onPreviewFrame(byte[] data, Camera camera) 
		{
			// Width and height come from m_CaptureSize, not from the buffer length.
			OnFrameAvailable(m_CaptureSize.X, m_CaptureSize.Y, data);

			// hand the buffer back to the camera for reuse
			if(m_Camera != null){
				m_Camera.addCallbackBuffer(data);
			}
		}
	};
}
