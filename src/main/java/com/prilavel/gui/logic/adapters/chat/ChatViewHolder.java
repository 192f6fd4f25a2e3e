/*
 * Root holder for chat rows. It keeps the bound ChatItem and the message it wraps, a selection
 * flag, and two background colors taken from the current theme. Subclasses call bind before any
 * view work so chatItem and jniChatItem are set, and setTheme must run before setSelected reads
 * the colors.
 */
package com.prilavel.gui.logic.adapters.chat;

import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.prilavel.gui.models.chat.listitems.ChatItem;
import com.prilavel.gui.toolbars.ToolbarHelper;
import com.prilavel.media.R;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.jnilib.chat.JniChatItem;
import com.vc.model.VCEngine;

public class ChatViewHolder extends RecyclerView.ViewHolder implements ThemeChangeListener {

    /**
     * Holds the same view passed to the RecyclerView.ViewHolder constructor.
     */
    protected View itemView;
    protected JniChatItem jniChatItem;
    protected ChatItem chatItem;
    protected boolean selected;
    protected int colorSelected, colorDef;

    public ChatViewHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
    }

    /**
     * Stores the list item and the message it wraps together, so the two fields always refer to
     * the same message.
     */
    protected void bind(ChatItem chatItem) {
        this.chatItem = chatItem;
        jniChatItem = this.chatItem.getJniChatItem();

    }

    public JniChatItem getChatItem() {
        return jniChatItem;
    }

    public View getView() {
        return itemView;
    }

    /**
     * onAttached and onDetached are empty here.
     */
    public void onAttached() {}

    public void onDetached() {}

    @Override
    public void setTheme() {
        // The selected color is the primary color passed through adjustAlpha with 0.2; the default
        // is the full_transparent color.
        colorSelected = ToolbarHelper.INSTANCE.adjustAlpha(getPrimaryColor(), 0.2f);
        colorDef = ContextCompat.getColor(VCEngine.appInfo().getAppCtx(), R.color.full_transparent);
    }
}
