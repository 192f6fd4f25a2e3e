/*
 * Event class with no fields or members; only its type carries meaning.
 */
package com.vc.events

class EventAllCallsDeleted
