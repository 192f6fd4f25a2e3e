/*
 * Suspends until the fragment's observeFiles call returns, passing on any exception.
 */
package com.prilavel.gui.fragments.groupchat.view

internal suspend fun observeFilesTask(fragment: GroupChatFragment) {
    fragment.observeFiles()
}
