/*
 * Holds a mutable array of the capability strings reported by the server.
 */
package com.vc.events

class EventOnServerCapabilities(var capabilities: Array<String>)
