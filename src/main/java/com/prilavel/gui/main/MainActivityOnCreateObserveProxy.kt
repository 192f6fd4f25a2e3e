package com.prilavel.gui.main

/**
 * Starts observing the proxy once the activity is created
 */
private fun MainActivity.onCreateObserveProxy() {
    // Only delegates, so proxy observation starts wherever this is called.
    observeProxy()
}
