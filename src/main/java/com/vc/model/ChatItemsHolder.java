/*
 * Keeps one shared instance holding the chat messages the user has picked and the mode the message
 * input is in: normal, reply, forward, edit or quoting. Callers fill the selection through
 * addItem, addItems, holdReply or holdEditable, switch the mode with the set methods, and finish
 * with clear or copy, which ends in clear. Mode listeners are told of mode changes, and a single
 * count listener is told of selection size changes. When reply or edit starts while forwarding,
 * the forward selection is stashed in ForwardMessageHolder, and clear brings it back in forward
 * mode. Sticky EventBus events for removed or edited messages keep the held items in step with the
 * chat.
 */
package com.vc.model;

import android.text.Html;
import android.text.SpannableString;

import com.prilavel.media.R;
import com.vc.data.chat.Files.ChatFileManager;
import com.vc.data.contacts.ContactInfo;
import com.vc.events.chat.EventOnMessageEdited;
import com.vc.events.chat.EventOnMessageRemoved;
import com.vc.jnilib.chat.ChatFileType;
import com.vc.jnilib.chat.ChatManagerHelper;
import com.vc.jnilib.chat.JavaToKotlinExtFunBridge;
import com.vc.jnilib.chat.JniChatItem;
import com.vc.jnilib.chat.JniChatManager;
import com.vc.jnilib.chat.JniChatTypes;
import com.vc.jnilib.chat.JniExtInfo;
import com.vc.jnilib.chat.JniFileInfo;
import com.vc.utils.chat.ClipboardKt;
import com.vc.utils.convertvalues.DateTimeHelper;
import com.vc.utils.log.AppLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.ContactsManagerProvider;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import android.util.Log;

public class ChatItemsHolder {
    /**
     * Created on the first getInstance call and reused by every later call.
     */
    private static ChatItemsHolder Instance = null;
    private final String TAG = "ChatItemsHolder";
    /**
     * Selected messages in insertion order until copy sorts them; lookups by
     * getPositionRemovedItem and itemsContains match on id, not on reference.
     */
    private final List<JniChatItem> selectedItems = new ArrayList<>();
    /**
     * Id of the chat the forwarded messages come from; empty when nothing is being forwarded.
     */
    private String forwardFromChat = "";
    /**
     * A set, so a listener added twice is stored once.
     */
    private final HashSet<OnModeChangeListener> modeChangeListenerHS = new HashSet<>();
    private final ForwardMessageHolder forwardMessageHolder = new ForwardMessageHolder();
    private Boolean chatForForwardingSelected = false;



    /**
     * Returns the index of the selected item with this id, or -1 if none matches; used for
     * removal, for swapping in an edited item and by removeItem.
     */
    private int getPositionRemovedItem(String id) {
        for (JniChatItem selected : selectedItems) {
            if (selected.id.equals(id)) {
                return selectedItems.indexOf(selected);
            }
        }

        return -1;
    }
    /**
     * Needs a non-empty list, since list.get(0) throws on an empty one; copy rules that out first.
     * True only for exactly one item whose ext info is a file classed as an image.
     */
    private boolean isOneImageSelected(List<JniChatItem> list) {
        if (list.size() > 1) {
            return false;
        }

        JniExtInfo extInfo = list.get(0).extInfo;
        if (!(extInfo instanceof JniFileInfo)) {
            return false;
        }

        return JavaToKotlinExtFunBridge.INSTANCE.getFileType((JniFileInfo) extInfo) == ChatFileType.Image;
    }

    private boolean itemsContains(JniChatItem item) {
        for (JniChatItem selected : selectedItems) {
            if (selected.id.equals(item.id)) {
                return true;
            }
        }
        return false;
    }
    public enum Mode {
        NORMAL,
        REPLY,
        FORWARD,
        EDIT,
        QUOTING
    }

    /**
     * Starts as NORMAL; clear sets it back to NORMAL, or to FORWARD when a stashed forward exists.
     */
    private Mode currentMode = Mode.NORMAL;

    public interface OnModeChangeListener {
        void onModeChange(boolean isEditingHappened);
    }
    /**
     * Set by setQuote and emptied by clear.
     */
    private String quoteText="";

    /**
     * Builds the clipboard text for one message. With addHeader, the text starts with the sender's
     * display name if the contact is known, then " [date time]" and a newline, giving for example
     * "Name [stamp]\ntext". Without addHeader, only the body is used. File, video, image and voice
     * items become a localized placeholder word instead of their content.
     */
    private SpannableString makeCopyTxt(JniChatItem chatItem, Boolean addHeader) {
        StringBuilder copyTxt = new StringBuilder();
        SpannableString spannableItemTxt;

        if (addHeader) {
            ContactInfo ci = ContactsManagerProvider.getContactsManager().GetContact(chatItem.peerId);

            if (ci != null && !ci.GetDisplayName().isEmpty()) {
                copyTxt.append(ci.GetDisplayName());
            }
        }

        JniChatTypes.ItemType type = ChatManagerHelper.considerAsType(chatItem);
        if (type.name().equals(JniChatTypes.ItemType.ITFile.name())) {
            spannableItemTxt = new SpannableString(VCEngine.appInfo().getAppCtx().getString(R.string.file_str));
        } else if (type.name().equals(JniChatTypes.ItemType.ITVideo.name())) {
            spannableItemTxt = new SpannableString(VCEngine.appInfo().getAppCtx().getString(R.string.video_str));
        } else if (type.name().equals(JniChatTypes.ItemType.ITImage.name())) {
            spannableItemTxt = new SpannableString(VCEngine.appInfo().getAppCtx().getString(R.string.image_str));
        } else if (type.name().equals(JniChatTypes.ItemType.ITVoice.name())) {
            spannableItemTxt = new SpannableString(VCEngine.appInfo().getAppCtx().getString(R.string.chat_reply_action_sub_title_voice_str));
        } else {
            // Newlines become <br> before styling, because Html.fromHtml would otherwise fold raw
            // newlines into spaces.
            String itemTxt = chatItem.text.replace("\n", "<br>");
            String styledTxt = JniChatManager.GetInstance().StyledMsgText(itemTxt);

            // The styled HTML is parsed back to plain text, so markup never reaches the clipboard;
            // /h/ links in that text are then rewritten.
            String processedLink = prepareLinkForCopy(Html.fromHtml(styledTxt, Html.FROM_HTML_MODE_COMPACT).toString());
            spannableItemTxt = new SpannableString(processedLink);

        }

        if (addHeader) {
            copyTxt.append(" [");
            copyTxt.append(DateTimeHelper.getYearMonthDayHourMinStr(chatItem.time));
            copyTxt.append("]\n");
            copyTxt.append(spannableItemTxt);
        } else {
            copyTxt.append(spannableItemTxt);
        }

        return new SpannableString(copyTxt);
    }

    /**
     * Null entries in the set are skipped.
     */
    private void notifyListeners(boolean isEditingHappened) {
        for (OnModeChangeListener listener : modeChangeListenerHS) {
            if (listener != null) listener.onModeChange(isEditingHappened);
        }

    }

    /**
     * Prepares text for copying by rewriting /h/ links to https form with &do=join_chat appended
     *
     * @param originalLink The original text
     * @return modified text for copying
     */
    private String prepareLinkForCopy(String originalLink) {
        if (originalLink == null || originalLink.isEmpty()) {
            return originalLink;
        }

        String URL_PATTERN = "(?i)(https?://)?([a-z0-9.-]+\\.[a-z]{2,})/h/\\+?([^\\s&]+)";
        Pattern pattern = Pattern.compile(URL_PATTERN);
        Matcher matcher = pattern.matcher(originalLink);

        StringBuffer result = new StringBuffer();

        while (matcher.find()) {
            String domain =  matcher.group(2);
            String conferenceId =  matcher.group(3);

            String replacement = "https://" + domain  + "/h/+" + conferenceId + "&do=join_chat";
            // quoteReplacement makes any $ or \ in the id literal, so it is not read as a group
            // reference.
            matcher.appendReplacement(result, Matcher.quoteReplacement(replacement));
        }

        matcher.appendTail(result);
        return result.toString();

    }

    public static ChatItemsHolder getInstance() {
        if (Instance == null) {
            Instance = new ChatItemsHolder();
        }
        return Instance;
    }

    /**
     * Registering on first creation delivers the latest sticky removed or edited event straight
     * away, as EventBus does for sticky subscribers.
     */
    private ChatItemsHolder() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Replaces the whole selection with this one item and reports a count of 1; the mode is left
     * as it is.
     */
    public void addItem(JniChatItem item) {
        AppLogger.i(TAG, "addItem " + item.id);
        selectedItems.clear();
        selectedItems.add(item);
        notifyCountChanged();
    }

    /**
     * Replaces the selection with the given items and skips any whose id matches an earlier one.
     * For example, [a, b, c] where c has a's id keeps a and b.
     */
    public void addItems(List<JniChatItem> items) {
        AppLogger.i(TAG, "addItems count " + items.size());
        selectedItems.clear();
        for (JniChatItem item : items) {
            if (!itemsContains(item)) {
                selectedItems.add(item);
            }
        }
        notifyCountChanged();
    }

    /**
     * Ends the current action. A forward stashed by holdReply, holdEditable or setReplyMode is
     * restored here, bringing back its chat id and items and setting the mode to FORWARD. The
     * stash is then emptied, so a second clear goes to NORMAL. Mode listeners get false, and the
     * count listener gets the new size.
     */
    public void clear() {
        AppLogger.i(TAG, "clear");
        selectedItems.clear();
        forwardFromChat = "";
        quoteText = "";
        if (forwardMessageHolder.hasSaved()) {
            AppLogger.i(TAG, "has saved forward");
            forwardFromChat = forwardMessageHolder.getChatId();
            selectedItems.addAll(forwardMessageHolder.getItems());
            forwardMessageHolder.clear();
            currentMode = Mode.FORWARD;
        } else {
            currentMode = Mode.NORMAL;
        }
        notifyListeners(false);
        notifyCountChanged();
    }

    public void copy() {
        AppLogger.i(TAG, "copy");
        // Sorts the held selection itself by JniChatItem's natural order, so the copied text
        // follows that order rather than the click order.
        Collections.sort(selectedItems);
        StringBuilder copyText = new StringBuilder();

        if (selectedItems.isEmpty()) {
            AppLogger.w(TAG, "selected list is empty!");
            clear();
            return;
        }

        // A single image is copied to the clipboard as its file, not as text.
        if (isOneImageSelected(selectedItems)) {
            ClipboardKt.copyImageFileToClipboard(ChatFileManager.getInstance().getFileHolder(selectedItems.get(0)).getFile());
            clear();
            return;
        }

        if (selectedItems.size() > 1) {
            List<String> itemGroups = new ArrayList<>();
            List<JniChatItem> single_items;

            // Collects the non-empty group keys of the selected text items.
            for (JniChatItem item : selectedItems) {
                boolean isText =  ChatManagerHelper.considerAsType(item).name().equals(JniChatTypes.ItemType.ITText.name());

                if (isText && !item.extendsGroup.isEmpty()) {
                    itemGroups.add(item.extendsGroup);
                }
            }

            single_items = new ArrayList<>(selectedItems);

            // Drops non-text items whose group also holds a selected text item, so that pair
            // yields only the text item's entry. Non-text items with an empty group always stay,
            // because empty keys are never collected.
            for  (JniChatItem item : selectedItems) {
                boolean isText =  ChatManagerHelper.considerAsType(item).name().equals(JniChatTypes.ItemType.ITText.name());
                if (!isText && itemGroups.contains(item.extendsGroup)) {
                    single_items.remove(item);
                }
            }

            // Several entries each get a header and are separated by a blank line. If filtering
            // left one, it is copied without a header: a text and an image in one group give just
            // the bare text.
            if (single_items.size() > 1) {
                for (int i = 0; i < single_items.size(); i++) {
                    copyText.append(makeCopyTxt(single_items.get(i), true));

                    if (i != single_items.size() - 1) {
                        copyText.append("\n\n");
                    }
                }

            } else {
                copyText.append(makeCopyTxt(single_items.get(0), false));
            }
        } else {
            // A lone item is checked by its raw type field, not by considerAsType. Any item that
            // is not text is refused without touching the clipboard.
            if (selectedItems.get(0).type != JniChatTypes.ItemType.ITText) {
                AppLogger.w(TAG, "Not supported type to copy");
                clear();
                return;
            }
            copyText.append(makeCopyTxt(selectedItems.get(0), false));
        }

        // Each path through copy ends in clear, so the selection and mode are reset after copying.
        ClipboardKt.copyTextToClipboard(copyText.toString());
        clear();
    }

    public String getForwardFromChatId() {
        return forwardFromChat;
    }

    /**
     * Throws IndexOutOfBoundsException when nothing is selected; itemsInNotEmpty tells whether it
     * is safe to call.
     */
    public JniChatItem getItem() {
        return selectedItems.get(0);
    }

    public String getModeName() {
        return currentMode.name();
    }

    public String getQuotingText() {
        return quoteText;
    }

    /**
     * Returns a sorted copy, so changing it does not change the selection.
     */
    public List<JniChatItem> getSelectedItems() {
        final List<JniChatItem> forMultiCheck = new ArrayList<>(selectedItems);
        Collections.sort(forMultiCheck);
        return forMultiCheck;
    }

    /**
     * When forwarding, the forward chat and items are stashed before the selection is replaced by
     * this item, so clear can restore them. The count listener is not called.
     */
    public void holdEditable(JniChatItem item) {
        AppLogger.i(TAG, "holdEditable");
        if (currentMode == Mode.FORWARD) {
            forwardMessageHolder.saveForward(forwardFromChat, selectedItems);
            forwardFromChat = "";
        }
        selectedItems.clear();
        currentMode = Mode.EDIT;
        selectedItems.add(item);
        notifyListeners(false);
    }

    /**
     * Works like holdEditable but enters REPLY.
     */
    public void holdReply(JniChatItem item) {
        AppLogger.i(TAG, "holdReply");
        if (currentMode == Mode.FORWARD) {
            forwardMessageHolder.saveForward(forwardFromChat, selectedItems);
            forwardFromChat = "";
        }
        selectedItems.clear();
        currentMode = Mode.REPLY;
        selectedItems.add(item);
        notifyListeners(false);
    }

    public Boolean isChatForForwardingSelected () {
        AppLogger.w("ChatItemsHolder","isChatForForwardingSelected" + chatForForwardingSelected);
        return  chatForForwardingSelected;
    }

    public boolean isEditMode() {
        return currentMode == Mode.EDIT;
    }

    public boolean isForwardMode() {
        return currentMode == Mode.FORWARD;
    }

    public boolean isNormalMode() {
        return currentMode == Mode.NORMAL;
    }

    public boolean isReplyMode() {
        return currentMode  == Mode.REPLY;
    }

    /**
     * Outside reply and edit mode this returns true. In those modes it is true only when exactly
     * one item is held and its chat id equals chatId; a null chat id on the item gives false.
     */
    public boolean isReplyOrEditModeForChat(String chatId) {
        if (currentMode == Mode.REPLY || currentMode == Mode.EDIT) {
            return selectedItems.size() == 1 && selectedItems.get(0).chatId != null
                    && selectedItems.get(0).chatId.equals(chatId);
        }

        return true;
    }

    public boolean itemsInNotEmpty() {
        AppLogger.i(TAG, "itemsInNotEmpty " + !selectedItems.isEmpty());
        return !selectedItems.isEmpty();
    }

    /**
     * Ignored when nothing is held or the mode is NORMAL. When the removed item is one of several,
     * it is dropped without calling the count listener.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(EventOnMessageRemoved eventReceived) {
        if (selectedItems.isEmpty() || isNormalMode()) {
            return;
        }

        int removedPos = getPositionRemovedItem(eventReceived.msgId);
        if (removedPos >= 0) {
            // Removing the only selected item resets the holder; otherwise the removed item is
            // dropped from the selection.
            if ((selectedItems.size() == 1 && removedPos == 0)) {
                clear();
            } else {
                selectedItems.remove(removedPos);
            }
        }
    }

    public void removeModeChangeListener(OnModeChangeListener listener) {
        modeChangeListenerHS.remove(listener);
    }

    public void setChatForForwardingSelected() {
        AppLogger.w("ChatItemsHolder","setChatForForwardingSelected");
        chatForForwardingSelected=true;
    }

    public void setEditMode() {
        AppLogger.i(TAG, "setEditMode");
        currentMode = Mode.EDIT;
        notifyListeners(false);
    }

    /**
     * Keeps the current selection and only records the source chat and the mode.
     */
    public void setForwardMode(String fromChatId) {
        Log.i(TAG, "setForwardMode from chat " + fromChatId);
        forwardFromChat = fromChatId;
        currentMode = Mode.FORWARD;
        notifyListeners(false);
    }

    /**
     * Calls the new listener at once with false, so it can match the current mode. A listener
     * already in the set is not stored again, but it is still called.
     */
    public void setModeChangeListener(OnModeChangeListener listener) {
        modeChangeListenerHS.add(listener);
        listener.onModeChange(false);
    }

    /**
     * Enters REPLY, not QUOTING, with the quote text kept until clear.
     */
    public void setQuote(String  quote) {
        this.quoteText = quote;
        currentMode = Mode.REPLY;
        notifyListeners(false);
    }

    /**
     * Unlike holdReply, the selection is kept, so the stash and the live selection hold the same
     * items until clear swaps the stash back in.
     */
    public void setReplyMode() {
        AppLogger.i(TAG, "setReplyMode");
        if (currentMode == Mode.FORWARD) {
            forwardMessageHolder.saveForward(forwardFromChat, selectedItems);
            forwardFromChat = "";
        }
        currentMode = Mode.REPLY;
        notifyListeners(false);
    }

    /**
     * Puts the edited item in place of the held one at the same position, so the order is kept,
     * and tells mode listeners with true. Events for messages that are not held are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(EventOnMessageEdited eventReceived) {
        if (selectedItems.isEmpty() || isNormalMode()) {
            return;
        }

        int removedPos = getPositionRemovedItem(eventReceived.chatItem.id);
        if (removedPos >= 0) {
            selectedItems.remove(removedPos);
            selectedItems.add(removedPos, eventReceived.chatItem);
            notifyListeners(true);
        }
    }

    /**
     * Told the number of selected items whenever the selection changes.
     */
    public interface ItemsCountChangeListener {
        void onSelectedCountChange(int selectedCount);
    }

    /**
     * Only one listener is kept; setListener replaces it, and null stops count notifications.
     */
    private ItemsCountChangeListener countChangeListener;

    public void setListener(ItemsCountChangeListener listener) {
        countChangeListener = listener;
    }

    private void notifyCountChanged() {
        if (countChangeListener != null) countChangeListener.onSelectedCountChange(selectedItems.size());
    }

    /**
     * The count is reported even when no held item has this id.
     */
    public void removeItem(JniChatItem item) {
        int pos = getPositionRemovedItem(item.id);
        if (pos >= 0) selectedItems.remove(pos);
        notifyCountChanged();
    }

    public void copyMessagesTxt() {
        copy();
    }

    /**
     * REPLY and QUOTING both map to Reply.
     */
    public JniChatTypes.MessageMode getMessageMode() {
        switch (currentMode) {
            case FORWARD: return JniChatTypes.MessageMode.Forward;
            case EDIT: return JniChatTypes.MessageMode.Edit;
            case REPLY:
            case QUOTING: return JniChatTypes.MessageMode.Reply;
            default: return JniChatTypes.MessageMode.Normal;
        }
    }

    /**
     * Forward mode takes the chat of the first held item as the chat the messages come from.
     */
    public void setMessageMode(JniChatTypes.MessageMode mode) {
        // EditedReply is treated as Edit. The default branch goes to NORMAL without stashing or
        // clearing the selection.
        switch (mode) {
            case Forward: setForwardMode(selectedItems.isEmpty() ? "" : selectedItems.get(0).chatId); break;
            case Reply: setReplyMode(); break;
            case Edit:
            case EditedReply: setEditMode(); break;
            default: currentMode = Mode.NORMAL; notifyListeners(false);
        }
    }

    /**
     * Holds at most one forward interrupted by reply or edit; a new save overwrites the old one.
     */
    private class ForwardMessageHolder {
        private SaveForwardData forwardData = null;

        public ForwardMessageHolder() {
        }

        public void clear() {
            forwardData = null;
        }

        public String getChatId() {
            if (forwardData != null) {
                return forwardData.forwardFromChat;
            }
            return "";
        }

        public List<JniChatItem> getItems() {
            if (forwardData != null) {
                // Returns a new list on each call, so clear can add it to selectedItems without
                // sharing storage with the stash.
                return new ArrayList<>(forwardData.jniChatItems);
            }
            return new ArrayList<>();
        }

        public boolean hasSaved() {
            return forwardData != null;
        }

        public void saveForward(String fromChatId, List<JniChatItem> items) {
            // Copies the items because holdReply and holdEditable clear selectedItems right after
            // saving; an aliased list would leave the stash empty too.
            forwardData = new SaveForwardData(fromChatId, new ArrayList<>(items));
        }

        private class SaveForwardData {
            public final String forwardFromChat;
            public final List<JniChatItem> jniChatItems;

            private SaveForwardData(String fromChatId, List<JniChatItem> items) {
                forwardFromChat = fromChatId;
                jniChatItems = items;
            }
        }
    }
}
