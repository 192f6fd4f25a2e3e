/*
 * Event carrying one block flag for a proximity block state change.
 */
package com.vc.gui.activities.call

class EventProximityBlockStateChange(val block: Boolean)
