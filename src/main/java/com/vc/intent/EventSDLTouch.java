package com.vc.intent;

/**
 * The render surface was touched and the touch went to the native layer.
 */
public class EventSDLTouch {
}
