/*
 * Declares only a file-private constant tag string, visible nowhere outside this file.
 */
@file:JvmName("ChatItemsAdapterLayoutManagerKt")

package com.prilavel.gui.logic.adapters.chat

private const val TAG: String = "ChatItemsAdapterLayoutManager"
