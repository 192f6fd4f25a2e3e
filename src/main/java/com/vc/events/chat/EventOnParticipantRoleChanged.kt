/*
 * Event with mutable chat id, peer id and integer role fields.
 */
package com.vc.events.chat

class EventOnParticipantRoleChanged(
    var chatId:String,
    var peerId:String,
    var role:Int) {
}
