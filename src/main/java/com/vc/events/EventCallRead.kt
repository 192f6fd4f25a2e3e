package com.vc.events

import com.vc.data.contacts.abitems.ABPeerItem

//is called when some user read call push
class EventCallRead(var item: ABPeerItem)
