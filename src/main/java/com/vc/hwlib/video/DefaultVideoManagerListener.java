/*
 * Base manager listener that forwards camera frames to the native engine and feeds the preview
 * texture of a CameraView. m_Surface and m_CreateSurface are guarded by this object's monitor.
 * OnDeviceStarted marks the surface for rebuilding. CheckSurface builds a texture that matches the
 * device format for USB frames. SetSurface records the texture, calls OnSurfaceChanged and passes
 * it to the view. Each frame callback updates the texture's orientation and size and sends the
 * data to the engine when DoSendData allows. If the engine refuses the data, the current device is
 * restarted, and then the view is asked to redraw. GetCameraView and DoSendData are hooks that
 * return null and true here.
 */
package com.vc.hwlib.video;

import android.graphics.ImageFormat;
import android.media.Image;

import com.vc.gui.activities.SettingsHoneycomb;
import com.vc.model.VCEngine;

import java.nio.ByteBuffer;

public class DefaultVideoManagerListener implements IVideoManagerListener
{
	protected VideoTexture m_Surface;
	/**
	 * True until a texture is set. It is raised again on each device start, so the next USB frame
	 * builds a new texture.
	 */
	protected boolean m_CreateSurface = true;
	
	public void OnDeviceError(VideoDevice device, int error) 
	{
	}
	
	public void OnDeviceStarted(VideoDevice device) 
	{
		synchronized (this) 
		{			
			m_CreateSurface = true;
		}
	}

	public void OnDeviceStopped(VideoDevice device) 
	{
	}

	public void OnDevicesListChanged() 
	{
	}
	
	public void OnFrameAvailableUSB(VideoDevice device, int width, int height, byte[] data)
	{
		CheckSurface(device);
		// Adds the configured external-camera angle without wrapping the result. For example, a
		// frame orientation of 90 plus an angle of 180 gives 270.
		int orientation = device.GetFrameOrientation() + SettingsHoneycomb.externalCameraAngleInt;

		// YUY2 frames are passed on as YUV_420_888
		int imageFormat = device.GetImageFormat();
		// The texture built in CheckSurface still uses the unconverted device format; only the
		// value sent to the engine changes.
		if (imageFormat == ImageFormat.YUY2 || imageFormat == VideoFormat.FCC_YUY2)
			imageFormat = ImageFormat.YUV_420_888;

		if (DoSendData())
		{
			// A false return from the engine restarts the current device.
			if (!VCEngine.getManagers().getAppLogic().getJniManager().OnVideoRecordReady(data, width, height, imageFormat, orientation, device.GetDeviceType().ordinal()))
				VideoDeviceManager.Instance().RestartCurrent();
		}

		// Only the USB path uploads the frame bytes into the texture. The other two frame paths
		// only set its orientation and size.
		if (m_Surface != null)
		{
			m_Surface.SetOrientation(orientation);
			m_Surface.UpdateBuffer(data, width, height);
			GetCameraView().SetFrameReady();
		}
	}
	
	public void OnFrameAvailable(VideoDevice device, Image image) 
	{
		int orientation = device.GetFrameOrientation();
		int width = image.getWidth();
		int height = image.getHeight();
		
    	if (m_Surface != null)
    	{
    		m_Surface.SetOrientation(orientation);
    		m_Surface.SetSize(width, height);
    	}	
		
		if (DoSendData())
		{
			int deviceId = device.GetDeviceType().ordinal();
			
			// Planes 0, 1 and 2 are passed with their own pixel and row strides, so padded rows
			// and interleaved chroma reach the native side unchanged. For example, a U pixel
			// stride of 2 means the U and V samples alternate in the buffer.
			Image.Plane[] planes = image.getPlanes();
			
			ByteBuffer y = planes[0].getBuffer();
			int yPixStride = planes[0].getPixelStride();
			int yRowStride = planes[0].getRowStride();
			
			ByteBuffer u = planes[1].getBuffer();
			int uPixStride = planes[1].getPixelStride();
			int uRowStride = planes[1].getRowStride();
			
			ByteBuffer v = planes[2].getBuffer();
			int vPixStride = planes[2].getPixelStride();
			int vRowStride = planes[2].getRowStride();
				
			if (!VCEngine.getManagers().getAppLogic().getJniManager().OnVideoRecordReady21_YUV_420_888(
					y, yPixStride, yRowStride, 
					u, uPixStride, uRowStride,
					v, vPixStride, vRowStride,
					width, height, image.getFormat(), orientation, deviceId))
				VideoDeviceManager.Instance().RestartCurrent();
		}
		
		GetCameraView().SetFrameReady();
	}
	
	public VideoTexture RequestSurfaceTexture(VideoDevice device)
	{		
		synchronized (this) 
		{
			// The OES texture is registered through SetSurface under the same lock before it is
			// returned, so the view and subclasses see it before the device uses it.
			VideoTexture texture = GetCameraView().GetFactory().CreateVideoTextureOES();
			
			SetSurface(texture);
			
			return texture;
		}
	}
	
	protected boolean DoSendData()
	{
		return true;
	}
	
	protected CameraView GetCameraView() 
	{
		return null;
	}
	
	protected void CheckSurface(VideoDevice device)
	{
		synchronized (this) 
		{			
			// An existing texture is reused unless a device start asked for it to be rebuilt.
			if (m_Surface != null && !m_CreateSurface)
				return;
			
			CameraView view  = GetCameraView();
			
			if (view == null)
				return;
				
			VideoTexture texture = null;
			
			// All five YUV-family formats go to the same factory call with the device format
			// passed through; any other format gets an RGBA texture.
			switch (device.GetImageFormat())
			{	
				case ImageFormat.NV21:
					texture = view.GetFactory().CreateVideoTextureYUV(device.GetImageFormat());
					break;

				case ImageFormat.YUV_420_888:
					texture = view.GetFactory().CreateVideoTextureYUV(device.GetImageFormat());
					break;

				case ImageFormat.YUY2:
					texture = view.GetFactory().CreateVideoTextureYUV(device.GetImageFormat());
					break;
					
				case VideoFormat.FCC_YUY2:
					texture = view.GetFactory().CreateVideoTextureYUV(device.GetImageFormat());
					break;
					
				case VideoFormat.FCC_NV12:
					texture = view.GetFactory().CreateVideoTextureYUV(device.GetImageFormat());
					break;
					
				default:
					texture = view.GetFactory().CreateVideoTextureRGBA();
					break;
			}
			
			SetSurface(texture);
		}
	}
	
	protected void SetSurface(VideoTexture texture)
	{
		synchronized (this) 
		{						
			// A null texture is ignored. The old surface stays and m_CreateSurface is unchanged,
			// so CheckSurface tries again on the next frame.
			if (texture != null)
			{
				m_Surface = texture;
	
				OnSurfaceChanged(m_Surface);
	
				CameraView view  = GetCameraView();
				
				if (view != null)
					view.SetSurfaceTexture(m_Surface);
				
				m_CreateSurface = false;
			}
		}
	}
	
	public void CreatedSurfaceByDevice(VideoDevice device, VideoTexture texture)
	{
		SetSurface(texture);
	}
	
	/**
	 * Hook called under the lock each time a non-null texture becomes current; it does nothing
	 * here.
	 */
	protected void OnSurfaceChanged(VideoTexture texture)
	{
		
	}

	public void OnVideoCaptureDisabled()
	{
		CameraView view = GetCameraView();
		if (view != null)
			view.Hide();
	}
	
	public void OnVideoCaptureEnabled()
	{
		CameraView view = GetCameraView();
		if (view != null)
			view.Show();
	}

	@Override
	public void OnFrameAvailable(VideoDevice device, int width, int height, byte[] data) 
	{
		int orientation = device.GetFrameOrientation();
		
    	if (m_Surface != null)
    	{
    		m_Surface.SetOrientation(orientation);
    		m_Surface.SetSize(width, height);
    	}	
		
		// The && short-circuits, so the engine is not called at all when DoSendData returns false.
		if (DoSendData() && !VCEngine.getManagers().getAppLogic().getJniManager().OnVideoRecordReady(data, width, height, device.GetImageFormat(), orientation, device.GetDeviceType().ordinal()))
			VideoDeviceManager.Instance().RestartCurrent();
		
		GetCameraView().SetFrameReady();
	}
}
