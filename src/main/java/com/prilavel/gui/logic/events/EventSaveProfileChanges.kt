package com.prilavel.gui.logic.events

/**
 * When dispatched, requests saving the profile changes of the given peer
 */
class EventSaveProfileChanges(val peerId: String)
