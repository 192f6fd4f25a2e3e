/*
 * Builds the pager pages, one for each entry in the given tabs array, in array order. Each page is
 * a CallsListFragment built for that tab.
 */
package com.prilavel.gui.main.calls.view

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.prilavel.gui.main.calls.model.CallsTabType
import unnamed.ErrorLogger

class CallsPagerAdapter(
    fragment: Fragment,
    private val tabs: Array<CallsTabType>
) : FragmentStateAdapter(fragment) {

    /**
     * A position outside the array goes to ErrorLogger.fail and gets no fragment.
     */
    override fun createFragment(position: Int): Fragment =
        tabs.getOrNull(position)?.let { CallsListFragment.newInstance(it) }
            ?: ErrorLogger.fail("Invalid position: $position")

    override fun getItemCount() = tabs.size
}
