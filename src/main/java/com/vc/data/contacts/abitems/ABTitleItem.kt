/*
 * Section header row for the address book whose label is looked up from app string resources by
 * title type.
 */
package com.vc.data.contacts.abitems

import com.prilavel.media.R
import com.vc.model.VCEngine

class ABTitleItem(val titleType: TitleType) : AddressBookItem() {

    override fun getGroupName() = ""

    override fun getItemType() = ItemType.AB_TITLE

    override fun isRecent() = false

    /**
     * NONE has no string resource and yields an empty string.
     */
    fun getTitle(): String {
        return when (titleType) {
            TitleType.CALLS -> VCEngine.appInfo().appCtx.getString(R.string.calls)
            TitleType.CHATS -> VCEngine.appInfo().appCtx.getString(R.string.tab_chats)
            TitleType.CONTACTS -> VCEngine.appInfo().appCtx.getString(R.string.tab_contacts)
            TitleType.RECENT_CHATS -> VCEngine.appInfo().appCtx.getString(R.string.recent_chats)
            TitleType.SERVER_SEARCH -> VCEngine.appInfo().appCtx.getString(R.string.current_server_str)
            else -> ""
        }
    }

    /**
     * Each type carries a fixed `orderValue`, from 0 for NONE to 5 for RECENT_CHATS, in
     * declaration order.
     */
    enum class TitleType(val orderValue: Int) {
        NONE(0),
        CHATS(1),
        CALLS(2),
        CONTACTS(3),
        SERVER_SEARCH(4),
        RECENT_CHATS(5)
    }
}
