package com.prilavel.gui.model.chat.listitems

import com.vc.gui.logic.ChatTxtSearchResult

/** Null or empty (see ChatTxtSearchResult.isEmpty), for the chat item factories. */
@OptIn(kotlin.contracts.ExperimentalContracts::class)
fun ChatTxtSearchResult?.isNullOrEmpty(): Boolean {
    kotlin.contracts.contract { returns(false) implies (this@isNullOrEmpty != null) }
    return this == null || isEmpty()
}

fun ChatTxtSearchResult.getItemIdList(): List<String> = itemIdList

fun ChatTxtSearchResult.getSearchTxt(): String = searchTxt
