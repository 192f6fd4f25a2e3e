/*
 * Base row holder for the chat list. It keeps the bound item and root view, computes the default
 * and selected background colours once per holder, and stores the layout flags for author, tail,
 * divider and large top margin that subclasses read during bind. The setters must be called before
 * bind for these flags to affect the row.
 */
package com.vc.gui.logic.listview;

import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.vc.gui.logic.ThemeChangeListener;
import com.vc.jnilib.chat.JniChatItem;
import com.vc.model.VCEngine;
import com.vc.utils.ConfigurationHelper;
import com.prilavel.videochat.R;

public class ChatItemViewHolder extends RecyclerView.ViewHolder implements ThemeChangeListener  {
	protected final int colorSelected;
	protected JniChatItem mJniChatItem;
	protected View mView;
	protected boolean selected;
	protected boolean needShowAuthor = false;
	protected boolean needShowTail = false;
	protected boolean needForDivider = false;
	protected boolean showLargeTopMargin = false;
	protected final int colorDef;

	public ChatItemViewHolder(View view) {
		super(view);
		this.mView = view;
		colorSelected = ContextCompat.getColor(VCEngine.appInfo().getAppCtx(), R.color.chat_item_bg_active);
		// On Android TV, the default background is fully transparent. Elsewhere it comes from the
		// background_chat theme attribute.
		colorDef = ConfigurationHelper.isAndroidTvMode() ?
				ContextCompat.getColor(VCEngine.appInfo().getAppCtx(), R.color.full_transparent) :
				getColorAttr(R.attr.background_chat);
	}

	public void bind(JniChatItem jniChatItem){
		this.mJniChatItem = jniChatItem;
	}

	public JniChatItem getChatItem(){
		return mJniChatItem;
	}

	public View getView() {
		return mView;
	}

	public boolean needShowLargeTopMargin(){
		return showLargeTopMargin;
	}

	/**
	 * These are empty hooks, overridden by subclasses that hold resources while their row is on
	 * screen.
	 */
	public void onAttached(){}

	public void onDetached(){}

	public void setNeedForDivider(boolean needForDivider) {
		this.needForDivider = needForDivider;
	}

	public void setNeedShowAuthor(boolean needShowAuthor) {
		this.needShowAuthor = needShowAuthor;
	}

	public void setNeedShowTail(boolean needShowTail) {
		this.needShowTail = needShowTail;
	}

	public void setShowLargeTopMargin(boolean showLargeTopMargin) {
		this.showLargeTopMargin = showLargeTopMargin;
	}

	@Override
	public void setTheme() {

	}
}
