/*
 * Broadcast receiver that turns system phone state changes into PhoneCallState values and
 * publishes them through PhoneCallStateHolder. Other intent actions, and a missing or unknown
 * state extra, change nothing, so the previous state stays in the holder.
 */
package com.vc.listeners.call

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.telephony.TelephonyManager

class PhoneStateListener : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == TelephonyManager.ACTION_PHONE_STATE_CHANGED) {
            val state = intent.getStringExtra(TelephonyManager.EXTRA_STATE)
            // A null state extra matches no branch and is ignored.
            when (state) {
                TelephonyManager.EXTRA_STATE_RINGING -> PhoneCallStateHolder.update(
                    PhoneCallState.Ringing
                )

                TelephonyManager.EXTRA_STATE_OFFHOOK -> PhoneCallStateHolder.update(
                    PhoneCallState.OffHook
                )

                TelephonyManager.EXTRA_STATE_IDLE -> PhoneCallStateHolder.update(
                    PhoneCallState.Idle
                )
            }
        }
    }
}
