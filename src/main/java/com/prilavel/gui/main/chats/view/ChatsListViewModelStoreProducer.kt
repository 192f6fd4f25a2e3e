/*
 * Returns the activity's ViewModelStore, so ViewModels kept there are shared and outlive this
 * fragment.
 */
package com.prilavel.gui.main.chats.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ChatsListViewModelStoreProducer(private val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
