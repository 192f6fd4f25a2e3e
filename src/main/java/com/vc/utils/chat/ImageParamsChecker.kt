/*
 * Reports whether a media entry breaks any ImageContract image limit: a mime type it does not
 * accept, a size over the limit, or sides over the limit.
 */
package com.vc.utils.chat

import com.vc.data.chat.Files.TCMediaEntry
import com.vc.gui.logic.view.ImageContract

class ImageParamsChecker() {
    fun notMathParams(entry: TCMediaEntry): Boolean {

        return !ImageContract.validMime(entry.mime) || ImageContract.sizeExceedLimit(entry.size) ||
            ImageContract.sidesExceedLimit(entry.width, entry.height)
    }
}
