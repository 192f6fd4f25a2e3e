/*
 * Holds the SurfaceView that native rendering draws into and wraps the JNI calls for the view
 * lifecycle. The singleton's first construction runs native initialization with this class, and
 * static methods provide the app context, the current valid Surface, filtered input device ids and
 * command posting through SDLHelper. setGlSurface has to come before setSurfaceParams, because the
 * update is skipped while no view is held. surfaceDestroyed tells native code first and then drops
 * the view.
 */
package com.vc.gui.logic.opengl.sdl;

import android.content.Context;
import android.util.Log;
import android.view.InputDevice;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.prilavel.app.App;
import com.vc.data.SurfaceParams;
import com.vc.jnilib.convention.JniMethodConvention;
import com.vc.utils.log.TraceHelper;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

public class SDLJniHelper {
	
	private static final String TAG = SDLJniHelper.class.getSimpleName();

	/**
	 * Read from the app configuration once, when this class initializes.
	 */
	private static final boolean PRINT_LOG = App.getConfig().isDebug;

	private static final AtomicReference<SurfaceView> mNativeWindowHolder = new AtomicReference<SurfaceView>(null);

	public static boolean mSeparateMouseAndTouch;

	/**
	 * Runs only once, on the first getInstance call, because the holder class initializes lazily.
	 */
	private SDLJniHelper() {

		JniMethodConvention jniManager = App.getManagers().getAppLogic().getJniManager();

		jniManager.SDL_Native_Init(SDLJniHelper.class);
	}

	private static class SingletonHolder {
		public final static SDLJniHelper HOLDER_INSTANCE = new SDLJniHelper();
	}

	public static SDLJniHelper getInstance() {
		return SingletonHolder.HOLDER_INSTANCE;
	}

	public static Context getContext() {
		return App.getAppContext();
	}

	/**
	 * Returns null when no view is held, when the view has no holder, or when its Surface is
	 * missing or no longer valid, so callers get either a usable Surface or null.
	 */
	public static Surface getNativeSurface() {

		final SurfaceView nativeWindow = mNativeWindowHolder.get();
		Surface surface = null;

		if (nativeWindow == null) {

			TraceHelper.printTraceMethodName("nativeWindow = " + nativeWindow);
		} else {

			final SurfaceHolder surfaceHolder = nativeWindow.getHolder();

			if (surfaceHolder == null) {

				TraceHelper.printTraceMethodName("surface holder = " + surfaceHolder);
			} else {

				surface = surfaceHolder.getSurface();

				if (surface == null || !surface.isValid()) {

					surface = null;
					TraceHelper.printTraceMethodName("no valid surface");
				} else if (PRINT_LOG) {

					TraceHelper.printTraceMethodName("surface  = " + surface);
				}
			}
		}

		return surface;
	}

	public void SDLPause() {
		App.getManagers().getAppLogic().getJniManager().SDL_View_Pause();
	}

	public void SDLResume() {
		App.getManagers().getAppLogic().getJniManager().SDL_View_Resume();
	}

	public void clearGlSurface() {
		setGlSurface(null);
	}

	/**
	 * A null params object or a missing view ends the call without updating native code, so the
	 * size and format are never sent before a view is set.
	 */
	public void setSurfaceParams(SurfaceParams surfaceParams) {

		if(surfaceParams == null){

			if (PRINT_LOG) {
				Log.e(TAG, "Unknown params. No available surface for draw");
			}

			return;
		} else if (mNativeWindowHolder.get() == null) {

			Log.e(TAG, "Native window is null");
			return;
		}

		App.getManagers().getAppLogic().getJniManager().SDL_View_Update(surfaceParams.width, surfaceParams.height, surfaceParams.format,
				surfaceParams.dpi, surfaceParams.rate);
	}

	public void setGlSurface(SurfaceView glSurface) {

		mNativeWindowHolder.set(glSurface);
	}

	/**
	 * Native code is told first, while the view is still held, and only then is the reference
	 * cleared.
	 */
	public void surfaceDestroyed() {
		App.getManagers().getAppLogic().getJniManager().SDL_Native_SurfaceDestroyed();
		clearGlSurface();
	}

    /**
     * Returns the ids of the input devices that match the given source mask.
     */
    public static int[] inputGetInputDeviceIds(int sources) {
        // The buffer is sized for all devices, and used counts the matches. For example, with 3
        // devices of which 1 has an overlapping source bit, copyOf returns a one-element array.
        int[] ids = InputDevice.getDeviceIds();
        int[] filtered = new int[ids.length];
        int used = 0;
        for (int i = 0; i < ids.length; ++i) {
            InputDevice device = InputDevice.getDevice(ids[i]);
            if ((device != null) && ((device.getSources() & sources) != 0)) {
                filtered[used++] = device.getId();
            }
        }
        return Arrays.copyOf(filtered, used);
    }
	
	/** Forwards a command to SDLHelper. */
	public static boolean sendMessage(int command, int param) {

		return SDLHelper.sendMessage(command, param);
	}
}
