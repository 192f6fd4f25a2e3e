/*
 * Drives a legacy android.hardware.Camera for video capture. The public command methods queue work
 * on a single-thread executor, so opening, configuring, restarting and releasing the camera run
 * one at a time in the order they were submitted. startCamera opens the camera chosen by
 * mCameraId, and runPreview configures it: the native layer picks a preview size from an NV21 size
 * list, then the code sets the fps range, antibanding and flash mode, sets the display rotation
 * and starts the preview on the holder's SurfaceTexture, with frames and errors going to
 * CameraDataHandler. State crosses threads through atomic fields that callers on other threads
 * read for status. While error checking is on, failures are gathered into a list that is later
 * handed once to a registered callback on the main thread.
 */
package com.vc.hwlib.video;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.Camera.AutoFocusCallback;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.ErrorCallback;
import android.hardware.Camera.OnZoomChangeListener;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.PreviewCallback;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.vc.app.App;
import com.vc.data.CameraError;
import com.vc.interfaces.ICameraManager;
import com.vc.interfaces.IPreferenceHolder;
import com.vc.interfaces.observer.OnCameraErrorsCheckFinished;
import com.vc.jnilib.JniMethods;
import com.vc.jnilib.SendStatesToJniHelper;
import com.vc.utils.log.TraceHelper;
import com.prilavel.videochat.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Most state is atomic because commands run on the executor thread while getters and command
 * methods are called from other threads. The command methods reach mCamera only through executor
 * tasks.
 */
public class CameraManager17 implements ICameraManager {

	
	private static final String TAG = CameraManager17.class.getSimpleName();
	private static final boolean PRINT_LOG = false;
	/**
	 * A supported size must reach both minimums to be offered to the native selector. For example,
	 * 1280x720 and 640x480 pass, while 800x400 fails on height.
	 */
	private static final int MIN_PREVIEW_WIDTH = 640;
	private static final int MIN_PREVIEW_HEIGTH = 480;
	
	/**
	 * Declared before mCameraId because field initializers run in textual order, and mCameraId's
	 * initializer calls getDefaultCameraId, which uses this commander.
	 */
	private final CameraCommand17 mCameraCommand  = new CameraCommand17();
	private final AtomicInteger mDisplayOrientation = new AtomicInteger(0);
	/**
	 * Starts as INVALID and is replaced only when selectCameraPreviewParameters gets a
	 * non-negative index from the native selector.
	 */
	private final AtomicReference<CameraPreviewParameters> mCameraPreviewParameters =
			new AtomicReference<CameraPreviewParameters>(CameraPreviewParameters.INVALID);
	/**
	 * Declared after the two fields it is given, so it receives non-null references and sees every
	 * value this manager later sets in them. runPreview registers it as both the buffered preview
	 * callback and the error callback.
	 */
	private final CameraDataHandler cameraDataHandler = new CameraDataHandler(mCameraPreviewParameters, mDisplayOrientation); 
	/**
	 * Static, so the opened Camera is shared by every instance of this class. stopCamera and
	 * startCamera overwrite it.
	 */
	private static Camera mCamera;
	/**
	 * One core thread, one maximum thread and an unbounded queue, so submitted commands never
	 * overlap and run in submission order. posterize can drop the ones still waiting.
	 */
	private final ThreadPoolExecutor mCameraExecutor = new ThreadPoolExecutor(1, 1, 0, 
			TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
	/**
	 * Index passed to open. It is -1 when the device reports no cameras; open then returns null
	 * and startCamera fails.
	 */
	private final AtomicInteger mCameraId = new AtomicInteger(getDefaultCameraId());
	/**
	 * True only after runPreview fully succeeds. stopCamera clears it, and display-orientation
	 * updates are skipped while it is false.
	 */
	private final AtomicBoolean mCameraPreviewRunned = new AtomicBoolean(false);
	private final AtomicBoolean mCommandRunTimeNow = new AtomicBoolean(false);
	/**
	 * Holds the negation of runPreview's result when the parameters were valid. It can also be
	 * written from outside through setWaitForCameraStart.
	 */
	private final AtomicBoolean mWaitForCameraStart = new AtomicBoolean(false);
	/**
	 * Gates saveError: errors are recorded only between setCameraCheckErrors and
	 * setCameraReleaseCheckErrors.
	 */
	private final AtomicBoolean checkErrors = new AtomicBoolean(false);
	private final AtomicBoolean mIsFrontCameraRunned = new AtomicBoolean(false);
	private final AtomicBoolean mIsSupportVideoFlashMode = new AtomicBoolean(false);
	/**
	 * Records that prepareCamera already restarted the preview successfully, so repeated prepare
	 * commands do nothing until stopCamera resets it.
	 */
	private final AtomicBoolean mClearPreviewStart = new AtomicBoolean(false);
	private final AtomicReference<String> mCameraColorEffect  = new AtomicReference<String>();
	/**
	 * Flash mode to request. runPreview applies it only when the camera lists it as supported.
	 */
	private final AtomicReference<String> mCameraFlashlightMode  = new AtomicReference<String>();
	private final AtomicReference<VideoSize> mCameraPreviewSize = new AtomicReference<VideoSize>();
	/**
	 * Preview target read by runPreview. While it is null the preview is never started and
	 * runPreview returns false.
	 */
	private final AtomicReference<CameraPreviewHolder<?>> surfaceHolder = new AtomicReference<>();
	
	private final AtomicReference<ArrayList<CameraError>> cameraErrorsList = new AtomicReference<>(new ArrayList<CameraError>());
	/**
	 * One-shot receiver: after it receives a non-empty error list, it is set back to null.
	 */
	private final AtomicReference<OnCameraErrorsCheckFinished> cameraErrorsCheckFinishedCallback = new AtomicReference<OnCameraErrorsCheckFinished>();
	

	/**
	 * Holds, for each antibanding mode the camera supports, that mode's index in
	 * antibandingStringValues. initAvailableCameraParams fills it, and it is null when the camera
	 * could not be read.
	 */
	private int[] availableAntibanding = null;
	/**
	 * Loaded while the instance is constructed, so the application context must already exist. The
	 * order of this array defines the numbers stored in availableAntibanding.
	 */
	String[] antibandingStringValues = App.getAppContext().getResources().getStringArray(R.array.anti_banding_params);
	private SendStatesToJniHelper paramsSender = new SendStatesToJniHelper();
	
	/// camera commander: null-safe wrappers over android.hardware.Camera calls
	private static class CameraCommand17 {	 		

		/**
		 * Unlike most wrappers here, this one and setParameters require a non-null camera.
		 */
		public void addCallbackBuffer(Camera camera, byte[] buffer) {
			camera.addCallbackBuffer(buffer);
		}
		public void autoFocus(Camera camera, AutoFocusCallback callback) {
			if (camera != null) camera.autoFocus(callback);
		}
		public void cancelAutoFocus(Camera camera) {
			if (camera != null) camera.cancelAutoFocus();
		}
		public Parameters getParameters(Camera camera) {
			return camera != null ? camera.getParameters() : null;
		}	
		public void lock(Camera camera) {
			if (camera != null) camera.lock();
		}		
		public void unlock(Camera camera) {
			if (camera != null) camera.unlock();
		}		
		public Camera open() {
			return Camera.open();
		}
		/**
		 * Returns null for any id outside 0..count-1 instead of calling Camera.open. For example,
		 * -1 from getDefaultCameraId on a device without cameras gives null.
		 */
		public Camera open(int number) {
			Camera camera = null;
			final int numberOfCameras = getCamerasCount();
			if (number >= 0 && number < numberOfCameras) {
				camera = Camera.open(number);
			}
			return camera;			
		}
		/**
		 * Returns false only when reconnect throws IOException; a null camera counts as success.
		 */
		public boolean reconnect(Camera camera) {
			if (camera != null) {
				try {
					camera.reconnect();
				} catch (IOException e) {
					e.printStackTrace();
					return false;
				}
			}
			return true;
		}
		public void release(Camera camera) {
			if (camera != null) camera.release();
		}
		public void setDisplayOrientation(Camera camera, int degrees) {
			if (camera != null) camera.setDisplayOrientation(degrees);
		}	
		public void setErrorCallback(Camera camera, ErrorCallback errorCallback) {
			if (camera != null) camera.setErrorCallback(errorCallback);
		}
		public void setOneShotPreviewCallback(Camera camera, PreviewCallback callback) {
			if (camera != null) camera.setOneShotPreviewCallback(callback);
		}
		public void setParameters(Camera camera, Camera.Parameters params) {
			camera.setParameters(params);
		}
		public void setPreviewCallback(Camera camera, PreviewCallback callback) {
			if (camera != null) camera.setPreviewCallback(callback);
		}
		public void setPreviewCallbackWithBuffer(Camera camera, PreviewCallback callback) {			
			if (camera != null) camera.setPreviewCallbackWithBuffer(callback);
		}
		/**
		 * Uses the same convention as reconnect: only an IOException gives false, so a null camera
		 * reports true.
		 */
		public boolean setPreviewDisplay(Camera camera, SurfaceHolder surfaceHolder) {
			if (camera != null) {
				try {
					camera.setPreviewDisplay(surfaceHolder);
				} catch (IOException e) {
					e.printStackTrace();
					return false;
				}
			}
			return true;
		}
		public void setZoomChangeListener(Camera camera, OnZoomChangeListener listener) {
			if (camera != null) camera.setZoomChangeListener(listener);
		}		
		public void startPreview(Camera camera) {
			if (camera != null) camera.startPreview();
		}
		public void startSmoothZoom(Camera camera, int zoomValue) {
			if (camera != null) camera.startSmoothZoom(zoomValue);
		}		
		public void stopPreview(Camera camera) {
			if (camera != null) camera.stopPreview();
		}
		public void stopSmoothZoom(Camera camera) {
			if (camera != null) camera.stopSmoothZoom();
		}		
		public void takePicture3p(Object object, Object parameters) {
			// not implemented
		}
		public void takePicture4p(Object object, Object parameters) {
			// not implemented
		}
		public CameraInfo getCameraInfo(int cameraId) {
			CameraInfo info = new CameraInfo();
			Camera.getCameraInfo(cameraId, info);
			return info;
		}
		
		public int getCamerasCount() {
			return Camera.getNumberOfCameras();
		}
		
		public int getCameraFacing(int cameraId) {
			return getCameraInfo(cameraId).facing;
		}		
		
		/**
		 * Starts a preview only when the holder supplies a SurfaceTexture. It returns false for a
		 * null camera or holder, for a null or non-SurfaceTexture object, or when
		 * setPreviewTexture throws IOException; in that last case startPreview is never reached.
		 */
		public boolean setPreviewTextureAndStart(Camera camera, CameraPreviewHolder<?> previewHolder) {
			boolean started = false;
			if (camera != null && previewHolder != null) {
				Object previewTexture = previewHolder.getPreviewTexture();
				if (previewTexture != null && previewTexture instanceof SurfaceTexture) {
					try {
						camera.setPreviewTexture((SurfaceTexture)previewTexture);
						camera.enableShutterSound(false);
						camera.startPreview();
						started = true;
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			return started;
		}
		
		public void setFaceDetectionListener(Camera camera, Camera.FaceDetectionListener listener) {
			if (camera != null) camera.setFaceDetectionListener(listener);
		}
		
		public void startFaceDetection(Camera camera) {
			if (camera != null) camera.startFaceDetection();
		}
		
		public void stopFaceDetection(Camera camera) {
			if (camera != null) camera.stopFaceDetection();
		}
		
		/**
		 * Builds one debug string: sizes as WxH, formats as integer codes, each fps range in
		 * brackets, then the current size, rotation, view angles, scene, exposure and flash
		 * settings. For ranges [15000,30000] and [30000,30000] the fps part reads "fps range :
		 * [15000 30000 ] [30000 30000 ]". Null parameters give only the fixed message.
		 */
		public String dumpParameters(Camera.Parameters params) {
			StringBuilder sb = new StringBuilder();
			
			if (params != null) {			
				List<Camera.Size> supportedPreviewSizes = params.getSupportedPreviewSizes();
				List<Integer> supportedPreviewFormats = params.getSupportedPreviewFormats();	
				List<int[]> supportedPreviewFpsRange = params.getSupportedPreviewFpsRange();

				sb.append("preview sizes : ");
				for(Camera.Size size : supportedPreviewSizes) {
					sb.append(size.width);
					sb.append('x');
					sb.append(size.height);
					sb.append(' ');
				}
				sb.append('\n');
				sb.append("preview formats : ");
				for(int format : supportedPreviewFormats) {
					sb.append(format);
					sb.append(' ');
				}
				sb.append('\n');
				sb.append("fps range : ");
				for(int[] fpsRange : supportedPreviewFpsRange) {
					sb.append(" [");
					for(int val : fpsRange) {
						sb.append(val);
						sb.append(' ');					
					}
					sb.append(']');				
				}
				sb.append('\n');	
				sb.append("preview size : ");
				Camera.Size previewSize = params.getPreviewSize();
				if (previewSize == null) {
					sb.append(previewSize);
				} else {
					sb.append(previewSize.width).append('x').append(previewSize.height);
				}
				sb.append(" rotation : ");
				sb.append(params.get("rotation"));
				sb.append(" horizontal view angle : ");
				sb.append(params.getHorizontalViewAngle());
				sb.append(" vertical view angle : ");
				sb.append(params.getVerticalViewAngle());
				sb.append(" scene mode : ");
				sb.append(params.getSceneMode());
				sb.append(" supported scene modes : ");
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

	/**
	 * Chooses the back camera when the card-board preference is "1" and the front camera
	 * otherwise, and returns the first id with that facing. If nothing matches, the loop ends on
	 * the last index; with zero cameras the result stays -1. Example: with id 0 back, id 1 front
	 * and the preference not "1", id 0 fails the check and 1 is returned.
	 */
	public int getDefaultCameraId() {
		boolean findCamera = false;
		int dummyCameraId = -1;

		int EXTERNAL_CAMERA = App.getManagers().getData().getPreferenceHolder().isUseCardBoard().equals("1") ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;	
		int numberOfCameras = mCameraCommand.getCamerasCount();

		for(int i = 0; i < numberOfCameras && !findCamera; ++i) {			
			dummyCameraId = i;
			int facing = mCameraCommand.getCameraFacing(i);
			findCamera = (facing == EXTERNAL_CAMERA) ? true : false;
		}

		return dummyCameraId;
	}	
	
	/**
	 * Cycles through ids and wraps to 0. With three cameras, 2 becomes 0 and 0 becomes 1. A
	 * current id of -1 gives 0, and zero cameras give -1, which open rejects.
	 */
	private int getNextCameraId(int currentCameraId) {
		int numberOfCameras = mCameraCommand.getCamerasCount();
		return numberOfCameras > 0 ? (currentCameraId + 1) % numberOfCameras : -1;
	}
	
	/**
	 * If open throws, the assignment is skipped and mCamera keeps its previous value. After
	 * stopCamera that value is null, so false is returned. An out-of-range id also leaves null and
	 * returns false.
	 */
	private boolean startCamera() {
		int cameraID = mCameraId.get();					
		try {
			mCamera = mCameraCommand.open(cameraID);
		} catch (Exception e) {
			e.printStackTrace();
		}		
		
		return mCamera == null ? false : runPreview(mCamera.getParameters());
	}

	/**
	 * Applies the stored effect only when it is non-null and listed as supported, and returns true
	 * only then. Any exception from reading or setting parameters is recorded through saveError
	 * and gives false.
	 */
	private boolean setCameraColorEffect(){
		try {

			Camera.Parameters parameters = mCameraCommand.getParameters(mCamera);
			if (parameters != null) {
				List<String> colorEffects  = parameters.getSupportedColorEffects();
				if(colorEffects != null && mCameraColorEffect.get() != null && colorEffects.contains(mCameraColorEffect.get())) {
					parameters.setColorEffect(mCameraColorEffect.get());
					mCameraCommand.setParameters(mCamera, parameters);
					return true;
				}				
			}
		} catch (Exception e) {
			e.printStackTrace();

			CameraError err = new CameraError("setCameraCollorEffect");
			err.setExceptionStackTrace(CameraError.getExceptionStackTrace(e));
			saveError(err);
		}
		return false;
	}
	
	/**
	 * Returns false when there is no open camera or no stored mode. An exception thrown by
	 * setParameters is recorded through saveError.
	 */
	private boolean setCameraFlashLightMode(){
		try {
			String mode = mCameraFlashlightMode.get();
			Camera.Parameters parameters = mCameraCommand.getParameters(mCamera);
			if(parameters != null && mode != null) {
				parameters.setFlashMode(mode);
				mCameraCommand.setParameters(mCamera, parameters);		
				return true;
			}				
		} catch (Exception e) {
			e.printStackTrace();
			CameraError err = new CameraError("setCameraFlashlightMode");
			err.setExceptionStackTrace(CameraError.getExceptionStackTrace(e));
			saveError(err);
		}
		return false;
	}
	
	/**
	 * Opens an error-collection window: it empties the shared list, then enables saveError, and
	 * always returns true.
	 */
	private boolean setCameraCheckErrors() {
		
			try {
				cameraErrorsList.get().clear();
			} catch (Exception e) {
				e.printStackTrace();
			}
			checkErrors.set (true);
			return checkErrors.get();
		
	}
	/**
	 * Closes the window before copying, so saveError adds nothing while the list is cloned. The
	 * copies go to the main thread only when non-empty. The method always returns true.
	 */
	private boolean setCameraReleaseCheckErrors() {
		checkErrors.set(false);
		// construct it at calling thread due to thread safety
		final ArrayList<CameraError> list = new ArrayList<>();
		try {
			for (CameraError error : cameraErrorsList.get())
			{
				list.add((CameraError) error.clone());
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
			
		// post callback function to main thread
		if (list != null && list.size() > 0)
		{
			App.getHandler().post(new Runnable() {
				@Override
				public void run() {

					// The callback is read when the runnable runs, not when it is posted. If no
					// callback is set at that moment, the list is dropped.
					OnCameraErrorsCheckFinished callback = cameraErrorsCheckFinishedCallback.get();
					if (callback != null) {
					   callback.onCameraErrorsCheckFinished(list);
					   cameraErrorsCheckFinishedCallback.set(null);
					}
				}
			});
		}
		return true;
	}
	
	/**
	 * Reapplies rotation only while a preview is running. Otherwise runPreview sets the rotation
	 * when the preview starts.
	 */
	private boolean setCameraUpdateDisplayOrientation() {
		if (mCameraPreviewRunned.get()) {
			CameraInfo cameraInfo = getCameraInfo();
			setDisplayOrientation(cameraInfo);
		}
		return true;
	}

	
	/*
	 * Opens the current camera only to read its parameters and releases it right away.
	 */

	public Camera.Parameters startStopCameraForParams() {
		
		// Runs on the caller's thread with a local Camera rather than mCamera. The result is null
		// if open throws, if the id is out of range, or if reading the parameters throws.
		Camera.Parameters parameters = null;
		Camera camera;
		
		int cameraID = getCameraId();					
		
			try {
				 camera = mCameraCommand.open(cameraID);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
			
			if (camera == null) {
				return null;
			}
						
			try {
				parameters = camera.getParameters();
				camera.release();
			} catch (Exception e) {
				parameters = null;
			}
		
		return parameters;
	}		
	
	/**
	 * Requires an opened, non-null mCamera, because several calls below use it directly. Any
	 * exception simply yields false. Returns true only when the parameters are valid, a holder is
	 * set and usable, the texture preview starts, and the display rotation did not change during
	 * setup.
	 */
	private boolean runPreview(Camera.Parameters cameraParameters) {
		try {
			boolean result = false;		
			if (App.getConfig().isDebug)
			{
				final String parametersString = mCameraCommand.dumpParameters(cameraParameters);
				TraceHelper.print("camera parameters: " + parametersString);	
			}
			// Called before parameter selection because it refreshes mIsFrontCameraRunned, which
			// is passed below as the flip flag for the camera just opened.
			Camera.CameraInfo cameraInfo = getCameraInfo();		
			CameraPreviewParameters parameters = selectCameraPreviewParameters(cameraParameters, mIsFrontCameraRunned.get());			
			if (parameters.isValid())
			{
				if (App.getConfig().isDebug)
				{
					final String parametersString = mCameraCommand.dumpParameters(cameraParameters);
					Log.i(TAG, "camera parameters valid: " + parametersString);
				}
				// pick the range with the highest max fps, the narrowest one on ties
				List<int[]>fpslist = cameraParameters.getSupportedPreviewFpsRange();
				// Example with ranges [15000,30000], [30000,30000] and [7000,24000]. The first
				// sets max 30000 with width 15000. The second has the same max and width 0, so it
				// replaces the first. The third has a lower max. Result: 30000..30000.
				int selectedFps = -1;				
				int fpsMax = 0;
				int fpsMin = 0;
				int fpsDt = -1; 
				for (int i = 0; i < fpslist.size(); ++i)
				{
					final int fpsMin_ = fpslist.get(i)[0];
					final int fpsMax_ = fpslist.get(i)[1];

					if (fpsMax_ > fpsMax) {
						fpsMax = fpsMax_;
						fpsMin = fpsMin_;
						fpsDt = fpsMax - fpsMin;
						selectedFps = i;
					} else if (fpsMax_ == fpsMax) {
						if (fpsMax_ - fpsMin_< fpsDt) {
							fpsMax = fpsMax_;
							fpsMin = fpsMin_;
							fpsDt = fpsMax - fpsMin;
							selectedFps = i;
						}
					}
				}
				// The chosen range is set only when its minimum is above 0. Otherwise the camera
				// keeps its current range.
				if (-1 != selectedFps && fpsMax > 0 && fpsMin > 0) {						
				    final String debugMsg = "camera fps range: " + fpslist.get(selectedFps)[0] + ".." + fpslist.get(selectedFps)[1];				
				    cameraParameters.setPreviewFpsRange(fpslist.get(selectedFps)[0],fpslist.get(selectedFps)[1]);
				}		
	
				List<String> flashModes = cameraParameters.getSupportedFlashModes();
				
				List<String> antiBandingParams = cameraParameters.getSupportedAntibanding();	
				// Antibanding is set only when the stored preference is not ANTIBANDING_OFF and
				// appears in the camera's supported list.
				boolean isUseAntibandingFromSetting = isUseAntibandingFromSetting();
				
				if (antiBandingParams != null && isUseAntibandingFromSetting && antiBandingParams.contains(getPreferenceHolder().getAntibandingParam())) {
					cameraParameters.setAntibanding(getPreferenceHolder().getAntibandingParam());
				}
				
				// Torch support is recorded for isSupportVideoFlash whatever mode is requested.
				mIsSupportVideoFlashMode.set(flashModes != null && flashModes.contains(Parameters.FLASH_MODE_TORCH)); 
				// Size and format come from the entry the native selector picked, which are the
				// same values stored in mCameraPreviewParameters.
				cameraParameters.setPreviewSize(parameters.cameraImageSize.width, parameters.cameraImageSize.height);
				cameraParameters.setPreviewFormat(parameters.cameraImageFormat);		
				
				String flashMode = mCameraFlashlightMode.get();
				if(flashMode != null && flashModes != null && flashModes.contains(flashMode)) {
					cameraParameters.setFlashMode(flashMode);	
				}
				
				if (App.getConfig().isDebug) 
				{
					String cameraParametersString = mCameraCommand.dumpParameters(cameraParameters);
					Log.i(TAG, "set camera parameters: " + cameraParametersString);
				}
				mCamera.setParameters(cameraParameters);
				
				cameraDataHandler.initCameraBuffer(mCamera);				
				setDisplayOrientation(cameraInfo);
				CameraPreviewHolder<?> previewDisplay = surfaceHolder.get();
				
				// With this callback type, the camera delivers frames only into buffers given
				// through addCallbackBuffer. initCameraBuffer received the camera just above.
				mCamera.setPreviewCallbackWithBuffer(cameraDataHandler);
				mCamera.setErrorCallback(cameraDataHandler);
				
				if (previewDisplay != null) {		
					// Usability is judged against the size stored by
					// selectCameraPreviewParameters. An unusable holder gets its aspect ratio
					// updated, and the preview is not started.
					boolean usable = previewDisplay.isUsable(mCameraPreviewParameters.get().cameraImageSize);
					if (usable) {
						boolean previewTextureStart = mCameraCommand.setPreviewTextureAndStart(mCamera, previewDisplay);
						// Compares the rotation applied a moment ago with one computed now. A
						// display rotation during setup makes the result false and leaves
						// mWaitForCameraStart set.
						result = previewTextureStart && mDisplayOrientation.get() == getPreviewRotation(cameraInfo);
					} else {		
						// update aspect ratio
						previewDisplay.updateAspectRatio();
						result = false;
					}			
				}
				
				// Reached only with valid parameters; on the invalid branch neither flag changes.
				mWaitForCameraStart.set(result ? false : true);
				mCameraPreviewRunned.set(result);
				if (App.getConfig().isDebug) 
				{
					Log.i(TAG, "startPreview. Successfully = " + result);
				}
			} else {	
				final String msg = "invalid parameters = " + parameters;
								
				// Invalid parameters, such as those produced by a negative native index, are
				// recorded only while error checking is on.
				CameraError startCameraErr = new CameraError("startCamera");
				startCameraErr.setErrorText(msg);
				saveError(startCameraErr);
				
			}
			
			return result;
		} catch (Exception e) {
			// Any exception is printed and turned into false, including an index from the native
			// selector that lies past the enumerated list.
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Applies the rotation to the camera and stores it in mDisplayOrientation, which runPreview
	 * checks and cameraDataHandler shares.
	 */
	private void setDisplayOrientation(Camera.CameraInfo cameraInfo) {
		int degrees = getPreviewRotation(cameraInfo);
		mCameraCommand.setDisplayOrientation(mCamera, degrees);
		mDisplayOrientation.set(degrees);
	}

	/// get camera preview rotation + calculate camera sensor orientation
	private int getPreviewRotation(Camera.CameraInfo cameraInfo) {
		// get preview rotation
		Display display = ((WindowManager)App.getAppContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		// Converts the display's Surface rotation constant into degrees. Any other value leaves 0.
		int rotation = display.getRotation();
		int degrees = 0;
		switch (rotation) {
		case Surface.ROTATION_0: degrees = 0; break;
		case Surface.ROTATION_90: degrees = 90; break;
		case Surface.ROTATION_180: degrees = 180; break;
		case Surface.ROTATION_270: degrees = 270; break;
		}

		// calculate camera sensor orientation relative to basic preview rotation
		int result;
		if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			// Front example: sensor 270 with display ROTATION_90 gives (270+90)%360 = 0, then the
			// mirror step (360-0)%360 gives 0.
			result = (cameraInfo.orientation + degrees) % 360;
			result = (360 - result) % 360;  // compensate the mirror
		} else {  // back-facing
			// Back example: sensor 90 with display ROTATION_270 gives (90-270+360)%360 = 180.
			// Adding 360 keeps the value non-negative before the modulo.
			result = (cameraInfo.orientation - degrees + 360) % 360;
		}
		
		if (App.getConfig().isDebug) {
			Log.i(TAG, "getDisplayOrientation " + result + " camera " + 
					(cameraInfo.facing == CameraInfo.CAMERA_FACING_FRONT ? "FRONT" : "BACK") +
					" camera orientation " + cameraInfo.orientation +
					" display rotation " + degrees);
		}
		
		return result;
	}
	
	/// get camera info + update front camera status
	private Camera.CameraInfo getCameraInfo() {
		// Reads info for mCameraId and, as a side effect, updates mIsFrontCameraRunned.
		// isFrontCameraRun therefore reflects the camera last queried here.
		Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
		Camera.getCameraInfo(mCameraId.get(), cameraInfo);
		
		mIsFrontCameraRunned.set(cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT);
		
		return cameraInfo;
	}
	
	private CameraPreviewParameters selectCameraPreviewParameters(
			Camera.Parameters parameters, boolean flip) {
		CameraPreviewParameters previewParameters;
		if (parameters == null) {
			previewParameters = CameraPreviewParameters.INVALID;
		} else {
			
			// Only NV21 is offered, so every enumerated entry uses that format.
			final int[] previewFormatsArr = new int[] { ImageFormat.NV21 };	// preferred formats	
			List<ArrayList> enumenator = new ArrayList<ArrayList>();
			
			List<VideoSize> allSizes = CameraParametersHelper.getVideoSizeList(parameters);
			
			List<VideoSize> previewSizeList = new ArrayList<VideoSize>();
			
			// Keeps sizes with both sides at least 640x480. For example, 1280x720 and 640x480
			// stay, while 320x240 is dropped.
			for (VideoSize mSize : allSizes) {
				if(mSize.width >= MIN_PREVIEW_WIDTH && mSize.height >= MIN_PREVIEW_HEIGTH) {
					previewSizeList.add(mSize);
				}
			}		
			
			// enumerate preview image format, size and max fps
			JniMethods.getInstance().BeginCameraEnumerate();
			// Entries go to the native side and to enumenator in the same order, so the returned
			// index addresses the matching local entry. Each entry holds format at 0, width at 1,
			// height at 2 and max fps at 3.
			for (int format = 0; format < previewFormatsArr.length; ++format) {
				for (int sizeNum = 0; sizeNum < previewSizeList.size(); ++sizeNum) {
					ArrayList p = new ArrayList();
					p.add(previewFormatsArr[format]);
					p.add(previewSizeList.get(sizeNum).width);
					p.add(previewSizeList.get(sizeNum).height);
					p.add(getMaxFps(parameters));
					enumenator.add(p);	
					JniMethods.getInstance().PushCameraResolution(previewFormatsArr[format], previewSizeList.get(sizeNum).width, previewSizeList.get(sizeNum).height, getMaxFps(parameters));
				}
			}		
		
			JniMethods.getInstance().EndCameraEnumerate();
			
			// select resolution using jni method
			int cameraPreviewSizeIndex = JniMethods.getInstance().GetCameraPreviewSizeIndex();
			// A negative index yields INVALID and leaves mCameraPreviewParameters unchanged. An
			// index beyond the list throws on the next line.
			if(cameraPreviewSizeIndex >= 0) {
			
				List<Integer> paramArray = (List<Integer>) (enumenator.get(cameraPreviewSizeIndex));
				int width = (Integer) paramArray.get(1);
				int height = (Integer) paramArray.get(2);			
				final VideoSize cameraImageSize = (new VideoSize(width,height));
				
				int cameraImageFormat = (Integer) paramArray.get(0);
				previewParameters = 
					new CameraPreviewParameters(
						cameraImageSize, 
						cameraImageFormat,
						flip);
				mCameraPreviewParameters.set(previewParameters);
			} else {
				previewParameters = CameraPreviewParameters.INVALID;
			}
		}
		
		return previewParameters;
		
	}

	/**
	 * Returns the highest upper bound across the supported ranges, or 0 for an empty list. For
	 * example, [15000,30000] and [7000,24000] give 30000.
	 */
	private int getMaxFps(Camera.Parameters parameters) {
		int fpsMax = 0;
		List<int[]> fpslist = parameters.getSupportedPreviewFpsRange();
		for (int i = 0; i < fpslist.size(); ++i)
		{
			final int fpsMax_ = fpslist.get(i)[1];

			if (fpsMax_ > fpsMax) {
				fpsMax = fpsMax_;
			} else if (fpsMax_ == fpsMax) {
					fpsMax = fpsMax_;
			}
		}
		return fpsMax;
	}

	public CameraDataHandler getCameraDataHandler() {
		return cameraDataHandler;
	}
	
	/**
	 * Returns true without any work when a previous prepare succeeded and no stop has happened
	 * since. Otherwise it stops any open camera, starts again only if the stop threw nothing, and
	 * remembers the outcome.
	 */
	private boolean prepareCamera() {
		if (mClearPreviewStart.get() != false) {
			return mClearPreviewStart.get();
		} else {
			boolean cameraUnprepared = stopCamera();	
			boolean result = cameraUnprepared && startCamera();
			mClearPreviewStart.set(result);
			return result;
		}
	}	

	/**
	 * Always returns true. Open and preview failures are not reported here, and hardware states
	 * are sent even when the start failed.
	 */
	private boolean switchCamera(int cameraID) {
		
		mCameraId.set(cameraID);
		stopCamera();
		startCamera();
		
		paramsSender.sendHardwareStates();
		
		return true;
	}

	/**
	 * The error callback is detached first, so no camera error reaches cameraDataHandler during
	 * teardown. Afterwards mCamera is nulled and both flags are reset, even if a call threw.
	 * Returns false only when a call threw.
	 */
	private boolean stopCamera() {
		boolean result = false;
		CameraError stopCaptureException = null;
		if (mCamera != null) {
			try {
				mCamera.setErrorCallback(null);
				mCamera.stopPreview();
				Log.i("CameraManager17__", " stopCamera() -- mCamera.stopPreview()");
				mCamera.setPreviewCallbackWithBuffer(null);
				mCamera.release();
				Log.i("CameraManager17__", "stopCamera() -- mCamera.release()");
			} catch (Exception e) {
				e.printStackTrace();
				stopCaptureException = new CameraError("stopCapture");
				stopCaptureException.setExceptionStackTrace(
						CameraError.getExceptionStackTrace(e));
			}
		}			
		mCamera = null;
		mCameraPreviewRunned.set(false);
		mClearPreviewStart.set(false);
		result =  stopCaptureException == null;
		saveError(stopCaptureException);
		return result;
	}

	
	/**
	 * Adds the error only while checking is on. A null error, which stopCamera passes after a
	 * clean stop, is ignored.
	 */
	private void saveError(CameraError stopCaptureException) {
		if (checkErrors  != null && checkErrors.get() && cameraErrorsList.get() != null && stopCaptureException != null) {
			cameraErrorsList.get().add(stopCaptureException);
		}	
		
	}

	public void setCameraCollorEffect(String cameraColorEffect) {
			mCameraColorEffect.set(cameraColorEffect);
	}

	/**
	 * Stores TORCH or OFF and queues a full stop and restart, because runPreview is where the mode
	 * is applied and where an unsupported mode is skipped. Returns true before the restart runs.
	 */
	@Override
	public boolean commandSetFlashlightMode(boolean onFlashlightMode) {
		String flashMode = null;
		if(onFlashlightMode)
			flashMode = Camera.Parameters.FLASH_MODE_TORCH;
		else
			flashMode = Camera.Parameters.FLASH_MODE_OFF;
		
		mCameraFlashlightMode.set(flashMode);
		post(new Callable<Void>() {
			@Override
			public Void call() {				
				stopCamera(); 
				startCamera();
				return null;
			}
		});
		return true;
	}
	
	public void setCameraPreviewSize(VideoSize size) {
		mCameraPreviewSize.set(size);
	}
	
	public void setCameraErrorsCheckCallback(OnCameraErrorsCheckFinished cameraCheckCallback) {
		    cameraErrorsCheckFinishedCallback.set(cameraCheckCallback);
	}
	
	/**
	 * The command methods here discard the Future, so they return before the queued work runs.
	 */
	private Future<?> post(Callable<?> callable) {
		return mCameraExecutor.submit(callable);
	}

	/**
	 * Empties the waiting queue but does not interrupt a running command, then queues this one.
	 * Used by commandStopCamera so that pending starts or switches are discarded rather than run
	 * after the stop.
	 */
	private Future<?> posterize(Callable<?> callable) {
		clearTasks();
		return post(callable);
	}	

	/**
	 * Counts only a command currently executing, not queued ones, so this can report idle while
	 * work is still waiting.
	 */
	@Override
	public boolean isIdle() {
		Log.d(TAG, "isIdle: is Executor NULL" + String.valueOf((mCameraExecutor == null)));
		return mCameraExecutor.getActiveCount() == 0;
	}

	private void clearTasks() {
		mCameraExecutor.getQueue().clear();
	}

	@Override
	public CameraPreviewParameters getCameraPreviewParameters() {
		return mCameraPreviewParameters.get();
	}

	@Override
	public boolean isWaitForCameraStart() {
		return mWaitForCameraStart.get();
	}

	@Override
	public void setWaitForCameraStart(boolean waitForCameraStart) {
		this.mWaitForCameraStart.set(waitForCameraStart);
	}
	
	public boolean isCameraPreviewRunned() {
		return mCameraPreviewRunned.get();
	}

	@Override
	public boolean isSupportVideoFlash() {
		return mIsSupportVideoFlashMode.get();
	}

	@Override
	public int[] getCameraAntibandingParams() {
		initAvailableCameraParams();
		return availableAntibanding;
	}

	@Override
	public boolean isNeedCameraDataRotation() {
		return App.getManagers().getData().getPreferenceHolder().isUseCameraSetDisplayOrientation();
	}
	
	@Override
	public boolean isFrontCameraRun() {
		return mIsFrontCameraRunned.get();
	}

	@Override
	public boolean commandUpdateDisplayOrientation() {
		post(new Callable<Void> () {
			@Override
			public Void call() {
				setCameraUpdateDisplayOrientation();
				return null;
			}
			
		});
		return true;
	}

	/**
	 * Changes only the stored id, on the caller's thread. The open camera keeps running until a
	 * later start or prepare uses the new id.
	 */
	@Override
	public boolean commandChangeDefaultCamera() {
		int cameraID = getDefaultCameraId();
		mCameraId.set(cameraID);
		return true;
	}

	@Override
	public int getCameraId() {
		return mCameraId.get();
	}
	
	@Override
	public boolean commandStopCamera() {		
		posterize(new Callable<Void>() {
			@Override
			public Void call() {
				stopCamera();
				return null;
			}
		});
		return true;
	}

	/**
	 * The next id is computed when the task runs, so two queued switches advance by two cameras.
	 */
	@Override
	public boolean commandSwitchCamera() {
		post(new Callable<Void>() {
			@Override
			public Void call() {
				switchCamera(getNextCameraId(mCameraId.get()));
				return null;
			}
		});
		return true;
	}

	/**
	 * The holder is set at once, before the queued prepare reads it in runPreview. If an earlier
	 * prepare already succeeded, the new holder is not used until a stop happens.
	 */
	@Override
	public boolean commandPrepareCamera(CameraPreviewHolder<?> newSurfaceHolder) {
		surfaceHolder.set(newSurfaceHolder);
		return commandPrepareCamera();
	}

	@Override
	public boolean commandPrepareCamera() {
		post(new Callable<Void>() {
			@Override
			public Void call() {
				prepareCamera();
				return null;
			}
		});
		return true;
	}

	/**
	 * Runs synchronously on the caller's thread. When the camera cannot be opened or read,
	 * availableAntibanding becomes null.
	 */
	@Override
	public void initAvailableCameraParams() {
		Camera.Parameters parameters = startStopCameraForParams();
		if (parameters != null) {
			List<String> list = parameters.getSupportedAntibanding();
			convertAntibandingListToArray(list);
		} else {
			availableAntibanding = null;
		}
	}
	
	@Override
	public int getNumberOfCameras() {
		int camsCount = mCameraCommand.getCamerasCount();
        return camsCount;		
	}

	/**
	 * Queued on the command executor, like the other camera commands.
	 */
	@Override
	public void onRunInBackground() {
		// Stopping also clears mClearPreviewStart, so a later prepare restarts fully.
		post(new Callable<Void>() {
			@Override
			public Void call() {
				stopCamera();
				return null;
			}
		});
		
	}

	@Override
	public void onBackForeground() {
		// Calls startCamera directly, not prepareCamera, so mClearPreviewStart stays false and a
		// following prepare command restarts the camera again.
		post(new Callable<Void>() {
			@Override
			public Void call() {
				startCamera();
				return null;
			}
		});
	}
	
	/**
	 * Maps each supported mode to its position in antibandingStringValues. A mode absent from that
	 * array leaves 0 in its slot, the same number as the array's first entry. A null list leaves
	 * availableAntibanding unchanged.
	 */
	private void convertAntibandingListToArray(List<String> availableSetting) {
		
		if (availableSetting != null) {
			availableAntibanding = new int[availableSetting.size()];
			List<String> stringValues = Arrays.asList(antibandingStringValues);
			for (int i=0; i<availableSetting.size(); ++i){
				String setting = availableSetting.get(i);
				
				int indexOfString = stringValues.indexOf(setting);
				if (indexOfString != -1) {
					availableAntibanding[i] = indexOfString;
				}
			}
		}		
	}
	
	private IPreferenceHolder getPreferenceHolder() {
		return App.getManagers().getData().getPreferenceHolder();
	}
	
	/**
	 * True for any stored preference other than ANTIBANDING_OFF, including one the camera does not
	 * support, which runPreview then filters out.
	 */
	private boolean isUseAntibandingFromSetting() {
		return !Camera.Parameters.ANTIBANDING_OFF.equals(getPreferenceHolder().getAntibandingParam());
	}
	

}
