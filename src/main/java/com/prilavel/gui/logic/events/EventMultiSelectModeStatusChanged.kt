/*
 * Event carrying whether chat multi-select mode is now on.
 */
package com.prilavel.gui.logic.events

class EventMultiSelectModeStatusChanged(var isMultiSelectModeOn: Boolean)
