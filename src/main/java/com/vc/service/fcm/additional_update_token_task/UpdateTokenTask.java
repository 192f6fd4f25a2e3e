/*
 * Refreshes the push token once the engine is in its normal state, then tells listeners the work
 * is done. perform updates at once when already normal; otherwise it registers the singleton on
 * the event bus and asks the engine to reach normal state, and the state-change handler then runs
 * the update. Every path through updateToken ends by posting the finished event and unregistering.
 * register and unregister pass the static instance to the bus, so they rely on getInstance having
 * created it.
 */
package com.vc.service.fcm.additional_update_token_task;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.vc.data.contacts.MyProfile;
import com.vc.data.enums.AppState;
import com.vc.intent.EventAppStateChanged;
import com.vc.intent.EventUpdateTokenTaskFinished;
import com.vc.model.RunConfig;
import com.vc.model.VCEngine;
import com.vc.service.fcm.FirebaseRegistrationManager;
import com.vc.utils.log.AppLogger;

import de.greenrobot.event.EventBus;

public class UpdateTokenTask {

    private static final String TAG = UpdateTokenTask.class.getSimpleName();

    private static UpdateTokenTask mInstance;

    /**
     * Lazily creates the single instance that register and unregister hand to the event bus.
     */
    public static UpdateTokenTask getInstance() {
        if (mInstance != null)
            return mInstance;
        mInstance = new UpdateTokenTask();
        return mInstance;
    }

    /**
     * Updates the token right away in normal state, otherwise waits until the engine reaches it.
     */
    public void perform() {
        if (VCEngine.isState(AppState.NORMAL)) {
            updateToken();
        } else {
            register();
            VCEngine.goToNormalState();
        }
    }

    /**
     * Sends the token if the stored profile id matches the current one and the network is available.
     */
    private void updateToken() {
        VCEngine.getConfig();
        if (RunConfig.isPrintLog)
            AppLogger.wtf(TAG, "updateToken()");

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(VCEngine.appInfo().getAppCtx());
        String profileId = sp.getString("my_id", "");

        // When the stored id differs from the current profile id, the task ends without touching
        // the token.
        if (!profileId.equals(MyProfile.getMyId())) {
            notifyTaskFinished();
            unregister();
            return;
        }

        boolean isNetworkAvailable = VCEngine.getManagers().getAppLogic().getCheckNetworkHelper().isInInet();
        // Without network or authorization, the token manager's error path runs instead of
        // sending.
        if (isNetworkAvailable && MyProfile.isAuthorized()) {
            FirebaseRegistrationManager.getInstance().updateToken("send_regId", true);
        } else {
            FirebaseRegistrationManager.getInstance().handleTokenRetrievingError();
        }
        // Both branches end the same way, so listeners get the finished event and the bus
        // subscription is dropped.
        notifyTaskFinished();
        unregister();
    }

    private void notifyTaskFinished() {
        AppLogger.wtf(TAG, "notifyTaskFinished()");
        EventBus.getDefault().post(new EventUpdateTokenTaskFinished());
    }

    /**
     * Reached only while perform has registered the instance; any change into normal state
     * triggers the update.
     */
    public void onEventMainThread(EventAppStateChanged event) {
        if (event.isState(AppState.NORMAL))
            updateToken();
    }

    private void register() {
        if (!EventBus.getDefault().isRegistered(mInstance))
            EventBus.getDefault().register(mInstance);
    }

    private void unregister() {
        if (EventBus.getDefault().isRegistered(mInstance))
            EventBus.getDefault().unregister(mInstance);
    }
}
