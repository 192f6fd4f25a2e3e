/*
 * Callbacks a VideoDevice reports to: three frame paths (raw bytes, USB bytes, Image), lifecycle
 * events from start to disconnect, and a texture exchange that either requests a texture or
 * reports one the device created.
 */
package com.vc.hwlib.video;

import android.media.Image;

public interface IVideoDeviceListener
{
	void OnFrameAvailable(VideoDevice device, int width, int height, byte[] data);
	
	void OnFrameAvailableUSB(VideoDevice device, int width, int height, byte[] data);
	
	void OnFrameAvailable(VideoDevice device, Image image);
	
	void OnDeviceStarted(VideoDevice device);

	void OnDeviceError(VideoDevice device, int error);
	
	void OnDeviceStartFailed(VideoDevice device);

	void OnDeviceStopped(VideoDevice device);
	
	void OnDevicePaused(VideoDevice device);
	
	void OnDeviceConnected(VideoDevice device);
	
	void OnDeviceDisconnected(VideoDevice device);
	
	void CreatedSurfaceByDevice(VideoDevice device, VideoTexture texture);
	
	VideoTexture RequestSurfaceTexture(VideoDevice device);
}
