/*
 * Gives the hosting activity's default ViewModel factory, so lookups resolve at activity scope.
 */
package com.prilavel.gui.main.chats.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ChatsListViewModelProviderFactoryProducer(private val fragment: Fragment) :
    () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // Call only while the fragment is attached, since requireActivity throws otherwise.
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
