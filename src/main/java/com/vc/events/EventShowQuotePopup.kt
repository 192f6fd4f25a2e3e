package com.vc.events

/**
 * Called when move drag chatting between two users
 */
class EventShowQuotePopup
