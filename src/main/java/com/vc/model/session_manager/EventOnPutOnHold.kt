/*
 * An event that wraps the JNI data for a put-on-hold notification.
 */
package com.vc.model.session_manager

import com.vc.data.conference.JniPutOnHoldData

internal class EventOnPutOnHold(
    val data: JniPutOnHoldData,
)
