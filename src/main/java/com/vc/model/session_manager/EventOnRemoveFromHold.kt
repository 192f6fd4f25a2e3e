/*
 * An event that carries an integer id and optional JNI data for a removal from hold.
 */
package com.vc.model.session_manager

import com.vc.data.conference.JniRemoveFromHoldData

class EventOnRemoveFromHold(
    val id: Int,
    val data: JniRemoveFromHoldData?,
)
