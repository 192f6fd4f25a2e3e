package com.vc.intent;

/**
 * Asks the call screen to centre the video image.
 */
public class EventCentrateImage {
}
