package com.vc.hwlib.display;

/**
 * Helper for the display state that ChatManagerHelper keeps one instance of; it calls no member of it.
 */
public class DisplayStateHelper {
}
