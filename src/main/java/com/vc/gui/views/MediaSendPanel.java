/*
 * Builds a hidden panel for sending attached media with an optional comment, a selected-item count
 * and a send button. Construction inflates the layout and wraps the comment field so that edits
 * before the cursor drive the mention menu. It then seeds that menu with the participants of the
 * chat visible at that moment and applies theme colors. Picking a mention in the menu feeds back
 * into the same wrapper, which also owns the comment text read and written through getComment and
 * setComment.
 */
package com.vc.gui.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.prilavel.media.R;
import com.vc.data.chat.VisibleChatsHolder;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.interfaces.SendSelectedView;
import com.vc.jnilib.chat.ChatManagerHelper;
import com.vc.utils.DrawableHelper;
import com.vc.utils.txt.EditTextFormatWrapper;

public class MediaSendPanel extends RelativeLayout implements ThemeChangeListener, SendSelectedView {
    private View rootView;
    private EditText etComment;
    private TextView tvCount;
    private View backgroundView;
    private View btnSend;
    private AppCompatImageView ivBtnSend;
    private RelativeLayout rlBackgroundCount;
    private EditTextFormatWrapper editTextFormatWrapper;
    private ChatMentionMenu chatMentionMenu;

    public MediaSendPanel(Context context) {
        super(context);
        init();
    }

    public MediaSendPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MediaSendPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Static entry point that inserts a mention through the panel's comment wrapper, the same path
     * the mention menu uses when an entry is picked.
     */
    public static void addMentionTo(MediaSendPanel mediaSendPanel, String mentionName, String mentian) {
        mediaSendPanel.addMention(mentionName, mentian);
    }

    private void addMention(String mentionName, String mentian) {
        editTextFormatWrapper.addMention(mentionName, mentian);
    }

    /**
     * Package-level access to the mention menu; the text-watch lambda in init reads the menu
     * through it when it runs rather than capturing the field at creation.
     */
    static ChatMentionMenu getChatMentionMenu(MediaSendPanel mediaSendPanel) {
        return mediaSendPanel.chatMentionMenu;
    }

    /**
     * Order matters here: the layout must be inflated before any view lookup, and setTheme comes
     * last because it touches every themed view found here. Hiding the panel first means it stays
     * invisible until a caller shows it.
     */
    private void init() {
        setVisibility(GONE);
        rootView = LayoutInflater
                .from(getContext())
                .inflate(R.layout.chat_attach_send_panel_layout, this);
        etComment = rootView.findViewById(R.id.et_attach_comment);
        // Updates the mention menu with the text typed up to the cursor
        editTextFormatWrapper = new EditTextFormatWrapper(etComment, (text, cursorPosition) -> {
            // Only the text before the cursor is passed on, e.g. "hi @anna" with the cursor at 6
            // gives "hi @an". The menu field is assigned a few lines below, so it must be set
            // before the first text callback arrives.
            getChatMentionMenu(MediaSendPanel.this).updateTagChatMenuState(text.subSequence(0, cursorPosition).toString());
            return null;
        });
        chatMentionMenu = rootView.findViewById(R.id.chat_tag_menu);
        // The chat id is read once, so the participant list handed to the menu reflects the chat
        // visible when the panel is built.
        String chatId = VisibleChatsHolder.getInstance().getVisibleChatId();
        chatMentionMenu.initChatTagMenu(chatId, ChatManagerHelper.getAllParticipants(chatId), this::addMention);
        tvCount = rootView.findViewById(R.id.tv_count);
        btnSend = rootView.findViewById(R.id.btn_send);
        backgroundView = rootView.findViewById(R.id.background_view);
        ivBtnSend = rootView.findViewById(R.id.apiv_btnSend);
        rlBackgroundCount = rootView.findViewById(R.id.background_count);
        setTheme();
    }

    /**
     * Reads through the wrapper rather than the EditText directly; setComment writes through the
     * same wrapper.
     */
    public String getComment() {
        return editTextFormatWrapper.getText();
    }

    @Override
    public void setClickListener(OnClickListener onClickListener) {
        btnSend.setOnClickListener(onClickListener);
    }

    public void setComment(String comment) {
        editTextFormatWrapper.setText(comment);
    }

    @Override
    public void setTheme() {
        ThemeChangeListener.super.setTheme();
        this.backgroundView.setBackgroundColor(getBackgroundColor());
        this.etComment.setBackgroundColor(getBackgroundColor());
        this.etComment.setHintTextColor(getSecondaryTextColor());
        this.etComment.setTextColor(getPrimaryTextColor());
        // SRC_IN replaces the icon's colors with the primary color while keeping the icon's shape.
        ivBtnSend.getDrawable().setColorFilter(getPrimaryColor(), PorterDuff.Mode.SRC_IN);
        DrawableHelper.INSTANCE.changeLayoutStrokeColor(rlBackgroundCount, getPrimaryColor());
        tvCount.setTextColor(getPrimaryColor());
    }

    @Override
    public void showCount(int count) {
        // Shows the bare number, e.g. 3 becomes "3", with no surrounding text.
        tvCount.setText(String.valueOf(count));
    }
}
