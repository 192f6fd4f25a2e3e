package com.vc.hwlib.audio.audiocore

/**
 * Ringing is suppressed only while the state is ACTIVE.
 */
enum class SessionState {
    // audio session are active now
    ACTIVE,

    // audio session are inactive now
    INACTIVE,

    // audio session are undefined
    UNDEFINED
}
