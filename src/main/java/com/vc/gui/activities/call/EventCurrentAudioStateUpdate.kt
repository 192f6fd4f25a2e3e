/*
 * Event payload carrying a CurrentAudioState to its subscribers.
 */
package com.vc.gui.activities.call

class EventCurrentAudioStateUpdate(val currentAudioState: CurrentAudioState)
