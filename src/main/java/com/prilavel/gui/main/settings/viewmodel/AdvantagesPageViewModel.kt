/*
 * Holds the fixed content of an advantages page as a list of AdvantagesItem entries and exposes it
 * read-only as a StateFlow. The list is built once when the ViewModel is constructed, and nothing
 * in the class changes it afterwards, so collectors always receive the same seven entries.
 */
package com.prilavel.gui.main.settings.viewmodel

import androidx.lifecycle.ViewModel
import com.prilavel.gui.main.settings.model.AdvantagesItem
import com.prilavel.videochat.R
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class AdvantagesPageViewModel : ViewModel() {

    /**
     * Filled by buildAdvantagesList during construction; no method writes to it later, so the flow
     * never emits a second value.
     */
    private val _advantagesBlock = MutableStateFlow(buildAdvantagesList())
    val advantagesBlock: StateFlow<List<AdvantagesItem>> = _advantagesBlock.asStateFlow()

    /**
     * Builds entries of three shapes: the first has only an icon, the second only an info string,
     * and the other five have an icon, a title and an info string. Null fields mark the parts an
     * entry lacks, and icons come from both the app's R and the media module's R.
     */
    private fun buildAdvantagesList(): List<AdvantagesItem> {
        return listOf(
            AdvantagesItem(
                icon = R.drawable.prilavel_server,
                title = null,
                info = null
            ),
            AdvantagesItem(
                icon = null,
                title = null,
                info = com.prilavel.media.R.string.advantages_subtitle
            ),
            AdvantagesItem(
                icon = com.prilavel.media.R.drawable.ic_conference_multiselect,
                title = com.prilavel.media.R.string.group_conferences,
                info = com.prilavel.media.R.string.group_conferences_advantages
            ),
            AdvantagesItem(
                icon = com.prilavel.media.R.drawable.ic_chat_conference,
                title = com.prilavel.media.R.string.messanger,
                info = com.prilavel.media.R.string.messanger_advantages
            ),
            AdvantagesItem(
                icon = com.prilavel.media.R.drawable.recording_request,
                title = com.prilavel.media.R.string.webinars_and_streaming,
                info = com.prilavel.media.R.string.webs_advantages
            ),
            AdvantagesItem(
                icon = com.prilavel.media.R.drawable.ic_conference_avatar,
                title = com.prilavel.media.R.string.free_version,
                info = com.prilavel.media.R.string.free_version_advantages
            ),
            AdvantagesItem(
                icon = R.drawable.calls_queue,
                title = com.prilavel.media.R.string.integration_with_telephony,
                info = com.prilavel.media.R.string.vks_advantages
            )
        )
    }
}
