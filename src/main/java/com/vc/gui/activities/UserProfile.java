/*
 * Base screen for profile views: subclasses supply the peer id through getPeerId and can override
 * setupUI and activityResumed, while this class handles lifecycle wiring and the shared checks.
 * onCreateImpl builds the UI and a Shaker. onStartImpl first gives an urgent activity priority;
 * otherwise it registers on the EventBus, runs the resume hook and starts shake listening.
 * onPauseImpl undoes both registrations. EventBus handlers react to logout and form-order updates,
 * and the navigation helpers either open a chat in the main activity or reset the task to the
 * login screen.
 */
package com.vc.gui.activities;

import android.content.Intent;
import android.os.Bundle;

import com.prilavel.media.R;
import com.vc.data.chat.ChatIntentData;
import com.vc.data.contacts.MyProfile;
import com.vc.intent.CustomIntent;
import com.vc.events.EventLocalLogout;
import com.vc.events.EventLoginNotify;
import com.vc.events.EventUpdateFormOrder;
import com.vc.hwlib.sensors.Shaker;
import com.vc.jnilib.callbacks.LoginCallback;
import com.vc.jnilib.chat.ChatManagerHelper;
import com.vc.jnilib.convention.JniMethodConvention;
import com.vc.model.ActivitySwitcher;
import com.vc.model.PropertiesChecker;
import com.vc.model.VCEngine;
import com.vc.utils.log.AppLogger;
import com.vc.utils.log.TraceHelper;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.DebugLogger;
import org.greenrobot.eventbus.EventBus;
import unnamed.JniManagerProvider;
import org.greenrobot.eventbus.Subscribe;

public class UserProfile extends TCBaseActivity implements Shaker.OnShakeListener {
    private static final String TAG = UserProfile.class.getSimpleName();
    /**
     * Logging in the event handlers is tied to the engine config's debug flag, read once when the
     * class loads.
     */
    private static final boolean PRINT_LOG = VCEngine.getConfig().isDebug;

    /**
     * Static, so it is shared by every profile instance; it is read through the static
     * isNewAvatarSelecting() getter.
     */
    protected static boolean isNewAvatarSelecting;
    public static boolean requestUpdateAvatarInTheLeftDrawer = false;

    public static final int AVATAR_HEIGHT = 320;
    public static final int AVATAR_WIDTH = 320;
    public static final String TEMP_AVATAR_FILE_NAME = "temp_avatar.jpg";

    private Shaker mShaker;

    //++++++++++++++++++++++++++++++++++++++++++
    // LIFECYCLE part
    //++++++++++++++++++++++++++++++++++++++++++

    @Override
    protected void onCreateImpl(Bundle outState) {
        TraceHelper.traceActivityLifeCycle();
        setupUI();
        mShaker = new Shaker(this);
    }

    @Override
    protected void onStartImpl() {
        // When an urgent screen is shown instead, the rest is skipped, so this start registers no
        // EventBus subscriber or shake listener.
        if (ActivitySwitcher.showUrgentActivity(this, null)) {
            return;
        }

        listenCallbacks();
        activityResumed();
        mShaker.register(this);
    }

    /**
     * Subclasses override this; with the base null value isMyProfile is false and upload is
     * disabled.
     */
    protected String getPeerId() {
        return null;
    }

    protected void activityResumed() {
    }

    @Override
    protected void onPauseImpl() {
        notListenCallbacks();
        mShaker.unregister();
    }

    public boolean isMyProfile() {
        String peerId = getPeerId();
        // Case-insensitive match against the logged-in user's id; a null peer id gives false.
        return peerId != null && peerId.equalsIgnoreCase(MyProfile.getMyId());
    }

    public boolean isUploadAvatarEnabled() {
        // Upload needs both conditions: the profile is the user's own, and the upload property is
        // enabled.
        return isMyProfile() && PropertiesChecker.isUploadAvatarEnabled();
    }

    public boolean userIsBlocked() {
        // The user's own profile is never reported as blocked; for other peers the JNI ban list
        // decides.
        return !isMyProfile() && getJniManager().IsInBanListWithLog(getPeerId());
    }

    public JniMethodConvention getJniManager() {
        return JniManagerProvider.get();
    }

    protected void setupUI() {
    }

    //++++++++++++++++++++++++++++++++++++++++++
    // Subscribe part
    //++++++++++++++++++++++++++++++++++++++++++

    @Subscribe
    public void onEventMainThread(EventUpdateFormOrder event) {
        if (PRINT_LOG) {
            AppLogger.i(TAG, "Receive EventUpdateFormOrder");
        }
        // The boolean result is ignored here; the call is made only for its side effect of showing
        // the urgent screen.
        ActivitySwitcher.showUrgentActivity(this, null);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final EventLocalLogout event) {
        if (PRINT_LOG) {
            AppLogger.i(TAG, "Receive EventLogout");
        }
        // Sticky, so a logout posted before this screen registered is still delivered on register
        // and sends the user to login.
        skipToMainActivity();
    }

    @Override
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final EventLoginNotify event) {
        if (event.LoginResult == LoginCallback.LoginResult.USER_LOGGEDIN_OK) {
            if (isMyProfile()) {
            }
        }
    }

    //++++++++++++++++++++++++++++++++++++++++++
    // EventBus
    //++++++++++++++++++++++++++++++++++++++++++

    private void listenCallbacks() {
        OnBroadcastEnable();
    }

    private void notListenCallbacks() {
        OnBroadcastDisable();
    }

    /**
     * Register this class to the EventBus
     */
    private void OnBroadcastEnable() {
        // Guarded because greenrobot EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        } else {
            DebugLogger.d(getString(R.string.exception_eventbus));
        }
    }

    /**
     * Unregister this class from the EventBus
     */
    private void OnBroadcastDisable() {
        EventBus.getDefault().unregister(this);
    }

    protected void openChat(String peerId) {
        Intent openChat = new Intent(this, VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.MAIN_ACTIVITY));
        // The chat id is looked up from the peer id and packed with the peer id into the extra
        // that the main activity reads.
        ChatIntentData chatIntentData = new ChatIntentData(ChatManagerHelper.getChatIdByPeerId(peerId), true, peerId);
        openChat.putExtra(CustomIntent.EXTRA_CHAT_INTENT, chatIntentData);
        // REORDER_TO_FRONT brings an existing main activity instance forward instead of stacking a
        // new one.
        openChat.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(openChat);
        finish();
    }

    public void skipToMainActivity() {
        // Despite the method name, the target is the LOGIN activity type.
        Intent intent = new Intent(this, VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.LOGIN));
        // NEW_TASK with CLEAR_TASK empties the back stack, so Back cannot return to this profile
        // after logout.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    public static boolean isNewAvatarSelecting() {
        return isNewAvatarSelecting;
    }

    @Override
    public void shakingStarted() {

    }

    @Override
    public void shakingStopped() {

    }

    @Override
    public void shaking() {

    }
}
