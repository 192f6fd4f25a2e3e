/*
 * Supplies a GroupChatViewModel built from the application, chat id and peer item held here. Any
 * other requested class throws IllegalArgumentException.
 */
package com.prilavel.gui.fragments.groupchat.viewmodel

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.vc.data.contacts.abitems.ABPeerItem

class GroupChatViewModelFactory(
    private val application: Application,
    private val chatId: String,
    private val item: ABPeerItem,
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The unchecked cast below holds because this check passed.
        return if (modelClass.isAssignableFrom(GroupChatViewModel::class.java)) {
            GroupChatViewModel(application, chatId, item) as T
        } else {
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }

}
