/*
 * A duration paired with a display title, as a data class.
 */
package com.vc.gui.logic

data class ProlongConferenceItem(val duration: Int, val title: String)
