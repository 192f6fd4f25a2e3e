/*
 * Manager-level callbacks with the same frame and texture methods as IVideoDeviceListener, fewer
 * device events, and notices for capture being enabled or disabled and for changes to the device
 * list.
 */
package com.vc.hwlib.video;

import android.media.Image;

public interface IVideoManagerListener {
	void OnFrameAvailable(VideoDevice device, int width, int height, byte[] data);

	void OnFrameAvailableUSB(VideoDevice device, int width, int height, byte[] data);

	void OnFrameAvailable(VideoDevice device, Image image);

	void OnDeviceStarted(VideoDevice device);

	void OnDeviceError(VideoDevice device, int error);

	void OnDeviceStopped(VideoDevice device);

	void CreatedSurfaceByDevice(VideoDevice device, VideoTexture texture);

	VideoTexture RequestSurfaceTexture(VideoDevice device);

	void OnVideoCaptureDisabled();

	void OnVideoCaptureEnabled();

	void OnDevicesListChanged();
}
