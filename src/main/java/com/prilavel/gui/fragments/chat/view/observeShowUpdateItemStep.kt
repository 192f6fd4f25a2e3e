/*
 * Wraps the fragment's observation of the show update item as a standalone suspending step.
 */
package com.prilavel.gui.fragments.chat.view

suspend fun observeShowUpdateItemStep(fragment: ChatFragment) {
    fragment.observeShowUpdateItem()
}
