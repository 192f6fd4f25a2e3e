/*
 * Wraps the fragment's copy bot button click observation as a standalone suspending step.
 */
package com.prilavel.gui.fragments.chat.view

suspend fun observeCopyBotButtonClickedStep(fragment: ChatFragment) {
    fragment.observeOnCopyBotButtonClicked()
}
