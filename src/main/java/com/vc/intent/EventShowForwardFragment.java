package com.vc.intent;

/**
 * Asks to show the screen that picks the chat the held messages are forwarded to.
 */
public class EventShowForwardFragment {
}
