/*
 * Marker class with no fields; its type alone reports that media entries were updated.
 */
package com.vc.events

class EventOnMediaEntriesUpdated
