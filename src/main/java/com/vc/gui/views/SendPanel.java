/*
 * Builds an attach-send panel from an inflated layout: a comment field with chat mention support,
 * a send button and a counter badge, hidden until a caller shows it. Edits to the comment pass
 * through EditTextFormatWrapper, which reports the text before the cursor to the mention menu.
 * Picking a participant in that menu calls back into the wrapper to insert the mention. The chat
 * is the one visible when the panel is constructed, so mentions and participants stay bound to
 * that chat. Colors come from the ThemeChangeListener getters and are reapplied by setTheme.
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

public class SendPanel extends RelativeLayout implements ThemeChangeListener, SendSelectedView {

    private RelativeLayout rlBackgroundCount;
    private View btnSend;
    private ChatMentionMenu chatMentionMenu;
    private EditTextFormatWrapper editTextFormatWrapper;
    private View backgroundView;
    private EditText etComment;
    private TextView tvCount;
    private AppCompatImageView ivBtnSend;
    private View rootView;

    public SendPanel(Context context) {
        super(context);
        init();
    }

    public SendPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SendPanel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // The panel starts hidden, so callers must make it visible.
        setVisibility(GONE);

        rootView = LayoutInflater.from(getContext()).inflate(R.layout.chat_attach_send_panel_layout, this);
        etComment = rootView.findViewById(R.id.et_attach_comment);
        backgroundView = rootView.findViewById(R.id.background_view);

        String chatId = VisibleChatsHolder.getInstance().getVisibleChatId();
        // Only the text before the cursor is passed on, so the mention menu sees what is being
        // typed. Example: for the text "hi @an there" with the cursor at 6, the menu receives "hi
        // @an".
        editTextFormatWrapper = new EditTextFormatWrapper(chatId, etComment, (text, cursor) -> {
            chatMentionMenu.updateTagChatMenuState(text.subSequence(0, cursor).toString());
            return null;
        });

        chatMentionMenu = rootView.findViewById(R.id.chat_tag_menu);
        // The menu is loaded with all participants of the chat and calls addMention when one is
        // chosen.
        chatMentionMenu.initChatTagMenu(chatId, ChatManagerHelper.getAllParticipants(chatId), this::addMention);

        tvCount = rootView.findViewById(R.id.tv_count);
        btnSend = rootView.findViewById(R.id.btn_send);
        ivBtnSend = rootView.findViewById(R.id.apiv_btnSend);
        rlBackgroundCount = rootView.findViewById(R.id.background_count);
        setTheme();
    }

    private void addMention(String name, String uid) {
        editTextFormatWrapper.addMention(name, uid);
    }

    public void clearText() {
        editTextFormatWrapper.clearText();
    }

    public void destroy() {
        // Ends the link between the format wrapper and the comment field that init set up.
        editTextFormatWrapper.removeEditText();
    }

    public String getComment() {
        // Reads the text through the wrapper that manages the comment field's content.
        return editTextFormatWrapper.getText();
    }

    @Override
    public void setClickListener(OnClickListener listener) {
        btnSend.setOnClickListener(listener);
    }

    public void setComment(String comment) {
        editTextFormatWrapper.setText(comment);
    }

    public void setSendBtnOnLongClickListener(OnLongClickListener onLongClickListener) {
        btnSend.setOnLongClickListener(onLongClickListener);
    }

    @Override
    public void setTheme() {
        backgroundView.setBackgroundColor(getBackgroundColor());
        etComment.setHintTextColor(getSecondaryTextColor());
        etComment.setTextColor(getPrimaryTextColor());
        ivBtnSend.getDrawable().setColorFilter(getPrimaryColor(), PorterDuff.Mode.SRC_IN);

        DrawableHelper.INSTANCE.changeLayoutStrokeColor(rlBackgroundCount, getPrimaryColor());
        // The comment field's background drawable gets the secondary main color as its fill, while
        // the count badge gets a stroke in the primary color.
        DrawableHelper.INSTANCE.changeSolidColor(etComment, getSecondaryMainColor());
        tvCount.setTextColor(getPrimaryColor());
    }

    @Override
    public void showCount(int count) {
        tvCount.setText(String.valueOf(count));
    }
}
