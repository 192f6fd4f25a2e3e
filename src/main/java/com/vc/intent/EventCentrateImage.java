package com.vc.intent;

/**
 * Asks the call screen to centre the conference image.
 */
public class EventCentrateImage {
}
