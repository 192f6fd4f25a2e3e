package com.vc.events;

/**
 * This event is posted when the T9 dictionary is loaded.
 * 
 */
public class EventT9DictionaryLoaded {

}
