/*
 * Base ListAdapter for chat-item lists that holds a storage-permission reference and two click
 * callbacks for subclasses to read.
 */
package com.prilavel.gui.profile.view.adapter

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.prilavel.utils.StoragePermission
import com.vc.jnilib.chat.JniChatItem

abstract class ChatItemsAdapter<T : Any, V : RecyclerView.ViewHolder>(
    diffCallback: DiffUtil.ItemCallback<T>
) : ListAdapter<T, V>(diffCallback) {

    var storagePermission: StoragePermission? = null

    /**
     * The defaults do nothing, so a click is ignored until a caller assigns a handler.
     */
    var openFileClick: (JniChatItem) -> Unit = { chatItem ->
    }

    var openMediaClick: (JniChatItem) -> Unit = { attachment ->
    }
}
