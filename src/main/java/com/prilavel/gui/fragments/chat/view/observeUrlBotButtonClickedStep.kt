/*
 * Wraps the fragment's URL bot button click observation as a standalone suspending step.
 */
package com.prilavel.gui.fragments.chat.view

suspend fun observeUrlBotButtonClickedStep(fragment: ChatFragment) {
    fragment.observeOnUrlBotButtonClicked()
}
