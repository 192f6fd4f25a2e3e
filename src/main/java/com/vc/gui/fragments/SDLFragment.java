/*
 * Hosts an SDLSurface as the fragment's whole view and pauses and resumes it along with the
 * fragment. Touches are routed to the host activity when the activity implements OnTouchListener.
 * The window is kept in immersive fullscreen by re-applying the system UI flags in three places:
 * on resume, on each system UI visibility change, and 100 ms after each keyboard state change on
 * KitKat and later. The instance is retained across activity recreation. The many lifecycle
 * overrides only trace before delegating to the superclass.
 */
package com.vc.gui.fragments;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.prilavel.app.App;
import com.vc.gui.views.opengl.SDLSurface;
import com.vc.utils.OsVersionInfo;
import com.vc.utils.ViewUtils.KeyboardStateHandler;
import com.vc.utils.ViewUtils.KeyboardStateListener;
import com.vc.utils.log.TraceHelper;

public class SDLFragment extends Fragment {
	protected static final String TAG = SDLFragment.class.getSimpleName();
	
	/**
	 * Read once from the app config when the class loads; it gates every log call in this class.
	 */
	private final static boolean PRINT_LOG = App.getConfig().isDebug;
	
	private SDLSurface mSDLSurface;
	private OnTouchListener mSDLTouchListener;
	private  KeyboardStateHandler mKeyboardStateHandler;
    /**
     * Created with the fragment and connected to a KeyboardStateHandler in onViewCreated. It is
     * disconnected in onDestroyView.
     */
    private KeyboardStateListener mKeyboardStateListener = new KeyboardStateListener() {
		
		@Override
		public void onKeyboardStateChanged(boolean isOpen, int keyboardSize) {
			// Posts to the root view, so the fullscreen flags are re-applied 100 ms after the
			// keyboard opens or closes.
			getView().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					hideSystemUI();
				}
			},100);
		}
	};
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (PRINT_LOG) Log.i(TAG,"onCreateView");
		// The surface is built with the container's context. onAttach runs before this method, so
		// the activity's touch listener is normally already known and is handed over here.
		mSDLSurface = new SDLSurface(container.getContext());
		mSDLSurface.setCustomOnTouchListener(mSDLTouchListener);

        return mSDLSurface;
    }
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		TraceHelper.printTraceMethodName(PRINT_LOG);
		super.onViewCreated(view, savedInstanceState);
		if (PRINT_LOG) Log.i(TAG, "onViewCreated()");
        
        // Keyboard tracking is set up only on KitKat or later, matching the version check in
        // hideSystemUI.
        if (OsVersionInfo.hasKitKat()) {
        	mKeyboardStateHandler = new KeyboardStateHandler(view);
        	mKeyboardStateHandler.setKeyboardStateListener(mKeyboardStateListener);
        	mKeyboardStateHandler.startHandleKeyboardState();
        }
	}
	
	@Override
	public void onResume() {
		if (PRINT_LOG) Log.i(TAG, "onResume()");
		super.onResume();
		// Keeps the surface's pause and resume in step with the fragment's own; the counterpart
		// call is in onPause.
		mSDLSurface.onResume();
		initSystemUIListener();
        hideSystemUI();
	}

	@TargetApi(11)
	private void initSystemUIListener() {
	    if (OsVersionInfo.hasHoneycomb()) {
	        View decorView = getActivity().getWindow().getDecorView();		
	
	        // Whenever the bars become visible, the fullscreen flags are set again at once.
	        decorView.setOnSystemUiVisibilityChangeListener
	                (new View.OnSystemUiVisibilityChangeListener() {
	        @Override
	        public void onSystemUiVisibilityChange(int visibility) {
	        	// Note that system bars will only be "visible" if none of the
                // LOW_PROFILE, HIDE_NAVIGATION, or FULLSCREEN flags are set.
	            hideSystemUI();
	        }
	        });
	    }
	}	
	
	@TargetApi(11)
	private void hideSystemUI() {
		Activity activity = getActivity();
		if (activity != null && OsVersionInfo.hasKitKat()) {
		    // These flags hide the navigation and status bars, and the layout flags keep content
		    // laid out as if the bars were absent.
		    int newUiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
	                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
	                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
	                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION 
	                | View.SYSTEM_UI_FLAG_FULLSCREEN;
	        activity.getWindow().getDecorView().setSystemUiVisibility(newUiOptions);
	        // The second call adds IMMERSIVE_STICKY, so bars revealed by a swipe hide again
	        // without an app callback.
	        newUiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
	        activity.getWindow().getDecorView().setSystemUiVisibility(newUiOptions);
		}
	}
	
	@Override
	public void onPause() {
		if (PRINT_LOG) Log.i(TAG, "onPause()");
		super.onPause();
		mSDLSurface.onPause();
		
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if (PRINT_LOG) Log.i(TAG, "onConfigurationChanged(newConfig) newConfig "+newConfig.toString());
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		TraceHelper.printTraceMethodName(PRINT_LOG);
		super.onHiddenChanged(hidden);
	}
	
	@Override
	public void onInflate(Activity activity, AttributeSet attrs, Bundle savedInstanceState) {
		if (PRINT_LOG) Log.i(TAG, "onInflate()");
		super.onInflate(activity, attrs, savedInstanceState);
	}

	@Override
	public Animation onCreateAnimation(int transit, boolean enter,
			int nextAnim) {
		TraceHelper.printTraceMethodName(PRINT_LOG);
		return super.onCreateAnimation(transit, enter, nextAnim);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (PRINT_LOG) Log.i(TAG, "onCreate()");
		super.onCreate(savedInstanceState);
	}
	

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		log("onViewStateRestored");
		super.onViewStateRestored(savedInstanceState);
	}
	
	@Override
	public void onStart() {
		log("onStart()");
        super.onStart();
	}
	
	@Override
    public void onSaveInstanceState(Bundle outState) {
        log("onSaveInstanceState");
        super.onSaveInstanceState(outState);
    }

	@Override
    public void onStop() {
        log("onStop()");
        super.onStop();
    }
	
	@Override
	public void onLowMemory() {
		TraceHelper.printTraceMethodName(PRINT_LOG);
		super.onLowMemory();
	}
	
	@Override
	public void onDestroyView() {
        // Stops keyboard tracking and drops the listener before the view goes away.
        if (OsVersionInfo.hasKitKat() && mKeyboardStateHandler != null) {
        	mKeyboardStateHandler.stopHandleKeyboardState();
        	mKeyboardStateHandler.setKeyboardStateListener(null);
        }
		log("onDestroyView()");
		super.onDestroyView();
	}
	
	@Override
	public void onDestroy() {
		log("onDestroy()");
        super.onDestroy();
    }
	
	@Override
    public void onDetach() {
        log("onDetach()");
        super.onDetach();
        // Drops the reference to the departing activity, both in the field and on the surface.
        mSDLTouchListener = null;
        if (mSDLSurface != null) {
        	mSDLSurface.setCustomOnTouchListener(null);
        }
    }
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		TraceHelper.printTraceMethodName(PRINT_LOG);
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		TraceHelper.printTraceMethodName(PRINT_LOG);
		super.onPrepareOptionsMenu(menu);
	}
	
	@Override
	public void onDestroyOptionsMenu() {
		TraceHelper.printTraceMethodName(PRINT_LOG);
		super.onDestroyOptionsMenu();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		TraceHelper.printTraceMethodName(PRINT_LOG);
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onOptionsMenuClosed(Menu menu) {
		TraceHelper.printTraceMethodName(PRINT_LOG);
		super.onOptionsMenuClosed(menu);
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenuInfo menuInfo) {
		TraceHelper.printTraceMethodName(PRINT_LOG);
		super.onCreateContextMenu(menu, v, menuInfo);
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		TraceHelper.printTraceMethodName(PRINT_LOG);
		return super.onContextItemSelected(item);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		TraceHelper.printTraceMethodName(PRINT_LOG);
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onAttach(Activity activity) {
		log("onAttach");
		// Called before super.onAttach; the retained instance outlives activity recreation. Each
		// new activity's listener is passed to any surface that already exists.
		setRetainInstance(true);
		super.onAttach(activity);	
		if (activity instanceof OnTouchListener) {
			mSDLTouchListener = (OnTouchListener) activity;
			if (mSDLSurface != null) {
				mSDLSurface.setCustomOnTouchListener(mSDLTouchListener);
			}
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		log("onActivityCreated");
		super.onActivityCreated(savedInstanceState);
	}	

	/**
	 * Logs only when PRINT_LOG is true, which comes from the app's debug config.
	 */
	private void log(String strLog) {
		if (PRINT_LOG) Log.i(TAG, strLog);
	}
	
}
