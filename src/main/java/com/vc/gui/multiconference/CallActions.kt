/*
 * Sealed set of call actions, so a when over them can be exhaustive; restore and hangup of held
 * sessions take Int ids, the other id-carrying actions take Strings.
 */
package com.vc.gui.multiconference

sealed interface CallActions {


    class AcceptById (val id: String):CallActions
    class DeclineById ( val id: String):CallActions

    class PutOnHold ():CallActions
    class HideNotification( val sessionId: String) : CallActions
    class ShowCallByInviteClick(val id: String) : CallActions


    class HoldAndAccept (val id: String):CallActions
    class RestoreSession ( val id:Int) : CallActions
    class HangupHoldSession (val id:Int): CallActions

}
