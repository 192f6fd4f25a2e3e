/*
 * Builds the list of rows shown on one contact's profile screen, and the paged sets of that
 * contact's chat files, chat media and calls. loadInfo puts together the status, button, detail,
 * group and tab rows and publishes them through the replaying profileItems flow, then fills the
 * files, media and calls flows. Each flow replays its latest value, and that replayed value also
 * serves as the current state: updates read replayCache, build a new collection and emit it.
 * EventBus registration starts in init and ends in onCleared. Each subscriber checks whether the
 * event concerns this contact or its chat, then replaces one row, found by its type. One-shot
 * requests such as opening the chat, placing a call or sharing go through flows that do not
 * replay.
 */
package com.prilavel.gui.profile.viewmodel

import android.annotation.SuppressLint
import android.app.Application
import android.graphics.Bitmap
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.prilavel.features.forward.domain.EventCallForwardingChanged
import com.prilavel.features.forward.domain.TransferRepository
import com.prilavel.gui.logic.ConferenceInvitationHandler
import com.prilavel.gui.logic.SelectImageHelper
import com.prilavel.gui.logic.events.EventChatPopupActionWasClicked
import com.prilavel.gui.logic.events.EventImageWasSelectedAndCropped
import com.prilavel.gui.model.chat.listitems.ChatItem
import com.prilavel.gui.profile.model.items.ProfileActionButtonItem
import com.prilavel.gui.profile.model.items.ProfileAddStatusItem
import com.prilavel.gui.profile.model.items.ProfileButtons
import com.prilavel.gui.profile.model.items.ProfileCallForwardingItem
import com.prilavel.gui.profile.model.items.ProfileCallItem
import com.prilavel.gui.profile.model.items.ProfileChatFileItem
import com.prilavel.gui.profile.model.items.ProfileChatMediaItem
import com.prilavel.gui.profile.model.items.ProfileDetailInfoItem
import com.prilavel.gui.profile.model.items.ProfileGroupsInfoItem
import com.prilavel.gui.profile.model.items.ProfileInfoItemType
import com.prilavel.gui.profile.model.items.ProfileItem
import com.prilavel.gui.profile.model.items.ProfileProLicenseItem
import com.prilavel.gui.profile.model.items.ProfileStatusItem
import com.prilavel.gui.profile.model.items.ProfileTabsItem
import com.prilavel.gui.profile.model.state.ActionButtonState
import com.prilavel.gui.profile.model.state.CanInviteToConference
import com.prilavel.gui.profile.model.state.CannotInviteToConference
import com.prilavel.gui.profile.model.state.ConferenceInviteStatus
import com.prilavel.gui.profile.model.state.IDLE
import com.prilavel.gui.profile.model.state.LicenseGetCallbackState
import com.prilavel.gui.profile.model.state.LicenseState
import com.prilavel.gui.profile.model.state.Pseudo
import com.prilavel.gui.profile.model.type.ProfileItemType
import com.prilavel.gui.profile.model.type.TabType
import com.prilavel.media.R
import com.prilavel.tv.utils.QrCodeGenerator
import com.vc.data.chat.ChatIntentData
import com.vc.data.chat.Files.ChatFileManager
import com.vc.data.conference.JniCallForwardingStatus
import com.vc.data.conference.ParticipantsStorage
import com.vc.data.contacts.ContactInfo
import com.vc.data.contacts.MyProfile
import com.vc.data.db.RecentContactsManager
import com.vc.data.enums.PhoneType
import com.vc.events.EventConfSlotResult
import com.vc.events.EventConferenceDeleted
import com.vc.events.EventContactBlocked
import com.vc.events.EventContactDeleted
import com.vc.events.EventContactUnblocked
import com.vc.events.EventContactsAdded
import com.vc.events.EventDetailsArrived
import com.vc.events.EventExtStatusUpdated
import com.vc.events.EventFSMStateChanged
import com.vc.events.EventInviteToMultiSent
import com.vc.events.EventMyExtStatusUpdated
import com.vc.events.EventMyPictureUpdated
import com.vc.events.EventMyStatusUpdated
import com.vc.events.EventPictureUpdated
import com.vc.events.EventRejectReceived
import com.vc.events.EventStatusUpdated
import com.vc.events.chat.ChatPopupActions
import com.vc.events.chat.EventOnMessageRemoved
import com.vc.events.chat.EventOnNewMessageReceived
import com.vc.gui.logic.AvatarHelper
import com.vc.gui.logic.actions.ContactActions
import com.vc.jnilib.FSM
import com.vc.jnilib.chat.ChatManagerHelper
import com.vc.jnilib.chat.JniChatFile
import com.vc.jnilib.chat.JniChatItem
import com.vc.jnilib.chat.JniChatManager
import com.vc.jnilib.chat.JniChatTypes
import com.vc.model.ChatItemsHolder
import com.vc.model.VCEngine
import java.sql.Timestamp
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ContactsManagerProvider
import unnamed.JniManagerProvider

@SuppressLint("StaticFieldLeak") // context is from AndroidViewModel
class ProfileViewModel(val context: Application, var contact: ContactInfo) : AndroidViewModel(context) {

    /**
     * Stays null until setCurrentTab is called. While it is null, loadChatItems does nothing and
     * getCurrentItems returns only the base rows.
     */
    private var currentTab: TabType? = null
    /**
     * The profile rows without any FILE, CALL or MEDIA items. getCurrentItems puts the active
     * tab's items in front of this list. When it is non-empty, loadInfo has already run, and the
     * next loadInfo clears it first.
     */
    private var currentProfileItemsWithoutTabItems: List<ProfileItem> = emptyList()
    /**
     * The first matching EventDetailsArrived runs a full loadInfo. Later ones only patch the
     * status and detail rows.
     */
    private var detailsArrived = false
    private var currentEnableTabs = linkedSetOf<TabType>()
    /**
     * A running total rather than a page number. Each loadCalls adds PAGE_SIZE and asks for that
     * many calls, so the second load asks for 200 and replaces the whole set.
     */
    private var requestedCallNumber = 0

    /**
     * Holds the tabs row that is currently in the list, so setCurrentTab can mark the active tab
     * without rebuilding the list. initTabs and refreshTabs replace it.
     */
    var tabsItem: ProfileTabsItem? = null
        private set

    /**
     * Has no replay buffer, so a license result emitted while nothing collects is lost.
     */
    internal val _licenseCallbackFlow = MutableSharedFlow<LicenseGetCallbackState>()

    val licenseCallbackFlow: Flow<LicenseGetCallbackState> = _licenseCallbackFlow

    /**
     * replay = 1 lets a new collector get the latest set at once. The same replayed value is the
     * state that addItem, deleteItem and getCurrentItems read.
     */
    private val _calls = MutableSharedFlow<Set<ProfileCallItem>>(replay = 1)
    val calls: SharedFlow<Set<ProfileCallItem>> = _calls.asSharedFlow()

    private val _files = MutableSharedFlow<Set<ProfileChatFileItem>>(replay = 1)
    val files: SharedFlow<Set<ProfileChatFileItem>> = _files.asSharedFlow()

    private val _media = MutableSharedFlow<Set<ProfileChatMediaItem>>(replay = 1)
    val media: SharedFlow<Set<ProfileChatMediaItem>> = _media.asSharedFlow()

    /**
     * The emitted list can start with the active tab's items, while
     * currentProfileItemsWithoutTabItems keeps only the base rows.
     */
    private val _profileItems = MutableSharedFlow<List<ProfileItem>>(replay = 1)
    val profileItems: SharedFlow<List<ProfileItem>> = _profileItems.asSharedFlow()

    /**
     * These request flows have no replay. An emission made when no collector is active is not
     * delivered later.
     */
    private val _shouldShareMessage = MutableSharedFlow<Unit>()
    val shouldShareMessage: SharedFlow<Unit> = _shouldShareMessage.asSharedFlow()

    private val _shouldOpenChat = MutableSharedFlow<ChatIntentData>()
    val shouldOpenChat: SharedFlow<ChatIntentData> = _shouldOpenChat.asSharedFlow()

    /**
     * Carries the peer id and a flag. videoCallClick sends false and the call button path sends
     * true.
     */
    private val _shouldMakeCall = MutableSharedFlow<Pair<String, Boolean>>()
    val shouldMakeCall: SharedFlow<Pair<String, Boolean>> = _shouldMakeCall.asSharedFlow()

    /**
     * loadFiles and loadMedia read these page numbers, and clearUploadInfo resets them to 1. This
     * class never advances them; they are internal, so other code in the module can set them.
     */
    internal var filesPageNum = 1
    internal var mediaPageNum = 1


    init {
        // Registering in init means sticky events already posted are delivered right away, before
        // loadInfo has run. At that point getCurrentItems is empty, so most row updates return
        // early. A sticky EventDetailsArrived for this contact is the exception: it builds the
        // whole list.
        register()
    }


    fun loadInfo() {
        // Clears the earlier state on a rebuild. Without this, addProfileItems would put the new
        // rows in front of the stale ones, and the page numbers and call total would keep their
        // old values.
        if (currentProfileItemsWithoutTabItems.isNotEmpty()) {
            clearUploadInfo()
        }

        val infoList = ProfileMutableList()

        infoList.add(ProfileStatusItem(contact.GetId()))

        // For another contact, index 1 holds the buttons row and index 2 the action button row.
        // ACTION_BUTTON_POSITION refers to that index 2. The action row is added even when its
        // state is None.
        if (isMyProfile().not()) {
            infoList.add(ProfileButtons(getInviteStatus()))
            infoList.add(ProfileActionButtonItem(getActionButtonState()))
        } else {
            // On the user's own profile the license row replaces the buttons, and it appears only
            // when appInfo allows pro info.
            if (VCEngine.appInfo().showProInfo()) {
                infoList.add(ProfileProLicenseItem(getLicenseInfo()))
            }
        }

        initDetailInfo(infoList)
        initTabs(infoList)
        // The list was just cleared or was already empty, so the new rows become the whole base
        // list and are emitted once.
        addProfileItems(infoList.toTypedArray())

        // Runs in one coroutine, so media, files and calls load one after another in that order.
        // The native file and media queries switch to the IO dispatcher.
        viewModelScope.launch {
            loadMedia()
            loadFiles()
            loadCalls()
        }
    }

    /**
     * Loads the next data for the active tab using the current page numbers or call total. Nothing
     * happens when no tab is set.
     */
    suspend fun loadChatItems() {
        when (currentTab) {
            TabType.FILES -> loadFiles()
            TabType.MEDIA -> loadMedia()
            TabType.CALLS -> loadCalls()
            else -> {}
        }
    }

    fun updateStatusInfo() {
        updateItemInProfileList(ProfileStatusItem(contact.GetId()))
    }

    /**
     * Rebuilds only the fields made by initInfoFields, from names through address, and keeps every
     * other row where it is. Example: for [Status, Buttons, Action, ID, First, Phone, Tabs], the
     * first detail row is First at index 4. Removing First and Phone gives [Status, Buttons,
     * Action, ID, Tabs], and the fresh fields are inserted at index 4, just before Tabs.
     */
    fun updateDetailsInfo() {
        val infoList = ProfileMutableList()

        initInfoFields(infoList)

        // May start with the active tab's items; the index search below counts them too.
        val currentItems = getCurrentItems()
        if (currentItems.isEmpty()) {
            return
        }

        // Detail rows are found by type rather than by a fixed index. Everything before the first
        // one stays where it is. The PRILAVEL_ID row is not treated as a detail item, so it is
        // never removed here.
        val firstInfoItemIndex = currentItems.indexOfFirst { isDetailInfoItem(it) }
        if (firstInfoItemIndex == INVALID_POSITION) {
            return
        }

        // Every removed row sits at or after firstInfoItemIndex, so that index still points to the
        // same place after the removal.
        val itemsWithoutInfo = currentItems.toMutableList().also {
            it.removeAll { item -> isDetailInfoItem(item) }
        }
        itemsWithoutInfo.addAll(firstInfoItemIndex, infoList)
        updateProfileItems(itemsWithoutInfo)
    }

    fun openChatButtonClick() {
        // Reads the chat id at click time, so a chat created after the screen opened is found.
        viewModelScope.launch {
            val data = ChatIntentData(
                getChatId(),
                isP2P = true,
                peerId = contact.GetId()
            )
            _shouldOpenChat.emit(data)
        }
    }

    fun videoCallClick() {
        viewModelScope.launch {
            val data = Pair(contact.GetId(), false)
            _shouldMakeCall.emit(data)
        }
    }

    fun callBtnClick() {
        // Chooses the action from the invite status. IDLE and Pseudo ask the screen to place a
        // call. CanInviteToConference either turns the current P2P call into a conference or
        // invites the contact into the running conference. CannotInviteToConference does nothing.
        when (getInviteStatus()) {
            IDLE, Pseudo -> viewModelScope.launch {
                _shouldMakeCall.emit(Pair(contact.GetId(), true))
            }

            CanInviteToConference -> if (ConferenceInvitationHandler.isP2P()) {
                ConferenceInvitationHandler.expandP2PToConference(listOf(contact.GetId()))
            } else {
                // Adds the contact to the participants storage and updates its entry before the
                // invite is sent. The storage already holds the peer when invitePeers runs, and
                // this is skipped if the peer is already there.
                if (!ParticipantsStorage.isPeerInParticipants(contact.GetId())) {
                    ParticipantsStorage.add(contact.GetId())
                    ParticipantsStorage.getParticipantById(contact.GetId())?.let {
                        ParticipantsStorage.update(
                            contact, TIMESTAMP_PARAM
                        )
                    }
                }
                ConferenceInvitationHandler.invitePeers(listOf(contact.GetId()))
            }

            CannotInviteToConference -> {}
        }
    }

    fun actionButtonClick() {
        // Recomputes the state at click time instead of trusting the displayed row, so the click
        // follows the contact's current address book and ban status.
        when (getActionButtonState()) {
            ActionButtonState.AddToAb -> ContactActions.addToAddressBook(contact.GetId())
            ActionButtonState.Unblock -> ContactsManagerProvider.getInstance().UnblockUser(contact.GetId())
            ActionButtonState.None -> return
        }

    }

    fun requestDetails() {
        // Nothing is returned here. The profile changes only when an EventDetailsArrived naming
        // this contact is handled.
        ContactsManagerProvider.getInstance().RequestDetails(contact.GetId())
    }

    fun setCurrentTab(tab: TabType) {
        // Only updates the tab row object in place; no list is emitted and no items are loaded.
        // Call loadChatItems to fill the chosen tab.
        currentTab = tab
        tabsItem?.setActiveTabType(tab)
    }

    /**
     * expiryDate is in seconds. It is multiplied by 1000 as a Long, so 90 becomes 90000 ms. The
     * result is formatted with DATE_FORMAT in the first locale of the device configuration.
     */
    internal fun getLicenseExpirationDate(expiryDate: Long): String {
        val date: Date = Timestamp(expiryDate * TIMESTAMP_PARAM).let { ts ->
            Date(ts.time)
        }

        val locale = context.resources.configuration.locales.get(0)
        val formatter = SimpleDateFormat(DATE_FORMAT, locale)

        return String.format(formatter.format(date))
    }

    /**
     * A status passed in is returned unchanged. Otherwise the contact's extended status decides
     * the text: absent, permanent, or temporary. For temporary, the value of GetConfSlots is read
     * as the expiry in seconds.
     */
    internal fun getLicenseInfo(status: String? = null): String? = contact.GetExtStatus().let {

        return if (status != null) {
            status
        } else {
            when (LicenseState.fromExtStatus(it)) {
                LicenseState.NO_LICENSE -> context.getString(R.string.pro_license_absent)
                LicenseState.PERMANENT -> context.getString(R.string.pro_license_status_permanent)
                LicenseState.TEMPORARY_LICENSE -> {
                    val stringFormat = context.resources.getString(R.string.pro_license_status_temporary)

                    String.format(stringFormat, getLicenseExpirationDate(it.GetConfSlots().toLong()))
                }
            }
        }
    }

    /**
     * Looked up on every call rather than cached. isCurrentChat compares event chat ids against
     * it.
     */
    fun getChatId(): String = ChatManagerHelper.getChatIdByPeerId(contact.GetId()).orEmpty()

    fun getCurrentTab(): TabType? = currentTab

    fun getAvatar(): Bitmap = AvatarHelper.getUserAvatar(contact.GetId())

    fun getDisplayName(): String = contact.GetDisplayName().orEmpty()

    /**
     * The QR content is LINK, then the user's own id, then POSTFIX. When MyProfile.getMyId() is
     * null, nothing is appended.
     */
    fun generateMyProfileQr(qrSize: Int?): Bitmap? {
        val sb = StringBuilder()
        MyProfile.getMyId()?.let { myId ->
            sb.append(LINK)
            sb.append(myId)
            sb.append(POSTFIX)
        }

        return QrCodeGenerator.createQrCode(
            content = sb.toString(),
            size = 276,
            color = qrSize
        )
    }

    /**
     * Calls first() on the replay cache, which throws NoSuchElementException if no media set has
     * been emitted yet. Items keep the set's iteration order.
     */
    fun getMediaListToView(): ArrayList<JniChatItem> = media.replayCache.first().map {
        it.jniChatItem
    }.let { items: List<JniChatItem> ->
        ArrayList(items)
    }

    override fun onCleared() {
        super.onCleared()
        // Unregistering stops EventBus from holding this model and calling it after it is cleared.
        unregister()
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(newMessage: EventOnNewMessageReceived) {
        viewModelScope.launch {
            // Only messages in this contact's chat count, and only file-type messages change the
            // sets.
            if (isCurrentChat(newMessage.jniChatItem.chatId).not()) return@launch

            when (newMessage.jniChatItem.type) {
                JniChatTypes.ItemType.ITFile -> {
                    // Reads one entry from page 1 of the chat's files and pairs it with the new
                    // message's chat item. A media copy is added when the helper classifies the
                    // message as an image.
                    val files = JniChatManager.GetInstance().GetChatFiles(newMessage.jniChatItem.chatId, 1, 1)

                    if (files.isEmpty()) return@launch

                    val file = files.first()

                    val holder = ChatFileManager.getInstance().getFileHolder(newMessage.jniChatItem)

                    val fileToAdd = ProfileChatFileItem(newMessage.jniChatItem.chatId, file, holder, newMessage.jniChatItem)

                    // addItem refreshes the tabs first if the files set was empty, so the Files
                    // tab can appear for the first file.
                    addItem(fileToAdd, _files, TabType.FILES)

                    val category = ChatManagerHelper.considerAsType(newMessage.jniChatItem)

                    if (category == JniChatTypes.ItemType.ITImage) {
                        val mediaToAdd = ProfileChatMediaItem(newMessage.jniChatItem.chatId, file, holder, newMessage.jniChatItem)
                        addItem(
                            item = mediaToAdd,
                            itemsStateBoard = _media,
                            type = TabType.MEDIA
                        )
                    }
                }

                else -> {}
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(chatPopupActionWasClicked: EventChatPopupActionWasClicked) {
        val item = chatPopupActionWasClicked.item

        if (item is ChatItem) {
            val jniChatItem = item.jniChatItem

            val chatId = jniChatItem.chatId

            // Forwarding sets forward mode and stores the item in the shared ChatItemsHolder
            // before the share request is emitted, so the item is in place when the share screen
            // reads it.
            if (isCurrentChat(chatId)) {
                when (chatPopupActionWasClicked.chatPopupAction) {
                    ChatPopupActions.FORWARD -> {
                        ChatItemsHolder.getInstance().setForwardMode(jniChatItem.chatId)
                        ChatItemsHolder.getInstance().addItem(jniChatItem)
                        viewModelScope.launch { _shouldShareMessage.emit(Unit) }
                    }

                    else -> {}
                }
            }
        }

        // Removed whether or not the action applied, so the same sticky click is not delivered
        // again on a later registration.
        EventBus.getDefault().removeStickyEvent(chatPopupActionWasClicked)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(eventMessageRemoved: EventOnMessageRemoved) {
        val chatId = eventMessageRemoved.chatId

        // A message can be in both the files and media sets. It is looked up by MsgId in each set
        // and removed from every set where it is found.
        if (isCurrentChat(chatId)) {
            viewModelScope.launch {
                val fileToDelete: ProfileChatFileItem? = _files.replayCache.firstOrNull()?.firstOrNull {
                    it.file.MsgId == eventMessageRemoved.msgId
                }
                fileToDelete?.let {
                    deleteItem(it, _files, TabType.FILES)
                }

                val mediaToDelete: ProfileChatMediaItem? = _media.replayCache.firstOrNull()?.firstOrNull {
                    it.file.MsgId == eventMessageRemoved.msgId
                }
                mediaToDelete?.let {
                    deleteItem(it, _media, TabType.MEDIA)
                }
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventStatusUpdated) {
        val updatedContacts = event.Contacts

        // Only this contact's entry in the batch matters; any other change leaves the list
        // untouched.
        if (isContactInList(updatedContacts)) {
            updateItemInProfileList(ProfileStatusItem(contact.GetId()))
        }

        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventMyStatusUpdated) {
        if (isMyProfile()) {
            updateItemInProfileList(ProfileStatusItem(contact.GetId()))
        }

        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventMyExtStatusUpdated) {
        if (isMyProfile()) {
            updateItemInProfileList(ProfileStatusItem(contact.GetId()))
        }

        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventExtStatusUpdated) {
        val updatedContacts = event.Contacts

        // The add-status row is refreshed too. getAddStatusItem returns null when both emoji and
        // text are empty, and updateItemInProfileList ignores null, so an existing row then stays
        // as it was.
        if (isContactInList(updatedContacts)) {
            updateItemInProfileList(ProfileStatusItem(contact.GetId()))
            updateItemInProfileList(getAddStatusItem())
        }

        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventDetailsArrived) {
        val updatedContacts = event.Contacts
        if (isContactInList(updatedContacts)) {
            viewModelScope.launch {
                // The first arrival builds the whole list, because the first build may have run
                // with incomplete details. Later arrivals replace only the status row and the
                // detail fields.
                if (detailsArrived.not()) {
                    detailsArrived = true
                    loadInfo()
                } else {
                    updateItemInProfileList(ProfileStatusItem(contact.GetId()))
                    updateDetailsInfo()
                }
            }
        }

        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventContactsAdded) {
        val newContacts = event.Contacts

        // Being added may make the "add to address book" action go away, so the action row is
        // recomputed.
        if (isContactInList(newContacts)) {
            updateItemInProfileList(ProfileActionButtonItem(getActionButtonState()))
        }

        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventContactDeleted) {
        if (event.Contact.GetId() == contact.GetId()) {
            updateItemInProfileList(ProfileActionButtonItem(getActionButtonState()))
        }

        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventFSMStateChanged) {
        viewModelScope.launch {
            // Pseudo contacts keep their buttons whatever the connection state.
            if (isPseudoContact()) return@launch

            when (event.newState) {
                // While connecting or logging in, inviting is shown as unavailable. Back in the
                // normal state the buttons go straight to IDLE, without getInviteStatus; other
                // states change nothing.
                FSM.State.connect, FSM.State.login -> {
                    updateItemInProfileList(ProfileButtons(inviteStatus = CannotInviteToConference))
                }

                FSM.State.normal -> updateItemInProfileList(ProfileButtons(inviteStatus = IDLE))
                else -> return@launch
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventInviteToMultiSent) {
        if (event.peerId == contact.GetId()) {
            // After an invite to this contact, the buttons are recomputed and loadCalls runs
            // again, which raises requestedCallNumber by another PAGE_SIZE.
            viewModelScope.launch {
                updateItemInProfileList(ProfileButtons(getInviteStatus()))
                loadCalls()
            }
        }

        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventRejectReceived) {
        if (event.PeerId == contact.GetId()) {
            updateItemInProfileList(ProfileButtons(getInviteStatus()))
        }

        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventContactBlocked) {
        if (event.Contact.GetId() == contact.GetId()) {
            updateItemInProfileList(ProfileActionButtonItem(getActionButtonState()))
        }

        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventContactUnblocked) {
        if (event.Contact.GetId() == contact.GetId()) {
            updateItemInProfileList(ProfileActionButtonItem(getActionButtonState()))
        }

        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventConferenceDeleted) {
        // Not filtered by contact: the end of any conference recomputes this contact's buttons.
        updateItemInProfileList(ProfileButtons(getInviteStatus()))

        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventImageWasSelectedAndCropped) {
        // Sets the cropped image as the user's own picture. The profile row changes only when
        // EventMyPictureUpdated is handled.
        VCEngine.getManagers().appLogic.jniManager.SetMyPicture(SelectImageHelper.decodeFile(event.imagePath))
        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventMyPictureUpdated) {
        if (isMyProfile().not()) return
        // Rebuilds the status row using the event contact's id.
        updateItemInProfileList(ProfileStatusItem(event.Contact.GetId()))

        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventPictureUpdated) {
        if (event.Contact.GetId() != contact.GetId()) return
        updateItemInProfileList(ProfileStatusItem(event.Contact.GetId()))

        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventCallForwardingChanged) {
        refreshCallForwarding()

        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventConfSlotResult) {
        // Only the user's own profile reacts, and only when the app is neither enterprise nor
        // cloud. updateContact runs first so the license handling reads the new extended status.
        if (!isMyProfile() || VCEngine.appInfo().isEnterprise || VCEngine.appInfo().isCloud) return

        updateContact()
        viewModelScope.launch {
            handleLicenseSlotResult(event)
        }

        EventBus.getDefault().removeStickyEvent(event)
    }

    /**
     * Skips the call when every item is already present, compared by equality. Otherwise it puts
     * the whole array in front of the current base list and emits it.
     */
    private fun addProfileItems(items: Array<ProfileItem>) {
        if (currentProfileItemsWithoutTabItems.containsAll(items.toList()).not()) {
            currentProfileItemsWithoutTabItems = items.toList() + currentProfileItemsWithoutTabItems
            viewModelScope.launch { _profileItems.emit(currentProfileItemsWithoutTabItems) }
        }
    }

    /**
     * The result is a LinkedHashSet with the new item first. For {a, b}, adding c gives {c, a, b};
     * adding an item equal to a leaves {a, b}. The type parameter is not read.
     */
    private suspend fun <T> addItem(item: T, itemsStateBoard: MutableSharedFlow<Set<T>>, type: TabType) {
        val itemToAdd = mutableSetOf(item)
        val items = itemsStateBoard.replayCache.firstOrNull() ?: emptySet()

        if (items.isEmpty()) {
            refreshTabs()
        }

        itemsStateBoard.emit(itemToAdd + items)
    }

    /**
     * Resets what loadInfo and the loaders built up, so a rebuild starts from page 1 and a call
     * total of zero.
     */
    private fun clearUploadInfo() {
        currentProfileItemsWithoutTabItems = emptyList()
        currentEnableTabs = linkedSetOf()
        filesPageNum = 1
        mediaPageNum = 1
        requestedCallNumber = 0
    }

    private fun createFileItem(chatId: String, chatFile: JniChatFile): ProfileChatFileItem? {
        // Returns null when the chat has no item for this file's MsgId. loadFiles drops such
        // files.
        val chatItem = ChatManagerHelper.getItem(chatId, chatFile.MsgId) ?: return null

        val fileHolder = ChatFileManager.getInstance().getFileHolder(chatItem)

        return ProfileChatFileItem(chatId, chatFile, fileHolder, chatItem)
    }

    /**
     * Does nothing when the flow has not emitted yet. When the set becomes empty and a type is
     * given, the tabs are recomputed from the native chat data, so the tab disappears only if that
     * query finds nothing.
     */
    private suspend fun <T> deleteItem(item: T, itemsStateBoard: MutableSharedFlow<Set<T>>, type: TabType? = null) {
        itemsStateBoard.replayCache.firstOrNull()?.let {
            val newItems = it.toMutableSet().apply {
                remove(item)
            }
            if (newItems.isEmpty() && type != null) {
                refreshTabs()
            }
            itemsStateBoard.emit(newItems)
        }
    }

    /**
     * Checked in order: own profile gives None, then add to address book, then unblock.
     * shouldShowAddToAb excludes banned contacts, so a banned contact gets Unblock even when it is
     * not in the address book.
     */
    private fun getActionButtonState() = when {
        isMyProfile() -> ActionButtonState.None
        shouldShowAddToAb() -> ActionButtonState.AddToAb
        shouldShowUnblock() -> ActionButtonState.Unblock
        else -> ActionButtonState.None
    }

    private fun getAddStatusItem(): ProfileItem? {
        val emoji = contact.GetExtStatus().GetEmoji().orEmpty()
        val text = contact.GetExtStatus().GetDescription().orEmpty()
        // An unset expiry becomes 0L.
        val expirationDate = contact.GetExtStatus().GetExpiryData().GetStatusExpiry() ?: 0L

        if (emoji.isEmpty() && text.isEmpty()) return null

        return ProfileAddStatusItem(
            description = text,
            emoji = emoji,
            duration = expirationDate
        )
    }

    private fun getCallForwardingContactId(): ContactInfo? {
        val usersForwardingData = TransferRepository.getTransferData()

        // A peer id is taken only for forward-always and forward-on-timeout. getContact decides
        // whether that id resolves to a contact; a null result means no forwarding row.
        val peerId = when (usersForwardingData.GetType()) {
            JniCallForwardingStatus.CallForwardingType.CallFwdAlways -> usersForwardingData.GetFwdToPeerId()
            JniCallForwardingStatus.CallForwardingType.CallFwdTimeout -> usersForwardingData.GetFwdTimeoPeerId()
            else -> ""
        }

        return TransferRepository.getContact(peerId)
    }

    private fun getCurrentItems(): List<ProfileItem> {
        // The replay cache is empty until a set has been emitted. When a set exists, its items
        // come before the base rows.
        return when (currentTab) {
            TabType.FILES -> {
                val files = _files.replayCache
                if (files.isEmpty()) {
                    currentProfileItemsWithoutTabItems
                } else {
                    files[0].toList() + currentProfileItemsWithoutTabItems
                }
            }

            TabType.CALLS -> {
                val calls = _calls.replayCache
                if (calls.isEmpty()) {
                    currentProfileItemsWithoutTabItems
                } else {
                    calls[0].toList() + currentProfileItemsWithoutTabItems
                }
            }

            TabType.MEDIA -> {
                val media = _media.replayCache
                if (media.isEmpty()) {
                    currentProfileItemsWithoutTabItems
                } else {
                    media[0].toList() + currentProfileItemsWithoutTabItems
                }
            }

            else -> currentProfileItemsWithoutTabItems
        }
    }

    private fun getEnableTabs(): LinkedHashSet<TabType> {
        val result = linkedSetOf<TabType>()

        // Each probe asks for one entry from page 1, which is enough to know whether anything
        // exists.
        val hasMedia = JniChatManager
            .GetInstance()
            .GetChatMedia(
                getChatId(),
                1,
                1
            ).isNotEmpty()

        // When media exists, both Media and Files are enabled without querying files. The linked
        // set keeps the order MEDIA, FILES, CALLS.
        if (hasMedia) {
            result.add(TabType.MEDIA)
            result.add(TabType.FILES)
        } else {
            val hasFiles = JniChatManager
                .GetInstance()
                .GetChatFiles(
                    getChatId(),
                    1,
                    1
                ).isNotEmpty()
            if (hasFiles) {
                result.add(TabType.FILES)
            }
        }

        val calls = RecentContactsManager.getUserCalls(contact.GetId(), 1)

        if (calls.isNotEmpty()) {
            result.add(TabType.CALLS)
        }

        return result
    }

    /**
     * The first match wins: pseudo contact, then any way to invite, then conference without invite
     * or a connecting state, then IDLE.
     */
    private fun getInviteStatus(): ConferenceInviteStatus = when {
        isPseudoContact() -> Pseudo
        isConferenceAndCanInvite() || isP2PAndCanInvite() -> CanInviteToConference
        isConferenceAndCannotInvite() || FSM.GetRealState() == FSM.State.connect -> CannotInviteToConference
        else -> IDLE
    }

    private fun handleActionButtonUpdate(items: List<ProfileItem>, position: Int) {
        val infoItemsToUpdate = items.toMutableList()

        // The cases are: state None with a row present removes the row; a list of at most one item
        // is left alone; a missing row is inserted at ACTION_BUTTON_POSITION; otherwise the row is
        // replaced. Example: unblocking hides the row, and a later block inserts Unblock at index
        // 2.
        when {
            getActionButtonState() == ActionButtonState.None && position != INVALID_POSITION -> infoItemsToUpdate.removeAt(position)
            infoItemsToUpdate.size <= 1 -> {}
            position == INVALID_POSITION -> infoItemsToUpdate.add(ACTION_BUTTON_POSITION, ProfileActionButtonItem(getActionButtonState()))
            else -> infoItemsToUpdate[position] = ProfileActionButtonItem(getActionButtonState())
        }

        val filteredItems = infoItemsToUpdate.filter {
            it.type != ProfileItemType.FILE &&
                    it.type != ProfileItemType.CALL &&
                    it.type != ProfileItemType.MEDIA
        }

        // The full list, tab items included, is emitted, but only the base rows are kept as state.
        currentProfileItemsWithoutTabItems = filteredItems

        _profileItems.tryEmit(infoItemsToUpdate)
    }

    private fun initAdditionalStatus(infoList: ProfileMutableList) {
        val addStatusItem = getAddStatusItem()

        if (addStatusItem != null) {
            infoList.add(addStatusItem)
        }
    }

    private fun initAddress(infoList: ProfileMutableList) {
        val address = contact.GetAddress()

        // A row is added whatever the value, blank included; the same holds for each single-field
        // init below.
        ProfileDetailInfoItem(
            context.getString(R.string.address),
            address,
            ProfileInfoItemType.INFO
        ).also {
            infoList.add(it)
        }
    }

    private fun initBossInfo(infoList: ProfileMutableList) {
        val bossId = contact.GetBossId()

        ProfileDetailInfoItem(
            context.getString(R.string.manager),
            bossId,
            ProfileInfoItemType.BOSS_ID
        ).also {
            infoList.add(it)
        }
    }

    private fun initBranch(infoList: ProfileMutableList) {
        val branch = contact.GetBranch()

        ProfileDetailInfoItem(
            context.getString(R.string.branch),
            branch,
            ProfileInfoItemType.INFO
        ).also {
            infoList.add(it)
        }
    }

    private fun initCallForwarding(infoList: ProfileMutableList) {
        if (isMyProfile()) {
            // Shown only on the user's own profile, and only when the forwarding peer resolves to
            // a contact.
            getCallForwardingContactId()?.let { ProfileCallForwardingItem(it) }?.also { infoList.add(it) }
        }
    }

    private fun initDepartment(infoList: ProfileMutableList) {
        val department = contact.GetDepartment()

        ProfileDetailInfoItem(
            context.getString(R.string.department),
            department,
            ProfileInfoItemType.INFO
        ).also {
            infoList.add(it)
        }
    }

    private fun initDetailInfo(infoList: ProfileMutableList) {
        // This call order sets the row order: extra status, ID row, fields, forwarding, then
        // groups.
        initAdditionalStatus(infoList)
        initPrilaVelId(infoList)
        initInfoFields(infoList)
        initCallForwarding(infoList)
        initGroups(infoList)
    }

    private fun initEmail(infoList: ProfileMutableList) {
        val email = contact.GetEmail()

        ProfileDetailInfoItem(
            context.getString(R.string.email),
            email,
            ProfileInfoItemType.EMAIL
        ).also {
            infoList.add(it)
        }
    }

    private fun initFirstName(infoList: ProfileMutableList) {
        val firstName = contact.GetFirstName()

        ProfileDetailInfoItem(
            context.getString(R.string.info_first_name),
            firstName,
            ProfileInfoItemType.INFO
        ).also {
            infoList.add(it)
        }
    }

    private fun initGroups(infoList: ProfileMutableList) {
        val groupsNames = arrayListOf<String>()
        val groups = contact.GetGroups()

        // Group ids that do not resolve, or that have no name, are skipped. The row appears only
        // when at least one name is found.
        for (groupId in groups) {
            VCEngine.getManagers().data.contactsManager.GetGroup(groupId)?.GetName()?.let { groupsNames.add(it) }
        }

        if (groupsNames.isEmpty().not()) {
            infoList.add(ProfileGroupsInfoItem(groupsNames))
        }
    }

    /**
     * Called by both loadInfo and updateDetailsInfo, so both produce the same field order.
     */
    private fun initInfoFields(infoList: ProfileMutableList) {
        initFirstName(infoList)
        initMiddleName(infoList)
        initLastName(infoList)
        initPhones(infoList)
        initEmail(infoList)
        initOrganisation(infoList)
        initDepartment(infoList)
        initJob(infoList)
        initBossInfo(infoList)
        initBranch(infoList)
        initAddress(infoList)
    }

    private fun initJob(infoList: ProfileMutableList) {
        val job = contact.GetJob()

        ProfileDetailInfoItem(
            context.getString(R.string.job),
            job,
            ProfileInfoItemType.INFO
        ).also {
            infoList.add(it)
        }
    }

    private fun initLastName(infoList: ProfileMutableList) {
        val lastName = contact.GetLastName()

        ProfileDetailInfoItem(
            context.getString(R.string.info_last_name),
            lastName,
            ProfileInfoItemType.INFO
        ).also {
            infoList.add(it)
        }
    }

    private fun initMiddleName(infoList: ProfileMutableList) {
        val middleName = contact.GetMiddleName()

        ProfileDetailInfoItem(
            context.getString(R.string.info_middle_name),
            middleName,
            ProfileInfoItemType.INFO
        ).also {
            infoList.add(it)
        }
    }

    private fun initOrganisation(infoList: ProfileMutableList) {
        val organisation = contact.GetCompany()

        ProfileDetailInfoItem(
            context.getString(R.string.info_organization),
            organisation,
            ProfileInfoItemType.INFO
        ).also {
            infoList.add(it)
        }
    }

    private fun initPhones(infoList: ProfileMutableList) {
        val tempInfoList = arrayListOf<ProfileDetailInfoItem>()

        for (phoneInfo in contact.getPhonesInfo()) {
            // Mobile and other phones share one label. INVALID and null types add nothing. Phones
            // keep the contact's order and are appended together.
            when (phoneInfo.GetType()) {
                PhoneType.HOME -> tempInfoList.add(
                    ProfileDetailInfoItem(
                        typeName = context.getString(R.string.home_phone),
                        value = phoneInfo.GetPhone(),
                        infoType = ProfileInfoItemType.PHONE
                    )
                )

                PhoneType.WORK -> tempInfoList.add(
                    ProfileDetailInfoItem(
                        typeName = context.getString(R.string.work_phone),
                        value = phoneInfo.GetPhone(),
                        infoType = ProfileInfoItemType.PHONE
                    )
                )

                PhoneType.MOBILE, PhoneType.OTHER -> tempInfoList.add(
                    ProfileDetailInfoItem(
                        typeName = context.getString(R.string.tv_user_prof_mobile_field),
                        value = phoneInfo.GetPhone(),
                        infoType = ProfileInfoItemType.PHONE
                    )
                )

                PhoneType.INVALID -> continue
                null -> {}
            }
        }

        infoList.addAll(tempInfoList)
    }

    private fun initTabs(infoList: ProfileMutableList) {
        // The user's own profile has no tabs row. Passing currentTab keeps the selected tab across
        // a rebuild.
        if (isMyProfile()) return

        val enableTabs = getEnableTabs()

        ProfileTabsItem(
            currentTab = currentTab,
            enableTabs = enableTabs,
            isLoading = false
        ).also {
            tabsItem = it
            infoList.add(it)
        }
    }

    private fun initPrilaVelId(infoList: ProfileMutableList) {
        val prilaVelId = JniManagerProvider.getInstance().RemoveInstance(contact.GetId())

        ProfileDetailInfoItem(
            context.getString(R.string.prilavel_id),
            prilaVelId,
            ProfileInfoItemType.PRILAVEL_ID
        ).also {
            infoList.add(it)
        }
    }

    private suspend fun loadFiles() {
        // Skipped for the user's own profile, when the new chat API is off, and when there is no
        // chat id.
        if (isMyProfile() || ChatManagerHelper.isNewChatApi().not()) return

        val chatId = getChatId()

        if (chatId.isEmpty()) return

        // The native query runs on the IO dispatcher, and a null result counts as an empty page.
        val rawChatFiles: Array<JniChatFile> = withContext(Dispatchers.IO) {
            JniChatManager.GetInstance().GetChatFiles(
                chatId,
                filesPageNum,
                PAGE_SIZE
            ) ?: emptyArray()
        }

        val files = arrayListOf<ProfileChatFileItem>()

        rawChatFiles.forEach { chatFile ->
            val item = createFileItem(chatId, chatFile)

            if (item != null) {
                files.add(item)
            }
        }

        val setOfFiles = files.toSet()

        // An empty page leaves the set unchanged and does not emit.
        if (setOfFiles.isEmpty()) return

        updateFilesSet(setOfFiles)
    }

    private fun isContactInList(contacts: List<ContactInfo>): Boolean = contacts.any { it.GetId() == contact.GetId() }

    private fun isCurrentChat(chatId: String) = chatId == getChatId()

    private fun isConferenceAndCanInvite() = ConferenceInvitationHandler.run {
        isConference() &&
                isP2P().not() &&
                this.canInvitePeerToConference(contact.GetId(), false)
    }

    /**
     * True in a conference or P2P call when neither invite check passes.
     */
    private fun isConferenceAndCannotInvite() = (ConferenceInvitationHandler.isConference() || ConferenceInvitationHandler.isP2P()) &&
            isP2PAndCanInvite().not() &&
            isConferenceAndCanInvite().not()

    private suspend fun updateFilesSet(setOfFiles: Set<ProfileChatFileItem>) {
        val filesFromState = _files.replayCache.firstOrNull() ?: emptySet()

        // Existing items come first, and distinctBy keeps the first item for each MsgId, so stored
        // entries win over re-fetched ones. Example: {m1, m2} plus {m2', m3} gives {m1, m2, m3}.
        val newState = (filesFromState + setOfFiles)
            .distinctBy { it.file.MsgId }
            .toSet()

        // Emits only on a real change, so a page that adds nothing new does not re-emit.
        if (newState != filesFromState) {
            _files.emit(newState)
        }
    }

    /**
     * PRILAVEL_ID rows are excluded so that updateDetailsInfo can replace the editable detail
     * fields without touching the ID row.
     */
    private fun isDetailInfoItem(item: ProfileItem): Boolean = item is ProfileDetailInfoItem && item.infoType != ProfileInfoItemType.PRILAVEL_ID

    private fun isMyProfile(): Boolean = contact.GetId() == MyProfile.getMyId()

    private fun isP2PAndCanInvite() = ConferenceInvitationHandler.run { isP2P() && canInvitePeerToP2P(contact.GetId(), false) }

    private fun isPseudoContact(): Boolean = contact.GetSpecialContact() == ContactInfo.SpecialContact.SC_CONFERENCE

    private suspend fun loadCalls() {
        if (isMyProfile()) return

        // Raised before the query, so the first load asks for 100 calls and the next for 200.
        requestedCallNumber += PAGE_SIZE

        val calls = RecentContactsManager.getUserCalls(contact.GetId(), requestedCallNumber)

        if (calls.isNotEmpty()) {
            val callSet: MutableSet<ProfileCallItem> = mutableSetOf()
            calls.forEach {
                callSet.add(ProfileCallItem(callInfo = it))
            }

            // The set is replaced rather than merged, since the query already returns every call
            // up to the total. An empty result keeps the previous set.
            _calls.emit(callSet)
        }
    }

    private suspend fun loadMedia() {
        if (isMyProfile() || ChatManagerHelper.isNewChatApi().not()) return

        val chatId = getChatId()

        val files: Array<JniChatFile> = withContext(Dispatchers.IO) {
            JniChatManager.GetInstance().GetChatMedia(
                chatId,
                mediaPageNum,
                PAGE_SIZE
            ) ?: emptyArray()
        }

        val mediaItems: List<ProfileChatMediaItem> = files.mapNotNull { chatFile ->
            val item = ChatManagerHelper.getItem(chatId, chatFile.MsgId)

            item?.let {
                val holder = ChatFileManager.getInstance().getFileHolder(item)
                ProfileChatMediaItem(chatId, chatFile, holder, item)
            }
        }

        val itemsToAdd = mediaItems.toSet()

        if (itemsToAdd.isEmpty()) return

        val filesFromState = _media.replayCache.firstOrNull() ?: emptySet()

        // Merges the same way as updateFilesSet, but always emits.
        val newState = (filesFromState + itemsToAdd)
            .distinctBy { it.file.MsgId }
            .toSet()

        _media.emit(newState)
    }

    /**
     * Rows are identified by type, and the first row with a matching type is replaced. Null items,
     * an empty list, or a type that is not present change nothing, so this method can never add a
     * row. The action button is the exception and goes to handleActionButtonUpdate.
     */
    internal fun updateItemInProfileList(infoItem: ProfileItem?) {
        if (infoItem == null) return

        val infoItems = getCurrentItems()

        if (infoItems.isEmpty()) return

        val infoItemType = infoItem.type

        val position = infoItems.indexOfFirst { it.type == infoItemType }

        if (infoItemType == ProfileItemType.ACTION_BUTTON) {
            handleActionButtonUpdate(infoItems, position)
            return
        }

        if (position == INVALID_POSITION) return

        val infoItemsToUpdate = infoItems.toMutableList()

        infoItemsToUpdate[position] = infoItem

        updateProfileItems(infoItemsToUpdate)
    }

    private fun updateProfileItems(items: List<ProfileItem>) {
        // Stores the base rows without tab items, but emits the full list, tab items included.
        val filtered = items.filter { it.type != ProfileItemType.FILE && it.type != ProfileItemType.CALL && it.type != ProfileItemType.MEDIA }
        currentProfileItemsWithoutTabItems = filtered

        viewModelScope.launch { _profileItems.emit(items) }
    }

    private fun refreshCallForwarding() {
        if (isMyProfile().not()) return

        val items = getCurrentItems()

        if (items.isEmpty()) return

        val callForwardingItemPosition = items.indexOfFirst { it.type == ProfileItemType.CALL_FORWARDING }
        val callForwardingContact = getCallForwardingContactId()?.let { ProfileCallForwardingItem(it) }
        val newItems = items.toMutableList()

        // The cases are: no forwarding contact removes an existing row, a contact replaces an
        // existing row, a contact with no row is appended at the end, and anything else leaves the
        // list untouched.
        when {
            callForwardingContact == null && callForwardingItemPosition != INVALID_POSITION -> newItems.removeAt(callForwardingItemPosition)
            callForwardingContact != null && callForwardingItemPosition != INVALID_POSITION -> newItems[callForwardingItemPosition] = callForwardingContact
            callForwardingContact != null -> newItems.add(callForwardingContact)
            else -> return
        }

        updateProfileItems(newItems)
    }

    private fun refreshTabs() {
        // The new row marks CALLS as its current tab and recomputes which tabs are enabled. It
        // replaces the existing tabs row by type.
        val newTabsInfo = ProfileTabsItem(
            currentTab = TabType.CALLS,
            enableTabs = getEnableTabs(),
            isLoading = false
        )

        tabsItem = newTabsInfo
        updateItemInProfileList(newTabsInfo)
    }

    private fun register() {
        // The isRegistered check matters because EventBus throws when the same object is
        // registered twice.
        if (EventBus.getDefault().isRegistered(this).not()) {
            EventBus.getDefault().register(this)
        }
    }

    private fun shouldShowAddToAb(): Boolean = !ContactsManagerProvider.getInstance().IsInAB(contact.GetId()) && !shouldShowUnblock()

    private fun shouldShowUnblock(): Boolean = JniManagerProvider.getInstance().IsInBanListWithLog(contact.GetId())

    private fun unregister() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    private fun updateContact() {
        // When the lookup returns null, the previous contact is kept.
        ContactsManagerProvider.getInstance().GetContact(contact.GetId())?.let {
            contact = it
        }
    }


    companion object {
        const val PAGE_SIZE = 100

        private const val INVALID_POSITION = -1
        private const val DATE_FORMAT = "dd MMM yyyy, HH:mm"
        private const val TIMESTAMP_PARAM = 1000
        /**
         * The index right after the status and buttons rows, where loadInfo puts the action button
         * row.
         */
        private const val ACTION_BUTTON_POSITION = 2

        private const val LINK = "https://prilavel.me/"
        private const val POSTFIX = "?do=profile"

        /**
         * Builds the model through ProfileViewModelFactory from a user id and the application.
         */
        fun provideFactory(application: Application, userId: String): ViewModelProvider.Factory = ProfileViewModelFactory(userId, application)
    }
}
