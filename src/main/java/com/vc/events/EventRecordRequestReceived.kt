package com.vc.events

//receiving peer
class EventRecordRequestReceived(val peerId : String)
