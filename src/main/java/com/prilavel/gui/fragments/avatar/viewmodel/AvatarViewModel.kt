/*
 * Holds the avatar bitmap and toolbar title for a screen that shows either a contact's or a group
 * chat's avatar, exposing both as read-only state flows. Until parseParams is called, the flows
 * hold null and an empty string. parseParams fills objectId and either looks up the contact or
 * switches to chat mode. It then launches two coroutines in viewModelScope that read those fields
 * and emit the bitmap and the title.
 */
package com.prilavel.gui.fragments.avatar.viewmodel

import android.app.Application
import android.graphics.Bitmap
import android.os.Bundle
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.vc.data.contacts.ContactInfo
import com.vc.intent.CustomIntent
import com.vc.jnilib.chat.JniChatManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import unnamed.ContactsManagerProvider

class AvatarViewModel(val context: Application) : AndroidViewModel(context) {
    private val _avatar = MutableStateFlow<Bitmap?>(null)
    val avatar = _avatar.asStateFlow()
    private val _toolbarTitle = MutableStateFlow("")
    val toolbarTitle = _toolbarTitle.asStateFlow()

    /**
     * Set only when a peer id was passed; it stays null in chat mode or if the contacts manager
     * finds no match.
     */
    private var contact: ContactInfo? = null
    var objectId: String? = null
        private set
    var isChat: Boolean = false
        private set

    private fun getContactAvatarBitmap(): Bitmap? {
        return contact?.GetBitmapBig()
    }

    private fun getGroupChatAvatarBitmap(): Bitmap? {
        return JniChatManager.GetInstance().GetChatAvatar(objectId, false)
    }

    /**
     * Contact mode falls back to an empty title when no contact was resolved.
     */
    private fun initTitle() {
        viewModelScope.launch {
            if (isChat) {
                _toolbarTitle.emit(JniChatManager.GetInstance().GetChatTitle(objectId))
            } else {
                _toolbarTitle.emit(contact?.GetDisplayName() ?: "")
            }
        }
    }

    private fun loadAvatar() {
        viewModelScope.launch {
            if (isChat) {
                _avatar.emit(getGroupChatAvatarBitmap())
            } else {
                _avatar.emit(getContactAvatarBitmap())
            }
        }
    }

    /**
     * A peer id takes precedence when both keys are present. With neither key, objectId stays
     * null, isChat stays false, and the flows receive a null bitmap and an empty title.
     */
    fun parseParams(params: Bundle) {
        if (params.containsKey(CustomIntent.EXTRA_PEER_ID)) {
            objectId = params.getString(CustomIntent.EXTRA_PEER_ID)
            contact = ContactsManagerProvider.getContactsManager().GetContact(objectId)
        } else if (params.containsKey(CustomIntent.EXTRA_CHAT_ID)) {
            objectId = params.getString(CustomIntent.EXTRA_CHAT_ID)
            isChat = true
        }
        // Both loaders run only after objectId, contact and isChat are assigned, because they read
        // those fields to pick their source.
        loadAvatar()
        initTitle()
    }
}
