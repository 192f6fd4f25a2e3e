package com.vc.intent;

/**
 * Event class to make notification
 */
public class EventCallHistoryStatusHasChanged {
}
