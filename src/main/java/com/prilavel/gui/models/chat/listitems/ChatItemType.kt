/*
 * Lists row kinds; FromInt returns the constant at an ordinal, throwing for out-of-range indexes.
 */
package com.prilavel.gui.models.chat.listitems

enum class ChatItemType {
    TextOut, TextIn,
    FileIn, FileOut,
    ImageIn, ImageOut,
    VideoIn, VideoOut,
    MapIn, MapOut,
    Info;

    companion object {
        private val cache = entries.toTypedArray()

        @JvmStatic
        fun FromInt(i: Int): ChatItemType = cache[i]
    }
}
