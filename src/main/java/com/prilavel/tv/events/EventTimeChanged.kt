/*
 * Declares an empty event class with no fields or behavior.
 */
package com.prilavel.tv.events

class EventTimeChanged
