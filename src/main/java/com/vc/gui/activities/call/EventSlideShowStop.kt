/*
 * Marker event type with no data, for slide show stop.
 */
package com.vc.gui.activities.call

class EventSlideShowStop
