/*
 * Passes the pager state and target page to qa6.V, suspending until it returns.
 */
package com.prilavel.tv.gui.fragments.home.view

import unnamed.qa6

internal suspend fun scrollConferenceListToPage(
    pagerState: qa6,
    page: Int
) {
    qa6.V(pagerState, page)
}
