package com.vc.events;

/**
 * The add-background button of the conference menu was pressed.
 */
public class EventAddBackgroundButtonPressed {
}
