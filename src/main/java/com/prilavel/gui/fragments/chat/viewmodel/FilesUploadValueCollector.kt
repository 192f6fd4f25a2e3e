/*
 * Receives each set of chat ids with running uploads. The upload flag becomes true only when the
 * current chat id is in that set.
 */
package com.prilavel.gui.fragments.chat.viewmodel

import kotlinx.coroutines.flow.FlowCollector

internal class FilesUploadValueCollector(private val viewModel: ChatViewModel) :
    FlowCollector<HashSet<String>> {

    override suspend fun emit(value: HashSet<String>) {
        viewModel._isUploadRun.value =
            value.contains(viewModel.chatId.value)
    }

}
