/*
 * Runs camera work on one shared single-thread executor. runCommand and clearTasksAndRunCommand
 * add a CustomCameraCommand to a static queue and submit CameraRunnable, which drains the queue in
 * order and executes each command against the static mCamera. A command's result picks the
 * follow-up: a CameraError is recorded, and a CameraCommandTypes value triggers prepare, stop,
 * switch, parameter changes, error collection or an orientation update. Opening goes prepare →
 * stopCapture → startCamera → runPreview, which chooses the preview size and format, applies the
 * flash mode, registers cameraDataHandler and starts the preview through the holder. State lives
 * in atomic fields that other threads read, and every finished drain broadcasts
 * ACTION_CAMERA_TASKS_FINISHED.
 */
package com.vc.hwlib.video;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Parameters;
import android.util.Log;
import android.view.Surface;
import android.view.WindowManager;

import com.vc.app.App;
import com.vc.data.CameraError;
import com.vc.data.enums.CameraCommandTypes;
import com.vc.intent.CustomIntent;
import com.vc.interfaces.ICameraManager;
import com.vc.interfaces.observer.OnCameraErrorsCheckFinished;
import com.vc.utils.log.TraceHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Работа с камерой из выделенного потока.<p>
 * Методы runCommand, clearTasksAndRunCommand выполняют поставленные задачи с камерой в той же последовательности в каком поступали.
 */
public class CameraManager implements ICameraManager {

	private final static String TAG = CameraManager.class.getSimpleName();

	/**
	 * Static, so every CameraRunnable submitted by any instance runs on this one thread, one after
	 * another, and camera calls made from it never overlap.
	 */
	private static final ExecutorService mCameraExecutor = Executors.newSingleThreadExecutor();

	/**
	 * Static and shared by all instances; assigned only by startCamera and stopCapture, which in
	 * this class are reached only from CameraRunnable on the executor thread.
	 */
	private static Camera mCamera = null;
	/**
	 * Static like mCamera; each runCommand submits its own runnable, so a later runnable may find
	 * the queue already drained by an earlier one and run nothing.
	 */
	private final static ConcurrentLinkedQueue<CustomCameraCommand> customCommandsQueue = new ConcurrentLinkedQueue<CustomCameraCommand>();

	/**
	 * Last rotation in degrees (0, 90, 180 or 270) given to the camera; the same object is handed
	 * to cameraDataHandler.
	 */
	private final AtomicInteger mDisplayOrientation = new AtomicInteger(0);
	/**
	 * Starts INVALID and is replaced on each runPreview; shared with cameraDataHandler and read
	 * back so a restart can keep the previous size.
	 */
	private final AtomicReference<CameraPreviewParameters> mCameraPreviewParameters = new AtomicReference<CameraPreviewParameters>(CameraPreviewParameters.INVALID);
	private final CameraDataHandler cameraDataHandler = new CameraDataHandler(mCameraPreviewParameters, mDisplayOrientation);
	private final Runnable cameraRunnable = new CameraRunnable();

	/**
	 * Computed once per instance; -1 when the device reports no cameras.
	 */
	private final AtomicInteger mCameraId = new AtomicInteger(getDefaultCameraId());
	private final AtomicBoolean mCameraPreviewRunned = new AtomicBoolean(false);
	/**
	 * True while CameraRunnable is draining the queue; isIdle depends on it.
	 */
	private final AtomicBoolean mCommandRunTimeNow = new AtomicBoolean(false);
	/**
	 * Set to the inverse of runPreview's success, so true means the camera opened but the preview
	 * did not start.
	 */
	private final AtomicBoolean mWaitForCameraStart = new AtomicBoolean(false);
	/**
	 * Gates saveError; enabled by CHECK_ERRORS and disabled by RELEASE_CHECK_ERRORS.
	 */
	private final AtomicBoolean checkErrors = new AtomicBoolean(false);
	private final AtomicBoolean mIsFrontCameraRunned = new AtomicBoolean(false);
	private final AtomicBoolean mIsSupportVideoFlashMode = new AtomicBoolean(false);
	/**
	 * True after a successful PREPARE so later PREPARE commands in the same drain are skipped;
	 * STOP_CAMERA and the end of every drain reset it.
	 */
	private final AtomicBoolean mClearPreviewStart = new AtomicBoolean(false);
	private final AtomicReference<String> mCameraColorEffect = new AtomicReference<String>();
	private final AtomicReference<String> mCameraFlashlightMode = new AtomicReference<String>();
	private final AtomicReference<VideoSize> mCameraPreviewSize = new AtomicReference<VideoSize>();
	private final AtomicReference<CameraPreviewHolder<?>> surfaceHolder = new AtomicReference<CameraPreviewHolder<?>>();
	private final AtomicReference<ArrayList<CameraError>> cameraErrorsList = new AtomicReference<ArrayList<CameraError>>(new ArrayList<CameraError>());
	/**
	 * One-shot: cleared after it is called with a non-empty error list.
	 */
	private final AtomicReference<OnCameraErrorsCheckFinished> cameraErrorsCheckFinishedCallback = new AtomicReference<OnCameraErrorsCheckFinished>();

	/**
	 * Returns the index of the first front-facing camera, else 0 if any camera exists, else -1.
	 * Example: facings [back, front, front] gives 1; [back, back] gives 0.
	 */
	private static int getDefaultCameraId() {
		int result = -1;
		// Find the first front facing camera
		int numberOfCameras = CameraInfoHelper.getNumberOfCameras();
		for (int i = 0; i < numberOfCameras; i++) {
			// The result < 0 test keeps the first match even though the loop runs to the end.
			if (CameraInfoHelper.getCameraFacing(i) == CameraInfo.CAMERA_FACING_FRONT && (result < 0)) {
				result = i;
			}
		}
		// If there is no front facing camera, return the first
		if (result < 0 && CameraInfoHelper.getNumberOfCameras() > 0)
			result = 0;

		return result;
	}

	public int getCameraId() {
		return mCameraId.get();
	}

	/**
	 * Opens the camera at mCameraId and starts its preview. Because prepare always calls
	 * stopCapture first, mCamera is null here when opening throws, so an exception ends in the
	 * failure log rather than reusing an old camera.
	 */
	private boolean startCamera() {
		boolean success = false;

		int cameraId = mCameraId.get();
		try {
			mCamera = OpenCameraHelper.openCamera(cameraId);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (mCamera != null) {
			Parameters cameraParameters = mCamera.getParameters();
			success = runPreview(cameraParameters);
		} else {
			Log.e(TAG, "FAILED: open camera " + cameraId);
		}

		return success;
	}

	/**
	 * Success needs four things: valid parameters, a holder that is present and usable for the
	 * chosen size, a TRUE result from the start-preview command, and a stored orientation still
	 * equal to a fresh rotation reading. If any one fails, success stays false and the wait flag
	 * is set.
	 */
	private boolean runPreview(final Camera.Parameters cameraParameters) {
		boolean success = false;
		// Must come before selectCameraPreviewParameters, because getCameraInfo updates
		// mIsFrontCameraRunned, which is passed on the next line.
		Camera.CameraInfo info = getCameraInfo();
		CameraPreviewParameters cameraParametersForStart = selectCameraPreviewParameters(cameraParameters, mIsFrontCameraRunned.get());

		if (cameraParametersForStart.isValid()) {
			if (App.getConfig().isDebug) {
				final String parametersString = CameraInfoHelper.dumpParameters(cameraParameters);
				Log.i(TAG, "camera parameters: " + parametersString);
			}

			List<String> flashModes = cameraParameters.getSupportedFlashModes();
			// getSupportedFlashModes returns null on devices without a flash, hence the null
			// check.
			boolean supportTorch = (flashModes != null) && flashModes.contains(Parameters.FLASH_MODE_TORCH);
			mIsSupportVideoFlashMode.set(supportTorch);

			cameraParameters.setPreviewSize(cameraParametersForStart.cameraImageSize.width, cameraParametersForStart.cameraImageSize.height);
			cameraParameters.setPreviewFormat(cameraParametersForStart.cameraImageFormat);

			// The stored flash mode is applied only when this camera lists it; otherwise the
			// camera's default is kept.
			String flshMode = mCameraFlashlightMode.get();
			if (flshMode != null && flashModes != null && flashModes.contains(flshMode)) {
				cameraParameters.setFlashMode(flshMode);
			}

			if (App.getConfig().isDebug) {
				Log.i(TAG, "set camera parameters: " + CameraInfoHelper.dumpParameters(cameraParameters));
			}

			mCamera.setParameters(cameraParameters);
			mCamera.setPreviewCallbackWithBuffer(cameraDataHandler);

			setDisplayOrientation(info);
			CameraPreviewHolder<?> holder = surfaceHolder.get();
			if (holder != null) {
				// mCameraPreviewParameters was just set by selectCameraPreviewParameters, so this
				// checks the holder against the size being started.
				if (holder.isUsable(mCameraPreviewParameters.get().cameraImageSize)) {
					success = ((Boolean) CustomCameraCommand.setPreviewTextureAndStartPreview(holder).execute(mCamera)).booleanValue() && (mDisplayOrientation.get() == getPreviewRotation(info));
				} else {
					// The preview is not started, success stays false and mWaitForCameraStart
					// becomes true.
					holder.updateAspectRatio();
				}
			}

			mWaitForCameraStart.set(!success);
			mCameraPreviewRunned.set(success);
			if (success) {
				// Preview buffers are allocated only once the preview is actually running.
				cameraDataHandler.initCameraBuffer(mCamera);
			}

			if (App.getConfig().isDebug) {
				Log.i(TAG, "startPreview. Successfully = " + success);
			}
		} else {
			String inconsistent = "invalid parameters = " + cameraParametersForStart;
			Log.e(TAG, "startCamera " + inconsistent);
			CameraError startCameraErr = new CameraError("startCamera");
			startCameraErr.setErrorText(inconsistent);
			// Recorded only while error checking is enabled.
			saveError(startCameraErr);
		}
		return success;
	}

	private void setDisplayOrientation(CameraInfo info) {
		int result = getPreviewRotation(info);
		if (mCamera != null) {
			mCamera.setDisplayOrientation(result);
		}
		mDisplayOrientation.set(result);
	}

	/**
	 * Returns 0 when the preference disables rotation. Otherwise it combines the sensor
	 * orientation with the display rotation. Example: a front camera at 270 with the display at 90
	 * gives (270+90)%360=0, then (360-0)%360=0. A back camera at 90 with the display at 0 gives
	 * (90-0+360)%360=90.
	 */
	private int getPreviewRotation(CameraInfo info) {
		int result;
		if (isNeedCameraDataRotation()) {
			int degrees = 0;
			WindowManager wm = (WindowManager) App.getAppContext().getSystemService(Context.WINDOW_SERVICE);
			int rotation = wm.getDefaultDisplay().getRotation();
			// A rotation value outside the four cases leaves degrees at 0.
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
			}

			if (info.facing == CameraInfo.CAMERA_FACING_FRONT) {
				result = (info.orientation + degrees) % 360;
				result = (360 - result) % 360; // compensate the mirror
			} else { // back-facing
				result = (info.orientation - degrees + 360) % 360;
			}

			if (App.getConfig().isDebug) {
				Log.i(TAG, "getDisplayOrientation " + result + " camera " + ((info.facing == CameraInfo.CAMERA_FACING_FRONT) ? "FRONT" : "BACK")
						+ " camera orientation " + info.orientation + " display rotation " + degrees);
			}
		} else {
			result = 0;
		}

		return result;
	}

	/**
	 * Side effect: refreshes mIsFrontCameraRunned from the current camera id.
	 */
	private CameraInfo getCameraInfo() {
		CameraInfo info = new CameraInfo();
		Camera.getCameraInfo(mCameraId.get(), info);
		mIsFrontCameraRunned.set(info.facing == CameraInfo.CAMERA_FACING_FRONT);
		return info;
	}

	/**
	 * Returns INVALID only for null parameters; otherwise it always builds and stores new
	 * parameters.
	 */
	private CameraPreviewParameters selectCameraPreviewParameters(Parameters cameraParameters, boolean isFrontCamera) {
		if (cameraParameters == null)
			return CameraPreviewParameters.INVALID;

		final int mCameraImageFormat = CameraParametersHelper.getMostAppropriateFormat(cameraParameters);

		final List<VideoSize> cameraImageSizeList = CameraParametersHelper.getVideoSizeList(cameraParameters);
		final VideoSize mostAppropriateSize = CameraParametersHelper.getMostAppropriateSize(cameraImageSizeList);

		final CameraPreviewParameters oldPreviewParameters = mCameraPreviewParameters.get();
		// Example: if the previous valid size was 640x480 and the new camera's list also contains
		// it, 640x480 is kept; otherwise the helper's preferred size is used.
		final boolean useOldSize = oldPreviewParameters.isValid() && cameraImageSizeList.contains(oldPreviewParameters.cameraImageSize);

		final CameraPreviewParameters result = new CameraPreviewParameters(useOldSize ? oldPreviewParameters.cameraImageSize : mostAppropriateSize, mCameraImageFormat, isFrontCamera);

		this.mCameraPreviewParameters.set(result);

		return result;
	}

	public CameraDataHandler getCameraDataHandler() {
		return cameraDataHandler;
	}

	/**
	 * The old camera is released before opening, because Camera.open fails on a camera that is
	 * still held.
	 */
	private boolean prepare() {
		stopCapture();
		return startCamera();
	}

	/**
	 * The id must be set before prepare, since startCamera reads mCameraId; prepare's result is
	 * ignored and mClearPreviewStart is not touched.
	 */
	private void switchCamera(int cameraId) {
		mCameraId.set(cameraId);
		prepare();
	}

	/**
	 * The sender is cleared first so the data handler stops forwarding frames. stopPreview and
	 * release sit in separate try blocks, so release still runs when stopPreview throws. If both
	 * throw, only the release error is kept. mCamera and the running flag are reset in every case.
	 */
	private void stopCapture() {
		cameraDataHandler.clearSender();

		CameraError err = null;

		if (mCamera != null) {
			try {
				mCamera.stopPreview();
			} catch (Exception e) {
				e.printStackTrace();
				err = new CameraError("stopCapture");
				err.setExceptionStackTrace(CameraError.getExceptionStackTrace(e));
			}
			try {
				mCamera.release();
			} catch (Exception e) {
				e.printStackTrace();
				err = new CameraError("stopCapture");
				err.setExceptionStackTrace(CameraError.getExceptionStackTrace(e));
			}
		}
		mCamera = null;
		mCameraPreviewRunned.set(false);

		saveError(err);
	}

	/**
	 * A null error, or any error arriving while checking is off, is dropped.
	 */
	private void saveError(CameraError err) {
		if (checkErrors != null && checkErrors.get()) {
			if (cameraErrorsList.get() != null) {
				if (err != null)
					cameraErrorsList.get().add(err);
			}
		}
	}

	public void setCaptureCallback(CameraPreviewHolder<?> holder) {
		surfaceHolder.set(holder);
	}

	public void setCameraCollorEffect(String colorEfffect) {
		mCameraColorEffect.set(colorEfffect);
	}

	@Override
	public void setFlashlightMode(String flashlightMode) {
		mCameraFlashlightMode.set(flashlightMode);
	}

	public void setCameraPreviewSize(VideoSize previewSize) {
		mCameraPreviewSize.set(previewSize);
	}

	public void setCameraErrorsCheckCallback(OnCameraErrorsCheckFinished cb) {
		cameraErrorsCheckFinishedCallback.set(cb);
	}

	/**
	 * Callable from any thread; the command runs later on the executor after every command queued
	 * before it.
	 */
	@Override
	public void runCommand(CustomCameraCommand command) {
		customCommandsQueue.add(command);
		if (App.getConfig().isDebug) {
			Log.i(TAG, "new commnand " + command);
			TraceHelper.printTraceMethodName(App.getConfig().isDebug, 7);
		}
		handleCommands();
	}

	@Override
	public void clearTasksAndRunCommand(CustomCameraCommand command) {
		clearTasks();
		customCommandsQueue.add(command);
		if (App.getConfig().isDebug) {
			Log.i(TAG, "new commnand " + command);
			TraceHelper.printTraceMethodName(App.getConfig().isDebug, 7);
		}
		handleCommands();
	}

	@Override
	public boolean isIdle() {
		// Can be momentarily true between adding a command and the runnable starting.
		return customCommandsQueue.isEmpty() && !mCommandRunTimeNow.get();
	}

	@Override
	public void clearTasks() {
		// Empties the queue by polling until it returns null.
		while (customCommandsQueue.poll() != null) {
		}
	}

	public CameraPreviewParameters getCameraPreviewParameters() {
		return mCameraPreviewParameters.get();
	}

	private void handleCommands() {
		mCameraExecutor.submit(cameraRunnable);
	}

	public boolean isWaitForCameraStart() {
		return mWaitForCameraStart.get();
	}

	public boolean isCameraPreviewRunned() {
		return mCameraPreviewRunned.get();
	}

	public void setWaitForCameraStart(boolean wait) {
		mWaitForCameraStart.set(wait);
	}

	public boolean isFrontCameraRunned() {
		return mIsFrontCameraRunned.get();
	}

	public boolean isSupportVideoFlash() {
		return mIsSupportVideoFlashMode.get();
	}

	/**
	 * When this preference is false, getPreviewRotation returns 0.
	 */
	public boolean isNeedCameraDataRotation() {
		return App.getManagers().getData().getPreferenceHolder().isUseCameraSetDisplayOrientation();
	}

	private class CameraRunnable implements Runnable {
		@Override
		public void run() {
			mCommandRunTimeNow.set(true);
			try {
			// Polls until the queue is empty, so commands added during a drain run in the same
			// pass.
			for (CustomCameraCommand command = customCommandsQueue.poll(); command != null; command = customCommandsQueue.poll()) {
				if (App.getConfig().isDebug) {
					Log.i(TAG, "exec " + command);
				}

				// mCamera may be null here, for example before the first PREPARE or after
				// STOP_CAMERA.
				final Object result = command.execute(mCamera);
				if ((result != null) && (result instanceof CameraError)) {
					saveError((CameraError) result);
				} else if (result != null && result instanceof CameraCommandTypes) {

					CameraCommandTypes commandType = (CameraCommandTypes) result;
					switch (commandType) {
						case PREPARE: {
							// Repeated PREPARE commands in one drain open the camera once; a
							// failed prepare leaves the flag false, so a later PREPARE retries.
							if (!mClearPreviewStart.get()) {
								boolean success = prepare();
								mClearPreviewStart.set(success);
							}
						}
						break;
						case STOP_CAMERA: {
							// Resetting the flag lets a later PREPARE in the same drain reopen the
							// camera.
							mClearPreviewStart.set(false);
							stopCapture();
						}
						break;

						case SWITCH_CAMERA: {
							int numberOfCameras = CameraInfoHelper.getNumberOfCameras();
							if (numberOfCameras > 0) {
								// Moves to the next index with wraparound. Example: with 2
								// cameras, id 1 becomes 2 and wraps to 0; id -1 becomes 0.
								int newCameraId = mCameraId.get();

								++newCameraId;
								if ((newCameraId >= numberOfCameras) || (newCameraId < 0)) {
									newCameraId = 0;
								}

								switchCamera(newCameraId);
							}
						}
						break;

						case SET_CAMERA_COLLOR_EFFECT: {
							try {
								if (mCamera != null) {
									Parameters params = mCamera.getParameters();
									List<String> colorEffects = params.getSupportedColorEffects();
									// Applied only when the stored effect is in the camera's
									// supported list.
									if (colorEffects != null && mCameraColorEffect.get() != null && colorEffects.contains(mCameraColorEffect.get())) {
										params.setColorEffect(mCameraColorEffect.get());
										mCamera.setParameters(params);
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
								CameraError err = new CameraError("setCameraCollorEffect");
								err.setExceptionStackTrace(CameraError.getExceptionStackTrace(e));
								saveError(err);
							}
						}
						break;

						case SET_FLASHLIGHT_MODE: {
							try {
								String flashlightMode = mCameraFlashlightMode.get();
								// Unlike runPreview, the mode is set without checking the
								// supported list, and any exception is recorded through saveError.
								if (mCamera != null && flashlightMode != null) {
									Parameters params = mCamera.getParameters();
									params.setFlashMode(flashlightMode);
									mCamera.setParameters(params);
								}
							} catch (Exception e) {
								e.printStackTrace();
								CameraError err = new CameraError("setCameraFlashlightMode");
								err.setExceptionStackTrace(CameraError.getExceptionStackTrace(e));
								saveError(err);
							}
						}
						break;

						case STOP_FRONT_CAMERA: {
							try {
								// Stops the camera only when the current id is front-facing.
								boolean isFront = CameraInfoHelper.getCameraFacing(mCameraId.get()) == CameraInfo.CAMERA_FACING_FRONT;
								if (isFront && mCamera != null) {
									stopCapture();
								}
							} catch (Exception e) {
								e.printStackTrace();
								CameraError err = new CameraError("setCameraFlashlightMode");
								err.setExceptionStackTrace(CameraError.getExceptionStackTrace(e));
								saveError(err);
							}
						}
						break;

						case CHECK_ERRORS: {
							try {
								// Old errors are cleared before recording is switched on.
								cameraErrorsList.get().clear();
							} catch (Exception e) {
								e.printStackTrace();
							}
							checkErrors.set(true);
						}
						break;

						case RELEASE_CHECK_ERRORS: {
							// Recording is switched off before copying, so the list no longer
							// grows; each error is cloned into a new list for the callback.
							checkErrors.set(false);
							final ArrayList<CameraError> list = new ArrayList<CameraError>();
							try {
								for (CameraError err : cameraErrorsList.get()) {
									list.add((CameraError) err.clone());
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							// When no errors were collected nothing is posted, and the callback
							// stays registered.
							if (list != null && list.size() > 0) {
								App.getHandler().post(new Runnable() {
									@Override
									public void run() {
										OnCameraErrorsCheckFinished finishedCallback = cameraErrorsCheckFinishedCallback.get();
										if (finishedCallback != null) {
											finishedCallback.onCameraErrorsCheckFinished(list);
											cameraErrorsCheckFinishedCallback.set(null);
										}
									}
								});
							}
						}
						break;

						case UPDATE_DISPLAY_ORIENTATION: {
							// Skipped unless a preview is running; getCameraInfo reads the camera
							// at the current id.
							if (mCameraPreviewRunned.get()) {
								setDisplayOrientation(getCameraInfo());
							}
						}
						break;
					}
				}
			}
			} finally {
				// Runs even if a command throws: flags are reset and the finish broadcast is sent
				// after every drain, including one that found the queue empty.
				mCommandRunTimeNow.set(false);
				mClearPreviewStart.set(false);

				Intent finished = new Intent();
				finished.setAction(CustomIntent.ACTION_CAMERA_TASKS_FINISHED);
				App.getAppContext().sendBroadcast(finished, CustomIntent.getReceivePermission());
			}
		}
	}
}
