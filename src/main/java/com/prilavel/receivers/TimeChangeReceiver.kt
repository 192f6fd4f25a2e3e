package com.prilavel.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.core.content.ContextCompat
import com.vc.events.EventTimeZoneChanged
import org.greenrobot.eventbus.EventBus
import java.util.TimeZone

/**
 * Turns the system's time and time zone broadcasts into a sticky EventTimeZoneChanged carrying
 * the zone id now in force; the screens compare it with the zone they stored.
 */
class TimeChangeReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            Intent.ACTION_TIME_CHANGED, Intent.ACTION_TIMEZONE_CHANGED -> {
                val timeZone = intent.getStringExtra(Intent.EXTRA_TIMEZONE) ?: TimeZone.getDefault().id
                EventBus.getDefault().postSticky(EventTimeZoneChanged(timeZone))
            }
        }
    }

    companion object {
        /**
         * One receiver per registered context, so each screen unregisters only its own.
         */
        private val receivers = HashMap<Context, TimeChangeReceiver>()

        fun registerReceiver(context: Context) {
            if (receivers.containsKey(context)) return
            val receiver = TimeChangeReceiver()
            val filter = IntentFilter(Intent.ACTION_TIMEZONE_CHANGED)
            filter.addAction(Intent.ACTION_TIME_CHANGED)
            ContextCompat.registerReceiver(context, receiver, filter, ContextCompat.RECEIVER_EXPORTED)
            receivers[context] = receiver
        }

        fun unregisterReceiver(context: Context) {
            receivers.remove(context)?.let { context.unregisterReceiver(it) }
        }
    }
}
