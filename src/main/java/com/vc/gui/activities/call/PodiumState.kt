/*
 * Closed set of three singleton podium states: Default, OnPodium and OutOfPodium.
 */
package com.vc.gui.activities.call

sealed class PodiumState(){
    object Default : PodiumState()
    object OnPodium : PodiumState()
    object OutOfPodium : PodiumState()
}
