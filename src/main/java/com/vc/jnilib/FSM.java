package com.vc.jnilib;

import com.prilavel.media.R;
import com.vc.data.enums.GroupConferenceSubType;
import com.vc.data.enums.JniConferenceType;
import com.vc.data.preference.PreferencesManager;
import com.vc.intent.AsyncEvent;
import com.vc.events.EventBenchmarkUpdate;
import com.vc.events.EventFSMStateChanged;
import com.vc.events.EventServerPropertyUpdate;
import com.vc.events.EventUserPropertyUpdate;
import com.vc.hwlib.DevicePreset;
import com.vc.jnilib.convention.JniMethodConvention;
import com.vc.model.VCEngine;
import com.vc.model.VOMState;
import com.vc.utils.log.AppLogger;

import java.util.Date;

/**
 * Static bridge to the native state machine. The private no-argument callbacks below are invoked
 * by name from native code, so renaming them breaks the link.
 */
public class FSM {
	
	/**
	 * Benchmark ratings at or above this value select normal render performance; lower ratings
	 * select low.
	 */
	public final static float MIN_RATING_NO_LIMITS = 3.5f;
	private static final String TAG = "FSM";
	
	private FSM(){}
	
	/**
	 * Cached values of possible application states
	 */
	public enum State {

		none,      //! do nothing
		connect,   //! Connecting to server
		login,     //! Server login / reconnect
		normal,    //! Online
		wait,	   //! Processing external request (dial/call/..)
		conference,//! Conference mode
		close,	   //! closing FSM
		;
		
		private final static State[] cache = State.values();
		
		/**
		 * Any out-of-range native value maps to none, so callers never receive null. The constant
		 * order must match the native numbering.
		 */
		public static State FromInt(int state){
			if (state < 0 || state >= cache.length)
				return none;
			
			return cache[state];
		}
		
	}

	/**
	 * Returns the type of current FSM (server-controlled).
	 */
	public static native int GetType();

	/**
	 * Returns the server-controlled tariff restrictions on available FSM stat.
	 */
	public static native int GetTarifRestr();
	
	/**
	 * Returns the current FSM state.
	 */
	public static State GetState()	{
		
		int state = NativeGetState();
		// Native states up to normal (none, connect, login) are reported as normal while the VOM
		// state is online. GetRealState returns the unmodified value.
		if(state <= State.normal.ordinal() && FSM.GetVOMState() == VOMState.v_online)
			state = State.normal.ordinal();
		
		return State.FromInt(state);
	}
	
	/**
	 * Returns native FSM state
	 */
	public static State GetRealState()	{
		return State.FromInt(NativeGetState());
	}
	
	/**
	 * Checks whether the specified peer is in contact list.
	 * @param login - peer alias/id/invite id
	 */
	public static boolean HasContact(String login) {
		return IsPeerExists(login);
	}	

	/**
	 * Returns alias of current user.
	 */
	public static native String GetLogin();
	
	/**
	 * Returns user id.
	 */
	public static native String GetSID(); 

	public static native String GetServerAddress();

	public static native int GetServerPort();

	public static native int GetWebTunnelPort();

	public static native int GetRights();
	
	/**
	 * Checks whether the specified peer is in contact list.
	 * @param peerId - peer id
	 */
	public static native boolean IsPeerExists(String peerId);

	/**
	 * Returns the locale-independent type of conference.
	 */
	private static native int GetConferenceTypeI();

	/**
	 * Returns the locale-dependent type of conference.
	 */
	public static JniConferenceType GetConferenceType() {
		return JniConferenceType.getType(GetConferenceTypeI());
	}

	/**
	 * Returns the locale-independent type of group conference.
	 */
	private static native int GetConferenceSubTypeI();

	/**
	 * Returns the locale-dependent subtype of group conference.
	 */
	public static GroupConferenceSubType GetConferenceSubType() {
		return GroupConferenceSubType.getType(GetConferenceSubTypeI());
	}

	/**
	 * Returns the conference id, if current state is conference, null and empty string otherwise.
	 */
	public static native String GetConferenceId();

	/**
	 * Returns the full conference extended name, if current state is conference, null and empty string otherwise.
	 */
	public static native String GetConferenceName();

	/**
	 * Sets the conference extended full name, if current state is conference, no effect otherwise.
	 */
	public static native void SetConferenceName(String id);

	/**
	 * Returns the conference extended full name for the specified id, if current state is conference, null and empty string otherwise.
	 */
	public static native String GetConferenceNameById(String id);

	/**
	 * Returns the conference topic, if current state is conference, null and empty string otherwise.
	 */
	public static native String GetConferenceTopic();
	
	/**
	 * Returns the conference topic for the specified id, if current state is conference, null and empty string otherwise.
	 */
	public static native String GetConferenceTopicById(String id);

	/**
	 * Returns the string representation (alias or external id) of conference owner, if current state is conference, null and empty string otherwise.
	 */
	public static native String GetConferenceOwner();

	/**
	 * Returns current conference role scheme.
	 */
	public static native RoleSchemeItem[] GetConferenceRoleSchema();

	/**
	 * Returns conference start time.
	 */
	public static Date GetConferenceStartTime() {
		// The native timestamp is divided by 1000 to get the milliseconds that Date expects. For
		// example, 1,500,000 becomes 1,500 ms.
		return new Date(GetConferenceStartTimestamp()/1000);
	}

	//! Conference start timestamp.
	private static native long GetConferenceStartTimestamp();

	/**
	 * Returns conference expiration time.
	 */
	public static Date GetConferenceExpireTime() {
		return new Date(GetConferenceExpireTimestamp()/1000);
	}

	//! Conference expiration timestamp.
	private static native long GetConferenceExpireTimestamp();

	/**
	 * Returns display name, if current state is conference, null and empty string otherwise.
	 */
	public static native String GetDisplayName();

	/**
	 * Returns the value of specified application state varible.
	 */
	public static native String GetProperty(String name);



	private static native int NativeGetState();

	private static native int NativeGetVOMState();

	public static VOMState GetVOMState() {
		return VOMState.FromInt(NativeGetVOMState());
	}
	
	
	/*
	------------------------------------- CALLBACKS -------------------------
	*/
	
	private static void OnServerPropertiesUpdated(int property) {
		// Sticky post, so subscribers that register later still receive the last server property
		// update.
		AsyncEvent.PostSticky(new EventServerPropertyUpdate(property), false);
	}
	
	private static void OnPropertiesUpdated(int property) {
		AsyncEvent.Post(new EventUserPropertyUpdate(property));
	}
	
	/**
	 * Native callback. Both ints go through FromInt, so unknown codes are logged as none.
	 */
	private static void OnStateChanged(int stateI, int prevStateI) {
		State state = State.FromInt(stateI);
		State prevState = State.FromInt(prevStateI);
		
		AppLogger.i(TAG, "FSM state changed to " + state + " from " + prevState);
		AsyncEvent.PostSticky(new EventFSMStateChanged(state, prevState), false);
	}

	/**
	 * Instance method, unlike the static callbacks. It writes a render-performance preference only
	 * when none is stored yet.
	 */
	public void OnBenchmarkUpdate(float rating) {

        PreferencesManager pm = PreferencesManager.getInstance();
        String renderPerf = pm.getRenderPerformance();

        // The device preset takes priority over the benchmark rating. In the preset branch only
        // the preference is written and the native renderer is not updated.
        if(renderPerf.isEmpty()) {
            // Если в настройках не установлено
            if(VCEngine.getDevPreset().RENDER_PERFORMANCE != JniMethodConvention.RenderPerformance.notDefined) {
                // И в пресетах установлено (!=notDefined) - то установим из пресета
                switch (VCEngine.getDevPreset().RENDER_PERFORMANCE) {
                    case low: {
                        String arr_render_performance_value_low = VCEngine.appInfo().getAppCtx().getString(R.string.arr_render_performance_value_low);
                        pm.setRenderPerformance(arr_render_performance_value_low);
                        break;
                    }
                    case medium: {
                        String arr_render_performance_value_medium = VCEngine.appInfo().getAppCtx().getString(R.string.arr_render_performance_value_medium);
                        pm.setRenderPerformance(arr_render_performance_value_medium);
                        break;
                    }
                    case normal: {
                        String arr_render_performance_value_normal = VCEngine.appInfo().getAppCtx().getString(R.string.arr_render_performance_value_normal);
                        pm.setRenderPerformance(arr_render_performance_value_normal);
                        break;
                    }
                    // Any other preset value leaves the preference empty, so the next benchmark
                    // update enters this path again.
                    default: {
                        break;
                    }
                }
            } else {
                // Иначе получим из бенчмарка
                DevicePreset presets = VCEngine.getDevPreset();
                if (rating >= FSM.MIN_RATING_NO_LIMITS) {
                    // высок
                    String arr_render_performance_value_normal = VCEngine.appInfo().getAppCtx().getString(R.string.arr_render_performance_value_normal);
                    pm.setRenderPerformance(arr_render_performance_value_normal);

                    VCEngine.getManagers().getAppLogic().getJniManager().SetRenderPerformance(JniMethodConvention.RenderPerformance.normal, presets.RENDER_PAUSE, presets.RENDER_FPS);
                } else {
                    // низок
                    String arr_render_performance_value_low = VCEngine.appInfo().getAppCtx().getString(R.string.arr_render_performance_value_low);
                    pm.setRenderPerformance(arr_render_performance_value_low);

                    VCEngine.getManagers().getAppLogic().getJniManager().SetRenderPerformance(JniMethodConvention.RenderPerformance.low, presets.RENDER_PAUSE, presets.RENDER_FPS);
                }
            }
        }

        EventBenchmarkUpdate event = new EventBenchmarkUpdate(rating);
        // Posted on every call, whether or not the preference was changed.
        AsyncEvent.PostSticky(event, true);
    }
}
