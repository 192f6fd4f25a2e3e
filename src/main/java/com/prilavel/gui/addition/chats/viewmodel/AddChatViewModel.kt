/*
 * Drives a screen for choosing chats to add, built on BaseChatsViewModel and a shared selection
 * session. The init block calls fetchChats. postChats receives chat lists, turns them into
 * ABPeerItem rows, marks rows already among addingParams.members, and publishes them as a sorted
 * set. unselect flips one row's selected flag, tells the item listener its position and removes it
 * from the session. addChatsToFolder and getAllSelected read chat IDs from the session;
 * getAllSelected also adds the existing members. provideFactory creates the ViewModel with these
 * constructor arguments.
 */
package com.prilavel.gui.addition.chats.viewmodel

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.prilavel.gui.addition.model.AddingParams
import com.prilavel.gui.addition.model.Destination
import com.prilavel.gui.main.chats.viewmodel.BaseChatsViewModel
import com.prilavel.gui.model.states.Content
import com.prilavel.utills.selection.core.BaseSelectionSession
import com.vc.data.chat.ChatData
import com.vc.data.contacts.abitems.ABPeerItem
import com.vc.jnilib.chat.ChatManagerHelper
import com.vc.jnilib.chat.JniChatManager

/**
 * ViewModel для экрана выбора чатов.
 * Управляет состоянием UI, обработкой бизнес-логики (фильтры, выбор) и взаимодействием с JNI.
 */
class AddChatViewModel(
    var addingParams: AddingParams,
    session: BaseSelectionSession<ABPeerItem>,
    application: Application
) : BaseChatsViewModel(session, application) {

    override fun postChats(chats: Collection<ChatData>?, isLogin: Boolean) {

        if (chats == null) return
        // With the new chat API, an empty list that arrives during login is dropped and the rows
        // already shown stay.
        if (ChatManagerHelper.isNewChatApi() && chats.isEmpty() && isLogin) return
        // Any other empty list is used only after the base class reports the empty state as final;
        // until then the current rows are kept.
        if (chats.isEmpty() && !isChatListEmptyStateFinal()) {
            return
        }

        // During login, the rows already in the Content state are merged with the new ones;
        // otherwise the list is rebuilt from this batch alone.
        val cleanChats = if (isLogin) {
            (uiState.value as? Content)?.data.orEmpty()
        } else {
            emptyList()
        }
        val chatItems = mutableListOf<ABPeerItem>()
        val filteredChats = chats
            .filter { !it.isFavouriteChatAndEmpty() }
        // Each chat kept by the filter becomes a row. The new rows and the kept rows are then
        // merged into a sorted set, so rows that compare equal collapse into one.
        filteredChats.forEach { chat ->
            val item = ABPeerItem.createAbPeerItem(chat).apply {
                // Chats whose ID is already in addingParams.members start out marked as selected.
                wasSelected = addingParams.members.contains(chat.chatId)
            }
            chatItems += item
        }
        // Обновление UI новыми данными
        updateUiState((chatItems + cleanChats).toSortedSet())
    }

    fun unselect(abPeerItemID: String) {
        // 1. Находим данные в текущем стейте
        val totalChatList = (uiState.value as? Content)?.data ?: return

        // 2. Ищем элемент по ID
        val index = totalChatList.indexOfFirst {
            // Rows without chatData never match the ID.
            it.chatData?.chatId == abPeerItemID
        }
        if (index != -1) {
            // index is the row's position in the set's iteration order, and that position is what
            // the listener receives.
            val chatAtPosition = totalChatList.elementAt(index)

            // 3. Логика инверсии (обновляем данные)
            chatAtPosition.setSelected(!chatAtPosition.isSelected)

            // 4. Уведомляем слушателя об изменении элемента
            onChatItemChangeListener?.onChatItemChange(index)

            // удаление выбранного из сессии (хранилища выбора)
            session.remove(chatAtPosition)
        }
    }

    /**
     * Добавляет выбранные чаты в папку
     */
    fun addChatsToFolder(folderId: String) {
        // Only Folder destinations write anything; for any other destination type the call does
        // nothing.
        if (addingParams.destination.type is Destination.DestinationType.Folder) {
            val chatIdList = session.selected.mapNotNull { it.chatData?.chatId }
            // mapNotNull skips session items without chatData, and toSet stops a chat from being
            // added twice when several items share its ID.
            chatIdList.toSet().forEach { JniChatManager.GetInstance().AddChatToFolder(it, folderId) }
        }
    }

    /**
     * Возвращает ID выбранных чатов вместе с уже добавленными участниками
     */
    fun getAllSelected(): Set<String> {
        // Items without chatData are skipped. For example, session chats {a, b} with members {b,
        // c} return {a, b, c}.
        val chatIdList = session.selected.mapNotNull { it.chatData?.chatId }
        return chatIdList.toSet() + addingParams.members
    }

    companion object {
        /**
         * Фабрика для создания ViewModel.
         *
         * @return Фабрика ViewModelProvider.Factory.
         */
        fun provideFactory(
            addingParams: AddingParams,
            session: BaseSelectionSession<ABPeerItem>,
            application: Application
        ) = object : ViewModelProvider.Factory {

            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return when {
                    // isAssignableFrom accepts AddChatViewModel itself or any supertype of it that
                    // is requested.
                    modelClass.isAssignableFrom(AddChatViewModel::class.java) -> {
                        AddChatViewModel(addingParams, session, application) as T
                    }

                    else -> {
                        // Any other requested class makes the factory throw instead of returning a
                        // ViewModel.
                        throw IllegalArgumentException("Unknown ViewModel class")
                    }
                }
            }
        }
    }

    init {
        // Runs during construction, so loading starts as soon as the factory builds the ViewModel;
        // addingParams is already set because it is a constructor property.
        fetchChats() // Загрузка данных чатов
    }
}
