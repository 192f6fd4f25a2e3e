/*
 * Holds the parameters of a message search. Each missing optional filter is replaced with a
 * sentinel: empty text for the ids and the terminator, and -1 for the timestamps and the count.
 * toString prints one field per line.
 */
package com.vc.data.chat

class SearchInfo(
    val Query: String,
    ChatId: String?,
    Author: String?,
    Terminator: String?,
    FromTimestamp: Long?,
    ToTimestamp: Long?,
    Count: Int?
) {
    val ChatId: String
    val Author: String
    val Terminator: String
    val FromTimestamp: Long
    val ToTimestamp: Long
    val Count: Int

    init {
        this.ChatId = ChatId?:""
        this.Author = Author?:""
        this.Terminator = Terminator?:""
        this.FromTimestamp = FromTimestamp?:-1
        this.ToTimestamp = ToTimestamp?:-1
        this.Count = Count?:-1
    }

    override fun toString(): String {
        return "Query $Query \nChatId $ChatId \nAuthor $Author \nTerminator $Terminator \nFromTimestamp $FromTimestamp \nToTimestamp $ToTimestamp \nCount $Count"
    }
}
