/*
 * Producer lambda that returns the same Fragment it was constructed with on every call.
 */
package com.prilavel.gui.fragments.chat.view

import androidx.fragment.app.Fragment

internal class FragmentSelfProducer(private val thisViewModels: Fragment) : () -> Fragment {
    override fun invoke(): Fragment = thisViewModels
}
