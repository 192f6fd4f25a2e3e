/*
 * Carries one read-only isLoading flag and has no other state or behaviour.
 */
package com.vc.events.chat

class EventOnChatItemsLoad(val isLoading: Boolean)
