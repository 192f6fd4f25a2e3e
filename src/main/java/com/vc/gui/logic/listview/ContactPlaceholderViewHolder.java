/*
 * Binds one PeerDescription to a one-line contact list item and handles its clicks.
 * setPeerDescription only stores the peer, the selection state and the mode, so it must run before
 * configureButtons, openChat, openContactMenu, setAvatar or getContactId, which all read
 * mPeerDesc. In select mode a tap toggles the selection and posts EventContactSelected on the
 * default EventBus. Otherwise a tap starts the chat activity with a ChatPage, and a long press
 * opens the bottom-sheet menu. The constructor applies the item styling once per holder, not on
 * every bind.
 */
package com.vc.gui.logic.listview;

import engine.AudioEngine;
import com.vc.utils.LibUtils;
import engine.ConferenceManagerHolder;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.vc.data.chat.ChatPage;
import com.vc.data.contacts.AddressBookItem;
import com.vc.data.contacts.PeerDescription;
import com.vc.gui.dialogs.menu.MenuBottomFragment;
import com.vc.gui.views.TCListItemOneLine;
import com.vc.intent.EventContactSelected;
import com.vc.jnilib.FSM;
import com.vc.jnilib.chat.ChatManagerHelper;
import com.vc.jnilib.chat.JniChatItem;
import com.vc.jnilib.chat.JniChatManager;
import com.vc.model.ActivitySwitcher;
import com.vc.model.VCEngine;
import com.vc.utils.log.AppLogger;
import com.prilavel.videochat.R;
import org.greenrobot.eventbus.EventBus;

public class ContactPlaceholderViewHolder extends AbViewHolder {
    private static final String PREFIX_TEL_PLUS = "+";
    private static final String TAG = ContactPlaceholderViewHolder.class.getSimpleName();
    /**
     * Same object as itemView, kept under its own type so the item-specific methods can be called
     * without casting.
     */
    private TCListItemOneLine listItem;
    private PeerDescription mPeerDesc;
    private boolean isSelectMode;
    private boolean isSelected;

    /**
     * Tints the contact-info background with the Primary_10_proc colour using SRC_IN, so only the
     * drawable's opaque pixels take the colour. The second icon is hidden before updateUI runs so
     * the first layout pass already leaves it out.
     */
    public ContactPlaceholderViewHolder(TCListItemOneLine itemView, AddressBookItem.ItemType groupType, Fragment addressBookFragment) {
        super(itemView, groupType, addressBookFragment);
        this.listItem = itemView;
        Drawable drawable = itemView.getContext().getDrawable(R.drawable.rounded_dark_background_padding_8dp);
        drawable.setColorFilter(new PorterDuffColorFilter(itemView.getContext().getColor(R.color.Primary_10_proc), PorterDuff.Mode.SRC_IN));
        this.listItem.configureBackground(getColorAttr(R.attr.background_1));
        this.listItem.setContactInfoBackground(drawable);
        this.listItem.setContainerPadding((int) itemView.getResources().getDimension(R.dimen.ab_item_horizontal_padding_small));
        this.listItem.setIconColor(ContextCompat.getColor(VCEngine.appInfo().getAppCtx(), R.color.Primary));
        this.listItem.hideSecondIcon();
        this.listItem.updateUI();
        setTheme();
    }

    /**
     * Both listeners are built once per holder and reused on every bind; they read the current
     * fields when fired, not the values at creation.
     */
    private View.OnClickListener itemClickListener = v -> onItemClickOpenChat(v);
    private View.OnClickListener selectClickListener = v -> onSelectToggle(v);

    /**
     * Returning true consumes the long press, so a normal click does not also fire after it.
     */
    private boolean onLongClickOpenMenu(View v) {
        openContactMenu();
        return true;
    }

    /**
     * Flips the local flag first so the posted event and the redraw both carry the new state; for
     * example, a row that was unselected posts true.
     */
    private void onSelectToggle(View v) {
        isSelected = !isSelected;
        EventBus.getDefault().post(new EventContactSelected(isSelected, mPeerDesc));
        showSelected();
    }

    private void onItemClickOpenChat(View v) {
        openChat();
    }

    /**
     * Uses the mode and selection stored by setPeerDescription. In select mode both the row and
     * its checkbox get the toggle listener, so tapping either one flips the selection once.
     */
    public void configureButtons() {
        if (isSelectMode) {
            showCheckBox();
        } else {
            hideAddBtn();
        }
        listItem.setSelected(isSelected);
        if (isSelectMode) {
            itemView.setOnClickListener(selectClickListener);
            listItem.getCheckbox().setOnClickListener(selectClickListener);
        } else {
            itemView.setOnClickListener(itemClickListener);
            itemView.setOnLongClickListener(v -> onLongClickOpenMenu(v));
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

    public void hideCheckBox() {
        listItem.hideCheckBox();
    }

    /**
     * A chat state of 0 stops here with only a logged warning, so no chat page is built and
     * nothing is started.
     */
    public void openChat() {
        if (JniChatManager.getChatState() == 0) {
            AppLogger.w(TAG, VCEngine.appInfo().getAppCtx().getString(R.string.chat_err_no_state));
            return;
        }

        ChatPage chat = null;
        // Peer types are checked before the chat state, so the three chat and conference types
        // never reach the state-2 branch.
        if (mPeerDesc.getType() == AddressBookItem.ItemType.CONFERENCE_MULTI) {
            chat = ChatManagerHelper.getChatPageCompletedConference(mPeerDesc);
        } else if (mPeerDesc.getType() == AddressBookItem.ItemType.CHAT_MULTIRECIPIENT) {
            JniChatItem item = mPeerDesc.getJniChatItem();
            chat = new ChatPage(item.chatId, ChatManagerHelper.getGroupChatTitle(item.chatId), ChatManagerHelper.getParticipants(item.chatId));
        } else if (mPeerDesc.getType() == AddressBookItem.ItemType.CHAT) {
            JniChatItem item = mPeerDesc.getJniChatItem();
            chat = new ChatPage(mPeerDesc.getId(), item.chatId);
        } else if (JniChatManager.getChatState() == 2) {
            chat = new ChatPage(mPeerDesc.getId(), JniChatManager.GetInstance().PeerIdChat(mPeerDesc.getId()));
        } else {
            chat = new ChatPage(mPeerDesc.getId(), mPeerDesc.getId());
        }

        // Only the completed-conference lookup can leave chat null here, because every other
        // branch assigns a newly constructed page.
        if (chat == null) {
            AppLogger.w(TAG, "Can't create chat page");
            return;
        }

        Intent intent = new Intent(VCEngine.appInfo().getAppCtx(), VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.CHAT));
        // NEW_TASK is required because the activity is started from the application context, not
        // from an Activity; REORDER_TO_FRONT brings an existing chat activity forward instead of
        // stacking a new one.
        intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("CHAT", chat);
        VCEngine.appInfo().getAppCtx().startActivity(intent);
    }

    /**
     * Multi-party conferences and multi-recipient chats get no menu and no feedback. Every other
     * type passes its id and display name in the bundle.
     */
    public void openContactMenu() {
        String id = mPeerDesc.getId();
        String name = LibUtils.getInstance().getDisplayName(mPeerDesc.getId());
        if (mPeerDesc.getType() != AddressBookItem.ItemType.CONFERENCE_MULTI &&
                mPeerDesc.getType() != AddressBookItem.ItemType.CHAT_MULTIRECIPIENT) {
            Bundle payload = new Bundle();
            payload.putString("MENU_DIALOG_PEER_ID_EXTRA", id);
            payload.putString("MENU_DIALOG_PEER_NAME_EXTRA", name);
            MenuBottomFragment.showMenuDialog(addressBookFragment, 12, payload, false);
        }
    }

    /**
     * Acts only on search placeholders and leaves the icon of any other type unchanged. Prefixes
     * are tested in order, so "+15551234" and "#tel:..." both get the phone icon, and an unmatched
     * string hides the icon.
     */
    public void setAvatar(String imagePath) {
        if (mPeerDesc.getType() == AddressBookItem.ItemType.SEARCH_PLACEHOLDER) {
            if (imagePath.startsWith("#sip:")) {
                listItem.showFirstIcon(R.drawable.ic_sip);
            } else if (imagePath.startsWith("#h323:")) {
                listItem.showFirstIcon(R.drawable.ic_h323);
            } else if (imagePath.startsWith("#rtsp:")) {
                listItem.showFirstIcon(R.drawable.ic_rtsp);
            } else if (imagePath.startsWith("#tel:") || imagePath.startsWith(PREFIX_TEL_PLUS)) {
                listItem.showFirstIcon(R.drawable.ic_phone);
            } else if (imagePath.startsWith("\\c\\")) {
                listItem.showFirstIcon(R.drawable.ic_conf);
            } else {
                listItem.hideFirstIcon();
            }
        }
    }

    /**
     * Disabling removes the click listener, but enabling does not restore it; configureButtons has
     * to run again to reattach the listeners.
     */
    public void setIsDisabled(boolean isDisabled) {
        listItem.setIsDisabled(isDisabled);
        if (isDisabled) {
            listItem.setOnClickListener(null);
        }
    }

    /**
     * A name without "@" gets "@" and the FSM.GetSID() value appended. The span then greys the
     * text from the start of that suffix to the end, so only the suffix is dimmed. Names that
     * already contain "@" are shown unchanged.
     */
    public void setName(String name) {
        if (!name.contains("@")) {
            String suffix = ConferenceManagerHolder.concat("@", FSM.GetSID());
            String newName = AudioEngine.concat(name, suffix);
            SpannableString spannableString = new SpannableString(newName);
            spannableString.setSpan(new ForegroundColorSpan(getColorAttr(R.attr.disableTextColor)), newName.indexOf(suffix), newName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            listItem.setTextFirstLine(spannableString);
        } else
            listItem.setTextFirstLine(name);
    }

    /**
     * Only stores the values and does not redraw; follow it with configureButtons or showSelected
     * for the change to appear.
     */
    public void setPeerDescription(PeerDescription desc, boolean selected, boolean selectMode) {
        mPeerDesc = desc;
        isSelected = selected;
        isSelectMode = selectMode;
    }

    public void showAddBtn(View.OnClickListener addClickListener) {
        listItem.configureFirstButton(R.drawable.ic_add_gray, addClickListener);
    }

    public void showCallBtn(int callBtnResId, View.OnClickListener callBtnClickListener) {
        listItem.configureCallBtn(callBtnResId, callBtnClickListener);
    }

    public void showCheckBox() {
        listItem.showCheckBox();
    }

    /**
     * Redraws from the stored flag only; it does not post an event.
     */
    public void showSelected() {
        listItem.setSelected(isSelected);
    }
}
