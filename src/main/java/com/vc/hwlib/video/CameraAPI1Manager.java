/*
 * Manages one camera device through the legacy Android Camera API for video capture: it opens a
 * camera by id, picks the preview size, fps range, antibanding and flash mode, attaches a
 * buffer-based preview callback, and stops and releases the device. Most public command methods
 * queue work on a single-thread executor, so opening, stopping and reconfiguring run one at a time
 * in submission order. State read by callers and by the preview callback lives in atomic fields.
 * The preview size comes from native code, which is given the qualifying sizes and returns an
 * index, unless changeVideoCaptureMode has fixed one. Errors are collected into a list only while
 * checkErrors is true.
 */
package com.vc.hwlib.video;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;
import android.view.WindowManager;

import com.prilavel.app.App;
import com.vc.data.CameraError;
import com.vc.intent.EventCameraCountChanged;
import com.vc.events.EventCaptureModeChanged;
import com.vc.interfaces.ICameraManager;
import com.vc.interfaces.IPreferenceHolder;
import com.vc.interfaces.observer.OnCameraErrorsCheckFinished;
import com.vc.jnilib.JniMethods;
import com.vc.jnilib.SendStatesToJniHelper;
import com.vc.model.session_manager.instances.SessionInfo;
import com.vc.utils.ConfigurationHelper;
import com.vc.utils.log.TraceHelper;
import com.prilavel.videochat.R;

import org.greenrobot.eventbus.EventBus;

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

public class CameraAPI1Manager implements ICameraManager {
	private static final String TAG = CameraAPI1Manager.class.getSimpleName();
	private static final boolean PRINT_LOG = false;
	private static final int MIN_PREVIEW_WIDTH = 640;
	private static final int MIN_PREVIEW_HEIGTH = 480;
	/**
	 * Static, so every user sees the same open device. stopCamera clears it with compareAndSet, so
	 * a given Camera is torn down by only one caller.
	 */
	static private AtomicReference<Camera> mCamera = new AtomicReference<Camera>();
	/**
	 * Thin wrappers over Camera calls. Most of them do nothing when the camera is null.
	 */
	private final CameraCommand17 mCameraCommand = new CameraCommand17();
	private final AtomicInteger mDisplayOrientation = new AtomicInteger(0);
	/**
	 * Starts as INVALID and is replaced only when selectCameraPreviewParameters finds a valid
	 * size. An invalid selection leaves the previous value in place.
	 */
	private final AtomicReference<CameraPreviewParameters> mCameraPreviewParameters = new AtomicReference<CameraPreviewParameters>(
			CameraPreviewParameters.INVALID);
	/**
	 * The callback holds the same atomic references, so size, format and orientation changes reach
	 * it without building a new callback.
	 */
	private final CameraPreviewCallback cameraDataHandler = new CameraPreviewCallback(mCameraPreviewParameters, mDisplayOrientation);
	/**
	 * One worker thread and an unbounded queue make queued camera tasks run strictly in submission
	 * order. posterize empties the queue before adding its own task.
	 */
	private final ThreadPoolExecutor mCameraExecutor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS,
			new LinkedBlockingQueue<Runnable>());
	/**
	 * Set once at construction from getDefaultCameraId. After that only commandChangeDefaultCamera
	 * and updateCameraId change it.
	 */
	private final AtomicInteger mCameraId = new AtomicInteger(getDefaultCameraId());
	private final AtomicBoolean mCameraPreviewRunned = new AtomicBoolean(false);
	/**
	 * After runPreview this is the inverse of mCameraPreviewRunned: true when the preview did not
	 * start.
	 */
	private final AtomicBoolean mWaitForCameraStart = new AtomicBoolean(false);
	private final AtomicBoolean checkErrors = new AtomicBoolean(false);
	private final AtomicBoolean mIsFrontCameraRunned = new AtomicBoolean(false);
	private final AtomicBoolean mIsSupportVideoFlashMode = new AtomicBoolean(false);
	/**
	 * Set when a preview surface is supplied and cleared by clearCameraSettings. onBackForeground
	 * restarts the camera only while it is true.
	 */
	private final AtomicBoolean mIsSurfaceAcquired = new AtomicBoolean(false);
	private final AtomicReference<String> mCameraColorEffect = new AtomicReference<String>();
	private final AtomicReference<String> mCameraFlashlightMode = new AtomicReference<String>();
	private final AtomicReference<VideoSize> mCameraPreviewSize = new AtomicReference<VideoSize>();
	private final AtomicReference<Camera1APIPreviewHolder<?>> surfaceHolder = new AtomicReference<Camera1APIPreviewHolder<?>>();
	private final AtomicReference<ArrayList<CameraError>> cameraErrorsList = new AtomicReference<ArrayList<CameraError>>(
			new ArrayList<CameraError>());
	private final AtomicReference<OnCameraErrorsCheckFinished> cameraErrorsCheckFinishedCallback = new AtomicReference<OnCameraErrorsCheckFinished>();

	/**
	 * Positions in antibandingStringValues, one per antibanding value the camera supports. It is
	 * null when the camera parameters could not be read.
	 */
	private int[] availableAntibanding = null;
	/**
	 * Read from resources at construction. A value's position in this array is the number reported
	 * for it.
	 */
	String[] antibandingStringValues = App.getAppContext().getResources().getStringArray(R.array.anti_banding_params);
	private SendStatesToJniHelper paramsSender = new SendStatesToJniHelper();
	/**
	 * -1 means native code chooses the preview size index. A value of 0 or more is used directly
	 * as an index into the filtered size list.
	 */
	private int newCaptureMode = -1;

	/**
	 * Stops startCamera from opening a second time. It is set after any open attempt that throws
	 * nothing, even when open returned null or the preview failed, and only stopCamera clears it.
	 */
	private AtomicBoolean isAlreadyStarted = new AtomicBoolean(false);

	private CameraAPI1Manager() {

	}

	/**
	 * The holder class is initialised on the first getInstance call, and class initialisation runs
	 * once, so exactly one manager is created.
	 */
	private static class CameraAPI1ManagerHolder {
		public static final CameraAPI1Manager INSTANCE = new CameraAPI1Manager();
	}

	public static CameraAPI1Manager getInstance() {

		return CameraAPI1ManagerHolder.INSTANCE;
	}

	private static class CameraCommand17 {
		public void addCallbackBuffer(Camera camera, byte[] buffer) {
			camera.addCallbackBuffer(buffer);
		}

		public void autoFocus(Camera camera, Camera.AutoFocusCallback callback) {
			if (camera != null) {
				camera.autoFocus(callback);
			}
		}

		public void cancelAutoFocus(Camera camera) {
			if (camera != null) {
				camera.cancelAutoFocus();
			}
		}

		public Camera.Parameters getParameters(Camera camera) {
			return camera != null ? camera.getParameters() : null;
		}

		public void lock(Camera camera) {
			if (camera != null) {
				camera.lock();
			}
		}

		public void unlock(Camera camera) {
			if (camera != null) {
				camera.unlock();
			}
		}

		public Camera open() {
			return Camera.open();
		}

		/**
		 * Returns null for an id outside 0..count-1, including -1 when no camera exists, instead
		 * of calling Camera.open.
		 */
		public Camera open(int number) {
			Camera camera = null;
			int numberOfCameras = getCamerasCount();
			if (number >= 0 && number < numberOfCameras) {
				camera = Camera.open(number);
			}

			return camera;
		}

		/**
		 * Returns true when there is no camera, so false only ever means reconnect threw
		 * IOException.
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
			if (camera != null) {
				camera.release();
			}
		}

		public void setDisplayOrientation(Camera camera, int degrees) {
			if (camera != null) {
				camera.setDisplayOrientation(degrees);
			}
		}

		public void setErrorCallback(Camera camera, Camera.ErrorCallback errorCallback) {
			if (camera != null) {
				camera.setErrorCallback(errorCallback);
			}
		}

		public void setOneShotPreviewCallback(Camera camera, Camera.PreviewCallback previewCallback) {
			if (camera != null) {
				camera.setOneShotPreviewCallback(previewCallback);
			}
		}

		public void setParameters(Camera camera, Camera.Parameters parameters) {
			camera.setParameters(parameters);
		}

		public void setPreviewCallback(Camera camera, Camera.PreviewCallback previewCallback) {
			if (camera != null) {
				camera.setPreviewCallback(previewCallback);
			}
		}

		public void setPreviewCallbackWithBuffer(Camera camera, Camera.PreviewCallback previewCallback) {
			if (camera != null) {
				camera.setPreviewCallbackWithBuffer(previewCallback);
			}
		}

		/**
		 * Returns false only on IOException. A null camera counts as success.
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

		public void setZoomChangeListener(Camera camera, Camera.OnZoomChangeListener listener) {
			if (camera != null) {
				camera.setZoomChangeListener(listener);
			}
		}

		public void startPreview(Camera camera) {
			if (camera != null) {
				camera.startPreview();
			}
		}

		public void startSmoothZoom(Camera camera, int zoomValue) {
			if (camera != null) {
				camera.startSmoothZoom(zoomValue);
			}
		}

		public void stopPreview(Camera camera) {
			if (camera != null) {
				camera.stopPreview();
			}
		}

		public void stopSmoothZoom(Camera camera) {
			if (camera != null) {
				camera.stopSmoothZoom();
			}
		}

		public void takePicture3p(Object object, Object parameters) {

		}

		public void takePicture4p(Object object, Object parameters) {

		}

		public Camera.CameraInfo getCameraInfo(int cameraId) {
			Camera.CameraInfo info = new Camera.CameraInfo();

			Camera.getCameraInfo(cameraId, info);

			return info;
		}

		/**
		 * Posts EventCameraCountChanged whenever the count is zero. Several callers query the
		 * count, so each of those calls with no cameras posts another event.
		 */
		public int getCamerasCount() {
			int count = Camera.getNumberOfCameras();
			if (count == 0) {
				EventBus.getDefault().post(new EventCameraCountChanged());
			}

			return count;
		}

		public int getCameraFacing(int cameraId) {
			return getCameraInfo(cameraId).facing;
		}

		/**
		 * Starts the preview only when the holder's texture is a SurfaceTexture. It returns true
		 * only if setPreviewTexture and startPreview complete without IOException. Runtime
		 * exceptions are not caught here.
		 */
		public boolean setPreviewTextureAndStart(Camera camera, Camera1APIPreviewHolder<?> holder) {
			boolean result = false;
			if (camera != null && holder != null) {
				Object texture = holder.getPreviewTexture();
				if (texture != null && texture instanceof SurfaceTexture) {
					try {
						camera.setPreviewTexture((SurfaceTexture) texture);
						camera.enableShutterSound(false);
						camera.startPreview();
						result = true;
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			return result;
		}

		public void setFaceDetectionListener(Camera camera, Camera.FaceDetectionListener listener) {
			if (camera != null) {
				camera.setFaceDetectionListener(listener);
			}
		}

		public void startFaceDetection(Camera camera) {
			if (camera != null) {
				camera.startFaceDetection();
			}
		}

		public void stopFaceDetection(Camera camera) {
			if (camera != null) {
				camera.stopFaceDetection();
			}
		}

		/**
		 * Builds a readable dump of the supported sizes, formats, fps ranges and the current
		 * settings, used for tracing. A null argument yields "no valid parameters".
		 */
		public String dumpParameters(Camera.Parameters parameters) {
			StringBuilder sb = new StringBuilder();
			if (parameters != null) {
				List<Camera.Size> supportedPreviewSizes = parameters.getSupportedPreviewSizes();
				List<Integer> supportedPreviewFormats = parameters.getSupportedPreviewFormats();
				List<int[]> supportedPreviewFpsRange = parameters.getSupportedPreviewFpsRange();
				sb.append("preview sizes : ");
				for (Camera.Size size : supportedPreviewSizes) {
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
				for (int[] fpsRange : supportedPreviewFpsRange) {
					sb.append(" [");
					for (int val : fpsRange) {
						sb.append(val);
						sb.append(' ');
					}
					sb.append(']');
				}
				sb.append('\n');
				sb.append("preview size : ");
				Camera.Size previewSize = parameters.getPreviewSize();
				// StringBuilder appends a null size as the text "null".
				if (previewSize == null) {
					sb.append(previewSize);
				} else {
					sb.append(previewSize.width).append('x').append(previewSize.height);
				}
				sb.append(" rotation : ");
				sb.append(parameters.get("rotation"));
				sb.append(" horizontal view angle : ");
				sb.append(parameters.getHorizontalViewAngle());
				sb.append(" vertical view angle : ");
				sb.append(parameters.getVerticalViewAngle());
				sb.append(" scene mode : ");
				sb.append(parameters.getSceneMode());
				sb.append(" supported scene modes : ");
				sb.append(parameters.getSupportedSceneModes());
				sb.append(" exposure compensation : ");
				sb.append(parameters.getExposureCompensation());
				sb.append(" exposure compensation step : ");
				sb.append(parameters.getExposureCompensationStep());
				sb.append(" max exposure compensation : ");
				sb.append(parameters.getMaxExposureCompensation());
				sb.append(" min exposure compensation : ");
				sb.append(parameters.getMinExposureCompensation());
				sb.append(" supported flash modes : ");
				sb.append(parameters.getSupportedFlashModes());

			} else {
				sb.append("no valid parameters");
			}

			return sb.toString();
		}
	}

	/**
	 * Returns the first camera whose facing matches the preference: back when isUseCardBoard is
	 * "1", otherwise front. When nothing matches, the loop ends on the last index. Example: with
	 * cameras [back, front] and front wanted, i=0 fails and i=1 matches, so the result is 1. With
	 * [front, front] and back wanted, the result is also 1. It returns -1 only when there are no
	 * cameras.
	 */
	public int getDefaultCameraId() {

		int defaultCameraDir = (App.getManagers().getData().getPreferenceHolder().isUseCardBoard().equals("1")) ? Camera.CameraInfo.CAMERA_FACING_BACK
				: Camera.CameraInfo.CAMERA_FACING_FRONT;

		int numberOfCameras = mCameraCommand.getCamerasCount();
		int defaultCameraId = -1;
		boolean found = false;
		for (int i = 0; i < numberOfCameras && !found; i++) {
			defaultCameraId = i;
			found = mCameraCommand.getCameraFacing(i) == defaultCameraDir ? true : false;

		}

		return defaultCameraId;
	}

	/**
	 * Opens mCameraId and configures it from its own fresh parameters. If open throws,
	 * isAlreadyStarted stays false, so a later call tries again.
	 */
	private boolean startCamera() {
		boolean result = false;
		if (isAlreadyStarted.get() == false) {
			int cameraId = mCameraId.get();
			try {
				mCamera.set(mCameraCommand.open(cameraId));
				if (mCamera.get() != null) {
					result = runPreview(mCamera.get().getParameters());
				}
				isAlreadyStarted.set(true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	/**
	 * Re-applies orientation only while a preview is running. It always reports true.
	 */
	private boolean setCameraUpdateDisplayOrientation() {

		if (mCameraPreviewRunned.get()) {
			setDisplayOrientation(getCameraInfo());
		}

		return true;
	}

	/**
	 * Opens the current camera only to read its parameters and then releases it. The shared
	 * mCamera reference is left alone.
	 */
	public Camera.Parameters startStopCameraForParams() {
		return startStopCameraForParams(getCameraId());
	}

	/**
	 * Opens a temporary Camera and releases it in finally even when reading fails. Any exception
	 * from open or getParameters yields null, so callers must handle null.
	 */
	private Camera.Parameters startStopCameraForParams(int cameraId) {

		Camera.Parameters parameters = null;
		Camera camera;
		try {
			camera = mCameraCommand.open(cameraId);
		} catch (Exception e) {
			e.printStackTrace();

			return null;
		}

		if (camera == null) {
			return null;
		}

		try {
			parameters = camera.getParameters();
		} catch (Exception e) {
			return null;
		} finally {
			camera.release();
		}

		return parameters;
	}

	// Prepare and run camera preview
	private boolean runPreview(Camera.Parameters cameraParameters) {
		boolean result = true;

		try {
			String parameters = mCameraCommand.dumpParameters(cameraParameters);
			TraceHelper.print(200, "camera parameters: " + parameters);

			// Called before selection because it also updates mIsFrontCameraRunned, which the next
			// line passes along.
			Camera.CameraInfo info = getCameraInfo();

			CameraPreviewParameters cameraPreviewParameters = selectCameraPreviewParameters(cameraParameters,
					mIsFrontCameraRunned.get());
			if (cameraPreviewParameters.isValid()) {
				String validParameters = mCameraCommand.dumpParameters(cameraParameters);
				Log.i(TAG, "camera parameters valid: " + validParameters);

				// pick the range with the highest max fps, preferring the narrowest one
				List<int[]> fpslist = cameraParameters.getSupportedPreviewFpsRange();
				// Example for the loop below: with ranges [15000,30000], [30000,30000] and
				// [7500,24000], index 0 wins first with a spread of 15000. Index 1 ties on the
				// maximum with a spread of 0 and replaces it. Index 2 has a lower maximum and is
				// skipped, so [30000,30000] is applied.
				int fpsIndex = -1;
				int fpsMax = 0;
				int fpsMin = 0;
				int fpsDt = -1;
				for (int i = 0; i < fpslist.size(); i++) {
					int _fpsMin = fpslist.get(i)[0];
					int _fpsMax = fpslist.get(i)[1];

					if (_fpsMax > fpsMax) {
						fpsIndex = i;
						fpsMax = _fpsMax;
						fpsMin = _fpsMin;
						fpsDt = fpsMax - fpsMin;
					} else if (_fpsMax == fpsMax) {
						int _fpsDt = _fpsMax - _fpsMin;
						if (_fpsDt < fpsDt) {
							fpsIndex = i;
							fpsMax = _fpsMax;
							fpsMin = _fpsMin;
							fpsDt = fpsMax - fpsMin;
						}
					}
				}

				// A winning range whose minimum is 0 is not applied, so the camera keeps its own
				// default range.
				if (-1 != fpsIndex && 0 < fpsMax && 0 < fpsMin) {
					cameraParameters.setPreviewFpsRange(fpslist.get(fpsIndex)[0], fpslist.get(fpsIndex)[1]);
				}

				List<String> flashModes = cameraParameters.getSupportedFlashModes();
				List<String> antiBandingParams = cameraParameters.getSupportedAntibanding();
				boolean useAntibandingFromSetting = isUseAntibandingFromSetting();
				// The preferred value is applied only when the preference is not "0" and the
				// camera lists exactly that value.
				if (antiBandingParams != null && useAntibandingFromSetting
						&& antiBandingParams.contains(getPreferenceHolder().getAntibandingParam())) {
					cameraParameters.setAntibanding(getPreferenceHolder().getAntibandingParam());
				}

				// Records torch support for the camera just configured. isSupportVideoFlash
				// reports it.
				boolean haveTorchFlashMode = flashModes != null && flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH);
				mIsSupportVideoFlashMode.set(haveTorchFlashMode);

				cameraParameters.setPreviewSize(cameraPreviewParameters.cameraImageSize.X,
						cameraPreviewParameters.cameraImageSize.Y);
				cameraParameters.setPreviewFormat(cameraPreviewParameters.cameraImageFormat);
				// A stored mode the camera does not list is skipped, and the camera's own flash
				// mode stays in effect.
				String flashMode = mCameraFlashlightMode.get();
				if (flashMode != null) {
					if (flashModes != null && flashModes.contains(flashMode)) {
						cameraParameters.setFlashMode(flashMode);
					}
				}

				if (App.getConfig().isDebug) {
					String dumpParameter3 = mCameraCommand.dumpParameters(cameraParameters);
					Log.i(TAG, "set camera parameters: " + dumpParameter3);
				}
				mCamera.get().setParameters(cameraParameters);
				mCamera.get().setPreviewCallbackWithBuffer(null);
				cameraDataHandler.execute();
				cameraDataHandler.initCameraBuffer(mCamera.get());
				setDisplayOrientation(info);
				
				Camera1APIPreviewHolder<?> surfaceTexture = surfaceHolder.get();
				mCamera.get().setPreviewCallbackWithBuffer(cameraDataHandler);
				mCamera.get().setErrorCallback(cameraDataHandler);
				// Starts only if the holder accepts the selected size; otherwise the holder only
				// updates its aspect ratio. When there is no holder, or only the aspect ratio is
				// updated, result keeps its initial true.
				if (surfaceTexture != null) {
					// The orientation check fails when the display rotated between
					// setDisplayOrientation and this point. That makes result false and leaves
					// mWaitForCameraStart set.
					if (surfaceTexture.isUsable(mCameraPreviewParameters.get().cameraImageSize))
						result = mCameraCommand.setPreviewTextureAndStart(mCamera.get(), surfaceTexture)
								&& mDisplayOrientation.get() == getPreviewRotation(info);
					else {
						surfaceTexture.updateAspectRatio();
					}
				}
				mWaitForCameraStart.set(result ? false : true);
				mCameraPreviewRunned.set(result);

				Log.i(TAG, "startPreview. Successfully = " + result);
			} else {
				// The error is recorded only while error collection is on. result stays true here,
				// but mCameraPreviewRunned is not updated on this path.
				String msg = "invalid parameters = " + cameraPreviewParameters;
				Log.e(TAG, "startCamera " + msg);
				CameraError startCameraErr = new CameraError("startCamera");
				startCameraErr.setErrorText(msg);
				saveError(startCameraErr);
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}

		return result;
	}

	/**
	 * Sizes the frame buffer from the most recently selected preview parameters.
	 */
	void allocateBuff(Frame frame) {
		frame.cameraData = mCameraPreviewParameters.get().allocateCameraFrameBuffer();
	}

	private void setDisplayOrientation(Camera.CameraInfo info) {

		int degrees = getPreviewRotation(info);
		mCameraCommand.setDisplayOrientation(mCamera.get(), degrees);
		mDisplayOrientation.set(degrees);
	}

	/**
	 * Example: a front camera with orientation 270 and display ROTATION_90 gives (270+90)%360 = 0,
	 * then (360-0)%360 = 0. A back camera with orientation 90 and ROTATION_270 gives
	 * (90-270+360)%360 = 180. An unrecognised rotation is treated as 0.
	 */
	private int getPreviewRotation(Camera.CameraInfo info) {

		WindowManager wm = (WindowManager) App.getAppContext().getSystemService(Context.WINDOW_SERVICE);
		int rotation = wm.getDefaultDisplay().getRotation();

		int degrees = 0;
		switch (rotation) {
		case Surface.ROTATION_0:
			degrees = 0;
			break;
		case Surface.ROTATION_90:
			degrees = 90;
			break;
		case Surface.ROTATION_180:
			degrees = 180;
			break;
		case Surface.ROTATION_270:
			degrees = 270;
			break;
		default:
			break;
		}

		int result;
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			result = (info.orientation + degrees) % 360;
			result = (360 - result) % 360; // compensate the mirror
		} else { // back-facing
			result = (info.orientation - degrees + 360) % 360;
		}

		if (App.getConfig().isDebug)
			Log.i(TAG, "getDisplayOrientation " + result + " camera " + (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? "FRONT" : "BACK")
					+ " camera orientation " + info.orientation + " display rotation " + degrees);

		return result;
	}

	private Camera.CameraInfo getCameraInfo() {
		Camera.CameraInfo info = mCameraCommand.getCameraInfo(mCameraId.get());

		mIsFrontCameraRunned.set(info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT);

		return info;
	}

	/**
	 * Keeps only sizes of at least 640x480. The selected index, whether from native code or
	 * newCaptureMode, points into this filtered list. An index past its end throws, and runPreview
	 * turns that into false. Each size is sent to native code as NV21 with the camera's highest
	 * fps.
	 */
	private CameraPreviewParameters selectCameraPreviewParameters(Camera.Parameters parameters, boolean facingFront) {
		CameraPreviewParameters previewParameters;

		if (parameters == null) {
			previewParameters = CameraPreviewParameters.INVALID;
		} else {

			List<VideoSize> allSizes = CameraParametersHelper.getVideoSizeList(parameters);
			List<VideoSize> previewSizeList = new ArrayList<VideoSize>();

			for (VideoSize mSize : allSizes) {
				if (mSize.X >= MIN_PREVIEW_WIDTH && mSize.Y >= MIN_PREVIEW_HEIGTH) {
					previewSizeList.add(mSize);
				}
			}

			int captureMode;
			if (newCaptureMode < 0) {
				JniMethods.getInstance().BeginCameraEnumerate();
				for (int i = 0; i < previewSizeList.size(); i++) {
					JniMethods.getInstance().PushCameraResolution(ImageFormat.NV21, previewSizeList.get(i).X, previewSizeList.get(i).Y,
							getMaxFps(parameters));
				}
				JniMethods.getInstance().EndCameraEnumerate();

				captureMode = JniMethods.getInstance().GetCameraPreviewSizeIndex();
			} else {
				captureMode = newCaptureMode;
			}

			if (captureMode >= 0) {
				VideoSize selectedSize = previewSizeList.get(captureMode);
				previewParameters = new CameraPreviewParameters(selectedSize, ImageFormat.NV21, facingFront);
				mCameraPreviewParameters.set(previewParameters);
			} else { // enumerator < 0;
				previewParameters = CameraPreviewParameters.INVALID;

				Log.i(TAG, "invalid parameters, enumerator < 0");
			}
		}

		return previewParameters;
	}

	/**
	 * Returns the largest upper bound among the supported fps ranges, or 0 when the list is empty.
	 */
	private int getMaxFps(Camera.Parameters cameraParameters) {
		List<int[]> fpslist = cameraParameters.getSupportedPreviewFpsRange();
		int fpsMax = 0;
		for (int i = 0; i < fpslist.size(); i++) {
			int _fpsMax = fpslist.get(i)[1];

			if (_fpsMax > fpsMax) {
				fpsMax = _fpsMax;
			} else if (_fpsMax == fpsMax) {
				fpsMax = _fpsMax;
			}
		}
		return fpsMax;
	}

	/**
	 * The && skips startCamera when stopCamera reports an error.
	 */
	private boolean prepareCamera() {
		return stopCamera() && startCamera();
	}

	/**
	 * Only the caller that wins compareAndSet tears the device down. It detaches the error
	 * callback, stops the preview, detaches the buffer callback and releases the camera, in that
	 * order. The flag resets, queue clearing and isAlreadyStarted reset run even when there was no
	 * camera, and the result is then true.
	 */
	private boolean stopCamera() {
		boolean result = false;

		CameraError err = null;
		Camera mTemporaryCameraObj = mCamera.get();

		if (mTemporaryCameraObj != null)
			if (mCamera.compareAndSet(mTemporaryCameraObj, null)) {
				try {

					mCameraCommand.setErrorCallback(mTemporaryCameraObj, null);
					mCameraCommand.stopPreview(mTemporaryCameraObj);
					Log.i("CameraManager17__", " stopCamera() -- mCamera.stopPreview()");
					mCameraCommand.setPreviewCallbackWithBuffer(mTemporaryCameraObj, null);
					mCameraCommand.release(mTemporaryCameraObj);
					Log.i("CameraManager17__", "stopCamera() -- mCamera.release()");


				} catch (Exception e) {
					e.printStackTrace();
					err = new CameraError("stopCapture");
					err.setExceptionStackTrace(CameraError.getExceptionStackTrace(e));

				}
			}
		mCameraPreviewRunned.set(false);

		cameraDataHandler.clearQueue();

		saveError(err);

		result = (err == null);

		isAlreadyStarted.set(false);

		return result;

	}

	/**
	 * A null error is ignored. Errors are appended only while checkErrors is true.
	 */
	private void saveError(CameraError err) {
		if ((checkErrors != null)) {
			if ((checkErrors.get() == true)) {
				if (cameraErrorsList.get() != null) {
					if (err != null) {
						cameraErrorsList.get().add(err);
					}
				}
			}
		}
	}

	public void setCameraCollorEffect(String cameraColorEffect) {
		mCameraColorEffect.set(cameraColorEffect);
	}

	/**
	 * The mode is stored right away, so a later runPreview applies it even when no restart is
	 * queued here. A restart is queued only outside an idle session, when the mode changes, or on
	 * the first enable. Example: a stored null with enable=false stores FLASH_MODE_OFF and queues
	 * nothing.
	 */
	@Override
	public boolean commandSetFlashlightMode(final boolean enable) {
		String newMode = enable ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
		String oldMode = mCameraFlashlightMode.getAndSet(newMode);

		if (!SessionInfo.isIdle()) {
			if ((enable && oldMode == null) || (oldMode != null && !oldMode.equals(newMode))) {
				post(new Callable<Void>() {
					@Override
					public Void call() {
						stopCamera();
						startCamera();
						return null;
					}
				});
			}
		}

		return true;
	}

	public void setCameraPreviewSize(VideoSize size) {
		mCameraPreviewSize.set(size);
	}

	public void setCameraErrorsCheckCallback(OnCameraErrorsCheckFinished callback) {
		cameraErrorsCheckFinishedCallback.set(callback);
	}

	private Future<?> post(Callable<?> CameraCommand) {
		return mCameraExecutor.submit(CameraCommand);
	}

	/**
	 * Drops queued tasks that have not started. A task already running is not interrupted.
	 */
	private Future<?> posterize(Callable<?> CameraCommand) {
		clearTasks();
		return post(CameraCommand);
	}

	/**
	 * Counts only a task that is currently executing. Queued tasks are not included.
	 */
	@Override
	public boolean isIdle() {
		Log.d(TAG, "isIdle: is Executor NULL" + String.valueOf(mCameraExecutor == null));
		return mCameraExecutor.getActiveCount() == 0;
	}

	@Override
	public boolean isExternalCameraUsed() {
		return false;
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
	public void setWaitForCameraStart(boolean wait) {
		mWaitForCameraStart.set(wait);
	}

	public boolean isCameraPreviewRunned() {
		return mCameraPreviewRunned.get();
	}

	@Override
	public boolean isSupportVideoFlash() {
		return mIsSupportVideoFlashMode.get();
	}

	/**
	 * Opens and releases the camera on the caller's thread on every call.
	 */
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
		post(new Callable<Void>() {
			@Override
			public Void call() {
				setCameraUpdateDisplayOrientation();
				return null;
			}
		});

		return true;
	}

	/**
	 * Changes only the id. The running camera is not restarted.
	 */
	@Override
	public boolean commandChangeDefaultCamera() {
		mCameraId.set(getDefaultCameraId());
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
	 * Cycles through the ids. Example: with 2 cameras, id 1 becomes (1+1)%2 = 0. With no cameras
	 * the result is -1. Nothing restarts here; commandSwitchCamera does that.
	 */
	@Override
	public void updateCameraId() {
		int newCameraId = getNextCameraId(mCameraId.get());
		mCameraId.set(newCameraId);
	}

	@Override
	public void changeVideoCaptureMode(final int mode) {
		// Runs on the camera executor. The mode is set between stop and start, so the new start
		// uses it.
		post(new Callable<Void>() {
			@Override
			public Void call() {
				stopCamera();
				newCaptureMode = mode;
				startCamera();
				return null;
			}
		});
		// Posted from the caller's thread right after queuing, so it can arrive before the queued
		// restart has run.
		if(ConfigurationHelper.isAndroidTvMode(App.getAppContext())) {
			EventBus.getDefault().post(new EventCaptureModeChanged());
		}
	}

	CameraPreviewCallback getCameraDataHandler() {
		return cameraDataHandler;
	}

	/**
	 * Returns size selection to native code, and stops onBackForeground from restarting the camera
	 * until a surface is supplied again.
	 */
	@Override
	public void clearCameraSettings() {
		newCaptureMode = -1;
		mIsSurfaceAcquired.set(false);
		cameraDataHandler.unregisterCallbacks();
	}

	/**
	 * Only marks the surface as acquired. No holder is stored here.
	 */
	@Override
	public void prepareTextureView(TextureView textureView) {
		mIsSurfaceAcquired.set(true);
	}

	/**
	 * Returns null when there are no cameras. Cameras whose info cannot be read are left out.
	 */
	@Override
	public String getStringCamerasInfo() {
		StringBuilder sb = new StringBuilder();
		String s = null;
		int n = getNumberOfCameras();
		if (n > 0) {
			for (int i = 0; i < n; i++) {
				String info = getInfo(i);
				if (info != null) {
					sb.append(info);
					if (i < n - 1)
						sb.append(", ");
				}
			}

			s = sb.toString();
		}
		return s;
	}

	/**
	 * Labels id 0 as "cam1" and any other id as "cam2".
	 */
	private String getInfo(int camId) {

		StringBuilder info = new StringBuilder();
		info.append("cam").append(camId == 0 ? "1" : "2").append(": ");

		try {
			// Reads the parameters of camId itself.
			Camera.Parameters parameters = startStopCameraForParams(camId);

			if (parameters == null)
				return null;

			List<VideoSize> allSizes = CameraParametersHelper.getVideoSizeList(parameters);

			if (allSizes == null)
				return null;

			int maxW = 0;
			int maxH = 0;

			// The first size seeds the maximum. After that, a size wins by area, and the long
			// products avoid int overflow. Example: 1920x1080 (2073600) replaces 1280x720
			// (921600).
			for (VideoSize size : allSizes) {
				if ((maxW == 0) && (maxH == 0)) {
					maxW = size.X;
					maxH = size.Y;
				} else {
					// Replaces the stored maximum when the size covers a larger area.
					if ((long) size.X * size.Y > (long) maxW * maxH) {
						maxW = size.X;
						maxH = size.Y;
					}
				}
			}

			info.append(String.valueOf(maxW)).append("x").append(String.valueOf(maxH));

			Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
			Camera.getCameraInfo(camId, cameraInfo);
			boolean isFrontCamera = (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT);
			info.append(" ").append(isFrontCamera ? "frontal" : "back");

			info.append(", ").append("hw level: legacy");

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		return info.toString();

	}

	/**
	 * Restarts with whatever mCameraId holds, normally after updateCameraId, and then sends the
	 * hardware states.
	 */
	@Override
	public boolean commandSwitchCamera() {

		post(new Callable<Void>() {
			@Override
			public Void call() {

				stopCamera();

				startCamera();

				paramsSender.sendHardwareStates();

				return null;
			}
		});

		return true;
	}

	private int getNextCameraId(int current) {
		int numberOfCameras = mCameraCommand.getCamerasCount();

		return numberOfCameras > 0 ? (current + 1) % numberOfCameras : -1;
	}

	/**
	 * The holder is stored before the task is queued, so the queued runPreview sees it.
	 */
	@Override
	public boolean commandPrepareCamera(Camera1APIPreviewHolder<?> holder) {
		mIsSurfaceAcquired.set(true);
		surfaceHolder.set(holder);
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
	 * A null list from the camera leaves the previous array unchanged. Unreadable parameters clear
	 * it to null.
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
		int result = mCameraCommand.getCamerasCount();

		return result;
	}

	@Override
	public void onRunInBackground() {
		post(new Callable<Void>() {
			@Override
			public Void call() {
				if (mCamera.get() != null) {
					stopCamera();
				}
				return null;
			}
		});
	}

	/**
	 * startCamera does nothing if the camera is still marked as started.
	 */
	@Override
	public void onBackForeground() {
		post(new Callable<Void>() {
			@Override
			public Void call() {
				if (mIsSurfaceAcquired.get()) {
					startCamera();
				}
				return null;
			}
		});
	}

	@Override
	public boolean isFlashlightModeEnabled() {
		// With no mode stored yet, the flashlight is reported as disabled.
		return mCameraFlashlightMode.get() != null ? mCameraFlashlightMode.get().equals(Camera.Parameters.FLASH_MODE_TORCH) : false;
	}

	/**
	 * Maps each supported name to its position in the resource array. A name not found there stays
	 * 0. Example: with a resource array [a, b, c], the supported list [c, x] becomes [2, 0].
	 */
	private void convertAntibandingListToArray(List<String> list) {
		if (list != null) {
			int[] result = new int[list.size()];
			List<String> stringValues = Arrays.asList(antibandingStringValues);
			for (int i = 0; i < list.size(); i++) {
				String param = list.get(i);
				int index = stringValues.indexOf(param);
				if (index != -1) {
					result[i] = index;
				}
			}
			availableAntibanding = result;
		}
	}

	private IPreferenceHolder getPreferenceHolder() {
		return App.getManagers().getData().getPreferenceHolder();
	}

	/**
	 * Any value other than "0", including null, counts as using the setting.
	 */
	private boolean isUseAntibandingFromSetting() {
		return "0".equals(getPreferenceHolder().getAntibandingParam()) ? false : true;
	}
}
