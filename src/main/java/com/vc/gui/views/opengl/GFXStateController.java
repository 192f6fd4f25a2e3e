/*
 * Tracks whether the OpenGL renderer and the camera are ready, and pushes both flags to registered
 * callbacks. State changes arrive as EventBus events on the main thread. Render start and stop
 * events set the render flag, and video manager events set the camera flag. Each real change is
 * sent to every listener while the instance lock is held. A newly registered listener gets the
 * current state at once, so it need not wait for the next event. The most recently constructed
 * instance is exposed statically until Terminate clears it.
 */
package com.vc.gui.views.opengl;

import com.vc.intent.EventRenderStarted;
import com.vc.events.EventVideoManagerState;
import com.vc.utils.log.AppLogger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

public class GFXStateController
{
	/**
	 * Set by the constructor and cleared by Terminate, so Get returns null before construction and
	 * after termination.
	 */
	private static GFXStateController sInstance;
	private ArrayList<GFXStateCallback> mListeners;
	private static final String TAG = GFXStateController.class.getSimpleName();
	/**
	 * Both flags start false, so a listener registered before any event is told that nothing is
	 * ready.
	 */
	private boolean mRenderReady = false;
	private boolean mCameraReady = false;
	
	public GFXStateController()
    {
		mListeners = new ArrayList<GFXStateCallback>();
        sInstance = GFXStateController.this;
        // Registration lets the @Subscribe handlers below receive events; Terminate unregisters it
        // so the bus stops delivering to this instance.
        EventBus.getDefault().register(this);
    }
    
	public static interface GFXStateCallback
	{
		public void OnRenderReady(boolean isReady);
		public void OnRenderAndCameraReady(boolean status);
		public String GetListenerName();
	}

	public static GFXStateController Get()
	{
		return sInstance;
	}
	
	private void CheckStateAllReady()
	{
		synchronized (GFXStateController.this)
		{
			for (GFXStateCallback listener : mListeners)
			{
				SendStateAllReady(listener);
			}
		}
	}
	
	private void CheckStateRenderReady()
	{
		synchronized (GFXStateController.this)
		{
			for (GFXStateCallback listener : mListeners)
			{
				SendStateRenderReady(listener);
			}
		}
	}
	
	private void SendStateAllReady(GFXStateCallback listener)
	{
		AppLogger.d(TAG, "All ready signal: camera " + mCameraReady + ", render " + mRenderReady + " for " + listener.GetListenerName());
		// The combined flag is true only when both flags are true; e.g. render true and camera
		// false sends false.
		listener.OnRenderAndCameraReady(mRenderReady & mCameraReady);
	}
	
	private void SendStateRenderReady(GFXStateCallback listener)
	{
		AppLogger.d(TAG, "Render ready signal " + mRenderReady + " for " + listener.GetListenerName());
		listener.OnRenderReady(mRenderReady);
	}
	
	/**
	 * Resends both current flags to a listener that is already registered; a listener that is not
	 * registered gets nothing.
	 */
	public void ForceState(GFXStateCallback listener)
	{
		if (mListeners.contains(listener))
		{
			SendStateRenderReady(listener);
			SendStateAllReady(listener);
		}
	}
	
	public void Register(GFXStateCallback listener)
	{
		if (listener == null)
			return;
		synchronized (GFXStateController.this)
		{
			// A duplicate registration is ignored, so a listener gets the initial state only once;
			// the render state goes out before the combined state, in the same order the event
			// handlers use.
			if (!mListeners.contains(listener))
			{
				mListeners.add(listener);
				SendStateRenderReady(listener);
				SendStateAllReady(listener);
			}
		}
	}
	
	public void Terminate()
    {
        sInstance = null;
        mListeners.clear();
        EventBus.getDefault().unregister(this);
    }
	
	public void Unregister(GFXStateCallback listener)
	{
		synchronized (GFXStateController.this)
		{
			mListeners.remove(listener);
		}
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventRenderStarted state)
	{
		// Repeated events with the same value are dropped. On a change the render flag goes out
		// first, then the combined flag is resent even if it did not change; e.g. with the camera
		// not ready, render turning true still sends a combined false.
		if (mRenderReady != state.Started)
		{
			mRenderReady = state.Started;
			CheckStateRenderReady();
			CheckStateAllReady();
		}
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventVideoManagerState state)
	{
		// The camera counts as ready only when video is enabled and the current device is
		// capturing. If video is enabled but not capturing, the flag is left as it is; disabling
		// video clears it.
		if (state.VideoEnabled)
		{
			if (state.CurrentDeviceCapturing && !mCameraReady)
			{
				mCameraReady = true;
				CheckStateAllReady();
			}
		}
		else
		{
			if (mCameraReady)
			{
				mCameraReady = false;
				CheckStateAllReady();
			}
		}
	}
}
