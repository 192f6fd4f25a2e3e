/*
 * Hands a list item's neighbouring focus requesters to zk3: the next item's requester goes to e
 * and the previous one's to h.
 */
package com.prilavel.tv.gui.fragments.home.view

import unnamed.hl3
import unnamed.zk3

internal class ConferenceListFocusMover(
    private val globalIndex: Int,
    private val totalItemCount: Int,
    private val itemFocusRequesters: List<hl3>
) : (zk3) -> Unit {
    override fun invoke(properties: zk3) {
        // The bounds checks mean the last item gets no e and the first gets no h.
        if (globalIndex < totalItemCount - 1) {
            properties.e(itemFocusRequesters[globalIndex + 1])
        }

        if (globalIndex > 0) {
            properties.h(itemFocusRequesters[globalIndex - 1])
        }
    }
}
