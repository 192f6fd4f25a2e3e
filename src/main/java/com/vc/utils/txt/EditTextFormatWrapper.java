package com.vc.utils.txt;

import android.text.Editable;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.inputmethod.BaseInputConnection;
import android.widget.EditText;

import com.vc.data.MediaForShareHolder;
import com.vc.model.ChatLinkHelper;
import com.vc.model.MentionUrlSpan;
import com.vc.utils.SoftKeyboardUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Wraps a message input field: the text goes in and out in chat markup (bold, italic, links and
 * mentions as spans in the field), a typed text can be put aside and brought back, and each text
 * change is reported with the cursor position (the mention menu reads the word being typed).
 */
public class EditTextFormatWrapper {
    private final ChatLinkHelper linkHelper = new ChatLinkHelper();
    private final SavedTextHolder savedTextHolder = new SavedTextHolder();
    private final EditText editText;
    private String chatId;

    private final TextWatcher textWatcher;

    public EditTextFormatWrapper(EditText editText, Function2<CharSequence, Integer, Unit> onTextChanged) {
        this("", editText, onTextChanged);
    }

    public EditTextFormatWrapper(String chatId, EditText editText, Function2<CharSequence, Integer, Unit> onTextChanged) {
        this.chatId = chatId;
        this.editText = editText;
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (onTextChanged != null) onTextChanged.invoke(s, Math.max(0, editText.getSelectionEnd()));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        editText.addTextChangedListener(textWatcher);
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    /** The field's text in chat markup. */
    public String getText() {
        return linkHelper.getStringFromSpans(editText.getText());
    }

    /** Like getText, with the word the keyboard is still composing taken as typed. */
    public String getCommittedText() {
        BaseInputConnection.removeComposingSpans(editText.getText());
        return getText();
    }

    /** Shows chat markup in the field, the cursor at its end. */
    public void setText(String text) {
        editText.setText(linkHelper.getSpansFromString(text == null ? "" : text, chatId));
        editText.setSelection(editText.length());
    }

    public void setDraftText(String text) {
        setText(text);
    }

    public void clearText() {
        editText.setText("");
    }

    /** Puts the typed text aside (only the first time until it is restored). */
    public void saveText() {
        savedTextHolder.saveText(getText());
    }

    public boolean textWasSaved() {
        return savedTextHolder.getWasSave();
    }

    /** Brings back the text put aside by saveText; with nothing put aside the field is emptied. */
    public void restoreText() {
        setText(savedTextHolder.getText());
        savedTextHolder.clear();
    }

    /** Replaces the "@..." word before the cursor with the name, marked as a mention of the id. */
    public void addMention(String name, String id) {
        Editable text = editText.getText();
        int end = Math.max(0, editText.getSelectionEnd());
        int start = text.toString().lastIndexOf('@', Math.max(0, end - 1));
        if (start < 0 || text.subSequence(start, end).toString().contains(" ")) start = end;
        String mention = name.startsWith("@") ? name : "@" + name;
        text.replace(start, end, mention + " ");
        text.setSpan(new MentionUrlSpan(id, chatId), start, start + mention.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        editText.setSelection(start + mention.length() + 1);
    }

    /** Text shared into the app from outside (without files) becomes the message being typed. */
    public void parseMediaForShare() {
        MediaForShareHolder holder = MediaForShareHolder.getInstance();
        if (holder.hasTextToShare() && !holder.hasFilesToShare()) {
            setText(holder.getPlainText());
            holder.setPlainText("");
        }
    }

    /** Stops reporting text changes (the field's screen is going away). */
    public void removeEditText() {
        editText.removeTextChangedListener(textWatcher);
    }

    public void requestFocus() {
        editText.requestFocus();
    }

    public void showSoftKeyboard() {
        SoftKeyboardUtils.showSoftKeyboard(editText);
    }

    public void hideSoftKeyboard() {
        SoftKeyboardUtils.hideSoftKeyboard(editText);
    }
}
