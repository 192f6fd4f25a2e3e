package com.vc.data.proxy

//--------------------------------------------------
// UI State
//--------------------------------------------------

// Events
public data object NoEvents : ProxyUIEvents
