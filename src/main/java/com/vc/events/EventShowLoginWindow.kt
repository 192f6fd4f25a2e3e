/*
 * Marker class with no fields; its type alone requests the login window.
 */
package com.vc.events

class EventShowLoginWindow
