package com.vc.events

/** Called when the call fragment is displayed        */
class EventShowHangupDialog
