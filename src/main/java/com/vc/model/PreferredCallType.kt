/*
 * Reads the preferred call type once, at construction, and answers whether it matches the video,
 * audio or always-ask policy by its string form.
 */
package com.vc.model

import com.vc.data.enums.CallTypePolicy
import com.vc.data.preference.PreferencesManager

class PreferredCallType {
    val callType: String = PreferencesManager.getInstance().preferredCallType

    val isVideoCall: Boolean
        get() = callType == CallTypePolicy.VIDEO.toString()
    val isAudioCall: Boolean
        get() = callType == CallTypePolicy.AUDIO.toString()
    val isAlwaysAskMode: Boolean
        get() = callType == CallTypePolicy.ASK_MODE.toString()
}
