/*
 * Base holder for chat rows: it keeps the bound ChatItem and the selected flag, and computes the
 * highlight colour (primary colour at 0.2 alpha) and the transparent default that subclasses use
 * for backgrounds. Most hooks here are empty and do nothing unless overridden. setTheme recomputes
 * the colours.
 */
package com.prilavel.gui.chat.list_views;

import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.prilavel.gui.model.chat.listitems.ChatItem;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.jnilib.chat.JniChatItem;
import com.vc.model.VCEngine;

public class ChatViewHolder extends RecyclerView.ViewHolder implements ThemeChangeListener {
    protected boolean selected;
    protected int colorSelected;
    protected int colorDef;
    /**
     * Shadows ViewHolder's public itemView; the constructor assigns both to the same view.
     */
    protected View itemView;
    protected ChatItem chatItem;

    public ChatViewHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
        // Computed here so the colours exist before any bind.
        setSelectedColor();
    }

    public void bindPinnedStatus() {}

    public void bindViews() {}

    public ChatItem getChatItem() {
        return chatItem;
    }

    /**
     * Returns null until setChatItem has been called.
     */
    public JniChatItem getJniChatItem() {
        return chatItem != null ? chatItem.getJniChatItem() : null;
    }

    public View getView() {
        return itemView;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setChatItem(ChatItem chatItem) {
        this.chatItem = chatItem;
    }

    public void setPinButtonVisible(Boolean isVisible) {}

    public void setSelected(boolean selected, boolean hasAnimation) {}

    protected void setSelectedColor() {
        colorSelected = VCEngine.appInfo().getGuiHelper().adjustAlpha(getPrimaryColor(), 0.2f);
        colorDef = Color.TRANSPARENT;
    }

    @Override
    public void setTheme() {
        setSelectedColor();
    }

    public void setupBackground() {}

    public void setupSelectedBackground(Boolean isEntered) {}
}
