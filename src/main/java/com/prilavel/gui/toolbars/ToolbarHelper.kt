/*
 * ToolbarHelper is one entry object for configuring the toolbar of each screen. Most of its
 * methods pass their arguments straight on to a per-screen object or package-level builder
 * function. The owner-transfer, secondary and add-user toolbars are built inline. Those builders
 * follow a common pattern: return early when the toolbar has no menu, clear the menu, optionally
 * inflate a resource, then apply the default UI. The chat page builder is also reached from the
 * select-chat toolbar's back handler, which rebuilds the chat list toolbar through it.
 */
package com.prilavel.gui.toolbars

import android.graphics.Bitmap
import com.google.android.material.appbar.MaterialToolbar
import com.prilavel.gui.creation.model.CreationDestination
import com.prilavel.gui.profile.model.type.TabType
import com.prilavel.utills.selection.core.BaseSelectionSession
import com.prilavel.videochat.R
import com.vc.data.contacts.ContactInfo
import com.vc.data.contacts.abitems.ABPeerItem
import com.vc.gui.logic.ThemeChangeListener
import androidx.navigation.NavController

object ToolbarHelper : ThemeChangeListener {
    fun setCallPageToolbar(
        topAppBar: MaterialToolbar,
        controller: NavController?,
        mainController: NavController?,
        isTablet: Boolean
    ) {
        createCallPageToolbar(topAppBar, controller, mainController, isTablet)
    }

    fun setRecordListToolbar(topAppBar: MaterialToolbar) {
        createRecordListToolbar(topAppBar)
    }

    fun setContactsToolbar(
        topAppBar: MaterialToolbar,
        controller: NavController?,
        mainController: NavController?,
        isTabletMode: Boolean,
        on_attach_search: Function0<Unit>,
        create_group: Function1<CreationDestination, Unit>
    ) {
        ContactsToolbar.createContactsToolbar(
            topAppBar,
            controller,
            mainController,
            isTabletMode,
            on_attach_search,
            create_group
        )
    }

    fun setChatOwnerTransferToolbar(topAppBar: MaterialToolbar) {
        // Same steps as setAddUserToolbar. Clearing before inflating keeps inflateMenu from
        // appending a second set of items.
        val menu = topAppBar.menu ?: return
        menu.clear()
        topAppBar.inflateMenu(R.menu.top_app_bar)
        CommonToolbarMethods.setupDefaultUi(topAppBar)
        // The menu was fetched before inflating, but it is the toolbar's own menu object, so it
        // already holds the inflated items. This line relies on top_app_bar defining a search
        // item.
        menu.findItem(R.id.search).isVisible = true
    }

    fun setSecondaryToolbar(topAppBar: MaterialToolbar) {
        // No menu resource is inflated here, so this toolbar ends up with no action items of its
        // own.
        val menu = topAppBar.menu ?: return
        menu.clear()
        CommonToolbarMethods.setupDefaultUi(topAppBar)
    }

    fun setConferenceActionsToolbar(topAppBar: MaterialToolbar) {
        ConferenceActionsToolbar.createConferenceActionsToolbar(topAppBar)

    }

    fun setUserProfileInfoToolbar(
        topAppBar: MaterialToolbar,
        userId: String,
        controller: NavController,
        isTablet: Boolean,
        listener: Function2<String, Int, Unit>
    ) {
        // Inside the builder, comparing userId with the signed-in user's id decides the title,
        // whether logout is visible and which popup the more item opens.
        UserProfileInfoToolbar.createUserProfileInfoToolbar(
            topAppBar,
            userId,
            controller,
            isTablet,
            listener
        )
    }

    fun setEditProfileToolBar(
        toolbar: MaterialToolbar,
        title: String,
        controller: NavController
    ) {
        // createEditingToolbar is an extension declared inside EditingToolBar, so with(...) is
        // needed to bring it into scope as a call on toolbar.
        with(EditingToolBar) { toolbar.createEditingToolbar(title, controller) }
    }

    fun setChatPageToolbar(
        topAppBar: MaterialToolbar,
        controller: NavController?,
        mainController: NavController?,
        isTablet: Boolean,
        select_chat: Function0<Unit>,
        create_group: Function1<CreationDestination, Unit>
    ) {
        // This is the same entry point the select-chat back handler calls to restore the chat list
        // toolbar.
        ChatPageToolbar.createChatPageToolbar(
            topAppBar, controller, mainController, isTablet, select_chat, create_group
        )
    }

    fun setChatExpandedToolbar(
        topAppBar: MaterialToolbar,
        title: String,
        contact: ContactInfo? = null,
        sessionType: TabType,
        avatar: Bitmap?,
        delete_chat: Function0<Unit>
    ) {
        // contact defaults to null. Because the parameters after it have no defaults, a caller
        // that leaves it out must pass sessionType, avatar and delete_chat by name.
        ChatExpandedToolbar.createChatExpandedToolbar(
            topAppBar,
            title, contact, sessionType, avatar, delete_chat
        )
    }

    fun setChatInfoToolBar(
        topAppBar: MaterialToolbar,
        title: String,
        sessionType: TabType,
        controller: NavController?,
        mainController: NavController?,
        isTablet: Boolean
    ) {
        ChatInfoToolbar.createChatInfoToolBar(
            topAppBar,
            title,
            sessionType,
            controller,
            mainController,
            isTablet
        )
    }

    fun setContactsMultiselectToolbar(
        topAppBar: MaterialToolbar,
        selectionSession: BaseSelectionSession<String>,
        create_group: Function1<CreationDestination, Unit>
    ) {
        // The contacts variant takes a selection session of String ids and no title. The chats
        // variant below takes ABPeerItem selections plus a title.
        MultiselectToolbar.createContactsMultiselectToolbar(topAppBar, selectionSession, create_group)
    }

    fun setChatsMultiselectToolbar(
        topAppBar: MaterialToolbar,
        title: String,
        selectionSession: BaseSelectionSession<ABPeerItem>,
        create_group: Function1<CreationDestination, Unit>
    ) {
        // As with EditingToolBar, the extension is a member of MultiselectToolbar, so with(...)
        // supplies the receiver.
        with(MultiselectToolbar) { topAppBar.createChatsMultiselectToolbar(title, selectionSession, create_group) }
    }

    fun setAdvantagesPageToolbar(topAppBar: MaterialToolbar) {
        createAdvantagesPageToolbar(topAppBar)
    }

    fun setSelectChatToolbar(
        topAppBar: MaterialToolbar,
        controller: NavController?,
        mainController: NavController?,
        isTablet: Boolean,
        isInAttachDialog: Boolean,
        select_chat: Function0<Unit>,
        create_group: Function1<CreationDestination, Unit>
    ) {
        // isInAttachDialog is passed on as isAttach, which controls whether the search item is
        // visible on that screen.
        createSelectChatToolbar(
            topAppBar,
            controller,
            mainController,
            isTablet,
            isInAttachDialog,
            select_chat,
            create_group
        )
    }

    fun setSettingsToolbar(toolbar: MaterialToolbar, fragmentTag: String?) {
        // A null or unrecognised fragmentTag leaves the title unchanged by this call.
        SettingsToolbar.createSettingsToolbar(toolbar, fragmentTag)
    }

    fun setAddUserToolbar(topAppBar: MaterialToolbar) {
        val menu = topAppBar.menu ?: return
        menu.clear()
        topAppBar.inflateMenu(R.menu.top_app_bar)
        CommonToolbarMethods.setupDefaultUi(topAppBar)
        menu.findItem(R.id.search).isVisible = true
    }

    fun setSearchToolbar(toolbar: MaterialToolbar) {
        createSearchToolbar(toolbar)
    }

    fun setEditGroupToolbar(toolbar: MaterialToolbar) {
        createEditGroupToolbar(toolbar)
    }

    fun setArchiveToolbar(
        toolbar: MaterialToolbar,
        controller: NavController?,
        mainController: NavController?,
        isTablet: Boolean,
        select_chat: Function0<Unit>
    ) {
        // Unlike the chat page toolbar, the archive toolbar receives select_chat but no
        // create_group callback.
        ArchiveToolbar.createArchiveToolbar(
            toolbar, controller, mainController, isTablet, select_chat
        )
    }
}
