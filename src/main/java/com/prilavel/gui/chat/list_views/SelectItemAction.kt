/*
 * The selection change a click asks for: add, remove or either.
 */
package com.prilavel.gui.chat.list_views

enum class SelectItemAction {
    ADD,
    REMOVE,
    ANY
}
