package com.prilavel.gui.popups.folder

/**
 * Which half of the folder popup is shown; FolderPopupItem starts in FORWARD.
 */
enum class Direction {
    /**
     * Add to folder item
     */
    FORWARD,

    /**
     * List of folders
     */
    BACKWARD
}
