/*
 * Wraps a flow of file item sets so that every collect subscribes upstream through
 * FilesFilteredFlowCollector, and empty sets never reach the caller.
 */
package com.prilavel.gui.fragments.groupchat.view

import com.prilavel.gui.fragments.groupchat.model.items.GroupChatFileItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FilesFilteredFlow(private val upstream: Flow<Set<GroupChatFileItem>>) :
    Flow<Set<GroupChatFileItem>> {
    override suspend fun collect(collector: FlowCollector<Set<GroupChatFileItem>>) {
        upstream.collect(FilesFilteredFlowCollector(collector))
    }
}
