/*
 * Lists the kinds of chat list items, mostly as incoming and outgoing pairs. fromInt maps an
 * integer to a constant by its position in the declaration.
 */
package com.prilavel.gui.model.chat.listitems

enum class ChatItemType {
    TextOut, TextIn,
    FileIn, FileOut,
    ImageIn, ImageOut,
    VideoIn, VideoOut,
    MapIn,   MapOut,
    Info, FilesGroup,
    SurveyIn, SurveyOut,
    ImageWithCommentIn, ImageWithCommentOut,
    VoiceIn,VoiceOut;

    companion object {
        private val cache = entries.toTypedArray()

        /**
         * Indexes by declaration order, so reordering constants changes the mapping; values
         * outside 0..17 throw ArrayIndexOutOfBoundsException.
         */
        @JvmStatic
        fun fromInt(valueId: Int) : ChatItemType = cache[valueId]
    }
}
