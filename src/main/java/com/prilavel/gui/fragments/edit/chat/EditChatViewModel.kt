/*
 * Holds the edit state of one group chat: its id, the avatar bitmap shown, and whether a custom
 * avatar is set. The name is kept in the base class's _newName. setChatId loads the starting state
 * from the chat manager. A picked image arrives as a sticky EventBus event and replaces the
 * avatar, while removeAvatar swaps in a generated one. A save request arrives as a second sticky
 * event: the name is validated, written only if changed, then the avatar is written and the screen
 * is told to close.
 */
package com.prilavel.gui.fragments.edit.chat

import android.app.Application
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.prilavel.gui.fragments.edit.Default
import com.prilavel.gui.fragments.edit.common.BaseEditorViewModel
import com.prilavel.gui.logic.SelectImageHelper
import com.prilavel.gui.logic.events.EventImageWasSelectedAndCropped
import com.prilavel.gui.logic.events.EventSaveGroupChatChanges
import com.prilavel.media.R
import com.vc.gui.logic.AvatarHelper
import com.vc.gui.views.AvatarView.AvatarType
import com.vc.jnilib.chat.ChatManagerHelper
import com.vc.jnilib.chat.JniChatManager
import com.vc.utils.ConfigurationHelper
import java.io.ByteArrayOutputStream
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class EditChatViewModel(application: Application) : BaseEditorViewModel(application) {

    private val _chatId = MutableLiveData<String>()
    val chatId: LiveData<String> get() = _chatId

    /**
     * Separates a custom avatar from the generated one also held in _avatar; it decides whether
     * saving sends bitmap bytes or null.
     */
    private val _hasAvatar = MutableLiveData<Boolean>()
    private val _avatar = MutableLiveData<Bitmap>()
    val avatar: LiveData<Bitmap> get() = _avatar

    /**
     * getDimension returns pixels as a float, which is truncated toInt.
     */
    val imageSize: Int =
        if (ConfigurationHelper.isAndroidTvMode(application)) {
            application.resources.getDimension(R.dimen.user_profile_avatar_size)
        } else {
            application.resources.getDimension(R.dimen.tab_height)
        }.toInt()

    private fun editChatAvatar(chatId: String) {
        if (hasAvatar()) {
            // If no bitmap is held, nothing is written.
            val bitmap = _avatar.value ?: return
            val byteArray = bitmapToByteArray(bitmap)
            JniChatManager.GetInstance().SetChatAvatar(chatId, byteArray)
        } else {
            JniChatManager.GetInstance().SetChatAvatar(chatId, null)
        }
    }

    private fun bitmapToByteArray(bitmap: Bitmap): ByteArray {
        val byteArrayOutputStream = ByteArrayOutputStream()
        // PNG is lossless, so the quality value of 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream)
        return byteArrayOutputStream.toByteArray()
    }

    private fun editChatName(chatId: String, newName: String?) {
        JniChatManager.GetInstance().SetChatTitle(chatId, newName)
    }

    private fun setAvatar(path: String) {
        // If no bytes can be read from the path, the avatar state is left unchanged.
        SelectImageHelper.getByteArrayFromPath(path)?.let {
            val bitmap = BitmapFactory.decodeByteArray(it, 0, it.size)
            _avatar.value = bitmap
            _hasAvatar.value = true
        }
    }

    fun hasAvatar(): Boolean {
        return _hasAvatar.value ?: false
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: EventImageWasSelectedAndCropped) {
        setAvatar(event.imagePath)
        // Removing the sticky event keeps the same image from being applied again on a later
        // delivery.
        EventBus.getDefault().removeStickyEvent(event)
    }

    fun removeAvatar() {
        // Does nothing until setChatId has run.
        val id = _chatId.value ?: return
        _hasAvatar.value = false
        _avatar.value = AvatarHelper.getMultiAvatar(id, AvatarType.CHAT)
    }

    fun setChatId(chatId: String) {
        _chatId.value = chatId
        _newName.value = ChatManagerHelper.getGroupChatTitle(chatId)
        _avatar.value = AvatarHelper.getMultiAvatarForGroupChat(chatId, imageSize, AvatarType.CHAT)
        val chatAvatar = JniChatManager.GetInstance().GetChatAvatar(chatId)
        // Only a non-null, non-empty avatar from the chat manager counts as custom.
        _hasAvatar.value = chatAvatar != null && chatAvatar.isNotEmpty()
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: EventSaveGroupChatChanges) {
        val oldName = JniChatManager.GetInstance().GetChatTitle(event.chatId)
        val newName = parseName(_newName.value)
        // Saving goes ahead only if the result is Default; otherwise nothing is written and the
        // screen stays open.
        val isDataValid = validateInput(newName, isShowError = true) == Default
        if (isDataValid) {
            if (!newName.equals(oldName))
                editChatName(event.chatId, newName)
            // The avatar is written on every valid save, even if it is unchanged.
            editChatAvatar(event.chatId)
            _shouldCloseScreen.value = true
        }
        // The event is removed even when validation fails, so a failed save is not retried
        // automatically.
        EventBus.getDefault().removeStickyEvent(event)
    }
}
