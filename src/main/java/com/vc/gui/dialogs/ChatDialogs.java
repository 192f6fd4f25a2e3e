/*
 * Builds and shows themed confirmation dialogs for chat actions: clearing history, deleting a
 * chat, deleting selected messages and sending media. Each public alert method follows the same
 * sequence. It picks a light or dark builder from the saved theme, inflates a fresh copy of one
 * shared layout into the view fields, and colors it from the activity's theme attributes. It then
 * fills in the title, the text and an optional "for all" checkbox row, wires the two buttons and
 * shows the dialog. The buttons report to the caller's OnClickListener and dismiss whatever dialog
 * the alert field holds, so one instance serves one dialog at a time because every alert call
 * overwrites view, checkBox and alert.
 */
package com.vc.gui.dialogs;

import unnamed.AppContextProvider;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.vc.data.chat.ChatPage;
import com.vc.data.preference.PreferencesManager;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.jnilib.chat.ChatManagerHelper;
import com.vc.jnilib.chat.ChatPermissionHelper;
import com.vc.model.ChatItemsHolder;
import com.vc.model.VCEngine;
import com.vc.utils.LibUtils;
import com.prilavel.videochat.R;

public class ChatDialogs {
    /**
     * Root of the inflated layout, replaced by initUi on each alert call; every other view field
     * points into it.
     */
    private View view;
    /**
     * The dialog created last; button handlers dismiss whatever this field holds at the moment
     * they are clicked.
     */
    private AlertDialog alert;
    private TextView tvTitle;
    private TextView tvText;
    private TextView tvCheckBox;
    private TextView tvPositiveBtn;
    private TextView tvNegativeBtn;
    private View checkBoxRoot;
    private CheckBox checkBox;

    /**
     * Callback for the two dialog buttons; onPositiveClick receives the checkbox state read at the
     * moment of the click.
     */
    public interface OnClickListener {
        void onNegativeBntClick();

        void onPositiveClick(boolean isDeleteForAll);
    }

    /**
     * Only the exact saved value THEME_DARK selects the dark rounded style; every other value
     * falls back to the light one.
     */
    private AlertDialog.Builder initAlertDialog(Activity activity) {
        PreferencesManager prefm = new PreferencesManager(VCEngine.appInfo().getAppCtx());
        String currentTheme = prefm.getSavedTheme(true);
        if (currentTheme.equals("THEME_DARK")) {
            return new AlertDialog.Builder(activity, R.style.DialogRoundDark);
        }
        return new AlertDialog.Builder(activity, R.style.DialogRoundLight);
    }

    /**
     * Inflates a new copy of the shared layout with no parent, using the application-wide context,
     * and caches its child views; each alert method calls this before setTheme, which reads these
     * fields.
     */
    private void initUi() {
        LayoutInflater inflater = (LayoutInflater) AppContextProvider.get().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.view = inflater.inflate(R.layout.dialog_delete_messages, null);
        this.tvTitle = (TextView) this.view.findViewById(R.id.title);
        this.tvText = (TextView) this.view.findViewById(R.id.text);
        this.tvCheckBox = (TextView) this.view.findViewById(R.id.tv_check_box_text);
        this.tvPositiveBtn = (TextView) this.view.findViewById(R.id.positiveButton);
        this.tvNegativeBtn = (TextView) this.view.findViewById(R.id.negativeButton);
        this.checkBoxRoot = this.view.findViewById(R.id.checkbox_root);
        this.checkBox = (CheckBox) this.view.findViewById(R.id.checkbox);
    }

    /**
     * Precondition: the activity must implement ThemeChangeListener, or the cast throws
     * ClassCastException; colors come from that activity's theme attributes and override the
     * layout's own.
     */
    private void setTheme(Activity activity) {
        ThemeChangeListener themeListener = (ThemeChangeListener) activity;
        this.tvTitle.setTextColor(themeListener.getColorAttr(R.attr.primaryTextColor));
        this.tvText.setTextColor(themeListener.getColorAttr(R.attr.primaryTextColor));
        this.tvText.setBackgroundColor(themeListener.getColorAttr(R.attr.background_1));
        this.checkBoxRoot.setBackgroundColor(themeListener.getColorAttr(R.attr.background_1));
        this.view.findViewById(R.id.buttonsContainer).setBackgroundColor(themeListener.getColorAttr(R.attr.background_1));
        this.tvPositiveBtn.setTextColor(themeListener.getColorAttr(R.attr.primary_1));
        this.tvNegativeBtn.setTextColor(themeListener.getColorAttr(R.attr.primary_1));
        this.tvCheckBox.setTextColor(themeListener.getColorAttr(R.attr.primaryTextColor));
    }

    /**
     * Tapping anywhere on the checkbox row flips the checkbox, so the whole row acts as its touch
     * target.
     */
    private void invokeClearHistoryCheckToggle(View v) {
        this.checkBox.setChecked(!this.checkBox.isChecked());
    }

    /**
     * Reads the checkbox before dismissing and passes it to the listener as the delete-for-all
     * flag.
     */
    private void invokeClearHistoryPositive(OnClickListener onClickListener, View v) {
        onClickListener.onPositiveClick(this.checkBox.isChecked());
        this.alert.dismiss();
    }

    private void invokeClearHistoryNegative(OnClickListener onClickListener, View v) {
        onClickListener.onNegativeBntClick();
        this.alert.dismiss();
    }

    /**
     * Confirms clearing a chat's history, naming the chat title; the "for all" row appears only
     * when the permission helper allows clearing for everyone, labeled for the group or with the
     * peer's display name in a one-to-one chat.
     */
    public void alertClearHistory(Activity activity, ChatPage chatPage, OnClickListener onClickListener) {
        Context context = VCEngine.appInfo().getAppCtx();
        AlertDialog.Builder builder = initAlertDialog(activity);
        initUi();
        setTheme(activity);
        this.tvTitle.setText(context.getString(R.string.chat_toolbar_option_menu_clear_chat_history));
        this.tvText.setText(context.getString(R.string.msg_is_need_clear_chat_history, chatPage.title));
        if (ChatPermissionHelper.canClearHistoryForAll(chatPage.getChatId())) {
            this.checkBoxRoot.setVisibility(View.VISIBLE);
            if (chatPage.isGroup) {
                this.tvCheckBox.setText(context.getString(R.string.message_delete_chat_for_all_text));
            } else {
                this.tvCheckBox.setText(context.getString(R.string.message_delete_dialog_for_user_text, LibUtils.getInstance().getDisplayName(chatPage.getParticipantId())));
            }
        } else {
            this.checkBoxRoot.setVisibility(View.GONE);
        }
        // The row's click handler is attached only when the row is visible, so a hidden row leaves
        // the checkbox in its inflated state.
        if (this.checkBoxRoot.getVisibility() == View.VISIBLE) {
            this.checkBoxRoot.setOnClickListener(v -> invokeClearHistoryCheckToggle(v));
        }
        this.tvPositiveBtn.setOnClickListener(v -> invokeClearHistoryPositive(onClickListener, v));
        this.tvNegativeBtn.setOnClickListener(v -> invokeClearHistoryNegative(onClickListener, v));
        builder.setView(this.view);
        // create runs after setView so the dialog wraps the already filled-in layout; the result
        // is stored for the button handlers to dismiss.
        this.alert = builder.create();
        this.alert.show();
    }

    private void invokeDeleteChatCheckToggle(View v) {
        this.checkBox.setChecked(!this.checkBox.isChecked());
    }

    private void invokeDeleteChatPositive(OnClickListener onClickListener, View v) {
        onClickListener.onPositiveClick(this.checkBox.isChecked());
        this.alert.dismiss();
    }

    private void invokeDeleteChatNegative(OnClickListener onClickListener, View v) {
        onClickListener.onNegativeBntClick();
        this.alert.dismiss();
    }

    /**
     * Confirms deleting a chat: a group gets the leave-and-delete title, with different text when
     * a conference is running whose linked chat is this one; a one-to-one chat names the peer. The
     * "for all" row follows the same permission rule as clearing history.
     */
    public void alertDeleteChat(Activity activity, ChatPage chatPage, OnClickListener onClickListener) {
        Context context = VCEngine.appInfo().getAppCtx();
        AlertDialog.Builder builder = initAlertDialog(activity);
        initUi();
        setTheme(activity);
        if (chatPage.isGroup) {
            this.tvTitle.setText(R.string.chat_toolbar_option_menu_leave_and_delete);
            String conferenceChatId = ChatManagerHelper.getLinkedChatIdForCurrentCall();
            // The linked id is checked for null before equals, so when no chat is linked to the
            // current call the generic leave-and-delete text is used.
            if (VCEngine.getManagers().getAppLogic().getConferenceManager().isConference() && conferenceChatId != null && conferenceChatId.equals(chatPage.chatId)) {
                this.tvText.setText(context.getString(R.string.message_delete_and_leave_chat_dialog_for_current_conference_text));
            } else {
                this.tvText.setText(context.getString(R.string.message_delete_and_leave_chat_dialog_text, chatPage.title));
            }
        } else {
            this.tvTitle.setText(R.string.chat_toolbar_option_menu_delete_chat);
            String text = context.getString(R.string.message_delete_chat_dialog_for_user_text, LibUtils.getInstance().getDisplayName(chatPage.getParticipantId()));
            this.tvText.setText(text);
        }
        if (ChatPermissionHelper.canClearHistoryForAll(chatPage.getChatId())) {
            this.checkBoxRoot.setVisibility(View.VISIBLE);
            if (chatPage.isGroup) {
                this.tvCheckBox.setText(context.getString(R.string.message_delete_chat_for_all_text));
            } else {
                this.tvCheckBox.setText(context.getString(R.string.message_delete_dialog_for_user_text, LibUtils.getInstance().getDisplayName(chatPage.getParticipantId())));
            }
        } else {
            this.checkBoxRoot.setVisibility(View.GONE);
        }
        if (this.checkBoxRoot.getVisibility() == View.VISIBLE) {
            this.checkBoxRoot.setOnClickListener(v -> invokeDeleteChatCheckToggle(v));
        }
        this.tvPositiveBtn.setOnClickListener(v -> invokeDeleteChatPositive(onClickListener, v));
        this.tvNegativeBtn.setOnClickListener(v -> invokeDeleteChatNegative(onClickListener, v));
        builder.setView(this.view);
        this.alert = builder.create();
        this.alert.show();
    }

    private void invokeDeleteMsgCheckToggle(View v) {
        this.checkBox.setChecked(!this.checkBox.isChecked());
    }

    private void invokeDeleteMsgPositive(OnClickListener onClickListener, View v) {
        onClickListener.onPositiveClick(this.checkBox.isChecked());
        this.alert.dismiss();
    }

    private void invokeDeleteMsgNegative(OnClickListener onClickListener, View v) {
        onClickListener.onNegativeBntClick();
        this.alert.dismiss();
    }

    /**
     * Confirms deleting the items currently selected in ChatItemsHolder within conversationId,
     * offering deletion for everyone only when permissions allow.
     */
    public void alertDeleteMsg(Activity activity, String conversationId, OnClickListener onClickListener) {
        Context context = VCEngine.appInfo().getAppCtx();
        AlertDialog.Builder builder = initAlertDialog(activity);
        initUi();
        setTheme(activity);
        int messagesCount = ChatItemsHolder.getInstance().getSelectedItems().size();
        // More than one selected item uses the plural text filled with the count, e.g. 3 selected
        // gives the text with "3"; one or zero items use the singular text.
        String fullText = messagesCount > 1 ? context.getString(R.string.messages_delete_dialog_text, String.valueOf(messagesCount)) : context.getString(R.string.message_delete_dialog_text);
        this.tvTitle.setText(R.string.chat_et_hint_msg_txt);
        this.tvText.setText(fullText);
        // Deleting for everyone first needs write access; the second argument is true for any
        // conversation that is not peer-to-peer.
        boolean isRemoveEnable = ChatManagerHelper.canWriteToChat(conversationId, !ChatManagerHelper.isP2PChat(conversationId));
        boolean isMyMessagesOnly = ChatManagerHelper.isItemsOnlyYours(ChatItemsHolder.getInstance().getSelectedItems());
        // If every selected item is the user's own, the own-message permission decides; any mix
        // that includes others' messages needs the permission to remove another's messages for
        // all.
        if (isMyMessagesOnly) {
            isRemoveEnable = isRemoveEnable && ChatPermissionHelper.canRemoveOwnMessageForAll(conversationId);
            this.checkBoxRoot.setVisibility(isRemoveEnable ? View.VISIBLE : View.GONE);
        } else {
            isRemoveEnable = isRemoveEnable && ChatPermissionHelper.canRemoveAnotherMessageForAll(conversationId);
            this.checkBoxRoot.setVisibility(isRemoveEnable ? View.VISIBLE : View.GONE);
        }
        // The label is set only when the row is visible: a peer-to-peer chat names the peer looked
        // up from the chat id, any other chat uses the generic for-all text.
        if (isRemoveEnable) {
            if (ChatManagerHelper.isP2PChat(conversationId)) {
                String text = context.getString(R.string.message_delete_dialog_for_user_text, LibUtils.getInstance().getDisplayName(ChatManagerHelper.getPeerIdByChatId(conversationId)));
                this.tvCheckBox.setText(text);
            } else {
                this.tvCheckBox.setText(context.getString(R.string.message_delete_dialog_for_all_text));
            }
        }
        if (this.checkBoxRoot.getVisibility() == View.VISIBLE) {
            this.checkBoxRoot.setOnClickListener(v -> invokeDeleteMsgCheckToggle(v));
        }
        this.tvPositiveBtn.setOnClickListener(v -> invokeDeleteMsgPositive(onClickListener, v));
        this.tvNegativeBtn.setOnClickListener(v -> invokeDeleteMsgNegative(onClickListener, v));
        builder.setView(this.view);
        this.alert = builder.create();
        this.alert.show();
    }

    private void invokeSendMediaNegative(OnClickListener onClickListener, View v) {
        onClickListener.onNegativeBntClick();
        this.alert.dismiss();
    }

    private void invokeSendMediaPositive(OnClickListener onClickListener, View v) {
        onClickListener.onPositiveClick(this.checkBox.isChecked());
        this.alert.dismiss();
    }

    /**
     * Asks to confirm sending media to convertCid, with size inserted into the text as given. The
     * title and checkbox row are hidden and the positive button is relabeled as send, so the flag
     * passed to onPositiveClick is the checkbox's inflated state.
     */
    public void alertSendMedia(Activity activity, String convertCid, String size, OnClickListener onClickListener) {
        Context context = VCEngine.appInfo().getAppCtx();
        AlertDialog.Builder builder = initAlertDialog(activity);
        initUi();
        setTheme(activity);
        String text = context.getString(R.string.message_send_medias_text, String.valueOf(size), convertCid);
        this.tvTitle.setVisibility(View.GONE);
        this.tvText.setText(text);
        this.checkBoxRoot.setVisibility(View.GONE);
        this.tvPositiveBtn.setText(R.string.msg_send);
        this.tvPositiveBtn.setOnClickListener(v -> invokeSendMediaPositive(onClickListener, v));
        this.tvNegativeBtn.setOnClickListener(v -> invokeSendMediaNegative(onClickListener, v));
        builder.setView(this.view);
        this.alert = builder.create();
        this.alert.show();
    }
}
