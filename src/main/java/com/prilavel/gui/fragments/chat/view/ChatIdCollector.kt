/*
 * Collects chat id changes and sets up the chat's views for each new id.
 */
package com.prilavel.gui.fragments.chat.view

import android.os.Bundle
import com.vc.data.chat.VisibleChatsHolder
import com.vc.data.contacts.MyProfile
import kotlinx.coroutines.flow.FlowCollector

class ChatIdCollector(
    private val fragment: ChatFragment,
) : FlowCollector<String> {
    /**
     * Each id is passed to the audio record, pinned-message, attachment, toolbar and photo
     * components, so all of them target the same chat.
     */
    override suspend fun emit(value: String) {
        fragment.initAudioRecordViewModel(value)
        fragment.initMessagePinnedView(value)

        VisibleChatsHolder.getInstance().addChatId(value)

        // A P2P chat registers the other participant as a visible peer, and a favourites chat
        // registers the user's own id.
        if (fragment.viewModel.isP2P) {
            VisibleChatsHolder.getInstance().addPeerId(fragment.viewModel.p2PChatParticipantId)
        } else if (fragment.viewModel.isFavourite()) {
            VisibleChatsHolder.getInstance().addPeerId(MyProfile.getMyId())
        }

        fragment.attachmentFragmentController?.setChatId(value)
        fragment.binding?.chatBottomToolbar?.setChatValues(
            value,
            fragment.viewModel.isP2P,
            if (fragment.viewModel.isP2P) fragment.viewModel.participants.value[0] else ""
        )
        fragment.photoLauncher.setChatId(value)

        // The flag is cleared and the argument removed before the dialog is shown, so a later chat
        // id emission cannot show the share dialog again.
        if (fragment.sharing) {
            val bundle: Bundle = fragment.requireArguments()
            bundle.remove("sharing_param")
            fragment.sharing = false
            fragment.showShareDialogIfNeed()
        }
    }
}
