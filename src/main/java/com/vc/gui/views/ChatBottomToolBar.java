/*
 * Runs the bottom bar of a chat screen: one inflated layout holds the compose, read-only,
 * channel-notification, search-navigation and pinned-message panels, and updateViewState shows the
 * one that fits the current ViewState. While composing, a text watcher picks among the send,
 * voice-record and attach buttons from the text and the send rights, and saves the text as a chat
 * draft once typing has paused for 30 seconds. The bar also follows the shared ChatItemsHolder
 * singleton through its mode callback, showing a reply, edit or forward strip above the field and
 * choosing what the send button does. EventBus events bring in drafts, permission changes and
 * theme changes. Because chatId starts empty, setChatValues must bind the bar to a chat before
 * drafts and rights mean anything.
 */
package com.vc.gui.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.prilavel.media.R;
import com.vc.data.chat.ChatData;
import com.vc.data.chat.ChatDataCreator;
import com.vc.data.chat.ChatDraft;
import com.vc.data.chat.UnCreatedChatsStorage;
import com.vc.data.contacts.MyProfile;
import com.vc.events.EventInviteReceived;
import com.vc.events.EventShowQuotePopup;
import com.vc.events.EventThemeChanged;
import com.vc.events.chat.EventOnChatDraftAdded;
import com.vc.events.chat.EventPermissionsUpdated;
import com.vc.events.chat.EventScrollToChatItem;
import com.vc.gui.dialogs.ShareReactionsStatisticConferenceDialog;
import com.vc.gui.fragments.ChatFragment;
import com.vc.gui.fragments.ViewMode;
import com.vc.gui.fragments.ViewState;
import com.vc.gui.logic.ChatTxtSearchResult;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.interfaces.OnForwardClick;
import com.vc.jnilib.chat.ChatManagerHelper;
import com.vc.jnilib.chat.ChatPermissionHelper;
import com.vc.jnilib.chat.JniChatItem;
import com.vc.jnilib.chat.JniChatManager;
import com.vc.jnilib.chat.JniChatTypes;
import com.vc.model.ChatItemsHolder;
import com.vc.model.ClientRights;
import com.vc.model.VCEngine;
import com.vc.utils.ChatUtils;
import com.vc.utils.ConfigurationHelper;
import com.vc.utils.LibUtils;
import com.vc.utils.chat.MessageSender;
import com.vc.utils.log.AppLogger;
import com.vc.utils.txt.EditTextFormatWrapper;
import com.vc.utils.txt.FormatHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the click listener for the send button, as a theme-change target and, once
 * setModeChangeListener has run, as the ChatItemsHolder mode listener.
 */
public class ChatBottomToolBar extends RelativeLayout implements View.OnClickListener, ThemeChangeListener, ChatItemsHolder.OnModeChangeListener {
    /** Told when a voice message recording starts, stops or is cancelled. */ public interface IBottomToolbarListener { void recordCancel(); void recordStart(); void recordStop(); }
    private static final String TAG = "ChatBottomToolBar";
    protected View mView;
    protected ChatToolbarButton btnShowAttachPanel;
    protected ChatToolbarButton btnSendMsg;
    protected ChatToolbarButton buttonStartAudioRecord;
    /**
     * 30000 ms is 30 seconds. Each text change cancels the pending save and starts this delay
     * again, so a draft is written only after 30 seconds without edits.
     */
    private final int UPDATE_DRAFT_DELAY_MS = 30000;
    private EditTextFormatWrapper editTextFormatWrapper;
    /**
     * This holder is shared across chats and may still hold a reply or edit begun in another chat.
     * setChatValues and onModeChange drop such state.
     */
    private ChatItemsHolder itemsHolder = ChatItemsHolder.getInstance();
    private TextView tvMsgs;
    private ImageButton btnNextUp;
    private ImageButton btnNextDown;
    private View chatItemActionContainer;
    private ImageView ivItemAction;
    private ImageView ivItemActionClosed;
    private TextView tvItemActionTitle;
    private TextView tvItemActionSubTitle;
    private ImageView replyVerticalImageView;
    private View msgNavView;
    private View attachPanel;
    private View notificationView;
    private View showPinnedView;
    private MaterialButton notificationButton;
    private MaterialButton clearAllPinnedMessageButton;
    /**
     * Runs on the main looper and only ever holds the delayed draft save, so
     * removeCallbacksAndMessages(null) is enough to cancel that save.
     */
    private Handler handler;
    private Context mContext;
    private OnForwardClick onForwardClick;

    public ChatBottomToolBar(Context context) {
        super(context);
        init(context);
    }

    public ChatBottomToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChatBottomToolBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private View baseView;
    private View readOnlyView;
    /**
     * An empty chatId means the bar is not bound to a chat yet. setChatValues relies on this to
     * accept only its first non-empty id.
     */
    private String chatId = "";
    private String peerId = "";
    private boolean isP2PChat;
    /**
     * Set just before a programmatic text change so that the next onTextChanged does not schedule
     * a draft save. That onTextChanged call then resets the flag.
     */
    private boolean ignoringTextChanged = false;

    public void setChatValues(String chatId, boolean isP2PChat, String peerId) {
        // Binds only once. Example: a first call with "a" binds the bar, and a later call with "b"
        // returns at once, as does any call with an empty id.
        if (!this.chatId.isEmpty() || chatId.isEmpty()) return;
        this.chatId = chatId;
        this.isP2PChat = isP2PChat;
        this.peerId = peerId;
        editTextFormatWrapper.setChatId(chatId);
        // When the holder is not in reply or edit mode for this chat, it is cleared, so a reply or
        // edit begun in another chat does not carry over to this one.
        if (!itemsHolder.isReplyOrEditModeForChat(chatId)) {
            AppLogger.w(TAG, "setChatValues: clear reply/edit mode from another chat " + itemsHolder.getModeName());
            itemsHolder.clear();
        }
        // The draft is loaded first, then send rights are worked out, and only then are the first
        // buttons chosen, because setFirstButtonVisible reads canSendAudio, which updateSendRights
        // sets.
        setDraftIfExists();
        updateSendRights();
        setFirstButtonVisible();
    }

    /**
     * Starts as ReadOnly. showReplyView reads it to open the keyboard only while the compose panel
     * is showing.
     */
    private ViewState curViewState = ViewState.ReadOnly;

    /**
     * Each state hides the panels it does not use. Record hides every panel, including the attach
     * panel, and Search also closes the attach panel.
     */
    public void updateViewState(ViewState state) {
        AppLogger.i(TAG, "Setup view mode - " + state.name());
        curViewState = state;
        switch (state) {
            case Base:
                readOnlyView.setVisibility(View.GONE);
                baseView.setVisibility(View.VISIBLE);
                msgNavView.setVisibility(View.GONE);
                notificationView.setVisibility(View.GONE);
                showPinnedView.setVisibility(View.GONE);
                // Rights are computed first because both updateSendFileButtonsVisible and
                // configureButtons read canSendFiles and canSendAudio. onModeChange(false) then
                // restores any reply, edit or forward strip and may open the keyboard.
                updateSendRights();
                updateSendFileButtonsVisible();
                onModeChange(false);
                configureButtons(!getText().isEmpty(), itemsHolder.isForwardMode());
                break;
            case ReadOnly:
                // In a channel under the new chat API, the notification panel takes the place of
                // the read-only hint.
                if (ChatManagerHelper.isNewChatApi() && JniChatManager.GetInstance().IsChannel(chatId)) {
                    notificationView.setVisibility(View.VISIBLE);
                    readOnlyView.setVisibility(View.GONE);
                } else {
                    notificationView.setVisibility(View.GONE);
                    readOnlyView.setVisibility(View.VISIBLE);
                }
                baseView.setVisibility(View.GONE);
                msgNavView.setVisibility(View.GONE);
                showPinnedView.setVisibility(View.GONE);
                setTextByMode(state);
                break;
            case Search:
                notificationView.setVisibility(View.GONE);
                readOnlyView.setVisibility(View.GONE);
                msgNavView.setVisibility(View.VISIBLE);
                baseView.setVisibility(View.GONE);
                attachPanel.setVisibility(GONE);
                showPinnedView.setVisibility(View.GONE);
                break;
            case Record:
                readOnlyView.setVisibility(GONE);
                msgNavView.setVisibility(View.GONE);
                notificationView.setVisibility(View.GONE);
                baseView.setVisibility(View.GONE);
                attachPanel.setVisibility(GONE);
                showPinnedView.setVisibility(View.GONE);
                break;
            case SHOW_PINNED:
                readOnlyView.setVisibility(View.GONE);
                msgNavView.setVisibility(View.GONE);
                notificationView.setVisibility(View.GONE);
                baseView.setVisibility(View.GONE);
                attachPanel.setVisibility(GONE);
                hideActionView();
                // The action strip and the keyboard are both closed before the pinned panel
                // appears, so neither stays on top of it.
                editTextFormatWrapper.hideSoftKeyboard();
                showPinnedView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    private void init(Context context) {
        register();
        handler = new Handler(Looper.getMainLooper());
        mContext = context;
        // Inflated with attachToRoot false and then added with addView, so mView is this layout's
        // single child and the root for the lookups below.
        mView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_chat_toolbar, this, false);
        addView(mView);

        baseView = findViewById(R.id.chat_bottom_base_view);
        msgNavView = findViewById(R.id.chat_bottom_search_view);
        readOnlyView = findViewById(R.id.chat_bottom_read_only_view);
        notificationView = findViewById(R.id.chat_bottom_channel_notification_view);
        notificationButton = notificationView.findViewById(R.id.btn_notification);

        attachPanel = findViewById(R.id.chat_attach_panel);
        btnSendMsg = mView.findViewById(R.id.chat_action_button);
        btnSendMsg.setOnClickListener(this);

        buttonStartAudioRecord = findViewById(R.id.button_start_audio_record);

        showPinnedView = findViewById(R.id.chat_bottom_show_pinned_view);
        clearAllPinnedMessageButton = showPinnedView.findViewById(R.id.btn_clear_all_pinned_message);

        replyVerticalImageView = findViewById(R.id.image_view_vertical);
        btnShowAttachPanel = mView.findViewById(R.id.btn_chat_show_attach_panel);
        // Created while chatId is still empty. setChatValues later hands the real id over through
        // setChatId.
        editTextFormatWrapper = new EditTextFormatWrapper(chatId, (EditText) mView.findViewById(R.id.et_chat_message), null);
        // Runs before the text watcher below is attached, so filling in this text does not
        // schedule a draft save.
        checkShareStatisticsMessage();
        ((EditText) mView.findViewById(R.id.et_chat_message)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimming makes text of only spaces count as empty, so such text still leaves the
                // record button, or an inactive send button, in place.
                boolean isEmpty = s.toString().trim().isEmpty();

                boolean canForward = itemsHolder.isForwardMode();

                configureButtons(!isEmpty, canForward);

                handler.removeCallbacksAndMessages(null); // remove all pending callbacks
                // A programmatic change (flag set) or any change in edit mode schedules no save,
                // and the flag covers just one change. Example: setDraftText sets the flag and
                // changes the text, this call clears the flag, and the next keystroke schedules a
                // save 30 seconds later.
                if (!ignoringTextChanged && !itemsHolder.isEditMode())
                    handler.postDelayed(() -> updateDraft(), UPDATE_DRAFT_DELAY_MS);
                else
                    ignoringTextChanged = false;
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        btnNextUp = (ImageButton) mView.findViewById(R.id.btn_chat_msg_up);
        btnNextUp.setOnClickListener(navigationBtnClickListener);
        btnNextDown = (ImageButton) mView.findViewById(R.id.btn_chat_msg_down);
        btnNextDown.setOnClickListener(navigationBtnClickListener);
        tvMsgs = (TextView) mView.findViewById(R.id.tv_chat_msg_counts);

        chatItemActionContainer = mView.findViewById(R.id.chat_item_action_container);
        ivItemAction = (ImageView) mView.findViewById(R.id.iv_item_action);
        tvItemActionTitle = (TextView) mView.findViewById(R.id.tv_item_action_title);
        tvItemActionSubTitle = (TextView) mView.findViewById(R.id.tv_item_action_sub_title);
        ivItemActionClosed = (ImageView) mView.findViewById(R.id.iv_item_action_closed);
        // The close icon ends the current reply, edit or forward through resetActionViewText.
        ivItemActionClosed.setOnClickListener(view -> resetActionViewText());

        // Focus is requested on the message field only outside Android TV mode.
        if (!ConfigurationHelper.isAndroidTvMode()) {
            editTextFormatWrapper.requestFocus();
        }

        // In debug configurations, a long press on send posts a series of numbered test messages.
        if (VCEngine.getConfig().isDebug) {
            setLongListenerForDebug();
        }
        editTextFormatWrapper.parseMediaForShare();
        setTheme();
    }

    @Override
    public void setTheme() {
        // register(), at the start of init, can deliver a sticky EventThemeChanged before the
        // layout is inflated. The null check makes that early call do nothing.
        if (mView != null) {
            mView.setBackgroundColor(getBackgroundColor());
            attachPanel.setBackgroundColor(getBackgroundColor());
            ((EditText) mView.findViewById(R.id.et_chat_message)).setTextColor(getPrimaryTextColor());
            ((EditText) mView.findViewById(R.id.et_chat_message)).setHintTextColor(getSecondaryTextColor());

            ((TextView) readOnlyView.findViewById(R.id.et_chat_read_only_view)).setTextColor(getPrimaryTextColor());
            ((TextView) readOnlyView.findViewById(R.id.et_chat_read_only_view)).setHintTextColor(getSecondaryTextColor());

            tvMsgs.setTextColor(getSecondaryTextColor());
            tvItemActionSubTitle.setTextColor(getPrimaryTextColor());

            // The attach button is always drawn active, in the icon color.
            btnShowAttachPanel.setActiveColor(getIconColor());
            btnShowAttachPanel.setActive(true);
            btnShowAttachPanel.setTheme();

            notificationButton.setBackgroundColor(getBackgroundColor());
            notificationButton.setTextColor(getPrimaryColor());

            clearAllPinnedMessageButton.setBackgroundColor(getPrimaryColor());
            clearAllPinnedMessageButton.setTextColor(getLightColor());

            tvItemActionTitle.setTextColor(getPrimaryColor());
        }
    }

    public String getText() {
        return editTextFormatWrapper.getText();
    }

    protected void unregister() {
        // EventBus acts as the event bus. Both calls check registration first, so repeated register or
        // unregister calls do nothing.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    /**
     * Called from init, so every constructed bar is registered. onDestroyView must call unregister
     * to end that.
     */
    protected void register() {
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    /**
     * Upper limit for the debug message count worked out in getSpamCount.
     */
    private final int MAX_ITEMS_COUNT = 100;

    private void setLongListenerForDebug() {
        btnSendMsg.setOnLongClickListener(view -> {
            int count = getSpamCount();
            sendSpamMsg(count);
            // Returning false leaves the long press unconsumed, so the platform may still deliver
            // the ordinary click when the finger is lifted.
            return false;
        });
    }

    /**
     * Reads the count from the field's text. Example: "abc" fails to parse, becomes -1 and then
     * 25; "500" is capped to 100; "7" stays 7; "0" stays 0.
     */
    private int getSpamCount() {
        int count;
        try {
            count = Integer.parseInt(editTextFormatWrapper.getText());
        } catch (NumberFormatException e) {
            e.printStackTrace();
            count = -1;
        }
        if (count < 0) {
            count = 25;
        }
        if (count > MAX_ITEMS_COUNT) {
            count = MAX_ITEMS_COUNT;
        }
        return count;
    }

    /**
     * Sends from a background thread. The loop runs from 1 to count - 1, so a count of 25 sends
     * "1" through "24", 24 messages, and a count of 0 or 1 sends none.
     */
    private void sendSpamMsg(final int count) {
        new Thread(() -> {
            for (int i = 1; i < count; i++) {
                sendTxtMsg(String.valueOf(i));
            }
        }).start();
    }

    /**
     * True while the edit strip is shown. onModeChange uses it to clear the edited text when the
     * holder switches straight from edit to reply.
     */
    private boolean editModeActive = false;

    /**
     * Chooses the buttons as if forward mode were off, since no action strip is left.
     */
    public void hideActionView() {
        editModeActive = false;
        chatItemActionContainer.setVisibility(GONE);
        configureButtons(!getText().isEmpty(), false);
    }

    public void showReplyView() { showReplyView(false); }

    /**
     * True only when the holder is in reply mode and the strip is actually visible.
     */
    public boolean isReplyViewShow() { return itemsHolder.isReplyMode() && chatItemActionContainer.getVisibility() == VISIBLE; }

    /**
     * A quoted fragment picks the quote arrow, a "reply to quote" title and a preview of the
     * fragment. Otherwise the strip shows the item's preview and its sender's name.
     */
    private void showReplyView(Boolean skipKeyboard) {
        chatItemActionContainer.setVisibility(VISIBLE);
        boolean isQuotingTextEmpty = ChatItemsHolder.getInstance().getQuotingText().isEmpty();
        ivItemAction.setImageDrawable(!isQuotingTextEmpty ? VCEngine.appInfo().getGuiHelper().getDrawable(R.drawable.ic_reply_quoting_arrow, getPrimaryColor()) : VCEngine.appInfo().getGuiHelper().getDrawable(R.drawable.ic_reply_arrow, getPrimaryColor()));
        replyVerticalImageView.setVisibility(VISIBLE);
        JniChatItem item = itemsHolder.getItem();
        String quotingText = itemsHolder.getQuotingText();
        String text;
        String title;
        if (!isQuotingTextEmpty) {
            text = ChatUtils.makePreviewMessageTextForTextItem(quotingText);
            title = getReplyTitle(item.peerId);
        } else {
            text = ChatUtils.makePreviewMsgTxtByChatItemType(item);
            title = LibUtils.getInstance().getDisplayName(item.peerId);
        }

        // When the strip already shows the same title and subtitle, the method stops here, so it
        // neither opens the keyboard again nor replaces the click listener.
        if (chatItemActionContainer.getVisibility() == VISIBLE) {
            if (title.equals(tvItemActionTitle.getText().toString())
                    && text.equals(tvItemActionSubTitle.getText().toString())) {
                return;
            }
        }

        tvItemActionTitle.setText(title);
        if (text != null)
            tvItemActionSubTitle.setText(text);
        if (curViewState == ViewState.Base && !skipKeyboard)
            editTextFormatWrapper.showSoftKeyboard();

        chatItemActionContainer.setOnClickListener(view -> {
            onReplyViewClick(view);
        });
    }

    /**
     * Marks the chosen chat as the forwarding target, then builds the title from the distinct
     * sender names. A set merges repeated senders, and because it is a HashSet the name order need
     * not follow the selection order.
     */
    public void showForwardView() {
        ChatItemsHolder.getInstance().setChatForForwardingSelected();
        List<JniChatItem> items = itemsHolder.getSelectedItems();

        chatItemActionContainer.setVisibility(VISIBLE);
        replyVerticalImageView.setVisibility(GONE);
        ivItemAction.setImageDrawable(VCEngine.appInfo().getGuiHelper().getDrawable(R.drawable.ic_forward_chat_msg, getPrimaryColor()));

        String title = "";
        String text = "";
        Set<String> contacts = new HashSet<>();
        for (JniChatItem item : items) {
            contacts.add(LibUtils.getInstance().getDisplayName(item.peerId));
        }
        String[] names = contacts.toArray(new String[contacts.size()]);

        if (names.length == 1) {
            JniChatItem item = items.get(0);
            boolean isFavouredChat = ChatManagerHelper.isFavouriteChat(item.chatId);

            // With a single sender, the title reads as forwarded to when the items come from the
            // favourites chat, and as forwarded from that sender otherwise. The subtitle previews
            // a lone item or counts several, e.g. "3" and the messages label.
            title = isFavouredChat
                    ? mContext.getString(R.string.forwared_to)
                    : mContext.getString(R.string.forwared_from).concat(" ").concat(names[0]);
            text = items.size() == 1
                    ? ChatUtils.makePreviewMsgTxtByChatItemType(item)
                    : String.valueOf(items.size()).concat(" ").concat(mContext.getString(R.string.forwared_message_str));
        } else if (names.length == 2) {
            for (int i = 0; i < names.length; i++) {
                title += names[i];
                if (i < names.length - 1)
                    title += " " + getContext().getString(R.string.and_str) + " ";
            }
            text = String.valueOf(items.size()).concat(" ").concat(mContext.getString(R.string.forwared_message_str));
        } else if (names.length > 2) {
            title += "";
            title += names[0];
            title += " " + getContext().getString(R.string.and_str) + " ";
            title += (names.length - 1) + " ";
            title += getContext().getString(R.string.others_str);
            text = String.valueOf(items.size()).concat(" ").concat(mContext.getString(R.string.forwared_message_str));
        }

        tvItemActionTitle.setText(title);
        tvItemActionSubTitle.setText(text);

        editTextFormatWrapper.requestFocus();
        // In forward mode the send button stays active even with an empty field. The record button
        // is shown only when voice messages are allowed.
        if (canSendAudio) {
            showStartRecordButton();
        } else {
            hideStartRecordButton();
        }
        showSendButton();
        setSendButtonActive(true);
    }

    /**
     * The subtitle previews at most the first 200 characters of the item text, for example 200 of
     * 350, with <br> turned into spaces. It is styled through StyledMsgText and then parsed as
     * HTML.
     */
    private void showEditView(Boolean skipKeyboard) {
        editModeActive = true;
        chatItemActionContainer.setVisibility(VISIBLE);
        ivItemAction.setImageDrawable(VCEngine.appInfo().getGuiHelper().getDrawable(R.drawable.ic_edit_chat_msg, getPrimaryColor()));
        tvItemActionTitle.setText(mContext.getString(R.string.edit_msg));
        JniChatItem item = itemsHolder.getItem();

        int MAX_LINES = 200;
        String previewText = item.text.length() > MAX_LINES ? item.text.substring(0, MAX_LINES) : item.text;
        previewText = previewText.replaceAll("<br>", " ");
        Spanned souvenir = Html.fromHtml(JniChatManager.GetInstance().StyledMsgText(previewText), Html.FROM_HTML_MODE_LEGACY);
        SpannableStringBuilder ssb = new SpannableStringBuilder(souvenir);
        tvItemActionSubTitle.setText(ssb);

        // saveText keeps the user's unsent text so that restoreText can bring it back when editing
        // ends, in onClick or resetActionViewText. With skipKeyboard true, the field and its text
        // are left as they are.
        if (!skipKeyboard) {
            editTextFormatWrapper.saveText();
            editTextFormatWrapper.setText(item.text);
            editTextFormatWrapper.showSoftKeyboard();
        }
    }

    private void onReplyViewClick(View view) {
        EventBus.getDefault().post(new EventShowQuotePopup());
    }

    // ----- region Message sending
    @Override
    public void onClick(View v) {
        // Clicks on an inactive send button are ignored. The branches are checked in the order
        // reply, forward, edit, plain text.
        if (v.getId() == R.id.chat_action_button && btnSendMsg.isActive()) {
            String text = editTextFormatWrapper.getCommittedText();
            AppLogger.i(TAG, "On send button clicked, text empty " + text.isEmpty() + "mode - " + itemsHolder.getModeName());
            AppLogger.i("OP-295254", "On send button clicked, chatId " + chatId + ", is p2p " + isP2PChat);
            if (itemsHolder.isReplyMode()) {
                // sendReplyMsg sends nothing for empty text, but the holder is cleared and the
                // field emptied here in every case.
                sendReplyMsg(text);
                itemsHolder.clear();
                editTextFormatWrapper.clearText();
            } else if (itemsHolder.isForwardMode()) {
                sendForwardMessages(text);
                editTextFormatWrapper.clearText();
                // onForwardClick has to be set through setOnForwardClick before forwarding,
                // because it is called here without a check.
                onForwardClick.onForward();
            } else if (itemsHolder.isEditMode()) {
                // Lets one following programmatic text change go by without scheduling a draft
                // save.
                ignoringTextChanged = true;
                sendEditableMsg(text);
                itemsHolder.clear();
                editTextFormatWrapper.restoreText();
            } else {
                sendTxtMsg(text);
                editTextFormatWrapper.clearText();
            }
        }
    }

    private void sendForwardMessages(String text) {
        // Reads the p2p status and peer again from the chat manager instead of using the fields.
        // The peer id is passed only for p2p chats and is empty otherwise.
        boolean isP2PChat = ChatManagerHelper.isP2PChat(chatId);
        String peerId = ChatManagerHelper.getPeerIdByChatId(chatId);

        MessageSender.INSTANCE.sendForwardMessages(
                chatId, new ArrayList<>(itemsHolder.getSelectedItems()), text, isP2PChat ? peerId : ""
        );
        itemsHolder.clear();
    }

    private void sendReplyMsg(String text) {
        if (!text.isEmpty()) {
            String qouteText = ChatItemsHolder.getInstance().getQuotingText();
            JniChatItem item = itemsHolder.getItem();

            // A non-empty quoting text sends that fragment with the quote flag set. Otherwise the
            // whole item text is quoted and the flag is false.
            MessageSender.INSTANCE.replyToMessage(
                    item.chatId, item.id, text,
                    qouteText.isEmpty() ? item.text : qouteText, !qouteText.isEmpty()
            );

            itemsHolder.clear();
        }
    }

    /**
     * Forwards with the committed text, but unlike onClick it neither clears the field nor calls
     * onForwardClick.
     */
    public void sendForwardMessage() {
        sendForwardMessages(editTextFormatWrapper.getCommittedText());
    }

    public void sendTxtMsg(String txtMsg) {
        AppLogger.i("OP-295254", "Send text message, chatId " + chatId + ", is p2p " + isP2PChat);
        // The third argument is true for group chats, that is, for any chat that is not p2p.
        MessageSender.INSTANCE.sendTxtMessage(chatId, txtMsg, !isP2PChat);
    }

    /**
     * In the favourites chat the peer is the user's own id. When no chat data is found nothing is
     * sent, yet the field is still cleared.
     */
    private void sendEditableMsg(String text) {
        if (!text.isEmpty()) {
            ChatData chatData = ChatManagerHelper.getChatData(itemsHolder.getItem().chatId);

            if (chatData != null) {
                JniChatItem item = itemsHolder.getItem();
                String peer = chatData.isFavouritesChat() ? MyProfile.getMyId() : chatData.peerId;
                // The chat data is looked up by the item's chat id, while the edit goes out under
                // the bar's own chatId.
                MessageSender.INSTANCE.editMessage(chatId, item.id, text, peer, item.getGroupId());
            }

            editTextFormatWrapper.clearText();
        }
    }
    // endregion

    public void onDestroyView() {
        // Ends the EventBus registration made in init and detaches the message field from its
        // wrapper.
        unregister();
        editTextFormatWrapper.removeEditText();
    }

    /**
     * Reacts only to drafts for this chat. When text was saved for an edit in progress, that text
     * comes back; otherwise the draft is loaded again from storage.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventOnChatDraftAdded event) {
        if (!chatId.equals(event.chatId)) return;
        if (editTextFormatWrapper.textWasSaved()) {
            editTextFormatWrapper.restoreText();
        } else {
            setDraft(new ChatDraft(chatId));
        }
    }

    /**
     * Example: on Android TV, or under the old chat API, both rights end up false. For an existing
     * chat, files need both the chat permission and the client right, while a chat that does not
     * exist yet needs only the client right. Voice also needs a maximum voice message size above
     * 0.
     */
    private void updateSendRights() {
        boolean isTvMode = ConfigurationHelper.isAndroidTvMode();
        boolean isNewChatAPI = ChatManagerHelper.isNewChatApi();

        if (ChatManagerHelper.isChatExist(chatId))
            canSendFiles = ChatPermissionHelper.canSendFile(chatId) && ClientRights.currentRights().sendFiles;
        else
            canSendFiles = ClientRights.currentRights().sendFiles;

        canSendFiles = !isTvMode && canSendFiles && isNewChatAPI;

        canSendAudio = canSendFiles && VCEngine.getManagers().getAppLogic().getJniManager().GetMaxVoiceMessageSize() > 0;
    }

    /**
     * Both stay false until updateSendRights first runs, so until then the button methods treat
     * the bar as having no file or voice rights.
     */
    private boolean canSendFiles = false;
    private boolean canSendAudio = false;

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventPermissionsUpdated event) {
        // Rights are recomputed only for this chat's event, but the sticky event is removed in
        // every case, so a later registration does not receive it again.
        if (chatId.equals(event.chatId)) {
            updateSendRights();
            updateSendFileButtonsVisible();

            // Without voice rights the send button takes the record button's place, and it is
            // active only while there is text.
            if (!canSendAudio) {
                showSendButton();
                setSendButtonActive(!getText().isEmpty());
            }
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventThemeChanged event) {
        setTheme();
        if (btnShowAttachPanel != null)
            btnShowAttachPanel.setTheme();
        if (btnSendMsg != null)
            btnSendMsg.setTheme();
        if (buttonStartAudioRecord != null)
            buttonStartAudioRecord.setTheme();
    }

    /**
     * Non-empty text always shows an active send button and hides recording. With empty text,
     * forward mode keeps send enabled, and otherwise only the record button is shown, or, where
     * voice messages are not allowed, an inactive send button.
     */
    private void configureButtons(Boolean nonEmptyText, Boolean forwardMode) {
        if (nonEmptyText) {
            hideStartRecordButton();
            showSendButton();
            setSendButtonActive(true);
            return;
        }
        // Only the forward branch sets the attach button's visibility; the other branches leave it
        // as it is.
        if (forwardMode) {
            if (canSendAudio) showStartRecordButton();
            else hideStartRecordButton();

            if (canSendFiles) showAttachButton();
            else hideAttachButton();

            showSendButton();
            setSendButtonActive(true);
        } else if (canSendAudio) {
            hideSendButton();
            showStartRecordButton();
        } else {
            hideStartRecordButton();
            showSendButton();
            setSendButtonActive(false);
        }
    }

    private void showSendButton() {
        btnSendMsg.setVisibility(VISIBLE);
    }

    private void hideSendButton() {
        btnSendMsg.setVisibility(GONE);
    }

    private void showStartRecordButton() {
        buttonStartAudioRecord.setVisibility(VISIBLE);
    }

    private void hideStartRecordButton() {
        buttonStartAudioRecord.setVisibility(GONE);
    }

    private void showAttachButton() {
        btnShowAttachPanel.setVisibility(VISIBLE);
    }

    private void hideAttachButton() {
        btnShowAttachPanel.setVisibility(GONE);
    }

    private void setSendButtonActive(final boolean value) {
        if (value) btnSendMsg.setActive(true);
        else btnSendMsg.setActive(false);
    }

    /**
     * Up moves to the next index and wraps to 0 after the last one; down moves back and wraps to
     * the last. Example: with 3 results at position 2, up gives 3, which is past the end, so 0. A
     * single result is scrolled to again without moving.
     */
    private final View.OnClickListener navigationBtnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (itemFoundIds == null || itemFoundIds.isEmpty()) return;

            if (itemFoundIds.size() == 1) {
                // scroll to item
                EventBus.getDefault().post(new EventScrollToChatItem(itemFoundIds.get(curPosition)));
                updateNavView();
                return;
            }

            if (v.getId() == R.id.btn_chat_msg_up) {
                curPosition++;
                if (curPosition > itemFoundIds.size() - 1) {
                    curPosition = 0;
                }
            } else if (v.getId() == R.id.btn_chat_msg_down) {
                curPosition--;
                if (curPosition < 0) {
                    curPosition = itemFoundIds.size() - 1;
                }
            }

            AppLogger.d(TAG, "Navigation button click, items = " + itemFoundIds.size() + "scroll to " + curPosition);

            // scroll to item
            EventBus.getDefault().post(new EventScrollToChatItem(itemFoundIds.get(curPosition)));
            updateNavView();
        }
    };

    /**
     * Ids of the search matches, the index of the shown match, and the query that produced them.
     */
    private ArrayList<String> itemFoundIds = new ArrayList<>();
    private int curPosition = 0;
    private String searchText = "";

    /**
     * Forward mode is simply cleared, and edit mode brings back the saved text without scheduling
     * a draft. A reply in a writable chat first saves the draft with an empty reply id, so the
     * stored draft no longer points at the reply. Otherwise nothing changes.
     */
    private void resetActionViewText() {
        if (itemsHolder.isForwardMode()) {
            itemsHolder.clear();
        } else if (itemsHolder.isEditMode()) {
            ignoringTextChanged = true;
            itemsHolder.clear();
            editTextFormatWrapper.restoreText();
        } else if (itemsHolder.isReplyMode() && ChatManagerHelper.canWriteToChat(chatId, !isP2PChat)) { //update draft
            new ChatDraft(chatId).updateDraft(editTextFormatWrapper.getText(), "");
            itemsHolder.clear();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventInviteReceived event) {
        if (itemsHolder.isForwardMode()) {
            itemsHolder.setChatForForwardingSelected();
        }
    }

    /**
     * The counter shows the position from 1 up, e.g. curPosition 0 of 4 results is formatted with
     * 1 and 4. No results shows the no-match text when a query exists and a blank otherwise.
     */
    private void updateNavView() {
        if (!itemFoundIds.isEmpty()) {
            ((TextView) mView.findViewById(R.id.tv_chat_msg_counts))
                    .setText((FormatHelper.format(VCEngine.appInfo().getAppCtx(), R.string.chat_msg_nav_text, curPosition + 1, itemFoundIds.size())));
        } else {
            if (!searchText.isEmpty()) {
                ((TextView) mView.findViewById(R.id.tv_chat_msg_counts))
                        .setText(mContext.getString(R.string.chat_search_result_no_maches_str));
            } else {
                ((TextView) mView.findViewById(R.id.tv_chat_msg_counts))
                        .setText("");
            }
        }

        // disable up btn when current is last element
        if (itemFoundIds.size() == 1) {
            setNavigationBtnActive(btnNextUp, true);
            setNavigationBtnActive(btnNextDown, true);
        } else {
            // Example: with 3 results at index 0, up is enabled and down is disabled; at index 2,
            // up is disabled and down is enabled.
            setNavigationBtnActive(btnNextUp, !itemFoundIds.isEmpty() && curPosition < itemFoundIds.size() - 1);
            setNavigationBtnActive(btnNextDown, !itemFoundIds.isEmpty() && curPosition > 0 && curPosition < itemFoundIds.size());
        }
    }

    /**
     * Sets the hint text only for ReadOnly; any other state leaves it unchanged.
     */
    private void setTextByMode(ViewState state) {
        TextView viewReadOnly = (TextView) readOnlyView.findViewById(R.id.et_chat_read_only_view);
        if (state.equals(ViewState.ReadOnly)) {
            viewReadOnly.setText(R.string.chat_et_read_only_hint_msg_txt);
        }
    }

    /**
     * Each new result starts over at the first match and, when there is one, scrolls to it.
     */
    public void setSearchResult(final ChatTxtSearchResult result) {
        curPosition = 0;
        searchText = result.getSearchTxt();
        itemFoundIds.clear();
        itemFoundIds.addAll(result.getItemIdList());
        updateNavView();

        if (!itemFoundIds.isEmpty()) {
            // scroll to item
            EventBus.getDefault().post(new EventScrollToChatItem(itemFoundIds.get(curPosition)));
        }
    }

    /**
     * Fills the field with a pending reaction-statistics message, if there is one, and shows an
     * active send button instead of record.
     */
    public void checkShareStatisticsMessage() {
        String message = ShareReactionsStatisticConferenceDialog.getChatMessage();
        if (!message.isEmpty()) {
            editTextFormatWrapper.setText(message);
            btnSendMsg.setActive(true);
            buttonStartAudioRecord.setVisibility(GONE);
        }
    }

    /**
     * With file and voice rights, the bar starts with attach and record shown and send hidden.
     * Without voice rights, send is shown and record hidden.
     */
    private void setFirstButtonVisible() {
        if (canSendAudio) {
            hideSendButton();
            // canSendAudio is only true when canSendFiles is, so both visibility checks give
            // VISIBLE here.
            btnShowAttachPanel.setVisibility(canSendFiles ? VISIBLE : GONE);
            buttonStartAudioRecord.setVisibility(canSendFiles ? VISIBLE : GONE);
            showStartRecordButton();
            buttonStartAudioRecord.setActive(true);
        } else {
            showSendButton();
            hideStartRecordButton();
        }
    }

    private void updateSendFileButtonsVisible() {
        btnShowAttachPanel.setVisibility(canSendFiles ? VISIBLE : GONE);
        buttonStartAudioRecord.setVisibility(canSendAudio ? VISIBLE : GONE);
    }

    /**
     * Returns the text from the first '/' to the end. Example: "bot /start" gives "/start", and
     * "hello", with no slash, gives null.
     */
    private String extractCommand(String command) {
        if (command == null) return null;

        int index = command.indexOf('/');
        if (index == -1) return null;
        return command.substring(index);
    }

    /**
     * Returns the first plain-text item among the group's messages, or null if the group has none.
     */
    private JniChatItem findTextItem(final String groupId) {
        JniChatItem[] items = JniChatManager.GetInstance().GetMessagesByGroupId(chatId, groupId);
        for (JniChatItem item : items) {
            if (item.type.equals(JniChatTypes.ItemType.ITText)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Examples: an empty field with "/help" becomes "/help ". "/help foo" with "/help" becomes
     * "foo". "/old arg" with "/new" becomes "/new arg ". "/old" with no space becomes "/new ". "hi
     * there" becomes "/new hi there ".
     */
    public void setCommand(String command) {
        String commandText = extractCommand(command);
        final String text = editTextFormatWrapper.getText();

        if (commandText == null) {
            return;
        }
        if (!text.isEmpty()) {
            if (text.startsWith(commandText)) {
                final String clearText = text.substring(commandText.length()).trim();
                editTextFormatWrapper.setText(clearText);
                return;
            } else {
                if (text.startsWith("/")) {
                    int firstSpaceIndex = text.indexOf(' ');
                    if (firstSpaceIndex != -1) {
                        commandText += text.substring(firstSpaceIndex);
                    }
                } else {
                    commandText += " " + text;
                }
            }
        }
        editTextFormatWrapper.setText(commandText + " ");
    }

    /**
     * restoringBlockedText stops the blocking watcher from reacting to its own restore, and
     * blockedTextSnapshot keeps the text as it was when input was blocked.
     */
    private boolean restoringBlockedText = false;
    private boolean keyboardInputBlocked = false;
    private android.text.TextWatcher blockTextWatcher;
    private CharSequence blockedTextSnapshot;

    public void forceSetText(String text) {
        editTextFormatWrapper.setText(text);
    }

    /**
     * Repeat calls do nothing while input is already blocked. Any later edit is reverted to the
     * snapshot taken here.
     */
    public void disableKeyboardInput() {
        if (!keyboardInputBlocked) {
            keyboardInputBlocked = true;
            EditText editText = mView.findViewById(R.id.et_chat_message);
            if (editText != null) {
                blockedTextSnapshot = new SpannableStringBuilder(editText.getText());
                blockTextWatcher = new android.text.TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (!restoringBlockedText && blockedTextSnapshot != null
                                && !s.toString().contentEquals(blockedTextSnapshot)) {
                            restoringBlockedText = true;
                            // replace fires afterTextChanged again. The flag, set around it, makes
                            // that nested call skip the restore so it does not recurse.
                            s.replace(0, s.length(), blockedTextSnapshot);
                            restoringBlockedText = false;
                        }
                    }
                };
                editText.addTextChangedListener(blockTextWatcher);
            }
        }
    }

    /**
     * Does nothing unless input is blocked. It removes the blocking watcher, puts the snapshot
     * back if the text differs, and drops both references.
     */
    public void enableKeyboardInput() {
        if (!keyboardInputBlocked) {
            return;
        }
        keyboardInputBlocked = false;
        EditText editText = mView.findViewById(R.id.et_chat_message);
        if (editText != null) {
            if (blockTextWatcher != null) {
                editText.removeTextChangedListener(blockTextWatcher);
            }
            if (blockedTextSnapshot != null && !editText.getText().toString().contentEquals(blockedTextSnapshot)) {
                restoringBlockedText = true;
                editText.setText(blockedTextSnapshot);
                restoringBlockedText = false;
            }
        }
        blockedTextSnapshot = null;
        blockTextWatcher = null;
    }

    public MaterialButton getNotificationButton() {
        return notificationButton;
    }

    public void setOnForwardClick(OnForwardClick onForward) {
        onForwardClick = onForward;
    }

    @Override
    public void onModeChange(boolean skipKeyboard) {
        // A reply or edit that belongs to another chat is cleared, and nothing is shown for it.
        if ((itemsHolder.isReplyMode() || itemsHolder.isEditMode()) && !itemsHolder.isReplyOrEditModeForChat(chatId)) {
            AppLogger.i(TAG, "onModeChange: clear reply/edit mode from another chat " + itemsHolder.getModeName());
            itemsHolder.clear();
            return;
        }
        if (ChatItemsHolder.getInstance().isReplyMode()) {
            // When the holder moves straight from edit to reply, the text being edited is removed
            // before the reply strip appears.
            if (editModeActive) {
                editModeActive = false;
                editTextFormatWrapper.clearText();
            }
            showReplyView(skipKeyboard);
        } else if (ChatItemsHolder.getInstance().isEditMode()) {
            showEditView(skipKeyboard);
        } else if (ChatItemsHolder.getInstance().isForwardMode()) {
            showForwardView();
        } else {
            hideActionView();
        }
    }

    /**
     * saveText does not change the text itself, so the flag stays set until the next text change,
     * and that change then schedules no draft save.
     */
    public void saveText() {
        ignoringTextChanged = true;
        editTextFormatWrapper.saveText();
    }

    /**
     * Cancels any pending save first, so a direct call takes the place of the timer. The input is
     * turned into message text through MsgTextFromInput.
     */
    public void updateDraft() {
        handler.removeCallbacksAndMessages(null);
        ChatDraft chatDraft = new ChatDraft(chatId);
        String text = JniChatManager.GetInstance().MsgTextFromInput(editTextFormatWrapper.getText(), chatId);
        String replyMsgId = "";

        // In reply mode the reply id comes from the held item, or from the stored draft when the
        // holder has no item.
        if (itemsHolder.isReplyMode()) {
            if (itemsHolder.itemsInNotEmpty()) {
                replyMsgId = itemsHolder.getItem().id;
            } else {
                replyMsgId = chatDraft.getReplyMsgId();
            }
        } else if (itemsHolder.isEditMode()) {
            // In edit mode the draft is stored with the edited message's id and an empty reply id,
            // and the method returns without touching the storage for chats not yet created.
            String editMsgId = itemsHolder.itemsInNotEmpty() ? itemsHolder.getItem().id : "";
            chatDraft.updateDraft(text, "", editMsgId);
            return;
        }

        // A chat with no messages keeps its draft outside the native layer. It is removed from
        // UnCreatedChatsStorage and added again with chat data that carries this draft.
        if (ChatManagerHelper.isChatEmpty(chatId)) {
            UnCreatedChatsStorage.INSTANCE.removeChat(chatId, false);
            chatDraft.updateWithoutJni(text, replyMsgId);

            ChatData chatData = ChatManagerHelper.getChatData(chatId) == null
                    ? new ChatDataCreator().createNonExistentChatData(chatId, isP2PChat, peerId, chatDraft)
                    : ChatManagerHelper.getChatData(chatId);

            UnCreatedChatsStorage.INSTANCE.addChat(chatData);
        } else {
            // For an existing chat the draft goes through the native layer, and any copy in the
            // storage for chats not yet created is removed.
            chatDraft.updateDraft(text, replyMsgId);
            if (UnCreatedChatsStorage.INSTANCE.getChat(chatId) != null)
                UnCreatedChatsStorage.INSTANCE.removeChat(chatId, true);
        }
    }

    /**
     * A stored draft for the chat is used first. Otherwise the draft of a chat not yet created is
     * used, if that chat is held in storage.
     */
    private void setDraftIfExists() {
        ChatDraft draft = new ChatDraft(chatId);
        if (draft.isDraftExists()) {
            setDraft(draft);
        } else {
            ChatData unCreatedChat = UnCreatedChatsStorage.INSTANCE.getChat(chatId);
            if (unCreatedChat != null && unCreatedChat.getChatDraft().isDraftExists())
                setDraft(unCreatedChat.getChatDraft());
        }
    }

    /**
     * A reply id takes precedence over an edit origin id, and the text is applied last in either
     * case.
     */
    public void setDraft(ChatDraft draft) {
        if (!draft.getReplyMsgId().isEmpty()) {
            setDraftReplyMsg(draft.getReplyMsgId());
        } else if (!draft.getOriginMsgId().isEmpty()) {
            setDraftEditMsg(draft.getOriginMsgId());
        }
        setDraftText(draft.getDraftText());
    }

    private void setDraftReplyMsg(String replyMsgId) {
        if (!replyMsgId.isEmpty()) {
            // When no message is found for the id, the holder is left unchanged.
            JniChatItem replyItem = ChatManagerHelper.getItem(chatId, replyMsgId); //get reply message by msg id
            if (replyItem != null) {
                itemsHolder.holdReply(replyItem);
            }
        } else {
            if (!ChatItemsHolder.getInstance().isForwardMode())
                itemsHolder.clear();
        }
    }

    private void setDraftEditMsg(String originMsgId) {
        JniChatItem editItem = ChatManagerHelper.getItem(chatId, originMsgId); //get edit message by msg id
        if (editItem != null) {
            itemsHolder.holdEditable(editItem);
        } else {
            // When the edited message is not found, the holder is cleared, except while
            // forwarding, so forward mode survives.
            if (!ChatItemsHolder.getInstance().isForwardMode())
                itemsHolder.clear();
        }
    }

    private void setDraftText(String text) {
        // Identical text returns before the flag is set; otherwise the flag would stay set, since
        // no text change would come to reset it.
        if (text.equals(editTextFormatWrapper.getText())) return;
        ignoringTextChanged = true;
        editTextFormatWrapper.setDraftText(text);
    }

    private String getReplyTitle(String peerId) {
        String quotingSender = LibUtils.getInstance().getDisplayName(peerId);
        return VCEngine.appInfo().getAppCtx().getString(R.string.reply_to_quote, quotingSender);
    }

    public void updateClearAllPinnedMessageButtonText(int count) {
        String buttonText = VCEngine.appInfo().getAppCtx().getString(R.string.unpin_all_n_messages, count);
        clearAllPinnedMessageButton.setText(buttonText);
    }

    private void setNavigationBtnActive(final ImageButton button, final Boolean value) {
        final Drawable buttonDrawable = button.getDrawable();
        if (buttonDrawable != null) {
            // mutate keeps the color filter on this button's drawable from reaching other
            // drawables that share the same state.
            buttonDrawable.mutate();
            buttonDrawable.setColorFilter(value ? getPrimaryColor() : getDisabledTextColor(), PorterDuff.Mode.SRC_IN);
            button.setImageDrawable(buttonDrawable);
        }
        button.setClickable(value);
    }

    public void addMention(String name, String id) {
        editTextFormatWrapper.addMention(name, id);
    }

    public void setModeChangeListener() {
        ChatItemsHolder.getInstance().setModeChangeListener(this);
    }

    public void removeModeChangeListener() {
        ChatItemsHolder.getInstance().removeModeChangeListener(this);
    }

    // ----- region The chat screen's calls (com.vc.gui.fragments.ChatFragment)
    private IBottomToolbarListener bottomToolBarListener;
    private ChatFragment fragment;

    public void setBottomToolBarListener(IBottomToolbarListener listener) {
        bottomToolBarListener = listener;
    }

    public void setFragment(ChatFragment fragment) {
        this.fragment = fragment;
    }

    /** Binds the bar to the fragment's chat once its id is known, then picks the buttons again. */
    public void refreshBtnsVisible() {
        if (fragment != null && fragment.getChatId() != null) {
            List<String> participants = fragment.getParticipants();
            // A chat that is not a group is treated as p2p, with the first participant as its
            // peer, or an empty peer when there are no participants.
            setChatValues(fragment.getChatId(), !fragment.isGroup(), participants.isEmpty() ? "" : participants.get(0));
        }
        updateSendRights();
        setFirstButtonVisible();
    }

    public void setFoundResult(ChatTxtSearchResult result) {
        setSearchResult(result);
    }

    public void setDraft() {
        setDraftIfExists();
    }

    /** Loading keeps the current view; every other mode shows the view state of the same name. */
    public void setupViewMode(ViewMode mode) {
        // ViewState.valueOf throws IllegalArgumentException unless ViewState has a constant with
        // the same name as each ViewMode other than Loading.
        if (mode != ViewMode.Loading) updateViewState(ViewState.valueOf(mode.name()));
    }

    public void showEditView() {
        showEditView(false);
    }
    // ----- endregion

    public void closeAttachPanel() {
        attachPanel.setVisibility(View.GONE);
    }
}
