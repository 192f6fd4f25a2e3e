/*
 * Renders an info row that is not a regular message. bind stores the item, looks up the views,
 * fills the info text, then shows or hides the date header according to needForDivider, which must
 * be set through setNeedForDivider before bind runs.
 */
package com.vc.gui.logic.listview;

import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import com.vc.jnilib.chat.JniChatItem;
import com.vc.utils.ChatUtils;
import com.prilavel.videochat.R;

public class ChatItemInfoViewHolder extends ChatItemViewHolder {

	private TextView tvInfo;
	private TextView tvDateDivider;
	private View dateDivider;

	public ChatItemInfoViewHolder(View view){
		super(view);
	}

	public static ChatItemInfoViewHolder newInstance(View view) {
		return new ChatItemInfoViewHolder(view);
	}

	@Override
	public void bind(JniChatItem jniChatItem){
		mJniChatItem = jniChatItem;
		initUi();
		setInfoTxt();
		setDivider();
	}

	/**
	 * The header text comes from the item's time. GONE removes the header's space from the layout
	 * instead of leaving a blank gap.
	 */
	private void setDivider() {
		if (needForDivider) {
			dateDivider.setVisibility(View.VISIBLE);
			tvDateDivider.setText(ChatUtils.makeDayDividerTxt(mJniChatItem.time));
		} else {
			dateDivider.setVisibility(View.GONE);
		}
	}

	private void setInfoTxt() {
		SpannableString txt = ChatUtils.makeChatItemDisplayTxt(mJniChatItem);
		// An empty text clears the view, so a recycled row never shows the text of an earlier item.
		if (txt.length() > 0) {
			tvInfo.setText(txt);
		} else {
			tvInfo.setText("");
		}
    }


	public void initUi(){
		tvInfo = mView.findViewById(R.id.tv_additional_info);
		dateDivider = mView.findViewById(R.id.chat_item_date_container);
		tvDateDivider = mView.findViewById(R.id.tv_item_date);
		// The divider starts visible here, and setDivider, which runs after this in bind, decides
		// its final visibility.
		dateDivider.setVisibility(View.VISIBLE);
		mView.setBackgroundColor(colorDef);
	}

}
