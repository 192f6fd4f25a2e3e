/*
 * Supplies the two fixed preview pages for a ViewPager2. Each page position is mapped through the
 * PagerFragments enum to a new fragment instance, and FragmentStateAdapter manages those
 * fragments' lifecycle.
 */
package com.prilavel.gui.fragments.edit_theme.model

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.prilavel.gui.fragments.edit_theme.view.ABPreviewPagerFragment
import com.prilavel.gui.fragments.edit_theme.view.ChatPreviewPagerFragment

class PagerAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {

    private enum class PagerFragments(val value: Int) {
        AB_PREVIEW_FRAGMENT(0),
        CHAT_PREVIEW_FRAGMENT(1);

        companion object {
            /**
             * first throws NoSuchElementException when no entry has this value, so any position
             * other than 0 or 1 fails here.
             */
            fun fromInt(value: Int) = entries.first { it.value == value }
        }
    }

    override fun getItemCount(): Int {
        return 2
    }

    override fun createFragment(position: Int): Fragment {

        return when (PagerFragments.fromInt(position)) {
            PagerFragments.AB_PREVIEW_FRAGMENT -> {
                ABPreviewPagerFragment()
            }
            PagerFragments.CHAT_PREVIEW_FRAGMENT -> {
                ChatPreviewPagerFragment()
            }
        }
    }
}
