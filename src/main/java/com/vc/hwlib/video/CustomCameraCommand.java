/*
 * Wraps each legacy android.hardware.Camera operation as an object. A static factory builds it,
 * its fields carry the arguments, and execute later runs it against a Camera. Each factory sets
 * one CameraCommandExtensions value and fills only the fields that operation reads. execute
 * switches on that value, makes the matching Camera, helper or compatibility call, and returns the
 * call's result, a CameraError on IOException, or null. Calls that depend on the SDK level go
 * through one CompatibilityCameraFunctions implementation, chosen once when the class loads. The
 * upper-case control commands never touch the camera; execute just returns the matching
 * CameraCommandTypes constant.
 */
package com.vc.hwlib.video;

import android.hardware.Camera;
import android.os.Build;
import android.util.Log;
import android.view.SurfaceHolder;

import com.vc.data.CameraError;
import com.vc.data.enums.CameraCommandTypes;
import com.vc.utils.log.TraceHelper;

import java.io.IOException;

/**
 * The constructor is private, so instances come only from the static factories. execute reads the
 * fields without changing them, so the same command gives the same call each time it is executed.
 */
public class CustomCameraCommand {

    /**
     * Argument fields. Each factory sets only those its command reads; the rest keep their
     * defaults (null or 0) and execute never reads them for that command.
     */
    private int degrees;
    /**
     * Fixed at construction; selects the branch taken in execute.
     */
    private CameraCommandExtensions mCommand;
    private byte[] callbackBuffer;
    private Camera.AutoFocusCallback autoFocusCallback;
    private Camera.PreviewCallback prevCallback;
    private Camera.Parameters params;
    private SurfaceHolder holder;
    private Camera.OnZoomChangeListener onZoomChangeListener;
    private int value;
    private Camera.ShutterCallback shutter;
    private Camera.PictureCallback raw;
    private Camera.PictureCallback jpeg;
    private Camera.PictureCallback postview;
    private Camera.ErrorCallback errCallback;
    /**
     * Read by both setPreviewTexture11 and setPreviewTextureAndStart, which hand it to
     * COMPATIBILITY_CAMERA_IMPL unchanged.
     */
    private CameraPreviewHolder<?> surfaceTexture;
    private int cameraId;
    /**
     * Typed Object and passed through untouched to CameraInfoHelper.getCameraInfo together with
     * cameraId.
     */
    private Object cameraInfo;
    /**
     * Typed Object and passed as is to the compatibility implementation's
     * setFaceDetectionListener.
     */
    private Object faceDetectionL;
    
    
    /**
     * Camera calls whose behaviour depends on the SDK level; execute reaches them only through
     * COMPATIBILITY_CAMERA_IMPL. The listener parameter is typed Object, so callers pass it
     * without a compile-time type check.
     */
    public interface CompatibilityCameraFunctions{
    	public void setPreviewTexture(Camera camera,CameraPreviewHolder<?> surfaceTexture);

		public void setFaceDetectionListener(Camera camera,Object faceDetectionListener);

		public void startFaceDetection(Camera camera);

		public void stopFaceDetection(Camera camera);

		/**
		 * Reports through the returned Boolean whether the preview was actually started.
		 */
		Boolean setPreviewTextureAndStart(Camera camera,
				CameraPreviewHolder<?> surface);
    }
    
    /**
     * Implementation used below HONEYCOMB. The face detection calls do nothing, setPreviewTexture
     * only emits a trace, and only setPreviewTextureAndStart does real work, through the
     * SurfaceHolder route.
     */
    public static class CompatibilityCameraFunctionsBaseImpl implements CompatibilityCameraFunctions{

    	private static final String TAG = CompatibilityCameraFunctionsBaseImpl.class.getSimpleName();
    	  
		@Override
		public void setPreviewTexture(Camera camera, CameraPreviewHolder<?> surfaceTexture) {
			TraceHelper.printTraceMethodNameIfNeed();

		}

		@Override
		public void setFaceDetectionListener(Camera camera, Object faceDetectionListener) {
//			Do nothing
		}

		@Override
		public void startFaceDetection(Camera camera) {
//			Do nothing
		}

		@Override
		public void stopFaceDetection(Camera camera) {
//			Do nothing
		}

		@Override
		public Boolean setPreviewTextureAndStart(Camera camera,
				CameraPreviewHolder<?> surface) {
			TraceHelper.printTraceMethodNameIfNeed();
			
			// Stays false on every failure path. It becomes true only after both setPreviewDisplay
			// and startPreview have returned.
			Boolean cameraStarted = false;
			
			if (surface != null){
				Object oPreviewTexture = surface.getPreviewTexture();
				// Only a preview texture that is a SurfaceHolder can be used here. Any other type,
				// or null, is logged and the method returns false.
				if (oPreviewTexture != null && oPreviewTexture instanceof SurfaceHolder){
					SurfaceHolder surfaceHolder = (SurfaceHolder)oPreviewTexture;					
					try{
						camera.setPreviewDisplay(surfaceHolder);
						// Runs only if setPreviewDisplay did not throw. An IOException skips it,
						// and the method returns false after printing the trace.
						camera.startPreview();
						cameraStarted = true;
					}
					catch(IOException e){
						e.printStackTrace();
					}
				}
				else
					Log.e(TAG, "Impossible start camera preview");
			}
			else
				Log.e(TAG, "Impossible start camera preview");
			
			return cameraStarted;
		}

    }

    /**
     * Assigned once in the static initializer and shared by every command instance.
     */
    private static CompatibilityCameraFunctions COMPATIBILITY_CAMERA_IMPL = null;
    
    
    static{
    	    // Tested from the highest level down, so the newest matching implementation wins. For
    	    // example, SDK 16 fails the JELLY_BEAN_MR1 (17) test, passes ICE_CREAM_SANDWICH (14)
    	    // and gets CompatibilityCameraFunctions14.
    	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                COMPATIBILITY_CAMERA_IMPL = new CompatibilityCameraFunctions17();
            else
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
                COMPATIBILITY_CAMERA_IMPL = new CompatibilityCameraFunctions14();
            else
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                COMPATIBILITY_CAMERA_IMPL = new CompatibilityCameraFunctions11();
            else
            	COMPATIBILITY_CAMERA_IMPL = new CompatibilityCameraFunctionsBaseImpl();
    }

    /**
     * Stores only the command type; the factory's private setters fill the arguments afterwards.
     */
    private CustomCameraCommand(CameraCommandExtensions command) {
        mCommand = command;
    }
    
    
    private void setFaceDetectionL(Object faceDetectionL) {
        this.faceDetectionL = faceDetectionL;
	}

    private void setSurfaceTexture(CameraPreviewHolder<?> surfaceTexture) {
        this.surfaceTexture = surfaceTexture;
	}
    
    private void setCameraId(int cameraId) {
        this.cameraId = cameraId;
	}

	private void setCameraInfo(Object cameraInfo) {
        this.cameraInfo = cameraInfo;
	}
	
	private void setErrCallback(Camera.ErrorCallback errCallback) {
		this.errCallback = errCallback;
	}
	
	private void setPrevCallback(Camera.PreviewCallback prevCallback) {
		this.prevCallback = prevCallback;
	}
	
	private void setCallbackBuffer(byte[] callbackBuffer) {
		this.callbackBuffer = callbackBuffer;
	}
	
	private void setAutoFocusCallback(Camera.AutoFocusCallback autoFocusCallback) {
		this.autoFocusCallback = autoFocusCallback;
	}
	
	private void setDegrees(int degrees) {
        this.degrees = degrees;
    }
	
	private void setParams(Camera.Parameters params) {
		this.params = params;
	}
	
	private void setHolder(SurfaceHolder holder) {
		this.holder = holder;
	}
	
	private void setOnZoomChangeListener(
			Camera.OnZoomChangeListener onZoomChangeListener) {
		this.onZoomChangeListener = onZoomChangeListener;
	}
	
	private void setValue(int value) {
        this.value = value;
    }	
	
	private void setShutter(Camera.ShutterCallback shutter) {
        this.shutter = shutter;
    }
	
	private void setRaw(Camera.PictureCallback raw) {
        this.raw = raw;
    }
	
	private void setJpeg(Camera.PictureCallback jpeg) {
        this.jpeg = jpeg;
    }
	
	/**
	 * Public, unlike the other setters, so a caller can replace the postview callback of a built
	 * command. Only takePicture4p reads it.
	 */
	public void setPostview(Camera.PictureCallback postview) {
        this.postview = postview;
    }
	
	
    /**
     * Runs the stored command on camera. It returns Camera.Parameters for getParameters, a Camera
     * for open and open9, the helper's camera count for getNumberOfCameras9, and a Boolean for
     * setPreviewTextureAndStart. It returns a CameraError when reconnect or setPreviewDisplay
     * throws IOException, and the matching constant for control commands. Every other command
     * gives null. The open, getCameraInfo9, getNumberOfCameras9, open9 and control branches never
     * read camera. Exceptions from Camera other than IOException reach the caller.
     */
    public Object execute(Camera camera) {
        switch (mCommand) {
            case addCallbackBuffer:
                camera.addCallbackBuffer(callbackBuffer);
                break;
            case autoFocus:
                camera.autoFocus(autoFocusCallback);
                break;
            case cancelAutoFocus:
                camera.cancelAutoFocus();
                break;
            case getParameters:
                return camera.getParameters();
            case lock:
                camera.lock();
                break;
            case open:
                // Uses the static Camera.open(), which opens the default camera; the camera
                // argument is ignored.
                return Camera.open();
            case reconnect:
                try {
                    camera.reconnect();
                } catch (IOException e) {
                	// The IOException is not rethrown: it becomes a returned CameraError carrying
                	// its stack trace. Callers must check the type of the result rather than catch
                	// an exception.
                	e.printStackTrace();
                	CameraError error = new CameraError("reconnect");
                    error.setExceptionStackTrace(CameraError.getExceptionStackTrace(e));
                    return error;
                }
                // On success control leaves the switch, and execute returns null.
                break;
            case release:
                camera.release();
                break;
            case setDisplayOrientation:
                camera.setDisplayOrientation(degrees);
                break;
            case setErrorCallback:
                camera.setErrorCallback(errCallback);
                break;
            case setOneShotPreviewCallback:
                camera.setOneShotPreviewCallback(prevCallback);
                break;
            case setParameters:
                camera.setParameters(params);
                break;
            case setPreviewCallback:
                camera.setPreviewCallback(prevCallback);
                break;
            case setPreviewCallbackWithBuffer:
                camera.setPreviewCallbackWithBuffer(prevCallback);
                break;
            case setPreviewDisplay:
                try {
                    camera.setPreviewDisplay(holder);
                } catch (IOException e) {
                	// Same error handling as reconnect: a CameraError tagged with the operation
                	// name and holding the stack trace.
                	e.printStackTrace();
                	CameraError error = new CameraError("setPreviewDisplay");
                    error.setExceptionStackTrace(CameraError.getExceptionStackTrace(e));
                    return error;
                }
                break;
            case setZoomChangeListener:
                camera.setZoomChangeListener(onZoomChangeListener);
                break;
            case startPreview:
                camera.startPreview();
                break;
            case startSmoothZoom:
                camera.startSmoothZoom(value);
                break;
            case stopPreview:
                camera.stopPreview();
                break;
            case stopSmoothZoom:
                camera.stopSmoothZoom();
                break;
            case takePicture3p:
                camera.takePicture(shutter, raw, jpeg);
                break;
            case takePicture4p:
                camera.takePicture(shutter, raw, postview, jpeg);
                break;
            case unlock:
                camera.unlock();
                break;
            case getCameraInfo9:
                // execute returns null for this command, whatever the helper does with cameraId
                // and cameraInfo.
                CameraInfoHelper.getCameraInfo(cameraId, cameraInfo);
                break;
            case getNumberOfCameras9:
                return CameraInfoHelper.getNumberOfCameras();
            case open9:
                // OpenCameraHelper checks the index against the camera count and returns null
                // instead of opening when it is out of range.
                return OpenCameraHelper.openCamera(cameraId);
            case setPreviewTextureAndStart:
            	// With the base implementation this is false unless the holder's texture is a
            	// SurfaceHolder and both preview calls succeed.
            	return COMPATIBILITY_CAMERA_IMPL.setPreviewTextureAndStart(camera, surfaceTexture);
            case setPreviewTexture11:
            	COMPATIBILITY_CAMERA_IMPL.setPreviewTexture(camera,surfaceTexture);
            	break;
            case setFaceDetectionListener14:
            	COMPATIBILITY_CAMERA_IMPL.setFaceDetectionListener(camera,faceDetectionL);
            	break;
            case startFaceDetection14:
            	COMPATIBILITY_CAMERA_IMPL.startFaceDetection(camera);
            	break;
            case stopFaceDetection14:
            	COMPATIBILITY_CAMERA_IMPL.stopFaceDetection(camera);
            	break;
            // Control commands make no camera call; the result is the CameraCommandTypes constant
            // of the same name.
            case PREPARE:
            	return CameraCommandTypes.PREPARE;
            case STOP_CAMERA:
            	return CameraCommandTypes.STOP_CAMERA;
            case SWITCH_CAMERA:
            	return CameraCommandTypes.SWITCH_CAMERA;
            case CHECK_ERRORS:
            	return CameraCommandTypes.CHECK_ERRORS;
            case RELEASE_CHECK_ERRORS:
            	return CameraCommandTypes.RELEASE_CHECK_ERRORS;
            case SET_CAMERA_COLLOR_EFFECT:
            	return CameraCommandTypes.SET_CAMERA_COLLOR_EFFECT;
            case SET_FLASHLIGHT_MODE:
            	return CameraCommandTypes.SET_FLASHLIGHT_MODE;
            case SET_PREVIEW_SIZE:
            	return CameraCommandTypes.SET_PREVIEW_SIZE;
            case STOP_FRONT_CAMERA:
            	return CameraCommandTypes.STOP_FRONT_CAMERA;
            case UPDATE_DISPLAY_ORIENTATION:
            	return CameraCommandTypes.UPDATE_DISPLAY_ORIENTATION;	
        }
        // Reached by every case that ends in break, so it is the result for all the void camera
        // calls.
        return null;
    }

    @Override
    public String toString() {
        return "CustomCameraCommand [command=" + mCommand + "]";
    }

    /**
     * One constant per command, and execute has a case for every constant. The upper-case ones are
     * the control commands that only return a CameraCommandTypes value.
     */
    private static enum CameraCommandExtensions {
        addCallbackBuffer,
        autoFocus,
        cancelAutoFocus,
        getParameters,
        lock,
        open,
        reconnect,
        release,
        setDisplayOrientation,
        setErrorCallback,
        setOneShotPreviewCallback,
        setParameters,
        setPreviewCallback,
        setPreviewCallbackWithBuffer,
        setPreviewDisplay,
        setZoomChangeListener,
        startPreview,
        startSmoothZoom,
        stopPreview,
        stopSmoothZoom,
        takePicture3p,
        takePicture4p,
        unlock,
        getCameraInfo9,
        getNumberOfCameras9,
        open9,
        setPreviewTexture11,
        setFaceDetectionListener14,
        startFaceDetection14,
        stopFaceDetection14,
        PREPARE,
        STOP_CAMERA,
        SWITCH_CAMERA,
        CHECK_ERRORS,
        RELEASE_CHECK_ERRORS,
        SET_CAMERA_COLLOR_EFFECT,
        SET_FLASHLIGHT_MODE,
        SET_PREVIEW_SIZE,
        STOP_FRONT_CAMERA,
        setPreviewTextureAndStart,
        UPDATE_DISPLAY_ORIENTATION
    }

    /**
     * Opens the default camera when executed; the camera passed to execute is not used.
     */
    public static CustomCameraCommand open() {
        return new CustomCameraCommand(CameraCommandExtensions.open);
    }

    /**
     * Opens by index through OpenCameraHelper. With two cameras, ids 0 and 1 open, while 2 or -1
     * make execute return null.
     */
    public static CustomCameraCommand open(int cameraId) {
        CustomCameraCommand command = new CustomCameraCommand(CameraCommandExtensions.open9);
        command.setCameraId(cameraId);
        return command;
    }
    
    /**
     * execute returns null for this command, whatever the helper does with cameraId and
     * cameraInfo.
     */
    public static CustomCameraCommand getCameraInfo(int cameraId, Object cameraInfo) {
        CustomCameraCommand command = new CustomCameraCommand(CameraCommandExtensions.getCameraInfo9);
        command.setCameraId(cameraId);
        command.setCameraInfo(cameraInfo);
        return command;
    }
    
    public static CustomCameraCommand getNumberOfCameras() {
        return new CustomCameraCommand(CameraCommandExtensions.getNumberOfCameras9);
    }
	    
	public static final CustomCameraCommand release() {
        return new CustomCameraCommand(CameraCommandExtensions.release);
    }
    
    public static final CustomCameraCommand unlock() {
        return new CustomCameraCommand(CameraCommandExtensions.unlock);
    }
    
    public static final CustomCameraCommand lock() {
        return new CustomCameraCommand(CameraCommandExtensions.lock);
    }

    /**
     * Building the command cannot fail. The reconnect IOException surfaces later, from execute, as
     * a returned CameraError.
     */
    public static final CustomCameraCommand reconnect() throws IOException {
        return new CustomCameraCommand(CameraCommandExtensions.reconnect);
    }
    
    /**
     * The holder is used only when executed; a failure then comes back as a CameraError, not as
     * the declared IOException.
     */
    public static final CustomCameraCommand setPreviewDisplay(SurfaceHolder holder) throws IOException {
    	CustomCameraCommand command = new CustomCameraCommand(CameraCommandExtensions.setPreviewDisplay);
    	command.setHolder(holder);
        return command;
    }
    
    public static final CustomCameraCommand startPreview() {
        return new CustomCameraCommand(CameraCommandExtensions.startPreview);
    }
    
    public static final CustomCameraCommand stopPreview() {
        return new CustomCameraCommand(CameraCommandExtensions.stopPreview);
    }
    
    public static final CustomCameraCommand setPreviewCallback(Camera.PreviewCallback cb) {
        CustomCameraCommand command = new CustomCameraCommand(CameraCommandExtensions.setPreviewCallback);
        command.setPrevCallback(cb);		
        return command;
    }
    
    public static final CustomCameraCommand setOneShotPreviewCallback(Camera.PreviewCallback cb) {
        CustomCameraCommand command = new CustomCameraCommand(CameraCommandExtensions.setOneShotPreviewCallback);
        command.setPrevCallback(cb);
        return command;
    }
    
    /**
     * In this callback mode Android delivers preview frames only into buffers queued by
     * addCallbackBuffer commands, so both kinds of command are needed.
     */
    public static final CustomCameraCommand setPreviewCallbackWithBuffer(Camera.PreviewCallback cb) {
        CustomCameraCommand command = new CustomCameraCommand(CameraCommandExtensions.setPreviewCallbackWithBuffer);
        command.setPrevCallback(cb);
        return command;
    }
    
    /**
     * The array is kept by reference and passed to the camera unchanged at execute time.
     */
    public static final CustomCameraCommand addCallbackBuffer(byte[] callbackBuffer) {
        CustomCameraCommand command = new CustomCameraCommand(CameraCommandExtensions.addCallbackBuffer);
        command.setCallbackBuffer(callbackBuffer);
        return command;
    }
    
    public static final CustomCameraCommand autoFocus(Camera.AutoFocusCallback cb) {
        CustomCameraCommand command = new CustomCameraCommand(CameraCommandExtensions.autoFocus);
        command.setAutoFocusCallback(cb);
        return command;
    }
    
    public static final CustomCameraCommand cancelAutoFocus() {
        return new CustomCameraCommand(CameraCommandExtensions.cancelAutoFocus);
    }
    
    /**
     * Leaves postview unset; executing it calls the three-callback Camera.takePicture.
     */
    public static final CustomCameraCommand takePicture(Camera.ShutterCallback shutter,
    		Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
    	CustomCameraCommand command = new CustomCameraCommand(CameraCommandExtensions.takePicture3p);
    	command.setShutter(shutter);
    	command.setRaw(raw);
    	command.setJpeg(jpeg);
        return command;
    }
    
    /**
     * Passes postview before jpeg, matching the parameter order of the four-callback
     * Camera.takePicture.
     */
    public static final CustomCameraCommand takePicture(Camera.ShutterCallback shutter,
    		Camera.PictureCallback raw, Camera.PictureCallback postview, Camera.PictureCallback jpeg) {
    	CustomCameraCommand command = new CustomCameraCommand(CameraCommandExtensions.takePicture4p);
    	command.setShutter(shutter);													
    	command.setRaw(raw);
    	command.setPostview(postview);
    	command.setJpeg(jpeg);
        return command;
    }
    
    /**
     * value is the target zoom index handed to Camera.startSmoothZoom when executed.
     */
    public static final CustomCameraCommand startSmoothZoom(int value) {
    	CustomCameraCommand command = new CustomCameraCommand(CameraCommandExtensions.startSmoothZoom);
    	command.setValue(value);
        return command;
    }
    
    public static final CustomCameraCommand stopSmoothZoom() {
        return new CustomCameraCommand(CameraCommandExtensions.stopSmoothZoom);
    }
    
    /**
     * degrees is passed unchanged to Camera.setDisplayOrientation, which accepts 0, 90, 180 or
     * 270.
     */
    public static final CustomCameraCommand setDisplayOrientation(int degrees) {
        CustomCameraCommand command = new CustomCameraCommand(CameraCommandExtensions.setDisplayOrientation);
        command.setDegrees(degrees);
        return command;
    }
    
    public static final CustomCameraCommand setZoomChangeListener(
            Camera.OnZoomChangeListener listener) {
        CustomCameraCommand command = new CustomCameraCommand(CameraCommandExtensions.setZoomChangeListener);
        command.setOnZoomChangeListener(listener);
        return command;
    }
    
    public static final CustomCameraCommand setErrorCallback(Camera.ErrorCallback cb) {
        CustomCameraCommand command = new CustomCameraCommand(CameraCommandExtensions.setErrorCallback);
        command.setErrCallback(cb);
        return command;
    }
    
    /**
     * The usual pairing is to execute getParameters, change the returned object, then execute this
     * command with it to apply the change.
     */
    public static CustomCameraCommand setParameters(Camera.Parameters params) {
        CustomCameraCommand command = new CustomCameraCommand(CameraCommandExtensions.setParameters);
        command.setParams(params);
        return command;
    }
    
    public static CustomCameraCommand getParameters() {
        return new CustomCameraCommand(CameraCommandExtensions.getParameters);
    }
    
    /**
     * What happens on execute depends on the implementation chosen by SDK level; the base one only
     * emits a trace.
     */
    public static final CustomCameraCommand setPreviewTexture(CameraPreviewHolder<?> surfaceTexture) {        
    	CustomCameraCommand command = new CustomCameraCommand(CameraCommandExtensions.setPreviewTexture11);
        command.setSurfaceTexture(surfaceTexture);
        return command;
    }
    
    /**
     * Executing it returns the Boolean from the chosen implementation, which tells whether the
     * preview started.
     */
    public static final CustomCameraCommand setPreviewTextureAndStartPreview(CameraPreviewHolder<?> surfaceTexture){
    	CustomCameraCommand command = new CustomCameraCommand(CameraCommandExtensions.setPreviewTextureAndStart);
    	command.setSurfaceTexture(surfaceTexture);
    	return command;
    }

    
	/**
	 * listener is handed untyped to COMPATIBILITY_CAMERA_IMPL; the base implementation ignores it,
	 * as it does start and stop.
	 */
	public static final CustomCameraCommand setFaceDetectionListener(Object listener) {
		CustomCameraCommand setFaceDetectionListener = new CustomCameraCommand(CameraCommandExtensions.setFaceDetectionListener14);
		setFaceDetectionListener.setFaceDetectionL(listener);
		return setFaceDetectionListener;
	}
	
	public static final CustomCameraCommand startFaceDetection() {
		return new CustomCameraCommand(CameraCommandExtensions.startFaceDetection14);
	}
    
    public static final CustomCameraCommand stopFaceDetection() {
        return new CustomCameraCommand(CameraCommandExtensions.stopFaceDetection14);
    }
    
    /**
     * This and the following control factories take no arguments; executing one only returns its
     * CameraCommandTypes constant.
     */
    public static final CustomCameraCommand prepare() {
        return new CustomCameraCommand(CameraCommandExtensions.PREPARE);
    }
    
    public static final CustomCameraCommand stopCamera(){
    	return new CustomCameraCommand(CameraCommandExtensions.STOP_CAMERA);
    }
    
    public static final CustomCameraCommand switchCamera(){
    	return new CustomCameraCommand(CameraCommandExtensions.SWITCH_CAMERA);
    }
    
    public static final CustomCameraCommand checkCameraErrors(){
    	return new CustomCameraCommand(CameraCommandExtensions.CHECK_ERRORS);
    }
    
    public static final CustomCameraCommand relaseCheckCameraErrors(){
    	return new CustomCameraCommand(CameraCommandExtensions.RELEASE_CHECK_ERRORS);
    }
    
    public static CustomCameraCommand setCameraCollorEffect(){
    	return new CustomCameraCommand(CameraCommandExtensions.SET_CAMERA_COLLOR_EFFECT);
    }
    
    public static CustomCameraCommand setCameraFlashlightMode(){
    	return new CustomCameraCommand(CameraCommandExtensions.SET_FLASHLIGHT_MODE);
    }
    
    public static CustomCameraCommand setCameraPreviewSize(){
    	return new CustomCameraCommand(CameraCommandExtensions.SET_PREVIEW_SIZE);
    }
    
    public static CustomCameraCommand stopFrontCamera(){
    	return new CustomCameraCommand(CameraCommandExtensions.STOP_FRONT_CAMERA);
    }
    
    /**
     * Carries no orientation value; executing it returns
     * CameraCommandTypes.UPDATE_DISPLAY_ORIENTATION and makes no camera call.
     */
    public static CustomCameraCommand updateDisplayOrientation(){
    	return new CustomCameraCommand(CameraCommandExtensions.UPDATE_DISPLAY_ORIENTATION);
    }
}
