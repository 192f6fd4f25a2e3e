/*
 * Opens the media preview; a file entry that is not a media entry throws ClassCastException.
 */
package com.prilavel.gui.fragments.chat.view

import com.vc.data.chat.Files.TCFileEntry
import com.vc.data.chat.Files.TCMediaEntry

fun ChatFragment.showMediaPreview(entry: TCFileEntry) {
    showMediaPreviewFragment(entry as TCMediaEntry)
}
