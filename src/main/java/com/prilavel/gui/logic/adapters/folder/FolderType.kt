/*
 * Chooses which row layout and check-mark behavior FoldersListAdapter uses.
 */
package com.prilavel.gui.logic.adapters.folder

sealed interface FolderType {
    data object Draggable : FolderType
    data class Selectable(val chatFolders: List<String>) : FolderType
    data object Default : FolderType
}
