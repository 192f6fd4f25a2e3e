package com.vc.events

//we got info about chat with pins and we need to send update to ui
class EventOnChatPinsUpdated(var pins: Array<String>)
