/*
 * Suspends until the fragment's observeParticipants call returns, passing on any exception.
 */
package com.prilavel.gui.fragments.groupchat.view

internal suspend fun observeParticipantsTask(fragment: GroupChatFragment) {
    fragment.observeParticipants()
}
