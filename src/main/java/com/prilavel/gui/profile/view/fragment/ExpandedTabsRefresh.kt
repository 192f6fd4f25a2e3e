/*
 * Suspend extension that forwards to the fragment's own updateExpandedTabs call.
 */
package com.prilavel.gui.profile.view.fragment

suspend fun ProfileFragment.refreshExpandedTabs() {
    updateExpandedTabs()
}
