/*
 * Holds one mutable isOnPodium flag used for podium state synchronization.
 */
package com.vc.events

class EventOnPodiumStateSynchronize(var isOnPodium: Boolean)
