/*
 * Builds chat chips from a chat id: the id is looked up through ChatManagerHelper, and the
 * ChatData found is wrapped in a ChatChip.
 */
package com.prilavel.gui.views.chip.chat

import android.content.Context
import android.util.AttributeSet
import com.prilavel.gui.views.chip.BaseChipGroup
import com.vc.data.chat.ChatData
import com.vc.jnilib.chat.ChatManagerHelper

class ChatChipsGroup : BaseChipGroup<ChatData, ChatChip> {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs,
        defStyleAttr
    )

    /**
     * Returns null, creating no chip, when the lookup finds no chat for this id.
     */
    override fun createChip(id: String): ChatChip? {
        val data = ChatManagerHelper.getChatData(id) ?: return null
        return ChatChip.create(context, data)
    }
}
