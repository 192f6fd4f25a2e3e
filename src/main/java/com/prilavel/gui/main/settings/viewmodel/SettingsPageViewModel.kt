/*
 * Supplies the settings screen with two lists of SettingsItem, each exposed read-only as a
 * StateFlow. The second block is a fixed set of eight items built at construction. The first block
 * starts empty and is then filled on the IO dispatcher with an archive item, but only if the
 * archive folder holds chats. After that, archive and unarchive events from the default EventBus
 * re-check the archive and add or remove that item. The registration made in init is paired with
 * the unregister in onCleared.
 */
package com.prilavel.gui.main.settings.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.prilavel.gui.main.settings.model.SettingsItem
import com.prilavel.gui.pincode.model.PinCodeStorage
import com.prilavel.videochat.R
import com.vc.data.preference.PreferencesManager
import com.vc.events.chat.EventOnChatArchived
import com.vc.events.chat.EventOnChatUnarchived
import com.vc.gui.fragments.settings.SettingsType
import com.vc.jnilib.chat.JniChatManager
import com.vc.jnilib.chat.JniPersonalContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import androidx.appcompat.content.res.AppCompatResources

class SettingsPageViewModel(application: Application) :
    AndroidViewModel(application) {

    /**
     * Holds at most one item, the ARCHIVE entry; an empty list means the archive had no chats when
     * it was last checked.
     */
    private val _settingsListFirstBlock = MutableStateFlow<List<SettingsItem>>(emptyList())
    val settingsListFirstBlock: StateFlow<List<SettingsItem>> =
        _settingsListFirstBlock.asStateFlow()
    /**
     * Built in a property initializer, which runs before init, so this block is complete before
     * the bus registration. Names and drawables are resolved once and kept for the ViewModel's
     * lifetime.
     */
    private val _settingsListSecondBlock = MutableStateFlow(buildSecondSettingsList())
    val settingsListSecondBlock: StateFlow<List<SettingsItem>> =
        _settingsListSecondBlock.asStateFlow()


    init {
        // Guards against a second registration, which the event bus would reject. The registration
        // is removed in onCleared.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Until this coroutine finishes, collectors see the empty initial list. A sticky archive
        // event delivered at registration may already have set the list, and this assignment then
        // replaces it with the result of a fresh check.
        viewModelScope.launch {
            _settingsListFirstBlock.value = buildFirstSettingsList()
        }
    }

    /**
     * Reports true only when the chat manager returns a non-null, non-empty array for the archive
     * folder; a null result counts as no archive.
     */
    private fun archiveExist(): Boolean {
        val idArchive = JniChatManager.GetInstance().GetArchiveID()
        val archiveChatArray: Array<JniPersonalContext>? =
            JniChatManager.GetInstance().GetSomeChatsFolder(idArchive, 1, 0)
        return archiveChatArray?.isNotEmpty() == true
    }

    /**
     * Returns a list holding just the archive entry when archiveExist is true, otherwise an empty
     * list; withContext moves the native chat query onto the IO dispatcher.
     */
    private suspend fun buildFirstSettingsList(): List<SettingsItem> =
        withContext(Dispatchers.IO) {
            val temporary = ArrayList<SettingsItem>()
            if (archiveExist()) {
                temporary.add(createArchiveItem())
            }
            temporary
        }

    /**
     * Always returns these eight items in this order, independent of any runtime state.
     */
    private fun buildSecondSettingsList(): List<SettingsItem> {
        return listOf(
            createCallAndConferencesItem(),
            createMemoryAndNetworkItem(),
            createChatsItem(),
            createFoldersItem(),
            createPinCodeItem(),
            createNotificationsAndSoundsItem(),
            createAppearanceItem(),
            createAdvancedSettingsItem()
        )
    }

    /**
     * Each create method pairs a SettingsType with a name string and an icon, both resolved
     * against the application context, so no item holds an Activity reference.
     */
    private fun createAdvancedSettingsItem(): SettingsItem {
        return SettingsItem(
            settingsType = SettingsType.ADVANCED_SETTINGS,
            settingsName = getApplication<Application>().getString(com.prilavel.media.R.string.title_settings_toolbar_more),
            drawable = AppCompatResources.getDrawable(
                getApplication<Application>(),
                R.drawable.ic_advanced_settings
            )
        )
    }

    private fun createAppearanceItem(): SettingsItem {
        return SettingsItem(
            settingsType = SettingsType.APPEARANCE,
            settingsName = getApplication<Application>().getString(com.prilavel.media.R.string.design),
            drawable = AppCompatResources.getDrawable(
                getApplication<Application>(),
                R.drawable.ic_appearence
            )
        )
    }

    private fun createArchiveItem(): SettingsItem {
        return SettingsItem(
            settingsType = SettingsType.ARCHIVE,
            settingsName = getApplication<Application>().getString(com.prilavel.media.R.string.archive),
            drawable = AppCompatResources.getDrawable(
                getApplication<Application>(),
                R.drawable.ic_add_to_archive
            )
        )
    }

    private fun createCallAndConferencesItem(): SettingsItem {
        return SettingsItem(
            settingsType = SettingsType.CALLS_AND_CONFERENCES,
            settingsName = getApplication<Application>().getString(com.prilavel.media.R.string.calls),
            drawable = AppCompatResources.getDrawable(
                getApplication<Application>(),
                R.drawable.ic_call_gray
            )
        )
    }

    private fun createChatsItem(): SettingsItem {
        return SettingsItem(
            settingsType = SettingsType.CHATS,
            settingsName = getApplication<Application>().getString(com.prilavel.media.R.string.chat),
            drawable = AppCompatResources.getDrawable(
                getApplication<Application>(),
                R.drawable.ic_settings_chat
            )
        )
    }

    private fun createFoldersItem(): SettingsItem {
        return SettingsItem(
            settingsType = SettingsType.FOLDERS,
            settingsName = getApplication<Application>().getString(com.prilavel.media.R.string.folders),
            drawable = AppCompatResources.getDrawable(
                getApplication<Application>(),
                R.drawable.ic_folder_outlined
            )
        )
    }

    private fun createMemoryAndNetworkItem(): SettingsItem {
        return SettingsItem(
            settingsType = SettingsType.MEMORY_AND_NETWORK,
            settingsName = getApplication<Application>().getString(com.prilavel.media.R.string.memory_and_network),
            drawable = AppCompatResources.getDrawable(getApplication<Application>(), R.drawable.ic_memory)
        )
    }

    private fun createNotificationsAndSoundsItem(): SettingsItem {
        return SettingsItem(
            settingsType = SettingsType.NOTIFICATIONS_AND_SOUNDS,
            settingsName = getApplication<Application>().getString(com.prilavel.media.R.string.notifications_and_sounds),
            drawable = AppCompatResources.getDrawable(
                getApplication<Application>(),
                R.drawable.ic_notification
            )
        )
    }

    private fun createPinCodeItem(): SettingsItem {
        return SettingsItem(
            settingsType = SettingsType.PIN_CODE,
            settingsName = getApplication<Application>().getString(com.prilavel.media.R.string.pass_code),
            drawable = AppCompatResources.getDrawable(
                getApplication<Application>(),
                R.drawable.ic_locked
            )
        )
    }

    /**
     * Recomputes the entry from the current archive state rather than from the event itself. For
     * example, unarchiving the only archived chat makes archiveExist false while the list holds
     * ARCHIVE, so the list becomes empty. When nothing changes, the copy holds the same item
     * objects and equals the current value, so the StateFlow emits nothing.
     */
    private fun handleArchive() {
        val newList = _settingsListFirstBlock.value.toMutableList()
        // This check keeps repeated archive events from adding a second archive item.
        val isArchiveItem = newList.any { it.settingsType == SettingsType.ARCHIVE }

        if (archiveExist() && !isArchiveItem) {
            newList.add(createArchiveItem())
        } else if (!archiveExist() && isArchiveItem) {
            newList.removeIf { it.settingsType == SettingsType.ARCHIVE }
        }
        _settingsListFirstBlock.update { newList }
    }

    /**
     * Because the subscription is sticky, an event posted earlier is delivered at registration;
     * MAIN mode means handleArchive and its native query run on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(ev: EventOnChatArchived) {
        handleArchive()
    }

    /**
     * Unarchiving may empty the archive, so both events use the same recheck.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(ev: EventOnChatUnarchived) {
        handleArchive()
    }

    /**
     * Creates a new PinCodeStorage over the shared PreferencesManager on each call; the ViewModel
     * caches nothing.
     */
    fun isPinSet(): Boolean {
        return PinCodeStorage(PreferencesManager.getInstance()).isPinSet()
    }

    /**
     * Unregisters before super.onCleared so the bus stops delivering archive events to a cleared
     * ViewModel.
     */
    override fun onCleared() {
        EventBus.getDefault().unregister(this)
        super.onCleared()
    }
}
