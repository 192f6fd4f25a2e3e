/*
 * Call background service declaring the microphone foreground service type, with 0 below Android
 * 11, where that constant does not exist.
 */
package com.prilavel.service.callBackgroundServices

import android.content.pm.ServiceInfo
import android.os.Build

class MicrophoneService : BaseCallBackgroundService() {

    override val serviceType = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE
    } else 0
    override val callStateNotificationId = 101012
}
