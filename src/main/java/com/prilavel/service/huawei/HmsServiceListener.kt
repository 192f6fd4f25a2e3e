package com.prilavel.service.huawei

import android.app.Service
import android.content.Intent
import android.os.IBinder

/**
 * Binding is refused; onBind returns null.
 */
class HmsServiceListener : Service() {
    override fun onBind(intent: Intent?): IBinder? = null
}
