/*
 * Models one row in the contact, recents, chat and member lists: a peer, call, chat, group member,
 * search placeholder or archive entry. Private constructors, reached through the companion's
 * createAbPeerItem overloads, store a contact, call or chat record. They then run fill methods
 * that turn the record into the avatar, status drawable, subtitle, date string and unread flags
 * shown on the row. Step order matters because the fill methods read itemType and the callInfo or
 * chatData already stored. compareTo sorts rows by a fixed chain of rules, equals and hashCode
 * cover the same set of fields, and parcelling keeps only the id.
 */
package com.vc.data.contacts.abitems

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.os.Parcel
import android.os.Parcelable
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan

import com.prilavel.media.R
import com.vc.data.MediaForShareHolder
import com.vc.data.PinnedChatsStorage
import com.vc.data.chat.ChatData
import com.vc.data.contacts.ContactInfo
import com.vc.data.contacts.FullStatus.CombinedStatus
import com.vc.data.contacts.GroupInfo
import com.vc.data.contacts.MyProfile
import com.vc.data.contacts.PeerStatusHelper
import com.vc.data.contacts.abitems.AddressBookItem.ItemType
import com.vc.data.enums.JniConferenceType
import com.vc.data.enums.PresenceStatus
import com.vc.gui.logic.AvatarHelper
import com.vc.gui.logic.ThemeChangeListener
import com.vc.gui.views.AvatarView.AvatarType
import com.vc.interfaces.IContactsManager
import com.vc.jnilib.FSM
import com.vc.jnilib.chat.ChatManagerHelper
import com.vc.jnilib.chat.JniChatManager
import com.vc.jnilib.convention.JniMethodConvention
import com.vc.jnilib.data.CallInfoJni
import com.vc.model.ChatItemsHolder
import com.vc.model.VCEngine
import com.vc.storages.UnreadMissedCallsStorage
import com.vc.utils.ChatUtils
import com.vc.utils.convertvalues.DateTimeHelper

import java.util.Locale

import unnamed.ContactsManagerProvider
import unnamed.AppContextProvider
import unnamed.JniManagerProvider

/**
 * Holds the source records (contactInfo, callInfo, chatData, groupInfo) next to the display values
 * derived from them. The record setters re-derive those values, while the plain field setters only
 * store what they are given.
 */
class ABPeerItem : AddressBookItem, Cloneable, Parcelable, Comparable<ABPeerItem>,
  ThemeChangeListener {

    /**
     * Row key: the full peer id for P2P calls and chats, the chat id or full call id for group
     * chats and conferences, the contact id for contact items, and the raw argument for items
     * built from an id and a type.
     */
    @JvmField var itemId: String = ""
    /**
     * Equals itemId for contact items and is the id after RemoveInstance for P2P calls and chats.
     * It stays empty for group chats, conferences and items built from an id and a type.
     */
    @JvmField var peerId: String = ""

    @JvmField var beDeleted: Boolean = false
    /**
     * Set to true only by the call and chat constructors.
     */
    private var isRecent: Boolean = false
    /**
     * Read from the ban list in fillFieldsByContact, and reset to false for conferences and group
     * chats.
     */
    private var isBlocked: Boolean = false
    @JvmField var isSelected: Boolean = false
    var wasSelected: Boolean = false
    var canDelete: Boolean = false
    /**
     * setMissedMsg clears this when unread messages exist; with the new chat API, fillFieldsByChat
     * then reloads it from the chat manager.
     */
    var isMarkedAsUnread: Boolean = false
    var isChatFocused: Boolean = false

    fun getItemId(): String = itemId

    fun getPeerId(): String = peerId

    fun getNormalizedPeerId() = peerId

    /**
     * Asks the native manager on every call; the result is not cached.
     */
    fun getShortPeerId(): String = JniManagerProvider.get().GetShortPeerId(peerId)

    fun getBeDeleted(): Boolean = beDeleted

    override fun isRecent(): Boolean = isRecent

    fun isBlocked(): Boolean = isBlocked

    fun isSelected(): Boolean = isSelected

    fun setItemId(id: String) {
        this.itemId = id
    }

    fun setPeerId(id: String) {
        this.peerId = id
    }

    fun setBlocked(blocked: Boolean) {
        this.isBlocked = blocked
    }

    fun setSelected(selected: Boolean) {
        this.isSelected = selected
    }

    fun setBeDeleted(beDeleted: Boolean) {
        this.beDeleted = beDeleted
    }

    fun setRecent(recent: Boolean) {
        isRecent = recent
    }

    /**
     * Values of CallInfoJni.direction that createConferenceSubtitle tells apart; any other
     * direction gives an empty subtitle.
     */
    private object CallType {
        const val INCE_CALL = 0
        const val OUTGOING_CALL = 1
        const val MISSED_CALL = 2
    }

    @JvmField var contactInfo: ContactInfo? = null
    @JvmField var callInfo: CallInfoJni? = null
    @JvmField var chatData: ChatData? = null
    /**
     * Only the contact-with-group constructor sets this; getGroupName and groupId read it and fall
     * back to "" and null.
     */
    private var groupInfo: GroupInfo? = null
    /**
     * Folder whose pin list comparePinnedChats consults for both items being compared.
     */
    @JvmField var folderId: String = ""

    /**
     * Stays CALL until a constructor assigns the real type. Fill methods that run before that
     * assignment see CALL, so fillFieldsByContact skips its subtitle step then.
     */
    private var itemType: ItemType = ItemType.CALL
    override fun getItemType(): ItemType = itemType

    fun setItemType(itemType: ItemType) {
        this.itemType = itemType
    }

    @JvmField var avatar: Bitmap? = null
    fun getAvatar(): Bitmap? = avatar
    fun setAvatar(avatar: Bitmap?) {
        this.avatar = avatar
    }

    /**
     * Combined presence read by isOnline. Items without a contact record get FREE_FOR_CHAT.
     */
    private var itemStatusInfo: CombinedStatus = CombinedStatus.UNDEFINED
    fun getItemStatusInfo(): CombinedStatus = itemStatusInfo
    fun setItemStatusInfo(statusInfo: CombinedStatus) {
        this.itemStatusInfo = statusInfo
    }

    @JvmField var status: Drawable? = null
    fun getStatus(): Drawable? = status
    fun setStatus(status: Drawable?) {
        this.status = status
    }

    /**
     * Icon and text shown under the title. Call subtitles carry an icon, while chat, archive and
     * contact subtitles use null.
     */
    @JvmField var subtitle: Pair<Drawable?, CharSequence> = Pair(null, "")

    fun getSubtitle() = subtitle

    fun setSubtitle(subtitle: Pair<Drawable?, CharSequence>) {
        this.subtitle = subtitle
    }

    /**
     * Replaces icon and text together; removeTypingSubtitle rebuilds the normal chat subtitle.
     */
    fun setTypingSubtitle(string: String, icon: Drawable) {
        subtitle = Pair(icon, string)
    }

    /**
     * The argument is looked up as a chat id. If no chat data is found, the typing subtitle stays
     * in place.
     */
    fun removeTypingSubtitle(string: String) {
        ChatManagerHelper.getChatData(string)?.let {
            subtitle = createChatSubtitle(it)
        }
    }

    /**
     * Formatted last-action time; empty when neither a call start time nor a last message time is
     * known.
     */
    private var lastDateStr = ""

    fun getLastDateStr(): String = lastDateStr

    fun setLastDateStr(lastDateStr: String) {
        this.lastDateStr = lastDateStr
    }

    @JvmField var foundByText = ""

    fun getFoundByText(): String = foundByText

    fun setFoundByText(foundByText: String) {
        this.foundByText = foundByText
    }

    /**
     * Leaves every field at its default; the other constructors and createArchiveItem start from
     * it.
     */
    private constructor() : super()

    /**
     * The string read here is the itemId written by writeToParcel; it sets both itemId and peerId.
     * Every other field keeps its default from the private constructor.
     */
    constructor(parcel: Parcel) : this() {
        // A null read gives empty itemId and peerId, but the contact lookup below still receives s
        // itself.
        val s = parcel.readString()
        itemId = s ?: ""
        peerId = s ?: ""
        setContactInfo(getContactsManager().GetContactNotNull(s))
    }

    /**
     * setContactInfo runs while itemType is still CALL, so it skips the subtitle. The second
     * fillFieldsByContact call, after the type becomes CONTACT, fills it.
     */
    private constructor(info: ContactInfo) : this() {
        itemId = info.GetId()
        peerId = info.GetId()
        setContactInfo(info)
        itemStatusInfo = info.GetFullStatus().GetCombinedStatus()
        itemType = AddressBookItem.ItemType.CONTACT
        fillFieldsByContact(info)
    }

    /**
     * Same steps as the single-contact constructor, plus the group that getGroupName and groupId
     * read.
     */
    private constructor(info: ContactInfo, groupInfo: GroupInfo?) : this() {
        itemId = info.GetId()
        peerId = info.GetId()
        setContactInfo(info)
        itemStatusInfo = info.GetFullStatus().GetCombinedStatus()
        this.groupInfo = groupInfo
        itemType = AddressBookItem.ItemType.CONTACT
        fillFieldsByContact(info)
    }

    /**
     * Builds an item with no contact record. Only CONTACT items get an avatar, made from the id,
     * and peerId stays empty.
     */
    private constructor(itemId: String, itemType: ItemType) : this() {
        this.itemId = itemId
        this.itemType = itemType
        foundByText = itemId
        if (itemType == AddressBookItem.ItemType.CONTACT) {
            avatar = AvatarHelper.getUserAvatar(itemId)
        }
    }

    private constructor(jni: CallInfoJni) : this() {
        // callInfo is stored first, so the subtitle and date built by setCallInfo can read its
        // times through lastDate and createLastDateStr.
        setCallInfo(jni)
        isRecent = true
        if (jni.isP2P) {
            itemId = jni.peerId
            // The contact lookup uses the id without its instance part, while itemId and the mute
            // lookup below keep the full id.
            peerId = getJniManager().RemoveInstance(jni.peerId)
            contactInfo = getContactsManager().GetContactNotNull(peerId)
            if (contactInfo != null) {
                contactInfo?.let {
                    // setContactInfo runs while itemType is still CALL, so avatar, status and ban
                    // flag update but the call subtitle is kept.
                    setContactInfo(it)
                    itemStatusInfo = it.GetFullStatus().GetCombinedStatus()
                }
            } else {
                itemStatusInfo = CombinedStatus.FREE_FOR_CHAT
            }
            isChatMuted = ChatManagerHelper.isMuteChatNotification(ChatManagerHelper.getChatIdByPeerId(itemId))
        } else {
            itemId = jni.idFull
            itemStatusInfo = CombinedStatus.FREE_FOR_CHAT
        }

        // Private and private-directly conferences show as single calls; every other conference
        // type shows as CONFERENCE_MULTI.
        itemType = when (jni.m_confType) {
            JniConferenceType.CT_PRIVATE, JniConferenceType.CT_PRIVATE_DIRECTLY -> ItemType.CALL
            else -> ItemType.CONFERENCE_MULTI
        }
    }

    fun isConference(): Boolean {
        return callInfo?.m_confType == JniConferenceType.CT_MULTISTREAM
                || contactInfo?.GetSpecialContact() == ContactInfo.SpecialContact.SC_CONFERENCE
    }

    /**
     * With no contact record, every item type other than CALL and CHAT counts as in the address
     * book.
     */
    fun isInAb(): Boolean {
        return if (contactInfo != null) {
            contactInfo?.IsInAB()!!
        } else {
            itemType != ItemType.CALL && itemType != ItemType.CHAT
        }
    }

    private constructor(data: ChatData) : this() {
        // setChatData runs before contactInfo is assigned and while itemType is still CALL. It
        // therefore takes the P2P or group-chat path without any contact refresh.
        setChatData(data)
        isRecent = true
        itemType = ItemType.CHAT
        if (data.isP2P()) {
            peerId = getJniManager().RemoveInstance(data.peerId)
            itemId = data.peerId
            // Unlike the call constructor, the contact is looked up by the full itemId. A contact
            // without a display name triggers a details request for the stripped peerId.
            contactInfo = getContactsManager().GetContactNotNull(itemId)
            setContactInfo(contactInfo)
            contactInfo?.let {
                itemStatusInfo = it.GetFullStatus().GetCombinedStatus()
                if (!it.HasDisplayName()) {
                    ContactsManagerProvider.get().RequestDetails(peerId)
                }
            }
        } else {
            itemId = data.chatId
            itemStatusInfo = CombinedStatus.FREE_FOR_CHAT
        }
        isChatMuted = data.isMuted
    }

    /**
     * Group chat members only refresh their contact fields. P2P chats reload the contact and then
     * fill chat fields. Other chats get a group avatar before the chat fields. Null data only
     * clears the record.
     */
    fun setChatData(data: ChatData?) {
        chatData = data
        if (data != null) {
            if (itemType == ItemType.GROUP_CHAT_MEMBER) {
                contactInfo?.let { fillFieldsByContactInfo(it) }
            } else if (data.isP2P()) {
                // the peer's contact as it stands now: a name given to him since shows on the row
                contactInfo?.let { setContactInfo(getContactsManager().GetContactNotNull(it.GetId()) ?: it) }
                fillFieldsByChat(data)
            } else fillFieldsByMultiChat(data)
        }
    }

    /**
     * Null clears the record but keeps the avatar, status and subtitle derived earlier.
     */
    fun setContactInfo(info: ContactInfo?) {
        contactInfo = info
        if (info != null) fillFieldsByContact(info)
    }

    /**
     * P2P calls keep whatever avatar they have; conferences get a conference avatar and no status
     * drawable before the shared call fill.
     */
    fun setCallInfo(info: CallInfoJni?) {
        callInfo = info
        if (info != null) {
            if (info.isP2P) fillFieldsByCall(info)
            else fillFieldsByConference(info)
        }
    }

    /**
     * Without an archive description, nothing changes. Example: 5 unread gives hasMissedMsg true
     * and count string "5"; 0 gives false and "0". The subtitle text comes from ChatUtils for the
     * description's folder id.
     */
    fun fillFieldsArchive() {
        val archiveDescription = JniChatManager.GetInstance().GetArchiveDescription() ?: return
        val missedMessages = archiveDescription.UnreadNumber

        hasMissedMsg = missedMessages > 0
        missedMsgCountStr = missedMessages.toString()

        val string = ChatUtils.createArchiveSubtitle(archiveDescription.FolderId, this)
        subtitle = Pair(null, string)

        avatar = AvatarHelper.getMultiAvatar("", AvatarType.ARCHIVE, true)
    }

    private fun fillFieldsByConference(info: CallInfoJni) {
        avatar = AvatarHelper.getMultiAvatar(info.m_conferenceId, AvatarType.CONFERENCE, true)
        status = null
        isBlocked = false
        fillFieldsByCall(info)
    }

    /**
     * Calls use the short date form; chat rows use the long form.
     */
    private fun fillFieldsByCall(info: CallInfoJni) {
        subtitle = createConferenceSubtitle(info)
        lastDateStr = createLastDateStr(true)
    }

    /**
     * setMissedMsg may clear isMarkedAsUnread, but with the new chat API the next step reloads it
     * from the chat manager, so that value wins.
     */
    private fun fillFieldsByChat(data: ChatData) {
        subtitle = createChatSubtitle(data)
        lastDateStr = createLastDateStr(false)
        setMissedMsg(data.unreadCount)
        isChatMuted = data.isMuted
        if (ChatManagerHelper.isNewChatApi()) {
            isMarkedAsUnread = JniChatManager.GetInstance().IsChatMarkedAsUnread(data.chatId)
        }

        // Runs last, after chatData is stored, because the missed-call check matches on chatData's
        // peerId.
        setMissedCalls()
    }

    private fun fillFieldsByMultiChat(data: ChatData) {
        // Favourites chats get the favourites avatar type. The size is a dimension resource in
        // pixels, truncated to Int.
        val type = if (data.isFavouritesChat) AvatarType.FAVOURITES else AvatarType.CHAT
        avatar = AvatarHelper.getMultiAvatarForGroupChat(
            data.chatId,
            AppContextProvider.getResources().getDimension(R.dimen.avatar_size).toInt(),
            type,
            true
        )
        status = null
        isBlocked = false
        fillFieldsByChat(data)
    }

    private fun fillFieldsByContact(info: ContactInfo) {
        // Falls back to a text avatar built from the id and display name when the contact has no
        // rounded bitmap.
        avatar = info.GetRoundedBitmap()
            ?: AvatarHelper.getTextAvatar(AvatarHelper.NORMAL_AVATAR_SIZE, info.GetId(), info.GetDisplayName(), true)
        status = createStatus(info)
        isBlocked = JniManagerProvider.get().IsInBanListWithLog(info.GetId())
        // Only CONTACT items, matched by type value, get the status description or last-active
        // time as subtitle.
        if (itemType.value == AddressBookItem.ItemType.CONTACT.value) {
            val description: CharSequence = info.GetExtStatus().GetDescription() ?: ""
            subtitle = if (description.isEmpty()) {
                // no status text: show the last activity time with a capitalized first letter
                val activeTime = PeerStatusHelper.getPeerStatusDescActiveTime(info)
                    .replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }
                Pair(null, activeTime)
            } else {
                Pair(null, description)
            }
        }
    }

    private fun fillFieldsByContactInfo(info: ContactInfo) {
        fillFieldsByContact(info)
    }

    /**
     * The public setter lets callers change the badge flag without touching missedMsgCountStr.
     */
    var hasMissedMsg = false
    var missedMsgCountStr = ""
        private set

    /**
     * Example: 3 gives hasMissedMsg true and "3" and clears the unread mark. 0 or a negative count
     * gives false and an empty string, leaving the mark as it was.
     */
    fun setMissedMsg(missedMessages: Int) {
        if (missedMessages > 0) {
            this.isMarkedAsUnread = false
            hasMissedMsg = true
            missedMsgCountStr = missedMessages.toString()
        } else {
            hasMissedMsg = false
            missedMsgCountStr = ""
        }
    }

    var hasMissedCall = false
    var isChatMuted = false
        set(muted) {
            field = muted
        }

    /**
     * Locks the map returned by the storage while scanning its keys. The flag is true only if a
     * non-empty key equals chatData's peerId, so items without chat data get false.
     */
    fun setMissedCalls() {
        synchronized(UnreadMissedCallsStorage.getMissedCalls()) {
            hasMissedCall = UnreadMissedCallsStorage.getMissedCalls().keys.any {
                it.isNotEmpty() && it == chatData?.peerId
            }
        }
    }

    /**
     * Conferences (isMulti) show the display name of the contact for jni.peerId, or a fixed string
     * when none exists; plain calls show a fixed string. Icon and text depend on direction.
     */
    private fun createConferenceSubtitle(jni: CallInfoJni): Pair<Drawable?, CharSequence> {
        return if (jni.isMulti) {
            val contactInfo = getContactsManager().GetContact(jni.peerId)
            val conferenceName = contactInfo?.GetDisplayName()
            when (jni.direction) {
                CallType.INCE_CALL -> getConferenceSubtitleString(
                    R.drawable.ic_incoming_invitation,
                    conferenceName ?: getString(R.string.msg_invitation)
                )
                CallType.OUTGOING_CALL -> {
                    if (jni.isMissedOnRecipientSide) getConferenceSubtitleString(
                        R.drawable.ic_outgoing_invitation,
                        conferenceName ?: getString(R.string.msg_call_reject_cause_1)
                    )
                    else {
                        // An outgoing conference whose peerId is the current user's own id gets
                        // the owner icon.
                        val resId = if (jni.peerId == MyProfile.getMyId()) {
                            R.drawable.ic_history_conference_owner
                        } else R.drawable.ic_outgoing_invitation

                        getConferenceSubtitleString(resId, conferenceName ?: getString(R.string.outgoing_call))
                    }
                }
                // The missed cases pass missed = true, which colours the name in the second accent
                // colour.
                CallType.MISSED_CALL -> getConferenceSubtitleString(
                    R.drawable.ic_missed_invitation,
                    conferenceName ?: getString(R.string.msg_invitation), true
                )
                else -> Pair(null, "")
            }
        } else when (jni.direction) {
            CallType.INCE_CALL -> getConferenceSubtitleString(R.drawable.ic_incoming_call, R.string.incoming_call)
            CallType.OUTGOING_CALL -> if (jni.isMissedOnRecipientSide) getConferenceSubtitleString(R.drawable.ic_outgoing_call, R.string.msg_call_reject_cause_1)
            else getConferenceSubtitleString(R.drawable.ic_outgoing_call, R.string.outgoing_call)
            CallType.MISSED_CALL -> getConferenceSubtitleString(R.drawable.ic_missed_call, R.string.missed_call, true)
            else -> Pair(null, "")
        }
    }

    /**
     * Resolves the string resource, then defers to the name-based overload.
     */
    private fun getConferenceSubtitleString(resId: Int, id: Int, missed: Boolean = false): Pair<Drawable?, CharSequence> {
        return getConferenceSubtitleString(resId, getString(id), missed)
    }

    /**
     * Builds "name • " and then appends the call date. The icon is loaded from the app context and
     * may be null.
     */
    private fun getConferenceSubtitleString(resId: Int, name: String, missed: Boolean = false): Pair<Drawable?, CharSequence> {
        val icon = VCEngine.appInfo().getAppCtx().getDrawable(resId)
        val builder = SpannableStringBuilder()
        val spanColor = ForegroundColorSpan(secondAccentColor)
        val separator = " • " //don't delete space after •
        val addition = builder.append(name).append(separator).toString()
        // Position of the bullet. The colour span covers the name and the space before it: "Bob •
        // " gives index 4, so "Bob " is coloured.
        val countForColorSpan = addition.indexOf("• ")
        // The date is appended only when lastDate (end time, else chat time) is non-zero, yet its
        // text comes from the call start time via createLastDateStr.
        val subtitle = if (lastDate != 0L) createLastDateStr(true) else ""
        if (missed) {
            builder.setSpan(spanColor, 0, countForColorSpan, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        }

        return Pair(icon, builder.append(subtitle))
    }

    @SuppressLint("ResourceType")
    private fun getConferenceTitle(): String {
        // A null or empty conference name falls back to the generic conference string.
        return if (callInfo?.m_conferenceName.isNullOrEmpty()) VCEngine.appInfo().getAppCtx().getString(R.string.conference)
        else callInfo?.m_conferenceName!!
    }

    /**
     * Priority is audio draft, then text draft, then last message. Drafts are shown only where the
     * user can write; the second argument to canWriteToChat is true for group chats.
     */
    private fun createChatSubtitle(data: ChatData): Pair<Drawable?, CharSequence> {
        val chatDraft = data.chatDraft
        val audioDraft = data.audioDraft
        val canWriteToChat = ChatManagerHelper.canWriteToChat(chatDraft.chatId, !data.isP2P())

        val builder = when {
            audioDraft.isExists() && canWriteToChat -> ChatUtils.createChatSubTitleForExistingAudioDraft(this)
            chatDraft.isDraftExists && canWriteToChat -> ChatUtils.createChatSubTitleFromDraft(chatDraft.getDraftText(), this)
            else -> ChatUtils.createChatSubTitleFromMessage(data, this)
        }
        return Pair(null, builder)
    }

    /**
     * The call start time wins over the last message time. A result whose Int value is 0 yields an
     * empty string.
     */
    private fun createLastDateStr(short: Boolean): String {
        val time = callInfo?.m_startTime?.let {
            DateTimeHelper.getTimestampInPatterLength(it)
        } ?: chatData?.lastMessage?.let {
            DateTimeHelper.getTimestampInPatterLength(it.time)
        } ?: 0L
        return if (time.toInt() == 0) ""
        else DateTimeHelper.getLastActionTime(time, short)
    }

    /**
     * While forwarding or sharing, a favourites chat sorts first; if this item is favourites, -1
     * wins even when the other is too.
     */
    private fun compareInForwardMode(other: ABPeerItem): Int? = when {
        chatData?.isFavouritesChat == true -> -1
        other.chatData?.isFavouritesChat == true -> 1
        else -> null
    }

    override fun compareTo(other: ABPeerItem): Int {
        // Among removable members, the current user's own row sorts before everyone else's; the
        // next check covers the mirrored case.
        val displayDeletedOwnerItemFirst = itemType == ItemType.REMOVABLE_MEMBER && other.itemType == ItemType.REMOVABLE_MEMBER &&
                itemId.equals(MyProfile.getMyId()) && !other.itemId.equals(MyProfile.getMyId())
        if (displayDeletedOwnerItemFirst) return -1
        if (itemType == ItemType.REMOVABLE_MEMBER && other.itemType == ItemType.REMOVABLE_MEMBER &&
                other.itemId.equals(MyProfile.getMyId()) && !itemId.equals(MyProfile.getMyId())) return 1
        // Items without chat data are never treated as the same chat here, so the later rules
        // decide their order.
        val areTheSameChats = chatData != null && chatData?.chatId == other.chatData?.chatId
        // The first matching rule decides: archive first, favourites while forwarding, pinned
        // chats, search placeholder, newer lastDate, then name and id.
        return when {
            areTheSameChats -> 0
            compareArchive(other) != null -> compareArchive(other)!!
            isInForwardMode() && compareInForwardMode(other) != null -> compareInForwardMode(other)!!
            comparePinnedChats(other) != null -> comparePinnedChats(other)!!
            // Only this item being the placeholder is checked; when the other item is the
            // placeholder, the later rules decide.
            itemType == ItemType.SEARCH_PLACEHOLDER -> -1
            compareByLastDate(other) != null -> compareByLastDate(other)!!
            else -> compareByNameAndId(other)
        }
    }

    private fun compareArchive(other: ABPeerItem): Int? = when {
        itemType == ItemType.ARCHIVE -> -1
        other.itemType == ItemType.ARCHIVE -> 1
        else -> null
    }

    private fun isInForwardMode(): Boolean {
        return ChatItemsHolder.getInstance().isForwardMode || MediaForShareHolder.getInstance().hasDataToShare()
    }

    /**
     * When both chats are pinned, the lower pin index sorts first; when only one is pinned, it
     * sorts first. Pin state is read in this item's folderId for both chats.
     */
    private fun comparePinnedChats(other: ABPeerItem): Int? {
        val chatId = chatData?.chatId
        val otherChatId = other.chatData?.chatId

        if (chatId == null || otherChatId == null) return null
        return when {
            PinnedChatsStorage.isChatPinned(folderId, chatId) && PinnedChatsStorage.isChatPinned(folderId, otherChatId) -> {
                val thisIndex = PinnedChatsStorage.getIndexOfPinnedChat(folderId, chatId)
                val otherIndex = PinnedChatsStorage.getIndexOfPinnedChat(folderId, otherChatId)
                thisIndex.compareTo(otherIndex)
            }
            PinnedChatsStorage.isChatPinned(folderId, chatId) -> -1
            PinnedChatsStorage.isChatPinned(folderId, otherChatId) -> 1
            else -> null
        }
    }

    /**
     * Newer first: lastDate 200 against 100 gives -1. Equal dates return null and defer to name
     * and id.
     */
    private fun compareByLastDate(other: ABPeerItem): Int? {
        return when {
            lastDate < other.lastDate -> 1
            lastDate > other.lastDate -> -1
            else -> null
        }
    }

    /**
     * Strings compare case-sensitively, character by character; a tie on display name falls back
     * to itemId.
     */
    private fun compareByNameAndId(other: ABPeerItem) =
        compareValues(itemDisplayName, other.itemDisplayName).takeIf { it != 0 } ?: compareValues(itemId, other.itemId)

    /**
     * Call end time, else chat time, else 0. It drives date sorting and decides whether call
     * subtitles show a date.
     */
    val lastDate: Long
        get() = callInfo?.m_endTime ?:
        chatData?.time ?:
        0L

    fun getContactInfo() = contactInfo

    fun getCallInfo() = callInfo

    fun getChatData() = chatData

    private fun getString(stringId: Int): String = VCEngine.appInfo().getAppCtx().getString(stringId)

    fun getFolderId(): String = folderId

    fun setFolderId(folderId: String) {
        this.folderId = folderId
    }


    override fun toString(): String {
        return "ABPeerItem id = $itemId type = $itemType group = ${getGroupName()}"
    }

    fun getTitle(): String = getDisplayName()

    /**
     * Group chat title first, then the contact's display name, then the raw itemId.
     */
    private fun getDisplayName(): String {
        return when {
            isMultiChat() -> getChatMultiTitle()
            contactInfo?.GetDisplayName() != null -> contactInfo?.GetDisplayName()!!
            else -> itemId
        }
    }

    /**
     * Name used for sorting. Types outside the listed ones, such as ARCHIVE, give an empty string.
     */
    val itemDisplayName: String
        get() = when (itemType) {
            ItemType.CONTACT,
            ItemType.CALL,
            ItemType.CHAT,
            ItemType.SEARCH_PLACEHOLDER -> getDisplayName()
            ItemType.CONFERENCE_MULTI -> getConferenceTitle()
            ItemType.GROUP_CHAT_MEMBER, ItemType.REMOVABLE_MEMBER -> {
                displayNameForGroupChatInfo
            }
            else -> ""
        }

    /**
     * With no chat title this falls back to the raw itemId.
     */
    private fun getChatMultiTitle(): String {
        return chatData?.title ?: itemId
    }

    /**
     * A group chat row is one with chat data, not P2P, and no contact attached.
     */
    fun isMultiChat(): Boolean {
        return chatData != null && !chatData?.isP2P()!! && contactInfo == null
    }

    /**
     * Compares numeric codes, so any status whose code is at or above ONLINE's counts as online.
     */
    fun isOnline(): Boolean {
        return itemStatusInfo.ToInt() >= PresenceStatus.ONLINE.ToInt()
    }

    /**
     * Ids without "@" get "@" plus the server id appended in the disabled colour. Example: "user"
     * with SID "s1" gives "user@s1", greyed from index 4 to 7.
     */
    fun createSearchPlaceholderName(): CharSequence {
        return if (!itemId.contains("@")) {
            val text = "@" + FSM.GetSID()
            val resultText = itemId + text
            SpannableString(resultText).apply {
                setSpan(
                    ForegroundColorSpan(disabledTextColor),
                    resultText.indexOf(text),
                    length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        } else {
            itemId
        }
    }

    /**
     * to display conference owned in a common way
     */
    private val displayNameForGroupChatInfo: String
        get() = when {
            // The current user's own row gets the suffix string after a space.
            itemId.equals(MyProfile.getMyId()) -> getDisplayName() + " " + VCEngine.appInfo().getAppCtx().getString(R.string.my_conference_view_holder_suffix)
            else -> getDisplayName()
        }

    override fun getGroupName(): String = groupInfo?.GetName() ?: ""

    val groupId: Int?
        get() = groupInfo?.GetId()

    private fun getJniManager(): JniMethodConvention = VCEngine.getManagers().appLogic.getJniManager()

    /**
     * Maps the contact's combined status to a drawable resource through the GUI helper, then loads
     * that drawable.
     */
    fun createStatus(info: ContactInfo): Drawable? {
        val statusDrawableId = VCEngine.appInfo().getGuiHelper().contactResources.getStatusResId(info.GetFullStatus().GetCombinedStatus())
        return AppContextProvider.getResources().getDrawable(statusDrawableId, null)
    }

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): ABPeerItem {
        // Object.clone copies fields shallowly, so the clone shares the records, bitmap and
        // drawables.
        return super.clone() as ABPeerItem
    }

    /**
     * Role codes 1 to 5 mapped to roles.
     */
    enum class GroupRole(val groupRoleId: Int) {
        ADMIN(1),
        MODERATOR(2),
        MEMBER(3),
        CONFERENCE_OWNER(4),
        CONFERENCE_MODERATOR(5);

        companion object {
            /**
             * Linear search by code: fromId(4) gives CONFERENCE_OWNER, while an unknown code such
             * as 9 gives null.
             */
            fun fromId(id: Int): GroupRole? =
              entries.firstOrNull { p -> p.groupRoleId == id }
        }
    }

    // keeps undefined, invalid and logged-off statuses, every other status becomes busy
    private fun getStatusPriority(combinedStatus: CombinedStatus): CombinedStatus {
        return when (combinedStatus) {
            CombinedStatus.UNDEFINED -> combinedStatus
            CombinedStatus.INVALID -> combinedStatus
            CombinedStatus.LOGOFF -> combinedStatus
            else -> CombinedStatus.BUSY
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Only itemId is written; the Parcel constructor rebuilds the rest from a contact lookup
        // with that id.
        dest.writeString(itemId)
    }

    /**
     * Serves as the Parcelable creator and as the factory; instance code also calls its
     * getContactsManager.
     */
    companion object CREATOR : Parcelable.Creator<ABPeerItem> {
        private fun getContactsManager(): IContactsManager {
            return VCEngine.getManagers().data.contactsManager
        }

        override fun createFromParcel(parcel: Parcel): ABPeerItem {
            return ABPeerItem(parcel)
        }

        override fun newArray(size: Int): Array<ABPeerItem?> {
            return arrayOfNulls(size)
        }

        fun createAbPeerItem(info: ContactInfo): ABPeerItem {
            return ABPeerItem(info)
        }

        /**
         * An empty id, or a lookup that yields no contact, returns null instead of an item.
         */
        fun createAbPeerItem(peerId: String): ABPeerItem? {
            if (peerId.isEmpty()) return null
            val contactInfo = getContactsManager().GetContactNotNull(peerId)
            return contactInfo?.let { createAbPeerItem(it) }
        }

        fun createAbPeerItem(jni: CallInfoJni): ABPeerItem {
            return ABPeerItem(jni)
        }

        fun createAbPeerItem(info: ContactInfo, groupInfo: GroupInfo): ABPeerItem {
            return ABPeerItem(info, groupInfo)
        }

        /**
         * Unlike the single-id overload, this one asserts the contact exists and throws
         * NullPointerException when the lookup yields null.
         */
        fun createAbPeerItem(peerId: String, groupInfo: GroupInfo): ABPeerItem {
            val info = getContactsManager().GetContactNotNull(peerId)
            return ABPeerItem(info!!, groupInfo)
        }

        fun createAbPeerItem(data: ChatData): ABPeerItem {
            return ABPeerItem(data)
        }

        /**
         * The first argument is stored as folderId, which pinned-chat ordering reads.
         */
        fun createAbPeerItem(chatId: String, data: ChatData): ABPeerItem {
            return createAbPeerItem(data).apply {
                folderId = chatId
            }
        }

        fun createAbPeerItem(peerId: String, type: ItemType): ABPeerItem {
            return ABPeerItem(peerId, type)
        }

        /**
         * If no archive description is available, the item keeps the ARCHIVE type with default
         * display values.
         */
        fun createArchiveItem(): ABPeerItem {
            return ABPeerItem().apply {
                itemType = ItemType.ARCHIVE
                fillFieldsArchive()
            }
        }
    }

    /**
     * Returns the rounded background tinted with SRC_IN, so the shape keeps its alpha and takes
     * the colour. The item itself is not changed.
     */
    fun setBackgroundSearchPlaceholder(): Drawable? {
        return VCEngine.appInfo().getAppCtx().getDrawable(R.drawable.rounded_dark_background_padding_8dp)?.apply {
            colorFilter = PorterDuffColorFilter(VCEngine.appInfo().getAppCtx().getColor(R.color.Primary_10_proc), PorterDuff.Mode.SRC_IN)
        }
    }

    /**
     * Compares every flag, id, record and derived display value, so the same row with a changed
     * subtitle or avatar is unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        return other is ABPeerItem &&
                isRecent == other.isRecent &&
                isBlocked == other.isBlocked &&
                isSelected == other.isSelected &&
                wasSelected == other.wasSelected &&
                canDelete == other.canDelete &&
                isMarkedAsUnread == other.isMarkedAsUnread &&
                isChatFocused == other.isChatFocused &&
                isChatMuted == other.isChatMuted &&
                hasMissedMsg == other.hasMissedMsg &&
                hasMissedCall == other.hasMissedCall &&
                beDeleted == other.beDeleted &&
                itemId == other.itemId &&
                peerId == other.peerId &&
                folderId == other.folderId &&
                contactInfo == other.contactInfo &&
                callInfo == other.callInfo &&
                chatData == other.chatData &&
                groupInfo == other.groupInfo &&
                itemType == other.itemType &&
                avatar == other.avatar &&
                itemStatusInfo == other.itemStatusInfo &&
                status == other.status &&
                subtitle == other.subtitle &&
                lastDateStr == other.lastDateStr &&
                foundByText == other.foundByText &&
                missedMsgCountStr == other.missedMsgCountStr
    }

    /**
     * Mixes exactly the fields equals compares, in the same order, with the usual multiply-by-31
     * step, so equal items hash alike.
     */
    override fun hashCode(): Int {
        var result = isRecent.hashCode()
        result = 31 * result + isBlocked.hashCode()
        result = 31 * result + isSelected.hashCode()
        result = 31 * result + wasSelected.hashCode()
        result = 31 * result + canDelete.hashCode()
        result = 31 * result + isMarkedAsUnread.hashCode()
        result = 31 * result + isChatFocused.hashCode()
        result = 31 * result + isChatMuted.hashCode()
        result = 31 * result + hasMissedMsg.hashCode()
        result = 31 * result + hasMissedCall.hashCode()
        result = 31 * result + beDeleted.hashCode()
        result = 31 * result + itemId.hashCode()
        result = 31 * result + peerId.hashCode()
        result = 31 * result + folderId.hashCode()
        result = 31 * result + (contactInfo?.hashCode() ?: 0)
        result = 31 * result + (callInfo?.hashCode() ?: 0)
        result = 31 * result + (chatData?.hashCode() ?: 0)
        result = 31 * result + (groupInfo?.hashCode() ?: 0)
        result = 31 * result + itemType.hashCode()
        result = 31 * result + (avatar?.hashCode() ?: 0)
        result = 31 * result + itemStatusInfo.hashCode()
        result = 31 * result + (status?.hashCode() ?: 0)
        result = 31 * result + subtitle.hashCode()
        result = 31 * result + lastDateStr.hashCode()
        result = 31 * result + foundByText.hashCode()
        result = 31 * result + missedMsgCountStr.hashCode()
        return result
    }
}
