/*
 * Address-book row with a caller-chosen item type and optional search query.
 */
package com.vc.data.contacts.abitems

class ABGuiItem(
    private val itemType: ItemType,
    val searchQuery: String = ""
) : AddressBookItem() {

    override fun getItemType() = itemType
    override fun getGroupName() = ""

    override fun isRecent() = false

}
