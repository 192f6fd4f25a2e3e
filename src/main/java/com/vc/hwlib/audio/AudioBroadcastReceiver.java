/*
 * Listens for ringer-mode and wired-headset broadcasts while registered with the application
 * context. Ringer changes go to the IAudioBroadcastListener given to register. Headset plugs are
 * classified and only logged, when audio debugging is on. The listener field also serves as the
 * registered flag, which is how register and unregister pair up.
 */
package com.vc.hwlib.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.vc.data.enums.HeadsetType;
import com.vc.events.SystemActions;
import com.vc.model.VCEngine;
import com.vc.utils.log.AppLogger;
import com.vc.utils.log.TraceHelper;

public class AudioBroadcastReceiver extends BroadcastReceiver {
    private final static String TAG = AudioBroadcastReceiver.class.getSimpleName();
    /**
     * Read once at class load, so changing the debug flag later does not affect logging here.
     */
    private final static boolean PRINT_LOG = VCEngine.getConfig().isDebugAudio;
    private IAudioBroadcastListener m_listener = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (VCEngine.getConfig().isShowReceivedIntents) {
            TraceHelper.printTraceMethodName("action =  " + action);
        }
        if (action.equals(AudioManager.RINGER_MODE_CHANGED_ACTION)) {
            // A broadcast without the extra is treated as normal ringer mode.
            int ringerMode = intent.getIntExtra(AudioManager.EXTRA_RINGER_MODE, AudioManager.RINGER_MODE_NORMAL);
            m_listener.setRingerMode(ringerMode);
        } else if (action.equals(Intent.ACTION_HEADSET_PLUG)) {
            // A non-zero state means plugged and a non-zero microphone means it has a mic: plugged
            // with a mic gives HEADSET, plugged without one gives HEADPHONES, and unplugged gives
            // NONE whatever the microphone value.
            int state = intent.getIntExtra("state", 0);
            boolean headsetPlugged = (state != 0);
            int microphone = intent.getIntExtra("microphone", 0);
            boolean headsetHasMic = microphone != 0;
            HeadsetType headsetType = headsetPlugged
                    ? (headsetHasMic ? HeadsetType.HEADSET : HeadsetType.HEADPHONES)
                    : HeadsetType.NONE;
            if (PRINT_LOG)
                AppLogger.i(TAG, "new wired headset type =  " + headsetType +
                        " name = " + intent.getStringExtra("name"));
        }
    }

    public void register(IAudioBroadcastListener listener) {
        // Unregistering first stops a second register call from registering the receiver twice;
        // the new listener replaces the old one.
        unregister();
        m_listener = listener;
        VCEngine.appInfo().getAppCtx().registerReceiver(this, SystemActions.getAudioIntentFilter());
    }

    public void unregister() {
        // A null listener means not registered, so repeated unregister calls do nothing.
        if (m_listener != null) {
            VCEngine.appInfo().getAppCtx().unregisterReceiver(this);
            m_listener = null;
        }
    }

    public interface IAudioBroadcastListener {
        void setRingerMode(int mode);
    }
}
