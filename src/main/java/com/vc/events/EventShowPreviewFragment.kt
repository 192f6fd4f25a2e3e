package com.vc.events

import com.vc.data.chat.Files.TCFileEntry

/** Will show FilePreviewFragment */
class EventShowPreviewFragment(val tcFileEntry: TCFileEntry)
