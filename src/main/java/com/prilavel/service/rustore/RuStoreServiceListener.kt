package com.prilavel.service.rustore

import android.app.Service
import android.content.Intent
import android.os.IBinder

/**
 * Binding is refused; onBind returns null.
 */
class RuStoreServiceListener : Service() {
    override fun onBind(intent: Intent?): IBinder? = null
}
