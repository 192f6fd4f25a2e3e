/*
 * Three telephony call states: off hook, ringing and idle.
 */
package com.vc.listeners.call

internal sealed class PhoneCallState {
    object OffHook : PhoneCallState()
    object Ringing : PhoneCallState()
    object Idle : PhoneCallState()
}
