package com.vc.events

/** @param showMessages - if false, show counters of calls */
class EventChangeUnreadCounter(val showMessages: Boolean)
