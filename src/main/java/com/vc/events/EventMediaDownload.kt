/*
 * Pairs a MultiSelectSwitchPreference with the boolean enable state for media download.
 */
package com.vc.events

import com.vc.gui.views.preference.MultiSelectSwitchPreference

class EventMediaDownload(val preference: MultiSelectSwitchPreference, val isEnable: Boolean)
