/*
 * Holds build-type debug and logging switches as public boolean fields, most of them filled from
 * boolean resources. The public constructor loads them under a lock. applyConfig stores the
 * Resources, fixes isDebug to false and reads the release flag. It then calls setPrintLogMode to
 * read each log flag and finally enables strict mode for the constructing thread. MOCK_INSTANCE is
 * built with the private constructor, so it reads no resources, its res stays null and every
 * instance flag keeps its false default.
 */
package com.vc.model;

import android.content.Context;
import android.content.res.Resources;
import android.os.StrictMode;

import com.prilavel.media.R;
import com.vc.utils.log.AppLogger;

/**
 * for storing run config entries based one build type
 */

public class RunConfig
{
    /**
     * Public and not final, so any caller can replace the reference or change its fields.
     */
    public static RunConfig MOCK_INSTANCE = new RunConfig();

    public boolean isDebug = false;
    public boolean isPrintUncaughtFailures = false;
    public boolean isTraceMethodsCall = false;
    public boolean isShowAppLifeCycle = false;
    public boolean isShowActivityLifeCycle = false;
    public boolean isShowReceivedIntents = false;
    public boolean isShowNetworkStates = false;
    public boolean isShowSocialSettingsStates = false;
    public boolean isShowRunningAppProcessInfoCheck = false;
    public boolean isShowConferenceStates = false;
    public boolean isShowContacts = false;
    public boolean isShowContactsUpdate = false;
    public boolean isShowChangeFormsByFSMState = false;
    public boolean isShowConferenceTime = false;
    public boolean isShowAudioRenderCallbacks = false;
    public boolean isDebugAudio = false;
    public boolean isShowRights = false;
    public boolean isShowNetworkArr = false;
    public boolean isShowSendServerProperties = false;
    public boolean isShowSearchCallbackResults = false;
    public boolean isShowChatMessages = false;
    public boolean isShowChatSmilesSet = false;
    public boolean isShowLoginFormsSwitchState = false;
    public boolean isShowGLOnDrawFrameTime = false;
    public boolean isShowActivitiesSwitching = false;
    public boolean isPrintGlDrawablesInfo = false;
    public boolean isShowChatSpamButton = false;
    public boolean isShowHttpResponseHeaders = false;
    public boolean isPrintCameraViewStates = false;
    public boolean isShowCameraBuffres = false;
    public boolean isCheckGlError = false;
    public boolean testConference = false;
    public boolean isLogServerProperties = false;
    public boolean isLogJniCallbacks = false;
    public boolean isPrintDrawableInfo = false; // print the base information about drawable resource
    public boolean isShowFakeSendedVideo = false;
    public boolean isShowVideoTestSettings = false;
    /**
     * isPlayMarketRelease is the only resource flag set in applyConfig rather than in
     * setPrintLogMode. isSDK is not assigned anywhere in this class and stays false unless it is
     * set from outside.
     */
    public boolean isPlayMarketRelease = false;
    public boolean isSDK = false;

    /** show logcat messages from log methods in app classes or not **/
    public static final boolean isPrintLog = true;

    /**
     * Kept from the last applyConfig call so that setPrintLogMode can read the flags. It is null
     * on MOCK_INSTANCE.
     */
    private Resources res;

    /**
     * Flags are loaded on the calling thread, so they hold their configured values once the
     * constructor returns.
     */
    public RunConfig(Context appCtx)
    {
        // The nested synchronized block in setPrintLogMode re-enters this same lock on the same
        // thread. Another thread that synchronizes on this instance therefore waits until all
        // flags are set.
        synchronized (this)
        {
            applyConfig(appCtx);
        }
    }

    private RunConfig(){}

    /**
     * Runs on the constructing thread. The resources must be assigned before setPrintLogMode reads
     * them.
     */
    private void applyConfig(Context appCtx) {
        res = appCtx.getResources();

        // isDebug is forced off here, whatever the resources say.
        isDebug = false;

        isPlayMarketRelease = res.getBoolean(R.bool.final_build_in_version);

        setPrintLogMode();

        // The thread policy applies to the thread that calls this, which is the thread that
        // constructs the config.
        enableStrictMode(true);
    }

    private void setPrintLogMode()
    {
        synchronized (this)
        {
            // Turns on the process-wide AppLogger switch on every construction, independent of any
            // resource value.
            AppLogger.PRINT_LOG = true;
            isPrintUncaughtFailures = res.getBoolean(R.bool.log_uncaught_failures);
            isTraceMethodsCall = res.getBoolean(R.bool.log_common_trace_methods_call);
            isShowAppLifeCycle = res.getBoolean(R.bool.log_app_life_cycle);
            isShowActivityLifeCycle = res.getBoolean(R.bool.log_activity_life_cycle);
            // Received-intent logging is fixed off and ignores resources.
            isShowReceivedIntents = false;
            isShowNetworkStates = res.getBoolean(R.bool.log_network_states);
            isShowSocialSettingsStates = res.getBoolean(R.bool.log_social_network_states);
            isShowRunningAppProcessInfoCheck = res.getBoolean(R.bool.log_running_app_process_info_check);
            isShowConferenceStates = res.getBoolean(R.bool.log_conference_states);
            isShowContacts = res.getBoolean(R.bool.log_contacts);
            isShowContactsUpdate = res.getBoolean(R.bool.log_contacts_update);
            isShowChangeFormsByFSMState = res.getBoolean(R.bool.log_jni_fsm_state);
            isShowConferenceTime = res.getBoolean(R.bool.log_conference_time);
            isShowAudioRenderCallbacks = res.getBoolean(R.bool.log_audio_render_callbacks);
            isDebugAudio = res.getBoolean(R.bool.log_audio_debug);
            isShowRights = res.getBoolean(R.bool.log_rights);
            isShowNetworkArr = res.getBoolean(R.bool.log_all_network_info);
            isShowSendServerProperties = res.getBoolean(R.bool.log_send_server_properties);
            isShowSearchCallbackResults = res.getBoolean(R.bool.log_search_callback_results);
            isShowChatMessages = res.getBoolean(R.bool.log_chat_messages);
            isShowChatSmilesSet = res.getBoolean(R.bool.log_chat_smile_set);
            isShowLoginFormsSwitchState = res.getBoolean(R.bool.log_login_forms_switch_state);
            isShowGLOnDrawFrameTime = res.getBoolean(R.bool.log_gl_draw_frame_time);
            isShowActivitiesSwitching = res.getBoolean(R.bool.log_activities_switching);
            isPrintGlDrawablesInfo = res.getBoolean(R.bool.log_gl_drawables_info);
            isShowChatSpamButton = res.getBoolean(R.bool.show_chat_spam_button);
            isShowHttpResponseHeaders = res.getBoolean(R.bool.log_http_response_headers);
            isPrintCameraViewStates = res.getBoolean(R.bool.log_camera_view_states);
            isShowCameraBuffres = res.getBoolean(R.bool.log_camera_buffres);
            isCheckGlError = res.getBoolean(R.bool.check_gl_error);
            testConference = res.getBoolean(R.bool.test_conference);
            isLogServerProperties = res.getBoolean(R.bool.log_received_server_properties);
            isLogJniCallbacks = res.getBoolean(R.bool.log_jni_callbacks);
            isPrintDrawableInfo = res.getBoolean(R.bool.log_drawable_info);
            isShowFakeSendedVideo = res.getBoolean(R.bool.show_fake_sended_video);
            isShowVideoTestSettings = res.getBoolean(R.bool.show_video_test_setting);
        }
    }

    public void enableStrictMode(boolean isEnable)
    {
        // True installs a policy that detects all thread violations, and false permits everything.
        // Either way, it replaces the policy of the calling thread only.
        if(isEnable)
        {
            // penaltyLog only writes violations to the log, so a detected violation does not crash
            // the thread.
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build());
        }
        else
        {
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        }
    }
}
