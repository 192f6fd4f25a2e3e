package com.prilavel.gui.logic.events

/**
 * When dispatched, requests saving the group changes
 */
class EventSaveGroupChanges
