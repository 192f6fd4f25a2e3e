/*
 * Holds one capture device's identity, formats, capture modes and run state, and drives starting
 * and stopping it. SetVideoFormats expands the formats into capture modes. UpdateCaptureMode then
 * picks one, either from the native side (ApplyDevice) or by the display-size search
 * (GetBestPreviewFormat), and Start opens the device through the native Begin hooks and
 * StartInternal. Subclasses report results through the On* callbacks, which post EventBus events
 * and close the native request with End* or DropDeviceQueue. The display size and the list of
 * unusable formats are static, so every device shares them.
 */
package com.vc.hwlib.video;

import android.graphics.ImageFormat;
import android.util.Log;

import com.vc.events.EventVideoDeviceCaptureBegun;
import com.vc.events.EventVideoDeviceConnected;
import com.vc.events.EventVideoDeviceError;
import com.vc.events.EventVideoDeviceStarted;
import com.vc.events.EventVideoDeviceStopped;
import com.vc.jnilib.convention.JniMethodConvention;
import com.vc.jnilib.data.DeviceConfig;
import com.vc.utils.log.AppLogger;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import unnamed.JniManagerProvider;

/**
 * Base class for video device. Derived classes implement the actual capture in StartInternal and StopInternal.
 */
public class VideoDevice {
	private static final String     LOG_TAG        = "VideoDevice";

	//preferred formats, first available one is used
	private static final int[] FORMAT_PRIORITY =
			{
					ImageFormat.YUV_420_888, ImageFormat.YUY2, VideoFormat.FCC_YUY2, ImageFormat.NV21, VideoFormat.FCC_NV12, VideoFormat.FCC_MJPG
			};

	public static final int MAX_FPS_RATE = 30;
	/**
	 * Shared by all devices and changed at runtime by SetExcludeMJPEG. Modes in these formats are
	 * still listed by SetVideoFormats, but they are flagged as unused.
	 */
	private static final ArrayList<Integer> UNUSABLE_FORMATS = new ArrayList<Integer>(){{add(ImageFormat.UNKNOWN);add(ImageFormat.PRIVATE);add(ImageFormat.JPEG_R);add(ImageFormat.YCBCR_P010);add(ImageFormat.HEIC);add(VideoFormat.FCC_H264);add(VideoFormat.FCC_H265);}};

	/**
	 * Caps the preview search in GetBestPreviewFormat; the default allows up to 1920*1080 =
	 * 2073600 pixels.
	 */
	private static int DISPLAY_WIDTH = 1920;
	private static int DISPLAY_HEIGHT = 1080;

	public static void SetDisplaySize(int width, int height){
		DISPLAY_WIDTH = width;
		DISPLAY_HEIGHT = height;
	}

	public static void SetExcludeMJPEG(boolean exc){
		// Boxing to Integer makes remove() match by value rather than by index. Each call with
		// true adds another copy, and each call with false removes only one copy, so the formats
		// stay excluded until the calls balance.
		Integer mjpegFormat = VideoFormat.FCC_MJPG;
		Integer jpegFormat = ImageFormat.JPEG;
		if(exc){
			UNUSABLE_FORMATS.add(jpegFormat);
			UNUSABLE_FORMATS.add(mjpegFormat);
		} else {
			UNUSABLE_FORMATS.remove(jpegFormat);
			UNUSABLE_FORMATS.remove(mjpegFormat);
		}
	}

	//unique device ID
	protected String       m_UniqueId = "";

	//device manufacturer and product name
	protected String                          m_ManufacturerName = "";
	protected String                          m_ProductName = "";

	protected VideoDeviceType m_DeviceType = VideoDeviceType.BACK;

	//all capture modes
	protected ArrayList<CaptureMode> m_CaptureModes = new ArrayList<>();

	/**
	 * Running is set as soon as Start begins, while capturing becomes true only when a subclass
	 * reports the first frame through CheckCapturingStarted.
	 */
	private boolean m_Running = false;
	private boolean m_Capturing = false;

	//Selected params for starting capture on device restart
	protected int m_StartFormat = 0, m_StartFPS = 0;

	//selected capture mode
	protected CaptureMode m_CaptureMode = null;

	//portrait-landscape orientation offset
	protected int          m_Orientation    = 0;
	//sensor orientation
	protected int          m_DeviceOrientation    = 0;
	//num of device to call
	protected int          m_Order    = 0;
	//array of all available formats
	protected ArrayList<VideoFormat> m_VideoFormats = null;
	protected boolean       		m_FlashSupported = false;
	protected boolean            m_FlashEnabled = false;
	protected boolean m_Mirrored = false;

	protected VideoFormat m_CurrentFormat;

	//capture size
	protected VideoSize    m_StartSize = new VideoSize(0, 0);
	protected VideoSize    m_CaptureSize;

	protected DeviceConfig.DeviceChangingCause m_StartCause = DeviceConfig.DeviceChangingCause.UNKNOWN;
	protected DeviceConfig.DeviceChangingCause m_StopCause = DeviceConfig.DeviceChangingCause.UNKNOWN;

	protected void OnStartSuccess(DeviceConfig.DeviceChangingCause cause) {
		EventBus.getDefault().post(new EventVideoDeviceStarted(this, true, cause));
		// Posts the event first, then closes the native start request opened by BeginStartDevice.
		EndStartDevice(m_UniqueId, true);
	}

	public void DropOrientation()
	{
		this.m_DeviceOrientation = 0;
	}

	protected void OnStartFailed(DeviceConfig.DeviceChangingCause cause) {
		EventBus.getDefault().post(new EventVideoDeviceStarted(this, false, cause));
		// The flags are reset so that a later Start does not treat the failed device as running
		// and stop it first.
		m_Running = false;
		m_Capturing = false;
		EndStartDevice(m_UniqueId, false);
	}

	protected void CheckCapturingStarted()
	{
		// Posts the capture-begun event only once per run; Stop and the stop, disconnect and error
		// callbacks clear the flag again.
		if(!m_Capturing)
		{
			m_Capturing = true;
			EventBus.getDefault().post(new EventVideoDeviceCaptureBegun(this));
		}
	}

	protected void OnDeviceStop() {
		m_Running = false;
		m_Capturing = false;
		EventBus.getDefault().post(new EventVideoDeviceStopped(this, m_StopCause));
		EndStopDevice(m_UniqueId);
	}

	protected void OnDeviceDisconnected() {
		m_Running = false;
		m_Capturing = false;
		EventBus.getDefault().post(new EventVideoDeviceConnected(this, true));
		// Drops queued native requests instead of ending a stop, because no stop is in progress
		// here.
		DropDeviceQueue(m_UniqueId);
	}

	protected void OnDeviceError(int error) {
		EventBus.getDefault().post(new EventVideoDeviceError(this, error));
		m_Running = false;
		m_Capturing = false;
		DropDeviceQueue(m_UniqueId);
	}

	public VideoDeviceType GetDeviceType(){return m_DeviceType;}

	public boolean IsCapturing(){return m_Capturing;}

	public boolean GetFlashSupported(){return m_FlashSupported;}

	public boolean HasPermission() {
		return true;
	}

	//read from Frame orientation
	public int GetFrameOrientation() {
		// On a back sensor at 90 whose device orientation is 90 or 270, the offset becomes 270.
		// For example, 270 + 90 = 360 wraps to 0, and 270 + 270 = 540 wraps to 180. Only one 360
		// is subtracted.
		int ret_orient = m_Orientation;

		//back sensor portrait mode correction
		if(m_DeviceType == VideoDeviceType.BACK && ret_orient ==90)
		{
			if(m_DeviceOrientation == 90 || m_DeviceOrientation == 270)
			{
				ret_orient *= 3;
			}

		}

		ret_orient += m_DeviceOrientation;

			if (ret_orient >= 360)
				ret_orient -= 360;

		return ret_orient;
	}

	public boolean GetMirrored() {return this.m_Mirrored;}

	public int GetOrientation(){return this.m_Orientation;}

	public int GetImageFormat(){return m_StartFormat;}

	public String GetManufacturerName() {
		return m_ManufacturerName;
	}

	public VideoSize GetPreviewSize(){return m_StartSize;}

	public String GetProductName() {
		return m_ProductName;
	}


	protected String getReserveName(){return "";}

	public String GetUniqueId() {
		return m_UniqueId;
	}

	//main check for using device
	public boolean IsOk() {
		// A device without an ID is treated as unusable.
		return !m_UniqueId.isEmpty();
	}
	
	public boolean IsRunning(){
		return m_Running;
	}

	public ArrayList<VideoFormat> GetVideoFormats() {
		return m_VideoFormats;
	}

	public boolean HasPTZ(){
		return false; //by default all devices has no ptz
	}
	
	public void PTZStop(){
	}
	
	public void Pan(boolean left){
		
	}
	
	public void RequestPermission(){
		
	}
	
	public void SetDefaultPTZ(){

	}
	
	public void SetPan(int value){
		
	}
	
	public void SetTilt(int value){
		
	}

	protected boolean IsFormatUsable(int format){
		for (int f : UNUSABLE_FORMATS) {
			if(f == format){
				return false;
			}
		}
		return true;
	}

	/**
	 * An index of 0 or more picks a mode and restarts capture only when it differs from the
	 * current one. A negative or out-of-range index clears the mode without stopping the device.
	 */
	public void SetCaptureMode(int idx_start){
		// Mode equality is decided by CaptureMode.equals. A different valid mode calls Start,
		// which restarts the device if it is already running.
		if(idx_start >= 0 && idx_start < m_CaptureModes.size()){
			CaptureMode best_mode = m_CaptureModes.get(idx_start);
			if(best_mode.equals(m_CaptureMode)) //selected same mode
				return;

			m_CaptureMode = best_mode;
		}
		else
		{
			m_CaptureMode = null;
		}

		if(m_CaptureMode != null)
		{
			Start(m_CaptureMode.Format, m_CaptureMode.GetSize(), (int)m_CaptureMode.FPS);
		}
	}

	public void SetDeviceOrientation(int angle)
	{
		this.m_DeviceOrientation = angle;
	}

	public void SetMirrored(boolean mirrored) {
		this.m_Mirrored= mirrored;
	}

	public void SetOrder(int order)
	{
		this.m_Order = order;
	}

	public void SetOrientation(int orientation) {
		this.m_Orientation = orientation;
	}

	public void SetVideoFormats(ArrayList<VideoFormat> formats) {
		// Locks the mode list shared with ApplyDevice. Each size of each format becomes one mode
		// carrying that size's maximum frame rate. The selection is cleared, so a mode must be
		// chosen again before Start(cause) will succeed.
		synchronized (m_CaptureModes){
			m_VideoFormats = formats;
			m_CaptureModes.clear();

			if(m_VideoFormats != null)
			{
				Log.i(LOG_TAG, "Device " + this + " available formats:");
				for (VideoFormat format : m_VideoFormats) {
					// Modes in unusable formats are still added, only flagged, so the mode indices
					// stay in step with the formats' sizes.
					boolean is_unused_format = !IsFormatUsable(format.GetFormat());
					String string = "\n FourCC - " + format.GetLogInfo() + "\n";
					Log.i(LOG_TAG, string);
					for(int i  = 0; i < format.GetSizes().length;++i)
					{
						VideoSize size = format.GetSizes()[i];
						CaptureMode new_mode = new CaptureMode(format.GetFormat(),
								size.X,
								size.Y,
								format.GetFrameRate(i).max,
								is_unused_format);
						m_CaptureModes.add(new_mode);
					}

				}
			}

			m_CaptureMode = null;
		}
	}

	public void SetZoom(int value){
		
	}

	public void Tilt(boolean up){
		
	}

	public void Zoom(boolean plus){
		
	}

	public void ApplyDevice() {
		if (m_VideoFormats == null)
			return;

		final JniMethodConvention jni = JniManagerProvider.get();
		synchronized (m_CaptureModes){

			// Hands the full mode list to native code, then adopts the index it reports. An
			// out-of-range index leaves the previous selection in place.
			jni.SetCameraModes(m_CaptureModes, false);
			//get selected modes
			int selected_format_id = jni.GetCameraPreviewSizeIndex();
			if (selected_format_id >= 0 && selected_format_id < m_CaptureModes.size()){
				m_CaptureMode = m_CaptureModes.get(selected_format_id);
			}
		}
	}

	public boolean Start(DeviceConfig.DeviceChangingCause cause)
	{
		if(m_CaptureMode == null)
		{
			Log.e(LOG_TAG, "Capture mode was not set!");
			return false;
		}

		// UNKNOWN keeps the previously stored cause.
		if(cause != DeviceConfig.DeviceChangingCause.UNKNOWN)
			m_StartCause = cause;

		return Start(m_CaptureMode.Format, m_CaptureMode.GetSize(), (int) m_CaptureMode.FPS);
	}

	protected boolean Start(int format, VideoSize size, int fps)
	{
		// A running device is stopped first with the last start cause, so a new size or format
		// takes effect.
		if(m_Running)
		{
			//restart to apply new size
			Stop(m_StartCause);
		}

		BeginStartDevice(m_UniqueId);

		// Running is set before StartInternal and is cleared only by OnStartFailed or the stop,
		// disconnect and error callbacks.
		m_Running = true;
		m_StartSize = size;
		m_StartFormat = format;
		// Frame rates above 30 are capped, so a 60 fps request becomes 30.
		if(fps > MAX_FPS_RATE)
			fps = MAX_FPS_RATE;
		m_StartFPS = fps;

		StringBuilder sb = new StringBuilder();
		sb.append("Starting capture... ")
				.append(size.X).append("x").append(size.Y).append("@").append(fps)
				.append(", format: ").append(VideoFormat.FormatToString(format));
		Log.d(LOG_TAG, sb.toString());
		boolean start_result = StartInternal(format, size, fps);
		if(start_result)
		{
			// m_StartSize records every attempt, but m_CaptureSize changes only after
			// StartInternal succeeds.
			m_CaptureSize = size;
		}

		return start_result;
	}

	//device specific start, overridden by derived classes
	protected boolean StartInternal(int format, VideoSize size, int fps)
	{
		return false;
	}


	public boolean Stop(DeviceConfig.DeviceChangingCause cause) {
		// Capturing is cleared even when the device is idle; an idle device returns true without
		// any native call. Running stays true until OnDeviceStop.
		m_Capturing = false;
		if(!m_Running)
			return true;

		BeginStopDevice(m_UniqueId);

		if(cause != DeviceConfig.DeviceChangingCause.UNKNOWN)
			m_StopCause = cause;

		AppLogger.d(LOG_TAG, "Stop()");
		return StopInternal();
	}

	protected boolean StopInternal(){
		return true;
	}

	public void SwitchFlash(){
		SetFlash(!m_FlashEnabled);
	}

	public void SetFlash(boolean enable)
	{
		if (enable == m_FlashEnabled)
			return;

		m_FlashEnabled = enable;

		DeviceConfig.DeviceChangingCause cause = DeviceConfig.DeviceChangingCause.UNKNOWN;

		// The device is restarted with UNKNOWN, so the stored stop and start causes are reused.
		// Start(cause) fails if no capture mode is selected.
		Stop(cause);
		Start(cause);
	}

	protected void OnAddedToVideoManager(){
		//to override
	}

	//passes a video frame to native code
	protected native boolean OnVideoRecordReady2(ByteBuffer data, int row_stride_y, int pixel_stride_y,
											   ByteBuffer data_u,int row_stride_u, int pixel_stride_u,
											   ByteBuffer data_v,int row_stride_v, int pixel_stride_v,
											   int width, int height, int orientation, int fmt, int flags, boolean mirror);
									
	protected native void BeginStartDevice(String id);
	protected native void BeginStopDevice(String id);
	protected native void EndStartDevice(String id, boolean result);
	protected native void EndStopDevice(String id);
	protected native void DropDeviceQueue(String id);

	@Override
	public String toString(){
		// Names are chosen in a fixed order: manufacturer plus product, then product alone, then
		// the reserve name, with " #order" added when the order is positive, as in "<reserve> #2".
		if(GetManufacturerName() == null || GetManufacturerName().isEmpty()){
			if(GetProductName() == null || GetProductName().isEmpty()){
				if(m_Order > 0){
					return getReserveName() +  " #" + m_Order;
				}
				return getReserveName();
			}
			else{
				return GetProductName();
			}
		}
		else
		{
			return GetManufacturerName() + " " + GetProductName();
		}
	}

	/**
	 * True asks native code for the selection; false runs the local display-size search, which can
	 * yield null when no formats exist.
	 */
	public void UpdateCaptureMode(boolean is_av_capture){
		if(is_av_capture) // selected camera props
		{
			ApplyDevice();
		}

		else
		{
			// selected stream props
			m_CaptureMode = GetBestPreviewFormat();
		}
	}

	protected void UpdateCurrentVideoFormat(){
		if (m_VideoFormats == null || m_VideoFormats.size() == 0)
		{
			m_CurrentFormat = null;
			return;
		}

		// Takes the first priority format that is both present and usable. For formats [NV21,
		// YUV_420_888], YUV_420_888 at index 1 wins because it comes earlier in the priority list.
		int format_idx = 0;
		for (int i = 0; i < FORMAT_PRIORITY.length; ++i){
			format_idx = GetFormatIdx(FORMAT_PRIORITY[i]);
			if(format_idx != -1){
				break;
			}
		}
		if(format_idx == -1)
		{
			// With no priority match, the first listed format is used, even if it is in the
			// unusable list.
			format_idx = 0;
		}
		if(format_idx >=0 && format_idx < m_VideoFormats.size()){
			m_CurrentFormat = m_VideoFormats.get(format_idx);
		}
	}

	private int GetFormatIdx(int format){
		// Returns -1 when the format is excluded, when no format list is set, or when no listed
		// format matches.
		if (!IsFormatUsable(format))
			return -1;

		if(m_VideoFormats == null){
			return -1;
		}
		for (int i = 0; i < m_VideoFormats.size(); ++i){
			if (m_VideoFormats.get(i).GetFormat() == format)
				return i;
		}

		return -1;
	}

	/**
	 * MJPG (VideoFormat.FCC_MJPG) is tried first, and then the priority list.
	 */
	private CaptureMode GetBestPreviewFormat() {
		// When MJPEG is excluded through SetExcludeMJPEG, this returns -1 and the search falls
		// back to the priority list.
		int format_id = GetFormatIdx(VideoFormat.FCC_MJPG);

		if(format_id >= 0)
		{
			m_CurrentFormat = m_VideoFormats.get(format_id);
		}
		else
		{
			//select pixel format
			UpdateCurrentVideoFormat();
		}

		if (m_CurrentFormat == null) {
			return null;
		}

		VideoSize[] videoSizes = m_CurrentFormat.GetSizes();

		int selectedIdx = 0;
		int selectedSize = 0;
		long selectedFps = 0;
		// Multiplied as int, so the limit is a pixel count, not a width and height checked
		// separately.
		int maxInitialCamSize = DISPLAY_WIDTH * DISPLAY_HEIGHT;
		int currentSize = 0;

		//largest size up to the display size, without lowering fps
		for (int i = 0; i < videoSizes.length; i++) {
			VideoSize vs = videoSizes[i];
			long fps = m_CurrentFormat.GetFrameRate(i).max;
			currentSize = vs.X * vs.Y;

			if (currentSize > selectedSize && currentSize <= maxInitialCamSize) {
				if (fps >= selectedFps) {
					selectedIdx = i;
					selectedFps = fps;
					selectedSize = currentSize;
				}
			}
		}

		Log.i(LOG_TAG, "Selected capture preview " + m_CurrentFormat.GetSize(selectedIdx).X + "x" + m_CurrentFormat.GetSize(selectedIdx).Y + "@" + m_CurrentFormat.GetFrameRate(selectedIdx).max + ", display size: " + DISPLAY_WIDTH + "x" + DISPLAY_HEIGHT);

		// The returned mode is always flagged usable, whatever its format.
		return new CaptureMode(m_CurrentFormat.GetFormat(),
				m_CurrentFormat.GetSize(selectedIdx).X,
				m_CurrentFormat.GetSize(selectedIdx).Y,
				m_CurrentFormat.GetFrameRate(selectedIdx).max,
				false
		);
	}

}
