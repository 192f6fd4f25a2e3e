/*
 * Two device policies. getPolicy returns Audio when isAudio is true, else Video.
 */
package com.vc.model.session_manager

sealed interface DevicePolicy {
    object Audio : DevicePolicy
    object Video : DevicePolicy

    companion object {
        fun getPolicy(isAudio: Boolean): DevicePolicy {
            return if (isAudio) Audio else Video
        }
    }
}
