package com.vc.events

/**
 * Used to show snackbar after user choosing chat to forward.
 */
class EventShowForwardChatNotification
