/*
 * An enum with three constants, whose ordinals are 0 for AUDIO, 1 for VIDEO and 2 for UNDEFINED.
 */
package com.vc.gui.activities.call

enum class CallAudioState {
	AUDIO, VIDEO, UNDEFINED
}
