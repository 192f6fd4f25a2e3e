/*
 * Hands the suspending block to the manager's queue instead of running it in the caller.
 */
package com.vc.hwlib.audio

suspend fun PrilavelAudioManager.execute(block: suspend () -> Unit) {
    queue.enqueue(block)
}
