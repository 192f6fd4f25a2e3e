package com.prilavel.gui.logic.events

/**
 * When dispatched, requests launching the PIN settings fragment
 */
class EventLaunchPinSettingsFragment
