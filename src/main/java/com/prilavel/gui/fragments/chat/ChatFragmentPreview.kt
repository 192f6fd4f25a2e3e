/*
 * Looks up the file entry for the event's URI on the IO dispatcher, then switches to the main
 * thread to open the media preview.
 */
package com.prilavel.gui.fragments.chat

import com.prilavel.gui.fragments.chat.view.ChatFragment
import com.vc.data.chat.Files.MediaContentObserver
import com.vc.data.chat.Files.TCMediaEntry
import com.vc.events.EventShowPreviewFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ChatFragment.showMediaPreview(event: EventShowPreviewFragment) = withContext(Dispatchers.IO){
    val file = MediaContentObserver.getInstance().getTCFileEntryFromUri(event.uri)
    // A null or non-media entry shows nothing.
    if(file is TCMediaEntry) {
        withContext(Dispatchers.Main) {

            showMediaPreviewFragment(file)
        }
    }
}
