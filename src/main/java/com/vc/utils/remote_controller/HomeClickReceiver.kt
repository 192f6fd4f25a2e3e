/*
 * Listens for the close-system-dialogs broadcast and, when its reason extra is homekey, starts the
 * splash activity with CLEAR_TOP. Any other action or reason, including a null intent or a null
 * extra, does nothing. The object is a single shared receiver instance, so unregisterReceiver must
 * follow a matching registerReceiver; unregistering a receiver that is not registered makes the
 * platform throw IllegalArgumentException.
 */
package com.vc.utils.remote_controller

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.vc.model.ActivitySwitcher
import com.vc.model.VCEngine
import androidx.core.content.ContextCompat

object HomeClickReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        val action = intent?.action
        val reason = intent?.getStringExtra("reason")

        if (action == Intent.ACTION_CLOSE_SYSTEM_DIALOGS) {
            if (reason != null && reason == "homekey") {
                val intentOpen =
                    Intent(context, VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.SPLASH))
                // CLEAR_TOP removes activities above an existing splash instance in its task
                // instead of stacking a new one on top.
                intentOpen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

                context.startActivity(intentOpen)
            }
        }
    }

    fun registerReceiver(context: Context) {
        ContextCompat.registerReceiver(
            context,
            this,
            IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).apply {
                // Priority only orders delivery among receivers of ordered broadcasts; a higher
                // value runs earlier.
                priority = 1000
            },
            2
        )
    }

    fun unregisterReceiver(context: Context) {
        context.unregisterReceiver(this)
    }
}
