/*
 * Marker type with no fields; the class itself is the signal.
 */
package com.vc.events.chat

class EventOnPermissionsCfgFetched
