/*
 * Binds one address-book entry (a PeerDescription) to a two-line list item and handles its clicks,
 * for rows such as contacts, last calls, chats and group conferences. setPeerDescription stores
 * the entry and picks the click behaviour. It must come before the setters (setAvatar,
 * setCallInfo, setChatInfo, setChatCount, setStatusImg and others), which read the entry's type to
 * choose texts, icons and visibility. A plain click either opens the chat through openChat or
 * toggles a selection that is posted as EventContactSelected; a long click, where enabled, opens a
 * bottom menu. openChat builds a ChatPage, posts EventBus events that mark unread chats and missed
 * calls as read, removes the matching notification and finally asks for the chat fragment to be
 * shown. Several branches depend on the chat manager's numeric chat state, read at the moment of
 * the call.
 */
package com.vc.gui.logic.listview;

import engine.AudioEngine;
import com.vc.utils.LibUtils;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.vc.data.chat.ChatPage;
import com.vc.data.chat.DraftLocal;
import com.vc.data.contacts.AddressBookItem;
import com.vc.data.contacts.MyProfile;
import com.vc.data.contacts.PeerDescription;
import com.vc.data.enums.TerminationCause;
import com.vc.data.preference.PreferencesManager;
import com.vc.gui.dialogs.AlertGenerator;
import com.vc.gui.dialogs.menu.MenuBottomFragment;
import com.vc.gui.views.AvatarView;
import com.vc.gui.views.TCListItemTwoLine;
import com.vc.intent.EventContactSelected;
import com.vc.events.EventMissedCallUpdated;
import com.vc.events.EventSelectOff;
import com.vc.events.EventShowChatFragment;
import com.vc.events.EventUnreadChatUpdated;
import com.vc.jnilib.chat.ChatManagerHelper;
import com.vc.jnilib.chat.JniChatItem;
import com.vc.jnilib.chat.JniChatManager;
import com.vc.jnilib.data.CallInfoJni;
import com.vc.model.ClientRights;
import com.vc.model.VCEngine;
import com.vc.utils.ChatUtils;
import com.vc.utils.convertvalues.DateTimeHelper;
import com.vc.utils.log.AppLogger;
import com.prilavel.videochat.R;
import org.greenrobot.eventbus.EventBus;

/**
 * Contacts:
 * Contact
 * Last Call
 * Chats
 * Banlist
 * Contacts to add
 */
public class ContactViewHolder extends AbViewHolder {
    private final static String TAG = "ContactViewHolder";
    /**
     * The same view passed to super, kept with its concrete type so the holder can call the
     * two-line item's text, button, status and avatar setters.
     */
    private final TCListItemTwoLine listItem;

    /**
     * Selection highlight state; setPeerDescription and switchSelected write it, and it only
     * becomes visible when showSelected pushes it to the view.
     */
    private boolean isSelected = false;
    private boolean needSendEvent = false;
    private boolean isAvatarClickable;
    /**
     * Null until setPeerDescription runs; nearly every binding method and both click paths
     * dereference it, so setPeerDescription must be called first on each bind.
     */
    private PeerDescription mPeerDesc;

    /**
     * Loaded once per holder and reused by setChatCount for every unread counter shown on this
     * row.
     */
    private final Drawable missedChatIcon;

    /**
     * One shared listener instance, so the constructors and setItemClickListener install the same
     * open-chat action.
     */
    private final View.OnClickListener itemClickListener = v -> openChat();

    public ContactViewHolder(TCListItemTwoLine itemView, AddressBookItem.ItemType type, Fragment fragment, boolean hasListener) {
        super(itemView, type, fragment);
        listItem = itemView;
        missedChatIcon = listItem.getContext().getDrawable(R.drawable.ic_chat_missed);
        // Without hasListener the item gets no click handling here, but setPeerDescription later
        // installs a listener in either case.
        if (hasListener) {
            itemView.setOnClickListener(itemClickListener);
        }
        // In this constructor the long-click menu is always registered, unlike the other
        // constructor where it is opt-in.
        itemView.setOnLongClickListener(v -> {
            openContactMenu();
            return true;
        });

        // The first button starts hidden; showAddBtn reveals it.
        itemView.hideFirstButton();
        setTheme();
    }

    /**
     * @param hasInnerListeners determines whole item has click listeners for itself. If false, click on item
     *                          will be managed by click listeners from main fragments were viewHolders are created
     *                          if true - project will use own listener of viewHolder
     */
    public ContactViewHolder(TCListItemTwoLine itemView, AddressBookItem.ItemType type, Fragment fragment, boolean hasInnerListeners, boolean hasInnerLongListeners) {
        // Same setup as the other constructor, except that the long-click menu is registered only
        // when hasInnerLongListeners is true.
        super(itemView, type, fragment);
        listItem = itemView;
        missedChatIcon = listItem.getContext().getDrawable(R.drawable.ic_chat_missed);
        if (hasInnerListeners) {
            itemView.setOnClickListener(itemClickListener);
        }
        if (hasInnerLongListeners) {
            itemView.setOnLongClickListener(v -> {
                openContactMenu();
                return true;
            });
        }
        itemView.hideFirstButton();
        setTheme();
    }


    /**
     * Sets peerDescription of the item.
     * Defines click listener for the whole item
     *
     * @param peerDescription    peerDescription for the item
     * @param useItemClickStates initial selection state of the item
     * @param hasClickListeners  if true, clicking a call or chat item toggles its selection and other items get
     *                           no click listener; otherwise clicking the item opens its chat
     */
    public void setPeerDescription(PeerDescription peerDescription, boolean useItemClickStates, boolean hasClickListeners, boolean isAvatarClickable) {
        // useItemClickStates is stored as the selection state but not drawn here; showSelected,
        // called from setAvatar for clickable avatars, applies it. The click listener is chosen
        // last because it depends on the item type inside the new description.
        mPeerDesc = peerDescription;
        this.isSelected = useItemClickStates;
        this.isAvatarClickable = isAvatarClickable;
        setItemClickListener(hasClickListeners);
    }

    private void setItemClickListener(boolean hasListener) {
        if (hasListener) {
            // Only CALL and CHAT rows toggle selection; every other type has its click listener
            // cleared, which also drops any listener set earlier by overrideClickListener.
            if (mPeerDesc.getType() == AddressBookItem.ItemType.CALL || mPeerDesc.getType() == AddressBookItem.ItemType.CHAT) {
                listItem.setOnClickListener(v -> {
                    switchSelected();
                });
            } else {
                listItem.setOnClickListener(null);
            }
        } else {
            listItem.setOnClickListener(itemClickListener);
        }
    }


    private void switchSelected() {
        // Toggle first so the event carries the new state: an unselected row posts true, and then
        // the highlight is redrawn to match.
        isSelected = !isSelected;
        EventBus.getDefault().post(new EventContactSelected(isSelected, mPeerDesc));
        showSelected();
    }

    public void defineSearchMatch() {
        // Without a search match, both lines keep whatever the last binding set.
        if (mPeerDesc.getSearchMatch() != null) {
            switch (mPeerDesc.getSearchMatch().matchType) {
                case BY_ID -> {
                    String searchSource = mPeerDesc.getId();
                    // firstCharIndex is inclusive and lastCharIndex exclusive, as setSpan expects;
                    // for the id "alice" with 1 and 3 the highlighted part is "li". Both indices
                    // must lie inside the source string or setSpan throws. EXCLUSIVE_EXCLUSIVE
                    // keeps text inserted at either edge out of the styled range.
                    final SpannableStringBuilder result =
                            new SpannableStringBuilder(searchSource);
                    result.setSpan(new StyleSpan(Typeface.BOLD), mPeerDesc.getSearchMatch().firstCharIndex,
                            mPeerDesc.getSearchMatch().lastCharIndex,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    result.setSpan(new ForegroundColorSpan(getColorAttr(R.attr.primary_1)),
                            mPeerDesc.getSearchMatch().firstCharIndex,
                            mPeerDesc.getSearchMatch().lastCharIndex,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // An id match replaces the second line, while a display-name match replaces
                    // the first line.
                    listItem.setTextSecondLine(result);
                }
                case BY_DISPLAY_NAME -> {
                    String searchSource = mPeerDesc.getDisplayName();
                    final SpannableStringBuilder result =
                            new SpannableStringBuilder(searchSource);
                    result.setSpan(new StyleSpan(Typeface.BOLD), mPeerDesc.getSearchMatch().firstCharIndex,
                            mPeerDesc.getSearchMatch().lastCharIndex,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    result.setSpan(new ForegroundColorSpan(getColorAttr(R.attr.primary_1)),
                            mPeerDesc.getSearchMatch().firstCharIndex,
                            mPeerDesc.getSearchMatch().lastCharIndex,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    listItem.setTextFirstLine(result);
                }
            }
        }

    }


    public String getContactId() {
        return mPeerDesc.getId();
    }

    public PeerDescription getPeerDesc() {
        return mPeerDesc;
    }

    public void hideAddBtn() {
        listItem.hideFirstButton();
    }

    public void hideCallBtn() {
        listItem.hideCallBtn();
    }

    public void needSendEvent(boolean b) {
        needSendEvent = b;
    }

    // Builds the chat page matching the item type
    private ChatPage generateChatPage() {
        // Fetched for every type but only dereferenced by the CHAT and CHAT_MULTIRECIPIENT
        // branches, so call, conference and other rows may carry no chat item.
        JniChatItem chatItem = mPeerDesc.getJniChatItem();
        return switch (mPeerDesc.getType()) {
            case CONFERENCE_MULTI -> ChatManagerHelper.getChatPageCompletedConference(mPeerDesc);
            case CHAT_MULTIRECIPIENT -> new ChatPage(chatItem.chatId, ChatManagerHelper.getGroupChatTitle(chatItem.chatId),
                    ChatManagerHelper.getParticipants(chatItem.chatId));
            // CALL rows have no chat item of their own, so the one-to-one chat id is looked up
            // from the engine by peer id.
            case CALL -> new ChatPage(mPeerDesc.getId(), JniChatManager.GetInstance().PeerIdChat(mPeerDesc.getId()));
            case CHAT -> new ChatPage(mPeerDesc.getId(), chatItem.chatId);
            // Other types get an empty chat id, which openChat replaces with the peer id when
            // posting the unread update.
            default -> new ChatPage(mPeerDesc.getId(), "");
        };
    }

    public void openChat() {
        // A chat state of 0 stops here with a logged warning and a toast, before any event is
        // posted or anything is marked as read.
        if (JniChatManager.getChatState() == 0) {
            AppLogger.w(TAG, VCEngine.appInfo().getAppCtx().getString(R.string.chat_err_no_state));
            AlertGenerator.showToast(VCEngine.appInfo().getAppCtx().getString(R.string.chat_err_no_state));
            return;
        }

        // Posted before the page is built, so it goes out even when the page turns out null.
        EventBus.getDefault().post(new EventSelectOff());
        ChatPage chatPage = generateChatPage();

        // For conference rows a null page returns quietly, while for other types it is logged;
        // either way nothing is marked as read and no fragment is requested.
        if (chatPage == null) {
            if (mPeerDesc.getType() != AddressBookItem.ItemType.CONFERENCE_MULTI) {
                AppLogger.w(TAG, "Can't create chat page instance");
            }
            return;
        }

        // The unread update runs before the missed-call update, and the missed-call update also
        // zeroes this row's counter through setChatCount.
        sendMissedChatUpdatedEvent(chatPage.chatId.isEmpty() ? mPeerDesc.getId() : chatPage.chatId);
        sendMissedCallUpdatedEvent(mPeerDesc.getId());

        VCEngine.getManagers().getAppLogic().getJniManager().LastCallsSetReadDone(mPeerDesc.getId());
        // Group pages clear notifications stored under the chat id; one-to-one pages clear those
        // stored under the participant id.
        String key = chatPage.isGroup ? chatPage.chatId : chatPage.getParticipantId();
        VCEngine.getManagers().getData().getNotificationsStorage().removeNotification(key, true);
        // The chat fragment is requested only after the read marks and notification removal above.
        EventBus.getDefault().post(new EventShowChatFragment(chatPage));
    }

    public void openContactMenu() {
        String peerId = mPeerDesc.getId();
        // The display name is resolved from the peer id up front and is overridden only for
        // conference rows.
        String displayName = LibUtils.getInstance().getDisplayName(mPeerDesc.getId());
        int menuType;

        // Group chats pass their chat id instead of a peer id; conference rows pass the conference
        // call id and fall back to the generic conference string when the name is empty. Every
        // other type uses menu type 12 with the peer id and looked-up name.
        if (mPeerDesc.getType() == AddressBookItem.ItemType.CHAT_MULTIRECIPIENT) {
            peerId = mPeerDesc.getJniChatItem().chatId;
            menuType = 20;
        } else if (mPeerDesc.getType() == AddressBookItem.ItemType.CONFERENCE_MULTI) {
            peerId = mPeerDesc.getCallInfo().getM_conferenceCallId();
            displayName = mPeerDesc.getCallInfo().getM_conferenceName().isEmpty() ? VCEngine.appInfo().getAppCtx().getString(R.string.conference) : mPeerDesc.getCallInfo().getM_conferenceName();
            menuType = 19;
        } else {
            menuType = 12;
        }

        // The menu reads the id and name from these two keys; addressBookFragment is inherited
        // from the base holder.
        Bundle args = new Bundle();
        args.putString("MENU_DIALOG_PEER_ID_EXTRA", peerId);
        args.putString("MENU_DIALOG_PEER_NAME_EXTRA", displayName);
        MenuBottomFragment.showMenuDialog(addressBookFragment, menuType, args, false);
    }


    /**
     * Overrides default click listener for the item
     *
     * @param longClickListener new click listener
     */
    public void overrideClickListener(View.OnClickListener longClickListener) {
        // Replaces whatever click listener setItemClickListener installed; the next
        // setPeerDescription call overwrites it again.
        listItem.setOnClickListener(longClickListener);
    }


    private void onAvatarClicked(final View view) {
        // The clicked view is ignored; an avatar click toggles selection exactly like an item
        // click in selection mode.
        switchSelected();
    }

    public void sendMissedCallUpdatedEvent(String id) {
        EventMissedCallUpdated event = new EventMissedCallUpdated(id, true);
        EventBus.getDefault().post(event);
        // Resets this row's unread counter so the badge clears at once, subject to the early
        // return in setChatCount.
        setChatCount(0);
    }

    public void sendMissedChatUpdatedEvent(String chatId) {
        // Skipped when the chat state is 2; the same id is passed as both of the first two
        // arguments.
        if (JniChatManager.getChatState() != 2) {
            EventBus.getDefault().post(new EventUnreadChatUpdated(chatId, chatId, true));
        }
    }

    /**
     * Static with a single View parameter so it fits View.OnClickListener as a method reference in
     * showCallBtn.
     */
    private static void showNoRightsToast(View v) {
        Toast.makeText(v.getContext(), R.string.str_create_conf_no_rights,
                Toast.LENGTH_LONG).show();
    }


    public void setAvatar(String peerId) {
        AvatarView avatarView = listItem.getmAvatarView();
        // Conference avatars use the conference name as their label, or the generic conference
        // string when the name is empty.
        if (mPeerDesc.getType() == AddressBookItem.ItemType.CONFERENCE_MULTI) {
            avatarView.setPeerId(peerId, mPeerDesc.getCallInfo().getM_conferenceName().isEmpty() ? VCEngine.appInfo().getAppCtx().getString(R.string.conference) : mPeerDesc.getCallInfo().getM_conferenceName(), 0, AvatarView.AvatarType.CONFERENCE);
        } else if (mPeerDesc.getType() == AddressBookItem.ItemType.CHAT_MULTIRECIPIENT) {
            avatarView.setPeerId(peerId, 0, AvatarView.AvatarType.CHAT);
        } else if (mPeerDesc.getType() == AddressBookItem.ItemType.SEARCH_PLACEHOLDER) {
            avatarView.setVisibility(View.VISIBLE);
            // Placeholder rows pick an icon by address prefix, so "#tel:123" shows the phone icon,
            // while any unrecognised prefix hides the avatar. setPeerId(null, 0) then runs in
            // every placeholder case.
            if (peerId.startsWith("#sip:")) {
                avatarView.setImageResource(R.drawable.ic_sip);
            } else if (peerId.startsWith("#h323:")) {
                avatarView.setImageResource(R.drawable.ic_h323);
            } else if (peerId.startsWith("#rtsp:")) {
                avatarView.setImageResource(R.drawable.ic_rtsp);
            } else if (peerId.startsWith("#tel:")) {
                avatarView.setImageResource(R.drawable.ic_phone);
            } else if (peerId.startsWith("\\c\\")) {
                avatarView.setImageResource(R.drawable.ic_conf);
            } else {
                avatarView.setVisibility(View.GONE);
            }
            avatarView.setPeerId(null, 0);

        } else {
            // The tab height dimension in pixels, truncated to int, sets the avatar size.
            int avatarSize = (int) AudioEngine.getResources().getDimension(R.dimen.tab_height);

            String displayName = mPeerDesc.getDisplayName();

            avatarView.setPeerId(mPeerDesc.getId(), displayName, avatarSize);

            // allow listeners to AvatarView only for non-multiparty
            if (isAvatarClickable && (mPeerDesc.getType() == AddressBookItem.ItemType.CALL || mPeerDesc.getType() == AddressBookItem.ItemType.CHAT)) {
                // The stored selection is drawn here so the row shows the state passed to
                // setPeerDescription before any click.
                showSelected();
                avatarView.setOnClickListener(this::onAvatarClicked);
            }
        }
    }


    public void setCallInfo(CallInfoJni callInfoJni) {
        // Without call info the row falls back to the name looked up by peer id and clears the
        // second line, its icons and the date.
        if (callInfoJni == null) {
            listItem.setTextFirstLine(LibUtils.getInstance().getDisplayName(mPeerDesc.getId()));
            listItem.setTextSecondLine("");
            listItem.clearSecondLineCompoundDrawables();
            setDate("");
        } else {
            if (callInfoJni.isP2P()) {
                listItem.setTextFirstLine(mPeerDesc.getDisplayName());
            } else {
                listItem.hideStatus();

                // Group calls show the conference name when it is set, otherwise the peer's
                // display name; the second line shows the call's peer id or, when that is empty,
                // the user's own id.
                listItem.setTextFirstLine((callInfoJni.getM_conferenceName() != null && !callInfoJni.getM_conferenceName().isEmpty()) ?
                        callInfoJni.getM_conferenceName() : mPeerDesc.getDisplayName());

                listItem.setTextSecondLine((callInfoJni.getPeerId() != null && !callInfoJni.getPeerId().isEmpty()) ?
                        callInfoJni.getPeerId() : MyProfile.getMyId());
            }

            // The colour is set before setLastCall so that a missed entry there can override it
            // with accent_2.
            listItem.setSecondLineTextColor(getColorAttr(R.attr.primary_1));
            setLastCall(callInfoJni);
            setDate(mPeerDesc.getLastDateStr());
        }
    }


    public void setChatCount(int count) {
        // The braceless nested ifs return only when the chat state is not 2 and the row is a group
        // chat or conference; in every other case the counter is updated.
        if (JniChatManager.getChatState() != 2)
            if (mPeerDesc.getType() == AddressBookItem.ItemType.CONFERENCE_MULTI || mPeerDesc.getType() == AddressBookItem.ItemType.CHAT_MULTIRECIPIENT)
                return;

        // A count of 3 shows "3" with the missed-chat icon, while 0 or a negative count clears the
        // counter.
        boolean isChatNew = count > 0;
        if (isChatNew) {
            listItem.configureSecondAdditionalLine(String.valueOf(count), missedChatIcon);
        } else {
            listItem.clearSecondAdditionalLine();
        }
    }

    public void setChatInfo(JniChatItem chatItem) {
        // Call icons left over from an earlier bind of this row are cleared first.
        listItem.clearSecondLineCompoundDrawables();
        if (mPeerDesc.getType() == AddressBookItem.ItemType.CHAT) {
            listItem.setTextFirstLine(LibUtils.getInstance().getDisplayName(ChatManagerHelper.getPeerIdByP2PChatItem(chatItem)));
        } else if (mPeerDesc.getType() == AddressBookItem.ItemType.CHAT_MULTIRECIPIENT) {
            listItem.hideStatus();
            listItem.setTextFirstLine(ChatManagerHelper.getGroupChatTitle(chatItem.chatId));
        } else if (mPeerDesc.getType() == AddressBookItem.ItemType.CONFERENCE_MULTI) {
            listItem.hideStatus();
            // With chat state 1 the title comes from the call info, using the conference name when
            // present and non-empty, else the generic conference string. Any other state asks the
            // chat manager for the title by chat id.
            if (JniChatManager.getChatState() == 1) {
                if (getPeerDesc().getCallInfo() != null && !getPeerDesc().getCallInfo().getM_conferenceName().isEmpty())
                    listItem.setTextFirstLine(getPeerDesc().getCallInfo().getM_conferenceName());
                else
                    listItem.setTextFirstLine(VCEngine.appInfo().getAppCtx().getString(R.string.conference));
            } else
                listItem.setTextFirstLine(JniChatManager.GetInstance().GetChatTitle(chatItem.chatId));
        }

        // A new preferences manager is built on each bind to read the stored draft for this chat.
        PreferencesManager manager =
                new PreferencesManager(VCEngine.appInfo().getAppCtx());
        DraftLocal chatDraft = manager.getDraft(chatItem.chatId, false);

        // A saved draft takes over the second line and the date, which is formatted from the
        // draft's own time; the last-message colour is not set in this branch.
        if (chatDraft != null) {
            listItem.setTextSecondLine(ChatUtils.makeContactViewHolderChatDraftTxt(chatDraft.draftStr, this));
            setDate(DateTimeHelper.getAppFormattedDateTime(chatDraft.time, VCEngine.appInfo().getAppCtx(), R.string.msg_yesterday_time));
        } else {
            listItem.setTextSecondLine(ChatUtils.makeContactViewHolderChatTxt(chatItem, this));
            listItem.setSecondLineTextColor(getColorAttr(R.attr.chatMsgTextColor));

            setDate(mPeerDesc.getLastDateStr());
        }
    }


    public void setDate(String lastDate) {
        listItem.setTextAdditionalLine(lastDate);
    }

    /**
     * Disabling also detaches the avatar click listener; enabling does not restore it, so
     * setAvatar must run again to make the avatar clickable.
     */
    public void setIsDisabled(boolean isDisabled) {
        if (isDisabled) {
            listItem.setIsDisabled(true);
            listItem.getmAvatarView().setOnClickListener(null);
        } else {
            listItem.setIsDisabled(false);
        }
    }

    public void setLastCall(CallInfoJni callInfoJni) {
        // Group and one-to-one calls share the same branch structure and differ only in text and
        // icons. Direction 0 shows the incoming text, 1 shows the outgoing text or the reject text
        // when the call was missed on the recipient side, and 2 shows the missed text in accent_2.
        // callInfoJni must not be null.
        if (callInfoJni.isMulti()) {
            switch (callInfoJni.getDirection()) {
                case 0 -> {
                    listItem.setTextSecondLine(VCEngine.appInfo().getAppCtx().getString(R.string.msg_conference_invitation));
                    listItem.setSecondLineCompoundDrawable(VCEngine.appInfo().getAppCtx().getDrawable(R.drawable.ic_incoming_invitation));
                }
                case 1 -> {
                    if (callInfoJni.isMissedOnRecipientSide()) {
                        listItem.setTextSecondLine(VCEngine.appInfo().getAppCtx().getString(R.string.msg_call_reject_cause_1));
                        listItem.setSecondLineCompoundDrawable(VCEngine.appInfo().getAppCtx().getDrawable(R.drawable.ic_outgoing_invitation));
                    } else {
                        listItem.setTextSecondLine(VCEngine.appInfo().getAppCtx().getString(R.string.msg_outgoing_call));
                        listItem.setSecondLineCompoundDrawable(VCEngine.appInfo().getAppCtx().getDrawable(R.drawable.ic_outgoing_invitation));

                    }
                }
                case 2 -> {
                    // A direction-2 call ended by another accept is shown as an invitation rather
                    // than a missed conference, and it keeps the current second-line colour.
                    if (callInfoJni.getTerminationCause().equals(TerminationCause.TERMINATED_BY_ANOTHER_ACCEPT)) {
                        listItem.setTextSecondLine(VCEngine.appInfo().getAppCtx().getString(R.string.msg_conference_invitation));
                        listItem.setSecondLineCompoundDrawable(VCEngine.appInfo().getAppCtx().getDrawable(R.drawable.ic_incoming_invitation));
                    } else {
                        listItem.setTextSecondLine(VCEngine.appInfo().getAppCtx().getString(R.string.msg_missed_conference));
                        listItem.setSecondLineTextColor(getColorAttr(R.attr.accent_2, true));
                        listItem.setSecondLineCompoundDrawable(VCEngine.appInfo().getAppCtx().getDrawable(R.drawable.ic_missed_invitation));
                    }
                }
                // Any other direction leaves the second line empty and without icons.
                default -> {
                    listItem.setTextSecondLine("");
                    listItem.clearSecondLineCompoundDrawables();
                }
            }
        } else {
            switch (callInfoJni.getDirection()) {
                case 0 -> {
                    listItem.setTextSecondLine(VCEngine.appInfo().getAppCtx().getString(R.string.msg_incoming_call));
                    listItem.setSecondLineCompoundDrawable(VCEngine.appInfo().getAppCtx().getDrawable(R.drawable.ic_incoming_call));
                }
                case 1 -> {
                    if (callInfoJni.isMissedOnRecipientSide()) {
                        listItem.setTextSecondLine(VCEngine.appInfo().getAppCtx().getString(R.string.msg_call_reject_cause_1));
                        listItem.setSecondLineCompoundDrawable(VCEngine.appInfo().getAppCtx().getDrawable(R.drawable.ic_outgoing_call));
                    } else {
                        listItem.setTextSecondLine(VCEngine.appInfo().getAppCtx().getString(R.string.msg_outgoing_call));
                        listItem.setSecondLineCompoundDrawable(VCEngine.appInfo().getAppCtx().getDrawable(R.drawable.ic_outgoing_call));
                    }
                }
                case 2 -> {
                    // The same exception applies to one-to-one calls: a call ended by another
                    // accept reads as an incoming call, not a missed one.
                    if (callInfoJni.getTerminationCause().equals(TerminationCause.TERMINATED_BY_ANOTHER_ACCEPT)) {
                        listItem.setTextSecondLine(VCEngine.appInfo().getAppCtx().getString(R.string.msg_incoming_call));
                        listItem.setSecondLineCompoundDrawable(VCEngine.appInfo().getAppCtx().getDrawable(R.drawable.ic_incoming_call));
                    } else {
                        listItem.setTextSecondLine(VCEngine.appInfo().getAppCtx().getString(R.string.msg_missed_call));
                        listItem.setSecondLineTextColor(getColorAttr(R.attr.accent_2, true));
                        listItem.setSecondLineCompoundDrawable(VCEngine.appInfo().getAppCtx().getDrawable(R.drawable.ic_missed_call));
                    }
                }
                default -> {
                    listItem.setTextSecondLine("");
                    listItem.clearSecondLineCompoundDrawables();
                }
            }
        }
    }

    public void setLastMessage(String message) {
        listItem.setTextSecondLine(message);
    }

    public void setName(String name) {
        listItem.setTextFirstLine(name);
    }


    public void setStatusImg(int status, boolean isMobile) {
        // Group chats and conferences never show a presence status, whatever status is passed.
        if (mPeerDesc.getType() == AddressBookItem.ItemType.CHAT_MULTIRECIPIENT || mPeerDesc.getType() == AddressBookItem.ItemType.CONFERENCE_MULTI) {
            listItem.hideStatus();
        } else {
            listItem.setStatus(status, isMobile);
        }
    }

    public void showAddBtn(View.OnClickListener listener) {
        // Reveals the first button that the constructors hide.
        listItem.configureFirstButton(R.drawable.ic_add_gray, listener);
    }

    /**
     * Show button for call item in contacts
     *
     * @param imgResource    - image
     * @param listener       - listener
     * @param isRemoteHolder - passed on to the call button configuration
     */
    public void showCallBtn(int imgResource, View.OnClickListener listener, boolean isRemoteHolder, TCListItemTwoLine.OnCallButtonLongListener rightCornerListener, PeerDescription peerDescription) {
        listItem.configureCallBtn(imgResource, listener, isRemoteHolder, rightCornerListener, peerDescription);
        // Without the right to create a multiconference, a group chat's call button is
        // reconfigured right after the first call with a toast listener and no long-press
        // listener, overriding the configuration just applied.
        if (!ClientRights.currentRights().createMulticonference && mPeerDesc.getType() == AddressBookItem.ItemType.CHAT_MULTIRECIPIENT) {
            listItem.configureCallBtn(imgResource, ContactViewHolder::showNoRightsToast, false, null, null);
        }
    }

    /**
     * Determines whether highlight ContactViewHolder or not
     */
    public void showSelected() {
        // Only pushes the stored flag to the view; it never changes the flag.
        listItem.setSelected(isSelected);
    }

    public void updateRightCornerImageVisibility(int imgResource) {
        // Group chats and conferences are skipped, so their corner image keeps whatever state it
        // already had. Other rows show the given image only when the engine reports the peer as
        // being in the ban list.
        if (mPeerDesc.getType() != AddressBookItem.ItemType.CHAT_MULTIRECIPIENT && mPeerDesc.getType() != AddressBookItem.ItemType.CONFERENCE_MULTI) {
            if (AudioEngine.getInstance().IsInBanListWithLog(mPeerDesc.getId())) {
                listItem.showRightCornerImage(imgResource);
            } else {
                listItem.hideRightCornerImage();
            }
        }
    }
}
