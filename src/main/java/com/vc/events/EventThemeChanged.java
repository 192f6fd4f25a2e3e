package com.vc.events;

/**
 * This class exists to notify all activities that the theme has changed.
 * 
 */
public class EventThemeChanged {

}
