/*
 * Starts picking an avatar image from the library or the camera and remembers the id it is meant
 * for. When the cropped image event arrives, it applies the image either as the user's own picture
 * or as that chat's avatar. setAvatar must run before the event, since the handler reads the id it
 * stored. The object registers itself on the bus when it is first used.
 */
package com.prilavel.gui.logic

import androidx.activity.result.ActivityResultRegistry
import com.prilavel.gui.logic.events.EventImageWasSelectedAndCropped
import com.vc.data.contacts.MyProfile
import com.vc.jnilib.chat.ChatManagerHelper
import com.vc.jnilib.chat.JniChatManager
import com.vc.model.VCEngine
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.IOException

object AvatarManager {
    private var currentActivityForResultRegistry: ActivityResultRegistry? = null
    /**
     * Target id set by setAvatar and read by the image handler. It is not cleared afterwards, so a
     * later event without a new setAvatar goes to the same target.
     */
    private var currentObjectId: String? = null

    init {
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this)
        }
    }

    @Throws(IOException::class)
    fun setAvatar(
        chatId: String,
        activityResultRegistry: ActivityResultRegistry,
        type: TypeOfImage
    ) {
        currentActivityForResultRegistry = activityResultRegistry
        currentObjectId = chatId
        when (type) {
            TypeOfImage.FROM_LIBRARY ->  SelectImageHelper(activityResultRegistry).selectAvatarFromLib()
            TypeOfImage.TAKE_PHOTO -> SelectImageHelper(activityResultRegistry).selectAvatarFromCamera()
        }
    }


    /**
     * A null or empty id is rejected before the chat manager is asked.
     */
    private fun isChatIdValid(id: String?): Boolean {
        if (id == null || id.isEmpty()) {
            return false
        }
        return ChatManagerHelper.isChatExist(id)
    }

    /**
     * True only when the id is a known contact and is also the user's own id. Other peers' ids
     * return false.
     */
    private fun isPeerIdValid(id: String?): Boolean {
        if (id == null) {
            return false
        }
        val contact = VCEngine.getManagers().getData().getContactsManager().GetContact(id)
        if (contact == null) {
            return false
        }
        return id == MyProfile.getMyId()
    }

    fun deleteAvatar(id: String) {
        // The profile check runs first, so the user's own id always takes the profile path, even
        // if a chat has the same id.
        if (isPeerIdValid(id)) {
            VCEngine.getManagers().getAppLogic().getJniManager().WipeMyPicture()
        } else if (isChatIdValid(id)) {
            JniChatManager.GetInstance().SetChatAvatar(id, null)
        }
    }

    /**
     * Sticky, so a cropped image posted while nothing was subscribed is still handled once the
     * object is registered.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(ev: EventImageWasSelectedAndCropped) {
        val bitmap = SelectImageHelper.decodeFile(ev.imagePath)
        // The bitmap is decoded before the target is checked. If neither check passes, nothing is
        // applied, but the event is still removed.
        if (isPeerIdValid(currentObjectId)) {
            VCEngine.getManagers().getAppLogic().getJniManager().SetMyPicture(bitmap)
        } else if (isChatIdValid(currentObjectId)) {
            JniChatManager.GetInstance().SetChatAvatar(currentObjectId, bitmap)
        }
        // Clears the handled sticky event so it is not delivered again.
        EventBus.getDefault().removeStickyEvent(ev)
    }
}
