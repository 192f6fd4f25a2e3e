/*
 * Holds a search text and the ids of the items that matched it.
 */
package com.vc.gui.logic

data class ChatTxtSearchResult(val searchTxt: String, val itemIdList: List<String>)
{
    constructor() : this("", emptyList())

    /**
     * isEmpty and isNotEmpty are not opposites: text with no ids, or ids with no text, makes both
     * false.
     */
    fun isEmpty():      Boolean  { return  itemIdList.isEmpty() && searchTxt.isEmpty() }

    fun isNotEmpty():   Boolean  { return !itemIdList.isEmpty() && searchTxt.isNotEmpty() }

    companion object
    {
        val empty : ChatTxtSearchResult
            get() {
                return ChatTxtSearchResult("", emptyList())
            }
    }
}
