/*
 * Tracks the Bluetooth SCO audio link from system broadcasts and ties each reported state to the
 * audio device pair that asked for it. StartSco and StopSco record a pending pair and cause, then
 * ask AudioManager to switch. On Android 12 and later this uses setCommunicationDevice and
 * clearCommunicationDevice; earlier versions use start and stopBluetoothSco. When a broadcast
 * arrives, OnSCOStateChanged works out which pending pair the new state belongs to, updates that
 * pair and reports state, pair and cause to the Callback. Nothing is received until Register is
 * called.
 */
package com.vc.hwlib.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;

import com.vc.jnilib.data.DeviceConfig;
import com.vc.model.VCEngine;
import com.vc.utils.log.AppLogger;

public class SCOStateReceiver
{
    private static final String TAG = "PrilavelAudioManager + (sco)";

    /**
     * Gets every state the receiver reports, including unknown ones; pair and cause are null when
     * no request was pending for that state.
     */
    public interface Callback
    {
        void ScoStateChanged(int sco_state, AudioDevicePair pair, DeviceConfig.DeviceChangingCause cause);
    }

    private final Callback mCallback;
    private boolean mScoStateReceiverRegistered = false;
    private BroadcastReceiver mScoStateReceiver;
    /**
     * Starts as disconnected, so a StopSco before any broadcast counts as already stopped.
     */
    private int mScoState = AudioManager.SCO_AUDIO_STATE_DISCONNECTED;

    /**
     * Pair whose link last reported CONNECTED; a later StartSco for it is refused.
     */
    private AudioDevicePair mCurrentConnected;
    /**
     * Pair waiting for CONNECTED; CONNECTING reports it without using it up.
     */
    private AudioDevicePair mNextOnConnectPair;
    private DeviceConfig.DeviceChangingCause mConnectCause;
    /**
     * Pair waiting for DISCONNECTED or ERROR.
     */
    private AudioDevicePair mNextOnDisconnectPair;
    private DeviceConfig.DeviceChangingCause mDisconnectCause;

    public static String SCOStateToString(int state) {
        switch (state)
        {
            case AudioManager.SCO_AUDIO_STATE_CONNECTED:
                return "connected";
            case AudioManager.SCO_AUDIO_STATE_CONNECTING:
                return "connecting";
            case AudioManager.SCO_AUDIO_STATE_DISCONNECTED:
                return "disconnected";
            case AudioManager.SCO_AUDIO_STATE_ERROR:
                return "error";
            default:
                return "unknown";
        }
    }

    public SCOStateReceiver(Callback callback)
    {
        mCallback = callback;
        // One receiver instance is kept so that Register and Unregister pass the same object to
        // the context.
        mScoStateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A broadcast without the extra yields -1. No case below matches it, so it is
                // still reported, but with a null pair and cause.
                mScoState = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1);
                OnSCOStateChanged();
            }
        };
    }

    /**
     * Runs under the instance lock, both from the broadcast receiver and from StartSco's replay,
     * so the callback below also runs while the lock is held.
     */
    private synchronized void OnSCOStateChanged()
    {
        AudioDevicePair pair = null;
        DeviceConfig.DeviceChangingCause cause = null;
        switch (mScoState)
        {
            case AudioManager.SCO_AUDIO_STATE_DISCONNECTED:
            case AudioManager.SCO_AUDIO_STATE_ERROR:
                pair = mNextOnDisconnectPair;
                cause = mDisconnectCause;

                if (mCurrentConnected != null)
                {
                    mCurrentConnected.SetSCOState(mScoState);
                }

                AudioDevicePair next_connect_pair = null;
                DeviceConfig.DeviceChangingCause next_connect_cause = null;

                // A start request survives only a plain DISCONNECTED with no stop pending. A start
                // issued while the old link is going down is then still answered when CONNECTED
                // arrives. ERROR or a pending stop discards it.
                if (mScoState == AudioManager.SCO_AUDIO_STATE_DISCONNECTED &&
                        mNextOnConnectPair != null && mNextOnDisconnectPair == null)
                {
                    next_connect_pair = mNextOnConnectPair;
                    next_connect_cause = mConnectCause;
                }

                // Clear wipes every pending field and turns SCO routing off, so the saved start
                // request is put back afterwards.
                Clear();
                mNextOnConnectPair = next_connect_pair;
                mConnectCause = next_connect_cause;
                break;
            case AudioManager.SCO_AUDIO_STATE_CONNECTED:
                pair = mNextOnConnectPair;
                cause = mConnectCause;

                mCurrentConnected = mNextOnConnectPair;

                if (mCurrentConnected != null)
                {
                    mCurrentConnected.SetSCOState(mScoState);
                }

                // Consumed here, so a repeated CONNECTED broadcast reports a null pair.
                mNextOnConnectPair = null;
                break;
            case AudioManager.SCO_AUDIO_STATE_CONNECTING:
                pair = mNextOnConnectPair;

                if (mNextOnConnectPair != null) mNextOnConnectPair.SetSCOState(mScoState);
                break;
        }

        AppLogger.d(TAG, "new state = " + SCOStateToString(mScoState) + ", pair=" + pair + ", cause=" + cause);
        mCallback.ScoStateChanged(mScoState, pair, cause);
    }

    /**
     * Resets the current pair and all pending pairs and causes, and turns Bluetooth SCO routing
     * off through the application's AudioManager; the last known state is kept.
     */
    public void Clear()
    {
        mCurrentConnected = null;
        mNextOnConnectPair = null;
        mNextOnDisconnectPair = null;
        mConnectCause = null;
        mDisconnectCause = null;

        AudioManager audioManager = (AudioManager) VCEngine.appInfo()
                .getAppCtx()
                .getApplicationContext()
                .getSystemService(Context.AUDIO_SERVICE);
        
        audioManager.setBluetoothScoOn(false);
    }

    public synchronized int GetState() { return mScoState; }

    /**
     * The flag keeps the receiver from being registered twice and keeps Unregister from
     * unregistering a receiver that is not registered.
     */
    public synchronized void Register() {
        if (!mScoStateReceiverRegistered)
        {
            VCEngine.appInfo().getAppCtx().registerReceiver(mScoStateReceiver,
                    new IntentFilter(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED));
            mScoStateReceiverRegistered = true;
        }
    }

    public synchronized void Unregister() {
        if (mScoStateReceiverRegistered)
        {
            VCEngine.appInfo().getAppCtx().unregisterReceiver(mScoStateReceiver);
            mScoStateReceiverRegistered = false;
        }
    }

    /**
     * Returns false for a null pair, for a pair already pending, and for the pair already
     * connected; otherwise it records the request and returns true.
     */
    public synchronized boolean StartSco(AudioManager audioManager, AudioDevicePair pair, DeviceConfig.DeviceChangingCause cause)
    {
        AppLogger.i(TAG, "Start pair: " + pair);
        if (pair == null)
        {
            return false;
        }

        if (mNextOnConnectPair != null && pair.equals(mNextOnConnectPair))
        {
            // A duplicate request that arrives after CONNECTED has already been seen drops the
            // stale pending pair.
            if (mScoState == AudioManager.SCO_AUDIO_STATE_CONNECTED)
            {
                mNextOnConnectPair = null;
            }
            return false;
        }

        if (mCurrentConnected != null && pair.equals(mCurrentConnected))
        {
            return false;
        }

        mNextOnConnectPair = pair;
        mConnectCause = cause;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            try
            {
                // If this throws, the pending request is dropped, so no later broadcast reports
                // this pair.
                audioManager.setCommunicationDevice(pair.GetOutputDevice().getParams().getSysParams());
            }
            catch (Exception e)
            {
                AppLogger.e(TAG, "Error while connecting device: " + (e.getMessage()));
                mNextOnConnectPair = null;
                mConnectCause = null;
            }
        }
        else {
            // A link that is neither connected nor connecting needs starting; otherwise the current
            // state is replayed at once so the caller still receives a callback for the new pair.
            if (mScoState != AudioManager.SCO_AUDIO_STATE_CONNECTED &&
                    mScoState != AudioManager.SCO_AUDIO_STATE_CONNECTING) {
                audioManager.setBluetoothScoOn(true);
                audioManager.startBluetoothSco();
            }
            else
            {
                OnSCOStateChanged();
            }
        }

        return true;
    }


    /**
     * Returns true when SCO was already disconnected at the call, or when the pair is the SCO
     * link already connected.
     */
    public synchronized boolean StopSco(AudioManager audioManager, AudioDevicePair pair, DeviceConfig.DeviceChangingCause cause)
    {
        AppLogger.i(TAG, "Stop pair: " + pair);

        // True only when the last broadcast was DISCONNECTED; connecting, connected and error all
        // count as not stopped.
        boolean was_stopped = mScoState == AudioManager.SCO_AUDIO_STATE_DISCONNECTED;

        // A repeated stop for the same pair while the link is down uses up the pending request and
        // leaves AudioManager alone.
        if (mNextOnDisconnectPair != null && mNextOnDisconnectPair.equals(pair) && was_stopped)
        {
            mNextOnDisconnectPair = null;
            return was_stopped;
        }

        mNextOnDisconnectPair = pair;
        mDisconnectCause = cause;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            try
            {
                audioManager.clearCommunicationDevice();
            }
            catch (Exception e)
            {
                AppLogger.e(TAG, "Error while stopping device: " + (e.getMessage()));
                // The pair and cause stay recorded as pending.
                return true;
            }
        }
        else
        {
            // SCO is torn down unless the pair is the SCO link already connected, which the
            // caller then goes on to apply.
            if (pair == null || !pair.isSCO() || !pair.equals(mCurrentConnected))
            {
                audioManager.setBluetoothScoOn(false);
                audioManager.stopBluetoothSco();
            } else {
                mNextOnDisconnectPair = null;
                mDisconnectCause = null;
                return true;
            }

        }

        return was_stopped;
    }
}
